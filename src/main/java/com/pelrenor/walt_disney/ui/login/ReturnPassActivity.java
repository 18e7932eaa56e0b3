/*
 * Runs the forgot-password screen: the user asks for an SMS code for a phone number, then submits
 * that code with a new password typed twice. Each button builds a ProtocalEngine request with this
 * activity as observer. Both replies come back through OnProtocalFinished, told apart by reply
 * class. A successful code reply disables the code button and starts a once-a-second TimerTask on
 * the activity's Timer, which counts the static countdown down on the UI thread. onDestroy cancels
 * that Timer and resets the count, and a successful password reply closes the screen.
 */
package com.pelrenor.walt_disney.ui.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.PublicJson;
import com.pelrenor.walt_disney.json.RegisterJson;
import com.pelrenor.walt_disney.json.request.BackVerificationRequestData;
import com.pelrenor.walt_disney.json.request.RegisterRequestData;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReturnPassActivity extends BaseActivity implements View.OnClickListener, ProtocalEngineObserver{
	
	private RelativeLayout rlBtnGetCode;//发送短信验证码按钮
	private TextView tvCode;
	private RelativeLayout rlBackConfirm;//确定找回密码按钮
	
	private EditText etPhone;//手机输入框
	private EditText etCode;//验证码输入框
	private EditText etConPass;//确认密码输入框
	private EditText etPass;//密码输入框
	
	private TimerTask task;
	private Timer timer;
	/**
	 * Static, so every instance of this screen shares it; only the tick runnable and onDestroy
	 * change it, both on the UI thread.
	 */
	private static int countdown = 60;
	
	private PublicJson json;
	private RegisterJson regJson;
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.forgot_pass_main, null);
	}
	
	@Override
	public void init() {
		initView();
		initData();
	}
	
	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("忘记密码");
		headerTitle.setTextColor(getResources().getColor(R.color.gray));
	}
	
	private void initView() {
		tvCode = (TextView)findViewById(R.id.get_Forgot_id);
		rlBtnGetCode = (RelativeLayout)findViewById(R.id.rl_btnForgotCode);
		rlBtnGetCode.setOnClickListener(this);
		
		rlBackConfirm = (RelativeLayout)findViewById(R.id.rl_backConfirm);
		rlBackConfirm.setOnClickListener(this);
		
		etPhone = (EditText)findViewById(R.id.et_backPhone);
		etCode = (EditText)findViewById(R.id.et_backCode);
		etConPass = (EditText)findViewById(R.id.et_backConfirmPass);
		etPass = (EditText)findViewById(R.id.et_backPass);
	}
	
	private void initData() {
		// One Timer per screen, released in onDestroy; each successful code request schedules a
		// new task on it.
		timer = new Timer();
	}

	@Override
	protected void onDestroy() {
		// The next screen's countdown starts from 60 again.
		timer.cancel();
		timer = null;
		countdown = 60;
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_first:
			finish();
			break;
		case R.id.rl_btnForgotCode:
			String mePhone = etPhone.getText().toString().trim();
			if(!TextUtils.isEmpty(mePhone)){
				// Only numbers accepted by isMoblieNm are sent; every other case shows a toast and
				// sends nothing.
				if(isMoblieNm(mePhone)){
					// This label stays until the reply or an error replaces it with the countdown or
					// a failure text.
					tvCode.setText("发送中");
					backVerification(mePhone);
				}else{
					Toast.makeText(this, "电话格式不正确", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "电话不能为空", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rl_backConfirm:
			String phone = etPhone.getText().toString().trim();
			String code = etCode.getText().toString();
			String conPass = etConPass.getText().toString();
			String pass = etPass.getText().toString();
			// Phone is trimmed, but the code and both passwords are compared exactly as typed; a
			// password mismatch shows the same incomplete-form toast as a missing field.
			if (phone.isEmpty() || code.equals("")|| !conPass.equals(pass)) {
				ToastUtils.showToast(this, "请填写完整");
				return;
			}else{
				CommitBack(phone, code ,conPass,pass);
			}
			break;
		}
	}
	
	/**获取验证码*/
	private void backVerification(String phone) {
		// A new engine is built for each request; its reply reaches OnProtocalFinished as a
		// PublicJson and is handled there as the code reply.
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		BackVerificationRequestData back = new BackVerificationRequestData();
		back.user_name = phone;
		engine.startRequest(SystemContent.BACK_VERIFICATION, back);
	}
	
	/**提交新密码*/
	private void CommitBack(String phone,String code,String conPass,String pass) {
		// The reply to this request is handled in the RegisterJson branch of OnProtocalFinished,
		// which finishes the screen on result 0 and otherwise shows the server message.
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		RegisterRequestData register = new RegisterRequestData();
		register.mPhone = phone;
		register.mCode = code;
		register.ConPass = conPass;
		register.pass = pass;
		engine.startRequest(SystemContent.RETURN_PASSWORD, register);
	}
	
	/**
	 * 验证手机格式
	 */
	private boolean isMoblieNm(String mobiles) {
		// Matches exactly 11 digits starting with 13 to 19, as CommonUtils.isMoblie does.
		// "13812345678" and "17712345678" match; "12812345678" does not.
		Pattern p = Pattern
				.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void OnProtocalError(int errorCode) {
		// A code request that fails leaves no reply, so its sending label turns to the failure text.
		if ("发送中".equals(tvCode.getText().toString()))
			tvCode.setText("获取失败");
	}

	@Override
	public void OnProtocalProcess(Object obj) {
		
	}

	@Override
	public void OnProtocalFinished(Object obj) {
		/**获取验证码*/
		if (obj != null && obj instanceof PublicJson) {
			json = (PublicJson) obj;
			if (json.getResult() == 0) {
				// The button stays disabled until the countdown reaches 0, so no second code
				// request can start while it runs.
				rlBtnGetCode.setEnabled(false);
				// A reply that arrives after onDestroy finds the timer released and starts nothing.
				if (timer == null)
					return;
				// Cancels a countdown that an earlier reply started, so only one task ticks.
				if (task != null)
					task.cancel();
				// purge drops cancelled tasks from the Timer's queue before the new task is added.
				timer.purge();
				task = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								countdown--;
								tvCode.setText(countdown+"");
								if (countdown <= 0) {
									task.cancel();
									rlBtnGetCode.setEnabled(true);
									tvCode.setText("重新获取");
									countdown = 60;
								}
							}
						});
					}
				};
				// The first tick runs at once, so the label shows 59, 58 and so on down to 1, one
				// second apart. The 60th tick, about 59 s in, reaches 0: it stops the task,
				// re-enables the button, shows the retry text and resets countdown to 60.
				timer.schedule(task, 0, 1000);
			}else{
				// A non-zero result leaves the button usable and replaces the sending label with
				// the failure text.
				rlBtnGetCode.setEnabled(true);
				tvCode.setText("获取失败");
			}
		}
		
		/**找回密码*/
		else if(obj !=null && obj instanceof RegisterJson){
			regJson = (RegisterJson) obj;
			if(regJson.getResult() == 0){
				ToastUtils.showToast(this, "密码修改成功,请重新登录");
				finish();
			}else{
				ToastUtils.showToast(this, regJson.getMessage());
			}
		}
	}
}
