/*
 * Holds one desktop entry: a url, a version string, an open address, int local, type and download
 * id values, and a display time. The time value has two accessor pairs, getTime/setTime and
 * getPictureDisplayTime/setPictureDisplayTime, that read and write the same field.
 */
package com.garveren.mylauncher3.model.adv2;

public class Desktop {

    private String url;
    private String boxVersion;
    private int downloadId;


    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Alias for getTime: after setTime(5) this returns 5, and after setPictureDisplayTime(5)
     * getTime also returns 5.
     */
    public int getPictureDisplayTime() {
        return time;
    }

    public void setPictureDisplayTime(int pictureDisplayTime) {
        this.time = pictureDisplayTime;
    }

    /**
     * Declared below methods that already use time; placement in the class body has no effect on
     * them.
     */
    private String openUrl;
    private int local;
    private int type;
    private int time;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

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
