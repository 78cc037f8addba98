/*
 * Keeps link loads inside the WebView and tells an optional ClientListener each time a page
 * finishes loading.
 */
package com.peltevel.android.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OISwebViewClient extends WebViewClient {
	
	public interface ClientListener{
		public void onFinish();
	}
	
	private ClientListener cListener;
	
	public void setClientListener(ClientListener listener){
		cListener = listener;
	}
	
	@Override
	public void onPageFinished(WebView view, String url){
		super.onPageFinished(view, url);
		// Runs after the base handling; with no listener set, finished loads are ignored.
		if(cListener!=null) cListener.onFinish();
	}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// Returning false lets the WebView load the link itself.
    	return false;
    }
}
