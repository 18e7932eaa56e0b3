/*
 * Settings screen whose exit row logs the user out by overwriting the saved name, avatar URL and
 * id in the SH preferences and then closes. The header's first button only closes the screen.
 */
package com.pelrenor.walt_disney.ui.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;

public class SetUpActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rlUpdatePassword;
	private RelativeLayout rlExit;
	
	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("设置");
	}

	@Override
	public View getContentView() {
		return View.inflate(this,R.layout.setup_main,null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}
	
	private void initView()
	{
		rlExit = (RelativeLayout)findViewById(R.id.rl_setUpExit);
		rlExit.setOnClickListener(this);
	}
	
	private void initData()
	{
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_first:
			finish();
			break;
		case R.id.rl_setUpExit:
			SharedPreferences sh = this.getSharedPreferences("SH",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sh.edit();
			editor.putString("uName", null);
			editor.putString("uImgUrl", null);
			// -1 is the same fallback that QRCodeActivity reads, so after logout that screen sees
			// no user id.
			editor.putInt("uId", -1);
			// commit writes synchronously, so the cleared values are stored before finish runs.
			editor.commit();
			finish();
			break;
		default:
			break;
		}
	}

}
