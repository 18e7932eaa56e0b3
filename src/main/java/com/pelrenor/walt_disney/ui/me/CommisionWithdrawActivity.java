/*
 * Lets the user withdraw commission to an Alipay account. init reads the available balance from
 * the "cash" extra, builds the views and requests the account list. The first returned account
 * becomes the selection, and AccountListActivity can replace it through onActivityResult. A text
 * watcher keeps the confirm button enabled only for an amount above 0 and within the balance, and
 * requestWithdraw adds a 100 minimum before sending the WITHDRAW request. Both replies arrive in
 * OnProtocalFinished, told apart by class, and a successful withdrawal closes the screen.
 */
package com.pelrenor.walt_disney.ui.me;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.TextWatcherAdapter;
import com.pelrenor.walt_disney.json.AccountListJson;
import com.pelrenor.walt_disney.json.WithDrawResponseData;
import com.pelrenor.walt_disney.json.data.AccountListData;
import com.pelrenor.walt_disney.json.request.UserInfoRequestData;
import com.pelrenor.walt_disney.json.request.WithDrawRequestData;
import com.pelrenor.walt_disney.ui.me.wallet.AccountListActivity;
import com.pelrenor.walt_disney.utils.CashierInputFilter;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;

import java.util.ArrayList;
import java.util.List;

public class CommisionWithdrawActivity extends BaseActivity implements
		View.OnClickListener {
	private Button bt_confirm;
	private TextView tv_account, tv_tip;
	private EditText et_cash;
	private String alipay_id = "";
	private int uid;
	/**
	 * Available balance from the launching intent; 0 when the extra is absent.
	 */
	private double cash = 0;
	private List<AccountListData> list = new ArrayList<AccountListData>();
	private AccountListJson acListJson;

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("佣金提现");
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.activity_commision_withdraw, null);
	}

	@Override
	public void init() {
		cash = getIntent().getDoubleExtra("cash", 0);
		initView();
		requestAccount();
	}

	private void requestAccount() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		UserInfoRequestData userData = new UserInfoRequestData();
		// User id saved under "uId" in the "SH" preferences, or -1 when none is stored.
		uid = getSharedPreferences("SH", Context.MODE_PRIVATE).getInt("uId", -1);
		userData.user_id = uid;
		engine.startRequest(SystemContent.ACCOUNT_LIST, userData);
	}

	@Override
	public void OnProtocalFinished(Object obj) {
		if (obj != null && obj instanceof AccountListJson) {
			acListJson = (AccountListJson) obj;
			if (acListJson.getResult() == 0) {
				list.clear();
				list.addAll(acListJson.getData());
				// The first account in the reply becomes the default payout target; alipay_id is
				// kept as a string for the withdraw request.
				alipay_id = list.get(0).alipay_id + "";
				tv_account.setText(list.get(0).alipay);

			} else {
				tv_account.setText("请选择支付宝账号");
			}
		}

		if (obj != null && obj instanceof WithDrawResponseData) {
			WithDrawResponseData respdata = (WithDrawResponseData) obj;
			// Result is compared as the string "0"; any other value shows the server's message.
			if (respdata.Result.equals("0")) {
				ToastUtils.showToast(CommisionWithdrawActivity.this, "申请成功!\n我们将在几个工作日将提现金额打入您的支付宝内\n如有疑问请咨询客服");
				this.finish();
			} else {
				ToastUtils.showToast(CommisionWithdrawActivity.this, respdata.Message.toString());
			}
		}
	}

	private void initView() {
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_account.setOnClickListener(this);
		et_cash = (EditText) findViewById(R.id.et_cash);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		// With a zero balance the tip reports insufficient funds; otherwise it states the 100
		// minimum.
		if (cash == 0) {
			tv_tip.setVisibility(View.VISIBLE);
			tv_tip.setText("余额不足");
		} else {
			tv_tip.setVisibility(View.VISIBLE);
			tv_tip.setText("满100以上可提现");
		}
		new CashierInputFilter();
		InputFilter[] filter = { new CashierInputFilter() };
		et_cash.setFilters(filter);

		et_cash.addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				double cashInput = 0;
				if (!s.toString().equals("")) {
					try {
						cashInput = Double.parseDouble(s.toString());
					} catch (Exception e) {

					}
				} else {
					tv_tip.setVisibility(View.INVISIBLE);
				}
				// An empty or unparsable entry stays at 0, so it disables confirm and shows the
				// shortage tip, overriding the hide just above. With cash 150, typing 120 enables
				// confirm and typing 200 disables it.
				if (!(cashInput <= cash) || cashInput == 0) {
					bt_confirm.setEnabled(false);
					tv_tip.setVisibility(View.VISIBLE);
					tv_tip.setText("余额不足");
				} else {
					bt_confirm.setEnabled(true);
					tv_tip.setVisibility(View.INVISIBLE);
				}
			}
		});

		// The watcher only reaches bt_confirm when the text changes, which happens after this
		// assignment.
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_account:
			intent = new Intent(this, AccountListActivity.class);
			intent.putExtra("intent", SystemContent.REQCODE_ACCOUNT_LIST);
			startActivityForResult(intent, SystemContent.REQCODE_ACCOUNT_LIST);
			break;
		case R.id.header_first:
			finish();
			break;
		case R.id.bt_confirm:
			requestWithdraw();
			break;
		default:
			break;
		}
	}

	private void requestWithdraw() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		WithDrawRequestData resdata = new WithDrawRequestData();
		uid = getSharedPreferences("SH", Context.MODE_PRIVATE).getInt("uId", -1);
		resdata.user_id = uid + "";
		resdata.alipay_id = alipay_id;
		resdata.money = et_cash.getText().toString().trim();
		// an empty or malformed amount counts as below the minimum
		float money;
		try {
			money = Float.parseFloat(resdata.money);
		} catch (NumberFormatException e) {
			money = 0;
		}
		// "99.5" is refused with a toast and nothing is sent; "100" and above go out as typed.
		if (money < 100) {
			ToastUtils.showToast(this, "提现不能少于100元");
		} else {
			engine.startRequest(SystemContent.WITHDRAW, resdata);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only the result code is checked. In this branch the returned alipay_id always replaces
		// the old one, while the label changes only when an account name came back.
		if (resultCode == SystemContent.RESCODE_ACCOUNT_LIST) {
			String account = intent.getStringExtra("account");
			alipay_id = intent.getStringExtra("alipay_id");
			if (account != null) {
				tv_account.setText(account);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
