/*
 * Shows a paged, pull-to-refresh grid of goods fetched through ProtocalEngine, narrowed by a
 * category tab, a search box and one of three sort modes. Tab clicks, sort clicks, the search key
 * and pull gestures first change the shared fields (cdType, the sort flags, page), then call
 * goodsProto, which builds each request from those fields. Replies come back to this fragment as
 * the observer. OnProtocalFinished reads the current page to decide whether to replace or extend
 * the list, so page must be set before goodsProto is called.
 */
package com.pelrenor.walt_disney.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 分类一级页面fragment
 */
public class CategoryFragment extends Fragment implements
		ProtocalEngineObserver, View.OnClickListener {

	private PullToRefreshGridView gridView;
	private GoodsItemAdapter adapter;
	private RelativeLayout rlClothing, rlToy, rlStationery, rlFurniture;
	private RelativeLayout rlCompre, rlsales, rlPrice;// 点击综合、销量、价格
	private TextView tvCompType, tvSales, tvPrice;// 综合、销量、价格的文字

	private TextView tvClothing, tvToy, tvStationery, tvFurniture;

	private ImageView imgCompre;
	private View view;
	private EditText etContent;// 搜索框

	/**
	 * Starts at -1, set in initData, which keeps brand_id off the request, so the first load is
	 * not filtered by category.
	 */
	private int cdType;// 栏目id 服饰 1 玩具 2 文具 3 家居 4
	/**
	 * Stays at its default 0 until a click; goodsProto sends sales only for 1, so 0 also means no
	 * sorting.
	 */
	private int SalesType;// 销量排序：1 时按销量排序，2 不排序
	private int ComprehensiveType;// 综合排序：1 时按综合排序，2 不排序
	private int priceType;// 价格排序 降2 升1，0 不排序
	private int screenWidth;//手机屏幕宽度
	/**
	 * One-based number of the page being requested. Pull-up raises it and every other action
	 * resets it to 1.
	 */
	private int page;

	private List<GoodsListData> goodsData;
	private GoodsListJson goodsJson;
	private ProtocalEngine engine;// 最近一次的商品列表请求

	//记录上次类型,作为切换类型后搜索框的内容清空
	private int preType = -1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.category_main, container,false);

		// init reads the view field, so it must run after the inflate.
		init();

		return view;
	}

	private void init(){
		initView();
		// initData uses widgets found by initView and starts the first request, so this order is
		// required.
		initData();
	}

	private void initView(){
		gridView = (PullToRefreshGridView) view.findViewById(R.id.list_categoryItemList);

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
		etContent = (EditText) view.findViewById(R.id.et_selCategoryContent);

		rlCompre = (RelativeLayout) view.findViewById(R.id.rl_categoryComprehensive);
		rlsales = (RelativeLayout) view.findViewById(R.id.rl_categorySales);
		rlPrice = (RelativeLayout) view.findViewById(R.id.rl_categoryPrice);
		rlCompre.setOnClickListener(this);
		rlsales.setOnClickListener(this);
		rlPrice.setOnClickListener(this);
		tvCompType = (TextView) view.findViewById(R.id.tv_categoryComprehensive);
		tvSales = (TextView) view.findViewById(R.id.tv_categorySales);
		tvPrice = (TextView) view.findViewById(R.id.tv_categoryPrice);

		imgCompre = (ImageView) view.findViewById(R.id.img_categoryPrice);
	}

	private void initData(){
		page = 1;
		goodsData = new ArrayList<>();
		// The adapter starts on an empty list; the first page-1 reply swaps in a new list and
		// adapter.
		adapter = new GoodsItemAdapter(getActivity(), goodsData);
		gridView.setAdapter(adapter);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Kept so each reply can give the adapter half the screen width.
        screenWidth = dm.widthPixels;

		// BOTH turns on pull-down (reload) and pull-up (next page).
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Going back to page 1 makes goodsProto detach the earlier request's observer and
				// makes the reply replace the list.
				page = 1;
				goodsProto();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The reply to this page is appended; OnProtocalError may step page back if the
				// request fails.
				page++;
				goodsProto();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				// position indexes the goodsData field, which replies replace or extend, and the
				// item is passed as a Serializable under the key "bundleBean".
				bundle.putSerializable("bundleBean",goodsData.get(position));
				ActivityUtils.startActivityWithBean(getActivity(), GoodsDetailsActivity.class,bundle);
			}
		});
		etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Takes either the IME send action or a hardware Enter key; event can be null for
				// IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					//隐藏键盘
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					// A search keeps the current category and sort and restarts from the first
					// page.
					page = 1;
					goodsProto();
					return true;
				}
				return false;
			}
		});

		cdType = -1;// 栏目id
		ComprehensiveType = 1;// 默认按综合排序
		tvCompType.setTextColor(getResources().getColor(R.color.pub_tltie));

		// First load: no category, comprehensive sort, any text already in the search box.
		goodsProto();

		rlClothing.setSelected(false);
		rlToy.setSelected(false);
		rlStationery.setSelected(false);
		rlFurniture.setSelected(false);
	}


	/**
	 * Builds the request from the current fields, so callers change state first and call this
	 * last.
	 */
	private void goodsProto() {
		// A new query (page 1) drops the reply still due for the earlier request, which would
		// otherwise be shown as this query's results.
		if (engine != null && page == 1) {
			engine.setObserver(null);
		}
		engine = new ProtocalEngine(getActivity());
		engine.setObserver(this);
		GoodsListRequestData goodList = new GoodsListRequestData();
		goodList.setPage(page);
		if (cdType != -1) {
			goodList.setBrand_id(cdType);
		}
		// Empty text leaves goods_name unset, so the search does not narrow the list.
		if (!etContent.getText().toString().isEmpty()) {
			goodList.setGoods_name(etContent.getText().toString());
		}
		// Each sort parameter is sent only while its flag is active. Example: from the initial
		// state, one price click leaves ComprehensiveType 2, SalesType 2 and priceType 2, so only
		// shop_price "2" is sent.
		if (ComprehensiveType == 1) {
			goodList.setComprehensive(ComprehensiveType + "");
		}
		if (SalesType == 1) {
			goodList.setSales(SalesType + "");
		}
		if (priceType == 1 || priceType == 2){
			goodList.setShop_price(priceType + "");
		}
		// The reply arrives through OnProtocalFinished or OnProtocalError on this fragment.
		engine.startRequest(SystemContent.GOODS_LIST, goodList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_clothing:
				rlClothing.setSelected(true);
				rlToy.setSelected(false);
				rlStationery.setSelected(false);
				rlFurniture.setSelected(false);
				// The selected tab's label is blanked and the others get their names back. For
				// example, tapping toy blanks tvToy and restores the other three labels.
				tvClothing.setText("");
				tvToy.setText("玩具");
				tvStationery.setText("文具");
				tvFurniture.setText("家居");

				// cdType must be set before clearEditText, which compares it with preType.
				cdType = 1;
				page = 1;

				clearEditText();

				goodsProto();
				break;
			case R.id.rl_toy:
				rlClothing.setSelected(false);
				rlToy.setSelected(true);
				rlStationery.setSelected(false);
				rlFurniture.setSelected(false);
				tvClothing.setText("服饰");
				tvToy.setText("");
				tvStationery.setText("文具");
				tvFurniture.setText("家居");

				cdType = 2;
				page = 1;

				clearEditText();

				goodsProto();
				break;
			case R.id.rl_stationery:
				rlClothing.setSelected(false);
				rlToy.setSelected(false);
				rlStationery.setSelected(true);
				rlFurniture.setSelected(false);
				tvClothing.setText("服饰");
				tvToy.setText("玩具");
				tvStationery.setText("");
				tvFurniture.setText("家居");

				cdType = 3;
				page = 1;

				clearEditText();

				goodsProto();
				break;
			case R.id.rl_furniture:
				rlClothing.setSelected(false);
				rlToy.setSelected(false);
				rlStationery.setSelected(false);
				rlFurniture.setSelected(true);
				tvClothing.setText("服饰");
				tvToy.setText("玩具");
				tvStationery.setText("文具");
				tvFurniture.setText("");

				cdType = 4;

				clearEditText();

				page = 1;

				goodsProto();
				break;
			case R.id.rl_categoryComprehensive:// 综合
				// Acts as a toggle. Turning it on clears the sales and price sorts and hides the
				// price arrow, so only one sort is active at a time.
				if (ComprehensiveType == 1) {
					ComprehensiveType = 2;
					page = 1;
					tvCompType.setTextColor(getResources().getColor(R.color.gray));
				} else {
					ComprehensiveType = 1;
					SalesType = 2;// 销量除1 其他信号为2
					priceType = 0;// 价格除1或者2 其他信号为0

					page = 1;

					imgCompre.setVisibility(View.GONE);

					tvCompType.setTextColor(getResources().getColor(R.color.pub_tltie));
					tvSales.setTextColor(getResources().getColor(R.color.gray));
					tvPrice.setTextColor(getResources().getColor(R.color.gray));

				}

				goodsProto();
				break;
			case R.id.rl_categorySales:// 销量
				// Same toggle pattern as comprehensive: switching sales on turns the other two
				// sorts off.
				if (SalesType == 1) {
					SalesType = 2;
					page = 1;
					tvSales.setTextColor(getResources().getColor(R.color.gray));
				} else {
					SalesType = 1;
					ComprehensiveType = 2;// 综合排序信号ComprehensiveType除1 其他信号为2
					priceType = 0;// 价格除1或者2 其他信号为0

					page = 1;

					tvCompType.setTextColor(getResources().getColor(R.color.gray));
					tvSales.setTextColor(getResources().getColor(R.color.pub_tltie));
					tvPrice.setTextColor(getResources().getColor(R.color.gray));

					imgCompre.setVisibility(View.GONE);
				}

				goodsProto();
				break;
			case R.id.rl_categoryPrice:// 价格
				imgCompre.setVisibility(View.VISIBLE);// 显示升降箭头
				// The price sort cycles from 0 to 2, then to 1, then back to 2. So the first click
				// sorts descending (arrow selected), and the next click sorts ascending.
				if (priceType != 1 && priceType != 0) {
					imgCompre.setSelected(false);// 显示价格升序箭头
					priceType = 1;
					ComprehensiveType = 2;// 综合排序信号ComprehensiveType除1 其他信号为2
					SalesType = 2;// 销量信号SalesType除1 其他信号为2

					page = 1;

					tvCompType.setTextColor(getResources().getColor(R.color.gray));
					tvSales.setTextColor(getResources().getColor(R.color.gray));
					tvPrice.setTextColor(getResources().getColor(R.color.pub_tltie));
				} else {
					imgCompre.setSelected(true);// 显示价格降序箭头
					priceType = 2;
					ComprehensiveType = 2;// 综合排序信号ComprehensiveType除1 其他信号为2
					SalesType = 2;// 销量信号SalesType除1 其他信号为2

					page = 1;

					tvPrice.setTextColor(getResources().getColor(R.color.pub_tltie));
					tvCompType.setTextColor(getResources().getColor(R.color.gray));
					tvSales.setTextColor(getResources().getColor(R.color.gray));
				}
				goodsProto();
				break;
			default:
				break;
		}
	}

	/**
	 * 清空搜索、综合、销量、价格按钮
	 */
	public void clearEditText(){
		//切换类型后搜索框的内容清空
		if (cdType != preType){
			// The search text is cleared only when the category differs from the last one, so
			// tapping the same tab again keeps it.
			etContent.setText("");
			preType = cdType;
		}

		// A category switch resets all three sorts to none, so its request carries no sort
		// parameter.
		ComprehensiveType = 2;
		SalesType = 2;
		priceType = 0;
		tvCompType.setTextColor(getResources().getColor(R.color.gray));
		tvSales.setTextColor(getResources().getColor(R.color.gray));
		tvPrice.setTextColor(getResources().getColor(R.color.gray));
		imgCompre.setVisibility(View.GONE);

	}
	@Override
	public void OnProtocalProcess(Object obj) {

	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// Replies of any other type are ignored.
		if (obj == null || !(obj instanceof GoodsListJson)) {
			return;
		}
		goodsJson = (GoodsListJson) obj;
		// A result of 0 is taken as success; any other value shows the server's message.
		if (goodsJson.getResult() == 0) {
			if (page == 1) {
				// On the first page the list and adapter are replaced, and the goodsData field
				// follows, so item clicks index the new list.
				goodsData = goodsJson.getData();
				adapter = new GoodsItemAdapter(getActivity(),goodsData);
				gridView.setAdapter(adapter);
			} else{
				// Later pages extend the same list in place, so the adapter is kept.
				goodsData.addAll(goodsJson.getData());
			}
			adapter.goodsData=goodsData;
			// Half the screen width is passed to the adapter.
			adapter.screenWidth=screenWidth/2;
			adapter.notifyDataSetChanged();
		} else {
			// The server message "空" is replaced by a "no more goods" text before it is shown.
			if (goodsJson.getMessage().equals("空")){
				goodsJson.setMessage("没有更多商品了");
			}
			ToastUtils.showToast(getActivity(), goodsJson.getMessage());
		}

		// Ends the pull indicator after either outcome.
		gridView.onRefreshComplete();
	}

	@Override
	public void OnProtocalError(int errorType) {
		ToastUtils.showToast(getActivity(), "数据获取失败");
		// A pull-up lost in transport is taken back, so the next one asks for that page again.
		if (errorType == 2 && page > 1) {
			page--;
		}
		gridView.onRefreshComplete();
	}
}
