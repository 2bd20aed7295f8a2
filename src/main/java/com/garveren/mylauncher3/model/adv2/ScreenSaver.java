/*
 * Holds one screen saver entry with the same url, boxVersion, openUrl, local and type fields as
 * Desktop, but no download id or display time; every accessor just stores or returns its field.
 */
package com.garveren.mylauncher3.model.adv2;

public class ScreenSaver {

    private String url;
    private String boxVersion;
    private String openUrl;
    private int local;
    private int type;

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setBoxVersion(String boxVersion) {
        this.boxVersion = boxVersion;
    }

    public String getBoxVersion() {
        return boxVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public int getLocal() {
        return local;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
