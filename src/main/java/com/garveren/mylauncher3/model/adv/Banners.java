/*
 * Plain holder for one banner entry: an int type code plus four strings for a picture location, a
 * picture file name, a title and a web address, each stored and returned unchanged.
 */
package com.garveren.mylauncher3.model.adv;

public class Banners {

    private int type;
    private String picture_url;
    private String picture_file_name;
    private String title;
    private String web_url;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_file_name(String picture_file_name) {
        this.picture_file_name = picture_file_name;
    }

    public String getPicture_file_name() {
        return picture_file_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * web_url has no default, so until setWeb_url runs this returns null.
     */
    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
