/*
 * Checks ResManager's loading rules against the stub data: sports and channels with their images,
 * events filtered by the chosen sports and channels, and paging of events. It also checks how the
 * splash and loading screens behave when the service is unreachable or answers with something
 * other than JSON. The failures are made by pointing the http proxy at a closed port or at a local
 * server.
 */
package com.talranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talranix.vo.Deporte;
import com.talranix.vo.Evento;
import com.talranix.vo.Tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** ResManager's rules on the stub's data, and a failing service under the flows. */
@RunWith(RobolectricTestRunner.class)
public class ResManagerTest extends WithStub {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Event ids in list order, so an order can be compared as one string.
	 */
	static List<String> ids(List<Evento> eventos) {
		List<String> ids = new ArrayList<String>();
		for (Evento e : eventos)
			ids.add(e.getId());
		return ids;
	}

	@Test
	public void sportsAndChannelsLoadOnceWithTheirImages() throws Exception {
		ResManager.loadDeportes(app);
		String counts = "";
		for (Deporte d : ResManager.getDeportes()) {
			counts += d.getEventsSport();
			assertNotNull(d.getImagen());
			assertNotNull(d.getImagenOn());
		}
		// Event counts per sport in list order: 4, 2, 2, 1 and 0.
		assertEquals("42210", counts);
		assertEquals("race", ResManager.getDeportes().get(1).getType_game());
		for (Tv tv : ResManager.getTvs())
			assertNotNull(tv.getImagen()); // 200 has no logo of its own: tele_nofoto_

		List<Deporte> loaded = ResManager.getDeportes();
		// Binding a ServerSocket and closing it leaves a port nothing listens on, so requests
		// through the proxy fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			proxy(closed.getLocalPort());
		}
		ResManager.loadDeportes(app);
		// With the service down, a second load does not replace the lists already loaded; the same
		// list object stays.
		assertSame(loaded, ResManager.getDeportes());
		assertEquals(7, ResManager.getTvs().size());
	}

	@Test
	public void eventsOfTheChosenSportsOnTheChosenChannels() {
		ResManager.loadDeportes(app);
		ResManager.getDeportesGuardados().add("1");
		ResManager.getDeportesGuardados().add("3");
		ResManager.getTvGuardados().add("128");
		ResManager.loadEvents(app, false);
		// Sports 1 and 3 on channel 128 give events 102 and 109.
		assertEquals("[102, 109]", ids(ResManager.getEventos()).toString());
		Evento e102 = ResManager.getEventos().get(0);
		// The event's channels are the very objects of ResManager's channel list; channel 128 is
		// the fifth.
		assertSame(ResManager.getTvs().get(4), e102.getTvs().get(0));
		assertSame(ResManager.getTvs().get(0), e102.getTvs().get(1));
		assertNotNull(((BitmapDrawable) e102.getImage_local()).getBitmap());
		assertNotNull(((BitmapDrawable) e102.getImage_visitant()).getBitmap());

		// no channel chosen = all channels
		ResManager.getTvGuardados().clear();
		ResManager.loadEvents(app, false);
		// Only the first page of four is loaded, so 109 falls behind the four earlier events that
		// are now on other channels.
		assertEquals("[102, 101, 104, 107]", ids(ResManager.getEventos()).toString());
	}

	@Test
	public void eventsComeInDateOrderPageByPage() {
		ResManager.loadDeportes(app);
		ResManager.loadEvents(app, false);
		// A page holds four events in date order; loadEvents with true appends the next page, and
		// flagMoreEventos tells whether another one exists.
		assertEquals("[102, 101, 103, 104]", ids(ResManager.getEventos()).toString());
		assertTrue(ResManager.flagMoreEventos);
		ResManager.loadEvents(app, true);
		assertEquals("[102, 101, 103, 104, 105, 106, 107, 108]", ids(ResManager.getEventos()).toString());
		assertTrue(ResManager.flagMoreEventos);
		ResManager.loadEvents(app, true);
		// The third page holds a single event: 9 in all, and nothing more.
		assertEquals(9, ResManager.getEventos().size());
		assertFalse(ResManager.flagMoreEventos);
		// With false, loading starts again from the first page and replaces the list.
		ResManager.loadEvents(app, false);
		assertEquals(4, ResManager.getEventos().size());
	}

	@Test
	public void aFailingServiceLeavesTheFlowsGoing() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			proxy(closed.getLocalPort());
		}
		Cover cover = Robolectric.buildActivity(Cover.class).setup().get();
		// Seven frames run the splash's load, which fails here.
		AppFlowTest.draw(cover, 7);
		// the splash stays 3 s before it closes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// With nothing loaded, the splash opens no screen and only closes.
		assertTrue(ResManager.getDeportes().isEmpty());
		assertTrue(ResManager.getTvs().isEmpty());
		assertNull(shadowOf(cover).getNextStartedActivity());
		assertTrue(cover.isFinishing());

		// bad data: the events answer is not JSON
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", x -> {
			byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		bad.start();
		try {
			proxy(bad.getAddress().getPort());
			LoadingEvents loading = Robolectric.buildActivity(LoadingEvents.class).setup().get();
			// When the events answer can't be read, the loading screen goes to Opps and leaves no
			// events.
			assertEquals(Opps.class.getName(), screen(next(loading)));
			assertTrue(ResManager.getEventos().isEmpty());
		} finally {
			bad.stop(0);
		}
	}
}
