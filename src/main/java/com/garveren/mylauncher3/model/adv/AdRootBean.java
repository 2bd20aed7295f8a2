package com.garveren.mylauncher3.model.adv;

import java.util.List;

/**
 * Root of the ad banner data (asset adv.json): one Data per ad block.
 */
public class AdRootBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
