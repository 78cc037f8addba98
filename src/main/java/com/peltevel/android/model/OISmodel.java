package com.peltevel.android.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.peltevel.android.OIS;
import com.peltevel.android.controller.OISdisplayAdController;
import com.peltevel.android.controller.OISinstreamController;
import com.peltevel.android.utils.OISlog;
import com.peltevel.android.utils.OIStimer;
import com.peltevel.android.view.OIScloseButtonView;
import com.peltevel.android.view.OIScountdownView;
import com.peltevel.android.view.OISdialogView;
import com.peltevel.android.view.OISdisplayAdView;
import com.peltevel.android.view.OISlinearAdView;
import com.peltevel.android.view.OISlinearImageView;
import com.peltevel.android.view.OISlinearMenuView;
import com.peltevel.android.view.OISoverlayAdView;
import com.peltevel.android.view.OISsponsorView;
import com.peltevel.android.view.OISvpaidAdView;
import com.peltevel.android.view.OISwebView;

import java.util.HashMap;

public class OISmodel {

	/** The current ad. */
	private OISad currentAd;

	/** The remaining vast tag URIs of the current slot. */
	private String[] current;

	/** The current ad slot. (preroll, midroll, postroll or overlay) */
	private String adSlot;

	/** The ad counter. */
	private HashMap<String,Integer> playedAds;

	/** The reminder. */
	private String reminder = "";

	/** The internal configuration. */
	private OISconfig config = new OISconfig();
	
	// Ad View Stuff
	private OIScloseButtonView linearCloseButton, nonLinearCloseButton;
	private OISlinearAdView adView;
	private OISlinearImageView imageView;
	private OIScountdownView countdownView;
	private OISsponsorView sponsorView;
	private OISlinearMenuView linearMenuView;
	private OISoverlayAdView overlayView;
	private OISdisplayAdView displayAdView;
	private OISvpaidAdView vpaidView;
	private OISwebView webView;
	private View backgroundView;
	
	private int adViewWidth, adViewHeight;
	private AudioManager audio;
	private boolean muted;
	
	// Handle states
	private String state;
	
	// EventListeners
	public OISinstreamController.ResponseListener rListener;
	public OISdisplayAdController.ResponseListener darListener;
	public OIS.TrackingListener tListener;
	private LinearListener linearListener;
	private NonLinearListener nonLinearListener;
	private CloseButtonListener closeButtonListener;
	private CountdownListener countdownListener;
	private SponsorListener sponsorListener;
	private LinearMenuListener linearMenuListener;
	private VpaidListener vpaidListener;
	private VpaidInterfaceListener vpaidInterfaceListener;
	private DisplayAdListener displayAdListener;
	
	// Playback stuff
	private int contentDuration;
	private int contentPosition;
	private boolean contentPaused;
	private boolean adFullscreen;

	// The timer for image linears
	private OIStimer linearImageTimer;
	
	private OISenv env;
	/**
	 * The context is static and is shared by every instance. Each new model replaces it, and
	 * getContext returns the last one.
	 */
	private static Context context;
	
	private RelativeLayout adHolder;

	/**
	 * Constructor
	 * 
	 * @param pContext
	 * @param pAdHolder
	 */
	public OISmodel(final Context pContext, final RelativeLayout pAdHolder) {
		
		// initialize environment
		this.env = new OISenv(pContext);
		
		// initialize state, currentAd, adSlot
		this.state = "idle";
		this.currentAd = new OISad();
		this.adSlot = "";
		
		// initialize ad counter
		this.resetAdCounter();

		// initialize context and adHolder
		context = pContext;
		this.adHolder = pAdHolder;
		
		// check if default volume state is muted
		this.audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The starting mute state is read from the music stream here. That way the progress loop
		// reports only changes made after construction, and a device that starts at zero volume
		// does not fire "mute" immediately.
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (volume == 0) {
			this.muted = true;
		} else {
			this.muted = false;
		}
		
		// only create the views and their listeners if an adHolder is available
		if (this.adHolder != null) {
			
			this.backgroundView = new View(context);
			this.backgroundView.setVisibility(View.GONE);
			this.backgroundView.setClickable(true);
			this.backgroundView.setFocusable(false);
			this.adHolder.addView(this.backgroundView);
			// The full-size background view catches clicks around a smaller ad and treats them as
			// ad clicks. It is clickable but not focusable, so it does not take focus from the
			// player.
			this.backgroundView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		    		handleLinearClick();
				}
			});
			
			this.adView = new OISlinearAdView(context);
			// The video surface is placed as a media overlay so it draws above the player's own
			// surface.
			this.adView.setZOrderMediaOverlay(true);		
			this.adHolder.addView(this.adView);
			
			this.countdownView = new OIScountdownView(context);
			this.adHolder.addView(this.countdownView);
			
			this.sponsorView = new OISsponsorView(context);
			this.adHolder.addView(this.sponsorView);
			
			this.imageView = new OISlinearImageView(context);
			this.adHolder.addView(imageView);
			
			this.linearMenuView = new OISlinearMenuView(context);
			this.adHolder.addView(linearMenuView);
			
			this.nonLinearCloseButton = new OIScloseButtonView(context);
			this.nonLinearCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (nonLinearListener != null) {
						nonLinearListener.onCloseOverlay();
					}
				}
			});
			this.adHolder.addView(nonLinearCloseButton);
			
			this.linearCloseButton = new OIScloseButtonView(context);
			this.linearCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (linearListener != null) {
						linearListener.onStopLinear();
					}
					if (countdownListener != null) {
						countdownListener.onHideCountdown();
					}
					if (sponsorListener != null) {
						sponsorListener.onHideSponsor();
					}
					if (linearMenuListener != null) {
						linearMenuListener.onHideLinearMenu();
					}
					// Closing a linear ad moves straight to the next tag of the same slot, just as
					// finishing it does.
					setCurrentAd(adSlot);
				}
			});
			this.adHolder.addView(linearCloseButton);
		
		// initialize touch listener for video ad
		this.adView.setTouchListener(new OISlinearAdView.TouchListener() {
			@Override
			public void onTouch() {
				if (currentAd.getClickThrough().length() > 0) {
					handleLinearClick();
				}
			}
		});
		
		// initialize touch listener for image ad
		this.imageView.setTouchListener(new OISlinearImageView.TouchListener() {
			@Override
			public void onTouch() {
				handleLinearClick();
			}
		});
		
		// initialize the prepared listener which starts the progress loop
		this.adView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// trigger update of seek bar, countdown, sponsor bar & check for quartiles
			private Runnable onEvery250ms = new Runnable() {
				public void run() {
					if (adView.isPlaying() && adView.getDuration() > 0) {
						// update seek bar
						if (rListener != null) {
							rListener.updateProgress(adView.getDuration(), adView.getCurrentPosition(), adView.getBufferPercentage());
						}
						// The share of the ad already played, in whole percent: 7500 ms of 30000
						// ms gives 25. The duration check above rules out dividing by zero.
						int percentViewed = (int) ((double) adView.getCurrentPosition() * 100 / adView.getDuration());
						// update/show/hide countdown view
						if (config.isCountdownEnabled()) {
							if (countdownListener != null) {
								countdownListener.onShowCountdown(adView.getDuration(), adView.getCurrentPosition(), percentViewed);
							}
						} else {
							if (countdownListener != null) {
								countdownListener.onHideCountdown();
							}
						}
						// show/hide sponsor bar
						if (config.isSponsorEnabled()) {
							if (sponsorListener != null) {
								sponsorListener.onShowSponsor();
							}
						} else {
							if (sponsorListener != null) {
								sponsorListener.onHideSponsor();
							}
						}
						// Only the highest threshold reached is checked on each tick, highest
						// first. If playback jumps from 20% to 80% between ticks, only
						// thirdQuartile is requested on that tick.
						if (percentViewed >= 75) {
							// trigger thirdQuartile
							currentAd.callTrackerAndDelete("thirdQuartile");
						} else if (percentViewed >= 50) {
							// trigger midpoint
							currentAd.callTrackerAndDelete("midpoint");
						} else if (percentViewed >= 25) {
							// trigger firstQartile
							currentAd.callTrackerAndDelete("firstQuartile");
						}
					}
					// execute next iteration
					if (adView.isShown()) {
						// The loop keeps itself alive by reposting every 250 ms, but only while
						// the video view is shown. Once the view is hidden the chain stops, and
						// only the next onPrepared starts it again.
						adView.postDelayed(onEvery250ms, 250);
					}
					// check if previous or next iteration changes muted state
					int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
					// Mute and unmute are tracked only on a change against the stored state, so a
					// volume held at zero fires "mute" once, not on every tick. This check runs
					// even when the video is not playing.
					if (volume == 0 && !muted) {
						// volume == 0 & previous state not muted => trigger mute event
						muted = true;
						currentAd.callTracker("mute");
					} else if (volume > 0 && muted) {
						// volume > 0 & previous state muted => trigger unmute event
						muted = false;
						currentAd.callTracker("unmute");
					}
				}
			};
			@Override
			public void onPrepared(MediaPlayer mp) {
	        	prepareLinear();
				// start the progress loop
			    adView.postDelayed(onEvery250ms, 250);
			}
		});
		
		// initialize state listener
		this.adView.setStateListener(new OISlinearAdView.StateListener() {		
			@Override
			public void onPlay() {
				// fire resume if progress > 0
				if (adView.getCurrentPosition() > 0) {
					currentAd.callTracker("resume");
				}
			}
			
			@Override
			public void onPause() {
				// fire pause
				currentAd.callTracker("pause");
			}
			
			@Override
			public void onFinish() {
				// fire complete
				currentAd.callTracker("complete");
				// stop linear in listener class
				if (linearListener != null) {
					linearListener.onStopLinear();
				}
				// hide countdown
				if (countdownListener != null) {
					countdownListener.onHideCountdown();
				}
				// hide sponsor
				if (sponsorListener != null) {
					sponsorListener.onHideSponsor();
				}
				// hide linear linearMenuView
				if (linearMenuListener != null) {
					linearMenuListener.onHideLinearMenu();
				}
				// start loading the next video
				setCurrentAd(adSlot);
			}
		});
		
		// initialze error listener
		this.adView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// fire error tracking-URIs
				currentAd.callTracker("error");
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// its completion listener. That means onFinish and its "complete" tracking are not
				// triggered by an error.
				return true;
			}
		});
		}
		
		this.initLinearImageTimer(this.config.getMaxLinearImageDuration());
		
	}
	
	/** Set the event listener for handling linear states */
	public void setLinearListener(LinearListener linearListener) {
		this.linearListener = linearListener;
	}
	
	/** Set the event listener for handling non-linear states */
	public void setNonLinearListener(NonLinearListener nonLinearListener) {
		this.nonLinearListener = nonLinearListener;
	}
	
	/** Set the event listener for handling close-button states */
	public void setCloseButtonListener(CloseButtonListener closeButtonListener) {
		this.closeButtonListener = closeButtonListener;
	}
	
	/** Set the event listener for handling countdown states */
	public void setCountdownListener(CountdownListener countdownListener) {
		this.countdownListener = countdownListener;
	}
	
	/** Set the event listener for handling sponsor states */
	public void setSponsorListener(SponsorListener sponsorListener) {
		this.sponsorListener = sponsorListener;
	}
	
	/** Set the event listener for handling linearMenuView states */
	public void setLinearMenuListener(LinearMenuListener linearMenuListener) {
		this.linearMenuListener = linearMenuListener;
	}
	
	/** Set the event listener for handling vpaid states */
	public void setVpaidListener(VpaidListener vpaidListener) {
		this.vpaidListener = vpaidListener;
	}
	
	/** Set the event listener for handling display ads */
	public void setDisplayAdListener(DisplayAdListener displayAdListener) {
		this.displayAdListener = displayAdListener;
	}
	
	/** Set the event listener for handling vpaid javascript interface */
	public void setVpaidInterfaceListener(VpaidInterfaceListener vpaidInterfaceListener) {
		this.vpaidInterfaceListener = vpaidInterfaceListener;
	}
	
	public VpaidInterfaceListener getVpaidInterfaceListener() {
		return vpaidInterfaceListener;
	}
	
	/**
	 * Initialize the timer for linears as images
	 * 
	 * @param timeout
	 */
	public void initLinearImageTimer(final int timeout) {
		// The timeout is given in seconds and converted to milliseconds. The timer ticks every 250
		// ms, matching the video progress loop.
		this.linearImageTimer = new OIStimer(timeout * 1000, 250) {
			
			/**
			 * On tick.
			 * 
			 * @param millisUntilFinished
			 */
			@Override
			public void onTick(long millisUntilFinished) {

				// The ad's own duration, when positive, overrides the configured maximum. Progress
				// is counted back from the remaining time. For example, a 10 s duration with 7500
				// ms remaining gives progress 2500 and 25%.
				int duration = config.getMaxLinearImageDuration() * 1000;
				
				if (currentAd.getDuration() > 0) {
					duration = currentAd.getDuration() * 1000;
				}

				int progress = (int) (duration - millisUntilFinished);
				int percentViewed = (int) ((double) progress * 100 / duration);
				
				// update seekbar
				if (rListener != null) {
					// The buffer percentage is passed as a fixed 100.
					rListener.updateProgress(duration, progress, 100);
				}

				if (config.isCountdownEnabled()) {
					if (countdownListener != null) {
						countdownListener.onShowCountdown(duration, progress, percentViewed);
					}
				} else {
					if (countdownListener != null) {
						countdownListener.onHideCountdown();
					}
				}
				
				if (config.isSponsorEnabled()) {
					if (sponsorListener != null) {
						sponsorListener.onShowSponsor();
					}
				} else {
					if (sponsorListener != null) {
						sponsorListener.onHideSponsor();
					}
				}
				
				// repeatedly check for quartiles
				if (percentViewed >= 75) {
					// trigger thirdQuartile
					currentAd.callTrackerAndDelete("thirdQuartile");
				} else if (percentViewed >= 50) {
					// trigger midpoint
					currentAd.callTrackerAndDelete("midpoint");
				} else if (percentViewed >= 25) {
					// trigger firstQartile
					currentAd.callTrackerAndDelete("firstQuartile");
				}
			}

			// This mirrors the video onFinish: complete is tracked, all linear overlays are
			// hidden, and the next ad of the same slot is loaded.
			@Override
			public void onFinish() {
				
				if (linearListener != null) {
					linearListener.onStopLinear();
				}
				
				currentAd.callTracker("complete");
				
				if (countdownListener != null) {
					countdownListener.onHideCountdown();
				}
				
				if (sponsorListener != null) {
					sponsorListener.onHideSponsor();
				}
				
				if (linearMenuListener != null) {
					linearMenuListener.onHideLinearMenu();
				}
				
				setCurrentAd(adSlot);
			}
		};
	}
	
	/**
	 * Prepare linear
	 */
	public void prepareLinear() {
		
		// pause the content video for midrolls
		if (this.adSlot.equals("midroll") &&  rListener != null) {
			rListener.pauseContent(true);
			rListener.midrollIsActive(true);
		}

	    // The background takes the configured color and covers the player while a linear ad runs.
	    // setCurrentAd hides it again when the slot ends.
	    this.backgroundView.setVisibility(View.VISIBLE);
	    this.backgroundView.setBackgroundColor(Color.parseColor(this.config.getLinearBackgroundColor()));
	    
		// fire creativeView
		currentAd.callTracker("creativeView");
		
		// fire impression
		currentAd.callTracker("impression");

		// fire start
		currentAd.callTracker("start");
		
		// increase play counter
		int played = this.playedAds.get(this.adSlot).intValue();
		this.playedAds.put(this.adSlot, played + 1);
		
	}
	
	/**
	 * Reset progress.
	 */
	public void resetProgress() {
		if (rListener != null) {
			rListener.updateProgress(0, 0, 0);
		}
	}
	
	/**
	 * Reset the ad counter for all slots.
	 */
	public void resetAdCounter() {
		this.playedAds = new HashMap<String,Integer>();
		this.playedAds.put("preroll", 0);
		this.playedAds.put("midroll", 0);
		this.playedAds.put("postroll", 0);
	}
	
	/**
	 * Update dimensions.
	 */
	public void updateDimensions() {
		// Get Dimensions from Players
		if (rListener != null && currentAd != null) {
			int[] dim = rListener.updateDimensions(currentAd.getMediaWidth(), currentAd.getMediaHeight());
			// Only a result of exactly two positive values, width and height, is applied. Anything
			// else leaves the current dimensions as they are.
			if (dim != null && dim.length == 2 && dim[0] > 0 && dim[1] > 0) {
				this.setDimensions(dim[0], dim[1]);
			}
		}
		// When both listeners are set, the display-ad listener runs second, so its dimensions win.
		if (darListener != null && currentAd != null) {
			int[] dim = darListener.updateDimensions(currentAd.getMediaWidth(), currentAd.getMediaHeight());
			if (dim != null && dim.length == 2 && dim[0] > 0 && dim[1] > 0) {
				this.setDimensions(dim[0], dim[1]);
			}
		}
	}
	
	/**
	 * Sets the container dimensions for the video element and positions the UI elements
	 * 
	 * @param width
	 * @param height
	 */
	public void setDimensions(int width, int height) {
		OISlog.d("setDimensions (" + String.valueOf(width) + ", " + String.valueOf(height) + ")");
		this.adViewWidth = width;
		this.adViewHeight = height;

		int offsetX = 0;
		int offsetY = 0;
		
		this.adFullscreen = false;
		if (this.adView.isResizeable()) {

			// A menu not drawn as an overlay takes space from the ad area. For example, 640x360
			// with a 40 px top menu gives a 640x320 ad area drawn at y=40. A bottom menu keeps
			// y=0.
			if (this.currentAd.getLinearMenuPosition() != null && !this.currentAd.getLinearMenuPosition().equals("overlay")) {
				if (currentAd.getLinearMenuPosition().equals("top")) {
					offsetY = currentAd.getLinearMenuHeight();
				}
				this.adView.setDimensions(this.adViewWidth, this.adViewHeight - this.currentAd.getLinearMenuHeight(), offsetX, offsetY);
				this.imageView.setDimensions(this.adViewWidth, this.adViewHeight - this.currentAd.getLinearMenuHeight(), offsetX, offsetY);
			} else {
				this.adView.setDimensions(this.adViewWidth, this.adViewHeight, offsetX, offsetY);
				this.imageView.setDimensions(this.adViewWidth, this.adViewHeight, offsetX, offsetY);
			}
			
			// check if fullscreen
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Width and height are compared in both orders, so the ad counts as fullscreen in
			// either orientation. "fullscreen" is tracked on every call where this matches.
			if ((this.adViewWidth == display.getWidth() && this.adViewHeight == display.getHeight()) || (this.adViewWidth == display.getHeight() && this.adViewHeight == display.getWidth())) {
				this.adFullscreen = true;
				this.currentAd.callTracker("fullscreen");
			}
			// place close buttons
			int linearButtonX = this.adViewWidth - this.linearCloseButton.getDrawable().getIntrinsicHeight() - 5;
			int linearButtonY = 5;
			this.linearCloseButton.placeTo(linearButtonX, linearButtonY); // top right
			
		}
		
		if (this.adSlot.equals("overlay") && this.overlayView != null && this.overlayView.getVisibility() == View.VISIBLE) {
			
			// position overlay
			this.overlayView.placeTo(this.adViewWidth, this.adViewHeight, this.currentAd.getResourceWidth(), this.currentAd.getResourceHeight(), this.config.getOverlayPosition());
			
			// center close button
			int nonLinearButtonX = (int) Math.round(this.adViewWidth / 2.0 + this.overlayView.getLayoutParams().width / 2.0 - this.nonLinearCloseButton.getDrawable().getIntrinsicHeight() / 2.0);
			// For a bottom overlay the button straddles the overlay's top edge. For a top overlay
			// it is placed half its height from the top.
			int nonLinearButtonY = this.adViewHeight - this.overlayView.getLayoutParams().height - (int) Math.round(this.nonLinearCloseButton.getDrawable().getIntrinsicHeight() / 2.0);
			if (this.config.getOverlayPosition().equals("top")) {
				nonLinearButtonY = (int) Math.round(this.nonLinearCloseButton.getDrawable().getIntrinsicHeight() / 2.0);
			}
			this.nonLinearCloseButton.placeTo(nonLinearButtonX, nonLinearButtonY);
			
		}
		
		// VPAID and display views use the same area reduction as the video when the menu is not an
		// overlay.
		if (this.currentAd.getLinearMenuPosition() != null && !this.currentAd.getLinearMenuPosition().equals("overlay")) {
			
			if (this.vpaidView != null && this.vpaidView.getVisibility() == View.VISIBLE) {
				this.vpaidView.placeTo(this.adViewWidth, this.adViewHeight - this.currentAd.getLinearMenuHeight(), offsetX, offsetY, this.adFullscreen);
			}
			if (this.displayAdView != null && this.displayAdView.getVisibility() == View.VISIBLE) {
				this.displayAdView.placeTo(this.adViewWidth, this.adViewHeight - this.currentAd.getLinearMenuHeight(), offsetX, offsetY, this.adFullscreen);
			}
		} else {

			if (this.vpaidView != null && this.vpaidView.getVisibility() == View.VISIBLE) {
				this.vpaidView.placeTo(this.adViewWidth, this.adViewHeight, offsetX, offsetY, this.adFullscreen);
			}
			if (this.displayAdView != null && this.displayAdView.getVisibility() == View.VISIBLE) {
				this.displayAdView.placeTo(this.adViewWidth, this.adViewHeight, offsetX, offsetY, this.adFullscreen);
			}
			
		}

		if (this.countdownView != null) {
			// place and align countdownView
			RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(this.adViewWidth, this.adViewHeight);
			this.countdownView.setLayoutParams(countdownParams);
		}

		if (this.sponsorView != null) {
			// place and align sponsorView
			RelativeLayout.LayoutParams sponsorParams = new RelativeLayout.LayoutParams(this.adViewWidth, this.adViewHeight);
			this.sponsorView.setLayoutParams(sponsorParams);
			this.sponsorView.placeTo(this.config.getSponsorBarPosition(), this.config.getSponsorBarAlign());
		}

		if (this.linearMenuView != null && this.linearMenuView.getVisibility() == View.VISIBLE) {
			// place linearMenuView
			this.linearMenuView.placeTo(adViewWidth, adViewHeight);
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.adViewWidth, this.adViewHeight);
		this.backgroundView.setLayoutParams(params);
		
	}
	
	/**
	 * Chnages the state of the view components.
	 * 
	 * @param pState
	 */
	public void setState(String pState) {
		this.state = pState;
		// The state is stored before any branch runs, so getState reports the requested state even
		// when no view can be shown.
		if (pState.equals("linear_play")) {
			// The ad type decides which view is built: VAST2 with a media file uses the video
			// view, VPAID/MRAID and display need a resource string, and anything else skips to the
			// next tag.
			if (this.currentAd.getAdType().equals("vast2") && this.currentAd.getMediaFile().length() > 0) {
				// VAST2 video ad
				
				if (this.nonLinearListener != null) {
					this.nonLinearListener.onSkipOverlay();
				}
				
				// update our ad view dimensions one more time
				this.updateDimensions();
				
				if (rListener != null) {
					rListener.hideControls();
				}
				
				// set event listener for displaying controls
				if (this.linearListener != null) {
					this.linearListener.onStartLinear();
				}
				
				int linearButtonX = this.adViewWidth - this.linearCloseButton.getDrawable().getIntrinsicHeight() - 5;
				int linearButtonY = 5;
				this.linearCloseButton.placeTo(linearButtonX, linearButtonY); // top right
				
				if (this.closeButtonListener != null) {
					this.closeButtonListener.onShowLinearCloseButton();
				}
				// raise close button to front
				this.adHolder.bringChildToFront(this.linearCloseButton);
				
				if (this.linearMenuListener != null && this.currentAd.getLinearMenu() != null) {
					this.linearMenuListener.onShowLinearMenu();
				}

			} else if ((this.currentAd.getAdType().equals("vpaid") || this.currentAd.getAdType().equals("mraid")) && this.currentAd.getResource().length() > 0) {
				// vpaid ad
				
				// update our ad view dimensions one more time
				this.updateDimensions();
				
				// create OISvpaidAdView
				vpaidView = new OISvpaidAdView(context);
				// The new view is sized before the listener receives it and before it is added
				// last to the holder, which puts it above every existing child.
				vpaidView.placeTo(this.adViewWidth, this.adViewHeight, 0, 0, this.adFullscreen);

				// hand the view to the listener class
				if (vpaidListener != null) {
					vpaidListener.onInitVpaid(vpaidView);
				}
				
				// add view at the end => raise view to front
				this.adHolder.addView(vpaidView);
				
			} else if (this.currentAd.getAdType().equals("display") && this.currentAd.getResource().length() > 0) {
				// display ad
				
				// update our ad view dimensions one more time
				this.updateDimensions();
				
				this.displayAdView = new OISdisplayAdView(context);
				this.displayAdView.placeTo(this.adViewWidth, this.adViewHeight, 0, 0, this.adFullscreen);
				
				if (displayAdListener != null) {
					displayAdListener.onInitDisplayAd(displayAdView);
				}
				// add view at the end => raise view to front
				this.adHolder.addView(this.displayAdView);
				
			} else {
				// no ad loaded
				this.setCurrentAd(this.adSlot);
			}
		} else if (pState.equals("idle")) {
			// reset vast data holder
			this.currentAd = new OISad();
			
			if (rListener != null) {
				rListener.showControls();
			}

			// stop linear
			if (this.linearListener != null) {
				this.linearListener.onStopLinear();
			}
			
			if (this.closeButtonListener != null) {
				this.closeButtonListener.onHideLinearCloseButton();
				this.closeButtonListener.onHideNonLinearCloseButton();
			}
			
		} else if (pState.equals("overlay_min")) {
			// An overlay takes its resource only from a VAST2 ad. VPAID, MRAID and display ads
			// reuse the linear handling.
			if (this.currentAd.getAdType().equals("vast2") && this.currentAd.getResource().length() > 0) {

				// update our ad view dimensions one more time
				this.updateDimensions();

				// create OISoverlayAdView
				this.overlayView = new OISoverlayAdView(context);
				this.overlayView.placeTo(this.adViewWidth, this.adViewHeight, this.currentAd.getResourceWidth(), this.currentAd.getResourceHeight(), this.config.getOverlayPosition());
				this.overlayView.show(this.currentAd.getResource(), this.currentAd.getResourceType());
				this.overlayView.setTouchListener(new OISoverlayAdView.TouchListener() {
					@Override
					public void onTouch() {
						handleNonLinearClick();
					}
				});
				
				// add view at the end => raise view to front
				this.adHolder.addView(this.overlayView);
				
				// Overlays fire only "start" here. Impression and creativeView are sent only for
				// linear ads in prepareLinear.
				this.currentAd.callTracker("start");
				
				// center close button
				int nonLinearButtonX = (int) Math.round(this.adViewWidth / 2.0 + this.overlayView.getLayoutParams().width / 2.0 - this.nonLinearCloseButton.getDrawable().getIntrinsicHeight() / 2.0);
				int nonLinearButtonY = this.adViewHeight - this.overlayView.getLayoutParams().height - (int) Math.round(this.nonLinearCloseButton.getDrawable().getIntrinsicHeight() / 2.0);
				if (this.config.getOverlayPosition().equals("top")) {
					nonLinearButtonY = (int) Math.round(this.nonLinearCloseButton.getDrawable().getIntrinsicHeight() / 2.0);
				}
				this.nonLinearCloseButton.placeTo(nonLinearButtonX, nonLinearButtonY);
				
				if (this.closeButtonListener != null) {
					this.closeButtonListener.onShowNonLinearCloseButton();
				}
				this.adHolder.bringChildToFront(this.nonLinearCloseButton);
				
			} else if ((this.currentAd.getAdType().equals("vpaid") || this.currentAd.getAdType().equals("mraid")) && this.currentAd.getResource().length() > 0) {
				// vpaid ad
				
				// update our ad view dimensions one more time
				this.updateDimensions();
				
				// create OISvpaidAdView
				vpaidView = new OISvpaidAdView(context);
				vpaidView.placeTo(this.adViewWidth, this.adViewHeight, 0, 0, this.adFullscreen);

				// hand the view to the listener class
				if (vpaidListener != null) {
					vpaidListener.onInitVpaid(vpaidView);
				}
				
				// add view at the end => raise view to front
				this.adHolder.addView(vpaidView);

			} else if (this.currentAd.getAdType().equals("display") && this.currentAd.getResource().length() > 0) {
				// display ad
				
				// update our ad view dimensions one more time
				this.updateDimensions();
				
				this.displayAdView = new OISdisplayAdView(context);
				this.displayAdView.placeTo(this.adViewWidth, this.adViewHeight, 0, 0, this.adFullscreen);
				
				if (displayAdListener != null) {
					displayAdListener.onInitDisplayAd(displayAdView);
				}
				// add view at the end => raise view to front
				this.adHolder.addView(this.displayAdView);
				
			}
		}
	}

	/**
	 * Click-throughs go first to the instream listener, then to the display-ad listener. The first
	 * one that returns true handles the click. Only when neither does is the user asked through a
	 * dialog.
	 */
	public void handleLinearClick() {
		if (this.currentAd.getClickThrough().length() > 0) {
			boolean clickThroughHandled = false;
			if (!clickThroughHandled && this.rListener != null && this.currentAd != null) {
				clickThroughHandled = this.rListener.handleClickThru(this.currentAd.getClickThrough());
			}
			if (!clickThroughHandled && this.darListener != null && this.currentAd != null) {
				clickThroughHandled = this.darListener.handleClickThru(this.currentAd.getClickThrough());
			}
			if (!clickThroughHandled) {
				OISdialogView dialog = new OISdialogView(this.config);
				dialog.setClickListener(new OISdialogView.OISdialogClickListener() {
					@Override
					public void onClick(boolean open) {
						if (open) {
							if (config.isOpenClickThruExternal()) {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(currentAd.getClickThrough()));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								OISmodel.getContext().startActivity(i);
							} else {
								webView = new OISwebView(context);
								if (config.getClickThruView() != null) {
									config.getClickThruView().addView(webView, 5000, 5000);
								} else {
									adHolder.addView(webView, 5000, 5000);
								}
								webView.setCloseListener(new OISwebView.CloseListener() {
									
									@Override
									public void onClose() {
										if (webView != null) {
											if (config.getClickThruView() != null) {
												config.getClickThruView().removeView(webView);
											} else {
												adHolder.removeView(webView);
											}
											webView.removeAllViews();
											webView.destroy();
											webView = null;
										}
										// Closing the in-app browser resumes the linear ad that
										// was paused when it opened.
										if (linearListener != null) {
											linearListener.onResumeLinear();
										}
									}
								});
								webView.touch(currentAd.getClickThrough());
							}

							// Click tracking and pausing happen only after the user accepts the
							// dialog. Declining does nothing.
							currentAd.callTracker("click");
							if (linearListener != null) {
								linearListener.onPauseLinear();
							}
						}
					}
				});
				dialog.show();
			}
		}
	}
	
	public void handleNonLinearClick() {
		if (this.currentAd.getClickThrough().length() > 0) {
			boolean clickThroughHandled = false;
			if (!clickThroughHandled && this.rListener != null && this.currentAd != null) {
				clickThroughHandled = this.rListener.handleClickThru(this.currentAd.getClickThrough());
			}
			if (!clickThroughHandled && this.darListener != null && this.currentAd != null) {
				clickThroughHandled = this.darListener.handleClickThru(this.currentAd.getClickThrough());
			}
			if (!clickThroughHandled) {
				// Content is paused before the click-through opens. Only closing the in-app web
				// view resumes it; opening an external app leaves the content paused.
				if (rListener != null) {
					rListener.pauseContent(true);
				}
				// open click-trough via WebView or an external application
				if (this.config.isOpenClickThruExternal()) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(this.currentAd.getClickThrough()));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					OISmodel.getContext().startActivity(i);
				} else {
					this.webView = new OISwebView(context);
					if (this.config.getClickThruView() != null) {
						this.config.getClickThruView().addView(this.webView, 5000, 5000);
					} else {
						this.adHolder.addView(this.webView, 5000, 5000);
					}
					this.webView.setCloseListener(new OISwebView.CloseListener() {
						
						@Override
						public void onClose() {
							if (webView != null) {
								if (config.getClickThruView() != null) {
									config.getClickThruView().removeView(webView);
								} else {
									adHolder.removeView(webView);
								}
								webView.removeAllViews();
								webView.destroy();
								webView = null;
							}
							if (rListener != null) {
								rListener.pauseContent(false);
							}
						}
					});
					webView.touch(this.currentAd.getClickThrough());
				}
				// After a non-linear click the click is tracked and the overlay is closed,
				// whichever way the URI was opened.
				this.currentAd.callTracker("click");
				if (this.nonLinearListener != null) {
					this.nonLinearListener.onCloseOverlay();
				}
			}
		}
	}
	
	/**
	 * Get the current OISmodel state.
	 *
	 * @return String
	 */
	public String getState() {
		return this.state;
	}
	
	/**
	 * Set the ad slot the OIS model is currently handling.
	 * 
	 * @param pAdSlot
	 */
	public void setCurrentAdSlot(String pAdSlot) {
		
		this.adSlot = pAdSlot;
		
		// A preroll starts a new session: the counters, content position and duration are cleared,
		// and the midrolls are set up again once the next duration arrives.
		if (this.adSlot.equals("preroll")) {
			
			this.resetAdCounter();
			this.contentPosition = 0;
			this.contentDuration = 0;
			
			// reset midroll initialization
			config.setMidrollInit(false);
			
			// close webView
			if (this.webView != null) {
				// Any web view still open from an earlier click-through is closed before the new
				// session starts.
				this.webView.close();
			}
			
			// set currentAd & adSlots from prerolls
			this.current = this.config.getPreroll();
		} else if (this.adSlot.equals("postroll")) {
			// set currentAd & adSlots from postrolls
			this.current = this.config.getPostroll();
		} else if (this.adSlot.equals("overlay")) {
			// set currentAd & adSlots from overlays
			this.current = this.config.getOverlay();
		}
		
		// load the first ad of the slot
		this.setCurrentAd(adSlot);
	}
	
	/**
	 * Check for NonLinearAds
	 */
	private void checkReminder() {
		// A reminder is kept only from a preroll ad and is shown later by the overlay slot.
		if (this.adSlot.equals("preroll") && this.currentAd.getReminder().length() > 0) {
			// Reminder
			this.reminder = this.currentAd.getReminder();
		}
	}
	
	/**
	 * Set the state after successful parsing.
	 */
	private void setStateAfterParsing() {
		// ad loaded
		if (this.adSlot.equals("overlay")) {
			// overlay
			setState("overlay_min");
		} else {
			// video
			if (this.config.isLinearAutostart()) {
				// start linear
				setState("linear_play");
			} else {
				// Without autostart the player is only told the ad is ready. startLinear has to be
				// called to play it.
				if (rListener != null) {
					rListener.linearPreparedToPlay();
				}
			}
		}
	}
	
	/**
	 * Set the state after a parsing error.
	 */
	private void setStateAfterParsingError() {
		// Even after a parse error the linear state is entered. Because the failed ad has no media
		// or resource, setState falls through to loading the next tag.
		if (this.adSlot.equals("overlay")) {
			setState("overlay_min");
		} else {
			setState("linear_play");
		}
	}
	
	/**
	 * Start the video if autostart is false.
	 */
	public void startLinear() {
		// This does nothing when autostart is on, because setStateAfterParsing has already started
		// playback.
		if (!this.config.isLinearAutostart()) {
			this.setState("linear_play");
		}
	}

	/**
	 * Pause the video.
	 */
	public void pauseLinear() {
		if (this.linearListener != null) {
			this.linearListener.onPauseLinear();
		}
	}

	/**
	 * Resume the video.
	 */
	public void resumeLinear() {
		if (this.linearListener != null) {
			this.linearListener.onResumeLinear();
		}
	}

	/**
	 * Set the current ad and the resource.
	 * 
	 * @param pAdSlot
	 */
	public void setCurrentAd(String pAdSlot) {
		// use maxAdSlots for ad counter
		boolean maxAdsPerSlotReached = false;
		// A limit of zero or less means no limit: the check passes only when the configured
		// maximum is positive. The overlay slot has no counter entry, so containsKey keeps it out
		// of this check.
		if (this.playedAds.containsKey(pAdSlot) && this.playedAds.get(pAdSlot).intValue() >= this.config.getMaxAdSlotsFor(pAdSlot) && this.config.getMaxAdSlotsFor(pAdSlot) > 0) {
			OISlog.i("max ads per slot reached");
			maxAdsPerSlotReached = true;
		}
		// The slot ends when the tag queue is empty, unless this is the overlay slot and a
		// reminder is still pending. It also ends once the per-slot limit is reached, even with
		// tags left. An empty queue for preroll, midroll or postroll always ends the slot,
		// whatever the reminder holds.
		if ((this.current.length <= 0 && (!pAdSlot.equals("overlay") || this.reminder.length() <= 0)) || maxAdsPerSlotReached) {
			// end of queue, no new tag found
			this.setState("idle");
			// When the slot ends, each slot resumes its own flow: preroll starts the content,
			// midroll unpauses it, postroll ends it. Overlays are started after preroll and
			// midroll and skipped after postroll.
			if (pAdSlot.equals("preroll")) {
				// prerolls ended; continue
				if (rListener != null) {
					rListener.proceedStart();
				}
				if (nonLinearListener != null) {
					nonLinearListener.onStartOverlay();
				}
			} else if (pAdSlot.equals("midroll")) {
				// start playing again
				if (rListener != null) {
					rListener.pauseContent(false);
					rListener.midrollIsActive(false);
				}
				if (nonLinearListener != null) {
					nonLinearListener.onStartOverlay();
				}
			} else if (pAdSlot.equals("postroll")) {
				// end
				if (nonLinearListener != null) {
					nonLinearListener.onSkipOverlay();
				}
				if (rListener != null) {
					rListener.proceedEnd();
				}
			}
			// The covering background is hidden once no further ad of this slot will play.
			this.backgroundView.setVisibility(View.INVISIBLE);
		} else {

			currentAd = new OISad();
			// The tracking listener is attached to each new ad, so it is set before parsing
			// starts.
			currentAd.setTrackingListener(this.tListener);
			currentAd.setParserListener(new OISvast2.ParserListener() {
				@Override
				public void onParseComplete() {
					if (rListener != null) {
						rListener.willShowAd();
					}
					if (darListener != null) {
						darListener.willShowAd();
					}
					checkReminder();
					setStateAfterParsing();
				}
				@Override
				public void onParseError() {
					if (rListener != null) {
						rListener.didFailLoad();
					}
					if (darListener != null) {
						darListener.didFailLoad();
					}
					setStateAfterParsingError();
				}
			});

			
			// A pending reminder is parsed before any queued overlay tag and is cleared at once,
			// so it is shown at most once.
			if (pAdSlot.equals("overlay") && this.reminder.length() > 0) {
				currentAd.parseFromString(this.reminder, "NonLinearAds");
				this.reminder = "";
			} else {
				// parse next ad
				currentAd.parseFromUri(this.current[0]);
				// remove first element of current tags
				String[] newArray = new String[this.current.length - 1];
				for (int i=1; i<this.current.length; i++) {
					newArray[i-1] = this.current[i];
				}
				this.current = newArray;
			}
		}
	}
	
	/**
	 * Set the current content duration.
	 * 
	 * @param pDuration
	 */
	public void setContentDuration(int pDuration) {
		// Content duration is stored in whole seconds, rounded: 90499 ms becomes 90 and 90500 ms
		// becomes 91. Midrolls are set up once per session with this value.
		this.contentDuration = (int) Math.round(pDuration / 1000.0);
		if (!config.isMidrollInit()) {
			// init midrolls
			config.initMidrolls(this.contentDuration);
		}
	}
	
	/**
	 * Set the current content position.
	 * 
	 * @param pPosition
	 */
	public void setContentPosition(int pPosition) {
		// The position is rounded to whole seconds, like the duration.
		this.contentPosition = (int) Math.round(pPosition / 1000.0);
	}

	public boolean isContentPaused() {
		return contentPaused;
	}

	public void setContentPaused(boolean contentPaused) {
		this.contentPaused = contentPaused;
	}

	/**
	 * Get the content position.
	 * 
	 * @return int
	 */
	public int getContentPosition() {
		// The position reads as 0 until both a positive position and a positive duration are
		// known.
		return (contentPosition > 0 && contentDuration > 0) ? contentPosition : 0;
	}
	
	/**
	 * Set the current midroll ad.
	 * 
	 * @param pAt
	 */
	public void setCurrentMidrollAt(int pAt) {
		// This only replaces the tag queue. The slot name stays unchanged, so it must be set to
		// "midroll" through setCurrentAdSlot for midroll pausing and counting to apply.
		this.current = this.config.getMidrollAt(pAt);
	}

	/**
	 * Gets the current ad.
	 * 
	 * @return OISad
	 */
	public OISad getCurrentAd() {
		return currentAd;
	}
	
	/**
	 * Gets the ad overlay.
	 * 
	 * @return OISoverlayAdView
	 */
	public OISoverlayAdView getOverlayView() {
		return overlayView;
	}
	
	/**
	 * Gets the display ad view.
	 * 
	 * @return OISdisplayAdView
	 */
	public OISdisplayAdView getDisplayAdView() {
		return displayAdView;
	}
	
	/**
	 * Gets the vpaid view.
	 * 
	 * @return OISvpaidAdView 
	 */
	public OISvpaidAdView getVpaidView() {
		return vpaidView;
	}

	/**
	 * Gets the linear close button.
	 * 
	 * @return OIScloseButtonView 
	 */
	public OIScloseButtonView getLinearCloseButton() {
		return this.linearCloseButton;
	}

	/**
	 * Gets the non-linear close button.
	 * 
	 * @return OIScloseButtonView 
	 */
	public OIScloseButtonView getNonLinearCloseButton() {
		return this.nonLinearCloseButton;
	}
	
	/**
	 * Gets the closeButtonListener.
	 * 
	 * @return CloseButtonListener
	 */
	public CloseButtonListener getCloseButtonListener() {
		return closeButtonListener;
	}
	
	/**
	 * Gets the linear video view.
	 * 
	 * @return OISlinearAdView
	 */
	public OISlinearAdView getAdView() {
		return adView;
	}
	
	/**
	 * Gets the linear image view.
	 * 
	 * @return OISlinearImageView
	 */
	public OISlinearImageView getImageView() {
		return imageView;
	}

	public OISwebView getWebView() {
		return webView;
	}

	/**
	 * Gets the countdown container.
	 * 
	 * @return OIScountdownView
	 */
	public OIScountdownView getCountdownView() {
		return countdownView;
	}

	/**
	 * Gets the sponsor container.
	 * 
	 * @return OISsponsorView
	 */
	public OISsponsorView getSponsorView() {
		return sponsorView;
	}
	
	/**
	 * Gets the linear menu container.
	 * 
	 * @return OISlinearMenuView
	 */
	public OISlinearMenuView getLinearMenuView() {
		return this.linearMenuView;
	}
	
	/**
	 * Gets the OIS configuration.
	 * 
	 * @return OISconfig
	 */
	public OISconfig getConfig() {
		return this.config;
	}	
	
	/**
	 * Get the current height of the ad view holder.
	 * 
	 * @return int
	 */
	public int getAdViewHeight() {
		return this.adViewHeight;
	}
	
	/**
	 * Get the current width of the ad view holder.
	 * 
	 * @return int
	 */
	public int getAdViewWidth() {
		return this.adViewWidth;
	}
	
	/**
	 * Gets the context
	 * 
	 * @return Context
	 */
	public static Context getContext() {
		return context;
	}
	
	/**
	 * Gets the deviceIdSource.
	 * 
	 * @return OISdeviceIdSource
	 */
	public static OIS.OISdeviceIdSource getDeviceIdSource() {
		// This is delegated to the static configuration, so it does not depend on any model
		// instance.
		return OISconfig.getDeviceIdSource();
	}

	/**
	 * Gets the linearImageTimer.
	 * 
	 * @return OIStimer
	 */
	public OIStimer getLinearImageTimer() {
		return this.linearImageTimer;
	}

	/**
	 * Gets the responseListener to get/set the data.
	 * 
	 * @return Controller.ResponseListener
	 */
	public OISinstreamController.ResponseListener getResponseListener() {
		return this.rListener;
	}
	
	/**
	 * Gets the current ad slot.
	 * 
	 * @return String
	 */
	public String getCurrentAdSlot() {
		return this.adSlot;
	}
	
	/** Gets the adFullscreen.
	 * 
	 * @return boolean adFullscreen
	 */
	public boolean getAdFullscreen() {
		return this.adFullscreen;
	}
	
	/**
	 * The listener interface for receiving linear events.
	 * The class that is interested in processing a linear event implements this interface, and the object created with that class is registered with a component using the component's setLinearListener method. 
	 * When the linear event occurs, that object's appropriate method is invoked.
	 */
	public interface LinearListener {
		
		/**
		 * On start linear.
		 */
		public void onStartLinear();
		
		/**
		 * On stop linear.
		 */
		public void onStopLinear();
		
		/**
		 * On pause linear.
		 */
		public void onPauseLinear();
		
		/**
		 * On resume linear.
		 */
		public void onResumeLinear();
		
	}
	
	/**
	 * The listener interface for receiving nonLinear events.
	 * The class that is interested in processing a nonLinear event implements this interface, and the object created with that class is registered with a component using the component's setNonLinearListener method. 
	 * When the nonLinear event occurs, that object's appropriate method is invoked.
	 */
	public interface NonLinearListener {
		
		/**
		 * On start overlay.
		 */
		public void onStartOverlay();
		
		/**
		 * On skip overlay.
		 */
		public void onSkipOverlay();
		
		/**
		 * On close overlay.
		 */
		public void onCloseOverlay();
		
	}
	
	/**
	 * The listener interface for receiving closeButton events.
	 * The class that is interested in processing a closeButton event implements this interface, and the object created with that class is registered with a component using the component's setCloseButtonListener method. 
	 * When the closeButton event occurs, that object's appropriate method is invoked.
	 */
	public interface CloseButtonListener {
		
		/**
		 * On show linear close button.
		 */
		public void onShowLinearCloseButton();
		
		/**
		 * On hide linear close button.
		 */
		public void onHideLinearCloseButton();
		
		/**
		 * On show non linear close button.
		 */
		public void onShowNonLinearCloseButton();
		
		/**
		 * On hide non linear close button.
		 */
		public void onHideNonLinearCloseButton();
		
	}
	
	/**
	 * The listener interface for receiving countdown events.
	 * The class that is interested in processing a countdown event implements this interface, and the object created with that class is registered with a component using the component's setCountdownListener method. 
	 * When the countdown event occurs, that object's appropriate method is invoked.
	 */
	public interface CountdownListener {
		
		/**
		 * On show countdown.
		 * 
		 * @param duration
		 * @param progress
		 * @param percentViewed
		 */
		public void onShowCountdown(int duration, int progress, int percentViewed);
		
		/**
		 * On hide countdown.
		 */
		public void onHideCountdown();
		
	}
	
	/**
	 * The listener interface for receiving sponsor events.
	 * The class that is interested in processing a sponsor event implements this interface, and the object created with that class is registered with a component using the component's setSponsorListener method. 
	 * When the sponsor event occurs, that object's appropriate method is invoked.
	 */
	public interface SponsorListener {
		
		/**
		 * On show sponsor bar.
		 */
		public void onShowSponsor();
		
		/**
		 * On hide sponsor bar.
		 */
		public void onHideSponsor();
		
	}
	
	/**
	 * The listener interface for receiving linear menu events.
	 * The class that is interested in processing a linear menu event implements this interface, and the object created with that class is registered with a component using the component's setLinearMenuListener method. 
	 * When the linear menu event occurs, that object's appropriate method is invoked.
	 */
	public interface LinearMenuListener {
		
		/**
		 * On show linearMenuView.
		 */
		public void onShowLinearMenu();
		
		/**
		 * On hide linearMenuView.
		 */
		public void onHideLinearMenu();
		
	}

	public interface VpaidListener {
		
		/**
		 * Initialize the vpaid view.
		 * 
		 * @param vpaidView
		 */
		public void onInitVpaid(OISvpaidAdView vpaidView);

		/**
		 * Skip ad.
		 */
		public void onSkipVpaid();

		/**
		 * Stop ad.
		 */
		public void onStopVpaid();
		
	}
	
	/**
	 * The listener interface for receiving vpaid events. The class that is
	 * interested in recieving vpaid Javascript interface callbacks implements
	 * this interface, and the object created with that class is registered with
	 * a component using the component's setVpaidInterfaceListener method.
	 * When the Vpaid Javascript event occurs, that object's appropriate method
	 * is invoked.
	 * 
	 * Methods starting with 'update' are used to update the java model.
	 */
	public interface VpaidInterfaceListener {

		/**
		 * ************************************
		 * VPAID API EVENT HANDLERS *
		 * ************************************
		 */

		/**
		 * Update the time remaining of the ad.
		 * 
		 * @param remainingTime
		 */
		public void updateAdRemainingTime(int remainingTime);

		/**
		 * Update the duration of the ad.
		 * 
		 * @param duration
		 */
		public void updateAdDuration(int duration);

		/**
		 * Update the height of the ad.
		 * 
		 * @param adHeight
		 */
		public void updateAdHeight(int adHeight);

		/**
		 * Update the width of the ad.
		 * 
		 * @param adWidth
		 */
		public void updateAdWidth(int adWidth);

		/**
		 * Update the expanded state of the ad.
		 * 
		 * @param isExpanded
		 */
		public void updateAdExpanded(boolean isExpanded);

		/**
		 * Update the linear state of the ad.
		 * 
		 * @param linear
		 */
		public void updateAdLinear(boolean linear);

		/**
		 * Update the skippable state of the ad.
		 * 
		 * @param skippableState
		 */
		public void updateAdSkippableState(boolean skippableState);

		/**
		 * Ad size changed event.
		 */
		public void onAdSizeChange();

		/**
		 * Ad loaded event.
		 */
		public void onAdLoaded();

		/**
		 * Ad started event.
		 */
		public void onStartAd();

		/**
		 * Ad paused event.
		 */
		public void onAdPaused();
		
		/**
		 * Ad skip event.
		 */
		public void onSkipAd();
		
		/**
		 * Ad stopped event.
		 */
		public void onStopAd();
		
		/**
		 * Ad video start event.
		 */
		public void onAdVideoStart();
		
		/**
		 * Ad video quartile 1 event.
		 */
		public void onAdVideoFirstQuartile();
		
		/**
		 * Ad video quartile 2 event.
		 */
		public void onAdVideoMidpoint();
		
		/**
		 * Ad video quartile 3 event.
		 */
		public void onAdVideoThirdQuartile();
		
		/**
		 * Ad video end event.
		 */
		public void onAdVideoComplete();
		
		/**
		 * Ad clicked thru triggered.
		 */
		public void onAdClickThru(String url, String id, boolean playerHandles);
		
		/**
		 * Ad interaction event happend.
		 */
		public void onAdInteraction(String id);
		
		/**
		 * Ad user accepts invitation.
		 */
		public void onAdUserAcceptInvitation();
		
		/**
		 * Ad user minimize invitation.
		 */
		public void onAdUserMinimize();
		
		/**
		 * Ad user close invitation.
		 */
		public void onAdUserClose();
		
		/**
		 * Ad playing event.
		 */
		public void onAdPlaying();
		
		/**
		 * Ad impression happend.
		 */
		public void onAdImpression();
		
		/**
		 * Ad video duration changed.
		 */
		public void onAdDurationChange();
		
		/**
		 * Ad skippable state changed.
		 */
		public void onAdSkippableStateChange();
		
		/**
		 * Ad remaining time changed.
		 */
		public void onAdRemainingTimeChange();
		
		/**
		 * Ad fired log.
		 */
		public void onAdLog(String message);
		
		/**
		 * Ad force new content video to play.
		 */
		public void setContentVidPlay();
		
		/**
		 * Ad force new content video to pause.
		 */
		public void setContentVidPause();
		
		/**
		 * Ad linear state changed
		 */
		public void onAdLinearChange();
		
		/**
		 * Ad expanded state changed.
		 */
		public void onAdExpandedChange();
		
		/**
		 * Ad error ocurred.
		 */
		public void onAdError(String message);
		
		/**
		 * Volume changed fired.
		 */
		public void onAdVolumeChange();
		
	}
	
	/**
	 * The listener interface for receiving displayAd events.
	 * The class that is interested in processing a displayAd event implements this interface, and the object created with that class is registered with a component using the component's setDisplayAdListener method. 
	 * When the displayAd event occurs, that object's appropriate method is invoked.
	 */
	public interface DisplayAdListener {
		
		/**
		 * On show display ad.
		 * 
		 * @param displayAdView
		 */
		public void onInitDisplayAd(OISdisplayAdView displayAdView);
		
		/**
		 * On hide display ad.
		 */
		public void onHideDisplayAd();
		
	}
	
}
