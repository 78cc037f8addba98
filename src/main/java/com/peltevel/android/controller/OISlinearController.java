/*
 * Drives the screen side of the current linear ad, whose start, stop, pause and resume the model
 * signals through the listener set in the constructor. Video ads play in the model's ad view in a
 * display mode chosen from the ad's scalable and aspect-ratio flags. Image ads are wrapped in an
 * HTML page with a bundled scaling script, loaded into the image view and ended by a timer. Each
 * handler branches on the media type, so its steps touch only the view that type uses.
 */
package com.peltevel.android.controller;

import android.text.TextUtils;
import android.view.View;

import com.peltevel.android.model.OISmodel;
import com.peltevel.android.model.OISvpaidInterface;
import com.peltevel.android.utils.OIShttp;
import com.peltevel.android.view.OISlinearAdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Linear controller handles playing, stopping, pausing and resuming of linear
 * (video or image) ads.
 */
public class OISlinearController {
	private OISmodel model;

	/**
	 * Initialize linear controller
	 * 
	 * @param ois_model
	 */
	public OISlinearController(OISmodel ois_model) {
		model = ois_model;

		// The private methods below run only when the model fires these hooks; the controller
		// keeps no playback state of its own and reads everything from the model.
		model.setLinearListener(new OISmodel.LinearListener() {
			public void onStartLinear() {
				startLinear();
			}

			public void onStopLinear() {
				stopLinear();
			}

			public void onPauseLinear() {
				pauseLinear();
			}

			public void onResumeLinear() {
				resumeLinear();
			}
		});
	}

	/**
	 * Play the current linear ad
	 */
	private void startLinear() {
		// Any media type other than video or image does nothing.
		if (model.getCurrentAd().getMediaType().equals("video")) {
			// Stopping first clears whatever the view held before the new path is set and started.
			model.getAdView().stopPlayback();
			model.getAdView().setVisibility(View.VISIBLE);

			model.getAdView().setMediaDimensions(model.getCurrentAd().getMediaWidth(), model.getCurrentAd().getMediaHeight());

			// Scalable with aspect kept gives ORIGINAL_SCALED, scalable without it gives
			// SCALED_NOASPECT, and not scalable gives ORIGINAL_UNSCALED.
			if (model.getCurrentAd().isMediaScalable()) {
				if (model.getCurrentAd().isMediaMaintainAspectRatio()) {
					model.getAdView().setScreenMode(OISlinearAdView.DisplayMode.ORIGINAL_SCALED);
				} else {
					model.getAdView().setScreenMode(OISlinearAdView.DisplayMode.SCALED_NOASPECT);
				}
			} else {
				model.getAdView().setScreenMode(OISlinearAdView.DisplayMode.ORIGINAL_UNSCALED);
			}

			model.getAdView().setVideoPath(model.getCurrentAd().getMediaFile());
			model.getAdView().setFocusable(false);
			model.getAdView().start();
		} else if (model.getCurrentAd().getMediaType().equals("image")) {
			// The same three cases as for video, as strings that the script reads from the
			// scaleMode variable.
			String sMode;
			if (model.getCurrentAd().isMediaScalable()) {
				if (model.getCurrentAd().isMediaMaintainAspectRatio()) {
					sMode = "scale";
				} else {
					sMode = "noasp";
				}
			} else {
				sMode = "original";
			}

			// The media URL is HTML-escaped because it is placed inside a double-quoted src
			// attribute of the generated page.
			String imgUrl = TextUtils.htmlEncode(OIShttp.setPlaceholder(model.getCurrentAd().getMediaFile()));

			// scaleAd() runs both when the image loads and when the body resizes, so the image is
			// rescaled on layout changes.
			String html = "<html><head>"
					+ "<script type='text/javascript' language='javascript'> "
					+ "var scaleMode = \"" + sMode + "\"; "
					+ OISimageScalerJS()
					+ "</script></head><body onresize=\"scaleAd();\" style=\"padding: 0; margin: 0\">" + "<img src=\"" + imgUrl + "\" id=\"ad\" onload=\"scaleAd();\"/>"
					+ "</body></html>";

			model.getImageView().loadDataWithBaseURL("", html, "text/html", "utf-8", null);

			model.prepareLinear();

			model.getImageView().setFocusable(false);
			model.getImageView().setVisibility(View.VISIBLE);

			// The timer length is the configured maximum unless the ad's own duration is positive
			// and shorter: with a maximum of 15, a duration of 10 gives 10, while 0 or 20 keep 15.
			int lTimeout = model.getConfig().getMaxLinearImageDuration();
			if (model.getCurrentAd().getDuration() > 0 && model.getCurrentAd().getDuration() < lTimeout) {
				lTimeout = model.getCurrentAd().getDuration();
			}

			model.initLinearImageTimer(lTimeout);
			model.getLinearImageTimer().start();
		}
	}

	/**
	 * Will stop any active linear ad
	 */
	private void stopLinear() {
		if (model.getCurrentAd().getMediaType().equals("video")) {
			model.getAdView().stopPlayback();
			model.getAdView().setVisibility(View.INVISIBLE);
		} else if (model.getCurrentAd().getMediaType().equals("image")) {
			// The image timer is cancelled so it cannot fire after the ad is hidden.
			model.getLinearImageTimer().cancel();
			model.getImageView().setVisibility(View.INVISIBLE);
		}

		if (model.getCloseButtonListener() != null) {
			model.getCloseButtonListener().onHideLinearCloseButton();
		}
		model.resetProgress();
	}

	private void pauseLinear() {
		if (model.getCurrentAd().getMediaType().equals("video")) {
			model.getAdView().pause();
			// While paused the video view is shrunk to 1x1 and locked against resizing;
			// resumeLinear undoes both, restoring the model's ad view width and height.
			model.getAdView().setDimensions(1, 1, 0, 0);
			model.getAdView().setResizeable(false);
		} else if (model.getCurrentAd().getMediaType().equals("image")) {
			model.getLinearImageTimer().pause();
		}
	}

	private void resumeLinear() {
		if (model.getCurrentAd().getMediaType().equals("video")) {
			model.getAdView().start();
			model.getAdView().setResizeable(true);
			model.getAdView().setDimensions(model.getAdViewWidth(), model.getAdViewHeight(), 0, 0);
		} else if (model.getCurrentAd().getMediaType().equals("image")) {
			model.getLinearImageTimer().start();
		}
	}

	/**
	 * Load the image scaling script from resources; returns an empty string on failure
	 */
	private String OISimageScalerJS() {
		try {
			StringBuffer fileData = new StringBuffer();

			// The script is found through the class loader relative to OISvpaidInterface's
			// package; a missing resource gives a null stream, the reader then throws, and the
			// catch returns the empty string.
			InputStream in = OISvpaidInterface.class.getResourceAsStream("OISimageScaler.js");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// readLine drops line endings, so a newline is added back to keep the script's
				// lines apart.
				fileData.append(line + "\n");
			}
			reader.close();
			return fileData.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * PUBLIC ACTIONS
	 */

	/**
	 * Skip any linear ad
	 */
	public void skip() {
		// OISinstreamController.resetDisplay calls this on every reset, so stopLinear needs the
		// model to have a current ad even when nothing is playing.
		stopLinear();
	}
}
