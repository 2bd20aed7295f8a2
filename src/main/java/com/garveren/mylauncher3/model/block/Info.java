package com.garveren.mylauncher3.model.block;

import java.util.List;

/**
 * One picture of a block: its type (part of the stored file name) and the URLs it is fetched from.
 */
public class Info {
    private String type;
    private List<String> url;

    public String getType() {
        return type;
    }

    public List<String> getUrl() {
        return url;
    }
}
