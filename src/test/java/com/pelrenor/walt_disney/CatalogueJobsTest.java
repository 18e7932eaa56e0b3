/*
 * Drives each catalogue screen on Robolectric's main looper and checks what its goods grid shows
 * after taps, keyboard sends and pull gestures. Tests start a screen with start, act on it through
 * tapItem, send, click and pull, and then poll with await or waitForToast instead of asserting at
 * once, because replies come back asynchronously. The grid is read back as an ordered list of
 * titles by rendering every adapter row, so one check covers both the count and the order. Intents
 * a screen launches are taken with nextStarted; for the details screen, openedGoods reduces the
 * intent to its goods id.
 */
package com.pelrenor.walt_disney;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelrenor.walt_disney.fragment.HomeFragment;
import com.pelrenor.walt_disney.fragment.IndexFragment;
import com.pelrenor.walt_disney.json.GiftsJson;
import com.pelrenor.walt_disney.json.data.GoodsListData;
import com.pelrenor.walt_disney.json.data.StarPeopleData;
import com.pelrenor.walt_disney.ui.goods.GiftsListActivity;
import com.pelrenor.walt_disney.ui.goods.GoodsDetailsActivity;
import com.pelrenor.walt_disney.ui.goods.PresentZoneActivity;
import com.pelrenor.walt_disney.ui.goods.StarPeopleListActivity;
import com.pelrenor.walt_disney.ui.select.SelectAcitvity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The catalogue jobs: home tab, category tab, search, star list, gift list, present zone. */
public class CatalogueJobsTest extends AppTestCase {
	/**
	 * Toast text the screens show when a pull-up asks past the last page; the tests wait for it
	 * once the row count stops growing.
	 */
	private static final String NO_MORE = "没有更多商品了";
	/**
	 * Toast text the screens show when a goods-list request fails, as happens after the
	 * backend("POST", "_fail?path=goods_list") call.
	 */
	private static final String FAILED = "数据获取失败";

	@Test
	public void homeTabOpensStarsGiftsStripsSearchAndMore() throws Exception {
		// openHome returns only once every home section is filled, so the counts and taps below
		// see loaded data.
		IndexFragment index = openHome();
		assertEquals(3, ((LinearLayout) index.findViewById(R.id.img_yuan_dian)).getChildCount());
		AdapterView<?> stars = (AdapterView<?>) index.findViewById(R.id.grid_listStarPeople);
		assertEquals(4, stars.getAdapter().getCount());
		// Tapping the third star starts the star list and passes its StarPeopleData, whose
		// category id is 39.
		tapItem(stars, 2);
		Intent star = nextStarted(index);
		assertEquals(StarPeopleListActivity.class.getName(), star.getComponent().getClassName());
		assertEquals(39, ((StarPeopleData) star.getSerializableExtra("bundleBean")).getCat_id());
		// Each gift image opens the details of the goods it is bound to: goods 26 for the first
		// image and goods 10 for the fourth.
		click(index, R.id.img_indexGiftsOne);
		assertEquals(26, openedGoods(index));
		click(index, R.id.img_indexGiftsFour);
		assertEquals(10, openedGoods(index));
		tapItem((AdapterView<?>) index.findViewById(R.id.list_indexWonderful), 0);
		assertEquals(1, openedGoods(index));
		tapItem((AdapterView<?>) index.findViewById(R.id.list_indexUnmissable), 1);
		assertEquals(6, openedGoods(index));
		click(index, R.id.ll_indexSelectContent);
		assertEquals(SelectAcitvity.class.getName(), nextStarted(index).getComponent().getClassName());
		click(index, R.id.tv_indexGifts);
		assertEquals(GiftsListActivity.class.getName(), nextStarted(index).getComponent().getClassName());
		// The dot views are read from the fragment's imgYuandian field, so the test checks the
		// rebuilt list and not only the layout.
		HomeFragment home = (HomeFragment) index.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		ViewPager pager = (ViewPager) index.findViewById(R.id.viewpager_image);
		pager.setCurrentItem(pager.getCurrentItem() + 1); // a page change rebuilds the three dots
		// Idling runs the page-change callback before the dots are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, home.imgYuandian.size());
		// Feeding the fragment a gifts reply with a single entry leaves the fourth image without a
		// gift, as the next tap shows.
		home.OnProtocalFinished(new Gson().fromJson("{Result:0,Message:'',data:[{goods_id:26}]}", GiftsJson.class));
		click(index, R.id.img_indexGiftsFour); // an image with no gift entry opens nothing
		assertNull(nextStarted(index));
	}

	@Test
	public void categoryTabPagesUpReloadsDownAndSaysWhenNoMore() throws Exception {
		IndexFragment index = openHome();
		click(index, R.id.ll_index_category);
		PullToRefreshGridView grid = (PullToRefreshGridView) index.findViewById(R.id.list_categoryItemList);
		await(grid, 10, "米奇毛绒公仔", "米奇陶瓷马克杯", "维尼熊针织围巾");
		// Paging works like this: each pull-up appends up to ten goods (10, then 20, then 28), a
		// further pull-up only toasts NO_MORE, and a pull-down reloads page 1, which brings the
		// grid back to ten rows.
		pull(grid, true);
		await(grid, 20, "米奇毛绒公仔");
		// The eleventh title shows that page 2 was appended after page 1 and did not replace it.
		assertEquals("公主系列橡皮擦", shown(grid).get(10));
		pull(grid, true);
		await(grid, 28, "米奇毛绒公仔");
		pull(grid, true);
		waitForToast(NO_MORE);
		assertEquals(28, shown(grid).size());
		pull(grid, false);
		await(grid, 10, "米奇毛绒公仔");
		pull(grid, true);
		await(grid, 20, "米奇毛绒公仔");
		click(index, R.id.rl_categoryComprehensive); // turning a sort off starts again at page 1
		await(grid, 10, "米奇经典T恤", "米妮波点连衣裙");
		// The sales sort gives its own page-1 order, and paging keeps that sort. A second click
		// turns it off and brings back the unsorted first page.
		click(index, R.id.rl_categorySales);
		await(grid, 10, "米奇卡通拖鞋", "唐老鸭袜子三双装");
		pull(grid, true);
		await(grid, 20, "米奇卡通拖鞋");
		click(index, R.id.rl_categorySales);
		await(grid, 10, "米奇经典T恤", "米妮波点连衣裙");
	}

	@Test
	public void categoryTabFiltersBrandSortsSearchesAndOpensGoods() throws Exception {
		IndexFragment index = openHome();
		click(index, R.id.ll_index_category);
		PullToRefreshGridView grid = (PullToRefreshGridView) index.findViewById(R.id.list_categoryItemList);
		await(grid, 10, "米奇毛绒公仔");
		// The toy filter narrows the grid to six goods and empties the tv_toy label.
		click(index, R.id.rl_toy);
		await(grid, 6, "米奇毛绒公仔", "米妮毛绒公仔", "巴斯光年可动人偶");
		assertEquals("", ((TextView) index.findViewById(R.id.tv_toy)).getText().toString());
		click(index, R.id.rl_clothing);
		await(grid, 10, "米奇经典T恤", "米妮波点连衣裙");
		// Under the clothing filter a pull-up adds only two goods, so the total reaches twelve.
		pull(grid, true);
		await(grid, 12, "米奇经典T恤");
		// Each click on price flips the sort direction, so the first and second clicks give
		// different orders.
		click(index, R.id.rl_categoryPrice);
		await(grid, 10, "米奇亲子T恤套装", "艾莎公主裙", "米奇连帽卫衣");
		click(index, R.id.rl_categoryPrice);
		await(grid, 10, "奇奇蒂蒂发箍", "唐老鸭袜子三双装", "小熊维尼手套");
		click(index, R.id.rl_categorySales);
		await(grid, 10, "唐老鸭袜子三双装", "冰雪奇缘睡衣", "米妮波点连衣裙");
		// Sending a word filters the current listing to four matches; clicking comprehensive
		// afterwards reorders the same four.
		send((EditText) index.findViewById(R.id.et_selCategoryContent), "米奇");
		await(grid, 4, "米奇棒球帽", "米奇亲子T恤套装", "米奇经典T恤", "米奇连帽卫衣");
		click(index, R.id.rl_categoryComprehensive);
		await(grid, 4, "米奇经典T恤", "米奇棒球帽", "米奇连帽卫衣", "米奇亲子T恤套装");
		// The second row under comprehensive order is goods 7.
		tapItem(grid.getRefreshableView(), 1);
		assertEquals(7, openedGoods(index));
	}

	@Test
	public void searchScreenFindsSortsIgnoresBlankSortsClearsAndGoesBack() throws Exception {
		SelectAcitvity select = start(SelectAcitvity.class, null);
		PullToRefreshGridView grid = (PullToRefreshGridView) select.findViewById(R.id.list_categoryItemList);
		// With no word and no goods yet, a price click loads nothing and leaves the price arrow
		// unselected. settle gives any reply time to arrive, so the empty result counts for
		// something.
		click(select, R.id.rl_categoryPrice);
		settle();
		assertTrue(shown(grid).isEmpty());
		assertFalse(select.findViewById(R.id.img_categoryPrice).isSelected());
		pull(grid, true); // a pull-up before any goods asks for page 1
		await(grid, 10, "米奇经典T恤");
		backend("POST", "_fail?path=goods_list"); // a failed page is asked for again
		pull(grid, true);
		waitForToast(FAILED);
		// The retried pull-up gets page 2, so the grid reaches 20 rows and is not reset to 10.
		pull(grid, true);
		await(grid, 20, "米奇经典T恤");
		EditText word = (EditText) select.findViewById(R.id.et_selectContent);
		send(word, "米奇");
		await(grid, 9, "米奇经典T恤", "米奇连帽卫衣", "米奇棒球帽");
		// A price sort on the word's nine results also marks the price arrow as selected.
		click(select, R.id.rl_categoryPrice);
		await(grid, 9, "米奇亲子T恤套装", "米奇连帽卫衣", "米奇毛绒公仔");
		assertTrue(select.findViewById(R.id.img_categoryPrice).isSelected());
		click(select, R.id.rl_categorySales); // sales and comprehensive turn the price sort off
		await(grid, 9, "米奇卡通拖鞋", "米奇毛绒公仔", "米奇陶瓷马克杯");
		click(select, R.id.rl_categoryPrice);
		await(grid, 9, "米奇亲子T恤套装", "米奇连帽卫衣", "米奇毛绒公仔");
		click(select, R.id.rl_categoryComprehensive);
		await(grid, 9, "米奇毛绒公仔", "米奇陶瓷马克杯", "米奇中性笔十支装");
		// Nine results fill less than one page, so the pull-up only toasts NO_MORE.
		pull(grid, true);
		waitForToast(NO_MORE);
		send(word, "冰雪"); // a new word starts again at page 1
		await(grid, 2, "冰雪奇缘睡衣", "冰雪奇缘笔记本");
		// The back arrow clears the word field, yet the sort clicks after it still list the two
		// goods found for the last word, with price selected.
		click(select, R.id.rl_selectBack);
		assertEquals("", word.getText().toString());
		click(select, R.id.rl_categorySales);
		click(select, R.id.rl_categoryPrice);
		settle();
		await(grid, 2, "冰雪奇缘睡衣", "冰雪奇缘笔记本");
		assertTrue(select.findViewById(R.id.img_categoryPrice).isSelected());
		tapItem(grid.getRefreshableView(), 0);
		assertEquals(5, openedGoods(select));
		// rl_backSelect finishes the screen, whereas rl_selectBack only cleared the word.
		click(select, R.id.rl_backSelect);
		assertTrue(select.isFinishing());
	}

	@Test
	public void starListShowsItsCategoryWithTabsSearchSortAndPaging() throws Exception {
		IndexFragment index = openHome();
		tapItem((AdapterView<?>) index.findViewById(R.id.grid_listStarPeople), 0);
		// The star list starts with the intent the home screen launched for the first star.
		StarPeopleListActivity list = start(StarPeopleListActivity.class, nextStarted(index));
		PullToRefreshGridView grid = (PullToRefreshGridView) list.findViewById(R.id.list_categoryItemList);
		// That category holds five goods, which is one page, so the next pull-up only toasts
		// NO_MORE.
		await(grid, 5, "米奇毛绒公仔", "米奇经典T恤", "米妮毛绒公仔", "米妮波点连衣裙", "米奇连帽卫衣");
		pull(grid, true);
		waitForToast(NO_MORE);
		click(list, R.id.rl_categoryPrice);
		await(grid, 5, "米奇连帽卫衣", "米妮波点连衣裙", "米奇毛绒公仔", "米妮毛绒公仔", "米奇经典T恤");
		// The toy tab narrows the five goods to two, and a search for 米妮 then narrows them to one.
		click(list, R.id.rl_toy);
		await(grid, 2, "米奇毛绒公仔", "米妮毛绒公仔");
		send((EditText) list.findViewById(R.id.et_selCategoryContent), "米妮");
		await(grid, 1, "米妮毛绒公仔");
		tapItem(grid.getRefreshableView(), 0);
		assertEquals(14, openedGoods(list));
		click(list, R.id.rl_backCategory);
		assertTrue(list.isFinishing());
	}

	@Test
	public void giftListShowsCategory36PagedAndOpensGoods() throws Exception {
		GiftsListActivity gifts = start(GiftsListActivity.class, null);
		assertEquals("礼包专区", ((TextView) gifts.findViewById(R.id.header_title)).getText().toString());
		PullToRefreshGridView grid = (PullToRefreshGridView) gifts.findViewById(R.id.list_giftItemList);
		// The gift list holds twelve goods: ten on page 1 and two on page 2.
		await(grid, 10, "米奇棒球帽", "唐老鸭袜子三双装");
		pull(grid, true);
		await(grid, 12, "米奇棒球帽");
		assertEquals(asList("漫威英雄笔袋", "米奇陶瓷马克杯"), shown(grid).subList(10, 12));
		pull(grid, true);
		waitForToast(NO_MORE);
		// A pull-down after the end reloads page 1 only.
		pull(grid, false);
		await(grid, 10, "米奇棒球帽");
		tapItem(grid.getRefreshableView(), 1);
		assertEquals(8, openedGoods(gifts));
		click(gifts, R.id.header_first);
		assertTrue(gifts.isFinishing());
	}

	@Test
	public void starListSortsSwitchedOffAndSearchRestartAtPageOne() throws Exception {
		// A StarPeopleData parsed from JSON with cat_id 36 gives a category that spans two pages.
		StarPeopleData twoPages = new Gson().fromJson("{\"cat_id\":36}", StarPeopleData.class);
		StarPeopleListActivity list = start(StarPeopleListActivity.class, new Intent().putExtra("bundleBean", twoPages));
		PullToRefreshGridView grid = (PullToRefreshGridView) list.findViewById(R.id.list_categoryItemList);
		await(grid, 10, "米奇陶瓷马克杯", "维尼熊针织围巾", "三眼仔钥匙扣");
		pull(grid, true);
		await(grid, 12, "米奇陶瓷马克杯");
		click(list, R.id.rl_categoryComprehensive); // switches it off
		await(grid, 10, "米奇棒球帽", "唐老鸭袜子三双装", "维尼熊针织围巾");
		click(list, R.id.rl_categorySales);
		await(grid, 10, "唐老鸭袜子三双装", "胡迪警长玩偶", "漫威英雄笔袋");
		pull(grid, true);
		await(grid, 12, "唐老鸭袜子三双装");
		click(list, R.id.rl_categorySales); // switches it off
		await(grid, 10, "米奇棒球帽", "唐老鸭袜子三双装", "维尼熊针织围巾");
		pull(grid, true);
		await(grid, 12, "米奇棒球帽");
		click(list, R.id.rl_starBack); // the search button
		await(grid, 10, "米奇棒球帽");
	}

	@Test
	public void giftListAsksAgainForAFailedPage() throws Exception {
		// The failure is set up before start, so the list's first load fails and no rows appear.
		backend("POST", "_fail?path=goods_list");
		GiftsListActivity gifts = start(GiftsListActivity.class, null);
		PullToRefreshGridView grid = (PullToRefreshGridView) gifts.findViewById(R.id.list_giftItemList);
		// With no goods yet, the pull-up asks for page 1 again.
		waitForToast(FAILED);
		pull(grid, true);
		await(grid, 10, "米奇棒球帽", "唐老鸭袜子三双装");
		// Recorded toasts are cleared so the second FAILED wait cannot match the first toast.
		ShadowToast.reset();
		backend("POST", "_fail?path=goods_list");
		pull(grid, true);
		waitForToast(FAILED);
		// The retry asks for page 2 again, not page 3: rows 11 and 12 match the usual second page.
		pull(grid, true);
		await(grid, 12, "米奇棒球帽");
		assertEquals(asList("漫威英雄笔袋", "米奇陶瓷马克杯"), shown(grid).subList(10, 12));
	}

	@Test
	public void presentZoneLoadsOnPullPagesOpensGoodsAndGoesBack() throws Exception {
		PresentZoneActivity zone = start(PresentZoneActivity.class, null);
		assertEquals(zone.getString(R.string.present_zone), ((TextView) zone.findViewById(R.id.header_title)).getText().toString());
		PullToRefreshGridView grid = (PullToRefreshGridView) zone.findViewById(R.id.list_categoryItemList);
		// The zone loads nothing on start, unlike the gift list, so its first page comes only from
		// a pull-up.
		settle();
		assertTrue(shown(grid).isEmpty());
		pull(grid, true); // a pull-up before any goods asks for page 1
		await(grid, 10, "米奇经典T恤", "米妮波点连衣裙");
		backend("POST", "_fail?path=goods_list"); // a failed page is asked for again
		pull(grid, true);
		waitForToast(FAILED);
		pull(grid, true);
		await(grid, 20, "米奇经典T恤");
		pull(grid, true);
		await(grid, 28, "米奇经典T恤");
		pull(grid, true);
		waitForToast(NO_MORE);
		// The last of the 28 rows opens goods 28.
		tapItem(grid.getRefreshableView(), 27);
		assertEquals(28, openedGoods(zone));
		pull(grid, false);
		await(grid, 10, "米奇经典T恤", "米妮波点连衣裙");
		click(zone, R.id.header_first);
		assertTrue(zone.isFinishing());
	}

	/**
	 * Starts the home fragment's host and polls until every section the tests use is filled:
	 * adapters on the star grid and both strips, a click listener on the first gift image, and at
	 * least one page dot.
	 */
	private static IndexFragment openHome() throws Exception {
		final IndexFragment index = start(IndexFragment.class, null);
		waitFor(() -> ((AdapterView<?>) index.findViewById(R.id.grid_listStarPeople)).getAdapter() != null
				&& ((AdapterView<?>) index.findViewById(R.id.list_indexWonderful)).getAdapter() != null
				&& ((AdapterView<?>) index.findViewById(R.id.list_indexUnmissable)).getAdapter() != null
				&& index.findViewById(R.id.img_indexGiftsOne).hasOnClickListeners()
				&& ((LinearLayout) index.findViewById(R.id.img_yuan_dian)).getChildCount() > 0);
		return index;
	}

	/** The goods id of the details screen the given one opened last. */
	static int openedGoods(Activity from) {
		// Takes the next started intent and fails unless it targets the details screen. It then
		// returns the goods id from the GoodsListData the intent carries.
		Intent i = nextStarted(from);
		assertEquals(GoodsDetailsActivity.class.getName(), i.getComponent().getClassName());
		return ((GoodsListData) i.getSerializableExtra("bundleBean")).getGoods_id();
	}

	/**
	 * Calls the item click with no row view and with the position also used as the id, then idles
	 * the looper so posted work, such as starting an activity, has finished.
	 */
	private static void tapItem(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a word and presses the keyboard's send key. */
	private static void send(EditText field, String word) {
		field.requestFocus();
		shadowOf((Activity) field.getContext()).setCurrentFocus(field); // Robolectric keeps its own focus record
		field.setText(word);
		// IME_ACTION_SEND runs the field's editor-action listener as the keyboard's send key
		// would.
		field.onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	/** Runs the screen's own pull-down / pull-up handler, as the gesture does. */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshGridView grid, boolean up) throws Exception {
		// The library keeps the screen's listener in the private mOnRefreshListener2 field.
		// Reflection fetches it so the test can call the pull-up or pull-down method directly,
		// with no touch events or animation.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<GridView> l = (PullToRefreshBase.OnRefreshListener2<GridView>) f.get(grid);
		if (up) l.onPullUpToRefresh(grid);
		else l.onPullDownToRefresh(grid);
	}

	/** Waits until the grid shows that many goods, starting with the given titles. */
	private static void await(final PullToRefreshGridView grid, final int size, final String... first) throws Exception {
		waitFor(() -> {
			List<String> s = shown(grid);
			// The size check comes first, so subList only runs when the grid has exactly size
			// rows. A grid that has not reached size simply fails this poll, and waitFor tries
			// again.
			return s.size() == size && s.subList(0, first.length).equals(asList(first));
		});
	}

	/** Lets any reply arrive, for steps that must change nothing. */
	private static void settle() throws Exception {
		// Fifteen rounds of idling with 20 ms sleeps give about 300 ms for a background reply to
		// post its result to the looper.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The goods titles the grid's rows show. */
	private static List<String> shown(PullToRefreshGridView grid) {
		GridView g = grid.getRefreshableView();
		ListAdapter a = g.getAdapter();
		List<String> titles = new ArrayList<>();
		// Each row is built fresh by getView with a null convert view, so titles come from the
		// adapter's data rather than from views on screen; a null adapter gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, g);
			titles.add(((TextView) row.findViewById(R.id.tv_goodsTitle)).getText().toString());
		}
		return titles;
	}
}
