/*
 * Logs a user in with a name and password and saves the account details on success. The login
 * button checks that both fields are filled, then sends a LOGIN request with this activity as
 * observer. A LoginJson reply with result 0 writes the user's name, face URL, id, rank and count
 * to the private "SH" preferences and closes the screen; any other result shows the server
 * message. The header leads back out or to registration, and a text link opens password recovery.
 */
package com.pelrenor.walt_disney.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.LoginJson;
import com.pelrenor.walt_disney.json.data.LoginData;
import com.pelrenor.walt_disney.json.request.LoginRequestData;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

public class LoginActivity extends BaseActivity implements OnClickListener,
		ProtocalEngineObserver {
	private TextView returnPass;
	private RelativeLayout rlLogin;
	private EditText etName, etPass;
	private LoginJson json;

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.login_main, null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}

	private void initView() {
		returnPass = (TextView) findViewById(R.id.tv_returnPass);
		returnPass.setOnClickListener(this);
		rlLogin = (RelativeLayout) findViewById(R.id.rl_btnLogin);
		rlLogin.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.et_loginName);
		etPass = (EditText) findViewById(R.id.et_loginPass);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_btnLogin:
			String name = etName.getText().toString().trim();
			// The password is sent as typed, as registration and the reset send it.
			String pass = etPass.getText().toString();
			// The name is trimmed first, so a whitespace-only name counts as empty.
			if (name.isEmpty() || pass.isEmpty()) {
				ToastUtils.showToast(this, "内容不能为空");
			} else {
				Login(name, pass);
			}
			break;
		case R.id.tv_returnPass:
			ActivityUtils.startActivity(this, ReturnPassActivity.class);
			break;
		case R.id.header_first:
			finish();
			break;
		case R.id.header_right_second:
			ActivityUtils
					.startActivityAndFinish(this, RegisterActivity.class);
			break;
		}
	}

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerRightSecond.setVisibility(View.VISIBLE);
		headerRightSecond.setOnClickListener(this);
		headerSecondText.setText(getResources().getString(R.string.register));
		headerTitle.setText(getResources().getString(R.string.login));
		headerSecondText.setTextColor(getResources().getColor(R.color.gray));
		headerTitle.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * The phone argument is sent as user_name.
	 */
	private void Login(String phone, String password) {
		ProtocalEngine mProEng = new ProtocalEngine(this);
		mProEng.setObserver(this);
		LoginRequestData login = new LoginRequestData();
		login.user_name = phone;
		login.password = password;
		mProEng.startRequest(SystemContent.LOGIN, login);
	}

	@Override
	public void OnProtocalProcess(Object msg) {

	}

	@Override
	public void OnProtocalFinished(Object msg) {
		if (msg != null && msg instanceof LoginJson) {
			json = (LoginJson) msg;
			if (json.getResult() == 0) {
				LoginData login = json.getData();
				// The "SH" file is private to the app; each successful login overwrites all five
				// keys written here.
				SharedPreferences sp = getSharedPreferences("SH",
						Context.MODE_PRIVATE);
				Editor ep = sp.edit();
				ep.putString("uName", login.getUser_name());
				ep.putString("uImgUrl", login.getFace());
				ep.putInt("uId", login.getUser_id());
				ep.putString("user_rank", login.getUser_rank());
				ep.putInt("user_num", login.getCount());
				// commit() writes the values synchronously, so they are stored before the screen
				// finishes.
				ep.commit();
				ToastUtils.showToast(this, "登录成功");
				LoginActivity.this.finish();
			} else {
				ToastUtils.showToast(this, json.getMessage());
			}
		}
	}

	@Override
	public void OnProtocalError(int errorCode) {
		// Network or protocol failures get a generic toast; the fields are left filled so the user
		// can retry.
		ToastUtils.showToast(this, "登录失败");
	}
}
