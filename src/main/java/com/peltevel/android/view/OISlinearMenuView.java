/*
 * A RelativeLayout holding nine horizontal LinearLayout groups, arranged as a 3x3 grid of icon
 * anchors (top, middle and bottom by left, center and right). Callers add icon views to the public
 * groups, then call placeTo with the holder size. placeTo sizes this layout and sets each group's
 * margins from that group's current width and height. reset throws away every group with its
 * contents and builds fresh empty ones, which stay at default placement until the next placeTo.
 * The layout starts invisible, and nothing in this class shows it.
 */
package com.peltevel.android.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class OISlinearMenuView extends RelativeLayout {		
	
	//-------------------------------------------------------------
	// объекты
	//-------------------------------------------------------------
	
	private Context context;
	
	//-------------------------------------------------------------
	// группы иконок
	//-------------------------------------------------------------
	
	public LinearLayout topLeft;
	public LinearLayout middleLeft;
	public LinearLayout bottomLeft;
	public LinearLayout topCenter;
	public LinearLayout middleCenter;
	public LinearLayout bottomCenter;
	public LinearLayout topRight;
	public LinearLayout middleRight;
	public LinearLayout bottomRight;
	
	//-------------------------------------------------------------
	// параметры размера
	//-------------------------------------------------------------
	
	private int holderWidth;
	private int holderHeight;
	
	//-------------------------------------------------------------
	// конструктор
	//-------------------------------------------------------------

	public OISlinearMenuView(Context context) {
		super(context);
		
		this.context = context;
		
		this.holderWidth = 0;
		this.holderHeight = 0;
		
		this.setVisibility(View.INVISIBLE);
		// Must run before any placeTo, because placeIconGroups uses every group field.
		addIconGroups();
	}
	
	//-------------------------------------------------------------
  	// новая позиция
  	//-------------------------------------------------------------
  	
  	public void placeTo(int holderWidth, int holderHeight) {
  		// Sizes of zero or less are ignored, and the previous size and layout stay in place.
  		if (holderWidth > 0 && holderHeight > 0) {
  			this.holderWidth = holderWidth;
  			this.holderHeight = holderHeight;
  			
  			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(holderWidth, holderHeight);
  			p.leftMargin = 0;
  			p.topMargin = 0;
  			// Fills the parent from its top-left corner.
  			setLayoutParams(p);
  			placeIconGroups();
  		}
  	}
  	
  	//-------------------------------------------------------------
  	// добавление групп иконок
  	//-------------------------------------------------------------
  	
  	private void addIconGroups() {
  		// With default params, every group starts at the top-left corner until it is placed.
  		topLeft = new LinearLayout(context);
  		topLeft.setOrientation(LinearLayout.HORIZONTAL);
  		addView(topLeft);
  		middleLeft = new LinearLayout(context);
  		middleLeft.setOrientation(LinearLayout.HORIZONTAL);
  		addView(middleLeft);
  		bottomLeft = new LinearLayout(context);
  		bottomLeft.setOrientation(LinearLayout.HORIZONTAL);
  		addView(bottomLeft);
  		topCenter = new LinearLayout(context);
  		topCenter.setOrientation(LinearLayout.HORIZONTAL);
  		addView(topCenter);
  		middleCenter = new LinearLayout(context);
  		middleCenter.setOrientation(LinearLayout.HORIZONTAL);
  		addView(middleCenter);
  		bottomCenter = new LinearLayout(context);
  		bottomCenter.setOrientation(LinearLayout.HORIZONTAL);
  		addView(bottomCenter);
  		topRight = new LinearLayout(context);
  		topRight.setOrientation(LinearLayout.HORIZONTAL);
  		addView(topRight);
  		middleRight = new LinearLayout(context);
  		middleRight.setOrientation(LinearLayout.HORIZONTAL);
  		addView(middleRight);
  		bottomRight = new LinearLayout(context);
  		bottomRight.setOrientation(LinearLayout.HORIZONTAL);
  		addView(bottomRight);
  	}
  	
  	//-------------------------------------------------------------
  	// позиционирование групп иконок
  	//-------------------------------------------------------------
  	
  	private void placeIconGroups() {
  		// Margins use getWidth and getHeight from the last layout pass. A group not yet laid out
  		// counts as 0 by 0 and is positioned by its top-left corner; calling placeTo again after
  		// layout uses the real sizes.
  		RelativeLayout.LayoutParams topLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		topLeftParams.leftMargin = 0;
  		topLeftParams.topMargin = 0;
  		topLeft.setLayoutParams(topLeftParams);
  		
  		RelativeLayout.LayoutParams middleLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		middleLeftParams.leftMargin = 0;
  		// Vertical centring: a holder height of 720 and a group height of 60 give round(660/2.0) =
  		// 330.
  		middleLeftParams.topMargin = (int) Math.round((this.holderHeight - middleLeft.getHeight()) / 2.0);
  		middleLeft.setLayoutParams(middleLeftParams);
  		
  		RelativeLayout.LayoutParams bottomLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		bottomLeftParams.leftMargin = 0;
  		// Puts the group's bottom edge on the holder's bottom edge; a group taller than the holder
  		// gets a negative margin.
  		bottomLeftParams.topMargin = this.holderHeight - bottomLeft.getHeight();
  		bottomLeft.setLayoutParams(bottomLeftParams);
  		
  		RelativeLayout.LayoutParams topCenterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		// Horizontal centring: a holder width of 1280 and a group width of 200 give
  		// round(1080/2.0) = 540. An odd difference makes a .5, which rounds up.
  		topCenterParams.leftMargin = (int) Math.round((this.holderWidth - topCenter.getWidth()) / 2.0);
  		topCenterParams.topMargin = 0;
  		topCenter.setLayoutParams(topCenterParams);
  		
  		RelativeLayout.LayoutParams middleCenterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		middleCenterParams.leftMargin = (int) Math.round((this.holderWidth - middleCenter.getWidth()) / 2.0);
  		middleCenterParams.topMargin = (int) Math.round((this.holderHeight - middleCenter.getHeight()) / 2.0);
  		middleCenter.setLayoutParams(middleCenterParams);
  		
  		RelativeLayout.LayoutParams bottomCenterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		bottomCenterParams.leftMargin = (int) Math.round((this.holderWidth - bottomCenter.getWidth()) / 2.0);
  		bottomCenterParams.topMargin = this.holderHeight - bottomCenter.getHeight();
  		bottomCenter.setLayoutParams(bottomCenterParams);
  		
  		RelativeLayout.LayoutParams topRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		// Puts the group's right edge on the holder's right edge.
  		topRightParams.leftMargin = this.holderWidth - topRight.getWidth();
  		topRightParams.topMargin = 0;
  		topRight.setLayoutParams(topRightParams);
  		
  		RelativeLayout.LayoutParams middleRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		middleRightParams.leftMargin = this.holderWidth - middleRight.getWidth();
  		middleRightParams.topMargin = (int) Math.round((this.holderHeight - middleRight.getHeight()) / 2.0);
  		middleRight.setLayoutParams(middleRightParams);
  		
  		RelativeLayout.LayoutParams bottomRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		bottomRightParams.leftMargin = this.holderWidth - bottomRight.getWidth();
  		bottomRightParams.topMargin = this.holderHeight - bottomRight.getHeight();
  		bottomRight.setLayoutParams(bottomRightParams);
  	}
  	
  	//-------------------------------------------------------------
  	// очистка иконки
  	//-------------------------------------------------------------
  	
  	public void reset() {
  		// Removes the groups and everything in them, then rebuilds empty groups without
  		// positioning them.
  		removeAllViews();
  		addIconGroups();
  	}

}
