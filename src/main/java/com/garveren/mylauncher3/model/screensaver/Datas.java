package com.garveren.mylauncher3.model.screensaver;

/**
 * One screen-saver picture: where it is fetched from, the name it is stored under and when it
 * last changed.
 */
public class Datas {
    private String url;
    private String fileName;
    private long updateTime;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
