package com.garveren.mylauncher3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One live-app button of newLiveData.json: the app's package, title, version code and tag, its
 * APK URL and file name, and its icon URL. Parcelable, so a page's items travel in a Bundle.
 */
public class LiveItemData implements Parcelable {
    public String packagename;
    public String title;
    public String version;
    public String tag;
    public String url;
    public String filename;
    public String imgurl;

    public LiveItemData() {
    }

    protected LiveItemData(Parcel in) {
        packagename = in.readString();
        title = in.readString();
        version = in.readString();
        tag = in.readString();
        url = in.readString();
        filename = in.readString();
        imgurl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packagename);
        dest.writeString(title);
        dest.writeString(version);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(filename);
        dest.writeString(imgurl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveItemData> CREATOR = new Creator<LiveItemData>() {
        @Override
        public LiveItemData createFromParcel(Parcel in) {
            return new LiveItemData(in);
        }

        @Override
        public LiveItemData[] newArray(int size) {
            return new LiveItemData[size];
        }
    };
}
