/*
 * Browser view that starts hidden: touch loads a URL, shows the view and takes focus so key events
 * arrive here. The back key steps back through history while enough pages exist. Any other key, or
 * back without that history, runs close. close wipes page state, hides the view and notifies the
 * optional CloseListener.
 */
package com.peltevel.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class OISwebView extends WebView {
	
	public interface CloseListener{
		public void onClose();
	}

	private CloseListener cListener;
	
	public OISwebView(Context context){
		super(context);
		init();
	} 
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init(){
		
		final WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(true);
		
		setWebViewClient(new OISwebViewClient());
		
		setClickable(true);
		
		setVisibility(GONE);
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {		
		// canGoBackOrForward(-2) needs two earlier pages, so back on the second page closes
		// instead of returning to the first.
		if(keyCode == KeyEvent.KEYCODE_BACK && canGoBackOrForward(-2)) {
			goBack();
			return true;
		}
		close();
		return true;
	} 
	
	public void close(){
		clearView();
		clearCache(true);
		clearHistory();
		clearFocus();
		setVisibility(GONE);
		if(cListener!=null) cListener.onClose();
	}
	
	public void setCloseListener(CloseListener listener){
		cListener = listener;
	}
	
	public void touch(String URL){
		loadUrl(URL);
		setVisibility(VISIBLE);
		requestFocus();
	}
	
}
