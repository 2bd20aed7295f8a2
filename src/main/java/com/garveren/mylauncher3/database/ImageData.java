package com.garveren.mylauncher3.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ImageData {

    private static final String TAG = "ImageData";

    @Id(autoincrement = true)   //主键
    private Long id;

    private long jsonUpdateTime;
    private boolean enable;//该图片 是否可用
    private int index;//该图片 在对应文件夹中的序号 ,或者在整个列表中的id

    //目标block的索引号,默认是0,0是idle/屏保.
    private int targetBlockIndex;
    private String mode;//该图片的模式(天气 时钟)
    private String imgName;//图片名
    private String imgPath;//图片路径,如果是预定义到本地启用,这时不需要url字段,如果是自定义下载到本地的 ,一定需要url字段.
    private String imgType;//图片类型 .jpg或.png
    private String imgUrl;//图片的下载url
    private String imgLanguage;
    private String imgCountry;
    private boolean isDownloaded; //图片是否已下载(对本地下载失败/内存不足的图片,展示时需要先判断之)
    private int downloadTryCount;//下载尝试的次数
    private long displayTimes;//该图片切换后显示的次数

    @Generated(hash = 1694332729)
    public ImageData(Long id, long jsonUpdateTime, boolean enable, int index, int targetBlockIndex, String mode,
            String imgName, String imgPath, String imgType, String imgUrl, String imgLanguage, String imgCountry,
            boolean isDownloaded, int downloadTryCount, long displayTimes) {
        this.id = id;
        this.jsonUpdateTime = jsonUpdateTime;
        this.enable = enable;
        this.index = index;
        this.targetBlockIndex = targetBlockIndex;
        this.mode = mode;
        this.imgName = imgName;
        this.imgPath = imgPath;
        this.imgType = imgType;
        this.imgUrl = imgUrl;
        this.imgLanguage = imgLanguage;
        this.imgCountry = imgCountry;
        this.isDownloaded = isDownloaded;
        this.downloadTryCount = downloadTryCount;
        this.displayTimes = displayTimes;
    }

    public ImageData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getJsonUpdateTime() {
        return this.jsonUpdateTime;
    }

    public void setJsonUpdateTime(long jsonUpdateTime) {
        this.jsonUpdateTime = jsonUpdateTime;
    }

    public boolean getEnable() {
        return this.enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTargetBlockIndex() {
        return this.targetBlockIndex;
    }

    public void setTargetBlockIndex(int targetBlockIndex) {
        this.targetBlockIndex = targetBlockIndex;
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getImgName() {
        return this.imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgPath() {
        return this.imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgType() {
        return this.imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgLanguage() {
        return this.imgLanguage;
    }

    public void setImgLanguage(String imgLanguage) {
        this.imgLanguage = imgLanguage;
    }

    public String getImgCountry() {
        return this.imgCountry;
    }

    public void setImgCountry(String imgCountry) {
        this.imgCountry = imgCountry;
    }

    public boolean getIsDownloaded() {
        return this.isDownloaded;
    }

    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public int getDownloadTryCount() {
        return this.downloadTryCount;
    }

    public void setDownloadTryCount(int downloadTryCount) {
        this.downloadTryCount = downloadTryCount;
    }

    public long getDisplayTimes() {
        return this.displayTimes;
    }

    public void setDisplayTimes(long displayTimes) {
        this.displayTimes = displayTimes;
    }
}
