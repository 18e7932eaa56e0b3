/*
 * Robolectric tests for the cart tab and the checkout screen. Cart lines are written straight into
 * the local database through MySQLiteDAO, the cart is opened from IndexFragment's bottom tab, and
 * taps on row controls are checked against the running total, the stored counts and the intent
 * passed to payInfoActivity. The checkout tests start payInfoActivity with a one-line cart intent,
 * pick a shipping method from its popup, and read the order data handed to payShipping. They cover
 * default and stored addresses, free-shipping thresholds and decimal prices.
 */
package com.pelrenor.walt_disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.db.entity.ShoppingEntity;
import com.pelrenor.walt_disney.fragment.IndexFragment;
import com.pelrenor.walt_disney.json.request.PayOrderRequestData;
import com.pelrenor.walt_disney.ui.goods.pay.payInfoActivity;
import com.pelrenor.walt_disney.ui.goods.pay.payShipping;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The cart tab and checkout, from lines stored in the local database. */
public class CartJobsTest extends AppTestCase {

	/** Stores a cart line for the demo user as GoodsDetailsActivity does. */
	static void storeLine(int goodsId, String title, float price, int count, String attr, String attrId) {
		// The image, attribute name and attribute price are set to empty strings, not left null.
		ShoppingEntity e = new ShoppingEntity();
		e.setuId(DEMO_UID);
		e.setGoods_id(goodsId);
		e.setTitle(title);
		e.setPrice(price);
		e.setCount(count);
		e.setImg("");
		e.setAttr(attr);
		e.setAttr_id(attrId);
		e.setAttr_name("");
		e.setAttr_price("");
		new MySQLiteDAO(context()).insertShoppingData(e);
	}

	@Test
	public void cartChoosesCountsDeletesAndChecksOut() throws Exception {
		login();
		storeLine(1, "米奇经典T恤", 89f, 1, "M", "11");
		storeLine(5, "冰雪奇缘睡衣", 129f, 2, "", "");
		IndexFragment index = start(IndexFragment.class, null);
		click(index, R.id.ll_index_shopping);
		ListView list = (ListView) index.findViewById(R.id.main_listView);
		TextView total = (TextView) index.findViewById(R.id.shopTotalPrice);
		// Rows are read as list children, so they must be laid out; two stored lines give exactly
		// two.
		assertEquals(2, list.getChildCount());
		assertEquals("￥0", total.getText().toString());
		assertEquals("米奇经典T恤", text(list, 0, R.id.tv_shopTitle));
		assertEquals("￥129.0", text(list, 1, R.id.tv_shopPrice));
		assertEquals("2", text(list, 1, R.id.tv_shopNum));

		click(index, R.id.checkOut);
		assertEquals("请选择产品后结算", ShadowToast.getTextOfLatestToast());
		// An empty selection shows a toast and starts no screen.
		assertNull(nextStarted(index));

		tap(list, 0, R.id.cb_shopChoose);
		assertEquals("￥89.0", total.getText().toString());
		tap(list, 0, R.id.tv_shopAdd);
		assertEquals("2", text(list, 0, R.id.tv_shopNum));
		// The total follows count times price: 2 × 89 = 178.
		assertEquals("￥178.0", total.getText().toString());
		tap(list, 0, R.id.tv_shopReduce);
		// Reducing twice from 2 stops at 1, because the count never drops below one.
		tap(list, 0, R.id.tv_shopReduce);
		assertEquals("1", text(list, 0, R.id.tv_shopNum));
		assertEquals("￥89.0", total.getText().toString());
		tap(list, 1, R.id.cb_shopChoose);
		// With both lines chosen: 89 + 2 × 129 = 347.
		assertEquals("￥347.0", total.getText().toString());
		tap(list, 1, R.id.tv_shopDelete);
		// Deleting a chosen line takes its amount off the total and its row out of the database,
		// while the remaining line keeps count 1 there.
		assertEquals("￥89.0", total.getText().toString());
		List<ShoppingEntity> stored = new MySQLiteDAO(context()).getShopping(DEMO_UID);
		assertEquals(1, stored.size());
		assertEquals(1, stored.get(0).getCount());
		// Unticking drops the total to ￥0; the line is ticked again so checkout gets one line.
		tap(list, 0, R.id.cb_shopChoose);
		assertEquals("￥0", total.getText().toString());
		tap(list, 0, R.id.cb_shopChoose);

		click(index, R.id.checkOut);
		Intent next = nextStarted(index);
		assertEquals(payInfoActivity.class.getName(), next.getComponent().getClassName());
		// The chosen lines travel as a serializable list under bundleBean.
		List<?> lines = (List<?>) next.getSerializableExtra("bundleBean");
		assertEquals(1, lines.size());
		assertEquals(1, ((ShoppingEntity) lines.get(0)).getGoods_id());

		storeLine(2, "米妮波点连衣裙", 19.9f, 3, "", ""); // decimal prices add up exactly
		// Switching tabs and back rebuilds the cart list with the newly stored line, so the list
		// view is looked up again.
		click(index, R.id.ll_index_home);
		click(index, R.id.ll_index_shopping);
		ListView again = (ListView) index.findViewById(R.id.main_listView);
		tap(again, 1, R.id.cb_shopChoose);
		assertEquals("￥59.7", ((TextView) index.findViewById(R.id.shopTotalPrice)).getText().toString());
	}

	@Test
	public void checkoutShowsDefaultAddressAndShippingThenGoesToPayment() throws Exception {
		login();
		// Clears the cached region list and requests it again, waiting until it is set.
		SystemContent.provinceList = null;
		new ProtocalEngine(context()).startRequest(1020, null);
		waitFor(() -> SystemContent.provinceList != null);
		final payInfoActivity pay = start(payInfoActivity.class, checkout(2, "米妮波点连衣裙", 159f));
		final TextView name = (TextView) pay.findViewById(R.id.tv_setAddName);
		// The default address arrives from the backend later, so the test waits for its name
		// before checking the other fields.
		waitFor(() -> "王小明".equals(name.getText().toString()));
		assertEquals("收货地址：北京北京市朝阳区建国路88号", text(pay, R.id.tv_setAddress));
		assertEquals("13800000000", text(pay, R.id.tv_settlementPhone));
		assertEquals(1, context().getSharedPreferences("SH", 0).getInt("addId", -1));
		ListView lines = (ListView) pay.findViewById(R.id.list_settlement);
		assertEquals("x1", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.tv_settlementNum)).getText().toString());
		assertEquals("￥159.0", text(pay, R.id.tv_setPrice));
		click(pay, R.id.rl_settlement);
		assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());

		chooseShipping(pay, 0);
		assertEquals("顺丰速运", text(pay, R.id.tv_payShipping));
		// The first method adds 20 to a 159 order, which is under its 199 threshold: 159 + 20 =
		// 179.
		assertEquals("￥179.0", text(pay, R.id.tv_setPrice));
		chooseShipping(pay, 1);
		// The second method's threshold is 99, so a 159 order ships free and the total stays 159.
		assertEquals("￥159.0", text(pay, R.id.tv_setPrice));
		click(pay, R.id.rl_settlement);
		Intent next = nextStarted(pay);
		assertEquals(payShipping.class.getName(), next.getComponent().getClassName());
		PayOrderRequestData order = (PayOrderRequestData) next.getSerializableExtra("bundleBean");
		assertEquals("159.0", order.getOrder_amount());
		assertEquals("2", order.getShipping_id());
		// The goods lines reach the order as a JSON array from getJson.
		assertTrue(order.getJson(), order.getJson().startsWith("[{") && order.getJson().contains("\"goods_id\":2"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void checkoutWithoutAddressAsksForOneAndShowsAChosenOne() throws Exception {
		context().getSharedPreferences("SH", 0).edit().putInt("uId", 4).commit();
		payInfoActivity pay = start(payInfoActivity.class, checkout(1, "米奇经典T恤", 89f));
		waitForToast("您没有地址信息");
		click(pay, R.id.rl_settlement);
		// Without an address, checkout refuses to continue.
		assertEquals("请选择默认地址", ShadowToast.getTextOfLatestToast());

		context().getSharedPreferences("SH", 0).edit().putInt("addId", 2).putString("addName", "李雷")
				.putString("addPhone", "13900000000").putString("addAddress", "广东广州市天河区天河路208号").commit();
		pay = start(payInfoActivity.class, checkout(1, "米奇经典T恤", 89f));
		assertEquals("收货地址：广东广州市天河区天河路208号", text(pay, R.id.tv_setAddress));
		assertEquals("李雷", text(pay, R.id.tv_setAddName));
		chooseShipping(pay, 1);
		// 89 is under the second method's 99 threshold, so its 10 fee applies: 89 + 10 = 99.
		assertEquals("￥99.0", text(pay, R.id.tv_setPrice));
		click(pay, R.id.rl_settlement);
		assertEquals("10", ((PayOrderRequestData) nextStarted(pay).getSerializableExtra("bundleBean")).getShipping_fee());

		pay = start(payInfoActivity.class, checkout(3, "米奇连帽卫衣", 199f)); // exactly at 顺丰's free threshold
		chooseShipping(pay, 0);
		// At exactly 199 no fee is added, so an amount equal to the threshold counts as reaching
		// it.
		assertEquals("￥199.0", text(pay, R.id.tv_setPrice));
		click(pay, R.id.rl_settlement);
		assertEquals("0", ((PayOrderRequestData) nextStarted(pay).getSerializableExtra("bundleBean")).getShipping_fee());

		// The count is raised to 3 after the intent is built: goods 3 × 19.9 = 59.7, and 59.7 + 10
		// = 69.7 once the fee applies below 99.
		Intent three = checkout(1, "米奇经典T恤", 19.9f);
		((ShoppingEntity) ((List<?>) three.getSerializableExtra("bundleBean")).get(0)).setCount(3);
		pay = start(payInfoActivity.class, three);
		assertEquals("￥59.7", text(pay, R.id.tv_setPrice));
		chooseShipping(pay, 1);
		assertEquals("￥69.7", text(pay, R.id.tv_setPrice));
		click(pay, R.id.rl_settlement);
		PayOrderRequestData order = (PayOrderRequestData) nextStarted(pay).getSerializableExtra("bundleBean");
		assertEquals("59.7", order.getGoods_amount());
		assertEquals("69.7", order.getOrder_amount());

		pay = start(payInfoActivity.class, checkout(1, "米奇经典T恤", 89f));
		chooseShipping(pay, 1);
		ListView methods = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list_shopping);
		pay.shipJson.getData().get(1).configure.get(1).value = null; // no threshold: no fee, as at checkout
		methods.performItemClick(null, 1, 1);
		assertEquals("￥89.0", text(pay, R.id.tv_setPrice));
		// With a threshold of 89.5, an 89 order falls short by 0.5, so the 10 fee returns and the
		// total is 99.
		pay.shipJson.getData().get(1).configure.get(1).value = "89.5";
		methods.performItemClick(null, 1, 1);
		assertEquals("￥99.0", text(pay, R.id.tv_setPrice));
		click(pay, R.id.rl_settlement);
		order = (PayOrderRequestData) nextStarted(pay).getSerializableExtra("bundleBean");
		assertEquals("10", order.getShipping_fee());
		assertEquals("99.0", order.getOrder_amount());
	}

	static Intent checkout(int goodsId, String title, float price) {
		// Builds a one-line cart with count 1 and empty attributes, wrapped as the bundleBean
		// extra that payInfoActivity reads.
		ShoppingEntity e = new ShoppingEntity();
		e.setGoods_id(goodsId);
		e.setTitle(title);
		e.setPrice(price);
		e.setCount(1);
		e.setAttr("");
		e.setAttr_id("");
		ArrayList<ShoppingEntity> lines = new ArrayList<>();
		lines.add(e);
		return new Intent().putExtra("bundleBean", lines);
	}

	/** Opens the shipping popup and taps the given method once the methods arrived. */
	static void chooseShipping(payInfoActivity pay, int row) throws Exception {
		click(pay, R.id.ll_payShipping);
		final ListView methods = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list_shopping);
		// The popup's list gets its adapter only once the shipping methods arrive from the
		// backend.
		waitFor(() -> methods.getAdapter() != null);
		assertEquals(row == 0 ? "顺丰速运(满199包邮)" : "圆通速递(满99包邮)",
				((TextView) methods.getAdapter().getView(row, null, methods).findViewById(R.id.tv_paymentText)).getText().toString());
		// No row view is needed, so null is passed, with the row as both position and id.
		methods.performItemClick(null, row, row);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	static void tap(ListView list, int row, int id) {
		list.getChildAt(row).findViewById(id).performClick();
		// Runs the work the click posted to the main looper before the caller checks the outcome.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
