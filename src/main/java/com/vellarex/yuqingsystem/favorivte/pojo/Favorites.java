/*
 * Holds one saved item and can be passed between screens as a Parcelable. Parcel reads values back
 * by position, so writeToParcel and the Parcel constructor must list the fields in exactly the
 * same order; a new field has to be added at the same place in both. toString prints every field.
 */
package com.vellarex.yuqingsystem.favorivte.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Favorites implements Parcelable {
	public String title;
	public String site;
	public String author;
	public String guid;
	public int level;
	public int type;
	public String tmPost;
	public String url;
	public String shareContent;
	public boolean favoritState;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.site);
		dest.writeString(this.author);
		dest.writeString(this.guid);
		dest.writeInt(this.level);
		dest.writeInt(this.type);
		dest.writeString(this.tmPost);
		dest.writeString(this.url);
		dest.writeString(this.shareContent);
		// The flag is written as byte 1 or 0, and the constructor reads any nonzero byte back as
		// true.
		dest.writeByte(this.favoritState ? (byte) 1 : (byte) 0);
	}

	public Favorites() {
	}

	protected Favorites(Parcel in) {
		this.title = in.readString();
		this.site = in.readString();
		this.author = in.readString();
		this.guid = in.readString();
		this.level = in.readInt();
		this.type = in.readInt();
		this.tmPost = in.readString();
		this.url = in.readString();
		this.shareContent = in.readString();
		this.favoritState = in.readByte() != 0;
	}

	public static final Parcelable.Creator<Favorites> CREATOR = new Parcelable.Creator<Favorites>() {
		@Override
		public Favorites createFromParcel(Parcel source) {
			return new Favorites(source);
		}

		@Override
		public Favorites[] newArray(int size) {
			return new Favorites[size];
		}
	};

	@Override
	public String toString() {
		return "Favorites{" +
				"title='" + title + '\'' +
				", site='" + site + '\'' +
				", author='" + author + '\'' +
				", guid='" + guid + '\'' +
				", level=" + level +
				", type=" + type +
				", tmPost='" + tmPost + '\'' +
				", url='" + url + '\'' +
				", shareContent='" + shareContent + '\'' +
				", favoritState=" + favoritState +
				'}';
	}
}
