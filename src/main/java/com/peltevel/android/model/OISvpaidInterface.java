package com.peltevel.android.model;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The JavaScript bridge of the VPAID web view (added with addJavascriptInterface). The ad's page
 * reports the VPAID events by their names ("AdLoaded", "AdVideoFirstQuartile", "AdClickThru", ...,
 * and the player requests "setContentVidPlay"/"setContentVidPause") and the VPAID property values
 * by the property names ("adRemainingTime", "adDuration", "adWidth", "adHeight", "adExpanded",
 * "adLinear", "adSkippableState"). Each call reaches the model's VpaidInterfaceListener on the main
 * thread. The OISimageScaler.js resource lies beside this class.
 */
public class OISvpaidInterface {

	private OISmodel model;
	private Handler handler = new Handler(Looper.getMainLooper());

	public OISvpaidInterface(OISmodel pModel) {
		this.model = pModel;
	}

	/**
	 * An event or property with one value ("" for events without arguments).
	 */
	@JavascriptInterface
	public void onEvent(String name, String value) {
		onEvent(name, value, "", "false");
	}

	/**
	 * AdClickThru's three arguments: url, id, playerHandles ("true"/"false").
	 */
	@JavascriptInterface
	public void onEvent(final String name, final String url, final String id, final String playerHandles) {
		handler.post(new Runnable() {
			public void run() {
				dispatch(name, url, id, playerHandles);
			}
		});
	}

	private void dispatch(String name, String value, String id, String playerHandles) {
		OISmodel.VpaidInterfaceListener l = model.getVpaidInterfaceListener();
		if (l == null) {
			return;
		}
		switch (name) {
			case "adRemainingTime": l.updateAdRemainingTime((int) Double.parseDouble(value)); break;
			case "adDuration": l.updateAdDuration((int) Double.parseDouble(value)); break;
			case "adHeight": l.updateAdHeight((int) Double.parseDouble(value)); break;
			case "adWidth": l.updateAdWidth((int) Double.parseDouble(value)); break;
			case "adExpanded": l.updateAdExpanded(Boolean.parseBoolean(value)); break;
			case "adLinear": l.updateAdLinear(Boolean.parseBoolean(value)); break;
			case "adSkippableState": l.updateAdSkippableState(Boolean.parseBoolean(value)); break;
			case "AdSizeChange": l.onAdSizeChange(); break;
			case "AdLoaded": l.onAdLoaded(); break;
			case "AdStarted": l.onStartAd(); break;
			case "AdPaused": l.onAdPaused(); break;
			case "AdSkipped": l.onSkipAd(); break;
			case "AdStopped": l.onStopAd(); break;
			case "AdVideoStart": l.onAdVideoStart(); break;
			case "AdVideoFirstQuartile": l.onAdVideoFirstQuartile(); break;
			case "AdVideoMidpoint": l.onAdVideoMidpoint(); break;
			case "AdVideoThirdQuartile": l.onAdVideoThirdQuartile(); break;
			case "AdVideoComplete": l.onAdVideoComplete(); break;
			case "AdClickThru": l.onAdClickThru(value, id, Boolean.parseBoolean(playerHandles)); break;
			case "AdInteraction": l.onAdInteraction(value); break;
			case "AdUserAcceptInvitation": l.onAdUserAcceptInvitation(); break;
			case "AdUserMinimize": l.onAdUserMinimize(); break;
			case "AdUserClose": l.onAdUserClose(); break;
			case "AdPlaying": l.onAdPlaying(); break;
			case "AdImpression": l.onAdImpression(); break;
			case "AdDurationChange": l.onAdDurationChange(); break;
			case "AdSkippableStateChange": l.onAdSkippableStateChange(); break;
			case "AdRemainingTimeChange": l.onAdRemainingTimeChange(); break;
			case "AdLog": l.onAdLog(value); break;
			case "setContentVidPlay": l.setContentVidPlay(); break;
			case "setContentVidPause": l.setContentVidPause(); break;
			case "AdLinearChange": l.onAdLinearChange(); break;
			case "AdExpandedChange": l.onAdExpandedChange(); break;
			case "AdError": l.onAdError(value); break;
			case "AdVolumeChange": l.onAdVolumeChange(); break;
		}
	}

}
