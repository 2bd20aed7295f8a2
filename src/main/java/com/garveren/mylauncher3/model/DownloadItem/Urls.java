package com.garveren.mylauncher3.model.DownloadItem;

/**
 * One download address of an APK.
 */
public class Urls {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
