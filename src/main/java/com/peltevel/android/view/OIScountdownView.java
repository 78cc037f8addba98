package com.peltevel.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the remaining seconds of a linear ad in the bottom right corner of the ad area, which the
 * model gives it as its size. It starts hidden.
 */
public class OIScountdownView extends TextView {

	public OIScountdownView(Context context) {
		super(context);
		// The view covers the whole ad area, so this gravity puts the digits in its bottom right
		// corner.
		setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		setPadding(8, 8, 8, 8);
		setTextColor(Color.WHITE);
		// The shadow keeps the digits readable on a light video.
		setShadowLayer(2, 1, 1, Color.BLACK);
		setVisibility(View.INVISIBLE);
	}

	public void setSeconds(int seconds) {
		setText(String.valueOf(seconds));
	}

}
