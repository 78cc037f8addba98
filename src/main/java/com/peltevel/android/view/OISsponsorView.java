package com.peltevel.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The sponsor bar: marks a linear ad as advertisement on an edge of the ad area, which the model
 * gives it as its size. It starts hidden.
 */
public class OISsponsorView extends TextView {

	public OISsponsorView(Context context) {
		super(context);
		setText("Advertisement");
		setPadding(8, 8, 8, 8);
		setTextColor(Color.WHITE);
		setShadowLayer(2, 1, 1, Color.BLACK);
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Puts the bar on an edge of the ad area.
	 * 
	 * @param position "top" or "bottom"
	 * @param align "left", "center" or "right"
	 */
	public void placeTo(String position, String align) {
		// Any position other than "top" goes to the bottom, and any align other than "center" or
		// "right" goes to the left. A null argument throws.
		int gravity = position.equals("top") ? Gravity.TOP : Gravity.BOTTOM;
		if (align.equals("center")) {
			gravity |= Gravity.CENTER_HORIZONTAL;
		} else if (align.equals("right")) {
			gravity |= Gravity.RIGHT;
		} else {
			gravity |= Gravity.LEFT;
		}
		setGravity(gravity);
	}

}
