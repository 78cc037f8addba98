/*
 * Holds one sport record and carries it between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, including two
 * Bitmap images. Image setters accept a Drawable and keep only the Bitmap inside it.
 */
package com.talranix.vo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class Deporte
		implements Parcelable {
	/**
	 * Reads must follow writeToParcel field for field. Adding, removing or reordering a field on
	 * one side only shifts every later read and corrupts the object.
	 */
	public Deporte(Parcel source) {
		this.id = source.readInt();
		this.color = source.readString();
		this.text_color = source.readString();
		this.type_stats = source.readString();
		this.type_puntation = source.readString();
		this.type_game = source.readString();
		// The flag is stored as one byte, 1 for true and 0 for false. Any other byte reads as
		// false.
		this.is_actived = source.readByte() == 1;
		this.created = source.readString();
		this.modified = source.readString();
		this.name = source.readString();
		this.eventsSport = source.readString();
		// A null bitmap written by writeParcelable reads back as null.
		this.imagen = source.readParcelable(Bitmap.class.getClassLoader());
		this.imagenOn = source.readParcelable(Bitmap.class.getClassLoader());
	}

	public int describeContents() {
		return 0;
	}
	private int id;
	private String color;
	private String text_color;
	private String type_stats;
	private String type_puntation;
	private String type_game;
	private boolean is_actived;
	private String created;
	private String modified;
	private String name;
	private String eventsSport;
	private Bitmap imagen;
	private Bitmap imagenOn;
	
	/**
	 * Android finds this field by name to rebuild Deporte objects from a Parcel. It delegates to
	 * DeporteCreator.
	 */
	public static final Parcelable.Creator<Deporte> CREATOR = new DeporteCreator();
	
	/**
	 * The int field is boxed, so the result is never null.
	 */
	public Integer getId() {
		return this.id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getColor() {
		return this.color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getText_color() {
		return this.text_color;
	}
	public void setText_color(String text_color) {
		this.text_color = text_color;
	}
	public String getType_stats() {
		return this.type_stats;
	}
	public void setType_stats(String type_stats) {
		this.type_stats = type_stats;
	}
	public String getType_puntation() {
		return this.type_puntation;
	}
	public void setType_puntation(String type_puntation) {
		this.type_puntation = type_puntation;
	}
	public String getType_game() {
		return this.type_game;
	}
	public void setType_game(String type_game) {
		this.type_game = type_game;
	}
	public boolean isIs_actived() {
		return this.is_actived;
	}
	public void setIs_actived(boolean is_actived) {
		this.is_actived = is_actived;
	}
	public String getCreated() {
		return this.created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getModified() {
		return this.modified;
	}
	public void setModified(String modified) {
		this.modified = modified;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEventsSport() {
		return this.eventsSport;
	}
	public void setEventsSport(String eventsSport) {
		this.eventsSport = eventsSport;
	}
	
	public Bitmap getImagen() {
		return this.imagen;
	}

	/**
	 * Only a BitmapDrawable is accepted. Any other Drawable throws ClassCastException, and null
	 * throws NullPointerException.
	 */
	public void setImagen(Drawable imagen) {
		this.imagen = ((BitmapDrawable) imagen).getBitmap();
	}
	
	public Bitmap getImagenOn() {
		return this.imagenOn;
	}

	public void setImagenOn(Drawable imagen) {
		this.imagenOn = ((BitmapDrawable) imagen).getBitmap();
	}
	
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(this.id);
		p.writeString(this.color);
		p.writeString(this.text_color);
		p.writeString(this.type_stats);
		p.writeString(this.type_puntation);
		p.writeString(this.type_game);
		p.writeByte((byte) (this.is_actived ? 1 : 0));
		p.writeString(this.created);
		p.writeString(this.modified);
		p.writeString(this.name);
		p.writeString(this.eventsSport);
		p.writeParcelable(this.imagen, 0);
		p.writeParcelable(this.imagenOn, 0);
	}
	
}
