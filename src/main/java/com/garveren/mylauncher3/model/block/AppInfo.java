package com.garveren.mylauncher3.model.block;

import java.util.List;

/**
 * The app a block offers for download: its version code and the URLs to fetch it from.
 */
public class AppInfo {
    private int versionCode;
    private List<String> downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public List<String> getDownloadUrl() {
        return downloadUrl;
    }
}
