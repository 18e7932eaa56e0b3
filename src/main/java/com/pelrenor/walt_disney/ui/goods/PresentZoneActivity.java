/*
 * Shows a pageable grid of goods with no category set in the request. It follows the same scheme
 * as GiftsListActivity: pulling down reloads page 1, pulling up asks for the next page, and
 * tapping an item opens GoodsDetailsActivity with that item. goodsProto starts a GOODS_LIST
 * request on a new ProtocalEngine that reports back to this activity. OnProtocalFinished then
 * replaces or extends goodsData depending on page. Unlike GiftsListActivity, initData sends no
 * request of its own; goodsProto is called only from the pull listeners.
 */
package com.pelrenor.walt_disney.ui.goods;

import android.os.Bundle;
import android.text.format.DateUtils;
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

public class PresentZoneActivity extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver {
    private PullToRefreshGridView gridView;
    /**
     * The 1-based page last requested. It is set to 1 in initData and stepped back by one when a
     * request fails.
     */
    private int  page;
    /**
     * Null until a page loads. After that it is shared with the adapter and appended to in place.
     */
    private List<GoodsListData> goodsData;
    private GoodsItemAdapter adapter;
    @Override
    public void TitleClick() {
        headerFirst.setOnClickListener(this);
        // The title comes from the present_zone string resource, and the first header button is
        // routed to onClick.
        headerTitle.setText(getResources().getString(R.string.present_zone));
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.present_zone_main, null);
    }

    @Override
    public void init() {
        // initView must run first, because initData uses gridView.
        initView();
        initData();
    }

    private void initData() {
        page = 1;
        // BOTH enables pull down and pull up at the same time.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(PresentZoneActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Starting again from page 1 makes OnProtocalFinished replace the list and adapter
                // instead of appending.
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

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes goodsData, and the tapped item goes across under the key
                // bundleBean.
                bundle.putSerializable("bundleBean", goodsData.get(position));
                ActivityUtils.startActivityWithBean(PresentZoneActivity.this, GoodsDetailsActivity.class, bundle);
            }
        });
    }

    private void initView() {
        gridView = (PullToRefreshGridView) findViewById(R.id.list_categoryItemList);
    }

    private void goodsProto() {
        ProtocalEngine engine = new ProtocalEngine(this);
        engine.setObserver(this);
        GoodsListRequestData goodList = new GoodsListRequestData();
        // Only the page is set here; there is no cat_id, unlike the request in GiftsListActivity.
        goodList.setPage(page);
        engine.startRequest(SystemContent.GOODS_LIST, goodList);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_first:
                finish();
                break;
        }
    }

    @Override
    public void OnProtocalFinished(Object obj) {
        // instanceof is false for null, so a null reply falls through and changes nothing.
        if (obj instanceof GoodsListJson) {
            GoodsListJson goodsJson = (GoodsListJson) obj;
            if (goodsJson.getResult() == 0) {
                // For example, a reply for page 3 that arrives after pages 1 and 2 is appended, so
                // goodsData grows instead of being reset.
                if (page == 1) {
                    goodsData = goodsJson.getData();
                    adapter = new GoodsItemAdapter(this, goodsData);
                    gridView.setAdapter(adapter);
                } else {
                    goodsData.addAll(goodsJson.getData());
                }
                adapter.goodsData = goodsData;
                // Each item gets half of the width that getScreenWidth returns.
                adapter.screenWidth = getScreenWidth() / 2;
                adapter.notifyDataSetChanged();
            } else {
                // The page was not loaded, so the next pull up asks for it again.
                page--;
                // A 空 message is replaced by 没有更多商品了 before it is shown.
                if (goodsJson.getMessage().equals("空")) goodsJson.setMessage("没有更多商品了");
                ToastUtils.showToast(this, goodsJson.getMessage());
            }
            // Ends the pull animation on both success and failure.
            gridView.onRefreshComplete();
        }
    }

    @Override
    public void OnProtocalError(int errorCode) {
        // A failed request leaves the list unchanged. Stepping page back means the next pull up
        // asks for the same page again: if page 3 fails, page becomes 2, and the next pull up asks
        // for 3 again.
        page--;
        ToastUtils.showToast(this, "数据获取失败");
        gridView.onRefreshComplete();
    }

    /**
     * Progress reports are not used.
     */
    @Override
    public void OnProtocalProcess(Object obj) {

    }
}
