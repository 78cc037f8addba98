/*
 * Shows the channel list from ResManager as rows of three selectable cells and keeps ResManager's
 * shared saved-channel list in step with the user's taps. onCreate inflates one row per three
 * slots, with a leading "all" cell whose content description is "-1". It stores each cell's
 * channel id as that cell's content description, draws saved channels as on, and keeps every row
 * in filas. click reads the id back, toggles it in the saved list and redraws the matching cell
 * found through filas, or for "all" deselects everything and opens LoadingEvents. siguiente opens
 * LoadingEvents only when at least one channel is saved.
 */
package com.talranix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talranix.vo.Tv;

import java.util.ArrayList;
import java.util.List;

public class Tvs extends ActivityWithPubli {

	/**
	 * Rows in the order they were added to the layout, filled only by onCreate; click scans it to
	 * find the cell whose content description matches the tapped id, so click relies on onCreate
	 * having run.
	 */
	List<RelativeLayout> filas;
	
	/**
	 * Accion boton siguiente
	 */
	public void siguiente(View v) {

		// An empty saved list means nothing is selected; the "all" cell in click is the only path
		// that reaches LoadingEvents with the list empty.
		if (ResManager.getTvGuardados().size() > 0) {

			Intent intent = new Intent(Tvs.this, LoadingEvents.class);
			startActivity(intent);

		} else {

			Toast.makeText(Tvs.this, getResources().getString(R.string.mensajeSinCanales), Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Accion boton anterior
	 */
	public void anterior(View v) {

		// Closes this screen and leaves the saved list in ResManager as the user changed it.
		finish();

	}

	/**
	 * Se ha pulsado un imageOnBG
	 */
	public void click(View view) {

		// Any failure in the handler, such as a description that Integer.parseInt can't read or no
		// channel with that id leaving tvAux null, is caught and only printed, and steps that
		// already ran stay in place.
		try {

			// Each cell keeps its channel id as text in the content description, or "-1" for the
			// all cell.
			ImageView imageAux = (ImageView) view;

			if (imageAux.getContentDescription().equals("-1")) { //Todos 

				// Choosing "all" empties the saved selection before moving on, so an empty saved
				// list is what the next screen receives for "all channels". Each selected cell is
				// toggled off first, so the cells show the empty selection on return.
				for (RelativeLayout fila : filas) {
					for (int celda : new int[] { R.id.imageOnBG1, R.id.imageOnBG2, R.id.imageOnBG3 }) {
						View imageOnBG = fila.findViewById(celda);
						// Empty slots of a short last row have no description, hence the null
						// check; the recursive click takes the removal branch because the id is in
						// the saved list.
						if (imageOnBG.getContentDescription() != null && ResManager.getTvGuardados().contains(imageOnBG.getContentDescription().toString()))
							click(imageOnBG);
					}
				}
				// The recursive calls have already removed each shown id, so this clear drops any
				// saved id that has no matching cell.
				ResManager.getTvGuardados().clear();
				Intent intent = new Intent(Tvs.this, LoadingEvents.class);
				startActivity(intent);

			} else {

				// posicion stays -1 when the id is not saved; otherwise it is the index of the
				// first match, e.g. saved ["4","7"] and tapped "7" give 1.
				int posicion = -1;
				int i = 0;
				for (String tvG : ResManager.getTvGuardados()) {

					if (tvG.equals(imageAux.getContentDescription())) {

						posicion = i;
						break;

					}

					i++;

				}

				Tv tvAux = null;
				for (Tv tv : ResManager.getTvs()) {

					// getId is compared as a boxed Integer with the parsed description, so "7"
					// matches the channel whose id is 7.
					if (tv.getId().equals(Integer.parseInt(imageAux.getContentDescription().toString()))) {

						tvAux = tv;
						break;

					}

				}
				
				if (posicion != -1) { //Estaba en la lista

					// posicion is an int, so this removes by index rather than by value.
					ResManager.getTvGuardados().remove(posicion);

					//Recorre las filas
					for (RelativeLayout fila : filas) {

						// The first cell of each row always gets a description in onCreate, so it
						// needs no null check, unlike the second and third cells.
						ImageView imageOnBG1 = (ImageView) fila.findViewById(R.id.imageOnBG1);
						if (imageOnBG1.getContentDescription().equals(imageAux.getContentDescription())) {

							ImageView buttonBG1 = (ImageView) fila.findViewById(R.id.buttonBG1);
							buttonBG1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bton_teles_of));

							// The description is rewritten with the same id, so later taps still
							// find this cell.
							imageOnBG1.setContentDescription(tvAux.getId().toString());
							imageOnBG1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lista_teles_estado_of));

							fila.invalidate();

							// This break leaves the row loop, so the scan stops at the first cell
							// carrying the id.
							break;

						}

						ImageView imageOnBG2 = (ImageView) fila.findViewById(R.id.imageOnBG2);
						// Cells in the empty slots of a short last row never get a description, so
						// they are skipped here.
						if (imageOnBG2 != null && imageOnBG2.getContentDescription() != null) {

							if (imageOnBG2.getContentDescription().equals(imageAux.getContentDescription())) {

								ImageView buttonBG2 = (ImageView) fila.findViewById(R.id.buttonBG2);
								buttonBG2.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bton_teles_of));

								imageOnBG2.setContentDescription(tvAux.getId().toString());
								imageOnBG2.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lista_teles_estado_of));

								fila.invalidate();

								break;

							}

						}

						ImageView imageOnBG3 = (ImageView) fila.findViewById(R.id.imageOnBG3);
						if (imageOnBG3 != null && imageOnBG3.getContentDescription() != null) {

							if (imageOnBG3.getContentDescription().equals(imageAux.getContentDescription())) {

								ImageView buttonBG3 = (ImageView) fila.findViewById(R.id.buttonBG3);
								buttonBG3.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bton_teles_of));

								imageOnBG3.setContentDescription(tvAux.getId().toString());
								imageOnBG3.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lista_teles_estado_of));

								fila.invalidate();

								break;

							}

						}

					}

				} else { //No estaba en la lista

					// The id text is appended, so saved ids keep the order in which they were
					// first chosen.
					ResManager.getTvGuardados().add(imageAux.getContentDescription().toString());

					//Recorre las filas
					for (RelativeLayout fila : filas) {

						// Same scan as the removal branch, but it draws the on images instead.
						ImageView imageOnBG1 = (ImageView) fila.findViewById(R.id.imageOnBG1);
						if (imageOnBG1.getContentDescription().equals(imageAux.getContentDescription())) {

							ImageView buttonBG1 = (ImageView) fila.findViewById(R.id.buttonBG1);
							buttonBG1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bton_teles_on));

							imageOnBG1.setContentDescription(tvAux.getId().toString());
							imageOnBG1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lista_teles_estado_on));

							fila.invalidate();

							break;

						}

						ImageView imageOnBG2 = (ImageView) fila.findViewById(R.id.imageOnBG2);
						if (imageOnBG2 != null && imageOnBG2.getContentDescription() != null) {

							if (imageOnBG2.getContentDescription().equals(imageAux.getContentDescription())) {

								ImageView buttonBG2 = (ImageView) fila.findViewById(R.id.buttonBG2);
								buttonBG2.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bton_teles_on));

								imageOnBG2.setContentDescription(tvAux.getId().toString());
								imageOnBG2.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lista_teles_estado_on));

								fila.invalidate();

								break;

							}

						}

						ImageView imageOnBG3 = (ImageView) fila.findViewById(R.id.imageOnBG3);
						if (imageOnBG3 != null && imageOnBG3.getContentDescription() != null) {

							if (imageOnBG3.getContentDescription().equals(imageAux.getContentDescription())) {

								ImageView buttonBG3 = (ImageView) fila.findViewById(R.id.buttonBG3);
								buttonBG3.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bton_teles_on));

								imageOnBG3.setContentDescription(tvAux.getId().toString());
								imageOnBG3.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lista_teles_estado_on));

								fila.invalidate();

								break;

							}

						}

					}

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tvs);

		loadPubli();

		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);

		// Recreated on each onCreate, so it holds only the rows of the current layout.
		filas = new ArrayList<RelativeLayout>();

		List<Tv> listaTvs = ResManager.getTvs();

		// Starting at -1 leaves room for the all cell: the first row shows all, channel 0 and
		// channel 1, and the next (i = 2) shows channels 2, 3 and 4; e.g. 5 channels give rows at
		// i = -1 and i = 2.
		for (int i = -1; i < listaTvs.size(); i += 3) {

			// A channel with a null id or name makes the whole row be skipped, including the two
			// channels that follow it.
			if (i != -1 && (listaTvs.get(i).getId() == null || listaTvs.get(i).getName() == null)) {

				continue;

			} else {

				// Fila de television
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.tvbutton, null);

				if(i != -1) {
					
					boolean guardado = false;
					// The cell is drawn as on when the channel's id text is found in the saved
					// list.
					for (String tvG : ResManager.getTvGuardados()) {

						if (tvG.equals(listaTvs.get(i).getId().toString())) {

							guardado = true;

						}

					}

					if (guardado) {

						// Primera columna
						ImageView imagenTv = (ImageView) relativeLayout.findViewById(R.id.button1);
						imagenTv.setImageBitmap(listaTvs.get(i).getImagen());
						TextView texto = (TextView) relativeLayout.findViewById(R.id.textView1);
						// Names longer than 11 characters are cut to 9 plus "...", so a
						// 14-character name shows as 12 characters, while an 11-character name
						// shows in full.
						texto.setText((listaTvs.get(i).getName().length() > 11 ? listaTvs.get(i).getName().substring(0, 9) + "..." : listaTvs.get(i).getName()));

						ImageView imagen = (ImageView) relativeLayout.findViewById(R.id.buttonBG1);
						imagen.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bton_teles_on));

						ImageView imagenOnBG1 = (ImageView) relativeLayout.findViewById(R.id.imageOnBG1);
						imagenOnBG1.setContentDescription(listaTvs.get(i).getId().toString());

					} else {

						// Primera columna
						ImageView imagenTv = (ImageView) relativeLayout.findViewById(R.id.button1);
						imagenTv.setImageBitmap(listaTvs.get(i).getImagen());
						TextView texto = (TextView) relativeLayout.findViewById(R.id.textView1);
						texto.setText((listaTvs.get(i).getName().length() > 11 ? listaTvs.get(i).getName().substring(0, 9) + "..." : listaTvs.get(i).getName()));

						ImageView imagenOnBG1 = (ImageView) relativeLayout.findViewById(R.id.imageOnBG1);
						imagenOnBG1.setContentDescription(listaTvs.get(i).getId().toString());
						// Only unsaved cells get the off state image here; saved ones keep the
						// imageOnBG1 image from the inflated layout.
						imagenOnBG1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lista_teles_estado_of));

					}

				} else {
					
					// Primera columna todos
					ImageView imagenBG = (ImageView) relativeLayout.findViewById(R.id.buttonBG1);
					imagenBG.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bton_teles_all_of));

					ImageView imagenTv= (ImageView) relativeLayout.findViewById(R.id.button1);
					imagenTv.setImageDrawable(null);
					
					ImageView imagenOnBG1 = (ImageView) relativeLayout.findViewById(R.id.imageOnBG1);
					// String.valueOf(-1) gives "-1", the marker click checks to choose the all
					// branch.
					imagenOnBG1.setContentDescription(String.valueOf(i));
					imagenOnBG1.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lista_teles_estado_of));
					
					TextView texto = (TextView) relativeLayout.findViewById(R.id.textView1);
					texto.setText(getApplicationContext().getResources().getString(R.string.todos));
					
				}

				// A slot past the end of the list is blanked, and its imageOnBG2 gets no
				// description, which click's null checks depend on.
				if (i + 1 < listaTvs.size()) {

					boolean guardado = false;
					for (String tvG : ResManager.getTvGuardados()) {

						if (tvG.equals(listaTvs.get(i + 1).getId().toString())) {

							guardado = true;

						}

					}

					if (guardado) {

						// Segunda columna
						ImageView imagenTv = (ImageView) relativeLayout.findViewById(R.id.button2);
						imagenTv.setImageBitmap(listaTvs.get(i + 1).getImagen());
						TextView texto = (TextView) relativeLayout.findViewById(R.id.textView2);
						texto.setText((listaTvs.get(i + 1).getName().length() > 11 ? listaTvs.get(i + 1).getName().substring(0, 9) + "..." : listaTvs.get(i + 1).getName()));

						ImageView imagen = (ImageView) relativeLayout.findViewById(R.id.buttonBG2);
						imagen.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bton_teles_on));

						ImageView imagenOnBG2 = (ImageView) relativeLayout.findViewById(R.id.imageOnBG2);
						imagenOnBG2.setContentDescription(listaTvs.get(i + 1).getId().toString());

					} else {

						// Segunda columna
						ImageView imagenTv = (ImageView) relativeLayout.findViewById(R.id.button2);
						imagenTv.setImageBitmap(listaTvs.get(i + 1).getImagen());
						TextView texto = (TextView) relativeLayout.findViewById(R.id.textView2);
						texto.setText((listaTvs.get(i + 1).getName().length() > 11 ? listaTvs.get(i + 1).getName().substring(0, 9) + "..." : listaTvs.get(i + 1).getName()));

						ImageView imagenOnBG2 = (ImageView) relativeLayout.findViewById(R.id.imageOnBG2);
						imagenOnBG2.setContentDescription(listaTvs.get(i + 1).getId().toString());
						imagenOnBG2.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lista_teles_estado_of));

					}

				} else {

					ImageView imagenTv = (ImageView) relativeLayout.findViewById(R.id.button2);
					imagenTv.setImageDrawable(null);

					ImageView imagenBG = (ImageView) relativeLayout.findViewById(R.id.buttonBG2);
					imagenBG.setImageDrawable(null);

					TextView texto = (TextView) relativeLayout.findViewById(R.id.textView2);
					texto.setText("");

				}

				// The third slot follows the same rule: past the list end it is blanked and its
				// imageOnBG3 gets no description.
				if (i + 2 < listaTvs.size()) {

					boolean guardado = false;
					for (String tvG : ResManager.getTvGuardados()) {

						if (tvG.equals(listaTvs.get(i + 2).getId().toString())) {

							guardado = true;

						}

					}

					if (guardado) {

						// Tercera columna
						ImageView imagenTv = (ImageView) relativeLayout.findViewById(R.id.button3);
						imagenTv.setImageBitmap(listaTvs.get(i + 2).getImagen());
						TextView texto = (TextView) relativeLayout.findViewById(R.id.textView3);
						texto.setText((listaTvs.get(i + 2).getName().length() > 11 ? listaTvs.get(i + 2).getName().substring(0, 9) + "..." : listaTvs.get(i + 2).getName()));

						ImageView imagen = (ImageView) relativeLayout.findViewById(R.id.buttonBG3);
						imagen.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bton_teles_on));

						ImageView imagenOnBG3 = (ImageView) relativeLayout.findViewById(R.id.imageOnBG3);
						imagenOnBG3.setContentDescription(listaTvs.get(i + 2).getId().toString());

					} else {

						// Tercera columna
						ImageView imagenTv = (ImageView) relativeLayout.findViewById(R.id.button3);
						imagenTv.setImageBitmap(listaTvs.get(i + 2).getImagen());
						TextView texto = (TextView) relativeLayout.findViewById(R.id.textView3);
						texto.setText((listaTvs.get(i + 2).getName().length() > 11 ? listaTvs.get(i + 2).getName().substring(0, 9) + "..." : listaTvs.get(i + 2).getName()));

						ImageView imagenOnBG3 = (ImageView) relativeLayout.findViewById(R.id.imageOnBG3);
						imagenOnBG3.setContentDescription(listaTvs.get(i + 2).getId().toString());
						imagenOnBG3.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lista_teles_estado_of));

					}

				} else {

					ImageView imagenTv = (ImageView) relativeLayout.findViewById(R.id.button3);
					imagenTv.setImageDrawable(null);

					ImageView imagenBG = (ImageView) relativeLayout.findViewById(R.id.buttonBG3);
					imagenBG.setImageDrawable(null);

					TextView texto = (TextView) relativeLayout.findViewById(R.id.textView3);
					texto.setText("");

				}

				// Rows are stored in display order so click can find cells by id and redraw them.
				filas.add(relativeLayout);

				layout.addView(relativeLayout);

			}

		}

	}

}
