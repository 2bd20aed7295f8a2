/*
 * Holds one banner group's settings: two integer times, a style number and the list of Banners,
 * which Gson fills by field name when it parses the enclosing Bannerdata.
 */
package com.garveren.mylauncher3.model.iedata;

import java.util.List;

public class Attributes {
    /**
     * The underscored field names are the JSON keys Gson matches, so renaming one leaves it at 0
     * after parsing without any error.
     */
    private int scroll_time;
    private int delay_time;
    private int bannerStyle;
    private List<Banners> banners;

    public void setScroll_time(int scroll_time) {
        this.scroll_time = scroll_time;
    }

    public int getScroll_time() {
        return scroll_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public int getDelay_time() {
        return delay_time;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public int getBannerStyle() {
        return bannerStyle;
    }

    public void setBanners(List<Banners> banners) {
        this.banners = banners;
    }

    public List<Banners> getBanners() {
        return banners;
    }
}
