/*
 * Splash activity that draws a background, a red progress bar and a logo, and loads sports data
 * step by step between draws. Each onDraw advances a step counter and, while steps remain, calls
 * ResManager.loadDeportes and invalidates to get another draw. After the last step it opens Sports
 * if sports were loaded, or closes itself three seconds later through handlerClose. The activity
 * also finishes itself whenever it stops.
 */
package com.talranix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.talranix.vo.Constantes;

public class Cover extends Activity
{
	public static boolean notificacion_no_internet = false;
	
	/**
	 * Any message finishes the activity; the view posts one with a delay when no sports were
	 * loaded.
	 */
	public Handler handlerClose = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Cover.this.finish();
		}
	};
	
    /** Called when the activity is first created. */
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	setContentView(new CoverView(this, handlerClose));
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	// Finishing on stop means returning from Sports does not show the splash again.
    	finish();
    }

	private static class CoverView extends View {
    	
    	private int paso;
    	private Context context;
    	private Handler handlerClose;
    	private Drawable fondo;
    	private Drawable yipo;
    	   	
		public CoverView(Context context, Handler handlerClose){
			super(context);
			
			// Makes sure onDraw runs, which is where the loading steps happen.
			setWillNotDraw(false);
			
			this.context = context;
			this.handlerClose = handlerClose;
			
			fondo = this.context.getResources().getDrawable(R.drawable.bg_cargando_inicial);
			yipo = this.context.getResources().getDrawable(R.drawable.yiipo_trans);			
		}
		
		@Override
		protected void onDraw(Canvas c){	
			
			try{
				
			int screenWidth = getWidth();
			int screenHeight = getHeight();
			
			fondo.setBounds(0, 0, screenWidth, screenHeight);
			
			//	fondo
			fondo.draw(c);

			// The red bar starts at a quarter of the width and grows by
			// screenWidth/2/PASOS_LOADING per step; that integer division can leave the last step
			// short of three quarters.
			c.clipRect(screenWidth/4, screenHeight - yipo.getIntrinsicHeight(), screenWidth/4+paso*(screenWidth/2/Constantes.PASOS_LOADING), screenHeight);
            c.drawColor(Color.RED);

            // Replaces the bar's clip with the full view so the logo strip draws unclipped.
            c.clipRect(0, 0, screenWidth, screenHeight, Region.Op.REPLACE);
            yipo.setBounds(0, screenHeight - yipo.getIntrinsicHeight(), screenWidth, screenHeight);
            yipo.draw(c);
			
			
			paso += 1;
			/* UPDATE SCREEN!!!!!!!! */
			
			if(paso<=Constantes.PASOS_LOADING)
            {
                // Loading happens inside drawing: one loadDeportes call per step, and invalidate
                // asks for the next frame.
                ResManager.loadDeportes(context);
                invalidate();
            }

			else
			{	 
			
				 // Nothing calls invalidate here, so this branch runs again only on a later system
				 // redraw.
				 if (ResManager.getDeportes() !=null && !ResManager.getDeportes().isEmpty())
				 {
					 Intent i = new Intent(context, Sports.class);
					 context.startActivity (i);
				 }
				 else{
					 // The splash stays up 3 seconds before it closes.
					 handlerClose.sendMessageDelayed(new Message(), 3000);
				 }
			}
			
			}catch(Exception e){
				e.printStackTrace();
			}
		}	
    }
}
