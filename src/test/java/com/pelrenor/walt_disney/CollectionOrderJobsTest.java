/*
 * Checks the favourites and my-orders screens against the test backend, with most tests logging in
 * first. Favourites tests read the list adapter and click the remove icon of each row. Order tests
 * reach each tab's OrderBasePager by reflecting on tabPagers, then render rows with a null convert
 * view to read amounts, visible buttons and goods lines. Replies are awaited with waitFor or
 * waitForToast. The backend calls either set up data (favourites, orders, a cancel) or read state
 * back as response text.
 */
package com.pelrenor.walt_disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrenor.walt_disney.custom.PagerSlidingTab;
import com.pelrenor.walt_disney.json.OrdersResponseData;
import com.pelrenor.walt_disney.json.data.GoodsListData;
import com.pelrenor.walt_disney.ui.goods.GoodsDetailsActivity;
import com.pelrenor.walt_disney.ui.me.MeCollectionActivity;
import com.pelrenor.walt_disney.ui.me.MyOrdersActivity;
import com.pelrenor.walt_disney.ui.me.payOrderConfirmActivity;
import com.pelrenor.walt_disney.ui.pager.OrderBasePager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

/** Favourites and my-orders jobs. */
public class CollectionOrderJobsTest extends AppTestCase {

	@Test
	public void favouritesListOpenAndRemove() throws Exception {
		login();
		MeCollectionActivity screen = start(MeCollectionActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.list_myCollection);
		waitFor(() -> list.getAdapter() != null);
		// The logged-in user starts with one favourite, goods 3.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("米奇连帽卫衣", text(row, R.id.tv_myCollectionTitle));
		assertEquals("199.0", text(row, R.id.tv_myCollectionPrice));

		list.performItemClick(row, 0, 0);
		Intent details = nextStarted(screen);
		assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(3, ((GoodsListData) details.getSerializableExtra("bundleBean")).getGoods_id());

		// The row's remove icon deletes the favourite on the backend, so the collection list then
		// replies with the empty message.
		row.findViewById(R.id.rl_collectionClose).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(backend("POST", "goods_collection_list?user_id=1").contains("\"Message\":\"空\""));
	}

	@Test
	public void removingTwoFavouritesBeforeTheRepliesDropsThoseTwo() throws Exception {
		login();
		// Two more favourites give three rows.
		backend("POST", "goods_collection_add?user_id=1&goods_id=1");
		backend("POST", "goods_collection_add?user_id=1&goods_id=2");
		MeCollectionActivity screen = start(MeCollectionActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.list_myCollection);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Both removes are clicked before any reply. The adapter must drop the two goods that were
		// clicked, not whatever rows sit at those positions later, which leaves goods 2.
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_collectionClose).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.rl_collectionClose).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(2, ((GoodsListData) list.getAdapter().getItem(0)).getGoods_id());
	}

	@Test
	public void favouritesLoggedOutOrNone() throws Exception {
		// With no saved user id the screen shows one toast; with uId 4 in the SH preferences, a
		// user who has no favourites, it shows another.
		start(MeCollectionActivity.class, null);
		waitForToast("无收藏记录");
		context().getSharedPreferences("SH", Context.MODE_PRIVATE).edit().putInt("uId", 4).commit();
		start(MeCollectionActivity.class, null);
		waitForToast("您没有收藏内容");
	}

	@Test
	public void ordersTabsShowEachStateWithItsButtons() throws Exception {
		login();
		MyOrdersActivity screen = start(MyOrdersActivity.class, null);
		PagerSlidingTab tabs = (PagerSlidingTab) screen.findViewById(R.id.pagerIndicator);
		// texts joins the strip's four tab titles with spaces.
		assertEquals("全部 未付款 待收货 已完成", texts(tabs));
		assertEquals("98.00 239.00 798.00 198.00", amounts(screen, 0));
		OrderBasePager all = pagers(screen).get(0);
		// In the all tab, row 0 has been received, row 1 awaits receipt and row 3 is unpaid, and
		// each shows a different set of buttons.
		View received = row(all, 0), paid = row(all, 1), unpaid = row(all, 3);
		assertEquals("", buttons(received));
		assertEquals("确认收货", buttons(paid));
		assertEquals("取消订单 去付款", buttons(unpaid));
		((OrdersResponseData.Data) all.adapter.getItem(3)).pay_status = "1";// a row recycled for an order of none of the button states
		// Passing the old row as the convert view checks that a reused row hides the buttons left
		// over from the unpaid state.
		assertEquals("", buttons(all.adapter.getView(3, unpaid, (ViewGroup) all.rootView)));
		ListView lines = (ListView) unpaid.findViewById(R.id.item_listview);
		// Each order row holds an inner list with one line per goods item.
		assertEquals("米奇毛绒公仔 30cm ￥99.00 x2", texts(lines.getAdapter().getView(0, null, lines)));

		// Each tab filters by state: unpaid has two orders, awaiting receipt has one and completed
		// has one.
		selectTab(screen, 1);
		assertEquals("798.00 198.00", amounts(screen, 1));
		selectTab(screen, 2);
		assertEquals("239.00", amounts(screen, 2));
		selectTab(screen, 3);
		assertEquals("98.00", amounts(screen, 3));
	}

	@Test
	public void pullingUpLoadsTheNextPage() throws Exception {
		login();
		// Eight more orders of goods 5 bring the total to twelve: ten on the first page and two on
		// the next.
		for (int i = 0; i < 8; i++)
			backend("POST", "order_placeAnOrder?user_id=1&shipping_id=2&json="
					+ URLEncoder.encode("[{\"goods_id\":\"5\",\"goods_number\":\"1\"}]", "UTF-8"));
		MyOrdersActivity screen = start(MyOrdersActivity.class, null);
		OrderBasePager all = pagers(screen).get(0);
		waitFor(() -> all.adapter.getCount() == 10);
		pullUp(all);
		waitFor(() -> all.adapter.getCount() == 12);
		// The twelfth row arrives with page 2.
		assertEquals("198.00", text(row(all, 11), R.id.tv_amount));
	}

	@Test
	public void cancelReopensTheTabAndAStaleCancelShowsTheMessage() throws Exception {
		login();
		MyOrdersActivity screen = start(MyOrdersActivity.class, null);
		selectTab(screen, 1);
		// Waits for the unpaid tab's rows before clicking in it.
		amounts(screen, 1);
		// Cancelling order 1 on the backend first makes the screen's cancel of that row stale, so
		// the click gets the cannot-cancel toast and the screen stays open.
		backend("POST", "cancel_order?order_id=1");
		row(pagers(screen).get(1), 1).findViewById(R.id.tv_cancel).performClick();
		waitForToast("该订单不能取消");
		assertFalse(screen.isFinishing());

		// A successful cancel finishes the screen and starts it again with currentPage 1. The
		// reopened pager shows the unpaid tab, and the all tab has one order fewer.
		row(pagers(screen).get(1), 0).findViewById(R.id.tv_cancel).performClick();
		waitForToast("订单已取消");
		assertTrue(screen.isFinishing());
		Intent again = nextStarted(screen);
		assertEquals(1, again.getIntExtra("currentPage", -1));
		MyOrdersActivity reopened = start(MyOrdersActivity.class, again);
		assertEquals(1, ((ViewPager) reopened.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("98.00 239.00", amounts(reopened, 0));
	}

	@Test
	public void confirmReceiptAndPay() throws Exception {
		login();
		MyOrdersActivity screen = start(MyOrdersActivity.class, null);
		// Waits for the all tab's orders before using its rows.
		amounts(screen, 0);
		OrderBasePager all = pagers(screen).get(0);
		// Pay on the unpaid row starts the confirm screen with that order's data.
		row(all, 3).findViewById(R.id.tv_pay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = nextStarted(screen);
		assertEquals(payOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2024050100001", ((OrdersResponseData.Data) pay.getSerializableExtra("bundleBean")).order_sn);

		// Confirm receipt restarts MyOrdersActivity, after which the order is listed under state 3
		// on the backend.
		row(all, 1).findViewById(R.id.tv_confirm).performClick();
		waitForToast("确认收货成功");
		assertEquals(MyOrdersActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertTrue(backend("POST", "my_orders?user_id=1&state=3").contains("2024050300003"));
	}

	@SuppressWarnings("unchecked")
	private static List<OrderBasePager> pagers(MyOrdersActivity screen) {
		// tabPagers is a private field of the screen, read with Robolectric's reflection helper.
		return (List<OrderBasePager>) ReflectionHelpers.getField(screen, "tabPagers");
	}

	private static void selectTab(MyOrdersActivity screen, int tab) {
		((ViewGroup) screen.findViewById(R.id.pagerIndicator)).getChildAt(tab).performClick();
		// Idling for a second lets the page change and the new tab's load start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits for the tab's first orders and gives their amounts, as the rows show them. */
	private static String amounts(MyOrdersActivity screen, int tab) throws Exception {
		// Polls until the tab has at least one order, then joins the amounts of every row with
		// single spaces.
		OrderBasePager pager = pagers(screen).get(tab);
		waitFor(() -> pager.adapter.getCount() > 0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < pager.adapter.getCount(); i++)
			s.append(i > 0 ? " " : "").append(text(row(pager, i), R.id.tv_amount));
		return s.toString();
	}

	private static View row(OrderBasePager pager, int pos) {
		// Builds a fresh row from the adapter with a null convert view, parented to the pager's
		// root view.
		return pager.adapter.getView(pos, null, (ViewGroup) pager.rootView);
	}

	/**
	 * Joins the texts of the visible cancel, pay and confirm buttons in that order; an empty
	 * string means none is visible.
	 */
	private static String buttons(View row) {
		StringBuilder s = new StringBuilder();
		for (int id : new int[]{R.id.tv_cancel, R.id.tv_pay, R.id.tv_confirm})
			if (row.findViewById(id).getVisibility() == View.VISIBLE)
				s.append(s.length() > 0 ? " " : "").append(text(row, id));
		return s.toString();
	}

	/** A person scrolls to the list's end and drags it up. */
	private static void pullUp(OrderBasePager pager) {
		PullToRefreshListView v = (PullToRefreshListView) pager.rootView.findViewById(R.id.listview);
		v.getRefreshableView().setSelection(pager.adapter.getCount());// the last order: the list's header comes first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A touch down at 80% of the height, ten moves of 40 px each and an up 400 px higher drag
		// the list upward far enough for the library to run its pull-up refresh.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() * 0.8f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String texts(View v) {
		// Joins, depth first, the non-empty text of every TextView under v with single spaces; a
		// view that is neither a TextView nor a group gives an empty string.
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder s = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			if (t.length() > 0) s.append(s.length() > 0 ? " " : "").append(t);
		}
		return s.toString();
	}
}
