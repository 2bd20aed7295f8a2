package com.garveren.mylauncher3.model.DownloadItem;

import java.util.List;

/**
 * Root of the block install data that DownloadService reads: one Data per APK on offer.
 */
public class DownloadItemInfo {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
