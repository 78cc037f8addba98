/*
 * A transparent, JavaScript-enabled WebView for a linear image ad. Once loading finishes, it asks
 * the loaded page to scale itself. Taps are consumed and forwarded to a TouchListener on
 * finger-up. setDimensions places the view with a left margin of 0 at a vertical offset. Pop-up
 * windows, zoom and caching are off, and console output goes to the debug log.
 */
package com.peltevel.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.peltevel.android.utils.OISlog;

public class OISlinearImageView extends WebView {
	
	//-------------------------------------------------------------
	// элементы
	//-------------------------------------------------------------
	
	private boolean resizeable = true;
	
	//-------------------------------------------------------------
	// объекты
	//-------------------------------------------------------------
	
	private OISvpaidWebViewClient client;
	
	//-------------------------------------------------------------
	// конструктор
	//-------------------------------------------------------------
	
	public OISlinearImageView(Context context) {
		super(context);
		init();
		addListener();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {		
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setBackgroundColor(Color.TRANSPARENT);
		setPadding(0, 0, 0, 0);
		setId(333);
		
		final WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.setSupportMultipleWindows(false);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		
		client = new OISvpaidWebViewClient();
		client.setClientListener(new OISvpaidWebViewClient.ClientListener() {
			@Override
			public void onFinish() {
				// Fires when the web client reports that the page has finished.
				onLoadFinish();
			}
		});
		
		setWebChromeClient(new WebChromeClient() {
		    public boolean onConsoleMessage(ConsoleMessage cm) {
		    	OISlog.d("imageAd JS Console: " + cm.message());
		        return true;
		    }
		 });
		
		setWebViewClient(client);
	}
	
	//-------------------------------------------------------------
	// загрузка совершена
	//-------------------------------------------------------------
	
	private void onLoadFinish() {
		// Calls scaleAd(), a function the loaded page is expected to define.
		loadUrl("javascript:scaleAd();");
	}
	
	//-------------------------------------------------------------
	// листенеры
	//-------------------------------------------------------------

	public interface TouchListener {
		public void onTouch();
	}
	
	private TouchListener tListener;

	//-------------------------------------------------------------
	// добавление листенера
	//-------------------------------------------------------------
	
	private void addListener() {
		setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
	        	if (event.getAction() == MotionEvent.ACTION_UP) {
	    			if (tListener != null) {
	    				tListener.onTouch();
	    			}
	    		}
	            // Consumes all touches, so the page itself never sees them.
	            return true;
	        }
		});
	}
	
	//-------------------------------------------------------------
	// установка размера
	//-------------------------------------------------------------
	
	public void setDimensions(int holderWidth, int holderHeight, int offsetX, int offsetY) {
		if (this.resizeable) {
			// Uses the holder size. The left margin is fixed at 0, and only offsetY shifts the
			// view down.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(holderWidth, holderHeight);
			params.leftMargin = 0;
			params.topMargin = offsetY;
			setLayoutParams(params);	
		}
	}
	
	//-------------------------------------------------------------
	// установка листенеров
	//-------------------------------------------------------------
	
	public void setTouchListener(TouchListener listener) {
		this.tListener = listener;
	}
	
}
