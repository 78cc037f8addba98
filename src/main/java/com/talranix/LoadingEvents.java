package com.talranix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.talranix.vo.Evento;

public class LoadingEvents extends ActivityWithPubli {

	private Context context;
	
	
	/*
	 * Accion de ir hacia atras
	 */
	public void anterior(View view){
		
		
		finish();
	}

	/*
	 * Handler para gestionar el termino de la carga
	 */
	private Handler handlerDescargas = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The user already went back: no next screen.
			if (isFinishing())
				return;
			//cerramos esta activity y vamos o a events o a opps
			finish();
			// This activity is finished before the next screen starts, so back from Events does
			// not return to the loader. "finish" means at least one event was loaded.
			if (msg.obj.equals("finish")){//$NON-NLS-1$
				//vamos a eventos
				Intent i=new Intent(context,Events.class);
				startActivity(i);		

			}
			else {
				//nos vamos a Opps
				Intent i=new Intent(context,Opps.class);
				startActivity(i);		

			}
		}
	};	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);    		
    	context=this.getApplicationContext();
		setContentView(R.layout.loadingeevents);

		loadPubli();


		// Options and events load off the main thread. If an exception is thrown, Opps is shown.
		Thread hilo = new Thread(new Runnable() {
			@Override
			public void run() {
				try	{
					//cargamos las opciones
					ResManager.storeOptions(context);
					
					//cargamos eventos
						
						ResManager.loadEvents(context, false);
						Log.d("LoadingEvents", "TERMINO LA CARGA CON "+ResManager.getEventos().size()+" EVENTOS :" + (ResManager.getEventos().size() > 0 ? ResManager.getEventos().get(0).toString() : "")); //$NON-NLS-1$ //$NON-NLS-2$
						

						Message msg = new Message();
						if (ResManager.getEventos().size() > 0)
							msg.obj = "finish";//$NON-NLS-1$
						else msg.obj = "noevent";//$NON-NLS-1$
						
						handlerDescargas.sendMessage(msg);
				} catch(Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "noevent";//$NON-NLS-1$
					handlerDescargas.sendMessage(msg);
				}
			}
		});

		hilo.start();         	
		




    }	
	
	

}
