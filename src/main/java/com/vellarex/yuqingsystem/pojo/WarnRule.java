/*
 * Holds one warning rule: name, keyword, excluded keyword, status, id, and the media type both as
 * an array and as two strings. It can be passed as a Parcelable, and the write and read sides
 * share one fixed field order.
 */
package com.vellarex.yuqingsystem.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class WarnRule implements Parcelable {
    public String[] mediaType;
    public String mediaTypeValueStr;
    public String mediaTypeStr;
    public String id;
    public String status;
    public String excludedKeyword;
    public String keyword;
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order differs from declaration order: name, keyword, excludedKeyword, status, id,
        // the two media strings, then the array. The Parcel constructor reads in exactly this
        // order.
        dest.writeString(this.name);
        dest.writeString(this.keyword);
        dest.writeString(this.excludedKeyword);
        dest.writeString(this.status);
        dest.writeString(this.id);
        dest.writeString(this.mediaTypeValueStr);
        dest.writeString(this.mediaTypeStr);
        dest.writeStringArray(this.mediaType);
    }

    public WarnRule() {
    }

    protected WarnRule(Parcel in) {
        this.name = in.readString();
        this.keyword = in.readString();
        this.excludedKeyword = in.readString();
        this.status = in.readString();
        this.id = in.readString();
        this.mediaTypeValueStr = in.readString();
        this.mediaTypeStr = in.readString();
        // Pairs with writeStringArray above and yields null when a null array was written.
        this.mediaType = in.createStringArray();
    }

    public static final Parcelable.Creator<WarnRule> CREATOR = new Parcelable.Creator<WarnRule>() {
        @Override
        public WarnRule createFromParcel(Parcel source) {
            return new WarnRule(source);
        }

        @Override
        public WarnRule[] newArray(int size) {
            return new WarnRule[size];
        }
    };
}
