/*
 * Builds a screen that lists every sport from ResManager in rows of two and lets the user mark
 * sports as saved by tapping them. ResManager.getDeportesGuardados() is the shared state: a list
 * of sport ids as strings that onCreate reads to draw each slot, that click adds to or removes
 * from, and that siguiente checks before moving on. Each slot has an "off" look (plain name, event
 * text and image) and an "on" look (the *On views and the on image), and exactly one of the two
 * sets is visible. The id string stored in a slot's imageBG/imageBG2 content description links a
 * tap to its sport and its row. onCreate must build filas before click can find any row.
 */
package com.talranix;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talranix.vo.Constantes;
import com.talranix.vo.Deporte;

import java.util.ArrayList;
import java.util.List;

public class Sports extends ActivityWithPubli {

	/**
	 * Inflated rows in display order, filled only by onCreate; click searches it to find the row
	 * holding the tapped sport.
	 */
	List<LinearLayout> filas;

	/**
	 * Moves on to the Tvs screen only when at least one sport id is saved; with an empty list it
	 * shows a short toast and stays here.
	 */
	public void siguiente(View view){

		if(ResManager.getDeportesGuardados().size() > 0){
			Intent i = new Intent(this, Tvs.class);

			startActivity(i);
		}else{
			Toast.makeText(this, getResources().getString(R.string.mensajeSinDeportes), Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Returns true without adding any items, so the menu is empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	/**
	 * Toggles one sport between saved and unsaved: it finds the id in the saved list, looks up the
	 * Deporte whose id matches the tapped view's content description, flips the list entry, and
	 * redraws the matching slot in the other style.
	 */
	public void click(View view) {
		try {
			ImageView image = (ImageView) view;
			// i ends as the position of the matching saved entry; when nothing matches, guardado
			// stays false and i is not used.
			boolean guardado = false;
			int i = 0;
			for (String deporteG : ResManager.getDeportesGuardados()) {
				if (deporteG.equals(image.getContentDescription()) ) { 
					guardado = true; 
					break;
				}
				i++;
			}
			Deporte deporte = null;
			// The content description is parsed as an int here, so a non-numeric description
			// throws before the saved list has changed, and the catch below ends the tap with no
			// effect.
			for (Deporte deporteObj : ResManager.getDeportes()) {
				if (deporteObj.getId().equals(Integer.parseInt(image.getContentDescription().toString()))) {
					deporte = deporteObj;
					break;
				}
			}
			
			// Already saved: unsave it and switch its slot back to the "off" look.
			if (guardado) {
				// Removes by the index found above rather than by value, so exactly that one entry
				// goes even if the id appears twice.
				ResManager.getDeportesGuardados().remove(i);
				ImageView sportImagen;
				ImageView sportImagenOn;
				ImageView sportImagenBg;
				TextView sportName;
				TextView sportNameOn;
				TextView sportEvent;
				TextView sportEventOn;
				// Each row is checked left slot first, then right slot; the break stops at the
				// first slot whose stored id equals the tapped id.
				for(LinearLayout fila : filas){	
					ImageView imageBG = (ImageView) fila.findViewById(R.id.imageBG);
					
			    	if( imageBG.getContentDescription().equals( image.getContentDescription() ) ){   
						sportImagen = (ImageView) fila.findViewById(R.id.sportImage); 
						sportImagen.setImageBitmap(deporte.getImagen());
						sportName = (TextView) fila.findViewById(R.id.sportName);
						sportNameOn = (TextView) fila.findViewById(R.id.sportNameOn);
						sportEvent = (TextView) fila.findViewById(R.id.sportEvent);
						sportEventOn = (TextView) fila.findViewById(R.id.sportEventOn);
						// Swaps the text sets only when the off set is hidden, so a slot that
						// already shows the off look is left as it is.
						if(sportName.getVisibility() == View.GONE){
							sportName.setVisibility(View.VISIBLE);
							sportEvent.setVisibility(View.VISIBLE);
							sportNameOn.setVisibility(View.GONE);
							sportEventOn.setVisibility(View.GONE);
						}						
						sportImagenOn = (ImageView) fila.findViewById(R.id.sportImageOn); 
						sportImagenOn.setImageDrawable(null);
						sportImagenBg  = (ImageView) fila.findViewById(R.id.imageBG);
						// Writes the same id back into the background view, keeping the slot
						// matchable on the next tap.
						sportImagenBg.setContentDescription( deporte.getId().toString() );
						sportImagenBg.setImageResource(R.drawable.lista_deportes_estado_of);
						
				    	fila.invalidate();
				    	break;
				    	
					}else{
						
						// The right slot needs these null checks because, in a row with no second
						// sport, onCreate never sets imageBG2's content description.
						imageBG  = (ImageView) fila.findViewById(R.id.imageBG2);
						if(imageBG != null && imageBG.getContentDescription() != null && imageBG.getContentDescription().equals( image.getContentDescription() )){
							
							sportImagen = (ImageView) fila.findViewById(R.id.sportImage2); 
							sportImagen.setImageBitmap(deporte.getImagen());
							sportName = (TextView) fila.findViewById(R.id.sportName2);
							sportNameOn = (TextView) fila.findViewById(R.id.sportNameOn2);
							sportEvent = (TextView) fila.findViewById(R.id.sportEvent2);
							sportEventOn = (TextView) fila.findViewById(R.id.sportEventOn2);
							if(sportName.getVisibility() == View.GONE){
								sportName.setVisibility(View.VISIBLE);
								sportEvent.setVisibility(View.VISIBLE);
								sportNameOn.setVisibility(View.GONE);
								sportEventOn.setVisibility(View.GONE);
							}							
							sportImagenOn = (ImageView) fila.findViewById(R.id.sportImageOn2); 
							sportImagenOn.setImageDrawable(null);
							sportImagenBg  = (ImageView) fila.findViewById(R.id.imageBG2);
							sportImagenBg.setContentDescription( deporte.getId().toString() );
							sportImagenBg.setImageResource(R.drawable.lista_deportes_estado_of);
							
					    	fila.invalidate();
					    	break;
						}
					}
				}
			} 
			else {
				// Not saved yet: the id string is appended to the end of the shared list, then the
				// slot is redrawn in the "on" look.
				ResManager.getDeportesGuardados().add(image.getContentDescription().toString());
				
				ImageView sportImagen;
				ImageView sportImagenOn;
				ImageView sportImagenBg;
				TextView sportName;
				TextView sportNameOn;
				TextView sportEvent;
				TextView sportEventOn;
				for(LinearLayout fila : filas){			
					ImageView imageBG = (ImageView) fila.findViewById(R.id.imageBG);	
			    	if( imageBG.getContentDescription().equals( image.getContentDescription() ) ){   						
						sportName = (TextView) fila.findViewById(R.id.sportName);
						sportNameOn = (TextView) fila.findViewById(R.id.sportNameOn);
						sportEvent = (TextView) fila.findViewById(R.id.sportEvent);
						sportEventOn = (TextView) fila.findViewById(R.id.sportEventOn);
						// Mirror of the unsave branch: hides the plain texts and shows the *On
						// texts only when the plain ones are still visible.
						if(sportName.getVisibility() == View.VISIBLE){
							sportName.setVisibility(View.GONE);
							sportEvent.setVisibility(View.GONE);
							sportNameOn.setVisibility(View.VISIBLE);
							sportEventOn.setVisibility(View.VISIBLE);
						}						
						sportImagen = (ImageView) fila.findViewById(R.id.sportImage); 
						sportImagen.setImageDrawable(null);
						sportImagenOn = (ImageView) fila.findViewById(R.id.sportImageOn); 
						// The normal image is cleared and the "on" image shown in its place, so
						// only one of the two images is ever drawn in a slot.
						sportImagenOn.setImageBitmap(deporte.getImagenOn());
						sportImagenBg  = (ImageView) fila.findViewById(R.id.imageBG);
						sportImagenBg.setContentDescription( deporte.getId().toString() );
						sportImagenBg.setImageResource(R.drawable.lista_deportes_estado_on);
						
				    	fila.invalidate();
				    	break;	
					}else{
									
							imageBG = (ImageView) fila.findViewById(R.id.imageBG2);	
							if(imageBG != null && imageBG.getContentDescription() != null && imageBG.getContentDescription().equals( image.getContentDescription() )){							
								sportName = (TextView) fila.findViewById(R.id.sportName2);
								sportNameOn = (TextView) fila.findViewById(R.id.sportNameOn2);
								sportEvent = (TextView) fila.findViewById(R.id.sportEvent2);
								sportEventOn = (TextView) fila.findViewById(R.id.sportEventOn2);
								if(sportName.getVisibility() == View.VISIBLE){
									sportName.setVisibility(View.GONE);
									sportEvent.setVisibility(View.GONE);
									sportNameOn.setVisibility(View.VISIBLE);
									sportEventOn.setVisibility(View.VISIBLE);
								}							
								sportImagen = (ImageView) fila.findViewById(R.id.sportImage2); 
								sportImagen.setImageDrawable(null);
								sportImagenOn = (ImageView) fila.findViewById(R.id.sportImageOn2); 
								sportImagenOn.setImageBitmap(deporte.getImagenOn());
								sportImagenBg  = (ImageView) fila.findViewById(R.id.imageBG2);
								sportImagenBg.setContentDescription( deporte.getId().toString() );
								sportImagenBg.setImageResource(R.drawable.lista_deportes_estado_on);
								
						    	fila.invalidate();
						    	break;							    
							}
						}
					}
			}

		} catch (Exception e) {
			// Any failure during a tap, such as a cast or parse error, is only printed; the list
			// or the views may be left partly updated.
			e.printStackTrace();
		}

	}

	/**
	 * Builds one row per pair of sports, drawing each slot in the on or off style according to
	 * whether its id is in the saved list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("Sports.java", "onCreate de Sports");
		try{
			super.onCreate(savedInstanceState);
			// Must come before setContentView, because Android rejects window feature requests
			// once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.sport);
			loadPubli();


			LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout);
			filas = new ArrayList<LinearLayout>();

			List<Deporte> deportes = ResManager.getDeportes();
			Log.d("Sports.java", "deportes size = " + deportes.size());
			// each inflated row shows two sports side by side
			for (int i=0; i<deportes.size(); i+=2)
			{
				// A fresh sportbutton row is inflated for each pair, with no parent, and is added
				// to the container at the end of the loop.
				LayoutInflater factory = (LayoutInflater) this.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
				LinearLayout linearLayout = (LinearLayout) factory.inflate(R.layout.sportbutton, null);				
				boolean guardado = false;
				// No break here, so the whole saved list is scanned; any equal id marks the sport
				// as saved.
				for (String deporteG : ResManager.getDeportesGuardados()) {
					if (deporteG.equals(deportes.get(i).getId().toString())) {
						guardado = true;
					}
				}
				TextView nombreDeporte = (TextView) linearLayout.findViewById(R.id.sportName);
				TextView nombreDeporteOn = (TextView) linearLayout.findViewById(R.id.sportNameOn);
				TextView sportEvent = (TextView) linearLayout.findViewById(R.id.sportEvent);
				TextView sportEventOn = (TextView) linearLayout.findViewById(R.id.sportEventOn);
				// Saved slot: the *On texts and the on image are shown. Unlike the off branch, no
				// background resource is set here.
				if (guardado) {
					nombreDeporteOn.setVisibility(View.VISIBLE);
					sportEventOn.setVisibility(View.VISIBLE);
					nombreDeporte.setVisibility(View.GONE);
					sportEvent.setVisibility(View.GONE);
					ImageView imagen = (ImageView) linearLayout.findViewById(R.id.sportImage);
					imagen.setImageDrawable(null);
					ImageView imageOn = (ImageView) linearLayout.findViewById(R.id.sportImageOn);
					imageOn.setImageBitmap(deportes.get(i).getImagenOn());
					ImageView imageBG  = (ImageView) linearLayout.findViewById(R.id.imageBG);
					imageBG.setContentDescription( deportes.get(i).getId().toString() );
						
				}
				else 
				{
					nombreDeporteOn.setVisibility(View.GONE);
					sportEventOn.setVisibility(View.GONE);
					nombreDeporte.setVisibility(View.VISIBLE);
					sportEvent.setVisibility(View.VISIBLE);
					ImageView imagen = (ImageView) linearLayout.findViewById(R.id.sportImage);
					imagen.setImageBitmap(deportes.get(i).getImagen());
					ImageView imageOn = (ImageView) linearLayout.findViewById(R.id.sportImageOn);
					imageOn.setImageDrawable(null);
					ImageView imageBG  = (ImageView) linearLayout.findViewById(R.id.imageBG);
					// The id goes into the background view's content description so that click can
					// match this slot later.
					imageBG.setContentDescription( deportes.get(i).getId().toString() );
					imageBG.setImageResource(R.drawable.lista_deportes_estado_of);
				}
				nombreDeporte.setText(deportes.get(i).getName());
				nombreDeporteOn.setText(deportes.get(i).getName());
				// An event count of "0" leaves both texts blank; otherwise the count is followed
				// by a localized word, for example "3" with type "race" gives "3 " plus the
				// carreras string, and any other type uses the partidos string.
				if(deportes.get(i).getEventsSport().equals("0")) {
					sportEvent.setText("");
					sportEventOn.setText("");
				}				
				else{  
					if(deportes.get(i).getType_game().equals("race")){
						sportEvent.setText( deportes.get(i).getEventsSport() + " " + getString(R.string.carreras));
						sportEventOn.setText( deportes.get(i).getEventsSport() + " " + getString(R.string.carreras));
					}else{
						sportEvent.setText( deportes.get(i).getEventsSport() + " " + getString(R.string.partidos));  
						sportEventOn.setText( deportes.get(i).getEventsSport() + " " + getString(R.string.partidos)); 
					}					
				}
					
				// Fills the right slot only when a second sport exists. With 5 sports, i takes 0,
				// 2 and 4, giving three rows, and the last row has no partner.
				if (i+1 < deportes.size())
				{
					guardado = false;
					for (String deporteG : ResManager.getDeportesGuardados()) {
						if (deporteG.equals(deportes.get(i+1).getId().toString())) {
							guardado = true;
						}
					}
					nombreDeporte = (TextView) linearLayout.findViewById(R.id.sportName2);
					nombreDeporteOn = (TextView) linearLayout.findViewById(R.id.sportNameOn2);
					sportEvent = (TextView) linearLayout.findViewById(R.id.sportEvent2);
					sportEventOn = (TextView) linearLayout.findViewById(R.id.sportEventOn2);
					if (guardado) {
						nombreDeporteOn.setVisibility(View.VISIBLE);
						sportEventOn.setVisibility(View.VISIBLE);
						nombreDeporte.setVisibility(View.GONE);
						sportEvent.setVisibility(View.GONE);
						ImageView imagen = (ImageView) linearLayout.findViewById(R.id.sportImage2);
						imagen.setImageDrawable(null);
						ImageView imageOn = (ImageView) linearLayout.findViewById(R.id.sportImageOn2);
						imageOn.setImageBitmap(deportes.get(i+1).getImagenOn());
						ImageView imageBG  = (ImageView) linearLayout.findViewById(R.id.imageBG2);
						imageBG.setContentDescription( deportes.get(i+1).getId().toString() );
					}
					else {
						nombreDeporteOn.setVisibility(View.GONE);
						sportEventOn.setVisibility(View.GONE);
						nombreDeporte.setVisibility(View.VISIBLE);
						sportEvent.setVisibility(View.VISIBLE);
						ImageView imagen = (ImageView) linearLayout.findViewById(R.id.sportImage2);
						imagen.setImageBitmap(deportes.get(i+1).getImagen());
						ImageView imageOn = (ImageView) linearLayout.findViewById(R.id.sportImageOn2);
						imageOn.setImageDrawable(null);
						ImageView imageBG  = (ImageView) linearLayout.findViewById(R.id.imageBG2);
						imageBG.setContentDescription( deportes.get(i+1).getId().toString() );
						imageBG.setImageResource(R.drawable.lista_deportes_estado_of);
					}
					nombreDeporte.setText( deportes.get(i+1).getName());
					nombreDeporteOn.setText( deportes.get(i+1).getName());
					if(deportes.get(i+1).getEventsSport().equals("0")){
						sportEvent.setText("");
						sportEventOn.setText("");
					}
					else{
						if(deportes.get(i+1).getType_game().equals("race")){
							sportEvent.setText( deportes.get(i+1).getEventsSport() + " " + getString(R.string.carreras));
							sportEventOn.setText( deportes.get(i+1).getEventsSport() + " " + getString(R.string.carreras));
						}else{
							sportEvent.setText( deportes.get(i+1).getEventsSport() + " " + getString(R.string.partidos));
							sportEventOn.setText( deportes.get(i+1).getEventsSport() + " " + getString(R.string.partidos));
						}
					}
				}
				else {
					// Odd count: the unused right slot is emptied, and its background content
					// description stays unset, which is what the null checks in click depend on.
					TextView tv2 = (TextView) linearLayout.findViewById(R.id.sportName2);
					TextView tvOn2 = (TextView) linearLayout.findViewById(R.id.sportNameOn2);
					TextView sportEvent2 = (TextView) linearLayout.findViewById(R.id.sportEvent2);
					TextView sportEventOn2 = (TextView) linearLayout.findViewById(R.id.sportEventOn2);
					ImageView imagen2 = (ImageView) linearLayout.findViewById(R.id.sportImage2);
					imagen2.setImageDrawable(null);
					ImageView iOn2 = (ImageView) linearLayout.findViewById(R.id.sportImageOn2);
					iOn2.setImageDrawable(null);
					ImageView iBG2  = (ImageView) linearLayout.findViewById(R.id.imageBG2);
					iBG2.setImageDrawable(null);
					tv2.setText("");
					tvOn2.setText("");
					sportEvent2.setText("");
					sportEventOn2.setText("");
				}

				// The row is recorded in filas in the same order as it is added to the screen.
				filas.add(linearLayout);
				layout.addView(linearLayout);
			}		
		}catch(Exception e){
			Log.d("Sports.java", "Exception onCreate de Sports");
			e.printStackTrace();
		}
		// Sits outside the try, so push registration runs even when building the list fails.
		C2DMessaging.register(this, Constantes.PUSH_C2DM_SENDERMAIL);



	}

}
