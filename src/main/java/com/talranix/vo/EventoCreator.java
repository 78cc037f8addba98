package com.talranix.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Evento objects from a parcel through the Parcel constructor.
 */
public class EventoCreator
		implements Parcelable.Creator<Evento> {
	/**
	 * ResManager calls this with an empty Parcel to get a blank Evento.
	 */
	public Evento createFromParcel(Parcel source) {
		return new Evento(source);
	}

	public Evento[] newArray(int size) {
		return new Evento[size];
	}
}
