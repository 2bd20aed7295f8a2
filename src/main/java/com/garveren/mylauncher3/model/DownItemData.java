package com.garveren.mylauncher3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the block data: a URL, its type (for example "weburl") and its update time.
 * Parcelable, so lists of it travel in a Bundle.
 */
public class DownItemData implements Parcelable {
    public String url;
    public String urltype;
    public String updatetime;

    public DownItemData() {
    }

    protected DownItemData(Parcel in) {
        url = in.readString();
        urltype = in.readString();
        updatetime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(urltype);
        dest.writeString(updatetime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownItemData> CREATOR = new Creator<DownItemData>() {
        @Override
        public DownItemData createFromParcel(Parcel in) {
            return new DownItemData(in);
        }

        @Override
        public DownItemData[] newArray(int size) {
            return new DownItemData[size];
        }
    };
}
