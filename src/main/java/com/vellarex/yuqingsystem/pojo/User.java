/*
 * Holds a session token, a user type, two ids and four on/off settings, and can be passed as a
 * Parcelable. writeToParcel writes the string, three ints and then the four booleans as bytes. The
 * Parcel constructor reads them back in that same order, so any change must be made in both places
 * together.
 */
package com.vellarex.yuqingsystem.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    public String sessionToken;
    public int userType;//int
    public int cid;
    public int uid;

    /** 是否需要推送  客户端 */
    public boolean push;

    /** 是否需要未读消息即时推送  服务端 */
    public boolean readPushSwitch;

    /** 夜间模式是否需要跟随系统 */
    public boolean nightFree;

    /** 夜间模式  */
    public boolean readingModular;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sessionToken);
        dest.writeInt(this.userType);
        dest.writeInt(this.cid);
        dest.writeInt(this.uid);
        // Each flag becomes byte 1 or 0, in the order push, readPushSwitch, nightFree,
        // readingModular; the constructor treats any nonzero byte as true.
        dest.writeByte(this.push ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readPushSwitch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.nightFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readingModular ? (byte) 1 : (byte) 0);
    }

    public User() {
    }

    protected User(Parcel in) {
        this.sessionToken = in.readString();
        this.userType = in.readInt();
        this.cid = in.readInt();
        this.uid = in.readInt();
        this.push = in.readByte() != 0;
        this.readPushSwitch = in.readByte() != 0;
        this.nightFree = in.readByte() != 0;
        this.readingModular = in.readByte() != 0;
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
