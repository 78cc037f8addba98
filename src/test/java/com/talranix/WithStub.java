/*
 * Base for Robolectric tests that need the web service: one stub HTTP server runs per test class,
 * the JVM's http proxy points at it, and helpers read view texts, follow started activities and
 * retarget the proxy.
 */
package com.talranix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talranix.vo.Deporte;
import com.talranix.vo.Evento;
import com.talranix.vo.Tv;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.util.ArrayList;

import stubs.StubServer;

/** The stub web service started in-process and reached as the JVM's http proxy; ResManager emptied before each test. */
public abstract class WithStub {

	/**
	 * Shared by all tests of a class; subclasses point the proxy back at its port after sending it
	 * elsewhere.
	 */
	static HttpServer stub;

	@BeforeClass
	public static void startStub() {
		stub = StubServer.start(0);
	}

	@AfterClass
	public static void stopStub() {
		stub.stop(0);
	}

	@Before
	public void emptyApp() {
		// A test may leave the proxy on another port, so each test points it back first.
		proxy(stub.getAddress().getPort());
		// ResManager keeps its lists in static fields that outlive a test, so each test starts
		// from empty lists and no further pages.
		ResManager.setDeportes(new ArrayList<Deporte>());
		ResManager.setTvs(new ArrayList<Tv>());
		ResManager.setEventos(new ArrayList<Evento>());
		ResManager.setDeportesGuardados(new ArrayList<String>());
		ResManager.setTvGuardados(new ArrayList<String>());
		ResManager.flagMoreEventos = false;
	}

	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper until the activity starts another one (after its background load). */
	static Intent next(Activity a) throws InterruptedException {
		// Up to 400 rounds of 25 ms, about 10 s; null if no activity has started by then.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(a).getNextStartedActivity();
			if (started != null)
				return started;
			Thread.sleep(25);
		}
		return null;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String screen(Intent i) {
		// Null when no activity was started.
		return i == null ? null : i.getComponent().getClassName();
	}
}
