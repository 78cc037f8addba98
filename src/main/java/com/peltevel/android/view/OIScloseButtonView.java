package com.peltevel.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Close button of an ad: a round dark button with a white cross, drawn in code. It starts hidden;
 * its controller shows it.
 */
public class OIScloseButtonView extends ImageView {

	/** Side of the button in pixels. */
	private static final int SIZE = 40;

	public OIScloseButtonView(Context context) {
		super(context);
		// The model places the button by the drawable's intrinsic size, so it is a bitmap.
		setImageDrawable(new BitmapDrawable(getResources(), drawCross()));
		setClickable(true);
		setVisibility(View.INVISIBLE);
	}

	private Bitmap drawCross() {
		// ARGB_8888 keeps an alpha channel, so the corners outside the disc stay transparent.
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Alpha 0xAA (170 of 255) makes the dark disc translucent, so the ad shows through.
		paint.setColor(0xAA000000);
		canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(SIZE / 10f);
		// The cross runs from 30% to 70% of the side, which is 12 to 28 px on the 40 px bitmap,
		// with a 4 px stroke.
		float a = SIZE * 0.3f;
		float b = SIZE * 0.7f;
		canvas.drawLine(a, a, b, b, paint);
		canvas.drawLine(a, b, b, a, paint);
		return bitmap;
	}

	/**
	 * Places the button's top left corner at x, y of the ad holder.
	 */
	public void placeTo(int x, int y) {
		// WRAP_CONTENT sizes the view to the 40 px bitmap. The margins place it only when the
		// parent is a RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = x;
		params.topMargin = y;
		setLayoutParams(params);
	}

}
