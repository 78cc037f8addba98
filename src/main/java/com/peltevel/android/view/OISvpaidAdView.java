/*
 * Hosts an ad page in a transparent WebView with no scroll bars that starts hidden, with
 * JavaScript on and caching off, and logs the page's console output. load turns the given string
 * into a URL through OIShttp.setPlaceholder, loads it and shows the view; if that throws, the view
 * is hidden and destroyed instead. The attached client's finish callback sets initComplete. Only
 * after that does placeTo pass size and view mode to the page script; earlier calls just store the
 * size and layout. close wipes page state and hides the view.
 */
package com.peltevel.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.peltevel.android.utils.OIShttp;
import com.peltevel.android.utils.OISlog;

public class OISvpaidAdView extends WebView {

	/**
	 * Last size given to placeTo, sent to the page in the resize call.
	 */
	private int displayWidth;
	private int displayHeight;
	private OISvpaidWebViewClient client;
	/**
	 * Set only by the client's finish callback; gates the JavaScript resize in placeTo.
	 */
	private boolean initComplete = false;
	
	/**
	 * View mode last sent to the page; stays "normal" until placeTo runs after initComplete.
	 */
	String viewMode = "normal";
	
	public OISvpaidAdView(Context context){
		super(context);
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init(){
		
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		
		setBackgroundColor(Color.TRANSPARENT);
		setPadding(0, 0, 0, 0);
		
		setId(222);
		
		final WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		
		webSettings.setLoadsImagesAutomatically(true);
		// The cache is never used, so each load goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		
		// This listener is the only path that sets initComplete.
		client = new OISvpaidWebViewClient();
		client.setClientListener(new OISvpaidWebViewClient.ClientListener() {
			
			@Override
			public void onFinish() {			
				onLoadFinish();
			}
		});
		
		setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				// Console lines go to the SDK log; returning true marks each message as handled.
				OISlog.d("JS Console ("+cm.lineNumber()+"): "+cm.message());
		        return true;
			   }
			});
		
		setWebViewClient(client);
		
		setClickable(true);
		
		setVisibility(GONE);
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {	
		// Consumes every key, the back key included, so no key leaves this view.
		return true;
	} 
	
	public void load(String data){
		try {
			loadUrl(OIShttp.setPlaceholder(data));
			setVisibility(VISIBLE);
		} catch (Exception e) {
			setVisibility(GONE);
			// A destroyed WebView cannot load again, so a new instance is needed after a failed
			// load.
			destroy();
		}
	}
	
	public void placeTo(int width, int height, int x, int y, boolean fullscreen){
		this.displayWidth = width;
		this.displayHeight = height;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);		
		params.leftMargin = 0;
		params.topMargin = y;		
    	setLayoutParams(params);
    	
    	// For example, placeTo(640, 360, x, y, true) after the page finished runs resizeAd(640,
    	// 360, "fullscreen") in the page.
    	if(initComplete){
    		viewMode = (fullscreen)?"fullscreen":"normal";
    		loadUrl( "javascript:SCvpaidInstance.resizeAd(" + String.valueOf(displayWidth) + ", " + String.valueOf(displayHeight) + ", \""+viewMode+"\");" );
    	}   	
	}
	
	public void close(){
		// Hidden views are skipped, so repeated close calls do nothing.
		if(getVisibility()!= GONE){
			clearView();
			clearCache(true);
			clearHistory();
			clearFocus();
			setVisibility(GONE);
		}
	}
	
	private void onLoadFinish(){
		initComplete = true;
	}
	
	public interface TouchListener {
		public void onTouch();
	}
	
}
