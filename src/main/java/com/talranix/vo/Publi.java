/*
 * Holds two public ad ids and a list of Smartclip windows. Only the two ids are parcelled, so a
 * Publi rebuilt from a Parcel always starts with an empty window list.
 */
package com.talranix.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

public class Publi
		implements Parcelable {
	public int id;
	public int id_intersitial;
	
	private List<Smartclip> ventanasConPubli;
	

	public List<Smartclip> getVentanasConPubli() {
		return ventanasConPubli;
	}

	public Publi(int id, int id_intersitial) {
		super();
		this.id = id;
		this.id_intersitial = id_intersitial;
		this.ventanasConPubli = new LinkedList<Smartclip>();
	}

	public void addAVentanasConPubli(Smartclip smartClip) {
		// Guards against a null list, although both constructors already create one.
		if (this.ventanasConPubli == null) {
			this.ventanasConPubli = new LinkedList<Smartclip>();
		}
		this.ventanasConPubli.add(smartClip);
	}
	
	public void removeDeVentanasConPubli(Smartclip smartClip) {
		// Removal relies on Smartclip's equality. Smartclip does not override equals, so only the
		// same instance is removed.
		this.ventanasConPubli.remove(smartClip);
	}	

	/**
	 * The window list is not in the Parcel and starts empty here.
	 */
	public Publi(Parcel source) {
		this.id = source.readInt();
		this.id_intersitial = source.readInt();
		this.ventanasConPubli = new LinkedList<Smartclip>();
	}

	public int describeContents() {
		return 0;
	}

	public static Parcelable.Creator<Publi> CREATOR = new PubliCreator();

	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(this.id);
		p.writeInt(this.id_intersitial);
	}
}
