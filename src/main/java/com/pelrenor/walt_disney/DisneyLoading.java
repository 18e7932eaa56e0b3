/*
 * Splash screen that makes sure the region list is in memory before moving on. If the local
 * database already holds address data, that data goes into SystemContent.provinceList. Otherwise
 * the list is requested from the server, and OnProtocalFinished stores each returned entry in the
 * database and publishes the list. In both cases activityIntent schedules a start of the next
 * screen one second later, which also finishes this one; a "guide" preference, cleared on the
 * first run, picks which of two runnables is posted.
 */
package com.pelrenor.walt_disney;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.fragment.IndexFragment;
import com.pelrenor.walt_disney.json.ProvinceJson;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

public class DisneyLoading extends BaseActivity implements ProtocalEngineObserver {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private TextView tvloading;
	private ProvinceJson provinceJson;
	private MySQLiteDAO dao;

	@Override
	public void TitleClick() {
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.loading, null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}

	private void initView() {
		tvloading = (TextView) findViewById(R.id.tv_loadMessage);
	}

	private void initData() {
		dao = new MySQLiteDAO(this);
		if (dao.isAddressData()) {
			SystemContent.provinceList = dao.getAddressInfo();
		} else {
			tvloading.setText("请稍后...");
			getCityInfo();
		}
		// Runs right away, also while the request is still pending; the finish and error callbacks
		// call it again, which replaces the start scheduled here or, once it is made, does nothing.
		activityIntent();
	}

	private class addressThread extends Thread {
		@Override
		public void run() {
			getCityInfo();
		}

	}

	private void getCityInfo() {
		// A new engine is made for each request, with this activity as observer, so the reply
		// comes back through OnProtocalFinished or OnProtocalError; no request data is sent.
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		engine.startRequest(SystemContent.DISNEY_ADDRESS, null);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}
	};
	private Runnable startActivityIndex = new Runnable() {

		@Override
		public void run() {
			ActivityUtils.startActivityAndFinish(DisneyLoading.this, IndexFragment.class);
		}
	};

	private void activityIntent() {
		// Only one start is ever made: a later call drops the one still pending, and none
		// follows a start already made.
		if (isFinishing())
			return;
		handler.removeCallbacksAndMessages(null);
		// The flag defaults to true, so only the first run takes the first branch; it is set to
		// false and committed before the delayed start is posted.
		preferences = getSharedPreferences("guide", Context.MODE_PRIVATE);
		if (preferences.getBoolean("guide", true)) {
			editor = preferences.edit();
			editor.putBoolean("guide", false);
			editor.commit();
			handler.postDelayed(startActivityGuidePage, 1000);
		} else {
			handler.postDelayed(startActivityIndex, 1000);
		}
	}

	/**
	 * Both runnables start IndexFragment through ActivityUtils.startActivityAndFinish once their
	 * 1000 ms delay has passed.
	 */
	private Runnable startActivityGuidePage = new Runnable() {

		@Override
		public void run() {
			ActivityUtils.startActivityAndFinish(DisneyLoading.this, IndexFragment.class);
		}
	};

	@Override
	public void OnProtocalFinished(Object obj) {
		cancelPb();
		// Only a ProvinceJson with result 0 is stored; any other result shows the server message
		// and leaves the already scheduled start in place.
		if (obj != null && obj instanceof ProvinceJson) {
			provinceJson = (ProvinceJson) obj;
			if (provinceJson.getResult() == 0) {
				// Entries are inserted one at a time through the DAO, and then the same list
				// becomes the in-memory copy.
				for (int i = 0; i < provinceJson.getData().size(); i++) {
					dao.insertAddressData(provinceJson.getData().get(i));
				}
				SystemContent.provinceList = provinceJson.getData();
				tvloading.setText("数据加载完成");
				// Rescheduling here restarts the one-second delay, counted from the moment the
				// data is loaded.
				activityIntent();
			} else {
				ToastUtils.showToast(this, provinceJson.getMessage());
			}
		}
	}

	@Override
	public void OnProtocalError(int errorCode) {
		// super cancels the loading dialog; the start is then rescheduled so the screen moves on
		// even when the request fails.
		super.OnProtocalError(errorCode);
		activityIntent();
	}

}
