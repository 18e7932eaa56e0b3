/*
 * Shows one product's details and lets the user pick attributes and a quantity before buying,
 * adding to the cart or only choosing a spec. initData takes a GoodsListData from the intent
 * extras, sends a details request through ProtocalEngine and loads an HTML description into the
 * WebView. OnProtocalFinished swaps goodsEntity for the server data and fills the image carousel,
 * title, price and attribute list. Each of the four bottom buttons sets popupType and opens a
 * freshly built bottom popup. In that popup, hm maps each attribute name to its chosen value plus
 * a "quantity" key, and listTag holds the chosen Tag objects. The confirm button reads both to
 * start payment, to write the cart row through MySQLiteDAO, or only to close.
 */
package com.pelrenor.walt_disney.ui.goods;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.GoodsSizeAdapter;
import com.pelrenor.walt_disney.custom.AutoScrollViewPager;
import com.pelrenor.walt_disney.custom.TagListView;
import com.pelrenor.walt_disney.custom.utils.Tag;
import com.pelrenor.walt_disney.custom.utils.TagView;
import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.db.entity.ShoppingEntity;
import com.pelrenor.walt_disney.json.GoodsDetailsJson;
import com.pelrenor.walt_disney.json.PublicJson;
import com.pelrenor.walt_disney.json.data.GoodsListData;
import com.pelrenor.walt_disney.json.data.data.GoodsAttrData;
import com.pelrenor.walt_disney.json.request.CollectionRegisterData;
import com.pelrenor.walt_disney.json.request.GoodsDetailsRequestData;
import com.pelrenor.walt_disney.ui.goods.pay.payInfoActivity;
import com.pelrenor.walt_disney.ui.login.LoginActivity;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.utils.adapter.ImagePagerAdapter;
import com.pelrenor.walt_disney.utils.img.AnimateFirstDisplayListener;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;
import com.pelrenor.walt_disney.utils.popupWindowUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName: GoodsDetailsActivity
 * @Description:商品详情
 */
public class GoodsDetailsActivity extends BaseActivity implements
		View.OnClickListener, ProtocalEngineObserver {
	/** popupwindow 控件 **/
	private RelativeLayout rlGoodPopupMain, rlShoppingBom, rlNowPay,rlCollection,
			rlShopping, rlGoodsComfirm;
	private TextView tvBom, tvCollection, poPrice, tvPlus, tvMinus, poSum;
	private ImageView imgCollection;
	private ImageView popupGoods, popupExit;
	/**
	 * popupType picks what confirm does: 1 starts payment, 2 adds to the cart, 3 only closes the
	 * popup. goodsSum is the quantity; it starts at 1 and keeps its value across popup openings.
	 */
	private int popupType, goodsSum = 1;
	/**
	 * danGoods holds the attr_price of the most recently clicked tag. It defaults to 0 and is
	 * added to the base price per unit.
	 */
	private float danGoods;
	private LinearLayout ll_attr,llStyleList;
	public LinearLayout layout;
	private TextView poTitle, textAttrName;
	private ListView listsize;
	private String attrName, img_rr, bomStr,
			httpUrl;
	/**
	 * uid is -1 when no "uId" is stored, and onClick treats that as not logged in. goods_id comes
	 * from the intent entity and is used for the web page URL.
	 */
	private int uid, goods_id;
	private TagListView tagListview;
	private MySQLiteDAO dao;
	private GoodsDetailsJson detailsJson;
	private PublicJson publicJson;
	private TextView goodsDetailsTitle, tvGoodsPrice;
	private PullToRefreshGridView gridView;
	private GoodsListData goodsEntity;
	private ScrollView goods_scroll;
	private WebView webView;
	private WebSettings settings;
	private SharedPreferences sh;
	public List<String> strList;
	public List<ImageView> imgYuandian;
	private View item, mainView;
	private popupWindowUtils pUtils;
	private GoodsSizeAdapter sizeAdapter;
	/**
	 * priceSum is (danGoods + poPriceSum) * goodsSum; for example, base 50, attribute 10 and
	 * quantity 2 give 120.
	 */
	private float priceSum = 0; // 购物车总价格
	/**
	 * poPriceSum is reloaded from goodsEntity's shop price each time the popup opens.
	 */
	private float poPriceSum;
	/**
	 * isFirstIn is true until the first popup is built. While it is true, hm is created and filled
	 * with empty values; after that, setUpData restores checked tags from hm.
	 */
	private boolean isFirstIn = true;
	private String[] attrStr;
	private List<Tag> listTag; // 每种属性一个联动标签需要联动处理
	/**
	 * mTags is one reusable buffer that setUpData clears and refills for each attribute, just
	 * before it is passed to tagListview.setTags.
	 */
	private List<Tag> mTags = new ArrayList<Tag>();

	private AutoScrollViewPager viewPager;

	private HashMap<String, String> hm; // 记录用户选择了哪些商品属性
	/**
	 * goodAttrMap receives the same hm object through attrHandler's message, not a separate
	 * selection.
	 */
	private HashMap<String, String> goodAttrMap;
	private ArrayList<String> unSelectedAttrs = new ArrayList<String>(); // 没被选择的属性，后面要提示用户

	private boolean isSelectAllAttrs = false; // 用户是否已经选择了所有属性

	/**
	 * The popup's product image is loaded through this shared ImageLoader instance.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void TitleClick() {
		// The header button is handled by the header_first case in onClick, which finishes the
		// activity.
		headerFirst.setOnClickListener(this);
		headerTitle.setText("商品详情");
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.goods_details_main, null);
	}

	@Override
	public void init() {
		// Views must be found before initData runs, because initData calls goodsWebView, which
		// configures webView.
		initView();
		initData();
	}

	private void initView() {
		viewPager = (AutoScrollViewPager) findViewById(R.id.goodsDetails_image);
		layout = (LinearLayout) findViewById(R.id.img_goods_yuan_dian);
		goods_scroll = (ScrollView) findViewById(R.id.goods_scroll);
		goods_scroll.smoothScrollTo(0, 20);
		rlShoppingBom = (RelativeLayout) findViewById(R.id.rl_shoppingBom);
		rlShoppingBom.setOnClickListener(this);
		tvBom = (TextView) findViewById(R.id.tv_goodsBom);
		rlNowPay = (RelativeLayout) findViewById(R.id.rl_goodsNowPay);
		rlShopping = (RelativeLayout) findViewById(R.id.rl_goodsShopping);
		rlShopping.setOnClickListener(this);
		rlCollection = (RelativeLayout) findViewById(R.id.rl_goodsCollection);
		rlCollection.setOnClickListener(this);
		rlNowPay.setOnClickListener(this);
		rlShopping.setOnClickListener(this);
		gridView = (PullToRefreshGridView) findViewById(R.id.list_goodsRecommend);
		listsize = (ListView) findViewById(R.id.list_goodsSize);
		imgCollection = (ImageView) findViewById(R.id.img_goodsCollection);
		tvCollection = (TextView) findViewById(R.id.tv_goodsCollection);
		rlGoodPopupMain = (RelativeLayout) findViewById(R.id.rl_goodPopupMain);
		goodsDetailsTitle = (TextView) findViewById(R.id.tv_goodsDetailsTitle);
		tvGoodsPrice = (TextView) findViewById(R.id.tv_goodsPrice);

		webView = (WebView) findViewById(R.id.web_goodsDetails);
	}

	/** popupwindow 控件进行事件监听 **/
	private void initPopupWin() {
		// Every lookup here goes through mainView, which ShowPopupWindow inflates anew each time,
		// so all listeners and attribute rows are rebuilt on each opening.
		popupGoods = (ImageView) mainView.findViewById(R.id.img_goodsImg);
		popupExit = (ImageView) mainView.findViewById(R.id.img_pupopExit);
		popupExit.setOnClickListener(this);
		// Any exception from the image load is swallowed, so the popup still opens without its
		// picture.
		try {
			imageLoader.displayImage(img_rr, popupGoods,
					ImageHttpLoad.ImageCreateInit(),
					new AnimateFirstDisplayListener());
		} catch (Exception e) {
		}
		textAttrName = (TextView) mainView.findViewById(R.id.tv_goodsAttrName);

		poTitle = (TextView) mainView.findViewById(R.id.tv_goodsPopupTitle);
		poTitle.setText(goodsEntity.getGoods_name());
		poPrice = (TextView) mainView.findViewById(R.id.tv_goodsPopupPrice);
		poPrice.setText(goodsEntity.getShop_price() + "");
		
		// By now goodsEntity is the details data set in OnProtocalFinished, so the base price is
		// the server's value.
		poPriceSum = goodsEntity.getShop_price(); // 拿到初始价格

		ll_attr = (LinearLayout) mainView.findViewById(R.id.ll_attr);
		rlGoodsComfirm = (RelativeLayout) mainView.findViewById(R.id.rl_goodsDetailsComfirm);
		rlGoodsComfirm.setOnClickListener(this);
		
		llStyleList = (LinearLayout) mainView.findViewById(R.id.ll_popupStyleList);
		if (goodsEntity.getAttr() != null) {
			attrStr = new String[goodsEntity.getAttr().size()];
			llStyleList.setVisibility(View.VISIBLE);
		} else {
			llStyleList.setVisibility(View.GONE);
		}
		
		// The plus and minus buttons are wired before the price line below uses the carried-over
		// goodsSum.
		initNumSelectView();

		// The quantity and the last chosen price carry over from an earlier opening.
		priceSum =  danGoods * goodsSum + poPriceSum * goodsSum ;
		poPrice.setText(priceSum + "");
		// This reads detailsJson, so ShowPopupWindow opens the popup only after the details
		// response has arrived in OnProtocalFinished.
		initPopWindowView(detailsJson.getData().getAttr());
	}

	/**
	 * Adds one titled TagListView row per attribute to ll_attr, and wires each tag click to update
	 * hm, the price and listTag.
	 */
	private void initPopWindowView(List<GoodsAttrData> goodsAttrlist) {

		// 用户第一次进来这个页面选择属性，此时hm还未被初始化
		if (isFirstIn) {
			hm = new HashMap<String, String>();
		}

		// A null list becomes empty, so no rows are added and confirm later compares sizes 0 and
		// 0.
		if (goodsAttrlist == null) {
			goodsAttrlist = new ArrayList<GoodsAttrData>();
		}

		for (int i = 0; i < goodsAttrlist.size(); i++) {
			if (isFirstIn) {
				hm.put(goodsAttrlist.get(i).getAttr_name(), "");
			}

			// item and tagListview are fields overwritten on every pass. Each click listener
			// instead captures its own final title view, so it knows which attribute it belongs
			// to.
			item = View.inflate(this,	R.layout.goods_details_style_item, null);
			final TextView tv_detailsStyleTitle = (TextView) item.findViewById(R.id.tv_detailsStyleTitle);
			tagListview = (TagListView) item.findViewById(R.id.tagview);

			tv_detailsStyleTitle.setText(goodsAttrlist.get(i).getAttr_name());
			// setUpData fills mTags with this attribute's values, and on reopening it checks the
			// ones stored in hm.
			setUpData(i, goodsAttrlist);
			tagListview.setTags(mTags);
			// This refreshes the tip text after each row; on the first opening every value in hm
			// is still empty.
			upDataTipView();

			tagListview.setOnTagClickListener(new TagListView.OnTagClickListener() {
				public void onTagClick(TagView tagView, Tag tag) {

					textAttrName.setText("");
					tagView.setSelected(tag.isChecked());
					// An unchecked tag stores "", which upDataTipView reports as unselected.
					attrName = tag.isChecked() ? tag.getTitle() : "";
					hm.put(tv_detailsStyleTitle.getText().toString(), attrName); // 更新集合
					upDataTipView();
					// Only the latest click's price counts, not a sum. With base 50, color +5
					// clicked and then size +8, at quantity 2 the total is (8 + 50) * 2 = 116.
					danGoods = tag.getAttr_price();
					priceSum =  danGoods * goodsSum + poPriceSum * goodsSum ;
					poPrice.setText(priceSum + "");
					
					boolean ben = false;
					// listTag keeps at most one checked tag per attribute name. A new click replaces
					// the entry for that attribute or appends one, and unchecking removes it. The
					// confirm button compares its size with the attribute count.
					for(int j = 0;j < listTag.size();j++){
						   if(listTag.get(j).getAttr_name().equals(tag.getAttr_name())){
							   ben = true;
						   }
					}
					if(!ben){
						if(tag.isChecked()) listTag.add(tag);
					}else{
						for(int k = 0;k < listTag.size();k++){
							   if(listTag.get(k).getAttr_name().equals(tag.getAttr_name())){
								   if(tag.isChecked()) listTag.set(k, tag);
								   else listTag.remove(k);
							   }
						}
					}
				}
			});
			// The row is added to ll_attr; a closed popup's rows are dropped with its mainView.
			ll_attr.addView(item);
		}
		// Later openings restore the choices kept in hm.
		isFirstIn = false;
	}

	/**
	 * Wires the quantity buttons. Each change writes the new quantity into hm under "quantity" and
	 * recomputes the price.
	 */
	private void initNumSelectView(){
		tvPlus = (TextView) mainView.findViewById(R.id.pop_add);
		tvPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upper bound is the stock in goods_number. At stock 3 with goodsSum 3, a
				// press shows the toast and changes nothing.
				if(goodsSum < detailsJson.getData().getGoods_number()){
					goodsSum = goodsSum + 1;
					hm.put("quantity", goodsSum + "");
					poSum.setText(goodsSum + "");
					priceSum =  danGoods * goodsSum + poPriceSum * goodsSum ;
					poPrice.setText(priceSum + "");
				}else{
					ToastUtils.showToast(GoodsDetailsActivity.this, "库存不足");
				}
			}
		});
		tvMinus = (TextView) mainView.findViewById(R.id.pop_reduce);
		tvMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity never drops below 1.
				if(goodsSum > 1){
					goodsSum = goodsSum - 1;
					hm.put("quantity", goodsSum + "");
					poSum.setText(goodsSum + "");
					priceSum =  danGoods * goodsSum + poPriceSum * goodsSum ;
					poPrice.setText(priceSum + "");
				}
			}
		});
		// poSum is found after the listeners are created; that works because they only run later,
		// on a click.
		poSum = (TextView) mainView.findViewById(R.id.pop_num);
		poSum.setText(goodsSum + "");
	}
	
	/**
	 * Rebuilds the attribute prompt from hm and sets isSelectAllAttrs, which the confirm button
	 * checks before sending hm to attrHandler.
	 */
	private void upDataTipView() {
		unSelectedAttrs.clear();
		Iterator<Map.Entry<String, String>> iter = hm.entrySet().iterator();
		StringBuilder sb = new StringBuilder();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String attr_name = entry.getKey();
			String attr = entry.getValue();
			Log.i("ww", attr_name + "<-->" + attr);
			// The "quantity" entry is not an attribute. Its value is parsed back into goodsSum and
			// kept out of the prompt.
			if (attr_name.equals("quantity")) {
				// This value is always written as goodsSum + "", so it parses as an integer.
				goodsSum = Integer.parseInt(attr);
				continue;
			}
			if (attr.equals("")) {
				unSelectedAttrs.add(attr_name);
			} else {
				sb.append("\"").append(attr).append("\"").append(" ");
				Iterator it = unSelectedAttrs.iterator();
				while (it.hasNext()) {
					if (it.next().equals(attr_name)) {
						it.remove();
					}
				}
			}
		}
		// With hm {color:"red", size:""} the prompt lists [size] and the flag is false. An hm with
		// no attributes counts as all selected.
		if (unSelectedAttrs.size() == 0) {
			textAttrName.setText("已选：" + sb.toString());
			isSelectAllAttrs = true;
		} else {
			textAttrName.setText("请选择：" + unSelectedAttrs.toString());
			isSelectAllAttrs = false;
		}
	}

	/**
	 * 给属性标签设置数据
	 * 
	 * @param position
	 * @param goodsAttrlist
	 */
	private void setUpData(int position, List<GoodsAttrData> goodsAttrlist) {
		// Tags get ids 0..size-1 in server order and copy the attribute's name, id, price and
		// value text.
		int size = goodsAttrlist.get(position).getData().size();
		mTags.clear();
		for (int i = 0; i < size; i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(false);
			tag.setAttr_name(goodsAttrlist.get(position).getAttr_name());
			tag.setAttr_id(goodsAttrlist.get(position).getData().get(i).getAttr_id());
			tag.setAttr_price(goodsAttrlist.get(position).getData().get(i).getAttr_price());
			tag.setTitle(goodsAttrlist.get(position).getData().get(i).getAttr_value());
			// On reopening, a tag is checked when hm holds its value text for its attribute; for
			// example, size → "L" checks the tag titled "L".
			if (!isFirstIn) {
				Iterator<Map.Entry<String, String>> iter = hm.entrySet().iterator(); // 遍历map集合，判断每个key值是否符合
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					String attr_name = entry.getKey();
					String attr = entry.getValue();
					if (goodsAttrlist.get(position).getAttr_name().equals(attr_name)) {
						if (goodsAttrlist.get(position).getData().get(i).getAttr_value().equals(attr)) {
							tag.setChecked(true);
						}
					}
				}
			}
			mTags.add(tag);
		}
	}

	/**
	 * Sets up the collections and DAO, reads the login id, then starts the detail request and the
	 * web page; without extras the screen closes.
	 */
	private void initData() {
		listTag = new ArrayList<Tag>();
		imgYuandian = new ArrayList<ImageView>();
		dao = new MySQLiteDAO(this);
		sh = getSharedPreferences("SH", Context.MODE_PRIVATE);
		uid = sh.getInt("uId", -1);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// This intent entity supplies the image URL and goods id. goodsEntity is replaced
			// later by the details response.
			goodsEntity = (GoodsListData) bundle.getSerializable("bundleBean");
			img_rr = goodsEntity.getGoods_img();
			goods_id = goodsEntity.getGoods_id();
			// The request is asynchronous; the carousel and prices are filled only when
			// OnProtocalFinished receives the reply.
			goodsDetailsInfo();

			goodsWebView();
		} else {
			ToastUtils.showToast(this, "数据读取失败");
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	private void goodsWebView() {
		// The page address is the string resource with "?id=" and the goods id appended.
		httpUrl = getResources().getString(R.string.goods_h5) + "?id=" + goods_id ;
		settings = webView.getSettings();
		// setTextZoom takes a percentage, and here it is 25 scaled by screen density; at density 3
		// that gives 75%.
		settings.setTextZoom(DipToPixels(getApplicationContext(), 25));
		// LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSupportZoom(true);// 支持缩放，默认为true
		settings.setBuiltInZoomControls(true);
		settings.setLoadWithOverviewMode(true); // 根据内容的大小来定大小
		settings.setJavaScriptEnabled(true);// 设置js可用
		if (StringUtils.isNotBlank(httpUrl)) {
			webView.loadUrl(httpUrl);
		}
	}

	/**
	 * Converts dip to pixels by multiplying by density and adding 0.5 before truncating, which
	 * rounds. For example, 25 dip at density 2.75 gives 68.75 + 0.5 = 69.25, so 69.
	 */
	public static int DipToPixels(Context context, int dip) {
		final float SCALE = context.getResources().getDisplayMetrics().density;
		float valueDips = dip;
		int valuePixels = (int) (valueDips * SCALE + 0.5f);
		return valuePixels;
	}

	private void goodsDetailsInfo() {
		// This activity observes the engine, so the reply comes back through OnProtocalFinished,
		// which tells replies apart by their type.
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);

		GoodsDetailsRequestData detailsData = new GoodsDetailsRequestData();
		detailsData.goods_id = goodsEntity.getGoods_id();
		engine.startRequest(
				SystemContent.GOODS_DETAILS_INFO,
				detailsData);
	}

	/**
	 * All four bottom actions open LoginActivity when uid is -1. Otherwise popupType is set before
	 * ShowPopupWindow, so that confirm later knows which action was chosen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shoppingBom:
			if (uid == -1) {
				ActivityUtils.startActivity(this, LoginActivity.class);
				ToastUtils.showToast(this, "请登录用户后添加收藏");
			} else {
				popupType = 3;
				ShowPopupWindow();
			}
			break;
		case R.id.rl_goodsCollection:
			if (uid == -1) {
				ActivityUtils.startActivity(this, LoginActivity.class);
				ToastUtils.showToast(this, "请登录用户后添加收藏");
			} else {
				SetCollection();
			}
			break;
		case R.id.rl_goodsNowPay:
			if (uid == -1) {
				ActivityUtils.startActivity(this, LoginActivity.class);
				ToastUtils.showToast(this, "请登录用户后添加收藏");
			} else {
				popupType = 1;
				ShowPopupWindow();
			}
			break;
		case R.id.rl_goodsShopping:
			if (uid == -1) {
				ActivityUtils.startActivity(this, LoginActivity.class);
				ToastUtils.showToast(this, "请登录用户后添加收藏");
			} else {
				popupType = 2;
				ShowPopupWindow();
			}
			break;
		default:
			break;
		case R.id.img_pupopExit:
			// Hides the dimmed overlay and dismisses the popup that pUtils holds.
			rlGoodPopupMain.setVisibility(View.GONE);
			pUtils.shared_popupWindow.dismiss();
			break;
		case R.id.rl_goodsDetailsComfirm: // 确定选择
			// Confirm goes ahead only when listTag holds exactly one tag per attribute.
			// detailsJson is set here because the popup opens only after a successful response.
			if (detailsJson.getData().getAttr() != null && listTag != null && listTag.size() == 
					detailsJson.getData().getAttr().size()) {
				// The quantity is written into hm so that the summary attrHandler shows includes
				// it.
				hm.put("quantity", goodsSum+"");
				if (isSelectAllAttrs) {
					Message msg = new Message();
					msg.obj = hm;
					msg.what = SystemContent.ATTR;
					attrHandler.sendMessage(msg);
				}
				// Joins the chosen tags' fields with commas in listTag order. For example, red (id
				// 11) then L (id 22) give attrContent "red,L" and attrId "11,22", and prices and
				// names join the same way.
				String attrName = "",attrContent = "",attrPrice = "",attrId = "";
				for(int i=0;i < listTag.size();i++){
					if(listTag.size() - 1 == i){
						attrContent += listTag.get(i).getTitle();
						attrId += listTag.get(i).getAttr_id();	
						attrPrice += listTag.get(i).getAttr_price();	
						attrName += listTag.get(i).getAttr_name();
					}else{
						attrContent += listTag.get(i).getTitle() + ",";
						attrId += listTag.get(i).getAttr_id() + ",";	
						attrPrice += listTag.get(i).getAttr_price() + ",";	
						attrName += listTag.get(i).getAttr_name() + ",";
					}
				}
				switch (popupType) {
				case 1:
					// Buying now passes a one-item list as a Serializable extra to
					// payInfoActivity. The unit price is the base price plus the last clicked
					// attribute price.
					List<ShoppingEntity> listentity = new ArrayList<ShoppingEntity>();
					ShoppingEntity sEntity = new ShoppingEntity();
					sEntity.setId(goodsEntity.getGoods_id());
					sEntity.setGoods_id(goodsEntity.getGoods_id());
					sEntity.setAttr_id(attrId);
					sEntity.setAttr(attrContent);
					sEntity.setAttr_name(attrName);
					sEntity.setAttr_price(attrPrice);
					sEntity.setCount(goodsSum);
					sEntity.setIs_shipping(goodsEntity.getIs_shipping());
					sEntity.setTitle(goodsEntity.getGoods_name());
					sEntity.setPrice(danGoods + poPriceSum);
					sEntity.setMarketprice(goodsEntity.getMarket_price());
					sEntity.setImg(img_rr);
					listentity.add(sEntity);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bundleBean", (Serializable) listentity);
					pUtils.shared_popupWindow.dismiss();
					ActivityUtils.startActivityWithBean(this,
							payInfoActivity.class, bundle);

					break;
				case 2:
					// A new cart row is inserted only when isUpdateShopping returns false for this
					// goods, user, quantity and attribute set.
					if (!dao.isUpdateShopping(goodsEntity.getGoods_id(), uid,goodsSum,attrId,attrContent)) {
						ShoppingEntity entity = new ShoppingEntity();
						entity.setuId(uid);
						entity.setGoods_id(goodsEntity.getGoods_id());
						entity.setImg(img_rr);
						entity.setPrice(danGoods + poPriceSum);
						entity.setMarketprice(goodsEntity.getMarket_price());
						entity.setTitle(goodsEntity.getGoods_name());
						entity.setShopDescription(bomStr);
						entity.setCount(goodsSum);
						entity.setAttr(attrContent);
						entity.setAttr_id(attrId);
						entity.setAttr_name(attrName);
						entity.setAttr_price(attrPrice);
						dao.insertShoppingData(entity);
					}
					ToastUtils.showToast(this, "商品已添加到购物车");
					pUtils.shared_popupWindow.dismiss();
					break;
				case 3:
					// Choosing a spec only closes the popup; the summary text comes from
					// attrHandler.
					rlGoodPopupMain.setVisibility(View.GONE);
					pUtils.shared_popupWindow.dismiss();
					break;
				}
			}else{
				ToastUtils.showToast(this, "请选择物品详情");
			}
			break;
		case R.id.header_first:
			finish();
			break;
		}
	}

	/**
	 * This handler is created with no looper argument, so it uses the activity thread's looper and
	 * may update tvBom directly.
	 */
	private Handler attrHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SystemContent.ATTR:
				goodAttrMap = (HashMap<String, String>) msg.obj;
				pUtils.shared_popupWindow.dismiss();
				tvBom.setText("");
				// Appends every value in hm, quantity included, each followed by a full-width
				// comma. The order follows HashMap iteration, not attribute order.
				Iterator<Map.Entry<String, String>> it = goodAttrMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> e = it.next();
					String value = e.getValue();	
					tvBom.append(value + "，");
				}

				break;
			}

		}
	};

	/** popupwindow **/
	private void ShowPopupWindow() {
		// The popup reads the details response, so it opens only once that has arrived.
		if (detailsJson == null || detailsJson.getResult() != 0) return;
		rlGoodPopupMain.setVisibility(View.VISIBLE);
		// A new popup view and a new popupWindowUtils are made on each opening. The earlier ones
		// are not reused, so the selection lives only in hm, listTag and goodsSum.
		mainView = View.inflate(this, R.layout.goods_popupwindow_main, null);
		pUtils = new popupWindowUtils(this, mainView, rlGoodPopupMain);
		pUtils.sharedWindowBottom();
		initPopupWin();
	}

	private void SetCollection() {
		// The reply arrives in OnProtocalFinished as PublicJson; a result of 0 shows the success
		// toast, otherwise the server message is shown.
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		CollectionRegisterData collData = new CollectionRegisterData();
		collData.goods_id = goodsEntity.getGoods_id();
		collData.user_id = uid;
		engine.startRequest(
				SystemContent.GOOD_SET_COLLECTION,
				collData);
	}

	/** 给scrollview 设置内容 **/
	private void SetDetailsInfo() {
		// Runs after a successful details response. The carousel images come from the album URLs
		// in the details entity.
		strList = new ArrayList<String>();

		for (int i = 0; i < goodsEntity.getAlbum().size(); i++) {
			strList.add(goodsEntity.getAlbum().get(i).getImg_url());
		}

		// Infinite looping lets the pager go past the last image, and onPageSelected maps each
		// position back with modulo.
		viewPager.setAdapter(new ImagePagerAdapter(GoodsDetailsActivity.this, strList).setInfiniteLoop(true));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The carousel advances every 5000 ms.
		viewPager.setInterval(5000L);
		viewPager.startAutoScroll();
		// The pager loops endlessly, so it starts near position 100 on an exact multiple of the
		// album size. That leaves room to swipe backwards and makes position % size come out as 0,
		// the first image. For example, 3 images give 100 - 1 = 99, and 99 % 3 = 0. An empty album
		// has no pages, so it is not positioned.
		if (strList.size() > 0) viewPager.setCurrentItem(100 - 100 % strList.size());
		// The dot row starts with the first dot highlighted.
		setGalleryIndex(layout, 0);

		goodsDetailsTitle.setText(goodsEntity.getGoods_name());
		tvGoodsPrice.setText("￥" + goodsEntity.getShop_price());
		sizeAdapter = new GoodsSizeAdapter(this, goodsEntity.getAttrText());
		// The spec list is sized for rows of five items. For example, 12 items give 12 / 5 = 2
		// plus 1 for the remainder, so 3 rows and 3 * 220 + 300 = 960 pixels of height.
		int h = goodsEntity.getAttrText().size() % 5;
		int hi = goodsEntity.getAttrText().size() / 5;
		if(h > 0){
			hi = hi + 1;
		}
		
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listsize
				.getLayoutParams(); // 取listsize当前的布局参数
		linearParams.height=hi*220+300; // 按属性行数设定高度
		linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		listsize.setLayoutParams(linearParams);

		listsize.setAdapter(sizeAdapter);
	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// Dispatches on the reply type: PublicJson is the collection reply and GoodsDetailsJson is
		// the details reply.
		if (obj != null && obj instanceof PublicJson) {
			publicJson = (PublicJson) obj;
			if (publicJson.getResult() == 0) {
				ToastUtils.showToast(this, "收藏成功");
			} else {
				ToastUtils.showToast(this, publicJson.getMessage());
			}
		} else if (obj != null && obj instanceof GoodsDetailsJson) {
			detailsJson = (GoodsDetailsJson) obj;
			if (detailsJson.getResult() == 0) {
				goodsEntity = detailsJson.getData();
				// A null attribute list is replaced by an empty one, so the popup and the confirm
				// check can read its size.
				if (detailsJson.getData().getAttr() == null) {
					ArrayList<GoodsAttrData> mlist = new ArrayList<GoodsAttrData>();
					detailsJson.getData().setAttr(mlist);
				}
				SetDetailsInfo();
			}else{
				ToastUtils.showToast(this, detailsJson.getMessage());
			}
		}
	}

	@Override
	public void OnProtocalError(int errorCode) {
		// Every request error shows the same toast, whatever the error code.
		ToastUtils.showToast(this, "错误");
	}

	@Override
	public void OnProtocalProcess(Object obj) {
	}

	/**
	 * Rebuilds every dot on each call and highlights the one at index. It returns the dot list, or
	 * null when there are no images.
	 */
	private List<ImageView> setGalleryIndex(LinearLayout viewgroup, int index) {
		int size;
		if (strList == null) {
			size = 0;
		} else {
			size = strList.size();
		}
		if (size != 0) {
			viewgroup.removeAllViews();
			imgYuandian.clear();
			for (int i = 0; i < size; i++) {
				ImageView newimage = new ImageView(this);
				newimage.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				newimage.setPadding(5, 0, 5, 0);
				if (i == index)
					newimage.setImageResource(R.drawable.lunboicon);
				else
					newimage.setImageResource(R.drawable.yuandian);
				imgYuandian.add(newimage);
				viewgroup.addView(newimage);
			}
			return imgYuandian;
		} else {
			return null;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// position % size maps the endless pager position to an image; for example, position
			// 100 with 3 images highlights dot 1.
			setGalleryIndex(layout, position % strList.size());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	protected void onResume() {
		// uid is re-read on every resume, so a login in LoginActivity takes effect when the user
		// returns.
		uid = sh.getInt("uId", -1);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Log.i("ww", "GoodsDetailAct destroy");
		super.onDestroy();
	}

}
