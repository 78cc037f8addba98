package com.talranix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import stubs.StubServer;

/**
 * The README's start (not a test: run it with -Dtest=Start). Robolectric creates the manifest's
 * application; this starts the stub server as the app's http proxy, launches the manifest's
 * launcher activity, draws its view frame by frame as a device would, follows the screens it
 * opens and prints each screen with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** How long a screen may stay quiet (no new screen) before the start ends. */
	static final long QUIET_MS = 3000;

	@Test
	public void start() throws Exception {
		HttpServer server = StubServer.start(0);
		// Set before any screen runs, so the app's http connections go through the stub.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			Application app = RuntimeEnvironment.getApplication();
			System.out.println("application: " + app.getClass().getName());
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			ActivityController<? extends Activity> screen = null;
			while (intent != null) {
				ActivityController<? extends Activity> next = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				// Pause the old screen, set up the new one, then stop the old: the order Android
				// keeps when one activity opens another.
				if (screen != null)
					screen.pause();
				next.setup();
				if (screen != null)
					screen.stop();
				screen = next;
				drawWhileInvalidating(screen.get());
				// Null once no new screen comes within QUIET_MS, which ends the loop.
				intent = waitForNextScreen();
				// Printed after the wait, so texts from background loads show and a screen that
				// closed itself is marked.
				print(screen.get());
			}
		} finally {
			server.stop(0);
		}
	}

	/** Draws the content view on a canvas frame by frame while it keeps asking for a new frame. */
	static void drawWhileInvalidating(Activity activity) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Laid out at 480x800 only when nothing has given the view a size yet.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 480, 800);
		}
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		ShadowView shadow = shadowOf(view);
		int frames = 0;
		do {
			// Cleared before each frame so wasInvalidated tells whether this very frame asked for
			// another.
			shadow.clearWasInvalidated();
			view.draw(canvas);
			// Work posted by a frame runs before the next frame is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			frames++;
		} while (shadow.wasInvalidated() && !activity.isFinishing());
		System.out.println(activity.getClass().getSimpleName() + ": " + frames + " frame(s) drawn");
	}

	/** Runs the main looper until the app starts a screen, or QUIET_MS pass without one. */
	static Intent waitForNextScreen() throws InterruptedException {
		long end = System.currentTimeMillis() + QUIET_MS;
		while (System.currentTimeMillis() < end) {
			// The looper runs before the check, so a screen started by posted work is seen.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(50);
		}
		return null;
	}

	static void print(Activity activity) {
		System.out.println("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
		texts(activity.getWindow().getDecorView());
	}

	static void texts(View view) {
		// isShown also checks the parents, so a hidden view and all it holds are skipped.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i));
	}
}
