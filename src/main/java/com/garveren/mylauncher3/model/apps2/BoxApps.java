/*
 * Describes one downloadable app with an image url, download url, package name, version name and
 * code, an int id and type, and names in four variants, and supports Android Parcel transfer.
 * writeToParcel, readFromParcel and the Parcel constructor each handle the eleven fields in one
 * fixed order, since a Parcel stores values by position only.
 */
package com.garveren.mylauncher3.model.apps2;

import android.os.Parcel;
import android.os.Parcelable;

public class BoxApps implements Parcelable {

    /**
     * Any string field may stay null; Parcel.writeString and readString carry null through intact.
     */
    private String imgUrl;
    private String nameKo;
    private String downloadUrl;
    private String name;
    private int id;
    private String nameEn;
    private String packageName;
    private int type;
    private String versionName;
    private String nameJa;
    private int versionCode;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    public String getNameKo() {
        return nameKo;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setNameJa(String nameJa) {
        this.nameJa = nameJa;
    }

    public String getNameJa() {
        return nameJa;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.nameKo);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeString(this.nameEn);
        dest.writeString(this.packageName);
        dest.writeInt(this.type);
        dest.writeString(this.versionName);
        dest.writeString(this.nameJa);
        dest.writeInt(this.versionCode);
    }

    /**
     * Overwrites all eleven fields of this instance from the Parcel's current position rather than
     * building a new object.
     */
    public void readFromParcel(Parcel source) {
        this.imgUrl = source.readString();
        this.nameKo = source.readString();
        this.downloadUrl = source.readString();
        this.name = source.readString();
        this.id = source.readInt();
        this.nameEn = source.readString();
        this.packageName = source.readString();
        this.type = source.readInt();
        this.versionName = source.readString();
        this.nameJa = source.readString();
        this.versionCode = source.readInt();
    }

    public BoxApps() {
    }

    /**
     * Called by CREATOR.createFromParcel; it repeats readFromParcel's sequence, so a change to one
     * reader must be copied to the other.
     */
    protected BoxApps(Parcel in) {
        this.imgUrl = in.readString();
        this.nameKo = in.readString();
        this.downloadUrl = in.readString();
        this.name = in.readString();
        this.id = in.readInt();
        this.nameEn = in.readString();
        this.packageName = in.readString();
        this.type = in.readInt();
        this.versionName = in.readString();
        this.nameJa = in.readString();
        this.versionCode = in.readInt();
    }

    /**
     * Android requires this static field named CREATOR to rebuild BoxApps objects and arrays from
     * a Parcel; newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<BoxApps> CREATOR = new Parcelable.Creator<BoxApps>() {
        @Override
        public BoxApps createFromParcel(Parcel source) {
            return new BoxApps(source);
        }

        @Override
        public BoxApps[] newArray(int size) {
            return new BoxApps[size];
        }
    };
}
