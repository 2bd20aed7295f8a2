/*
 * Plain holder of three strings, a block index, a package name and an activity, set and read
 * through getters and setters with no checks, so each stays null until it is set.
 */
package com.garveren.mylauncher3.model.DownloadItem;

public class Info {
    private String blockIndex;
    private String packageName;
    private String activity;

    public String getBlockIndex() {
        return blockIndex;
    }

    public void setBlockIndex(String blockIndex) {
        this.blockIndex = blockIndex;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return activity;
    }
}
