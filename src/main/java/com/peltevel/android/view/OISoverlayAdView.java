/*
 * A hidden WebView for overlay ads. It loads a creative from a string tagged as StaticResource,
 * HTMLResource or IFrameResource, fits it into a strip at the bottom or top of the display, and
 * reports finger-up taps. show chooses how to load the data and makes the view visible, while
 * placeTo scales the content to fit. The two are independent and can be called in either order.
 * Key presses are swallowed, and every touch is consumed.
 */
package com.peltevel.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.peltevel.android.utils.OIShttp;

import java.net.URI;

public class OISoverlayAdView extends WebView {
	
	//-------------------------------------------------------------
	// объекты
	//-------------------------------------------------------------	
		
	private OISwebViewClient client;
	
	//-------------------------------------------------------------
	// конструктор
	//-------------------------------------------------------------
	
	public OISoverlayAdView(Context context) {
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
		// With overview mode and wide viewport off, the page is laid out at the view's own width
		// rather than a desktop-like viewport.
		settings.setLoadWithOverviewMode(false);
		settings.setUseWideViewPort(false);
		
		client = new OISwebViewClient();
		
		setWebViewClient(client);
		setClickable(true);
		// Starts hidden until show gets through loading.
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
		// Consumes every key event while this view has focus.
		return true;
	}

    private TouchListener tListener;
	
    public void setTouchListener(TouchListener listener) {
		this.tListener = listener;
	}
	
	//-------------------------------------------------------------
	// загрузка новых данных
	//-------------------------------------------------------------
	
	public void show(String data, String type) {
		// A StaticResource whose data does not parse as a URI is treated as script text and
		// wrapped in a page that runs it.
		if (type.equals("StaticResource")) {
			try {
				new URI(data);
			} catch (Exception e) {
				type = "HTMLResource";
				data = "<html><head></head><body><script type='text/javascript'>" + data + "</script></body></html>";
			} 
		}
		
		try {
			if (type.equals("StaticResource")) {
				// The image is stretched to 100% of the view in both directions, and its URL first
				// passes through OIShttp.setPlaceholder.
				final String tmp = "<html><body style=\"margin:0px; padding:0px;\"><img src=\"" + OIShttp.setPlaceholder(data) + "\"  style=\"width:100%; height:100%;\"></body></html>";
				// Loads with an empty base URL and an empty history URL.
				loadDataWithBaseURL("", tmp, "text/html", "utf-8", "");
			} else if (type.equals("HTMLResource")) {
			    loadDataWithBaseURL("", data, "text/html", "utf-8", "");
			} else if (type.equals("IFrameResource")) {
				// IFrameResource data is loaded directly as a URL. Any other type string loads
				// nothing but still reaches the visible step below.
				loadUrl(OIShttp.setPlaceholder(data));
			}
		} catch (Exception e) {
			// A failed load leaves the view hidden.
			setVisibility(View.GONE);
			return;
		}
		
		setVisibility(View.VISIBLE);
	}
  	
  	//-------------------------------------------------------------
  	// позиционирование
  	//-------------------------------------------------------------
  	
  	public void placeTo(int displayWidth, int displayHeight, int contentWidth, int contentHeight, String position) {
  		int maxWidth = displayWidth;
		// The strip may take the full display width and at most a fifth of the display height.
		int maxHeight = (int) Math.round(displayHeight / 5.0);

		double ratioY = (double) maxHeight / contentHeight;
		double ratioX = (double) maxWidth / contentWidth;
		// Taking the smaller ratio keeps the content within both limits with its aspect ratio
		// intact. Example: display 1080x1920 and content 320x50 give maxHeight 384, ratioY 7.68
		// and ratioX 3.375, so the scale is 3.375 and the size is 1080x169.
		if (ratioY < ratioX) {
			ratioX = ratioY;
		}
			  
		int width = (int) Math.round(contentWidth * ratioX);
		int height = (int) Math.round(contentHeight * ratioX);
  			
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = (int) Math.round((displayWidth - width) / 2.0);
		// Bottom-aligned by default; in the example above the top margin is 1920-169 = 1751. Only
		// the exact string "top" moves the strip to the top.
		params.topMargin = displayHeight - height;
		if (position.equals("top")) {
			params.topMargin = 0;
		}
		
		setLayoutParams(params);
  	}
  	
  	//-------------------------------------------------------------
  	// клик
  	//-------------------------------------------------------------
  	
  	@Override
  	public boolean onTouchEvent(MotionEvent ev) {
    	// Only the finger-up action reaches the listener.
    	if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (tListener != null) {
				tListener.onTouch();
			}
		}
    	// Consumes the touch instead of passing it to WebView, so the page itself receives no
    	// touches.
    	return true;
    }
	
}
