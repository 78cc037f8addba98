/*
 * Drives the app's activities one at a time under Robolectric against the stub service that
 * WithStub starts. The screens covered are the splash loading its data while it is drawn, the
 * sports and channel choices, the loading screen, the events list with its paging and channel
 * lists, and the smaller screens. Each test builds a screen, clicks its views, then reads the next
 * started activity, the latest toast and ResManager's static lists, which WithStub empties before
 * each test. The expected counts and texts follow from the stub's data files.
 */
package com.talranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talranix.vo.Tv;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The jobs through the app's screens as the app joins them, on the stub's data. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest extends WithStub {

	/**
	 * The Robolectric application, whose shadow reports started services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Draws the splash's view frame by frame, as a device does while it keeps invalidating. */
	static void draw(Cover cover, int frames) {
		View view = ((ViewGroup) cover.findViewById(android.R.id.content)).getChildAt(0);
		// A fixed 600 by 900 size is set so the drawing does not depend on whatever size the
		// window gave the view.
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 600, 900);
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < frames; i++)
			view.draw(canvas);
	}

	@Test
	public void startLoadsInSixFramesThenOpensSports() {
		assertTrue(app instanceof TalraNix);
		assertNotNull(ACRA.getErrorReporter());
		Cover cover = Robolectric.buildActivity(Cover.class).setup().get();
		// Six frames fill the sports (5), the channels (7) and the ad settings (id 1) without
		// opening any screen; a seventh frame then starts Sports.
		draw(cover, 6);
		assertNull(shadowOf(cover).getNextStartedActivity());
		assertEquals(5, ResManager.getDeportes().size());
		assertEquals(7, ResManager.getTvs().size());
		assertEquals(1, ResManager.getPubli().id);
		draw(cover, 1);
		assertEquals(Sports.class.getName(), screen(shadowOf(cover).getNextStartedActivity()));
	}

	@Test
	public void sportsShowCountsToggleAndGoOn() {
		// Sports reads ResManager's lists, so they are loaded first; loadDeportes has finished
		// when it returns.
		ResManager.loadDeportes(app);
		Sports sports = Robolectric.buildActivity(Sports.class).setup().get();
		// Creating Sports asks for C2DM push registration: the intent names the sender account and
		// carries an app extra.
		Intent push = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", push.getAction());
		assertEquals("com.google.android.gsf", push.getPackage());
		assertEquals("pushandroid@sender.example", push.getStringExtra("sender"));
		assertNotNull(push.getParcelableExtra("app"));

		LinearLayout rows = sports.findViewById(R.id.layout);
		// Five sports fill three rows of two, so the last row's second slot stays empty.
		assertEquals(3, rows.getChildCount());
		View row = rows.getChildAt(0);
		assertEquals("Fútbol", text(row, R.id.sportName));
		// The count line joins the sport's event count with a word picked by its type: 4 matches
		// for football, and 2 races for the race-type sport beside it.
		assertEquals("4 " + sports.getString(R.string.partidos), text(row, R.id.sportEvent));
		assertEquals("2 " + sports.getString(R.string.carreras), text(row, R.id.sportEvent2));
		assertEquals("Balonmano", text(rows.getChildAt(2), R.id.sportName));
		// Balonmano has no events (the last digit of 42210 in ResManagerTest), so its count line
		// is empty.
		assertEquals("", text(rows.getChildAt(2), R.id.sportEvent));
		assertEquals("", text(rows.getChildAt(2), R.id.sportName2));

		// With no sport chosen, Next shows the no-sports toast and opens nothing.
		sports.findViewById(R.id.siguiente).performClick();
		assertEquals(sports.getString(R.string.mensajeSinDeportes), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sports).getNextStartedActivity());

		View motos = row.findViewById(R.id.imageBG2);
		// The second slot of the first row is sport 2; each click adds it to the saved choices or
		// removes it, and swaps the plain name for the highlighted one.
		motos.performClick();
		assertEquals(Arrays.asList("2"), ResManager.getDeportesGuardados());
		assertEquals(View.VISIBLE, row.findViewById(R.id.sportNameOn2).getVisibility());
		motos.performClick();
		assertTrue(ResManager.getDeportesGuardados().isEmpty());
		assertEquals(View.VISIBLE, row.findViewById(R.id.sportName2).getVisibility());
		// A third click chooses it again, so Next can go on to Tvs.
		motos.performClick();
		sports.findViewById(R.id.siguiente).performClick();
		assertEquals(Tvs.class.getName(), screen(shadowOf(sports).getNextStartedActivity()));
	}

	@Test
	public void tvsToggleAllNextAndBack() {
		ResManager.loadDeportes(app);
		Tvs tvs = Robolectric.buildActivity(Tvs.class).setup().get();
		LinearLayout rows = tvs.findViewById(R.id.layout);
		// Seven channels plus the "all" entry make eight cells in rows of three, so the third
		// row's last cell is empty.
		assertEquals(3, rows.getChildCount());
		View first = rows.getChildAt(0);
		assertEquals(tvs.getString(R.string.todos), text(first, R.id.textView1));
		assertEquals("Uno", text(first, R.id.textView2));
		// A long channel name is cut and ends in three dots.
		assertEquals("Canal Cin...", text(rows.getChildAt(1), R.id.textView2));
		assertEquals("", text(rows.getChildAt(2), R.id.textView3));

		tvs.findViewById(R.id.siguiente).performClick();
		assertEquals(tvs.getString(R.string.mensajeSinCanales), ShadowToast.getTextOfLatestToast());
		View uno = first.findViewById(R.id.imageOnBG2);
		uno.performClick();
		assertEquals(Arrays.asList("1"), ResManager.getTvGuardados());
		uno.performClick();
		assertTrue(ResManager.getTvGuardados().isEmpty());
		uno.performClick();
		tvs.findViewById(R.id.siguiente).performClick();
		assertEquals(LoadingEvents.class.getName(), screen(shadowOf(tvs).getNextStartedActivity()));

		// The "all" cell clears the saved channel ids, which means every channel, and also opens
		// LoadingEvents.
		first.findViewById(R.id.imageOnBG1).performClick();
		assertTrue(ResManager.getTvGuardados().isEmpty());
		assertEquals(LoadingEvents.class.getName(), screen(shadowOf(tvs).getNextStartedActivity()));
		// Previous closes this screen instead of starting another one.
		tvs.findViewById(R.id.anterior).performClick();
		assertTrue(tvs.isFinishing());
	}

	@Test
	public void loadingEventsStoresChoicesAndOpensEvents() throws Exception {
		ResManager.loadDeportes(app);
		// Choices are put straight into the saved lists, as the choice screens do on a click.
		ResManager.getDeportesGuardados().add("4");
		ResManager.getTvGuardados().add("130");
		LoadingEvents loading = Robolectric.buildActivity(LoadingEvents.class).setup().get();
		// next idles the looper until the background load ends; sport 4 on channel 130 gives event
		// 105 first.
		assertEquals(Events.class.getName(), screen(next(loading)));
		assertTrue(loading.isFinishing());
		assertEquals("105", ResManager.getEventos().get(0).getId());

		// the next launch: the choices come back with the lists
		emptyApp();
		// The static lists were emptied, yet loadDeportes alone brings the choices back, so
		// LoadingEvents kept them beyond those lists.
		ResManager.loadDeportes(app);
		assertEquals(Arrays.asList("4"), ResManager.getDeportesGuardados());
		assertEquals(Arrays.asList("130"), ResManager.getTvGuardados());
	}

	@Test
	public void eventsRowsMoreGalleriesAndTaps() throws Exception {
		ResManager.loadDeportes(app);
		ResManager.loadEvents(app, false);
		Events events = Robolectric.buildActivity(Events.class).setup().get();
		LinearLayout rows = events.findViewById(R.id.layout);
		// day bar, 102, 101, day bar, 103, 104, more
		assertEquals(7, rows.getChildCount());
		// Indexes 0 and 3 are the day bars, so the event rows sit at 1, 2, 4 and 5.
		View e102 = rows.getChildAt(1), e101 = rows.getChildAt(2), e103 = rows.getChildAt(4), e104 = rows.getChildAt(5);
		assertEquals("18:00", text(e102, R.id.textHora));
		assertEquals("Unión Deportiva ...", text(e102, R.id.equipoNombre1));
		// An event without a result shows an empty score, while 101 below shows one.
		assertEquals("", text(e102, R.id.textResultado1));
		assertEquals("2", text(e102, R.id.textMasTeles));
		assertNotNull(((ImageView) e102.findViewById(R.id.imageTv)).getDrawable()); // channel 128
		assertEquals("2", text(e101, R.id.textResultado1));
		assertEquals("", text(e101, R.id.textMasTeles));
		// A race event shows its description, cut with three dots, and no team names.
		assertEquals("Gran Premio de Ejemplo: carrera de MotoGP en ...", text(e103, R.id.textDescripcion));
		assertEquals("", text(e103, R.id.equipoNombre1));
		assertEquals("79", text(e104, R.id.textResultado2));

		((ViewGroup) rows.getChildAt(6)).getChildAt(0).performClick();
		// Waits up to 400 rounds of 25 ms, about 10 s, for the loading view to hide, idling the
		// main looper so the background load's result gets delivered.
		for (int i = 0; i < 400 && events.findViewById(R.id.layoutLoading).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(8, ResManager.getEventos().size());
		// The second page brings 8 events; with 4 day bars and the more row that makes 13 rows.
		assertEquals(13, rows.getChildCount());

		// a row's channel list opens and the others close; a channel without stream address only closes
		e102 = rows.getChildAt(1);
		e104 = rows.getChildAt(5);
		Gallery g102 = e102.findViewById(R.id.gallery1), g104 = e104.findViewById(R.id.gallery1);
		e102.findViewById(R.id.imageClickTele).performClick();
		e104.findViewById(R.id.imageClickTele).performClick();
		assertEquals(View.VISIBLE, ((View) g104.getParent()).getVisibility());
		assertEquals(View.INVISIBLE, ((View) g102.getParent()).getVisibility());
		// Item 2 of 104's list has no stream address; idling lets the posted click handling close
		// the list.
		g104.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, ((View) g104.getParent()).getVisibility());
		assertNull(shadowOf(events).getNextStartedActivity());

		// a channel with its stream opens ViewEvent, and its list closes
		e102.findViewById(R.id.imageClickTele).performClick();
		// Item 1 of 102's list is channel 128, whose stream address goes to ViewEvent as the url
		// extra.
		g102.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, ((View) g102.getParent()).getVisibility());
		Intent stream = shadowOf(events).getNextStartedActivity();
		assertEquals(ViewEvent.class.getName(), screen(stream));
		assertEquals("http://www.app.example/stream/128.m3u8", stream.getStringExtra("url"));

		// The event's image opens the event's page address, also passed as url.
		e102.findViewById(R.id.imageClickEvent).performClick();
		assertEquals("http://www.app.example/es/evento/102", shadowOf(events).getNextStartedActivity().getStringExtra("url"));

		// While the video area is shown, back is taken by the screen and does not finish it; only
		// once the area is gone does back close Events.
		events.contenedorVideo.setVisibility(View.VISIBLE);
		events.onBackPressed();
		assertFalse(events.isFinishing());
		events.contenedorVideo.setVisibility(View.GONE);
		events.onBackPressed();
		assertTrue(events.isFinishing());
	}

	@Test
	public void eventWithoutChannelsIsListed() {
		ResManager.loadDeportes(app);
		ResManager.loadEvents(app, false);
		// An event with an empty channel list still gets a row with its time, only without a
		// channel logo.
		ResManager.getEventos().get(0).setTvs(new ArrayList<Tv>());
		Events events = Robolectric.buildActivity(Events.class).setup().get();
		View row = ((LinearLayout) events.findViewById(R.id.layout)).getChildAt(1);
		assertEquals("18:00", text(row, R.id.textHora));
		assertNull(((ImageView) row.findViewById(R.id.imageTv)).getDrawable());
	}

	@Test
	public void oppsGoesBack() {
		Opps opps = Robolectric.buildActivity(Opps.class).setup().get();
		opps.findViewById(R.id.anterior).performClick();
		assertTrue(opps.isFinishing());
	}

	@Test
	public void viewEventShowsTheUrl() {
		// ViewEvent loads the url extra into its web view.
		Intent intent = new Intent(app, ViewEvent.class).putExtra("url", "http://www.app.example/es/evento/102");
		ViewEvent view = Robolectric.buildActivity(ViewEvent.class, intent).setup().get();
		assertEquals("http://www.app.example/es/evento/102", shadowOf((WebView) view.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void bannerAnimatesAndOpensTheAdvertiser() {
		ResManager.loadDeportes(app);
		// Only create runs, and the banner already carries an animation at that point.
		Sports sports = Robolectric.buildActivity(Sports.class).create().get();
		View banner = sports.findViewById(R.id.banneryipo);
		assertNotNull(banner.getAnimation());
		// Clicking the banner opens the advertiser's address with ACTION_VIEW.
		banner.performClick();
		Intent page = shadowOf(sports).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.banner-home.example", page.getDataString());
	}

	@Test
	public void stateComesBackFromTheParcel() {
		ResManager.loadDeportes(app);
		ResManager.getDeportesGuardados().add("1");
		ResManager.getTvGuardados().add("128");
		ResManager.loadEvents(app, false);
		Bundle state = new Bundle();
		// Sports writes the loaded lists, the choices and the events into the bundle.
		Robolectric.buildActivity(Sports.class).setup().saveInstanceState(state);
		// Android refuses a saved state that claims file descriptors
		assertFalse(state.hasFileDescriptors());
		Parcel parcel = Parcel.obtain();
		// Writing the bundle to a Parcel and reading it back makes every saved value go through
		// parcelling, as a restored process would see it.
		state.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		state = Bundle.CREATOR.createFromParcel(parcel);
		// The bundle read from the parcel needs the test's class loader to rebuild the app's own
		// value classes.
		state.setClassLoader(getClass().getClassLoader());

		// ResManager is emptied, so everything asserted below can only come from the bundle.
		emptyApp();
		Sports sports = Robolectric.buildActivity(Sports.class).setup(state).get();
		assertEquals(5, ResManager.getDeportes().size());
		assertEquals("Balonmano", ResManager.getDeportes().get(4).getName());
		// Images come back as well, not only names and ids.
		assertNotNull(ResManager.getDeportes().get(0).getImagenOn());
		assertEquals(7, ResManager.getTvs().size());
		// Event 102 on channel 128 is the first event of sport 1 filtered to channel 128, as
		// loaded before saving.
		assertEquals("102", ResManager.getEventos().get(0).getId());
		assertEquals(Integer.valueOf(128), ResManager.getEventos().get(0).getTvs().get(0).getId());
		assertEquals(Arrays.asList("1"), ResManager.getDeportesGuardados());
		assertEquals(Arrays.asList("128"), ResManager.getTvGuardados());
		assertEquals(3, ((LinearLayout) sports.findViewById(R.id.layout)).getChildCount());
	}
}
