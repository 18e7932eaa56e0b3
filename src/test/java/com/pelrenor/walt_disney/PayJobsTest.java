/*
 * Runs the payment screens against the test backend: payShipping for a new order,
 * payOrderConfirmActivity for an unpaid order reached from My orders, and SelectPayTypeActivity
 * for the join fee, plus a stock booking sent directly through ProtocalEngine. The pay tests pick
 * a method row by index, tap the pay button, and use payWith and waitForNext to get the
 * PayResultActivity intent; result() starts that screen and returns its text. Outcomes are then
 * checked in the backend's stored user money and its order lists by state.
 */
package com.pelrenor.walt_disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrenor.walt_disney.json.StockBookResponseData;
import com.pelrenor.walt_disney.json.data.JoinUsSubmitData;
import com.pelrenor.walt_disney.json.OrdersResponseData;
import com.pelrenor.walt_disney.json.request.PayOrderRequestData;
import com.pelrenor.walt_disney.json.request.StockBookRequestData;
import com.pelrenor.walt_disney.ui.goods.pay.payShipping;
import com.pelrenor.walt_disney.ui.me.JoinMeActivity;
import com.pelrenor.walt_disney.ui.me.MyOrdersActivity;
import com.pelrenor.walt_disney.ui.me.SelectPayTypeActivity;
import com.pelrenor.walt_disney.ui.me.payOrderConfirmActivity;
import com.pelrenor.walt_disney.utils.order.PayResultActivity;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an order, an unpaid order and the join fee; booking stock. Alipay and WeChat stay unpaid. */
public class PayJobsTest extends AppTestCase {
	/**
	 * Row indexes in the pay method list; methods() checks the WECHAT row's text to confirm this
	 * order.
	 */
	static final int ALIPAY = 0, WECHAT = 1, BALANCE = 2, COMMISSION = 3;

	@Test
	public void payOrderByBalanceThenShortBalanceFails() throws Exception {
		login();
		// Goods amount 89.0 differs from the 99.0 total, so order() sets a shipping fee of 10.
		payShipping pay = start(payShipping.class, order(1, 1, 89, "99.0"));
		ListView methods = methods(pay, R.id.list_selectOrder);
		assertEquals("99.0", ((TextView) pay.findViewById(R.id.tv_selectOrderPrice)).getText().toString());
		// The balance row shows 500.00 once the user's money has loaded.
		waitFor(() -> "余额:500.00".equals(row(methods, BALANCE, R.id.tv_paymentType)));
		// Row 3, the commission row, shows 300.00.
		assertEquals("余额:300.00", row(methods, 3, R.id.tv_paymentType));
		click(pay, R.id.rl_selectOrderBtn);
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		// With no method chosen the screen only toasts, and no loading dialog stays open.
		assertFalse(busy());

		assertEquals("支付成功", result(payWith(pay, methods, BALANCE, R.id.rl_selectOrderBtn)));
		assertTrue(pay.isFinishing());
		// 500 − 99 leaves 401.00, and the paid order moves to the state=2 list.
		assertTrue(backend("POST", "select_user?user_id=1").contains("\"user_money\":\"401.00\""));
		assertTrue(backend("POST", "my_orders?user_id=1&state=2").contains("\"order_amount\":\"99.00\""));

		// 239 × 3 = 717 equals the total, so the fee is 0; 717 is more than the 401 left.
		pay = start(payShipping.class, order(4, 3, 239, "717.0"));
		assertEquals("支付失败", result(payWith(pay, methods(pay, R.id.list_selectOrder), BALANCE, R.id.rl_selectOrderBtn)));
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		// The refused order stays in the state=1 list.
		assertTrue(backend("POST", "my_orders?user_id=1&state=1").contains("\"order_amount\":\"717.00\""));

		pay = start(payShipping.class, order(1, 30, 89, "2670.0")); // more than the 23 in stock
		// Picks balance directly; the stock check then refuses with a toast naming the goods and
		// leaves no dialog open.
		methods(pay, R.id.list_selectOrder).performItemClick(null, BALANCE, BALANCE);
		click(pay, R.id.rl_selectOrderBtn);
		waitForToast("米奇经典T恤库存不足");
		assertFalse(busy());
	}

	@Test
	public void payOrderByAlipayOrWechatStaysUnpaid() throws Exception {
		login();
		payShipping pay = start(payShipping.class, order(1, 1, 89, "99.0"));
		// Alipay does not complete in the tests, so the result is failure and the order stays in
		// state 1.
		assertEquals("支付失败", result(payWith(pay, methods(pay, R.id.list_selectOrder), ALIPAY, R.id.rl_selectOrderBtn)));
		assertTrue(backend("POST", "my_orders?user_id=1&state=1").contains("\"order_amount\":\"99.00\""));

		pay = start(payShipping.class, order(1, 1, 89, "99.0"));
		methods(pay, R.id.list_selectOrder).performItemClick(null, WECHAT, WECHAT);
		click(pay, R.id.rl_selectOrderBtn);
		// WeChat stops at a version error toast.
		waitForToast("微信版本错误");
		assertFalse(busy());

		pay = start(payShipping.class, order(2, 1, 159, "159.0"));
		ListView methods = methods(pay, R.id.list_selectOrder);
		methods.performItemClick(null, ALIPAY, ALIPAY);
		methods.performItemClick(null, COMMISSION, COMMISSION); // no flow of its own: no Alipay either
		click(pay, R.id.rl_selectOrderBtn);
		// The order is still recorded with the commission pay name.
		waitFor(() -> backend("POST", "my_orders?user_id=1&state=1").contains("\"pay_name\":\"佣金支付\""));
		// About half a second of idling gives any later start time to happen before the test
		// checks that none did.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertNull(nextStarted(pay));
	}

	@Test
	public void payUnpaidOrderFromMyOrders() throws Exception {
		login();
		payOrderConfirmActivity pay = start(payOrderConfirmActivity.class, fromMyOrders("2024050100001"));
		ListView methods = methods(pay, R.id.list_payConfirm);
		// With no method picked, nothing starts.
		click(pay, R.id.rl_selectConfirmBtn);
		assertNull(nextStarted(pay));
		methods.performItemClick(null, ALIPAY, ALIPAY);
		methods.performItemClick(null, COMMISSION, COMMISSION); // no flow of its own: no Alipay either
		click(pay, R.id.rl_selectConfirmBtn);
		// Waits and then idles so that a start, if one were posted, would appear.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(nextStarted(pay));
		assertEquals("支付失败", result(payWith(pay, methods, ALIPAY, R.id.rl_selectConfirmBtn)));
		methods.performItemClick(null, WECHAT, WECHAT);
		click(pay, R.id.rl_selectConfirmBtn);
		waitForToast("微信版本错误");
		assertEquals("支付成功", result(payWith(pay, methods, BALANCE, R.id.rl_selectConfirmBtn)));
		// After the balance payment the stored money is 302.00.
		assertTrue(backend("POST", "select_user?user_id=1").contains("\"user_money\":\"302.00\""));

		pay = start(payOrderConfirmActivity.class, fromMyOrders("2024050200002"));
		// The second order is larger than the balance left, so it is refused.
		assertEquals("支付失败", result(payWith(pay, methods(pay, R.id.list_payConfirm), BALANCE, R.id.rl_selectConfirmBtn)));
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payJoinFeeChecksItsDataThenAlipayOrWechat() throws Exception {
		Bundle extras = new Bundle();
		// Each pass adds one extra: after the first pass the price is set and after the second the
		// orderid is, so the third run lacks only the join form.
		String[] missing = {"金额不能为空", "订单获取失败", "填写获取失败"};
		for (int i = 0; i < 3; i++) {
			SelectPayTypeActivity pay = start(SelectPayTypeActivity.class, new Intent().putExtras(extras));
			click(pay, R.id.rl_selectPayBtn);
			assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
			if (i == 0) extras.putString("price", "10000");
			else extras.putSerializable("orderid", new JoinUsSubmitData());
		}

		JoinMeActivity join = start(JoinMeActivity.class, null);
		click(join, R.id.bt_join);
		android.view.View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) form.findViewById(R.id.et_name)).setText("李雷");
		((TextView) form.findViewById(R.id.et_tel)).setText("13900000001");
		form.findViewById(R.id.bt_confirm).performClick();
		waitForToast("加入成功");
		SelectPayTypeActivity pay = start(SelectPayTypeActivity.class, nextStarted(join));
		click(pay, R.id.rl_selectPayBtn);
		// Pressing pay without picking a method already starts the result screen, which shows
		// failure.
		assertEquals("支付失败", result(waitForNext(pay)));
		click(pay, R.id.rl_weixinSelect);
		click(pay, R.id.rl_selectPayBtn);
		waitForToast("微信版本错误");
	}

	@Test
	public void stockBookingIsRecorded() throws Exception {
		// A one-element array lets the anonymous observer hand the reply back to the test.
		final Object[] reply = new Object[1];
		ProtocalEngine engine = new ProtocalEngine(context());
		engine.setObserver(new ProtocalEngineAdapter() {
			@Override
			public void OnProtocalFinished(Object obj) {
				reply[0] = obj;
			}
		});
		StockBookRequestData booking = new StockBookRequestData();
		booking.user_id = "1";
		booking.email = "demo@example.com";
		booking.link_man = "王小明";
		booking.tel = "13800000000";
		booking.goods_id = "23";
		booking.goods_desc = "到货请通知";
		booking.goods_number = "5";
		// Sends the booking with request code 1071; the reply arrives through the observer.
		engine.startRequest(1071, booking);
		waitFor(() -> reply[0] != null);
		assertEquals("0", ((StockBookResponseData) reply[0]).Result);
		assertEquals("预约成功", ((StockBookResponseData) reply[0]).Message);
		// The backend's bookings data holds the three fields in this order.
		assertTrue(backend("GET", "_data?name=bookings").contains("\"goods_id\":\"23\",\"goods_desc\":\"到货请通知\",\"goods_number\":\"5\""));
	}

	/** An order request as checkout hands it on: one line, shipping by 圆通. */
	static Intent order(int goodsId, int count, int price, String amount) {
		PayOrderRequestData o = new PayOrderRequestData();
		o.setUser_id(DEMO_UID);
		o.setShipping_id("2");
		o.setShipping_name("圆通速递");
		// The goods amount is price × count with ".0" appended, so 89 × 1 gives "89.0".
		o.setGoods_amount(price * count + ".0");
		o.setOrder_amount(amount);
		// The fee is "0" when the total equals the goods amount and "10" otherwise: "99.0" against
		// "89.0" gives 10.
		o.setShipping_fee(amount.equals(price * count + ".0") ? "0" : "10");
		o.setPostscript("无");
		// The order holds exactly one goods line as JSON.
		o.setJson("[{\"goods_id\":" + goodsId + ",\"goods_number\":" + count + ",\"goods_price\":" + price + "}]");
		return new Intent().putExtra("bundleBean", o);
	}

	/** Taps the pay button of the given order in My orders: the intent it starts. */
	static Intent fromMyOrders(String sn) throws Exception {
		MyOrdersActivity orders = start(MyOrdersActivity.class, null);
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listview)).getRefreshableView();
		final android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() > 0);
		// Taps the pay button of every row whose order_sn matches, each on a freshly rendered row.
		for (int i = 0; i < rows.getCount(); i++)
			if (((OrdersResponseData.Data) rows.getItem(i)).order_sn.equals(sn))
				rows.getView(i, null, list).findViewById(R.id.tv_pay).performClick();
		// Runs the posted start so nextStarted can see it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = nextStarted(orders);
		assertEquals(payOrderConfirmActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	static ListView methods(Activity pay, int id) throws Exception {
		final ListView methods = (ListView) pay.findViewById(id);
		// Waits until the adapter is set, then checks the WeChat row so that the index constants
		// match the list.
		waitFor(() -> methods.getAdapter() != null);
		assertEquals("微信支付", row(methods, WECHAT, R.id.tv_paymentText));
		return methods;
	}

	static String row(ListView list, int row, int id) {
		// Renders the row fresh instead of reading the one on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	static Intent payWith(Activity pay, ListView methods, int method, int button) throws Exception {
		// performItemClick passes a null view, with position and id both set to the method index.
		methods.performItemClick(null, method, method);
		click(pay, button);
		return waitForNext(pay);
	}

	static Intent waitForNext(final Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		// The assignment inside the condition stores the intent that ends the wait.
		waitFor(() -> (next[0] = nextStarted(a)) != null);
		return next[0];
	}

	/** Whether a loading dialog shows. */
	static boolean busy() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		// True only when a latest dialog exists and is showing.
		return d != null && d.isShowing();
	}

	/** What the result screen that was asked for shows. */
	static String result(Intent next) {
		assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
		// Asserts the target is PayResultActivity, then starts it with that intent.
		return ((TextView) start(PayResultActivity.class, next).findViewById(R.id.tv_payResult)).getText().toString();
	}
}
