/*
 * Holds one televised sports event: transmission, teams, scores kept as strings, sport, the list
 * of Tv channels and two team images. It is parcelled field by field, and the Parcel constructor
 * reads in exactly the order writeToParcel writes. Images are stored as Bitmaps, and because
 * Bitmap is Parcelable they travel in the Parcel. The image getters hand out Drawables that wrap
 * those Bitmaps. Each Drawable is created on the first call and cached in a separate field that is
 * not parcelled. The image setters take a BitmapDrawable and keep only its Bitmap.
 */
package com.talranix.vo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.List;

public class Evento
		implements Parcelable {
	/**
	 * This read order must match writeToParcel exactly. A mismatch shifts every later value.
	 */
	public Evento(Parcel source) {
		this.transmission_id = source.readInt();
		this.transmission = source.readString();
		this.id = source.readString();
		this.sport_id = source.readInt();
		this.event = source.readString();
		this.description = source.readString();
		this.game_id = source.readString();
		this.competition_id = source.readString();
		// The value is read back as a plain int. A null status_id is written as 0, so after a
		// round trip it comes back as 0, not null.
		this.status_id = source.readInt();
		this.team_local_id = source.readString();
		this.team_local_name = source.readString();
		this.team_local_country = source.readString();
		this.team_visitant_id = source.readString();
		this.team_visitant_name = source.readString();
		this.team_visitant_country = source.readString();
		this.gols_local = source.readString();
		this.gols_visitant = source.readString();
		this.phase_id = source.readString();
		this.journey_id = source.readString();
		this.winner_type = source.readString();
		this.idTemp = source.readString();
		this.picture_local = source.readString();
		this.picture_visitant = source.readString();
		this.sport = source.readString();
		
		// Tv elements are recreated from their written class name through Tv.CREATOR, so this
		// loader must be able to see Tv.
		this.tvs = source.readArrayList(Tv.class.getClassLoader());
		Log.d("unmarshall Evento", "tvs list, size=" + this.tvs.size());
		
		this.urlEvent = source.readString();
		// Bitmaps written inline by writeParcelable come back as new Bitmap objects. A null
		// written on that side reads back as null.
		this.image_local = source.readParcelable(Bitmap.class.getClassLoader());
		this.image_visitant = source.readParcelable(Bitmap.class.getClassLoader());
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this field by name when it unparcels an Evento.
	 */
	public static final Parcelable.Creator<Evento> CREATOR = new EventoCreator();
	
	private int transmission_id;
	private String transmission;
	private String id;
	private int sport_id;
	private String event;
	private String description;
	private String game_id;
	private String competition_id;
	/**
	 * Boxed, unlike sport_id, so the setter can store null. writeToParcel handles that case by
	 * writing 0.
	 */
	private Integer status_id;
	private String team_local_id;
	private String team_local_name;
	private String team_local_country;
	private String team_visitant_id;
	private String team_visitant_name;
	private String team_visitant_country;
	private String gols_local;
	private String gols_visitant;
	private String phase_id;
	private String journey_id;
	private String winner_type;
	private String idTemp;
	private String picture_local;
	private String picture_visitant;
	private String sport;
	private List<Tv> tvs;
	private String urlEvent;
	private Bitmap image_local;
	private Bitmap image_visitant;
	/**
	 * Lazily built wrappers around image_local and image_visitant. They are not parcelled, so an
	 * unparcelled Evento starts with both fields null.
	 */
	private Drawable image_localDr;
	private Drawable image_visitantDr;

	public int getTransmission_id() {
		return this.transmission_id;
	}

	public void setTransmission_id(int transmission_id) {
		this.transmission_id = transmission_id;
	}

	public String getTransmission() {
		return this.transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getSport_id() {
		return this.sport_id;
	}

	public void setSport_id(int sport_id) {
		this.sport_id = sport_id;
	}

	public String getEvent() {
		return this.event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGame_id() {
		return this.game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getCompetition_id() {
		return this.competition_id;
	}

	public void setCompetition_id(String competition_id) {
		this.competition_id = competition_id;
	}

	public Integer getStatus_id() {
		return this.status_id;
	}

	public void setStatus_id(Integer status_id) {
		this.status_id = status_id;
	}

	public String getTeam_local_id() {
		return this.team_local_id;
	}

	public void setTeam_local_id(String team_local_id) {
		this.team_local_id = team_local_id;
	}

	public String getTeam_local_name() {
		return this.team_local_name;
	}

	public void setTeam_local_name(String team_local_name) {
		this.team_local_name = team_local_name;
	}

	public String getTeam_local_country() {
		return this.team_local_country;
	}

	public void setTeam_local_country(String team_local_country) {
		this.team_local_country = team_local_country;
	}

	public String getTeam_visitant_id() {
		return this.team_visitant_id;
	}

	public void setTeam_visitant_id(String team_visitant_id) {
		this.team_visitant_id = team_visitant_id;
	}

	public String getTeam_visitant_name() {
		return this.team_visitant_name;
	}

	public void setTeam_visitant_name(String team_visitant_name) {
		this.team_visitant_name = team_visitant_name;
	}

	public String getTeam_visitant_country() {
		return this.team_visitant_country;
	}

	public void setTeam_visitant_country(String team_visitant_country) {
		this.team_visitant_country = team_visitant_country;
	}

	public String getGols_local() {
		return this.gols_local;
	}

	public void setGols_local(String gols_local) {
		this.gols_local = gols_local;
	}

	public String getGols_visitant() {
		return this.gols_visitant;
	}

	public void setGols_visitant(String gols_visitant) {
		this.gols_visitant = gols_visitant;
	}

	public String getPhase_id() {
		return this.phase_id;
	}

	public void setPhase_id(String phase_id) {
		this.phase_id = phase_id;
	}

	public String getJourney_id() {
		return this.journey_id;
	}

	public void setJourney_id(String journey_id) {
		this.journey_id = journey_id;
	}

	public String getWinner_type() {
		return this.winner_type;
	}

	public void setWinner_type(String winner_type) {
		this.winner_type = winner_type;
	}

	public String getIdTemp() {
		return this.idTemp;
	}

	public void setIdTemp(String idTemp) {
		this.idTemp = idTemp;
	}

	public String getPicture_local() {
		return this.picture_local;
	}

	public void setPicture_local(String picture_local) {
		this.picture_local = picture_local;
	}

	public String getPicture_visitant() {
		return this.picture_visitant;
	}

	public void setPicture_visitant(String picture_visitant) {
		this.picture_visitant = picture_visitant;
	}

	public String getSport() {
		return this.sport;
	}

	public void setSport(String sport) {
		this.sport = sport;
	}

	public List<Tv> getTvs() {
		return this.tvs;
	}

	public void setTvs(List<Tv> tvs) {
		this.tvs = tvs;
	}

	public String getUrlEvent() {
		return this.urlEvent;
	}

	public void setUrlEvent(String urlEvent) {
		this.urlEvent = urlEvent;
	}

	/**
	 * Returns description as is, which can be null.
	 */
	public String toString() {
		return this.description;
	}

	/**
	 * The BitmapDrawable is created on the first call and the same instance is returned
	 * afterwards. If image_local is null, it wraps a null bitmap.
	 */
	public Drawable getImage_local() {
		if (this.image_localDr == null) {
			this.image_localDr = new BitmapDrawable(this.image_local);
		}
		return this.image_localDr;
	}

	/**
	 * The argument must be a BitmapDrawable, or the cast throws ClassCastException. Only its
	 * Bitmap is kept.
	 */
	public void setImage_local(Drawable image_local) {
		this.image_local = ((BitmapDrawable) image_local).getBitmap();
	}

	public Drawable getImage_visitant() {
		if (this.image_visitantDr == null) {
			this.image_visitantDr = new BitmapDrawable(this.image_visitant);
		}
		return this.image_visitantDr;
	}

	public void setImage_visitant(Drawable image_visitant) {
		this.image_visitant = ((BitmapDrawable) image_visitant).getBitmap();
	}

	/**
	 * Any change to this order or to the field types must be mirrored in the Parcel constructor.
	 */
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(this.transmission_id);
		p.writeString(this.transmission);
		p.writeString(this.id);
		p.writeInt(this.sport_id);
		p.writeString(this.event);
		p.writeString(this.description);
		p.writeString(this.game_id);
		p.writeString(this.competition_id);
		// null becomes 0. For example, status_id null writes 0, and status_id 3 writes 3.
		p.writeInt(this.status_id == null ? 0 : this.status_id.intValue());
		p.writeString(this.team_local_id);
		p.writeString(this.team_local_name);
		p.writeString(this.team_local_country);
		p.writeString(this.team_visitant_id);
		p.writeString(this.team_visitant_name);
		p.writeString(this.team_visitant_country);
		p.writeString(this.gols_local);
		p.writeString(this.gols_visitant);
		p.writeString(this.phase_id);
		p.writeString(this.journey_id);
		p.writeString(this.winner_type);
		p.writeString(this.idTemp);
		p.writeString(this.picture_local);
		p.writeString(this.picture_visitant);
		p.writeString(this.sport);
		// writeList stores the list size and then each element. Tv elements are Parcelable, so
		// each is written with its class name and its own writeToParcel.
		p.writeList(this.tvs);
		p.writeString(this.urlEvent);
		p.writeParcelable(this.image_local, 0);
		p.writeParcelable(this.image_visitant, 0);
	}
}
