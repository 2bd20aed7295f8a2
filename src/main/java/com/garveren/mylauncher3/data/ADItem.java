/*
 * Holds one advert record as a greenDAO entity with plain getters and setters, which ADItemDao
 * reads and writes column by column. The id is null until the row is inserted. After the insert,
 * the DAO writes the new row id back into the entity.
 */
package com.garveren.mylauncher3.data;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 桌面广告素材: 下载完成的一个广告文件及其打开地址, 由 AdvertisementUtil2 写入, 广告位轮播读取
 */
@Entity
public class ADItem {
    /**
     * With AUTOINCREMENT, SQLite never reuses the id of a deleted row.
     */
    @Id(autoincrement = true)
    Long id;
    String downloadUrl;
    // 0 图片, 1 视频 (BlockADAdapter 按此选择布局)
    int type;
    // 下载后的本地文件路径
    String fileName;
    /**
     * Stored in a NOT NULL integer column, so it is 0 when never set.
     */
    int index;
    String openUrl;
    String fileStoredPath;
    // EndCause 的 ordinal
    int downloadEndCause;
    /**
     * Stored as an integer, 1 for true and 0 for false.
     */
    boolean isCurrentPlaying;
    // 图片显示秒数
    int pictureDisplayTime;

    /**
     * The parameters follow the column order that ADItemDao.readEntity passes them in; reordering
     * them would put values into the wrong fields.
     */
    public ADItem(Long id, String downloadUrl, int type, String fileName, int index, String openUrl,
            String fileStoredPath, int downloadEndCause, boolean isCurrentPlaying, int pictureDisplayTime) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.type = type;
        this.fileName = fileName;
        this.index = index;
        this.openUrl = openUrl;
        this.fileStoredPath = fileStoredPath;
        this.downloadEndCause = downloadEndCause;
        this.isCurrentPlaying = isCurrentPlaying;
        this.pictureDisplayTime = pictureDisplayTime;
    }

    /**
     * Leaves id and every string null, the numbers 0 and isCurrentPlaying false.
     */
    public ADItem() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOpenUrl() {
        return this.openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getFileStoredPath() {
        return this.fileStoredPath;
    }

    public void setFileStoredPath(String fileStoredPath) {
        this.fileStoredPath = fileStoredPath;
    }

    public int getDownloadEndCause() {
        return this.downloadEndCause;
    }

    public void setDownloadEndCause(int downloadEndCause) {
        this.downloadEndCause = downloadEndCause;
    }

    /**
     * ADItemDao calls this exact getter name to bind the column, so renaming it also means
     * changing the DAO.
     */
    public boolean getIsCurrentPlaying() {
        return this.isCurrentPlaying;
    }

    public void setIsCurrentPlaying(boolean isCurrentPlaying) {
        this.isCurrentPlaying = isCurrentPlaying;
    }

    public int getPictureDisplayTime() {
        return this.pictureDisplayTime;
    }

    public void setPictureDisplayTime(int pictureDisplayTime) {
        this.pictureDisplayTime = pictureDisplayTime;
    }
}
