/*
 * Parcelable factory for Deporte that builds one from a Parcel and allocates typed arrays.
 */
package com.talranix.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class DeporteCreator
		implements Parcelable.Creator<Deporte> {
	public Deporte createFromParcel(Parcel source) {
		return new Deporte(source);
	}

	public Deporte[] newArray(int size) {
		return new Deporte[size];
	}
}
