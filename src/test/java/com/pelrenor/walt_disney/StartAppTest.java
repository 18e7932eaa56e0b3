/*
 * Drives the app's start and its home screen under Robolectric. The launcher test clears
 * SystemContent.provinceList and waits until the region list and the local address table are
 * filled. It then advances the main looper one second and expects IndexFragment to be started and
 * the launcher to be finishing. It waits for the home lists and banner to get adapters, prints
 * their rows and clicks through every tab. Two more tests make the region request fail and expect
 * exactly one start, and recreate the home screen and expect the chosen tab and its highlight to
 * stay.
 */
package com.pelrenor.walt_disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrenor.walt_disney.custom.AutoScrollViewPager;
import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.fragment.CategoryFragment;
import com.pelrenor.walt_disney.fragment.HomeFragment;
import com.pelrenor.walt_disney.fragment.IndexFragment;
import com.pelrenor.walt_disney.fragment.MyFragment;
import com.pelrenor.walt_disney.fragment.ShoppingFragment;
import com.pelrenor.walt_disney.utils.SystemContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start job: launcher, one-second hand-over, the home screen filled from the backend. */
public class StartAppTest extends AppTestCase {

	@Test
	public void launcherReachesFilledHomeScreenAndTabsSwitch() throws Exception {
		// Clearing the shared static list makes the wait below depend on this run's region reply,
		// not on a list an earlier test left behind.
		SystemContent.provinceList = null;
		DisneyLoading loading = start(DisneyLoading.class, null);
		waitFor(() -> SystemContent.provinceList != null && !SystemContent.provinceList.isEmpty());
		assertTrue(new MySQLiteDAO(loading).isAddressData());
		// Emptying the memory cache means the later count of cached keys covers only images that
		// this home screen loads.
		ImageLoader.getInstance().clearMemoryCache();
		// The hand-over is timed on the looper's virtual clock, so the launcher's next started
		// intent exists only after this one-second advance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = nextStarted(loading);
		assertEquals(IndexFragment.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());

		final IndexFragment index = start(IndexFragment.class, next);
		final View home = index.findViewById(R.id.content_frame);
		final GridView stars = (GridView) home.findViewById(R.id.grid_listStarPeople);
		final AdapterView<?> wonderful = (AdapterView<?>) home.findViewById(R.id.list_indexWonderful);
		final AdapterView<?> unmissable = (AdapterView<?>) home.findViewById(R.id.list_indexUnmissable);
		final AutoScrollViewPager banner = (AutoScrollViewPager) home.findViewById(R.id.viewpager_image);
		// Adapters are set only when replies come back from worker threads and are posted to the
		// main looper, so the test waits instead of checking at once.
		waitFor(() -> stars.getAdapter() != null && wonderful.getAdapter() != null
				&& unmissable.getAdapter() != null && banner.getAdapter() != null);
		// The dot row's child count is printed below as the number of banners.
		int dots = ((LinearLayout) home.findViewById(R.id.img_yuan_dian)).getChildCount();
		assertTrue(dots > 0);
		assertTrue(stars.getAdapter().getCount() > 0);
		assertTrue(wonderful.getAdapter().getCount() > 0 && unmissable.getAdapter().getCount() > 0);
		// Waits until at least four images are in the memory cache that was emptied above.
		waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().size() >= 4);

		System.out.println("== home screen: " + dots + " banners");
		print("stars", stars);
		print("精品推荐", wonderful);
		print("不容错过", unmissable);
		System.out.println("images shown: " + ImageLoader.getInstance().getMemoryCache().keys());

		// Each tab click replaces the fragment in content_frame; the order visits all four tabs
		// and ends back on home.
		assertTrue(fragment(index) instanceof HomeFragment);
		click(index, R.id.ll_index_category);
		assertTrue(fragment(index) instanceof CategoryFragment);
		click(index, R.id.ll_index_shopping);
		assertTrue(fragment(index) instanceof ShoppingFragment);
		click(index, R.id.ll_index_my);
		assertTrue(fragment(index) instanceof MyFragment);
		click(index, R.id.ll_index_home);
		assertTrue(fragment(index) instanceof HomeFragment);
	}

	@Test
	public void aFailedRegionRequestStillOpensHomeOnce() throws Exception {
		// The backend's _fail hook makes requests to the region path fail; the _reset in
		// startBackend restores it for the next test.
		backend("POST", "_fail?path=" + context().getString(R.string.my_province));
		DisneyLoading loading = start(DisneyLoading.class, null);
		// Fifty real 20 ms sleeps, about one second of wall time, let the failing reply arrive
		// from the network thread while the virtual clock has not yet reached the one-second
		// start.
		for (int i = 0; i < 50; i++) { // the failure arrives before the start is due
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(IndexFragment.class.getName(), nextStarted(loading).getComponent().getClassName());
		// The error callback is called by hand after home has started, and the assertion below
		// expects this late failure to start nothing more.
		loading.OnProtocalError(2);// as the engine reports a failure that comes after the start
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// getNextStartedActivity takes each intent off the queue, so null here means no second
		// start followed the one read above.
		assertNull(nextStarted(loading));
	}

	@Test
	public void recreatedHomeKeepsTheShownTabAndItsHighlight() {
		ActivityController<IndexFragment> index = Robolectric.buildActivity(IndexFragment.class).setup();
		click(index.get(), R.id.ll_index_category);
		// recreate destroys the activity and builds a new one from its saved state, so index.get()
		// now returns the new instance.
		index.recreate();
		assertTrue(fragment(index.get()) instanceof CategoryFragment);
		assertTrue(index.get().findViewById(R.id.img_index_category).isSelected());
		assertFalse(index.get().findViewById(R.id.img_index_home).isSelected());
	}

	private static Object fragment(IndexFragment index) {
		return index.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Builds each row through getView with no recycled view and prints all of the row's text on
	 * one line.
	 */
	private static void print(String title, AdapterView<?> list) {
		StringBuilder line = new StringBuilder(title + ":");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			line.append(" [").append(texts(list.getAdapter().getView(i, null, list))).append("]");
		}
		System.out.println(line);
	}

	/**
	 * Recursive: a TextView gives its text, a ViewGroup joins its children's non-empty texts with
	 * single spaces, and any other view gives an empty string; children with texts "A", "" and "B"
	 * give "A B".
	 */
	private static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				if (t.length() > 0) s.append(s.length() > 0 ? " " : "").append(t);
			}
		}
		return s.toString();
	}
}
