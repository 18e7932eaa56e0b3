/*
 * Drives the goods details screen under Robolectric against the test backend. Each test opens the
 * screen with a GoodsListData extra that carries only a goods id, waits for the title to fill,
 * then taps buttons and checks views, toasts, started intents, the local cart table and backend
 * answers. The purchase tests share one flow: a tap opens a PopupWindow, popup() and choose() read
 * and set its attribute rows, and confirming either starts checkout or writes the cart. Login
 * state decides the outcome: without login() the buttons lead to LoginActivity instead of the
 * popup.
 */
package com.pelrenor.walt_disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrenor.walt_disney.adapter.GoodsStyleAdapter;
import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.db.entity.ShoppingEntity;
import com.pelrenor.walt_disney.json.data.GoodsListData;
import com.pelrenor.walt_disney.ui.goods.GoodsDetailsActivity;
import com.pelrenor.walt_disney.ui.goods.pay.payInfoActivity;
import com.pelrenor.walt_disney.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The goods details jobs: the page, favourite, the choice popup, buy now and add to cart. */
public class GoodsDetailsJobsTest extends AppTestCase {

	@Test
	public void detailsShowTheGoodsAndFavouriteIt() throws Exception {
		login();
		GoodsDetailsActivity details = open(1);
		assertEquals("米奇经典T恤", text(details, R.id.tv_goodsDetailsTitle));
		assertEquals("￥89.0", text(details, R.id.tv_goodsPrice));
		assertTrue(((ViewPager) details.findViewById(R.id.goodsDetails_image)).getAdapter() != null);
		// There is one indicator dot per pager image, so two dots mean two images came back for
		// goods 1.
		assertEquals(2, ((LinearLayout) details.findViewById(R.id.img_goods_yuan_dian)).getChildCount());
		assertEquals(2, ((ListView) details.findViewById(R.id.list_goodsSize)).getAdapter().getCount());
		// The adapter is built again from the activity's private goodsEntity, so the size row can
		// be tested apart from the list on screen; row 1 is the size row and has three tags.
		GoodsListData goods = ReflectionHelpers.getField(details, "goodsEntity");
		ViewGroup sizes = (ViewGroup) new GoodsStyleAdapter(details, goods.getAttr(), null).getView(1, null, null).findViewById(R.id.tagview);
		assertEquals(3, sizes.getChildCount());
		// Tag index 2 is the third size; after the click the tag keeps the choice in the view's
		// selected state.
		sizes.getChildAt(2).performClick();
		assertEquals("L", ((TextView) sizes.getChildAt(2)).getText().toString());
		assertTrue(sizes.getChildAt(2).isSelected());
		// The web view is given the goods_h5 string resource with the goods id appended as the
		// query.
		assertEquals(details.getString(R.string.goods_h5) + "?id=1",
				shadowOf((WebView) details.findViewById(R.id.web_goodsDetails)).getLastLoadedUrl());
		assertTrue(backend("GET", "goods_h5?id=1").contains("<title>米奇经典T恤</title>"));
		// The first tap stores the favourite on the backend. The second tap on the same goods is
		// refused with a different toast, so no duplicate is added.
		click(details, R.id.rl_goodsCollection);
		waitForToast("收藏成功");
		assertTrue(backend("POST", "goods_collection_list?user_id=1").contains("米奇经典T恤"));
		click(details, R.id.rl_goodsCollection);
		waitForToast("已经收藏过了");
	}

	@Test
	public void detailsWithoutGoodsToastAndClose() {
		// With no extra there is no goods to load, so the activity toasts and finishes during its
		// start.
		GoodsDetailsActivity details = start(GoodsDetailsActivity.class, null);
		assertEquals("数据读取失败", ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
	}

	@Test
	public void loggedOutButtonsOpenLogin() throws Exception {
		GoodsDetailsActivity details = open(1);
		// All four buttons need a user and show the same login toast text, even the buy and cart
		// buttons.
		for (int id : new int[] {R.id.rl_goodsCollection, R.id.rl_goodsNowPay, R.id.rl_goodsShopping, R.id.rl_shoppingBom}) {
			click(details, id);
			assertEquals(LoginActivity.class.getName(), nextStarted(details).getComponent().getClassName());
			assertEquals("请登录用户后添加收藏", ShadowToast.getTextOfLatestToast());
		}
		// None of the logged-out taps wrote a favourite.
		assertTrue(!backend("POST", "goods_collection_list?user_id=1").contains("米奇经典T恤"));
	}

	@Test
	public void buyNowTakesTheChosenLineToCheckoutAtItsUnitPrice() throws Exception {
		login();
		GoodsDetailsActivity details = open(1);
		click(details, R.id.rl_goodsNowPay);
		View popup = popup();
		// Confirming before any choice only toasts; the popup stays open.
		popup.findViewById(R.id.rl_goodsDetailsComfirm).performClick();
		assertEquals("请选择物品详情", ShadowToast.getTextOfLatestToast());
		// Row 0 value 1 and row 1 value 2 choose the second colour and the third size; the attr
		// line quotes each chosen value.
		choose(popup, 0, 1);
		choose(popup, 1, 2);
		String chosen = text(popup, R.id.tv_goodsAttrName);
		assertTrue(chosen, chosen.startsWith("已选：") && chosen.contains("\"白色\"") && chosen.contains("\"L\""));
		choose(popup, 1, 2); // unchecked again, so no size is chosen
		// Resetting first means the next assertion passes only on a new toast, not on the one left
		// from the first refusal.
		ShadowToast.reset();
		popup.findViewById(R.id.rl_goodsDetailsComfirm).performClick();
		assertEquals("请选择物品详情", ShadowToast.getTextOfLatestToast());
		choose(popup, 1, 2);
		// One tap on plus raises the quantity from 1 to 2. The popup price uses the chosen line's
		// unit price, here 99 × 2 = 198.0, not the page price of 89.
		popup.findViewById(R.id.pop_add).performClick();
		assertEquals("2", text(popup, R.id.pop_num));
		assertEquals("198.0", text(popup, R.id.tv_goodsPopupPrice));
		popup.findViewById(R.id.rl_goodsDetailsComfirm).performClick();
		// Runs the start that was posted to the main looper, so the next started intent can be
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = nextStarted(details);
		assertEquals(payInfoActivity.class.getName(), pay.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		ShoppingEntity line = ((List<ShoppingEntity>) pay.getSerializableExtra("bundleBean")).get(0);
		assertEquals(1, line.getGoods_id());
		assertEquals("白色,L", line.getAttr());
		assertEquals(2, line.getCount());
		assertEquals(99f, line.getPrice(), 0);
		payInfoActivity checkout = start(payInfoActivity.class, pay);
		// The checkout screen multiplies back to the total: 99 × 2 = 198.0.
		assertEquals("￥198.0", text(checkout, R.id.tv_setPrice));
	}

	@Test
	public void addToCartStoresTheLineAndAddsToItsCount() throws Exception {
		login();
		GoodsDetailsActivity details = open(1);
		// The popup is opened twice, and choices are made only the first time.
		for (int times = 1; times <= 2; times++) {
			click(details, R.id.rl_goodsShopping);
			View popup = popup();
			if (times == 1) {
				choose(popup, 0, 0);
				choose(popup, 1, 0);
				popup.findViewById(R.id.pop_add).performClick();
			}
			assertEquals("2", text(popup, R.id.pop_num)); // the choices and quantity carry over to the next opening
			// The first colour and size keep the page price, so 89 × 2 = 178.0.
			assertEquals("178.0", text(popup, R.id.tv_goodsPopupPrice));
			popup.findViewById(R.id.rl_goodsDetailsComfirm).performClick();
			assertEquals("商品已添加到购物车", ShadowToast.getTextOfLatestToast());
		}
		// Both confirms go into one cart row for the same goods and attributes. Their counts add,
		// 2 + 2 = 4, and the price stays at the unit price of 89.
		List<ShoppingEntity> cart = new MySQLiteDAO(details).getShopping(DEMO_UID);
		assertEquals(1, cart.size());
		assertEquals("红色,S", cart.get(0).getAttr());
		assertEquals(4, cart.get(0).getCount());
		assertEquals(89f, cart.get(0).getPrice(), 0);
	}

	@Test
	public void buttonsOpenNoPopupWithoutTheDetails() throws Exception {
		login();
		// Tells the test backend to fail the goods_details path, so the screen gets an error
		// instead of details.
		backend("POST", "_fail?path=goods_details");
		GoodsListData goods = new GoodsListData();
		goods.setGoods_id(1);
		// open() is not used here because it waits for a title that never fills.
		GoodsDetailsActivity details = start(GoodsDetailsActivity.class, new Intent().putExtra("bundleBean", goods));
		waitForToast("错误");
		for (int id : new int[] {R.id.rl_goodsNowPay, R.id.rl_goodsShopping, R.id.rl_shoppingBom})
			click(details, id);
		// Without details the popup container stays gone after every button.
		assertEquals(View.GONE, details.findViewById(R.id.rl_goodPopupMain).getVisibility());
	}

	@Test
	public void quantityStopsAtTheStock() throws Exception {
		login();
		GoodsDetailsActivity details = open(23);
		click(details, R.id.rl_goodsShopping);
		View popup = popup();
		// Goods 23 allows no quantity above 1, so plus is refused with the stock toast and the
		// count stays at 1.
		popup.findViewById(R.id.pop_add).performClick();
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(popup, R.id.pop_num));
		// Minus at 1 does not go below 1.
		popup.findViewById(R.id.pop_reduce).performClick();
		assertEquals("1", text(popup, R.id.pop_num));
	}

	/** Opens the details of a goods as the lists do, and waits for them to load. */
	private static GoodsDetailsActivity open(int goodsId) throws Exception {
		GoodsListData goods = new GoodsListData();
		goods.setGoods_id(goodsId);
		final GoodsDetailsActivity details = start(GoodsDetailsActivity.class,
				new Intent().putExtra("bundleBean", goods));
		// The title stays empty until the details reply arrives; waiting on it keeps later reads
		// from racing the load.
		waitFor(() -> !text(details, R.id.tv_goodsDetailsTitle).isEmpty());
		return details;
	}

	private static View popup() {
		// Returns the last popup the app showed, so call it right after the tap that opens one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps a value of one attribute row in the popup. */
	private static void choose(View popup, int row, int value) {
		// ll_attr has one child per attribute row, and each row's tagview holds the values in
		// order, counted from 0; tapping a chosen tag again unchecks it.
		ViewGroup tags = (ViewGroup) ((ViewGroup) popup.findViewById(R.id.ll_attr)).getChildAt(row).findViewById(R.id.tagview);
		tags.getChildAt(value).performClick();
	}

	private static String text(Activity in, int id) {
		// Looks in the decor view so that any id in the window is found.
		return text(in.getWindow().getDecorView(), id);
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
