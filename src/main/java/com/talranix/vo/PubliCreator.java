/*
 * Parcelable factory for Publi that rebuilds it from a Parcel and allocates arrays.
 */
package com.talranix.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class PubliCreator
		implements Parcelable.Creator<Publi> {
	public Publi createFromParcel(Parcel source) {
		return new Publi(source);
	}

	public Publi[] newArray(int size) {
		return new Publi[size];
	}
}
