/*
 * A transparent, JavaScript-enabled WebView that shows one linear icon, held as an SClinearIcon
 * set through setIcon. It sits at an absolute position given by setDimensions. It reports
 * finger-up taps together with that icon, and passes the web client's finish event on to a
 * FinishListener. Pop-up windows, zoom and caching are off, and page console output goes to the
 * debug log.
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

import com.peltevel.android.model.OISvast2;
import com.peltevel.android.utils.OISlog;

public class OISlinearIconView extends WebView {
	
	//-------------------------------------------------------------
	// объекты
	//-------------------------------------------------------------
	
	private OISvast2.SClinearIcon icon;
	private OISvpaidWebViewClient client;
	
	//-------------------------------------------------------------
	// конструктор
	//-------------------------------------------------------------
	
	public OISlinearIconView(Context context) {
		super(context);
		init();
		addListener();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {		
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setBackgroundColor(Color.TRANSPARENT);
		// Scale 100 shows the page at its own size instead of the WebView's default scaling.
		setInitialScale(100);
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
		// The client's finish callback is forwarded to fListener. That field is read when the
		// event arrives, so setFinishListener can be called after construction.
		client.setClientListener(new OISvpaidWebViewClient.ClientListener() {
			@Override
			public void onFinish() {
				if (fListener != null) {
					fListener.onFinish();
				}
			}
		});
		
		setWebChromeClient(new WebChromeClient() {
		    public boolean onConsoleMessage(ConsoleMessage cm) {
		    	// Returning true marks the console message as handled.
		    	OISlog.d("imageIcon JS Console: " + cm.message());
		        return true;
		    }
		 });
		
		setWebViewClient(client);
	}
	
	//-------------------------------------------------------------
	// установка сегмента
	//-------------------------------------------------------------
	
	public void setIcon(OISvast2.SClinearIcon icon) {
		// This is the icon handed to the touch listener; it is null until this method is called.
		this.icon = icon;
	}
	
	//-------------------------------------------------------------
	// листенеры
	//-------------------------------------------------------------

	public interface FinishListener {
		public void onFinish();
	}
	
	private FinishListener fListener;
	
	public interface TouchListener {
		public void onTouch(OISvast2.SClinearIcon icon);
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
	    				// Passes the icon current at tap time, so a later setIcon changes what the
	    				// listener receives.
	    				tListener.onTouch(icon);
	    			}
	    		}
	            // Every touch is consumed, so links and scrolling inside the page get no touches.
	            return true;
	        }
		});
	}
	
	//-------------------------------------------------------------
	// установка размера
	//-------------------------------------------------------------
	
	public void setDimensions(int holderX, int holderY, int holderWidth, int holderHeight) {
		// holderX and holderY become the left and top margins; the params apply only under a
		// RelativeLayout parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(holderWidth, holderHeight);
		params.leftMargin = holderX;
		params.topMargin = holderY;
		setLayoutParams(params);
	}
	
	//-------------------------------------------------------------
	// установка листенеров
	//-------------------------------------------------------------
	
	public void setTouchListener(TouchListener listener) {
		this.tListener = listener;
	}
	
	public void setFinishListener(FinishListener listener) {
		this.fListener = listener;
	}
	
}
