/*
 * Holds a record with a general url, several url_ variants, an update time string, a url type, an
 * enable flag, a destination block index, a flag for using the same picture URL and a list of
 * ImgInfo. Getters and setters only store and return values; nothing here validates or links the
 * fields.
 */
package com.garveren.mylauncher3.model.iedata;

import com.garveren.mylauncher3.model.block.ImgInfo;

import java.util.List;

public class Data {
    private String url_en;
    private String url_zh;
    private String url_tw;
    private String url_ja;
    private String url_ko;
    private String updatetime;

    /**
     * Primitive fields default to 0 and false, so a source that omits these keys leaves the record
     * disabled and pointing at block index 0.
     */
    private int destination_block_index;
    private boolean enable;

    private String urltype;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUseSamePicUrl() {
        return useSamePicUrl;
    }

    public void setUseSamePicUrl(boolean useSamePicUrl) {
        this.useSamePicUrl = useSamePicUrl;
    }

    public List<ImgInfo> getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(List<ImgInfo> imgInfo) {
        this.imgInfo = imgInfo;
    }

    /**
     * Declared after its accessors, which Java allows; field order has no effect when fields are
     * mapped by name.
     */
    private boolean useSamePicUrl;

    /**
     * Stored as given: getImgInfo returns this same list object, so a caller that mutates it
     * changes this record.
     */
    private List<ImgInfo> imgInfo;


    public void setUrltype(String urltype) {
        this.urltype = urltype;
    }

    public String getUrltype() {
        return urltype;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setDestination_block_index(int destination_block_index) {
        this.destination_block_index = destination_block_index;
    }

    public int getDestination_block_index() {
        return destination_block_index;
    }

    public void setUrl_en(String url_en) {
        this.url_en = url_en;
    }

    public String getUrl_en() {
        return url_en;
    }

    public void setUrl_zh(String url_zh) {
        this.url_zh = url_zh;
    }

    public String getUrl_zh() {
        return url_zh;
    }

    public void setUrl_tw(String url_tw) {
        this.url_tw = url_tw;
    }

    public String getUrl_tw() {
        return url_tw;
    }

    public void setUrl_ja(String url_ja) {
        this.url_ja = url_ja;
    }

    public String getUrl_ja() {
        return url_ja;
    }

    public void setUrl_ko(String url_ko) {
        this.url_ko = url_ko;
    }

    public String getUrl_ko() {
        return url_ko;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
