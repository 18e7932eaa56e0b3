/*
 * Shows a paged grid of goods for a category handed over by the previous screen, narrowed by four
 * brand tabs and a search box and ordered by one of three sort options. Each tab, sort or search
 * action updates the shared fields (cdType, cat_id, ComprehensiveType, SalesType, priceType, page)
 * and then calls goodsProto. goodsProto turns those fields and the search text into a request and
 * sends it through ProtocalEngine, with this activity as observer. The reply arrives in
 * OnProtocalFinished, where page 1 replaces the list and later pages append to it, or in
 * OnProtocalError; both roll page back when a load fails.
 */
package com.pelrenor.walt_disney.ui.goods;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.GoodsItemAdapter;
import com.pelrenor.walt_disney.json.GoodsListJson;
import com.pelrenor.walt_disney.json.data.GoodsListData;
import com.pelrenor.walt_disney.json.data.StarPeopleData;
import com.pelrenor.walt_disney.json.request.GoodsListRequestData;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 星人馆-分类列表
 * 
 * @ClassName: StarPeopleListActivity
 * 
 */
public class StarPeopleListActivity extends BaseActivity implements
		View.OnClickListener, ProtocalEngineObserver {
	/**
	 * Current 1-based page. It is reset to 1 by every tab, sort or search action and by pull down,
	 * raised by pull up, and lowered again when a load fails.
	 */
	private int page;
	/**
	 * Root view set by getContentView; initView looks up every widget inside it, so getContentView
	 * must have run before init.
	 */
	private View view;
	// 商品数据
	private List<GoodsListData> goodsData;
	/**
	 * Rebuilt around the new list each time a page-1 result arrives; later pages reuse it.
	 */
	private GoodsItemAdapter adapter;
	private PullToRefreshGridView gridView;
	/**
	 * Most recent successful reply, kept only as the last value parsed in OnProtocalFinished.
	 */
	private GoodsListJson goodsJson;
	// 衣服
	private RelativeLayout rlClothing;
	// 玩具
	private RelativeLayout rlToy;
	// 文具
	private RelativeLayout rlStationery;
	// 家居
	private RelativeLayout rlFurniture;

	/**
	 * Brand tab labels: the selected tab's label is white, the others gray_del.
	 */
	private TextView tvClothing;
	private TextView tvToy;
	private TextView tvStationery;
	private TextView tvFurniture;
	// 类型
	private int cdType;
	// 搜索框
	private EditText et;
	// 从上个页面传入的分类id
	private int cat_id;
	// 综合
	private RelativeLayout rlCompre;
	// 销量
	private RelativeLayout rlsales;
	// 价格
	private RelativeLayout rlPrice;
	// 星人馆返回键
	private RelativeLayout backCategory;
	/**
	 * Tapping it re-sends the current filters from page 1 rather than leaving the screen.
	 */
	private RelativeLayout rl_starBack;

	// 综合图标
	private ImageView imgCompre;

	// 综合
	private TextView tvCompType;
	// 销量
	private TextView tvSales;
	// 价格
	private TextView tvPrice;
	/**
	 * 1 means comprehensive sort is on and sent; 2 means off. initData sets 1, so the first
	 * request is sorted this way.
	 */
	private int ComprehensiveType;// 综合
	/**
	 * 1 means sales sort is on and sent. Any other value, including the initial 0 and the off
	 * value 2, omits it.
	 */
	private int SalesType;// 销量
	/**
	 * Only 1 and 2 are sent as shop_price. Taps on the price option move it 0→2→1→2.
	 */
	private int priceType = 0;// 价格排序，0为不排序

	/**
	 * Extras of the launching intent; null when the screen was started without any.
	 */
	private Bundle bunble;
	private StarPeopleData starData;

	/**
	 * No action is taken when the title is clicked.
	 */
	@Override
	public void TitleClick() {

	}

	@Override
	public View getContentView() {

		view = View.inflate(this, R.layout.star_list_main, null);
		return view;
	}

	/**
	 * initView must run first, because initData reads the widgets it fills in.
	 */
	@Override
	public void init() {
		initView();
		initData();
	}

	private void initView() {
		gridView = (PullToRefreshGridView) view
				.findViewById(R.id.list_categoryItemList);
		rlClothing = (RelativeLayout) view.findViewById(R.id.rl_clothing);
		rlToy = (RelativeLayout) view.findViewById(R.id.rl_toy);
		rlStationery = (RelativeLayout) view.findViewById(R.id.rl_stationery);
		rlFurniture = (RelativeLayout) view.findViewById(R.id.rl_furniture);

		rlClothing.setOnClickListener(this);
		rlToy.setOnClickListener(this);
		rlStationery.setOnClickListener(this);
		rlFurniture.setOnClickListener(this);
		tvClothing = (TextView) view.findViewById(R.id.tv_clothing);
		tvToy = (TextView) view.findViewById(R.id.tv_toy);
		tvStationery = (TextView) view.findViewById(R.id.tv_stationery);
		tvFurniture = (TextView) view.findViewById(R.id.tv_furniture);

		et = (EditText) view.findViewById(R.id.et_selCategoryContent);

		rlCompre = (RelativeLayout) view
				.findViewById(R.id.rl_categoryComprehensive);
		rlsales = (RelativeLayout) view.findViewById(R.id.rl_categorySales);
		rlPrice = (RelativeLayout) view.findViewById(R.id.rl_categoryPrice);

		rlCompre.setOnClickListener(this);
		rlsales.setOnClickListener(this);
		rlPrice.setOnClickListener(this);

		backCategory = (RelativeLayout) view
				.findViewById(R.id.rl_backCategory);
		backCategory.setOnClickListener(this);
		backCategory.setVisibility(View.VISIBLE);

		rl_starBack = (RelativeLayout) view.findViewById(R.id.rl_starBack);
		rl_starBack.setOnClickListener(this);
		tvCompType = (TextView) view
				.findViewById(R.id.tv_categoryComprehensive);
		tvSales = (TextView) view.findViewById(R.id.tv_categorySales);
		tvPrice = (TextView) view.findViewById(R.id.tv_categoryPrice);

		// The arrow looked up under the price id. It is visible only while a price sort is active,
		// and its selected state is true for priceType 2 and false for 1.
		imgCompre = (ImageView) view.findViewById(R.id.img_categoryPrice);

	}

	private void initData() {
		page = 1;
		// Comprehensive sort starts active and its label highlighted, so an initial request asks
		// for it.
		ComprehensiveType = 1;
		tvCompType.setTextColor(getResources().getColor(R.color.pub_tltie));
		goodsData = new ArrayList<GoodsListData>();
		adapter = new GoodsItemAdapter(this, goodsData);
		gridView.setAdapter(adapter);
		// BOTH enables pull down (reload from page 1) as well as pull up (next page).
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(
						StarPeopleListActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新“上次刷新时间”的时间标签
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// Restarts paging so OnProtocalFinished replaces the list instead of appending to
				// it.
				page = 1;
				goodsProto();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshview) {
				// Asks for the next page. If the load fails, the result callbacks decrement page
				// again.
				page = page + 1;
				goodsProto();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// The click position is used directly as an index into goodsData.
				bundle.putSerializable("bundleBean", goodsData.get(position));
				// Opens the details screen with the tapped goods item under the same "bundleBean"
				// key used to receive the category here.
				ActivityUtils.startActivityWithBean(
						StarPeopleListActivity.this,
						GoodsDetailsActivity.class, bundle);

			}
		});
		// 监听键盘回车键
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Accepts the keyboard's send action or a hardware Enter key; event is null for
				// plain IME actions, hence the check.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					page = 1;
					goodsProto();
					// Returning true consumes the action, so the editor does not handle it
					// further.
					return true;
				}
				return false;
			}

		});
		// -1 means "no filter"; goodsProto leaves brand_id and cat_id out of the request while
		// they hold it.
		cdType = -1;
		cat_id = -1;

		bunble = getIntent().getExtras();

		// A request is sent here only when extras exist. Without them the grid stays empty until
		// the user taps a tab, sorts or searches.
		if (bunble != null) {
			starData = (StarPeopleData) bunble.get("bundleBean");
			if (starData != null) {
				cat_id = starData.getCat_id();
			}

			goodsProto();
		}

		// All tabs start unselected, matching cdType -1 (no brand filter).
		rlClothing.setSelected(false);
		rlToy.setSelected(false);
		rlStationery.setSelected(false);
		rlFurniture.setSelected(false);
	}

	/**
	 * Builds a fresh engine and request from the current state each time. Brand and category are
	 * added unless -1, the name only when the trimmed search text is non-empty, and the
	 * comprehensive and sales flags only when they equal 1. For example, tapping the toy tab and
	 * then price once sends page 1, brand_id 2, shop_price "2", plus any search text and category.
	 */
	private void goodsProto() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		GoodsListRequestData goodList = new GoodsListRequestData();
		goodList.setPage(page);
		if (cdType != -1) {
			goodList.setBrand_id(cdType);
		}
		if (!(et.getText().toString().trim()).isEmpty()) {
			goodList.setGoods_name(et.getText().toString().trim());
		}
		if (cat_id != -1) {
			goodList.setCat_id(cat_id);
		}

		if (ComprehensiveType == 1) {
			goodList.setComprehensive(ComprehensiveType + "");
		}

		if (SalesType == 1) {
			goodList.setSales(SalesType + "");
		}
		if (priceType == 1 || priceType == 2) {
			goodList.setShop_price(priceType + "");
		}
		// The reply is delivered asynchronously to OnProtocalFinished or OnProtocalError.
		engine.startRequest(SystemContent.GOODS_LIST, goodList);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_backCategory:
			finish();
			break;
		// Each brand tab marks itself selected, sets cdType 1 to 4, and clears every sort through
		// clearText, so its request carries no sort parameter. It then reloads from page 1.
		case R.id.rl_clothing:
			rlClothing.setSelected(true);
			rlToy.setSelected(false);
			rlStationery.setSelected(false);
			rlFurniture.setSelected(false);
			tvClothing.setTextColor(getResources().getColor(R.color.white));
			tvToy.setTextColor(getResources().getColor(R.color.gray_del));
			tvStationery
					.setTextColor(getResources().getColor(R.color.gray_del));
			tvFurniture
					.setTextColor(getResources().getColor(R.color.gray_del));
			cdType = 1;
			page = 1;
			clearText();
			goodsProto();
			break;
		case R.id.rl_toy:
			rlClothing.setSelected(false);
			rlToy.setSelected(true);
			rlStationery.setSelected(false);
			rlFurniture.setSelected(false);
			tvClothing
					.setTextColor(getResources().getColor(R.color.gray_del));
			tvToy.setTextColor(getResources().getColor(R.color.white));
			tvStationery
					.setTextColor(getResources().getColor(R.color.gray_del));
			tvFurniture
					.setTextColor(getResources().getColor(R.color.gray_del));
			cdType = 2;
			page = 1;
			clearText();
			goodsProto();
			break;
		case R.id.rl_stationery:
			rlClothing.setSelected(false);
			rlToy.setSelected(false);
			rlStationery.setSelected(true);
			rlFurniture.setSelected(false);
			tvClothing
					.setTextColor(getResources().getColor(R.color.gray_del));
			tvToy.setTextColor(getResources().getColor(R.color.gray_del));
			tvStationery.setTextColor(getResources().getColor(R.color.white));
			tvFurniture
					.setTextColor(getResources().getColor(R.color.gray_del));
			cdType = 3;
			page = 1;
			clearText();
			goodsProto();
			break;
		case R.id.rl_furniture:
			rlClothing.setSelected(false);
			rlToy.setSelected(false);
			rlStationery.setSelected(false);
			rlFurniture.setSelected(true);
			tvClothing
					.setTextColor(getResources().getColor(R.color.gray_del));
			tvToy.setTextColor(getResources().getColor(R.color.gray_del));
			tvStationery
					.setTextColor(getResources().getColor(R.color.gray_del));
			tvFurniture.setTextColor(getResources().getColor(R.color.white));
			cdType = 4;
			page = 1;
			clearText();
			goodsProto();
			break;
		// 综合排序
		case R.id.rl_categoryComprehensive:
			// Tapping an active comprehensive sort only switches it off. Paging restarts at 1, and
			// the request is resent.
			if (ComprehensiveType == 1) {
				ComprehensiveType = 2;
				page = 1;
				tvCompType.setTextColor(getResources().getColor(R.color.gray));
			} else {
				// Turns comprehensive on and switches the sales and price sorts off, so at most
				// one sort is sent.
				ComprehensiveType = 1;
				SalesType = 2;
				priceType = 0;
				page = 1;
				imgCompre.setVisibility(View.GONE);
				tvCompType.setTextColor(getResources().getColor(
						R.color.pub_tltie));
				tvSales.setTextColor(getResources().getColor(R.color.gray));
				tvPrice.setTextColor(getResources().getColor(R.color.gray));
			}
			goodsProto();
			break;
		// 销量排序
		case R.id.rl_categorySales:
			// Same toggle as comprehensive: an active sales sort is switched off; otherwise sales
			// becomes the only active sort.
			if (SalesType == 1) {
				SalesType = 2;
				page = 1;
				tvSales.setTextColor(getResources().getColor(R.color.gray));
			} else {
				imgCompre.setVisibility(View.GONE);
				SalesType = 1;
				ComprehensiveType = 2;
				priceType = 0;
				page = 1;
				tvCompType.setTextColor(getResources().getColor(R.color.gray));
				tvSales.setTextColor(getResources().getColor(R.color.pub_tltie));
				tvPrice.setTextColor(getResources().getColor(R.color.gray));
			}
			goodsProto();
			break;
		// 价格排序，在1和2之间切换
		case R.id.rl_categoryPrice:
			// The arrow becomes visible on every price tap. The first tap (priceType 0) and any
			// tap from 1 select 2; a tap from 2 selects 1.
			imgCompre.setVisibility(View.VISIBLE);
			if (priceType == 1 || priceType == 0) {
				imgCompre.setSelected(true);
				priceType = 2;
				ComprehensiveType = 2;
				SalesType = 2;
				page = 1;
				tvPrice.setTextColor(getResources().getColor(R.color.pub_tltie));
				tvCompType.setTextColor(getResources().getColor(R.color.gray));
				tvSales.setTextColor(getResources().getColor(R.color.gray));
			} else {
				// Reached only when priceType is 2; switches to 1 and unselects the arrow.
				imgCompre.setSelected(false);
				priceType = 1;
				ComprehensiveType = 2;
				SalesType = 2;
				page = 1;
				tvCompType.setTextColor(getResources().getColor(R.color.gray));
				tvSales.setTextColor(getResources().getColor(R.color.gray));
				tvPrice.setTextColor(getResources().getColor(R.color.pub_tltie));
			}
			goodsProto();
			break;
		// Resends the request with the current filters, restarting at page 1 as the keyboard's
		// send key does.
		case R.id.rl_starBack:
			page = 1;
			goodsProto();
			break;
		}

	}

	/**
	 * 
	 * @Title: clearText
	 * @Description: 重置排序状态
	 */
	public void clearText() {
		// Sets comprehensive and sales to the off value 2 and price to 0, so goodsProto sends no
		// sort field. The search text is left as it is.
		ComprehensiveType = 2;
		SalesType = 2;
		priceType = 0;
		tvCompType.setTextColor(getResources().getColor(R.color.gray));
		tvSales.setTextColor(getResources().getColor(R.color.gray));
		tvPrice.setTextColor(getResources().getColor(R.color.gray));
		imgCompre.setVisibility(View.GONE);
	}

	/**
	 * Progress updates are ignored.
	 */
	@Override
	public void OnProtocalProcess(Object obj) {

	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// Only GoodsListJson replies are handled. Any other object leaves the refresh indicator
		// running.
		if (obj != null && obj instanceof GoodsListJson) {
			goodsJson = (GoodsListJson) obj;

			if (goodsJson.getResult() == 0) {
				// A page-1 result replaces the list with the reply's data and a new adapter. Any
				// later page is appended to the list the adapter already holds, e.g. page 3 adds
				// the third batch after the first two.
				if (page == 1) {
					goodsData = goodsJson.getData();
					adapter = new GoodsItemAdapter(this, goodsData);
					gridView.setAdapter(adapter);
				} else {
					goodsData.addAll(goodsJson.getData());
				}
				// 更新数据
				adapter.goodsData = goodsData;
				// The adapter is handed half the screen width each time data changes.
				adapter.screenWidth = getScreenWidth() / 2;
				adapter.notifyDataSetChanged();

			} else {
				// The page was not loaded, so the next pull up asks for it again.
				page--;
				// 服务端返回为空的指定提示消息
				if (goodsJson.getMessage().equals("空")) {
					// That specific server message is replaced with a clearer toast text; any
					// other message is shown unchanged.
					goodsJson.setMessage("没有更多商品了");
				}
				ToastUtils.showToast(this, goodsJson.getMessage());

			}
			// Stops the pull indicator after both success and a non-zero result.
			gridView.onRefreshComplete();
		}
	}

	@Override
	public void OnProtocalError(int errorCode) {
		// Undoes the page step for the failed load. If page 1 fails, page becomes 0, so the next
		// pull up asks for page 1 again.
		page--;
		ToastUtils.showToast(this, "数据获取失败");
		gridView.onRefreshComplete();

	}
}
