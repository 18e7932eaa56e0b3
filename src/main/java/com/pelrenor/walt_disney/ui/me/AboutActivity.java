/*
 * Shows a web page in a WebView, taking its URL from the "bundleString" extra and the header title
 * from "bundleBean"; when there are no extras, the screen closes at once.
 */
package com.pelrenor.walt_disney.ui.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;

import org.apache.commons.lang3.StringUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	
	private String httpUrl;
	private WebView mWebView;
	private WebSettings settings;
	
	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.about_me_h5, null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.phase_webview);
	}
	
	@SuppressLint("NewApi")
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			httpUrl = bundle.getString("bundleString");
			String title = bundle.getString("bundleBean");
			headerTitle.setText(title);
			settings = mWebView.getSettings();
			// setTextZoom takes a percentage, so the zoom follows screen density: at density 3.0,
			// 25 becomes 75, giving 75% text.
			settings.setTextZoom(DipToPixels(getApplicationContext(), 25));
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(false);
			settings.setLoadWithOverviewMode(true);
			settings.setJavaScriptEnabled(true);
			// Nothing loads when the URL is null, empty or whitespace only.
			if (StringUtils.isNotBlank(httpUrl)) {
				mWebView.loadUrl(httpUrl);
			}
		}else{
			finish();
		}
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
	
	public static int DipToPixels(Context context, int dip) {
		final float SCALE = context.getResources().getDisplayMetrics().density;  
	    float valueDips = dip;  
	    // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 25 dip at
	    // density 1.5 gives 37.5 + 0.5 = 38.
	    int valuePixels = (int) (valueDips * SCALE + 0.5f);
	    return valuePixels;  
	}
}
