/*
 * Parcelable holder for a brief, made of string fields and an article count. writeToParcel writes
 * the fields in a fixed order and the Parcel constructor reads them back in the same order.
 * CREATOR rebuilds instances from that constructor.
 */
package com.vellarex.yuqingsystem.report.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Brief implements Parcelable {
    public String guid;
    public String title;
    public String tmPost;
    public String url;
    public String site;
    public int articleCount;

    public static final Parcelable.Creator<Brief> CREATOR
            = new Parcelable.Creator<Brief>() {
        @Override
        public Brief createFromParcel(Parcel in) {
            return new Brief(in);
        }

        @Override
        public Brief[] newArray(int size) {
            return new Brief[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guid);
        dest.writeString(title);
        dest.writeString(tmPost);
        dest.writeString(url);
        dest.writeString(site);
        dest.writeInt(articleCount);
    }

    public Brief() {
    }

    /**
     * Each field is read in the same sequence it was written; a mismatch would shift every later
     * value.
     */
    protected Brief(Parcel in) {
        guid = in.readString();
        title = in.readString();
        tmPost = in.readString();
        url = in.readString();
        site = in.readString();
        articleCount = in.readInt();
    }
}
