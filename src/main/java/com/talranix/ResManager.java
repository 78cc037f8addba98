package com.talranix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.text.TextUtils;

import com.talranix.vo.Constantes;
import com.talranix.vo.Deporte;
import com.talranix.vo.Evento;
import com.talranix.vo.Publi;
import com.talranix.vo.Tv;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Datos compartidos por las pantallas: deportes, teles, eventos, publicidad y las opciones
 * elegidas, cargados del servicio web. Un fallo de red o de datos nunca sale de aqui: las listas
 * se quedan vacias.
 */
public class ResManager {

	/**
	 * The getters return these live lists, so changes a screen makes to them change the state
	 * every screen sees.
	 */
	private static ArrayList<Deporte> deportes = new ArrayList<Deporte>();
	private static ArrayList<Tv> tvs = new ArrayList<Tv>();
	private static ArrayList<Evento> eventos = new ArrayList<Evento>();
	private static ArrayList<String> deportesGuardados = new ArrayList<String>();
	private static ArrayList<String> tvGuardados = new ArrayList<String>();
	private static Publi publi = new Publi(Constantes.PUBLI_SERVICEID_NONE, 0);

	/** El servicio tiene mas eventos tras los cargados. */
	public static boolean flagMoreEventos = false;

	public static ArrayList<Deporte> getDeportes() {
		return deportes;
	}

	public static void setDeportes(ArrayList<Deporte> deportes) {
		ResManager.deportes = deportes;
	}

	public static ArrayList<Tv> getTvs() {
		return tvs;
	}

	public static void setTvs(ArrayList<Tv> tvs) {
		ResManager.tvs = tvs;
	}

	public static ArrayList<Evento> getEventos() {
		return eventos;
	}

	public static void setEventos(ArrayList<Evento> eventos) {
		ResManager.eventos = eventos;
	}

	public static ArrayList<String> getDeportesGuardados() {
		return deportesGuardados;
	}

	public static void setDeportesGuardados(ArrayList<String> deportesGuardados) {
		ResManager.deportesGuardados = deportesGuardados;
	}

	public static ArrayList<String> getTvGuardados() {
		return tvGuardados;
	}

	public static void setTvGuardados(ArrayList<String> tvGuardados) {
		ResManager.tvGuardados = tvGuardados;
	}

	public static Publi getPubli() {
		return publi;
	}

	/**
	 * Carga teles, deportes, publicidad y las opciones guardadas por storeOptions. Cover la llama
	 * en cada paso de su carga: solo se pide al servicio mientras no hay deportes, y las listas se
	 * cambian cuando todo ha llegado.
	 */
	public static void loadDeportes(Context context) {
		// Once sports are loaded, nothing is requested again. A failed load leaves the list empty,
		// so the next call retries.
		if (!deportes.isEmpty())
			return;
		try {
			Resources res = context.getResources();

			ArrayList<Tv> listaTvs = new ArrayList<Tv>();
			// leer blocks on the network, so this must not run on the main thread.
			JSONArray json = new JSONArray(leer(Constantes.WEB_SERVICE_METHOD_TVS));
			for (int n = 0; n < json.length(); n++) {
				JSONObject o = json.getJSONObject(n);
				// Las clases vo solo se construyen desde un Parcel: uno vacio da el objeto en blanco.
				Tv tv = Tv.CREATOR.createFromParcel(Parcel.obtain());
				// getInt and getString throw on a missing key and abort the whole load. optString
				// gives "" instead.
				tv.setId(o.getInt("id"));
				tv.setName(o.getString("name"));
				tv.setAbbreviation(o.optString("abbreviation"));
				tv.setOrder_relevance(o.optString("order_relevance"));
				tv.setUrl_streaming(o.optString("url_streaming"));
				tv.setUrl_streaming_android(o.optString("url_streaming_android"));
				// getIdentifier returns 0 when no drawable has that name. For id 7 it looks for
				// tele_7_ and otherwise uses tele_nofoto_.
				int logo = res.getIdentifier("tele_" + tv.getId() + "_", "drawable", context.getPackageName());
				tv.setImagen(res.getDrawable(logo != 0 ? logo : R.drawable.tele_nofoto_));
				listaTvs.add(tv);
			}

			ArrayList<Deporte> listaDeportes = new ArrayList<Deporte>();
			json = new JSONArray(leer(Constantes.WEB_SERVICE_METHOD_SPORTS));
			for (int n = 0; n < json.length(); n++) {
				JSONObject o = json.getJSONObject(n);
				Deporte deporte = Deporte.CREATOR.createFromParcel(Parcel.obtain());
				deporte.setId(o.getInt("id"));
				deporte.setColor(o.optString("color"));
				deporte.setText_color(o.optString("text_color"));
				deporte.setType_stats(o.optString("type_stats"));
				deporte.setType_puntation(o.optString("type_puntation"));
				deporte.setType_game(o.optString("type_game"));
				deporte.setIs_actived(o.optBoolean("is_actived"));
				deporte.setCreated(o.optString("created"));
				deporte.setModified(o.optString("modified"));
				deporte.setName(o.getString("name"));
				// A sport without eventsSport gets "0".
				deporte.setEventsSport(o.optString("eventsSport", "0"));
				// There is no fallback here. A sport id without its two button drawables gives
				// identifier 0, getDrawable throws, and the load is dropped.
				deporte.setImagen(res.getDrawable(res.getIdentifier("bton_sport_" + deporte.getId() + "_of", "drawable", context.getPackageName())));
				deporte.setImagenOn(res.getDrawable(res.getIdentifier("bton_sport_" + deporte.getId() + "_on", "drawable", context.getPackageName())));
				listaDeportes.add(deporte);
			}

			JSONObject jsonPubli = new JSONObject(leer(Constantes.WEB_SERVICE_VIDEOPUBLI));
			// A missing id_intersitial gives 0.
			publi = new Publi(jsonPubli.getInt("id"), jsonPubli.optInt("id_intersitial"));

			SharedPreferences prefs = context.getSharedPreferences(Constantes.PREFS_NAME, Context.MODE_PRIVATE);
			// Splitting "" gives an empty array, so nothing stored means nothing chosen. The copy
			// makes the list growable, which the list from Arrays.asList is not.
			deportesGuardados = new ArrayList<String>(Arrays.asList(TextUtils.split(prefs.getString("deportesGuardados", ""), ",")));
			tvGuardados = new ArrayList<String>(Arrays.asList(TextUtils.split(prefs.getString("tvGuardados", ""), ",")));

			// The lists are swapped only at the end, so a failure partway keeps deportes empty and
			// the guard above allows a retry.
			tvs = listaTvs;
			deportes = listaDeportes;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Guarda los deportes y teles elegidos para el proximo arranque.
	 */
	public static void storeOptions(Context context) {
		// commit writes before returning. The "," join matches the split in loadDeportes.
		context.getSharedPreferences(Constantes.PREFS_NAME, Context.MODE_PRIVATE).edit()
			.putString("deportesGuardados", TextUtils.join(",", deportesGuardados))
			.putString("tvGuardados", TextUtils.join(",", tvGuardados))
			.commit();
	}

	/**
	 * Carga los eventos de los deportes elegidos en las teles elegidas (ninguna = todas): la
	 * primera pagina, o con more la siguiente detras de las cargadas. Si falla, la lista se queda
	 * como estaba (vacia si no era more).
	 */
	public static void loadEvents(Context context, boolean more) {
		// A fresh load creates a new list object, so a list taken earlier from getEventos keeps
		// the old events.
		if (!more)
			eventos = new ArrayList<Evento>();
		try {
			// from is the count already loaded: 0 for the first page, and 20 after twenty events.
			// Empty choices send "sports=&tvs=".
			JSONObject json = new JSONObject(leer(Constantes.WEB_SERVICE_METHOD_EVENTS
					+ "?sports=" + TextUtils.join(",", deportesGuardados)
					+ "&tvs=" + TextUtils.join(",", tvGuardados)
					+ "&from=" + eventos.size()));
			JSONArray lista = json.getJSONArray("events");
			// The page is collected apart and added at once, so a failure on any event adds none
			// of it.
			ArrayList<Evento> nuevos = new ArrayList<Evento>();
			for (int n = 0; n < lista.length(); n++) {
				JSONObject o = lista.getJSONObject(n);
				Evento e = Evento.CREATOR.createFromParcel(Parcel.obtain());
				e.setTransmission_id(o.optInt("transmission_id"));
				e.setTransmission(o.optString("transmission"));
				e.setId(o.optString("id"));
				e.setSport_id(o.optInt("sport_id"));
				e.setEvent(o.getString("event"));
				e.setDescription(o.optString("description"));
				e.setGame_id(o.optString("game_id"));
				e.setCompetition_id(o.optString("competition_id"));
				e.setStatus_id(o.optInt("status_id"));
				e.setTeam_local_id(o.optString("team_local_id"));
				e.setTeam_local_name(o.optString("team_local_name"));
				e.setTeam_local_country(o.optString("team_local_country"));
				e.setTeam_visitant_id(o.optString("team_visitant_id", "0"));
				e.setTeam_visitant_name(o.optString("team_visitant_name"));
				e.setTeam_visitant_country(o.optString("team_visitant_country"));
				e.setGols_local(o.optString("gols_local"));
				e.setGols_visitant(o.optString("gols_visitant"));
				e.setPhase_id(o.optString("phase_id"));
				e.setJourney_id(o.optString("journey_id"));
				e.setWinner_type(o.optString("winner_type"));
				e.setIdTemp(o.optString("idTemp"));
				e.setPicture_local(o.optString("picture_local"));
				e.setPicture_visitant(o.optString("picture_visitant"));
				e.setSport(o.optString("sport"));
				e.setUrlEvent(o.optString("urlEvent"));

				// Las teles del evento son los objetos de getTvs() con los ids que nombra.
				ArrayList<Tv> teles = new ArrayList<Tv>();
				// Ids that match no loaded Tv are dropped. Before loadDeportes has filled tvs,
				// every event gets no teles.
				JSONArray ids = o.getJSONArray("tvs");
				for (int t = 0; t < ids.length(); t++)
					for (Tv tv : tvs)
						if (tv.getId() == ids.getInt(t))
							teles.add(tv);
				e.setTvs(teles);

				// Only a non-empty address is downloaded. A failed download throws and drops the
				// whole page.
				if (e.getPicture_local().length() > 0)
					e.setImage_local(imagen(e.getPicture_local()));
				if (e.getPicture_visitant().length() > 0)
					e.setImage_visitant(imagen(e.getPicture_visitant()));
				nuevos.add(e);
			}
			eventos.addAll(nuevos);
			// "more" is read after the events are added, so a reply without it keeps them but
			// leaves the flag unchanged.
			flagMoreEventos = json.getBoolean("more");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Respuesta del metodo del servicio web como texto.
	 */
	private static String leer(String metodo) throws IOException {
		// metodo is appended to the base address as is, query string included.
		HttpURLConnection con = (HttpURLConnection) new URL(Constantes.URL_WEB_SERVICE_YIPO + metodo).openConnection();
		try {
			// readLine strips line ends, and each line is rejoined with '\n'.
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			StringBuilder texto = new StringBuilder();
			String linea;
			while ((linea = in.readLine()) != null)
				texto.append(linea).append('\n');
			return texto.toString();
		} finally {
			con.disconnect();
		}
	}

	/**
	 * Imagen descargada de su direccion (las banderas de los equipos).
	 */
	private static Drawable imagen(String url) throws IOException {
		// Drawable.createFromStream returns null for data it cannot decode.
		return Drawable.createFromStream(new URL(url).openStream(), null);
	}
}
