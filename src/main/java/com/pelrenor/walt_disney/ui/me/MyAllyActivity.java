/*
 * Loads the user's allies once, from init, into a pull-to-refresh list. initView first attaches an
 * adapter over an empty list. requestData then sends the stored "uId" as a string, and the reply
 * passes the returned rows to that adapter. The finished and error callbacks both end the refresh
 * indicator.
 */
package com.pelrenor.walt_disney.ui.me;

import android.content.SharedPreferences;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.MyAllyAdapter;
import com.pelrenor.walt_disney.json.MyAllyResponseData;
import com.pelrenor.walt_disney.json.request.MyAllyRequestData;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;

import java.util.ArrayList;
import java.util.List;

public class MyAllyActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView listview;
	/**
	 * Starts empty so the adapter can be attached before any response arrives.
	 */
	private List<MyAllyResponseData.Data> list = new ArrayList<MyAllyResponseData.Data>();
	private MyAllyAdapter adapter;

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("我的盟友");
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.activity_my_ally, null);
	}

	@Override
	public void init() {
		initView();
		requestData();
	}

	private void initView() {
		listview = (PullToRefreshListView) findViewById(R.id.listview);

		adapter = new MyAllyAdapter(this, list);
		listview.setAdapter(adapter);
	}

	public void requestData() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		MyAllyRequestData reqdata = new MyAllyRequestData();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"SH", MODE_PRIVATE);
		int uid = sharedPreferences.getInt("uId", -1);
		// user_id is sent as a string here, so an absent "uId" goes as "-1".
		reqdata.user_id = String.valueOf(uid);
		engine.startRequest(SystemContent.MY_ALLY, reqdata);
	}

	@Override
	public void OnProtocalFinished(Object obj) {
		listview.onRefreshComplete();
		if (obj != null && obj instanceof MyAllyResponseData) {
			MyAllyResponseData respdata = (MyAllyResponseData) obj;
			// Result and Message are string fields, so success is the text "0", not a number.
			if (respdata.Result.equals("0")) {
				// The field is pointed at the response's list, which is handed to the existing
				// adapter rather than to a new one.
				list = respdata.data;
				adapter.updataView(list);
			} else {
				// A failed result carrying "空" is shown as 已经没有最新数据了; any other message is shown
				// as sent.
				if (respdata.Message.equals("空")) {
					respdata.Message = "已经没有最新数据了";
				}
				ToastUtils.showToast(this, respdata.Message);
			}
		}
	}

	@Override
	public void OnProtocalError(int errorCode) {
		listview.onRefreshComplete();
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

}
