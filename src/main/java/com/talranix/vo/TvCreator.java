package com.talranix.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Tv objects from a parcel through the Parcel constructor.
 */
public class TvCreator
		implements Parcelable.Creator<Tv> {
	/**
	 * ResManager calls this with an empty Parcel to get a blank Tv.
	 */
	public Tv createFromParcel(Parcel source) {
		return new Tv(source);
	}

	public Tv[] newArray(int size) {
		return new Tv[size];
	}
}
