/*
 * Builds the icon menu of the current linear ad when the model asks to show it and clears it on
 * hide. Each icon gets a view, placed either in one of nine anchored slots of the menu view by its
 * xPos and yPos, or, in overlay mode, at numeric pixel offsets. Whenever an icon view finishes
 * loading, the menu is re-placed, and for top or bottom menus the tallest slot in that row is
 * stored as the ad's menu height before the model's dimensions are set again. Touching an icon
 * fires its click tracker, then opens its link or shares through a matching installed app.
 */
package com.peltevel.android.controller;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltevel.android.model.OISmodel;
import com.peltevel.android.model.OISvast2;
import com.peltevel.android.utils.OIShttp;
import com.peltevel.android.view.OISlinearIconView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OISlinearMenuController {
	/**
	 * Holds the icon list of the last shown menu; assigned only in showLinearMenu.
	 */
	private ArrayList<OISvast2.SClinearIcon> icons;
	private OISmodel model;
	
	public OISlinearMenuController(OISmodel ois_model) {
		model = ois_model;
	
		model.setLinearMenuListener(new OISmodel.LinearMenuListener() {
			public void onShowLinearMenu() {
				showLinearMenu();
			}

			public void onHideLinearMenu() {
				hideLinearMenu();
			}
		});
	}
	
	private void showLinearMenu() {
		// Nothing is shown when the ad's menu list is null or empty.
		if(model.getCurrentAd().getLinearMenu() != null && model.getCurrentAd().getLinearMenu().size() > 0) {
			int x, y;
			icons = model.getCurrentAd().getLinearMenu();
			model.getLinearMenuView().setVisibility(View.VISIBLE);
			
			for(OISvast2.SClinearIcon icon: icons) {
				// Each call creates new views for every icon in the list.
				final OISlinearIconView iconView = new OISlinearIconView(OISmodel.getContext());
				iconView.setDimensions(0, 0, icon.width, icon.height);
				iconView.setIcon(icon);
				iconView.setVisibility(View.VISIBLE);
				
				// For a menu position other than "overlay", such as "top" or "bottom", the icon's
				// own yPos is overwritten with that position, so every icon lands in that row;
				// this changes the icon object held by the ad.
				if(!model.getCurrentAd().getLinearMenuPosition().equals("overlay")) {
					icon.yPos = model.getCurrentAd().getLinearMenuPosition();
				}
				
				// Only these nine xPos and yPos pairs map to slots; any other pair falls through
				// to the overlay branch, which acts only in overlay mode, so elsewhere such an
				// icon gets no parent.
				if(icon.xPos.equals("left") && icon.yPos.equals("top")) {
					model.getLinearMenuView().topLeft.addView(iconView);
				} else if(icon.xPos.equals("left") && icon.yPos.equals("middle")) {
					model.getLinearMenuView().middleLeft.addView(iconView);
				} else if(icon.xPos.equals("left") && icon.yPos.equals("bottom")) {
					model.getLinearMenuView().bottomLeft.addView(iconView);
				} else if(icon.xPos.equals("center") && icon.yPos.equals("top")) {
					model.getLinearMenuView().topCenter.addView(iconView);
				} else if(icon.xPos.equals("center") && icon.yPos.equals("middle")) {
					model.getLinearMenuView().middleCenter.addView(iconView);
				} else if(icon.xPos.equals("center") && icon.yPos.equals("bottom")) {
					model.getLinearMenuView().bottomCenter.addView(iconView);
				} else if(icon.xPos.equals("right") && icon.yPos.equals("top")) {
					model.getLinearMenuView().topRight.addView(iconView);
				} else if(icon.xPos.equals("right") && icon.yPos.equals("middle")) {
					model.getLinearMenuView().middleRight.addView(iconView);
				} else if(icon.xPos.equals("right") && icon.yPos.equals("bottom")) {
					model.getLinearMenuView().bottomRight.addView(iconView);
				} else if(model.getCurrentAd().getLinearMenuPosition().equals("overlay")) {
					try {
						// A non-numeric coordinate throws before addView, and the empty catch
						// drops that icon.
						x = Integer.parseInt(icon.xPos);
						y = Integer.parseInt(icon.yPos);
						model.getLinearMenuView().addView(iconView);
						
						// negative coordinates are measured from the right / bottom edge
						if(x < 0) {
							// Example: x = -10 with an ad view 640 wide and an icon 50 wide gives
							// 580, so the icon's right edge sits 10 pixels from the view's right
							// edge.
							x = x + model.getAdViewWidth() - icon.width;
						}
						if(y < 0) {
							y = y + model.getAdViewHeight() - icon.height;
						}
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				        params.leftMargin = x;
				        params.topMargin = y;	
				        iconView.setLayoutParams(params);
					} catch(NumberFormatException e) { }
				}
				
				iconView.setFinishListener(new OISlinearIconView.FinishListener() {
					public void onFinish() {
						// This runs once per icon when it finishes loading, so the menu is
						// re-placed and its height recomputed after each icon arrives.
						model.getLinearMenuView().placeTo(model.getAdViewWidth(),model.getAdViewHeight());
						int lHeight = 0;
						
						// lHeight becomes the tallest of the three slots in the menu's row;
						// overlay menus leave it at 0.
						if(model.getCurrentAd().getLinearMenuPosition().equals("top")) {							
							if(model.getLinearMenuView().topLeft.getHeight() > lHeight) {
								lHeight = model.getLinearMenuView().topLeft.getHeight();
							}
							if(model.getLinearMenuView().topCenter.getHeight() > lHeight) {
								lHeight = model.getLinearMenuView().topCenter.getHeight();
							}
							if(model.getLinearMenuView().topRight.getHeight() > lHeight) { 
								lHeight = model.getLinearMenuView().topRight.getHeight();
							}
						}
						
						if(model.getCurrentAd().getLinearMenuPosition().equals("bottom")) {
							if(model.getLinearMenuView().bottomLeft.getHeight() > lHeight) { 
								lHeight = model.getLinearMenuView().bottomLeft.getHeight();
							}
							if(model.getLinearMenuView().bottomCenter.getHeight() > lHeight) { 
								lHeight = model.getLinearMenuView().bottomCenter.getHeight();
							}
							if(model.getLinearMenuView().bottomRight.getHeight() > lHeight) { 
								lHeight = model.getLinearMenuView().bottomRight.getHeight();
							}
						}
						
						// Only a positive height is stored, so a row with no measured height keeps
						// the ad's previous value.
						if(lHeight > 0) {
							model.getCurrentAd().setLinearMenuHeight(lHeight);
						}
						
						// setDimensions comes after the height update, so it runs with the new
						// menu height already stored on the ad.
						model.setDimensions(model.getAdViewWidth(), model.getAdViewHeight());
					}
		        });
				
				iconView.setTouchListener(new OISlinearIconView.TouchListener() {
					public void onTouch(OISvast2.SClinearIcon icon) {
						// The tracker request is sent before any link is opened or share started.
						if(icon.clickTrack.length() > 0) {
							OIShttp httpClient = new OIShttp();
							httpClient.get(icon.clickTrack);
						}
						
						// A plain link opens only when no social network is set; for Twitter the
						// string "twit" is what installed apps are matched against.
						if(icon.socialNetwork.length() == 0 && icon.click.length() > 0) {
							Intent in = new Intent(Intent.ACTION_VIEW);
							in.setData(Uri.parse(icon.click));
					        OISmodel.getContext().startActivity(in); 
						} else if(icon.socialNetwork.equals("twitter")) {
							share("twit", icon.socialMessage, icon.socialURL, icon.socialImage);
						} else if(icon.socialNetwork.equals("facebook")) {
							share("facebook", icon.socialMessage, icon.socialURL, icon.socialImage);
						}
					}
		        });
				
				iconView.loadUrl(icon.resource);
			}
		}
	}
	
	private void share(String app, String message, String url, String image) {
		// Lists every activity that accepts plain-text ACTION_SEND and keeps one targeted intent
		// for each whose package or activity name, lowercased, contains the app string.
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = OISmodel.getContext().getPackageManager().queryIntentActivities(share, 0);
		
		if(!resInfo.isEmpty()){
	        for(ResolveInfo info : resInfo){
	            Intent targetedShare = new Intent(Intent.ACTION_SEND);
	            targetedShare.setType("text/plain");
	            if(info.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(app) ||
	               info.activityInfo.name.toLowerCase(Locale.getDefault()).contains(app)) {
	            	// Facebook receives the URL as its text; any other network receives the
	            	// message.
	            	String msg = app.equals("facebook") ? url : message;
	                targetedShare.putExtra(Intent.EXTRA_TEXT, msg.trim() );
	                targetedShare.setPackage(info.activityInfo.packageName);
	                targetedShareIntents.add(targetedShare);
	            }
	        }
	        
	        // no installed app matches the requested network
	        if(targetedShareIntents.isEmpty()) {
	        	return;
	        }
	                
	        // The first match becomes the chooser's main target and the rest are offered as
	        // initial intents: three matches give one main target plus two extras.
	        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share");
	        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
	        OISmodel.getContext().startActivity(chooserIntent);
		}
	}
	
	private void hideLinearMenu() {
		model.getLinearMenuView().setVisibility(View.INVISIBLE);
		model.getLinearMenuView().reset();
		// The menu height goes back to 0, clearing any value set by the icon finish listener.
		model.getCurrentAd().setLinearMenuHeight(0);
	}
	
	/**
	 * PUBLIC ACTIONS
	 */

	/**
	 * Hide the linear menu
	 */
	public void skip() {
		hideLinearMenu();
	}
	
	public void fireClickThruTracker() {
		// Fires the current ad's "click" tracker through the ad itself, unlike icon touches, which
		// request their own clickTrack URL.
		model.getCurrentAd().callTracker("click");
	}
}
