/*
 * Holds one block payload as a mutable bean whose getters return exactly what the matching setter
 * stored, with no validation; unset lists and strings read as null and numeric fields as zero.
 */
package com.garveren.mylauncher3.model.block;

import java.util.List;

public class Datas {
    private AppInfo appInfo;

    private int targetBlockTag;

    private String modeName;

    private long updateTime;

    /**
     * imgInfo and webUrls keep the caller's list reference as given, so later changes to that list
     * show through getImgInfo and getWebUrls.
     */
    private List<ImgInfo> imgInfo;

    private List<String> webUrls;

    /**
     * Stored as an int here, while the customservice Datas keeps blockType as a String.
     */
    private int blockType;

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setTargetBlockTag(int targetBlockTag) {
        this.targetBlockTag = targetBlockTag;
    }

    public int getTargetBlockTag() {
        return targetBlockTag;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setImgInfo(List<ImgInfo> imgInfo) {
        this.imgInfo = imgInfo;
    }

    public List<ImgInfo> getImgInfo() {
        return imgInfo;
    }

    public void setWebUrls(List<String> webUrls) {
        this.webUrls = webUrls;
    }

    public List<String> getWebUrls() {
        return webUrls;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public int getBlockType() {
        return blockType;
    }
}
