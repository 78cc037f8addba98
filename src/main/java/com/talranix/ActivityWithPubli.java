/*
 * Base activity that keeps the ResManager lists across recreation and runs a video ad flow.
 * onCreate copies saved lists back into ResManager, and onSaveInstanceState writes them under the
 * same keys. loadPubliSmartclip wires the video view, seek bar and time labels, then builds the
 * instream controller with a preroll and signals that content is about to start. The controller's
 * callbacks swap the window and video containers, drive the seek bar and size the player from
 * values that updateDisplay recomputes on focus and configuration changes. saltarVideoClick needs
 * loadPubliSmartclip to have run first.
 */
package com.talranix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peltevel.android.OIS;
import com.peltevel.android.controller.OISinstreamController;
import com.talranix.advideo.ExtVideoView;
import com.talranix.vo.Constantes;
import com.talranix.vo.Deporte;
import com.talranix.vo.Evento;
import com.talranix.vo.Tv;

import java.util.ArrayList;

public class ActivityWithPubli extends Activity{
	
	protected static Handler mHandler = new Handler();
	/**
	 * Passed as the linear close button delay in initSDK.
	 */
	int retraso = 5;

	/**
	 * Both containers are set from outside; the ad callbacks swap their visibility only when both
	 * are non-null.
	 */
	public RelativeLayout contenedorVideo;
	public RelativeLayout contenedorVentana;
	private RelativeLayout videoHolder;
	
	private OISinstreamController instreamSDK;
	private ExtVideoView videoView;
	private TextView dur;
	private TextView pos;
	private SeekBar seekBar;
	/**
	 * Orientation as last measured by updateDisplay; chooses between full display size and preview
	 * size in the ad callbacks.
	 */
	private int orientation;
	private int displayWidth;
	private int displayHeight;
	/**
	 * Width-filling preview size used in portrait, computed in updateDisplay.
	 */
	private int previewWidth;
	private int previewHeight;
	
	protected final Context cont = this;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			// Lists are restored before super.onCreate; an absent key only logs a warning and
			// leaves that ResManager list as it was.
			if(savedInstanceState!=null){
				ArrayList <Deporte> deportes_bundle;
				ArrayList <Evento> eventos_bundle;
				ArrayList <Tv> tvs_bundle;
				ArrayList <String> string_bundle;
				
				deportes_bundle = savedInstanceState.getParcelableArrayList("deportes");
				
				if(deportes_bundle!=null){
					ResManager.setDeportes(deportes_bundle);
				}
				else{
					Log.w("onCreate", "lista de deportes es null");
				}
				
				tvs_bundle = savedInstanceState.getParcelableArrayList("tvs");
				
				if(tvs_bundle!=null){
					ResManager.setTvs(tvs_bundle);
				}
				else{
					Log.w("onCreate", "lista de tvs es null");
				}
				
				string_bundle = savedInstanceState.getStringArrayList("deportesGuardados");
				
				if(string_bundle!=null){
					ResManager.setDeportesGuardados(string_bundle);
				}
				else{
					Log.w("onCreate", "lista de deportesGuardados es null");
				}
				
				string_bundle = savedInstanceState.getStringArrayList("tvGuardados");
				
				if(string_bundle!=null){
					ResManager.setTvGuardados(string_bundle);
				}
				else{
					Log.w("onCreate", "lista de tvGuardados es null");
				}
				
				eventos_bundle = savedInstanceState.getParcelableArrayList("eventos");
				
				if(eventos_bundle!=null){
					ResManager.setEventos(eventos_bundle);
				}
				else{
					Log.w("onCreate", "lista de eventos es null");
				}
				
			}
			else{
				Log.d("onCreate", "savedInstanceState es null");
			}
			super.onCreate(savedInstanceState);
		}
		catch(Exception e){
			e.printStackTrace();
		}		
	}

	@Override
	public void onResume(){
			super.onResume();
	}
	
	@Override
	public void onPause(){
			super.onPause();
	}
	
	protected void onSaveInstanceState (Bundle outState) {
	    // The casts require ResManager to hold ArrayList instances, or a ClassCastException is
	    // thrown; keys must match those read in onCreate.
	    outState.putParcelableArrayList("deportes", (ArrayList<? extends Parcelable>) ResManager.getDeportes());
	    outState.putParcelableArrayList("tvs", (ArrayList<? extends Parcelable>) ResManager.getTvs());
	    outState.putStringArrayList("deportesGuardados", (ArrayList<String>) ResManager.getDeportesGuardados());
	    outState.putStringArrayList("tvGuardados", (ArrayList<String>) ResManager.getTvGuardados());
	    outState.putParcelableArrayList("eventos", (ArrayList<? extends Parcelable>) ResManager.getEventos());
	    
	    super.onSaveInstanceState(outState);
	}
	
	protected void loadPubli()
	{
		ImageView publi = (ImageView) findViewById(R.id.banneryipo);
		
		// The banner animates and becomes clickable only when an ad service is set; otherwise it
		// is left untouched.
		if (ResManager.getPubli().id != Constantes.PUBLI_SERVICEID_NONE)
		{
			Animation animFade2 = AnimationUtils.loadAnimation(this, R.anim.show_banner);
			publi.startAnimation(animFade2);		
	
			publi.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View arg0)
				{
					Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.banner-home.example"));
					// ACTION_VIEW hands the banner link to whatever app handles web links.
					startActivity(intent1);
				}
			});			
		}		
	}
	
	public void loadPubliSmartclip(){
		// Definimos el VideoView que mostraremos en el Activity.
		videoView = (ExtVideoView)findViewById(R.id.videoView);
		
		// Elementos para mostrar el progreso y progreso del video definido en el VideoView.
		dur = (TextView)findViewById(R.id.duration);
		pos = (TextView)findViewById(R.id.position);
		seekBar = (SeekBar)findViewById(R.id.seekBar);
		// Stays disabled until the SDK calls showControls.
		seekBar.setEnabled(false);
		
		setListener(); // Listener para el VideoView.
   	  	initSDK(); // Inicializamos el InstreamSDK.
   	  	
   	  	// Avisamos al SDK de que el contenido va a empezar.
		instreamSDK.onBeforeContent();
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Sizes depend on the real window, so they are recomputed when focus arrives and on each
		// configuration change; both do nothing until loadPubliSmartclip has set the video view.
		updateDisplay();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateDisplay();
	}
	
	private void initSDK(){
		videoHolder = (RelativeLayout)findViewById(R.id.videoHolder);
		
		// The controller renders its ads inside videoHolder.
		instreamSDK = new OIS(this).instreamController(videoHolder);
		// With autostart off, linear ads wait for linearPreparedToPlay to call startLinearAd.
		instreamSDK.config().setLinearAutostart(false);
		instreamSDK.config().setLinearCloseButtonDelay(retraso);
		
		instreamSDK.setResponseListener(new OISinstreamController.ResponseListener(){
			
			@Override
			public void proceedStart() {
				// Shows the window container and hides the video one, the reverse of
				// linearPreparedToPlay.
				if(contenedorVentana!=null && contenedorVideo!=null){
					contenedorVentana.setVisibility(View.VISIBLE);
					contenedorVideo.setVisibility(View.GONE);
				}
			}
	
			@Override
			public void proceedEnd() {
			}

			@Override
			public void updateProgress(int durationTime, int positionTime,
					int bufferPercent) {
				// Actualización de progreso para la barra de video.
				seekBar.setEnabled(false);
				seekBar.setMax(durationTime);
				seekBar.setProgress(positionTime);
				dur.setText(millisToMMSS(durationTime));
				pos.setText(millisToMMSS(positionTime));
				// Integer arithmetic: duration 95000 ms at 50% gives 95000/100*50 = 47500.
				int b = durationTime/100*bufferPercent;
				seekBar.setSecondaryProgress(b);
			}

			@Override
			public void showControls() {
				seekBar.setEnabled(true);
			}

			@Override
			public void hideControls() {
				seekBar.setEnabled(false);
			}

			@Override
			public void pauseContent(boolean pause) {
				// Pausamos o proseguimos el video contenido según el valor de la variable boleana pause.
				if (pause){
					videoView.pause();
				} else {
					videoView.start();
				}
			}

			@Override
			public void midrollIsActive(boolean active) {
				// Si el midroll está activo. La variable boleana active nos indica esto.
				
				if (active){ 
					videoView.setDimensions(1,1); // Dado que el contenido principal no se ve, lo minimizamos.
					videoView.getHolder().setFixedSize(1, 1); // Minimizamos el tamaño.
				} else {
					// Restores the size chosen by the last updateDisplay.
					if(orientation == Configuration.ORIENTATION_LANDSCAPE){
						videoView.setDimensions(displayWidth, displayHeight);
						videoView.getHolder().setFixedSize(displayWidth, displayHeight);
					} else{
						videoView.setDimensions(previewWidth, previewHeight);
						videoView.getHolder().setFixedSize(previewWidth, previewHeight);
					}
				}
			}

			@Override
			public int[] updateDimensions(int wish_width, int wish_height) {
				// Actualizamos las dimensiones del player. Regresamos las dimensiones actuales.
				int[] dim;
				// The wished size is ignored; the answer depends only on the stored orientation
				// and sizes, which stay zero until updateDisplay runs with a video view.
				if(orientation == Configuration.ORIENTATION_LANDSCAPE){ // Si estamos en modo Landscape.
					dim = new int[]{displayWidth, displayHeight};
				} else {
					dim = new int[]{previewWidth, previewHeight};
				}
				return dim;
			}

			@Override
			public void linearPreparedToPlay() {
				// Instream está preparado para reproducir los anuncios Linear.
				if(contenedorVentana!=null && contenedorVideo!=null){
					contenedorVentana.setVisibility(View.GONE);
					contenedorVideo.setVisibility(View.VISIBLE);
				}
				// Needed because linear autostart is turned off above.
				instreamSDK.startLinearAd();
			}

			@Override
			public boolean handleClickThru(String URL) {
				// Devolvemos false: el SDK maneja los clicks thru de Linears.
				return false;
			}

			@Override
			public void didFailLoad() {
				// Si falla la carga, saltamos los anuncios.
				saltarVideoClick();
			}

			@Override
			public void willShowAd() {
			}
			
		});
	   	// Registers the preroll source last, after the config and listener are in place.
	   	instreamSDK.config().addPreroll(Constantes.URL_SMARTCLIP);
	}

	private void updateDisplay(){
		// Runs only once loadPubliSmartclip has set videoView; instreamSDK can still be null,
		// hence the check below.
		if(videoView!=null){
			Display display = getWindowManager().getDefaultDisplay(); 
			displayWidth = display.getWidth();
			displayHeight = display.getHeight();
			previewWidth = displayWidth;
			// Width divided by the height-to-width ratio: a 720x1280 portrait display gives 720 /
			// 1.778 = 405, so a 720x405 strip.
			previewHeight = (int)(previewWidth / ((double)displayHeight/displayWidth));
			
			if(display.getHeight() >= display.getWidth()){ // if it's in portrait mode, fit the video to width
				orientation = Configuration.ORIENTATION_PORTRAIT;
				videoView.setDimensions(previewWidth, previewHeight);
				videoView.getHolder().setFixedSize(previewWidth, previewHeight);
			} else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
				videoView.setDimensions(displayWidth, displayHeight);
				videoView.getHolder().setFixedSize(displayWidth, displayHeight);
			}
			ViewGroup.LayoutParams param = seekBar.getLayoutParams();
			// The seek bar gets the width left after both time labels minus 40; at 720 wide with
			// 60-wide labels that is 560.
			param.width = displayWidth - pos.getWidth() - dur.getWidth() - 40;
			// Lets the controller lay out its ad view again for the new size.
			if(instreamSDK!=null) instreamSDK.resize();
		}
	}
	
	private void setListener(){
		
		videoView.setStateListener(new ExtVideoView.StateListener() {
			
			@Override
			public void onPause() {
			}
			
			@Override
			public void onPlay() {
			}
			
			@Override
			public void onFinish() {
				// Resets the seek bar when content playback ends.
				seekBar.setProgress(0);
				seekBar.setMax(0);
				seekBar.setSecondaryProgress(0);
				seekBar.setEnabled(false);
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
	    	
	    	private Runnable onEvery250ms = new Runnable() {
	    		@Override
	    		public void run() {
	    			if(seekBar!=null){
		    			// Updates only while playing with a known duration, so the bar keeps its
		    			// last values while paused.
		    			if (videoView.isPlaying() && videoView.getDuration()>0){
			    			seekBar.setMax(videoView.getDuration());
			    			dur.setText(millisToMMSS(videoView.getDuration()));
			    			seekBar.setProgress(videoView.getCurrentPosition());
			    			pos.setText(millisToMMSS(videoView.getCurrentPosition()));
			    			int b = videoView.getDuration()/100*videoView.getBufferPercentage();
			    			seekBar.setSecondaryProgress(b);
		    			}
	    			}
	    			// Reschedules itself every 250 ms until the activity is closing.
	    			if(!isFinishing()) seekBar.postDelayed(onEvery250ms, 250);
	    		}
		    };

	    	@Override
	    	public void onPrepared(MediaPlayer mp) {
	    		// Starts the 250 ms polling loop once the media is ready.
	    		seekBar.postDelayed(onEvery250ms , 250);
	    	}
	    });
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar sb) { }
			
			@Override
			public void onStartTrackingTouch(SeekBar sb) { }
			
			@Override
			public void onProgressChanged(SeekBar sb, int p, boolean fromUser) { // detects when we move the progress bar to change the played time of the video
				// Only user drags seek; the polling loop's own setProgress calls also reach this
				// callback, with fromUser false.
				if(fromUser){
					videoView.seekTo(p);
				}
			}
		});
	}
	
	/**
	 * Hours are dropped, so 3725000 ms gives "02:05".
	 */
	private String millisToMMSS(int miliSec){ 
		String format = "%02d";
		// For example, 95000 ms gives sec 95, then minutes 01 and seconds 35, so "01:35".
		long sec = miliSec/1000L;
		String seconds = String.format(format, sec  % 60);
		String minutes = String.format(format, (sec % 3600) / 60);
		return minutes+":"+seconds;
	}
	
	public void saltarVideoClick(){
		// Needs initSDK to have run, since instreamSDK is null before that.
		instreamSDK.skipAllAds();
		if(contenedorVentana!=null && contenedorVideo!=null){
			contenedorVentana.setVisibility(View.VISIBLE);
			contenedorVideo.setVisibility(View.GONE);
		}
	}
}
