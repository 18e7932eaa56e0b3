/*
 * Shows a pageable grid of goods requested with cat_id 36. Pulling down reloads page 1, pulling up
 * asks for the next page, and tapping an item opens its details. Each load goes through
 * goodsProto, which starts a GOODS_LIST request on a new ProtocalEngine with this activity as
 * observer. OnProtocalFinished then either replaces the list and adapter (page 1) or appends to
 * the shared goodsData list. Any failure steps page back by one, so the same page is asked for
 * again on the next pull up.
 */
package com.pelrenor.walt_disney.ui.goods;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.GoodsItemAdapter;
import com.pelrenor.walt_disney.json.GoodsListJson;
import com.pelrenor.walt_disney.json.data.GoodsListData;
import com.pelrenor.walt_disney.json.request.GoodsListRequestData;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

import java.util.List;

public class GiftsListActivity extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver {
    private PullToRefreshGridView gridList;
    /**
     * Screen width in pixels, read in initData. Half of it is handed to the adapter on each
     * successful reply.
     */
    private int screenWidth;
    private GoodsListJson goodsJson;
    /**
     * Null until the first good reply. After that, the same list object is shared with the adapter
     * and grows as pages are appended.
     */
    private List<GoodsListData> goodsData;
    /**
     * The 1-based page last requested; it goes back by one whenever a request fails.
     */
    private int page;
    private GoodsItemAdapter adapter;

    @Override
    public void TitleClick() {
        // The header's first button is routed to onClick, which finishes the activity.
        headerFirst.setOnClickListener(this);
        headerTitle.setText("礼包专区");

    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.gifts_list_item, null);
    }

    @Override
    public void init() {
        // initView must run first, because initData uses gridList.
        initView();
        initData();
    }

    private void initView() {
        gridList = (PullToRefreshGridView) findViewById(R.id.list_giftItemList);
    }

    private void initData() {
        // The first page is requested before the listeners are set up. screenWidth is filled in
        // just below and is read only in OnProtocalFinished.
        page = 1;
        goodsProto();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // BOTH turns on pull down (reload) and pull up (next page) together.
        gridList.setMode(PullToRefreshBase.Mode.BOTH);
        gridList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Shows the time of this refresh as the last-updated label, with the date and time
                // in abbreviated form.
                String label = DateUtils.formatDateTime(GiftsListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Restarting from page 1 makes OnProtocalFinished replace the list instead of
                // appending to it.
                page = 1;
                goodsProto();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // While no goods have arrived yet it asks for page 1.
                page = goodsData == null ? 1 : page + 1;
                goodsProto();
            }
        });
        gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes goodsData, the same list the adapter shows. The tapped item
                // goes across as a Serializable under the key bundleBean.
                bundle.putSerializable("bundleBean", goodsData.get(position));
                ActivityUtils.startActivityWithBean(GiftsListActivity.this, GoodsDetailsActivity.class, bundle);
            }
        });
    }

    private void goodsProto() {
        // A new engine is made for every request, and each one reports back to this activity.
        ProtocalEngine engine = new ProtocalEngine(this);
        engine.setObserver(this);
        GoodsListRequestData goodList = new GoodsListRequestData();
        goodList.setPage(page);
        // Requests are narrowed to cat_id 36; PresentZoneActivity sends the same request without
        // it.
        goodList.setCat_id(36);
        engine.startRequest(SystemContent.GOODS_LIST, goodList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_first:
                finish();
                break;
        }
    }

    @Override
    public void OnProtocalFinished(Object obj) {
        // Null replies, and replies of any other type, are ignored here.
        if (obj == null) return;
        if (obj instanceof GoodsListJson) {
            goodsJson = (GoodsListJson) obj;
            if (goodsJson.getResult()==0){
                // Page 1 replaces the list and builds a fresh adapter, while later pages append to
                // the list already shown. For example, after pages 1 and 2 of ten items each,
                // goodsData holds twenty.
                if (page == 1) {
                    goodsData = goodsJson.getData();
                    adapter = new GoodsItemAdapter(this, goodsData);
                    gridList.setAdapter(adapter);
                } else {
                    goodsData.addAll(goodsJson.getData());
                }
                // The adapter gets the current list and half the screen width before it is told to
                // redraw.
                adapter.goodsData = goodsData;
                adapter.screenWidth = screenWidth / 2;
                adapter.notifyDataSetChanged();
            }else{
                // The page was not loaded, so the next pull up asks for it again.
                page--;
                // A message of 空 is shown as 没有更多商品了 instead.
                if (goodsJson.getMessage().equals("空")) goodsJson.setMessage("没有更多商品了");
                ToastUtils.showToast(this,goodsJson.getMessage());
            }
            // Ends the pull animation whether or not the page loaded.
            gridList.onRefreshComplete();
        }
    }

    @Override
    public void OnProtocalError(int errorCode) {
        // Failure leaves the list as it is and stops the pull animation. The page was not loaded,
        // so the next pull up asks for it again (page 1 after a failed first page).
        page--;
        ToastUtils.showToast(this,"数据获取失败");
        gridList.onRefreshComplete();
    }

    /**
     * Progress reports from the engine are not used.
     */
    @Override
    public void OnProtocalProcess(Object obj) {

    }
}
