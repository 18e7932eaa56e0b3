/*
 * Registers an account from a phone number, a verification code and a password typed twice. The
 * get-code button checks the number with isMoblieNm and sends a verification request. A PublicJson
 * reply with result 0 disables that button and starts a once-a-second countdown on the screen's
 * Timer, which re-enables the button after 60 ticks. The confirm button checks that every field is
 * filled and the passwords match, sends the registration request, and on a RegisterJson result of
 * 0 moves to the login screen. onDestroy cancels the Timer and resets the shared countdown.
 */
package com.pelrenor.walt_disney.ui.login;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.PublicJson;
import com.pelrenor.walt_disney.json.RegisterJson;
import com.pelrenor.walt_disney.json.request.BackVerificationRequestData;
import com.pelrenor.walt_disney.json.request.RegisterRequestData;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements OnClickListener,
		ProtocalEngineObserver {
	private RelativeLayout rlRegConfirm;
	private EditText etPhone, etCode, etConPass, etPass;
	private TextView tvCode;
	private RelativeLayout rlBtnGetCode;
	/**
	 * Created in initData and cancelled and nulled in onDestroy; a single timer thread runs every
	 * countdown this screen starts.
	 */
	private Timer timer;
	/**
	 * The running countdown, kept so a later success reply can cancel it and so the task can stop
	 * itself at zero.
	 */
	private TimerTask task;
	private PublicJson json;
	private RegisterJson regjson;
	/**
	 * Seconds left, shown on the button. It is static, so every instance of this screen shares it
	 * and it carries over between them until onDestroy resets it to 60.
	 */
	private static int countdown = 60;

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.register_main, null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}

	private void initView() {
		tvCode = (TextView) findViewById(R.id.get_button_id);
		rlBtnGetCode = (RelativeLayout) findViewById(R.id.rl_btnGetCode);
		rlBtnGetCode.setOnClickListener(this);
		rlRegConfirm = (RelativeLayout) findViewById(R.id.rl_regConfirm);
		rlRegConfirm.setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.et_regPhone);
		etCode = (EditText) findViewById(R.id.et_regCode);
		etConPass = (EditText) findViewById(R.id.et_regConfirmPass);
		etPass = (EditText) findViewById(R.id.et_regPass);
	}

	private void initData() {
		timer = new Timer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_first:
			this.finish();
			break;
		case R.id.header_right_second:
			ActivityUtils
					.startActivityAndFinish(this, LoginActivity.class);
			break;
		case R.id.rl_btnGetCode:
			// Trimmed so spaces around the number don't fail the pattern check.
			String mePhone = etPhone.getText().toString().trim();
			if (mePhone.isEmpty()) {
				ToastUtils.showToast(this, "手机号不能为空");
			} else if (!isMoblieNm(mePhone)) {
				ToastUtils.showToast(this, "手机号输入错误");
			} else {
				VerificationRegister(mePhone);
			}
			break;
		case R.id.rl_regConfirm:
			String phone = etPhone.getText().toString().trim();
			String code = etCode.getText().toString();
			String conPass = etConPass.getText().toString();
			String pass = etPass.getText().toString();
			// Only the phone is trimmed; code and passwords are checked and sent exactly as typed.
			if (phone.isEmpty() || code.isEmpty() || conPass.isEmpty() || pass.isEmpty()) {
				ToastUtils.showToast(this, "资料填写不完成");
			} else if(!conPass.equals(pass)){
				ToastUtils.showToast(this, "密码不一致");
			} else {
				CommitRegister(phone,code,conPass,pass);
			}
			break;
		}
	}

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerRightSecond.setVisibility(View.VISIBLE);
		headerRightSecond.setOnClickListener(this);
		headerSecondText.setText(getResources().getString(R.string.login));
		headerTitle.setText(getResources().getString(R.string.register));
		headerSecondText.setTextColor(getResources().getColor(R.color.gray));
		headerTitle.setTextColor(getResources().getColor(R.color.gray));
	}

	private void VerificationRegister(String phone) {
		ProtocalEngine mProEng = new ProtocalEngine(this);
		mProEng.setObserver(this);
		BackVerificationRequestData login = new BackVerificationRequestData();
		login.user_name = phone;
		mProEng.startRequest(SystemContent.REISTER_VERIFICATION, login);
	}

	private void CommitRegister(String phone,String code,String conPass,String pass) {
		ProtocalEngine mProEng = new ProtocalEngine(this);
		mProEng.setObserver(this);
		RegisterRequestData register = new RegisterRequestData();
		register.mPhone = phone;
		register.mCode = code;
		// Both password fields are sent, although they were already checked to match.
		register.ConPass = conPass;
		register.pass = pass;
		mProEng.startRequest(SystemContent.REISTER_INFO, register);
	}

	// 判断手机是否满足条件
	private boolean isMoblieNm(String mobiles) {
		// Eleven digits in all: a 1, then 3 to 9, then nine more; a number starting 12, or one
		// with only ten digits, fails.
		Pattern p = Pattern
				.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void OnProtocalProcess(Object msg) {

	}

	@Override
	public void OnProtocalFinished(Object msg) {
		if (msg != null && msg instanceof PublicJson) {
			json = (PublicJson) msg;
			if (json.getResult() == 0) {
				// The button stays disabled until the countdown reaches zero.
				rlBtnGetCode.setEnabled(false);
				// A reply that arrives after onDestroy finds the timer released and starts nothing.
				if (timer == null)
					return;
				// Cancels a countdown that an earlier reply started, then drops cancelled tasks
				// from the shared timer before a new one is added.
				if (task != null)
					task.cancel();
				timer.purge();
				task = new TimerTask() {
					
					@Override
					public void run() {
						// The Timer runs on its own thread, so each tick hops to the UI thread
						// before touching countdown or the views; this keeps every change to
						// countdown on one thread.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// With a zero delay the first tick runs at once, so the label
								// shows 59 right away and reaches 0 on the 60th tick, about 59
								// seconds later.
								countdown --;
								tvCode.setText(countdown + "");
								if(countdown <= 0){
									task.cancel();
									rlBtnGetCode.setEnabled(true);
									tvCode.setText("重新获取");
									// Resetting here lets the next success reply count a full 60
									// again.
									countdown = 60;
								}
							}
						});
					}
				};
				timer.schedule(task, 0, 1000);
			} else {
				// A refused request re-enables the button at once and shows a failure label plus
				// the server message.
				rlBtnGetCode.setEnabled(true);
				tvCode.setText("获取失败");
				ToastUtils.showToast(this, json.getMessage());
			}
		} else if(msg != null && msg instanceof RegisterJson){
			regjson = (RegisterJson) msg;
			if(regjson.getResult() == 0){
				ToastUtils.showToast(this, "注册成功。请登录");
				// Registration does not log the user in; it sends them to the login screen.
				ActivityUtils.startActivityAndFinish(this, LoginActivity.class);
			}else{
				ToastUtils.showToast(this, "注册失败，重新填写");
			}
		}
	}

	@Override
	public void OnProtocalError(int errorCode) {

	}

	@Override
	protected void onDestroy() {
		// Releases the timer thread and any countdown on it with the screen; the next screen's
		// countdown starts from 60 again.
		timer.cancel();
		timer = null;
		countdown = 60;
		super.onDestroy();
	}
}
