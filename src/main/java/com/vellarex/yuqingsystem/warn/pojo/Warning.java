/*
 * Holds one warning record as public fields: title, level, source site, guid and url, post and
 * warn times, share and summary text, similarity count, read and favorite flags, group guid, grade
 * and a site image link. It implements Parcelable so it can travel inside a Parcel. writeToParcel
 * and the Parcel constructor share one fixed field order, and CREATOR rebuilds instances from it.
 * toString lists every field.
 */
package com.vellarex.yuqingsystem.warn.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 告警/预警的相关数据
 */

public class Warning implements Parcelable {
    public String title;//告警信息标题
    public int  level;//告警级别
    public String site;//告警来源，如 微博
    public String guid;
    public String url;
    /**
     * Both times are kept as plain strings, exactly as supplied, and nothing in this class parses
     * or formats them.
     */
    public String tmPost;//告警信息发布时间
    public String tmWarn;//告警发布时间
    public String shareContent;//分享内容
    public String content;//摘要
    public int similarityNum;//相似数目
    public boolean read;//是否已读
    public boolean favoritState;//收藏状态
    public String guidGroup;
    public int grade;//等级，星级
    public String siteImage;//类型图标链接

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fifteen fields are written in declaration order, and the Parcel constructor reads
        // them in the same order. Any mismatch shifts every later value into the wrong field, or
        // misreads a string as an int.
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
        // read and favoritState each take one byte, 1 or 0. On read, any non-zero byte becomes
        // true.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favoritState ? (byte) 1 : (byte) 0);
        dest.writeString(this.guidGroup);
        dest.writeInt(this.grade);
        dest.writeString(this.siteImage);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-arg one. Strings
     * start null, numbers zero and flags false.
     */
    public Warning() {
    }

    /**
     * Protected, and reached through CREATOR.
     */
    protected Warning(Parcel in) {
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
     * Parcelable requires this public static CREATOR field so that Warning objects, and arrays of
     * them, can be rebuilt from a Parcel.
     */
    public static final Creator<Warning> CREATOR = new Creator<Warning>() {
        @Override
        public Warning createFromParcel(Parcel source) {
            return new Warning(source);
        }

        @Override
        public Warning[] newArray(int size) {
            return new Warning[size];
        }
    };

    /**
     * Prints every field, with string values in single quotes, so a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "Warning{" +
                "title='" + title + '\'' +
                ", level=" + level +
                ", site='" + site + '\'' +
                ", guid='" + guid + '\'' +
                ", url='" + url + '\'' +
                ", tmPost='" + tmPost + '\'' +
                ", tmWarn='" + tmWarn + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", content='" + content + '\'' +
                ", similarityNum=" + similarityNum +
                ", read=" + read +
                ", favoritState=" + favoritState +
                ", guidGroup='" + guidGroup + '\'' +
                ", grade=" + grade +
                ", siteImage='" + siteImage + '\'' +
                '}';
    }
}
