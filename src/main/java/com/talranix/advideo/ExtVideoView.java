/*
 * A VideoView whose measured size is whatever setDimensions last set, not what the video or the
 * parent layout asks for, and which reports playback events to one StateListener. start and pause
 * call the superclass first and then notify the listener. Completion is reported through a
 * MediaPlayer completion listener that setStateListener installs.
 */
package com.talranix.advideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class ExtVideoView extends VideoView {

    public interface StateListener{
    	void onPlay();
        void onPause();
        void onFinish();
    }

    private StateListener sListener;

    private int mForceHeight = 0;
    private int mForceWidth = 0;

    public ExtVideoView(Context context) {
        super(context);
    }

    public ExtVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStateListener(StateListener listener)
    {
    	this.sListener = listener;
    	// Registering here replaces any completion listener set earlier on this view. The callback
    	// re-reads sListener, so it sees a listener swapped in later, and does nothing if none is
    	// set.
    	this.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(sListener!=null){
					sListener.onFinish();
				}
			}
		});
    }

    public void setDimensions(int w, int h) {
        this.mForceHeight = h;
        this.mForceWidth = w;
    }

    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. Before setDimensions is called, the view measures as 0 by
        // 0 and shows nothing.
        setMeasuredDimension(mForceWidth, mForceHeight);
    }

    public void pause() {
        super.pause();
        if(sListener != null)
            sListener.onPause();
    }

    public void start() {
        super.start();
        if(sListener != null)
            sListener.onPlay();
    }
}
