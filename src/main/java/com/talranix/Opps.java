package com.talranix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Pantalla "no hay eventos" para la eleccion hecha.
 */
public class Opps extends Activity {

	/*
	 * Accion de ir hacia atras
	 */
	public void anterior(View view){
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.opps);
	}
}
