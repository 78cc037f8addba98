package com.talranix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talranix.vo.Evento;
import com.talranix.vo.Tv;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Events extends ActivityWithPubli {

	private List<Gallery> galleries;		

	
	public void animacionGallery(Gallery g, boolean mostrar){

		Log.d("Events", "Click en teles : "+ mostrar);//$NON-NLS-1$

		// The gallery sits inside a RelativeLayout, and that parent is what gets shown or hidden.
		// The visibility checks stop the animation replaying when the state is already right.
		RelativeLayout layout = (RelativeLayout) g.getParent(); 
		if (mostrar){
			if (layout.getVisibility() != View.VISIBLE){
				layout.setVisibility(View.VISIBLE);
				layout.invalidate();
				Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.show_gallery);
				layout.startAnimation(fadeIn);
				
			}
		} else {
			if (layout.getVisibility() != View.INVISIBLE){
				layout.setVisibility(View.INVISIBLE);
				layout.invalidate();
				Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.hide_gallery);
				layout.startAnimation(fadeOut);
			}
		}					
	}
	


	
	
	/*
	 * handler para actualizar los eventos una vez la descarga ha terminado
	 */
	private Handler handlerDescargas = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//quitamos el layout de carga
			RelativeLayout layout=(RelativeLayout)findViewById(R.id.layoutLoading);
			layout.setVisibility(View.INVISIBLE);
			layout.invalidate();
			layoutEventsRefresh();
		}
	};

	
	/*
	 * clickar mas
	 */
	public void mas(View view){
		/*
		 * mostramos el layout de carga
		 */
		RelativeLayout layout=(RelativeLayout)findViewById(R.id.layoutLoading);
		layout.setVisibility(View.VISIBLE);

		// Loading runs off the main thread. The handler, created on the main thread, brings the
		// refresh back to the UI thread.
		Thread hilo = new Thread(new Runnable() {
			@Override
			public void run() {
				try	{
					
						ResManager.loadEvents(getApplicationContext(),true);
						
						Log.d("Events", "TERMINO LA CARGA CON "+ResManager.getEventos().size()+" EVENTOS :" + (ResManager.getEventos().size() > 0 ? ResManager.getEventos().get(0).toString() : "")); //$NON-NLS-1$ //$NON-NLS-2$
						

						handlerDescargas.sendMessage(new Message());
				} catch(Exception e) {
					e.printStackTrace();
					handlerDescargas.sendMessage(new Message());
				}
			}
		});

		hilo.start();   
		
	}
	
	
	
	/*
	 * handler para close de una tele
	 */
	private Handler handlerClose = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.obj is the gallery's content description (the event index as text), so it
				// hides the gallery whose description matches.
				for (Gallery g:galleries){
					if (g.getContentDescription().equals(msg.obj))
						animacionGallery(g, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/*
	 * handler para seleccion de una tele
	 */
	private Handler handlerTele = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				Log.d("Events", "tenemos tele");
				// Carries "<gallery index>//<tapped position>", built in the item click listener;
				// position is 1-based because position 0 is the close button.
				String[] params = ((String)msg.obj).split("//"); //$NON-NLS-1$
			
				for (Gallery g:galleries){
					if (g.getContentDescription().equals(params[0])){
						animacionGallery(g, false);

						Intent i=new Intent(getApplicationContext(),ViewEvent.class);
						Bundle bundle=new Bundle();

						//obtenemos la url del streaming segun el evento y la tele seleccionada
						String url=ResManager.getEventos().get(Integer.parseInt(g.getContentDescription().toString())).getTvs().get(Integer.parseInt(params[1])-1).getUrl_streaming_android();

						// An empty streaming URL means this tv has nothing to play, so the gallery
						// is closed and no activity is started.
						if (url.equals(""))//$NON-NLS-1$
						{
							Log.d("Events", "sin url, salimos");
							animacionGallery(g, false);
							return;
						}
						Log.d("Events", "url ["+url+"]");
						bundle.putString("url", url);//$NON-NLS-1$
						
						i.putExtras(bundle);
						startActivity(i);

						
						// Only the first gallery with a matching description is handled.
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
	/*
	 * clickamos teles
	 */
	public void teles(View view) {
		// Opens the gallery whose description matches the tapped view and hides every other one,
		// so at most one tv list is shown at a time.
		for (Gallery g: galleries){
			if (g.getContentDescription().equals(view.getContentDescription().toString()))
				animacionGallery(g, true);
			else animacionGallery(g, false);
		}
	}	
	
	/*
	 * clickamos evento
	 */
	public void evento(View view) {
		Intent i=new Intent(this,ViewEvent.class);
		Bundle bundle=new Bundle();
		bundle.putString("url", view.getContentDescription().toString());//$NON-NLS-1$		
		i.putExtras(bundle);
		startActivity(i);		
	}	
		
	
	
	
	/*
	 * clickar anterior
	 */
	public void anterior(View view){
		finish();
	}
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);    	
		galleries = new ArrayList<Gallery>();    	
		setContentView(R.layout.publi_smartclip_generico);
		contenedorVentana = (RelativeLayout)findViewById(R.id.ventana);
		contenedorVideo = (RelativeLayout)findViewById(R.id.video_publi);
		loadPubli();
		loadPubliSmartclip();
		
		layoutEventsRefresh();

	}


	/*
	 *  Crea el layout de eventos
	 */
    private void layoutEventsRefresh(){
        LinearLayout layout = (LinearLayout)findViewById(R.id.layout);	
        // The whole list is rebuilt from ResManager on every refresh, and the galleries with it.
        layout.removeAllViewsInLayout();
        galleries.clear();

		List<Evento> eventos = ResManager.getEventos();

		if (eventos != null) {		
			String dia = ""; //$NON-NLS-1$
			Integer countEvents = 0; 
			LayoutInflater inflater = 
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for(int n = 0; n < eventos.size(); n++){
				Evento e = eventos.get(n);
				// The event string is expected to start with "yyyy-MM-dd" and end with "HH:mm:ss".
				// For "2012-05-03 20:45:00" the day is "2012-05-03" and the time is "20:45" (the
				// last 8 characters minus the seconds).
				String diaEvento = e.getEvent().substring(0, 10);
				String horaevento = e.getEvent().substring(e.getEvent().length()-8, e.getEvent().length()-3);
				
				
				// Events are assumed to be ordered by day, so a header bar is inserted only when
				// the day changes.
				if ( !dia.equals(diaEvento)){//pintar el dia
					RelativeLayout eventDayIcon = 
						(RelativeLayout) inflater.inflate(R.layout.eventbar, null);
					
					TextView eventbartext = (TextView) eventDayIcon.findViewById(R.id.eventbartext);
					
					SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd");
					Date fecha = null;				
					try {
						fecha = formatoDelTexto.parse(diaEvento);
					} catch (ParseException e1) {					
						e1.printStackTrace();
					}
					
					SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd MMMMM");                
					String dateFormat = formatoDeFecha.format(fecha);
					
					String idioma = getResources().getConfiguration().locale.getDisplayName(); 
					if (idioma.startsWith("español")){
						// "03 mayo" becomes "03 de mayo". This relies on the day being exactly two
						// digits followed by a space.
						dateFormat = dateFormat.substring(0, 2) + " de "+ dateFormat.substring(3);
					}
					dia = diaEvento;				

					eventbartext.setText(dateFormat);
					layout.addView(eventDayIcon);

				}
				/**********************************************/
				// Se agrega el evento icon al layout.
					RelativeLayout eventIcon =
						(RelativeLayout) inflater.inflate(R.layout.eventbutton, null);
					/*****/
					//pintamos uno si uno no..
					if (n % 2 == 1){//es impar
						ImageView imageBG = (ImageView) eventIcon.findViewById(R.id.imageBG);
						imageBG.setImageDrawable(this.getApplicationContext().getResources().getDrawable(R.drawable.lista_eventos_impar));
					}
					

					/*****/
					// Se setea el texto del sport
					TextView sportText = (TextView)eventIcon.findViewById(R.id.sportText);
					sportText.setText(e.getSport());
					
					TextView textHora = (TextView)eventIcon.findViewById(R.id.textHora);
					textHora.setText(horaevento);
					/*****/

					//insertamos los images de las teles
					ImageView imageTv = (ImageView)eventIcon.findViewById(R.id.imageTv);
					for(Tv tv : ResManager.getTvs()){
						// Only the first tv's logo is shown; an event with no tvs shows none.
						if (!e.getTvs().isEmpty() && e.getTvs().get(0).getId().equals(tv.getId())){
								imageTv.setImageBitmap(tv.getImagen());
							break;
						}
					}

					
					
					Resources res = this.getApplicationContext().getResources();
					

					/*****/
					// Se setean las banderas de los equipos
					if (e.getTeam_visitant_id() != null
							&& !e.getTeam_visitant_id().equals("0")){//$NON-NLS-1$ 
						
						ImageView imageBandera1 = (ImageView)eventIcon.findViewById(R.id.imageBandera1);
						imageBandera1.setImageDrawable(e.getImage_local());
						ImageView imageBandera2 = (ImageView)eventIcon.findViewById(R.id.imageBandera2);
						imageBandera2.setImageDrawable(e.getImage_visitant());
						
						/*****/
						// Se setean los numbers de los equipos
						TextView equipoNombre1 = (TextView)eventIcon.findViewById(R.id.equipoNombre1);
						// Names longer than 18 characters are cut to 16 characters plus "...".
						equipoNombre1.setText(e.getTeam_local_name().length() > 18 ? e.getTeam_local_name().substring(0, 16) + "..." : e.getTeam_local_name());//$NON-NLS-1$
									
						TextView equipoNombre2 = (TextView)eventIcon.findViewById(R.id.equipoNombre2);
						equipoNombre2.setText(e.getTeam_visitant_name().length() > 18 ? e.getTeam_visitant_name().substring(0, 16) + "..." : e.getTeam_visitant_name());//$NON-NLS-1$
						

						/*****/
						// Se setea la imagen de retransmision
						ImageView imageEstado1 = (ImageView) eventIcon.findViewById(R.id.imageEstado1);
						imageEstado1.setImageDrawable((e.getTransmission_id() == 1) ?
									res.getDrawable(R.drawable.lista_eventos_retransmision_en_directo) : 
									res.getDrawable(R.drawable.lista_eventos_retransmision_redifusion));
						

			
						
						/*****/
						// Se setea la imagen del estado del evento
						ImageView imageEstado2 = (ImageView) eventIcon.findViewById(R.id.imageEstado2);
						// Status null or 0 means not started, 7 means finished, and any other
						// value means in progress.
						imageEstado2.setImageDrawable((e.getStatus_id() != null && e.getStatus_id() != 0) ?
						(e.getStatus_id() == 7 ? // Evento finalizado
						res.getDrawable(R.drawable.lista_eventos_evento_finalizado) : // Si el evento terminó.
						res.getDrawable(R.drawable.lista_eventos_evento_comenzado)) : // Si el evento
																									// comenzó.
							res.getDrawable(R.drawable.lista_eventos_evento_no_comenzado)); // Evento no comenzado.

						/*****/
						if (e.getStatus_id() != null && e.getStatus_id() != 0){ // Se setean los goles de los equipos.
							// Equipo local
							TextView textResultado1 = (TextView)eventIcon.findViewById(R.id.textResultado1);
							textResultado1.setText(e.getGols_local());
							
							// Equipo visitante
							TextView textResultado2 = (TextView)eventIcon.findViewById(R.id.textResultado2);
							textResultado2.setText(e.getGols_visitant());
							
						} else{ // Se setea (en blanco) los goles de los equipos.
							// Equipo local
							TextView textResultado1 = (TextView)eventIcon.findViewById(R.id.textResultado1);
							textResultado1.setText("");
							
							// Equipo visitante
							TextView textResultado2 = (TextView)eventIcon.findViewById(R.id.textResultado2);
							textResultado2.setText("");
						}
						
						/*****/
						// Se setea la descripcion.
						TextView textDescripcion = (TextView)eventIcon.findViewById(R.id.textDescripcion);
						textDescripcion.setText(""); //$NON-NLS-1$
						

						if (e.getTvs().size() > 1){
							/*****/
							// Se setea la cantidad de Teles.
							TextView textMasTeles = (TextView)eventIcon.findViewById(R.id.textMasTeles);
							textMasTeles.setText(String.valueOf(e.getTvs().size()));
							
							
						}else{
							/*****/
							//Se setea a vacio el texto y el fondo de las tve cantidad
							ImageView imageMasTeles = (ImageView)eventIcon.findViewById(R.id.imageMasTeles);
							imageMasTeles.setImageDrawable(null);
							TextView textMasTeles = (TextView)eventIcon.findViewById(R.id.textMasTeles);
							textMasTeles.setText(""); //$NON-NLS-1$
							
						}
				
				}else{// No tiene banderas
					
						
					/*****/
					// Se setea a vacio las banderas de lo evento
					ImageView imageBGBanderas = (ImageView)eventIcon.findViewById(R.id.imageBGBanderas);
						
					imageBGBanderas.setImageDrawable(null);
						
					// Se setea a vacio las banderas de los equipos
					ImageView imageBandera1 = (ImageView)eventIcon.findViewById(R.id.imageBandera1);

					imageBandera1.setImageDrawable(null);
					
					ImageView imageBandera2 = (ImageView)eventIcon.findViewById(R.id.imageBandera2);
					imageBandera2.setImageDrawable(null);
					
					/*****/
					// Se setea a vacio los nombre de los equipos
					TextView equipoNombre1 = (TextView)eventIcon.findViewById(R.id.equipoNombre1);
					equipoNombre1.setText(null);

					TextView equipoNombre2 = (TextView)eventIcon.findViewById(R.id.equipoNombre2);
				 	equipoNombre2.setText(null);
					/*****/
					// Se setea la imagen de retransmision
					ImageView imageEstado1 = (ImageView) eventIcon.findViewById(R.id.imageEstado1);
					imageEstado1.setImageDrawable(
							((e.getTransmission_id()) == 1)? res.getDrawable(R.drawable.lista_eventos_retransmision_en_directo)
									: res.getDrawable(R.drawable.lista_eventos_retransmision_redifusion));
					
					// Se setea la imagen del estado del evento
					ImageView imageEstado2 = (ImageView) eventIcon.findViewById(R.id.imageEstado2);
					imageEstado2.setImageDrawable((e.getStatus_id() != null && e.getStatus_id() != 0) ?
					(e.getStatus_id() == 7 ? // Evento finalizado
					res.getDrawable(R.drawable.lista_eventos_evento_finalizado) : // Si el evento terminó.
					res.getDrawable(R.drawable.lista_eventos_evento_comenzado)) : // Si el evento
																								// comenzó.
						res.getDrawable(R.drawable.lista_eventos_evento_no_comenzado)); // Evento no comenzado.
				
					/*****/
					//Se setea a vacio el texto y el fondo de los goles de los equipos
					ImageView imageBGResultado = (ImageView)eventIcon.findViewById(R.id.imageBGResultado);
					imageBGResultado.setImageDrawable(null);

					TextView textResultado1 = (TextView)eventIcon.findViewById(R.id.textResultado1);
					textResultado1.setText("");
					TextView textResultado2 = (TextView)eventIcon.findViewById(R.id.textResultado2);
					textResultado2.setText("");
					
					/*****/
					// Se setea la descripcion
					TextView textDescripcion = (TextView)eventIcon.findViewById(R.id.textDescripcion);
					// Descriptions are limited to 45 characters plus "...".
					textDescripcion.setText(e.getDescription().length() > 45	? e.getDescription().substring(0, 45) + "..." : e.getDescription());//$NON-NLS-1$
						
					if (e.getTvs().size() > 1){
						
						/*****/
						// Se setea la cantidad de Teles
						TextView textMasTeles = (TextView)eventIcon.findViewById(R.id.textMasTeles);
						textMasTeles.setText(String.valueOf(e.getTvs().size()));
							
					}else{
						/*****/
						//Se setea a vacio el texto y el fondo de las tve cantidad
						ImageView imageMasTeles = (ImageView)eventIcon.findViewById(R.id.imageMasTeles);
						imageMasTeles.setImageDrawable(null);

						TextView textMasTeles = (TextView)eventIcon.findViewById(R.id.textMasTeles);
						textMasTeles.setText("");
					}
				}
				
				/*****/
				// Se setea la URL del evento.
				ImageView imageClickEvent = (ImageView) eventIcon.findViewById(R.id.imageClickEvent);
				imageClickEvent.setContentDescription(e.getUrlEvent());	
				/*****/
				// Se setea la ID del Gallery de las teles.
				ImageView imageClickTele = (ImageView) eventIcon.findViewById(R.id.imageClickTele);
				// countEvents equals the gallery's position in this refresh, and handlerTele uses
				// it as the index into ResManager.getEventos().
				imageClickTele.setContentDescription(countEvents.toString());


				// fila 0: boton de cerrar; resto: [drawable de la tele, 1 si tiene streaming]
				Integer[][] images = new Integer[e.getTvs().size()+1][2];				
				
				images[0][0] = R.drawable.tele_cerrar;
				images[0][1] = 0;
				
				int count = 1;

				for(Tv tv : e.getTvs()){
					// Looks up the drawable named "tele_<id>_". If that resource does not exist,
					// getIdentifier returns 0.
					images[count][0] = this.getApplicationContext().getResources().getIdentifier("tele_" + tv.getId() + "_", "drawable", "com.talranix");			 //$NON-NLS-1$ //$NON-NLS-2$	//$NON-NLS-3$
					// The flag is 1 only when the tv has a non-empty Android streaming URL. The
					// adapter uses it to choose the highlighted background.
					images[count][1] = ((tv.getUrl_streaming_android() != null) && (!tv.getUrl_streaming_android().equals("")) ? 1 : 0);					//$NON-NLS-1$
					count++;					
				}

				Gallery gallery = (Gallery) eventIcon.findViewById(R.id.gallery1);
				gallery.setAdapter(new ImageAdapter(this, images));
	
						
				gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {							
		            @Override
		            public void onItemClick(AdapterView parent, View v,
		            		int position, long id) {
		            	try {
		            		//obtenemos la url del streaming y podriamos navegar a su vista, en este caso lo hace el handler
							if (position==0){
								//cerrar
								Message m=new Message();
								// Work is handed to handlers instead of acting directly in the
								// listener. parent is the gallery, whose content description is
								// the event index.
								m.obj=parent.getContentDescription();
								handlerClose.sendMessage(m);								
							}
							else {
								//viewevent
								Message m=new Message();
								m.obj=parent.getContentDescription()+"//"+position; //$NON-NLS-1$
								handlerTele.sendMessage(m);	
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
									
								
							
						});
				gallery.setContentDescription(countEvents.toString());
				++countEvents;
				
				
				/*******************************************************************/
				
					galleries.add(gallery);
					
					/**********************************************/
					// Agregamos el evento creado al layout de eventos.
					layout.addView(eventIcon);

				}
			
			// Se agrega el botón de "Más eventos?"
			if (ResManager.flagMoreEventos){
				RelativeLayout eventmas = 
					(RelativeLayout) inflater.inflate(R.layout.eventmas, null);
				layout.addView(eventmas);
			}
	
			layout.invalidate();

		}
		else {
			//Si no hay eventos, mostrar pantalla Opps..
			Intent i=new Intent(this,Opps.class);
			startActivity(i);
			
		}


	}
	


	/*
	 *  Esta clase gestiona las imagenes de nuestras Gallery
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		Drawable mGalleryItemBackground;
		Drawable mGalleryItemBackgroundWithUrl;
		private Integer[][] mImageIds;

		public ImageAdapter(Context c, Integer[][] mImageIds) {
			mContext = c;
			
			// Fondo de los Items de las Gallery SIN streaming.
			mGalleryItemBackground = mContext.getResources().getDrawable(R.drawable.lista_eventos_lista_teles_square);	
			
			//fondo de items de lsa gallery CON streaming
			mGalleryItemBackgroundWithUrl = mContext.getResources().getDrawable(R.drawable.lista_eventos_lista_teles_square_marcado);
			
			this.mImageIds = mImageIds;
		}

		public int getCount() {
			return mImageIds.length;
		}
		
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
										
		/**
		 * A new ImageView is built on every call and convertView is never reused. Each item is
		 * 90x90 pixels.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
										i.setImageResource(mImageIds[position][0]);
			i.setLayoutParams(new Gallery.LayoutParams(90, 90));
			i.setScaleType(ImageView.ScaleType.CENTER);

			// 1 marks a tv with streaming, and that item gets the highlighted background.
			if (mImageIds[position][1] == 1)
				i.setBackgroundDrawable(mGalleryItemBackgroundWithUrl);				
			else i.setBackgroundDrawable(mGalleryItemBackground);				
			
				
			return i;
		}
	}
	
	@Override
	public void onBackPressed() {
		// While the video ad container is visible, back is swallowed so the ad cannot be dismissed
		// with it.
		if (contenedorVideo.getVisibility() != View.VISIBLE)
			super.onBackPressed();
	}	
}
