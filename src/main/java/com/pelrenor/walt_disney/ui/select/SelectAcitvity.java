/*
 * Searches goods by the typed name and shows the results in a pull-to-refresh grid, optionally
 * ordered by comprehensive rank, sales or price. A send or Enter key, a pull down, or choosing a
 * sort tab starts at page 1 and calls goodsProto, which builds the request from the text and three
 * sort fields; a pull up asks for the next page. The activity observes its own requests, so
 * OnProtocalFinished replaces or extends goodsData according to page and then rebuilds the
 * adapter. A grid tap opens the details screen for the matching item.
 */
package com.pelrenor.walt_disney.ui.select;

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
import com.pelrenor.walt_disney.json.request.GoodsListRequestData;
import com.pelrenor.walt_disney.ui.goods.GoodsDetailsActivity;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

import java.util.List;

/**
 * 商品搜索页面，可按综合、销量、价格排序
 */
public class SelectAcitvity extends BaseActivity implements View.OnClickListener,
		ProtocalEngineObserver {

	/**
	 * Page last requested; OnProtocalFinished reads it to choose between replacing and appending.
	 */
	private int page;
	private EditText etContent;
	private GoodsListJson goodsJson;
	/**
	 * Null until the first successful reply; item taps index straight into it.
	 */
	private List<GoodsListData> goodsData;
	private PullToRefreshGridView gridView;
	private GoodsItemAdapter adapter;
	private RelativeLayout llImageBack;
	private RelativeLayout rlselectBack;
	private RelativeLayout rlCompre;
	private TextView tvCompType;
	private RelativeLayout rlsales;
	private TextView tvSales;
	private RelativeLayout rlPrice;
	private TextView tvPrice;
	/**
	 * ComprehensiveType and SalesType are 1 when that sort is chosen and 2 when turned off; both
	 * stay 0 until a tab is touched.
	 */
	private int ComprehensiveType;
	private int SalesType;
	private ImageView imgCompre;
	/**
	 * 0 until the price tab is tapped, then alternates between 2 and 1.
	 */
	private int priceType;

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.select_main, null);
	}

	@Override
	public void init() {
		// initView must run first, because initData attaches listeners to the views it finds.
		initView();
		initData();
	}

	/**
	 * 页面初始化
	 */
	private void initView() {

		etContent = (EditText) findViewById(R.id.et_selectContent);
		rlselectBack = (RelativeLayout) findViewById(R.id.rl_selectBack);
		rlselectBack.setOnClickListener(this);
		gridView = (PullToRefreshGridView) findViewById(R.id.list_categoryItemList);
		llImageBack = (RelativeLayout) findViewById(R.id.rl_backSelect);
		llImageBack.setOnClickListener(this);
		rlCompre = (RelativeLayout) findViewById(R.id.rl_categoryComprehensive);
		rlsales = (RelativeLayout) findViewById(R.id.rl_categorySales);
		rlPrice = (RelativeLayout) findViewById(R.id.rl_categoryPrice);
		rlCompre.setOnClickListener(this);
		rlsales.setOnClickListener(this);
		rlPrice.setOnClickListener(this);
		tvCompType = (TextView) findViewById(R.id.tv_categoryComprehensive);
		tvSales = (TextView) findViewById(R.id.tv_categorySales);
		tvPrice = (TextView) findViewById(R.id.tv_categoryPrice);
		imgCompre = (ImageView) findViewById(R.id.img_categoryPrice);

		
	}

	/**
	 * 页面数据初始化
	 */
	private void initData() {
		
		etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Some editor actions deliver a null event, so the key code is checked only when
				// one is present.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// A new search starts at page 1; returning true consumes the action.
					page = 1;
					goodsProto();
					return true;
				}
				return false;
			}
		});

		page = 1;
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Before reloading page 1, the last-updated label shows the current date and time
				// in abbreviated form.
				String label = DateUtils.formatDateTime(SelectAcitvity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				page = 1;
				goodsProto();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pull-up asks for the next page, and OnProtocalFinished appends it to goodsData.
				// While no goods have arrived yet it asks for page 1.
				page = goodsData == null ? 1 : page + 1;
				goodsProto();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used directly as the index into goodsData, matching the order in
				// which the adapter shows it.
				Bundle bundle = new Bundle();
				bundle.putSerializable("bundleBean", goodsData.get(position));
				ActivityUtils.startActivityWithBean(SelectAcitvity.this,
						GoodsDetailsActivity.class, bundle);
			}
		});
	}

	/**
	 * 协议请求
	 */
	private void goodsProto() {
		// Each request gets a new engine with this activity as its observer.
		ProtocalEngine engine = new ProtocalEngine(SelectAcitvity.this);
		engine.setObserver(this);

		GoodsListRequestData goodList = new GoodsListRequestData();
		goodList.setPage(page);
		goodList.setGoods_name(etContent.getText().toString());
		// Comprehensive and sales are sent only when 1. Price is sent for 1 or 2, so a price
		// sort that is off (0) leaves it out. The search text is sent untrimmed, even when
		// empty.
		if (ComprehensiveType == 1)
			goodList.setComprehensive(ComprehensiveType + "");// 综合
		if (SalesType == 1)
			goodList.setSales(SalesType + "");// 销售量
		if (priceType == 1 || priceType == 2)
			goodList.setShop_price(priceType+"");//销售价

		engine.startRequest(SystemContent.GOODS_LIST, goodList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_categoryComprehensive:// 综合
			// Sort tabs do nothing while the text is empty or only spaces, though a send from the
			// keyboard searches whatever is typed.
			if (etContent.getText().toString().trim().isEmpty())
				break;
			// Tapping an active comprehensive tab turns it off (2), greys its label and requests
			// again at the current page. Otherwise it becomes the only sort: sales goes to 2,
			// price to 0, the price arrow is hidden and page resets to 1.
			if (ComprehensiveType == 1) {
				ComprehensiveType = 2;
				tvCompType.setTextColor(getResources()
						.getColor(R.color.gray));
			} else {
				imgCompre.setVisibility(View.GONE);
				ComprehensiveType = 1;
				SalesType = 2;
				priceType = 0;
				page = 1;
				tvCompType.setTextColor(getResources().getColor(
						R.color.pub_tltie));
				tvSales.setTextColor(getResources().getColor(
						R.color.gray));
				tvPrice.setTextColor(getResources().getColor(
						R.color.gray));

			}
			goodsProto();
			break;
		case R.id.rl_categorySales:// 销量
			if (etContent.getText().toString().trim().isEmpty())
				break;
			// Same toggle as the comprehensive tab, with the roles of the two fields swapped.
			if (SalesType == 1) {
				SalesType = 2;
				tvSales.setTextColor(getResources().getColor(R.color.gray));
			} else {
				imgCompre.setVisibility(View.GONE);
				SalesType = 1;
				ComprehensiveType = 2;
				priceType = 0;
				page = 1;
				tvCompType.setTextColor(getResources().getColor(
						R.color.gray));
				tvSales.setTextColor(getResources().getColor(
						R.color.pub_tltie));
				tvPrice.setTextColor(getResources().getColor(
						R.color.gray));
			}
			goodsProto();
			break;
		case R.id.rl_categoryPrice:// 价格
			if (etContent.getText().toString().trim().isEmpty())
				break;
			imgCompre.setVisibility(View.VISIBLE);
			// From 0 or 1 price becomes 2 with the arrow selected; from 2 it becomes 1 with the
			// arrow cleared, so three taps from the start give 2, 1, 2. Either way the other two
			// sorts go to 2 and page resets to 1.
			if (priceType == 1 || priceType == 0) {
				imgCompre.setSelected(true);
				priceType = 2;
				ComprehensiveType = 2;
				SalesType = 2;
				page = 1;
				tvPrice.setTextColor(getResources().getColor(
						R.color.pub_tltie));
				tvCompType.setTextColor(getResources().getColor(
						R.color.gray));
				tvSales.setTextColor(getResources().getColor(
						R.color.gray));
			} else {
				imgCompre.setSelected(false);
				priceType = 1;
				ComprehensiveType = 2;
				SalesType = 2;
				page = 1;
				tvCompType.setTextColor(getResources().getColor(
						R.color.gray));
				tvSales.setTextColor(getResources().getColor(
						R.color.gray));
				tvPrice.setTextColor(getResources().getColor(
						R.color.pub_tltie));
			}

			goodsProto();
			break;
		case R.id.rl_backSelect:
			finish();
			break;

		case R.id.rl_selectBack:
			// Clears only the text; the grid keeps the results already shown.
			etContent.setText("");

			break;
		default:
			break;
		}
	}

	@Override
	public void TitleClick() {

	}

	@Override
	public void OnProtocalProcess(Object obj) {

	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// Replies of other types are ignored and leave the refresh indicator running.
		if (obj != null && obj instanceof GoodsListJson) {
			goodsJson = (GoodsListJson) obj;

			if (goodsJson.getResult() == 0) {// 请求成功，显示商品列表
				// Page 1 replaces goodsData with the reply's list; later pages append to it.
				if (page == 1) {
					goodsData = goodsJson.getData();
				} else {
					goodsData.addAll(goodsJson.getData());
				}
				// A new adapter is set on every successful reply, and its screenWidth is set to
				// half of getScreenWidth after it is attached.
				adapter = new GoodsItemAdapter(this, goodsData);
				gridView.setAdapter(adapter);
				adapter.screenWidth = getScreenWidth() / 2;

			} else {
				// A server message of "空" is swapped for a "no more goods" text before it is
				// shown.
				if (goodsJson.getMessage().equals("空"))
					goodsJson.setMessage("没有更多商品了");
				ToastUtils.showToast(this, goodsJson.getMessage());
			}
			gridView.onRefreshComplete();
		}
	}

	@Override
	public void OnProtocalError(int errorCode) {
		// The page was not loaded, so the next pull up asks for it again.
		page--;
		ToastUtils.showToast(this, "数据获取失败");
		gridView.onRefreshComplete();
	}

	@Override
	protected void onResume() {
		
		// Adds nothing beyond the superclass behaviour.
		super.onResume();
	}
	

}
