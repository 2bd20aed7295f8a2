/*
 * Describes one app entry with package and class names, title, url, tag, image url, tag update
 * time, file name and an int version code, and lets Android pass it between components as a
 * Parcel. writeToParcel, the Parcel constructor and readFromParcel all walk the fields in one
 * fixed order, which the Parcel format depends on because it stores values by position, without
 * names.
 */
package com.garveren.mylauncher3.model.apps;

import android.os.Parcel;
import android.os.Parcelable;

public class Items implements Parcelable {

    private String packagename;
    private String classname;
    private String title;
    private String url;
    private String tag;
    private int versionCode;
    private String imgurl;
    private String tagupdatetime;
    private String filename;

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassname() {
        return classname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The parameter is named version but it sets versionCode, which is parceled as the sixth
     * value.
     */
    public void setVersionCode(int version) {
        this.versionCode = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setTagupdatetime(String tagupdatetime) {
        this.tagupdatetime = tagupdatetime;
    }

    public String getTagupdatetime() {
        return tagupdatetime;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packagename);
        dest.writeString(this.classname);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.tag);
        dest.writeInt(this.versionCode);
        dest.writeString(this.imgurl);
        dest.writeString(this.tagupdatetime);
        dest.writeString(this.filename);
    }

    /**
     * Refills an existing instance from the Parcel's current position, overwriting every field;
     * the source must hold values written in writeToParcel's order.
     */
    public void readFromParcel(Parcel source) {
        this.packagename = source.readString();
        this.classname = source.readString();
        this.title = source.readString();
        this.url = source.readString();
        this.tag = source.readString();
        this.versionCode = source.readInt();
        this.imgurl = source.readString();
        this.tagupdatetime = source.readString();
        this.filename = source.readString();
    }

    public Items() {
    }

    /**
     * Used by CREATOR; reads in the same order as readFromParcel, so a change to one must be
     * copied to the other.
     */
    protected Items(Parcel in) {
        this.packagename = in.readString();
        this.classname = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.tag = in.readString();
        this.versionCode = in.readInt();
        this.imgurl = in.readString();
        this.tagupdatetime = in.readString();
        this.filename = in.readString();
    }

    public static final Parcelable.Creator<Items> CREATOR = new Parcelable.Creator<Items>() {
        @Override
        public Items createFromParcel(Parcel source) {
            return new Items(source);
        }

        @Override
        public Items[] newArray(int size) {
            return new Items[size];
        }
    };
}
