/*
 * Shows a join-us page in a WebView loaded from the my_orders_html string resource, with a join
 * button that opens JonUsPopWindow. The popup receives mHandler and a fresh JoinUsRequestData. A
 * HANDLER_JOIN_US message on mHandler submits that same object as a JOIN_US_SUBMIT request. On
 * success the popup is dismissed and SelectPayTypeActivity opens with a price chosen from the
 * request's type, the request itself and the returned order data.
 */
package com.pelrenor.walt_disney.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.custom.JonUsPopWindow;
import com.pelrenor.walt_disney.json.JoinUsSubmitResponseData;
import com.pelrenor.walt_disney.json.request.JoinUsRequestData;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;

import org.apache.commons.lang3.StringUtils;

public class JoinMeActivity extends BaseActivity implements View.OnClickListener {
	private Button bt_join;
	private String httpUrl;
	private WebView mWebView;
	private WebSettings settings;
	private JoinUsRequestData joinUsReqData;
	private JonUsPopWindow jonUspopWindow;

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("加入我们");
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.join_me_main, null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}

	private void initData() {
		httpUrl = getResources().getString(R.string.my_orders_html);
		settings = mWebView.getSettings();
		// Text zoom is a percentage that scales with density: 30 at density 2.0 gives 60%.
		settings.setTextZoom(DipToPixels(getApplicationContext(), 30));
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		if (StringUtils.isNotBlank(httpUrl)) {
			mWebView.loadUrl(httpUrl);
		}
	}

	private void initView() {
		bt_join = (Button) findViewById(R.id.bt_join);
		bt_join.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_join:
			// Each tap builds a new request object, so fields from an earlier popup don't carry
			// over; requestJoinUs later sends whichever object this field holds.
			joinUsReqData = new JoinUsRequestData();
			jonUspopWindow = new JonUsPopWindow(this, mHandler, joinUsReqData);
			jonUspopWindow.showAsDropDown(bt_join);
			break;
		case R.id.header_first:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Built without a Looper argument, so it handles messages on the thread that constructed the
	 * activity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SystemContent.HANDLER_JOIN_US:
				requestJoinUs();
				break;
			}
		};
	};

	protected void requestJoinUs() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		engine.startRequest(SystemContent.JOIN_US_SUBMIT, joinUsReqData);

	}

	@Override
	public void OnProtocalFinished(Object obj) {
		if (obj != null && obj instanceof JoinUsSubmitResponseData) {
			JoinUsSubmitResponseData respdata = (JoinUsSubmitResponseData) obj;
			if (respdata.Result.equals("0")) {
				Log.i("ww", "respdata:" + respdata.data.ordernum);

				ToastUtils.showToast(JoinMeActivity.this, "加入成功");
				// Dismisses the popup from the latest tap, the one built with this request object.
				jonUspopWindow.dismiss();

				String price = "0";
				// Types 1, 2 and 3 map to "10000", "20000" and "100000"; any other type keeps "0".
				switch (joinUsReqData.type) {
				case 1:
					price = "10000";
					break;
				case 2:
					price = "20000";
					break;
				case 3:
					price = "100000";
					break;
				}
				Bundle bundle = new Bundle();
				bundle.putString("price", price);
				bundle.putSerializable("joinList", joinUsReqData);
				bundle.putSerializable("orderid", respdata.data);
				ActivityUtils.startActivityWithBean(this, SelectPayTypeActivity.class, bundle);
			} else {
				ToastUtils.showToast(JoinMeActivity.this, respdata.Message.toString());
			}
		}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating.
	 */
	public static int DipToPixels(Context context, int dip) {
		final float SCALE = context.getResources().getDisplayMetrics().density;  
	    float valueDips = dip;  
	    int valuePixels = (int) (valueDips * SCALE + 0.5f);
	    return valuePixels;  
	}
}
