package com.peltevel.android.model;

import android.view.ViewGroup;

import com.peltevel.android.OIS;

import java.util.ArrayList;

/**
 * The configuration of the instream ad module. The app sets it through
 * OISInstreamConfigController; everything else keeps the defaults below.
 */
public class OISconfig {

	/** The vast tag URIs of the preroll slot, in the order they were added. */
	private ArrayList<String> preroll = new ArrayList<String>();

	/** Whether a loaded linear ad starts at once or waits for startLinear. */
	private boolean linearAutostart = true;

	/** The seconds until the linear close button shows. */
	private int linearCloseButtonDelay = 0;

	/** Whether the midrolls of the session are set up. */
	private boolean midrollInit = false;

	/**
	 * Gets the preroll tags.
	 * 
	 * @return String[]
	 */
	public String[] getPreroll() {
		// Returns a new array each call; changes to it do not reach the list.
		return this.preroll.toArray(new String[0]);
	}

	/**
	 * Adds a vast tag URI to the preroll slot.
	 * 
	 * @param pUri
	 */
	public void addPreroll(String pUri) {
		this.preroll.add(pUri);
	}

	/**
	 * Gets the postroll tags. None can be configured.
	 * 
	 * @return String[]
	 */
	public String[] getPostroll() {
		// A new empty array each time, so callers can test the length without a null check.
		return new String[0];
	}

	/**
	 * Gets the overlay tags. None can be configured, so the overlay slot only shows a preroll's
	 * reminder.
	 * 
	 * @return String[]
	 */
	public String[] getOverlay() {
		return new String[0];
	}

	/**
	 * Gets the midroll tags for a second of the content. None can be configured.
	 * 
	 * @param pAt
	 * @return String[]
	 */
	public String[] getMidrollAt(int pAt) {
		// pAt is ignored; because this is always empty, checkForMidroll never switches to the
		// midroll slot.
		return new String[0];
	}

	/**
	 * Sets up the midrolls of the session for the content duration in seconds.
	 * 
	 * @param pDuration
	 */
	public void initMidrolls(int pDuration) {
		// There is no midroll to place in the content, so setting up only marks the session as
		// done; the next preroll clears the mark.
		this.midrollInit = true;
	}

	public boolean isMidrollInit() {
		return this.midrollInit;
	}

	public void setMidrollInit(boolean pMidrollInit) {
		this.midrollInit = pMidrollInit;
	}

	/**
	 * Gets the most ads played in a slot; 0 means no limit.
	 * 
	 * @param pAdSlot
	 * @return int
	 */
	public int getMaxAdSlotsFor(String pAdSlot) {
		// pAdSlot is ignored, so every slot plays all its tags.
		return 0;
	}

	public boolean isLinearAutostart() {
		return this.linearAutostart;
	}

	public void setLinearAutostart(boolean pLinearAutostart) {
		this.linearAutostart = pLinearAutostart;
	}

	public int getLinearCloseButtonDelay() {
		return this.linearCloseButtonDelay;
	}

	/**
	 * Not range-checked: a delay of 0 or less gives a countdown that is already over, so the
	 * button shows on the first tick.
	 */
	public void setLinearCloseButtonDelay(int pDelay) {
		this.linearCloseButtonDelay = pDelay;
	}

	/**
	 * Gets the seconds an image linear stays up, unless its own duration is shorter.
	 * 
	 * @return int
	 */
	public int getMaxLinearImageDuration() {
		// An image linear with a VAST duration of 20 stays up 15 seconds; one with a duration of
		// 10 stays up 10.
		return 15;
	}

	/**
	 * Whether the remaining seconds of a linear ad show over it.
	 * 
	 * @return boolean
	 */
	public boolean isCountdownEnabled() {
		return true;
	}

	/**
	 * Whether the sponsor bar shows over a linear ad.
	 * 
	 * @return boolean
	 */
	public boolean isSponsorEnabled() {
		return true;
	}

	/**
	 * Gets the color that covers the player while a linear ad runs.
	 * 
	 * @return String
	 */
	public String getLinearBackgroundColor() {
		return "#000000";
	}

	/**
	 * Gets the edge the overlay sits on: "top" or "bottom".
	 * 
	 * @return String
	 */
	public String getOverlayPosition() {
		return "bottom";
	}

	/**
	 * Gets the edge the sponsor bar sits on: "top" or "bottom".
	 * 
	 * @return String
	 */
	public String getSponsorBarPosition() {
		return "top";
	}

	/**
	 * Gets the alignment of the sponsor bar: "left", "center" or "right".
	 * 
	 * @return String
	 */
	public String getSponsorBarAlign() {
		return "left";
	}

	/**
	 * Whether a click-through opens in an external application instead of the in-app web view.
	 * 
	 * @return boolean
	 */
	public boolean isOpenClickThruExternal() {
		// With false, click-throughs open in the in-app web view, placed as getClickThruView says.
		return false;
	}

	/**
	 * Gets the view that holds the in-app web view; null puts it in the ad holder.
	 * 
	 * @return ViewGroup
	 */
	public ViewGroup getClickThruView() {
		return null;
	}

	/**
	 * These four strings are the texts of the alert shown before a click-through opens.
	 */
	public String getClickThruAlertTitle() {
		return "Advertisement";
	}

	public String getClickThruAlertMessage() {
		return "Open the advertiser's page?";
	}

	public String getClickThruAlertOpenButtonTitle() {
		return "Open";
	}

	public String getClickThruAlertCancelButtonTitle() {
		return "Cancel";
	}

	/**
	 * Gets the source of the device id, the same for every model.
	 * 
	 * @return OISdeviceIdSource
	 */
	public static OIS.OISdeviceIdSource getDeviceIdSource() {
		// Static, so it can be read before any configuration instance exists.
		return OIS.OISdeviceIdSource.ANDROID_ID;
	}

}
