package com.garveren.mylauncher3.model.block;

import java.util.List;

/**
 * A block's pictures for one language and country; "default"/"default" is the fallback entry.
 */
public class ImgInfo {
    private String language;
    private String country;
    private List<Info> info;

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public List<Info> getInfo() {
        return info;
    }
}
