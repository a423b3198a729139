/*
 * Parcelable value object for a briefing, written to and read from a Parcel field by field in one
 * fixed order.
 */
package com.vellarex.briefing.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简报栏目信息的实体类
 */
public class Briefing implements Parcelable {
    public String guid;  //简报id
    public String title; //简报名称
    public String tmPost; //简报发布时间
    public String url; //简报url
    public String site; //简报来源站点
    public int articleCount; //简报文章数
    /**
     * Drives the title color in the article adapter.
     */
    public boolean read;//是否已读

    public Briefing() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly; a new field has to be
        // added at the same place in both.
        dest.writeString(this.guid);
        dest.writeString(this.title);
        dest.writeString(this.tmPost);
        dest.writeString(this.url);
        dest.writeString(this.site);
        dest.writeInt(this.articleCount);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
    }


    protected Briefing(Parcel in) {
        this.guid = in.readString();
        this.title = in.readString();
        this.tmPost = in.readString();
        this.url = in.readString();
        this.site = in.readString();
        this.articleCount = in.readInt();
        this.read = in.readByte() != 0;
    }

    /**
     * Parcel unmarshalling looks up this static field by name to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<Briefing> CREATOR = new Parcelable.Creator<Briefing>() {
        @Override
        public Briefing createFromParcel(Parcel source) {
            return new Briefing(source);
        }

        @Override
        public Briefing[] newArray(int size) {
            return new Briefing[size];
        }
    };
}
