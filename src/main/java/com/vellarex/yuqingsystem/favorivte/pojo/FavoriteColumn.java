/*
 * Describes one saved-items column (display name, item count and the type used in list requests)
 * and can travel in an Intent as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order: name, count, type.
 */
package com.vellarex.yuqingsystem.favorivte.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteColumn implements Parcelable {
	public String name;
	public int count;
	public int type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeInt(this.count);
		dest.writeInt(this.type);
	}

	public FavoriteColumn() {
	}

	protected FavoriteColumn(Parcel in) {
		this.name = in.readString();
		this.count = in.readInt();
		this.type = in.readInt();
	}

	public static final Parcelable.Creator<FavoriteColumn> CREATOR = new Parcelable.Creator<FavoriteColumn>() {
		@Override
		public FavoriteColumn createFromParcel(Parcel source) {
			return new FavoriteColumn(source);
		}

		@Override
		public FavoriteColumn[] newArray(int size) {
			return new FavoriteColumn[size];
		}
	};
}
