/*
 * A VideoView that lays the video out inside a holder rectangle according to a DisplayMode, and
 * reports taps and playback events to listeners. Callers give the holder size and offsets through
 * setDimensions, and the source size through setMediaDimensions. onMeasure combines these into the
 * measured size and into left and top margins on the view's RelativeLayout params. Until all four
 * sizes are positive, the view measures to the bare holder size. start, pause and completion each
 * notify the StateListener after the player acts.
 */
package com.peltevel.android.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class OISlinearAdView extends VideoView {
	
	//-------------------------------------------------------------
	// тип вывода
	//-------------------------------------------------------------
	
	public enum DisplayMode {
		/**
		 * ORIGINAL_UNSCALED keeps the media size. ORIGINAL_SCALED fits the media inside the
		 * holder, keeps its aspect ratio and centres it. SCALED_NOASPECT stretches it to fill the
		 * holder.
		 */
		ORIGINAL_UNSCALED, ORIGINAL_SCALED, SCALED_NOASPECT;
	}
	
	//-------------------------------------------------------------
	// элементы
	//-------------------------------------------------------------
	
	private int addOffsetX = 0;
	private int addOffsetY = 0;
	
	/**
	 * Holder and media sizes all start at 0, which keeps onMeasure in its fallback branch.
	 */
	private int holderWidth = 0;
	private int holderHeight = 0;
	private int mediaWidth = 0;
	private int mediaHeight = 0;
	
	/**
	 * When false, setDimensions ignores every call and keeps the last holder size and offsets.
	 */
	private boolean resizeable = true;
	private DisplayMode screenMode = DisplayMode.ORIGINAL_SCALED;
	
	//-------------------------------------------------------------
	// объекты
	//-------------------------------------------------------------
	
	public OISlinearAdView(Context context) {
		super(context);
		init();
		addListener();
	}
	
	private void init() {
		// Runs while resizeable is still true, so it applies a 0 by 0 holder and a zero-size
		// surface.
		setDimensions(0,0,0,0);
		setClickable(true);
		bringToFront();
		// Invisible rather than gone, so the view still takes part in layout.
		setVisibility(View.INVISIBLE);
		setId(111);
	}
	
	//-------------------------------------------------------------
	// листенеры
	//-------------------------------------------------------------
	
	public interface TouchListener {
		public void onTouch();
	}
	
	private TouchListener tListener;
	
	public interface StateListener {
		public void onFinish();
		public void onPlay();
		public void onPause();
	}
	
	private StateListener sListener;
	
	//-------------------------------------------------------------
	// установка листенера
	//-------------------------------------------------------------
	
	public void setTouchListener(TouchListener listener) {
		this.tListener = listener;
	}
	
	public void setStateListener(StateListener listener) {
		this.sListener = listener;
	}
	
	//-------------------------------------------------------------
	// добавление листенера
	//-------------------------------------------------------------
	
	private void addListener() {
		setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	        	// Only the finger-up action reaches the listener. Returning true consumes every
	        	// touch, so no other click handler sees it.
	        	if (event.getAction() == MotionEvent.ACTION_UP) {
	    			if (tListener != null) {
	    				tListener.onTouch();
	    			}
	    		}
	            return true;
	        }
	    });
		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if (sListener != null) {
					// Fires when playback reaches the end of the media.
					sListener.onFinish();
				}
			}
		});
	}
	
	//-------------------------------------------------------------
	// возможность изменения размеров
	//-------------------------------------------------------------
	
	public boolean isResizeable() {
		return resizeable;
	}

	public void setResizeable(boolean resizeable) {
		this.resizeable = resizeable;
	}

	//-------------------------------------------------------------
  	// установка размера
  	//-------------------------------------------------------------
  	
	public void setDimensions(int holderWidth, int holderHeight, int offsetX, int offsetY) {
		if (this.resizeable) {
			this.holderWidth = holderWidth;
			this.holderHeight = holderHeight;
			
			this.addOffsetX = offsetX;
			this.addOffsetY = offsetY;
			
			
			// Fixes the surface buffer to the holder size; requestLayout then runs onMeasure again
			// with the new values.
			getHolder().setFixedSize(holderWidth, holderHeight);
			requestLayout();
			invalidate();
		}		
	}
	
	//-------------------------------------------------------------
  	// размеры медиа
  	//-------------------------------------------------------------
	
	public void setMediaDimensions(int mediaWidth, int mediaHeight) {
		this.mediaWidth = mediaWidth;
		// Only stored here; the sizes take effect at the next measure pass.
		this.mediaHeight = mediaHeight;
	}
	
	//-------------------------------------------------------------
	// замер елемента
	//-------------------------------------------------------------
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A zero in any size also prevents division by zero in the aspect ratios below.
		if (this.holderWidth > 0 && this.holderHeight > 0 && this.mediaWidth > 0 && this.mediaHeight > 0) {
			
			// 1 by 1 remains only if screenMode matches no branch, such as when it is null.
			int width = 1;
			int height = 1;
			
			int offsetX = 0;
			int offsetY = 0;
			
			// пропорциональное изменение
			if (screenMode == DisplayMode.ORIGINAL_SCALED) {
				double planeAspectRatio = (double)this.holderWidth/this.holderHeight;
				double mediaAspectRatio = (double)this.mediaWidth/this.mediaHeight;
				// Media narrower than the holder fills the height and is centred horizontally.
				// Example: holder 1280x720 (1.78) and media 640x480 (1.33) give width =
				// round(640/480*720) = 960, height 720, and offsetX = (1280-960)/2 = 160.
				if (mediaAspectRatio < planeAspectRatio) {
					width = (int)Math.round((double)this.mediaWidth/this.mediaHeight*this.holderHeight);
					height = this.holderHeight;
					offsetX = (this.holderWidth - width) / 2;
				} else {
					// Media as wide as the holder or wider fills the width and is centred
					// vertically. Example: holder 1280x720 and media 1920x800 give height =
					// round(800/1920*1280) = 533, and offsetY = (720-533)/2 = 93 by integer
					// division.
					width = this.holderWidth;
					height = (int)Math.round((double)this.mediaHeight/this.mediaWidth*this.holderWidth);
					offsetY = (this.holderHeight - height) / 2;
				}
			}
			
			// непропорциональное растяжение 
			else if (screenMode == DisplayMode.SCALED_NOASPECT) {
				width = this.holderWidth;
				height = this.holderHeight;
			}
			
			// оригинальные размеры
			else if (screenMode == DisplayMode.ORIGINAL_UNSCALED) {
				width = this.mediaWidth;
				height = this.mediaHeight;
			}
			
			// The cast requires the view to already carry RelativeLayout params.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
			params.leftMargin = this.addOffsetX + offsetX;
			params.topMargin = this.addOffsetY + offsetY;
			setLayoutParams(params);
			
			setMeasuredDimension(width, height);// устанавливаем ширину и высоту контроллера
		} else {
			// Fallback branch, which includes the initial 0 by 0 state.
			setMeasuredDimension(this.holderWidth, this.holderHeight);
		}
	}
	
	//-------------------------------------------------------------
  	// стиль вывода
  	//-------------------------------------------------------------
  	
  	public void setScreenMode(DisplayMode mode) {
  		// Takes effect at the next measure pass; nothing here requests one.
  		this.screenMode = mode;
  	}
	
	//-------------------------------------------------------------
  	// пауза плеера
  	//-------------------------------------------------------------
  	
  	@Override
  	public void pause() {
  		super.pause();
  		if (sListener != null) {
  			// The listener is notified after the player has paused.
  			sListener.onPause();
  		}
  	}
  	
  	//-------------------------------------------------------------
  	// начало воспроизведения плеера
  	//-------------------------------------------------------------
	
  	@Override
  	public void start() {
  		super.start();
  		if (sListener != null) {
  			// The listener is notified after playback has started.
  			sListener.onPlay();
  		}
	}
	
}
