/*
 * A hidden, transparent WebView for display ads. It runs JavaScript, forbids pop-up windows, zoom
 * and caching, sends page console output to the debug log, and swallows key presses. Callers size
 * it with placeTo, and close wipes its content and hides it again. Nothing in this class makes it
 * visible.
 */
package com.peltevel.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.peltevel.android.utils.OISlog;

public class OISdisplayAdView extends WebView {
	
	//-------------------------------------------------------------
	// объекты
	//-------------------------------------------------------------	
		
	private OISdisplayWebViewClient client;
	
	//-------------------------------------------------------------
	// конструктор
	//-------------------------------------------------------------
	
	public OISdisplayAdView(Context context) {
		super(context);
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setBackgroundColor(Color.TRANSPARENT);
		setPadding(0, 0, 0, 0);
		setId(222);
		
		final WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.setSupportMultipleWindows(false);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setLoadsImagesAutomatically(true);
		// With no cache, each load fetches from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		
		setWebChromeClient(new WebChromeClient() {
		    public boolean onConsoleMessage(ConsoleMessage cm) {
		    	// Page console output goes to the debug log; returning true marks the message as
		    	// handled.
		    	OISlog.d("displayAd JS Console: " + cm.message());
		        return true;
		    }
		 });
		
		client = new OISdisplayWebViewClient();
		setWebViewClient(client);
		setClickable(true);
		// Starts hidden, and close relies on this state to know there is nothing to clear yet.
		setVisibility(View.GONE);
	}
	
	//-------------------------------------------------------------
	// листенеры
	//-------------------------------------------------------------
	
	public interface TouchListener {
		public void onTouch();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key event, so keys such as Back are not passed on while this view holds
		// focus.
		return true;
	}
    
    //-------------------------------------------------------------
  	// позиционирование
  	//-------------------------------------------------------------
    
  	public void placeTo(int displayWidth, int displayHeight, int offsetX, int offsetY, boolean fullscreen) {
			// Width and height take the display area size. The left margin stays 0, and only
			// offsetY moves the view down from the parent's top. The params apply only under a
			// RelativeLayout parent.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			params.leftMargin = 0;
			params.topMargin = offsetY;
			setLayoutParams(params);
  	}
	
	//-------------------------------------------------------------
  	// закрытие
  	//-------------------------------------------------------------
  	
  	public void close() {
  		// Skips the cleanup when the view is already hidden, so repeated calls do nothing extra.
  		if (this.getVisibility() != View.GONE) {
  			clearView();
  			// true also deletes cached files on disk.
  			clearCache(true);
  			clearHistory();
  			clearFocus();
  			setVisibility(View.GONE);
  		}
  	}
	
}
