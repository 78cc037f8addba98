package com.peltevel.android.controller;

import com.peltevel.android.OIS;
import com.peltevel.android.model.OISmodel;
import com.peltevel.android.utils.OISlog;

/**
 * This is proxy between app and instream OIS-based ad module, allowing app to
 * manipulate this module with simple commands (onBeforeContent(),
 * onAfterContent(), startLinearAd(), pauseLinearAd(), resumeLinearAd(),
 * resize() etc).
 * 
 * App needs to talk through this controller and shouldn't use any other method
 * or interface to interact with ad module - only through described interface.
 */
public class OISinstreamController {
	private OISmodel model;
	private OISmainController mainController;
	private OISInstreamConfigController configController;
	private OISlinearController linearController;
	private OISnonLinearController nonLinearController;
	private OIScountdownController countdownController;
	private OIScloseButtonController closeButtonController;
	private OISsponsorController sponsorController;
	private OISvpaidController vpaidController;
	private OISdisplayController displayAdController;
	private OISlinearMenuController linearMenuController;

	/**
	 * Initialize config controller, main controller and all sub-controllers
	 * 
	 * @param ois_model
	 */
	public OISinstreamController(OISmodel ois_model) {
		model = ois_model;
		mainController = new OISmainController(ois_model);
		configController = new OISInstreamConfigController(ois_model.getConfig());
		linearController = new OISlinearController(ois_model);
		nonLinearController = new OISnonLinearController(ois_model);
		countdownController = new OIScountdownController(ois_model);
		closeButtonController = new OIScloseButtonController(ois_model);
		sponsorController = new OISsponsorController(ois_model);
		vpaidController = new OISvpaidController(ois_model);
		displayAdController = new OISdisplayController(ois_model);
		linearMenuController = new OISlinearMenuController(ois_model);
		OISlog.i("Init OIS Android v1.6.0");
	}

	/**
	 * Trigger "resize()" whenever the dimensions of the containing window
	 * change, so the ad module updates its dimensions properly
	 */
	public void resize() {
		OISlog.d("resize");
		model.updateDimensions();
	}

	/**
	 * Returns configuration controller so configuration parameters could be set
	 * through chainable Methods
	 */
	public OISInstreamConfigController config() {
		return configController;
	}

	/**
	 * Registers the object which receives the events listed in
	 * OISinstreamController.ResponseListener
	 * 
	 * @param object
	 */
	public void setResponseListener(ResponseListener object) {
		model.rListener = object;
	}
	
	public void setTrackingListener(OIS.TrackingListener object) {
		model.tListener = object;
	}

	/**
	 * Set of commands defined there are app triggers, which could be used to
	 * invoke corresponding actions, triggered from the app side
	 */

	/**
	 * Trigger onBeforeContent() when user starts any new video content
	 */
	public void onBeforeContent() {
		OISlog.d("onBeforeContent");
		// Existing ads are cleared first so nothing left over from earlier content stays on screen
		// when the main controller starts the pre-content flow.
		resetDisplay();
		mainController.onBeforeContent();
	}

	/**
	 * Trigger onAfterContent() when actual media content player plays to the end
	 */
	public void onAfterContent() {
		OISlog.d("onAfterContent");
		mainController.onAfterContent();
	}

	/**
	 * Whenever any linear ad is playing, this method returns true.
	 * 
	 * @return boolean
	 */
	public boolean adIsPlaying() {
		// True only while the model state is exactly "linear_play"; paused or prepared linear
		// states report false.
		return model.getState().equals("linear_play");
	}

	/**
	 * This command is handy for skipping all ADs at once - it will cancel any
	 * existing ad which is currently displayed and immediately trigger
	 * proceedStart() callback
	 */
	public void skipAllAds() {
		OISlog.d("skipAllAds");
		// Clears every ad surface before proceedStart(), so the app resumes content with no ad
		// still visible.
		resetDisplay();

		// With no listener registered, ads are still cleared but nothing tells the app to resume
		// content.
		if (model.rListener != null) {
			model.rListener.proceedStart();
		}
	}

	/**
	 * Remove any displayed ads
	 */
	private void resetDisplay() {
		OISlog.d("resetDisplay");
		// Sub-controllers are skipped first, then the VPAID, display and web views are closed, and
		// the linear menu is hidden last.
		linearController.skip();
		nonLinearController.skip();
		countdownController.skip();
		closeButtonController.skip();
		sponsorController.skip();

		// Each view is closed only if the model currently holds one, since any of them may never
		// have been created.
		if (model.getVpaidView() != null) {
			model.getVpaidView().close();
		}
		if (model.getDisplayAdView() != null) {
			model.getDisplayAdView().close();
		}
		if (model.getWebView() != null) {
			model.getWebView().close();
		}

		linearMenuController.skip();
	}

	/**
	 * Repeatedly call this method with parameters showing length of actual
	 * media and current position so OIS module could keep track of timeline
	 * flow and check for midrolls.
	 */
	public void updateContentStatus(int duration, int position, boolean isPaused) {
		// A non-positive duration leaves the previous duration in place, so callers may pass 0
		// while the length is still unknown.
		if (duration > 0) {
			model.setContentDuration(duration);
		}
		// A negative position is ignored and keeps the last known position.
		if (position >= 0) {
			model.setContentPosition(position);
		}

		model.setContentPaused(isPaused);

		// Runs on every status update, so how often the app calls this decides how promptly a
		// midroll is noticed.
		mainController.checkForMidroll();
	}

	/**
	 * Start playing any linear ad which is waiting to be played
	 */
	public void startLinearAd() {
		OISlog.d("startLinearAd");
		model.startLinear();
	}

	/**
	 * Pause playing of the current linear ad
	 */
	public void pauseLinearAd() {
		OISlog.d("pauseLinearAd");
		model.pauseLinear();
	}

	/**
	 * Resume playing of the recently paused linear ad
	 */
	public void resumeLinearAd() {
		OISlog.d("resumeLinearAd");
		model.resumeLinear();
	}

	/**
	 * Responses that the ad module is returning to the object registered via
	 * setResponseListener. App should implement all these methods
	 */
	public interface ResponseListener {
		/**
		 * Once called, proceed playing actual video content.
		 */
		public void proceedStart();

		/**
		 * Called when the ads after the content are over.
		 */
		public void proceedEnd();

		/**
		 * Called as soon as linear content is prepared to play.
		 */
		public void linearPreparedToPlay();
		
		/**
		 * App should pause or resume content video.
		 * 
		 * @param pause
		 */
		public void pauseContent(boolean pause);

		/**
		 * Called when ad module needs the dimensions of the ad area.
		 * 
		 * @param w
		 * @param h
		 */
		public int[] updateDimensions(int w, int h);

		/**
		 * Informs the app whether a midroll is active.
		 * 
		 * @param status
		 */
		public void midrollIsActive(boolean status);

		/**
		 * Called before an ad is shown.
		 */
		public void willShowAd();

		/**
		 * Called when an ad failed to load.
		 */
		public void didFailLoad();

		/**
		 * App manages clickthru request on its own.
		 * INPUT: click thru link
		 * OUTPUT: boolean, indicating if the link was handled
		 * 
		 * @param url
		 * @return boolean
		 */
		public boolean handleClickThru(String url);

		/**
		 * App should show its user controls.
		 */
		public void showControls();

		/**
		 * App should hide its user controls.
		 */
		public void hideControls();
		
		/**
		 * Progress update of the ad.
		 */
		public void updateProgress(int duration, int position, int bufferPercent);
	}
}
