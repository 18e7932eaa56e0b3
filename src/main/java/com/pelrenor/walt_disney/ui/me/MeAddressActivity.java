/*
 * Lists the user's delivery addresses and opens MeAddressContentActivity to add one. initData
 * reads the user id and, if the shared SystemContent.provinceList is still null, fills it from the
 * local database through MySQLiteDAO. onResume fetches the address list from the server only once
 * that province list exists, so returning to the screen reloads it. The reply sets a new adapter
 * on success or shows the server's message on failure.
 */
package com.pelrenor.walt_disney.ui.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.MyAddressAdapter;
import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.json.MyAddressListJson;
import com.pelrenor.walt_disney.json.request.UserInfoRequestData;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

public class MeAddressActivity extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver {

	private MyAddressAdapter adapter;
	private ListView listAddress;// 列表数据
	private RelativeLayout rlAdd;

	private MySQLiteDAO dao;
	private SharedPreferences sh;
	private int userID;// 用户ID

	private MyAddressListJson json;

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("收货地址管理");
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.me_address_main, null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}

	private void initView() {
		listAddress = (ListView) findViewById(R.id.list_my_address);

		rlAdd = (RelativeLayout) findViewById(R.id.rl_addAddressBtn);
		rlAdd.setOnClickListener(this);
	}

	private void initData() {
		sh = getSharedPreferences("SH", Context.MODE_PRIVATE);
		// -1 when no user id is stored; it is sent as is.
		userID = sh.getInt("uId", -1);
		dao = new MySQLiteDAO(this);
		// provinceList is static, so the database is read once and later screens reuse the same
		// list.
		if (SystemContent.provinceList == null) {
			SystemContent.provinceList = dao.getAddressInfo();
		}
	}

	/** 获取地址列表信息 */
	private void GetAddressInfo() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		UserInfoRequestData userData = new UserInfoRequestData();
		userData.user_id = userID;
		engine.startRequest(SystemContent.MY_ADDRESS_LIST, userData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_addAddressBtn:
			ActivityUtils.startActivity(this, MeAddressContentActivity.class);
			break;
		case R.id.header_first:
			finish();
			break;
		}
	}

	@Override
	public void OnProtocalError(int errorCode) {
		ToastUtils.showToast(this, "数据获取失败");
	}

	@Override
	public void OnProtocalProcess(Object obj) {

	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// 解析地址列表数据
		if (obj != null && obj instanceof MyAddressListJson) {
			json = (MyAddressListJson) obj;
			if (json.getResult() == 0) {
				// A fresh adapter for each reply replaces the previous list rather than appending
				// to it.
				adapter = new MyAddressAdapter(this, json.getData());
				listAddress.setAdapter(adapter);
			} else {
				// The generic failure text is swapped for a no-addresses message before the toast.
				if (json.getMessage().equals("失败")) {
					json.setMessage("您没有地址信息");
				}
				ToastUtils.showToast(this, json.getMessage());
			}
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so an address added in MeAddressContentActivity
		// appears when the user comes back.
		if (SystemContent.provinceList != null) {
			GetAddressInfo();
		}
		super.onResume();
	}
}
