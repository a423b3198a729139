/*
 * A plain data holder for one result item that can be written into an Android Parcel and rebuilt
 * from it. Rebuilding goes through the CREATOR factory and the Parcel constructor.
 */
package com.vellarex.yuqingsystem.search.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Search implements Parcelable {
    public String title;
    public int level;
    public String site;
    public String guid;
    public String url;
    public String tmPost;
    public String tmWarn;
    public String shareContent;
    public String content;
    public int similarityNum; // 相似文数量
    public boolean read;
    public boolean favoritState; // 是否收藏
    public String guidGroup;
    public int grade;

    public String siteImage; // 信源站标图

    public Search() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.level);
        dest.writeString(this.site);
        dest.writeString(this.guid);
        dest.writeString(this.url);
        dest.writeString(this.tmPost);
        dest.writeString(this.tmWarn);
        dest.writeString(this.shareContent);
        dest.writeString(this.content);
        dest.writeInt(this.similarityNum);
        // Each boolean is stored as a single byte, 1 for true and 0 for false. The reader treats
        // any non-zero byte as true.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favoritState ? (byte) 1 : (byte) 0);
        dest.writeString(this.guidGroup);
        dest.writeInt(this.grade);
        dest.writeString(this.siteImage);
    }

    /**
     * Rebuilds an item from a Parcel produced by writeToParcel, reading the fields in the same
     * order they were written.
     */
    protected Search(Parcel in) {
        this.title = in.readString();
        this.level = in.readInt();
        this.site = in.readString();
        this.guid = in.readString();
        this.url = in.readString();
        this.tmPost = in.readString();
        this.tmWarn = in.readString();
        this.shareContent = in.readString();
        this.content = in.readString();
        this.similarityNum = in.readInt();
        this.read = in.readByte() != 0;
        this.favoritState = in.readByte() != 0;
        this.guidGroup = in.readString();
        this.grade = in.readInt();
        this.siteImage = in.readString();
    }

    /**
     * Parcelable requires this static factory, which Android uses to recreate single Search
     * instances and Search arrays from a Parcel.
     */
    public static final Creator<Search> CREATOR = new Creator<Search>() {
        @Override
        public Search createFromParcel(Parcel source) {
            return new Search(source);
        }

        @Override
        public Search[] newArray(int size) {
            return new Search[size];
        }
    };
}
