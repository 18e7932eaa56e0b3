package com.pelrenor.walt_disney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Runs the app's screens under Robolectric against the stand-in backend (stubs/server), which
 * each test starts in-process and resets to its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/** The seeded demo user (a partner with money, commission and referred users). */
	protected static final int DEMO_UID = 1;
	protected static final String DEMO_PHONE = "13800000000";

	@Before
	public void startBackend() throws Exception {
		stub.server.ShopServer.startOnce(new URL(context().getString(R.string.tcp)).getPort());
		backend("POST", "_reset");
	}

	/** Calls the backend at R.string.tcp directly (test hooks such as _reset and _sms). */
	protected static String backend(String method, String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(context().getString(R.string.tcp) + path).openConnection();
		c.setRequestMethod(method);
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	/** Runs the main looper until the condition holds: replies arrive on other threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached");
	}

	/** Waits until the given toast text shows. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Stores the demo user's login as LoginActivity does. */
	protected static void login() {
		context().getSharedPreferences("SH", Context.MODE_PRIVATE).edit().putInt("uId", DEMO_UID)
				.putString("uName", DEMO_PHONE).putString("uImgUrl", "").putString("user_rank", "4")
				.putInt("user_num", 0).commit();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		if (intent == null) intent = new Intent(context(), screen);
		return Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
	}

	/** The screen that the given one asked to start last. */
	protected static Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
