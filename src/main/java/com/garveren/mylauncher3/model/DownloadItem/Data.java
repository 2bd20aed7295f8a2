package com.garveren.mylauncher3.model.DownloadItem;

import java.util.List;

/**
 * One APK on offer: which launcher block it belongs to (info), the name to save it under and the
 * URLs to try in order.
 */
public class Data {
    private Info info;
    private String apkName;
    private List<Urls> urls;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public List<Urls> getUrls() {
        return urls;
    }

    public void setUrls(List<Urls> urls) {
        this.urls = urls;
    }
}
