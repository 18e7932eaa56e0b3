/*
 * Shows the goods the user has saved and opens GoodsDetailsActivity for a tapped one. initData
 * reads the user id from the "SH" preferences. Each time the screen shows, onResume requests the
 * saved list, or only shows a toast when no id is stored. OnProtocalFinished keeps the whole
 * response in goodsJson, which the item click later indexes into. A server message of "空" is
 * replaced with 您没有收藏内容 before it is shown.
 */
package com.pelrenor.walt_disney.ui.me;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.MyCollectionAdapter;
import com.pelrenor.walt_disney.json.GoodsListJson;
import com.pelrenor.walt_disney.json.request.UserInfoRequestData;
import com.pelrenor.walt_disney.ui.goods.GoodsDetailsActivity;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

/**
 * 我的收藏页面
 */
public class MeCollectionActivity extends BaseActivity implements
        View.OnClickListener, ProtocalEngineObserver {

    private ListView listCollection;
    private int userID;
    private SharedPreferences sh;
    /**
     * The last response received, successful or not; the item click reads its data by list
     * position.
     */
    private GoodsListJson goodsJson;
    private MyCollectionAdapter collectAdapter;

    @Override
    public void TitleClick() {
        headerFirst.setOnClickListener(this);
        headerTitle.setText("我的收藏");
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.collection_main, null);
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initView() {
        listCollection = (ListView) findViewById(R.id.list_myCollection);
        listCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle bundle = new Bundle();
                // The tapped row is taken by position from the last response and passed serialized
                // under "bundleBean", the key the detail screen is given.
                bundle.putSerializable("bundleBean", goodsJson
                        .getData().get(position));
                ActivityUtils.startActivityWithBean(MeCollectionActivity.this,
                        GoodsDetailsActivity.class, bundle);
            }
        });
    }

    private void initData() {
        sh = getSharedPreferences("SH", MODE_PRIVATE);
        // -1 when no "uId" is stored; onResume checks for this value before requesting.
        userID = sh.getInt("uId", -1);
    }

    private void GetCollectionInfo() {
        ProtocalEngine engine = new ProtocalEngine(this);
        engine.setObserver(this);
        UserInfoRequestData userData = new UserInfoRequestData();
        userData.user_id = userID;
        engine.startRequest(SystemContent.COLLECTION_LIST, userData);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_first:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void OnProtocalFinished(Object obj) {
        if (obj != null && obj instanceof GoodsListJson) {
            goodsJson = (GoodsListJson) obj;
            if (goodsJson.getResult() == 0) {
                // A new adapter is built for each successful response and replaces the old one.
                collectAdapter = new MyCollectionAdapter(this,
                        goodsJson.getData());
                listCollection.setAdapter(collectAdapter);
            } else {
                // A failed result carrying the message "空" is shown as 您没有收藏内容; any other message
                // is shown as sent.
                if (goodsJson.getMessage().equals("空")) {
                    goodsJson.setMessage("您没有收藏内容");
                }
                ToastUtils.showToast(this, goodsJson.getMessage());
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode) {

    }

    @Override
    public void OnProtocalProcess(Object obj) {

    }

    @Override
    protected void onResume() {
        // The list is requested again on every show; with no stored id, the toast repeats on every
        // show instead.
        if (userID != -1)
            GetCollectionInfo();
        else
            ToastUtils.showToast(this, "无收藏记录");
        super.onResume();
    }

}
