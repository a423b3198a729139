/*
 * Result of a version check: the latest version string, an int result, a mandatory flag and a
 * description, made Parcelable so it can be passed on. The Parcel write and read follow one order:
 * latestVersion, result, mandatory as a byte, then description.
 */
package com.vellarex.yuqingsystem.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VersionCheck implements Parcelable {

    public String latestVersion;
    public int result;
    public boolean mandatory;
    /**
     * Gson fills this field from the JSON key "discription", so renaming the field does not change
     * which key is read.
     */
    @SerializedName("discription")
    public String description;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.latestVersion);
        dest.writeInt(this.result);
        dest.writeByte(this.mandatory ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
    }

    public VersionCheck() {
    }

    protected VersionCheck(Parcel in) {
        this.latestVersion = in.readString();
        this.result = in.readInt();
        this.mandatory = in.readByte() != 0;
        this.description = in.readString();
    }

    public static final Creator<VersionCheck> CREATOR = new Creator<VersionCheck>() {
        @Override
        public VersionCheck createFromParcel(Parcel source) {
            return new VersionCheck(source);
        }

        @Override
        public VersionCheck[] newArray(int size) {
            return new VersionCheck[size];
        }
    };
}
