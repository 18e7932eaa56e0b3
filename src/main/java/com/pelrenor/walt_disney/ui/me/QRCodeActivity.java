/*
 * Shows the signed-in user's QR code image: on init it binds the ImageView, then reads the stored
 * user id and loads an image URL built from that id through the shared Universal Image Loader
 * instance. A separate method can instead send a QR_CODE request for the same id through
 * ProtocalEngine. The header's first button closes the screen.
 */
package com.pelrenor.walt_disney.ui.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.request.UserInfoRequestData;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.img.AnimateFirstDisplayListener;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener{

	private ImageView imgCode;
	
	private SharedPreferences sh;
	
	private int userID;
	
	private String imgUrl;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("我的二维码");
	}

	@Override
	public View getContentView() {
		return View.inflate(this,R.layout.qr_code_main,null);
	}

	@Override
	public void init() {
		// initView must run first, because initData hands imgCode to displayImage.
		initView();
		initData();
	}
	
	private void initView()
	{
		imgCode = (ImageView)findViewById(R.id.img_qr_code);
		
	}
	
	private void initData()
	{
		sh = this.getSharedPreferences("SH",Context.MODE_PRIVATE);
		// -1 is the fallback when no id is saved; the URL is still built, ending in ?user_id=-1.
		userID = sh.getInt("uId", -1);
		
		// The base address and path come from string resources, followed by the id query; with id
		// 42 the URL ends in ?user_id=42.
		this.imgUrl = getResources().getString(R.string.tcp)
				+ getResources().getString(R.string.qrCode) + "?user_id=" + userID;
		imageLoader.displayImage(imgUrl, imgCode, ImageHttpLoad.ImageCreateInit(), new AnimateFirstDisplayListener());
	
	}

	
	/**
	 * Relies on userID already set by initData; called earlier, it would send 0, the field's
	 * default.
	 */
	public void ImageQRCode()
	{
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		UserInfoRequestData raw = new UserInfoRequestData();
		raw.user_id = userID;
		engine.startRequest(SystemContent.QR_CODE, raw);
	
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
