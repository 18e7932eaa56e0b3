/*
 * Shows the signed-in user's withdrawal accounts, lets them pick, delete or add one, and sends
 * each change to the server. Each action builds a fresh ProtocalEngine with this activity as its
 * observer, so every reply comes back through OnProtocalFinished, which tells replies apart by
 * their runtime class. The account list, the add-account popup and the uid read from preferences
 * are shared by these paths. A successful delete or add triggers proAccount again, so the list on
 * screen is always rebuilt from a fresh server reply rather than edited locally.
 */
package com.pelrenor.walt_disney.ui.me.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.AccountListItemAdapter;
import com.pelrenor.walt_disney.json.AccountDelResponseData;
import com.pelrenor.walt_disney.json.AccountListJson;
import com.pelrenor.walt_disney.json.PublicJson;
import com.pelrenor.walt_disney.json.data.AccountListData;
import com.pelrenor.walt_disney.json.request.AccountDelRequestData;
import com.pelrenor.walt_disney.json.request.UserInfoRequestData;
import com.pelrenor.walt_disney.json.request.withdrawalsRequestData;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.utils.popupWindowUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.List;

public class AccountListActivity extends BaseActivity implements
		View.OnClickListener, ProtocalEngineObserver {
	private RelativeLayout rlWalletPopupMain;
	private ListView listAccount;
	/**
	 * Backs the adapter and is refilled in place with clear/addAll, so a click position indexes
	 * this same list.
	 */
	private List<AccountListData> list = new ArrayList<AccountListData>();
	private AccountListItemAdapter listAdapter;
	private SharedPreferences sh;
	private int uid;
	private AccountListJson acListJson;
	private PublicJson pubJson;
	private EditText edName, edAlipay, edPhone;
	private RelativeLayout rlAccount;
	private View accountView;// 绑定账号
	private popupWindowUtils pupUtils;// 弹出
	/**
	 * True only when the caller asked for an account to be picked; plain browsing leaves rows
	 * inert on tap.
	 */
	private boolean hasReqCode=false;

	@Override
	public void TitleClick() {

		headerFirst.setOnClickListener(this);
		headerTitle.setText("提现账号列表");

		headerRightSecond.setVisibility(View.VISIBLE);
		headerRightSecond.setOnClickListener(this);
		headerSecondText.setText("添加");
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.collection_main, null);
	}

	@Override
	public void init() {
			// A missing "intent" extra reads as 0, so picker mode needs the caller to pass the
			// request code explicitly.
			if(getIntent().getIntExtra("intent", 0)==SystemContent.REQCODE_ACCOUNT_LIST){
				hasReqCode=true;
			}
		// initView must run first: initData starts the list request, and its reply writes through
		// listAdapter.
		initView();
		initData();
	}

	private void initView() {
		listAccount = (ListView) findViewById(R.id.list_myCollection);
		listAccount
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
					
						// The position is read again from list only when the user confirms, to
						// find which alipay_id to delete.
						showDelItemDialog(position,0);
						return true;
					}
				});
		listAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In picker mode the tapped account and its id go back to the caller and this
				// screen closes; otherwise the tap does nothing.
				if (hasReqCode) {

				Intent intent = new Intent();
				intent.putExtra("account", list.get(position).alipay);
				intent.putExtra("alipay_id", list.get(position).alipay_id);
	
				setResult(SystemContent.RESCODE_ACCOUNT_LIST, intent);
				finish();
			}	}		});

		listAdapter = new AccountListItemAdapter(this, list);
		listAccount.setAdapter(listAdapter);

		rlWalletPopupMain = (RelativeLayout) findViewById(R.id.rl_accuntPopupMain);

	}

	private void showDelItemDialog(final int position, int type) {
		// 显示确认对话框
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("确定删除吗");
		alertDialogBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// The id is turned into text by concatenation, because the delete request
						// carries it as a String.
						requestDelAccount(list.get(position).alipay_id + "");
									dialogInterface.dismiss();
					}
				});
		alertDialogBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	protected void requestDelAccount(String alipay_id) {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		AccountDelRequestData userData = new AccountDelRequestData();
		userData.alipay_id = alipay_id;
		engine.startRequest(SystemContent.ACCOUNT_DEL, userData);
	}

	private void initData() {
		sh = getSharedPreferences("SH", MODE_PRIVATE);
		// With no stored login, uid is -1, and that value is sent as is in every request.
		uid = sh.getInt("uId", -1);

		proAccount();

	}

	private void proAccount() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		UserInfoRequestData userData = new UserInfoRequestData();
		userData.user_id = uid;
		engine.startRequest(SystemContent.ACCOUNT_LIST, userData);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_first:
			finish();
			break;
		case R.id.header_right_second:
			// Each tap inflates a new popup, so initAccountPopupWin must run after it to bind the
			// fields to this view; its submit button reports back to this onClick.
			accountView = View.inflate(this, R.layout.account_binding_main,
					null);
			pupUtils = new popupWindowUtils(this, accountView, rlWalletPopupMain);
			pupUtils.sharedWindowBottom();
			initAccountPopupWin();
			break;
		case R.id.rl_payAccountBtn:
			// Fields are trimmed first, so input made only of spaces counts as empty.
			if (edName.getText().toString().trim().isEmpty()
					|| edAlipay.getText().toString().trim().isEmpty()
					|| edPhone.getText().toString().trim().isEmpty()) {
				ToastUtils.showToast(this, "输入内容不能为空");
			} else {
				MoneyWithdraw();
			}
			break;
		}
		
	}

	/**
	 * Sends the name, phone and account typed in the add popup; on success the PublicJson reply
	 * closes the popup and reloads the list.
	 */
	private void MoneyWithdraw() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		withdrawalsRequestData userData = new withdrawalsRequestData();
		userData.user_id = uid + "";
		userData.username = edName.getText().toString().trim();
		userData.mobile = edPhone.getText().toString().trim();
		userData.alipay = edAlipay.getText().toString().trim();
		engine.startRequest(SystemContent.WALLET_MAIN, userData);
	}

	private void initAccountPopupWin() {
		edName = (EditText) accountView.findViewById(R.id.et_accountName);
		edAlipay = (EditText) accountView.findViewById(R.id.et_accountAlipay);
		edPhone = (EditText) accountView.findViewById(R.id.et_accountPhone);
		rlAccount = (RelativeLayout) accountView
				.findViewById(R.id.rl_payAccountBtn);
		rlAccount.setOnClickListener(this);

	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// These checks are separate ifs, not else-ifs, but each reply matches only its own class.
		if (obj != null && obj instanceof AccountListJson) {
			acListJson = (AccountListJson) obj;
			if (acListJson.getResult() == 0) {
				list.clear();
				list.addAll(acListJson.getData());
				listAdapter.updataView(list);
			} else {
				// A failed reply is how an empty list comes back, so the old rows go too.
				list.clear();
				listAdapter.updataView(list);
				ToastUtils.showToast(this, acListJson.getMessage());
			}
		}
		if (obj != null && obj instanceof PublicJson) {
			pubJson = (PublicJson) obj;
			if (pubJson.getResult() == 0) {
				pupUtils.shared_popupWindow.dismiss();
				proAccount();
			} else {
				ToastUtils.showToast(this, pubJson.getMessage());
			}
		}
		if (obj != null && obj instanceof AccountDelResponseData) {
			AccountDelResponseData respdata = ((AccountDelResponseData) obj);

			ToastUtils.showToast(this, respdata.Message.toString());

			// The delete reply carries Result as a string, so success is the text "0", not the int
			// 0 used by the other replies.
			if (respdata.Result.equals("0")) {
				// 未打开过添加窗口时没有弹出窗口
				if (pupUtils != null) {
					pupUtils.shared_popupWindow.dismiss();
				}
				proAccount();
			}

		}

	}

	/**
	 * Network errors are dropped silently: no toast, and the list keeps its current rows.
	 */
	@Override
	public void OnProtocalError(int errorCode) {
	}

	@Override
	public void OnProtocalProcess(Object obj) {
	}

}
