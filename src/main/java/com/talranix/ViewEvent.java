package com.talranix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * Muestra en su web view la direccion "url" recibida: la pagina del evento o el streaming de una tele.
 */
public class ViewEvent extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewevent);

		WebView webView = (WebView) findViewById(R.id.webView1);
		// getExtras() is null when the intent carries no extras, so every caller must put "url".
		webView.loadUrl(getIntent().getExtras().getString("url"));//$NON-NLS-1$
	}
}
