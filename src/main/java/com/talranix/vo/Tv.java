/*
 * Holds one TV channel: id, name, abbreviation, relevance order, two streaming URLs and a logo
 * Bitmap. It is Parcelable, so Evento can carry its channel list in a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. The image setter
 * takes a BitmapDrawable and keeps only its Bitmap.
 */
package com.talranix.vo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class Tv
		implements Parcelable {
	/**
	 * The read order must match writeToParcel. Changing one side alone misreads every later field.
	 */
	public Tv(Parcel source) {
		this.id = source.readInt();
		this.name = source.readString();
		this.abbreviation = source.readString();
		this.order_relevance = source.readString();
		this.url_streaming = source.readString();
		this.url_streaming_android = source.readString();
		// A null logo written by writeParcelable reads back as null.
		this.imagen = source.readParcelable(Bitmap.class.getClassLoader());
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Evento's readArrayList reaches this field by name when it rebuilds each Tv element.
	 */
	public static final Parcelable.Creator<Tv> CREATOR = new TvCreator();
	private int id;
	private String name;
	private String abbreviation;
	private String order_relevance;
	private String url_streaming;
	private String url_streaming_android;
	private Bitmap imagen;
	private Drawable imagenDr;

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The int field is boxed, so the result is never null.
	 */
	public Integer getId() {
		return this.id;
	}

	public Bitmap getImagen() {
		return this.imagen;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAbbreviation() {
		return this.abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getOrder_relevance() {
		return this.order_relevance;
	}

	public void setOrder_relevance(String order_relevance) {
		this.order_relevance = order_relevance;
	}

	public String getUrl_streaming() {
		return this.url_streaming;
	}

	public void setUrl_streaming(String url_streaming) {
		this.url_streaming = url_streaming;
	}

	/**
	 * Only a BitmapDrawable is accepted. Any other Drawable throws ClassCastException.
	 */
	public void setImagen(Drawable imagen) {
		this.imagen = ((BitmapDrawable) imagen).getBitmap();
	}

	public String getUrl_streaming_android() {
		return this.url_streaming_android;
	}

	public void setUrl_streaming_android(String url_streaming_android) {
		this.url_streaming_android = url_streaming_android;
	}

	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(this.id);
		p.writeString(this.name);
		p.writeString(this.abbreviation);
		p.writeString(this.order_relevance);
		p.writeString(this.url_streaming);
		p.writeString(this.url_streaming_android);
		p.writeParcelable(this.imagen, 0);
	}
}
