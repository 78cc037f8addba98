package com.peltevel.android.controller;

/**
 * Holds the responses the ad module returns to an app that shows display ads.
 */
public class OISdisplayAdController {

	/**
	 * Responses that the ad module is returning to the display-ad listener. They come after the
	 * instream ResponseListener's, so the dimensions returned here win.
	 */
	public interface ResponseListener {
		/**
		 * Called when ad module needs the dimensions of the ad area.
		 * 
		 * @param w
		 * @param h
		 */
		public int[] updateDimensions(int w, int h);

		/**
		 * App manages clickthru request on its own; returns true if the link was handled.
		 * 
		 * @param url
		 * @return boolean
		 */
		public boolean handleClickThru(String url);

		/**
		 * Called before an ad is shown.
		 */
		public void willShowAd();

		/**
		 * Called when an ad failed to load.
		 */
		public void didFailLoad();
	}
}
