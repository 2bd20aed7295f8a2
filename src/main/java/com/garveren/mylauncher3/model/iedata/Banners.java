/*
 * One banner: a title, a picture URL, a web URL and a type string, each a nullable String that
 * Gson fills from JSON keys of the same all-lowercase names, such as pictureurl and weburl.
 */
package com.garveren.mylauncher3.model.iedata;

public class Banners {
    private String title;
    private String pictureurl;
    private String weburl;
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
    }

    public String getPictureurl() {
        return pictureurl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


}
