/*
 * Walks the wallet screens under Robolectric against the backend, which is reset to its seed data
 * before each test. Most tests log in as the demo user and start each screen with the intent the
 * previous screen asked to start. They wait for replies, which arrive through the main looper. The
 * tests cover the balance and commission rows and how user_rank and an unknown uId change them,
 * the recharge popup's payment choices, adding and deleting withdrawal accounts, and withdrawing
 * commission to an account picked from the list, including the checks on the cash field.
 */
package com.pelrenor.walt_disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrenor.walt_disney.fragment.IndexFragment;
import com.pelrenor.walt_disney.ui.me.CommisionWithdrawActivity;
import com.pelrenor.walt_disney.ui.me.wallet.AccountListActivity;
import com.pelrenor.walt_disney.ui.me.wallet.MeWalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet jobs: balance and commission, recharge, withdrawal accounts, commission withdrawal. */
public class WalletJobsTest extends AppTestCase {

	@Test
	public void walletFromMyShowsMoneyAndPartnerHelp() throws Exception {
		login();
		IndexFragment index = start(IndexFragment.class, null);
		click(index, R.id.ll_index_my);
		click(index, R.id.my_wallet_select);
		MeWalletActivity wallet = start(MeWalletActivity.class, nextStarted(index));
		// The seed data gives the demo user 300.00 in commission and 500.00 remaining; waiting on
		// the commission makes sure the reply has landed before the balance is read.
		waitFor(() -> text(wallet, R.id.tv_commission).equals("300.00元"));
		assertEquals("500.00元", text(wallet, R.id.tv_remain));
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll_commission).getVisibility());

		click(wallet, R.id.img_walletHelp);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals("代理商奖励政策", ((TextView) help.findViewById(R.id.tv_diglogTitle)).getText().toString());
		assertEquals(View.GONE, help.findViewById(R.id.rl_dialogCannel).getVisibility());
		help.findViewById(R.id.rl_dialogConfirm).performClick();
		assertFalse(help.isShowing());

		// Rank "0" replaces the "4" that login() stored, and the help icon and commission row are
		// then expected to be hidden.
		context().getSharedPreferences("SH", Context.MODE_PRIVATE).edit().putString("user_rank", "0").commit();
		MeWalletActivity member = start(MeWalletActivity.class, null);
		assertEquals(View.GONE, member.findViewById(R.id.img_walletHelp).getVisibility());
		assertEquals(View.GONE, member.findViewById(R.id.ll_commission).getVisibility());

		// with no profile (here refused), the commission row opens the withdrawal with nothing to draw
		context().getSharedPreferences("SH", Context.MODE_PRIVATE).edit().putInt("uId", 99).putString("user_rank", "4").commit();
		MeWalletActivity unknown = start(MeWalletActivity.class, null);
		waitForToast("用户不存在");
		click(unknown, R.id.rl_commission);
		// The default of -1 tells a missing extra apart from the 0.0 expected here.
		assertEquals(0.0, nextStarted(unknown).getDoubleExtra("cash", -1), 0);
	}

	@Test
	public void rechargeGoesToAlipayOrWechatStandInsOrAsksForAMethod() throws Exception {
		login();
		MeWalletActivity wallet = start(MeWalletActivity.class, null);
		View popup = recharge(wallet, "100");
		popup.findViewById(R.id.rl_ailpayWalletBtn).performClick();
		popup.findViewById(R.id.rl_payWalletBtn).performClick();
		waitForToast("手机未安装支付宝app");
		// After the failed Alipay attempt the balance must still read 500.00 and the dimmed
		// backdrop must be gone.
		waitFor(() -> text(wallet, R.id.tv_remain).equals("500.00元"));
		assertEquals(View.GONE, wallet.findViewById(R.id.rl_walletPopupMain).getVisibility());

		popup = recharge(wallet, "100");
		// Alipay is tapped and then WeChat, so paying goes the WeChat way, and the test expects
		// the WeChat toast.
		popup.findViewById(R.id.rl_ailpayWalletBtn).performClick();
		popup.findViewById(R.id.rl_weiXinWalletBtn).performClick();
		popup.findViewById(R.id.rl_payWalletBtn).performClick();
		waitForToast("微信版本错误");

		// A second tap on WeChat leaves no method chosen, so paying asks the user to pick one.
		popup.findViewById(R.id.rl_weiXinWalletBtn).performClick();
		popup.findViewById(R.id.rl_payWalletBtn).performClick();
		waitForToast("请选择支付方式");
	}

	@Test
	public void accountsAreListedAddedAndDeleted() throws Exception {
		login();
		MeWalletActivity wallet = start(MeWalletActivity.class, null);
		click(wallet, R.id.rl_account);
		AccountListActivity accounts = start(AccountListActivity.class, nextStarted(wallet));
		ListView list = (ListView) accounts.findViewById(R.id.list_myCollection);
		// The seed data holds one account for the demo user.
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王小明", ((TextView) row.findViewById(R.id.tv_accountItemName)).getText().toString());
		assertEquals("demo@example.com", ((TextView) row.findViewById(R.id.tv_accountItemAlipay)).getText().toString());
		// When the list is opened from the wallet, a row click is expected to leave the screen
		// open; compare the pick from the withdrawal screen below.
		list.performItemClick(null, 0, 0);
		assertFalse(accounts.isFinishing());

		click(accounts, R.id.header_right_second);
		View popup = shadowOf(accounts.getApplication()).getLatestPopupWindow().getContentView();
		type(popup, R.id.et_accountName, "李四");
		type(popup, R.id.et_accountAlipay, "li@example.com");
		popup.findViewById(R.id.rl_payAccountBtn).performClick();
		// The phone field is still empty, so the add is refused before any request; the toast can
		// be read at once without waiting.
		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		type(popup, R.id.et_accountPhone, "13700000000");
		popup.findViewById(R.id.rl_payAccountBtn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, accounts.findViewById(R.id.rl_accuntPopupMain).getVisibility());

		// Row 1 is the account just added; a long click asks for confirmation before deleting.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除吗", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Asking the backend directly shows that the server deleted the new account and kept the
		// seeded one.
		assertTrue(backend("POST", "accountList?user_id=1").contains("demo@example.com"));
		assertFalse(backend("POST", "accountList?user_id=1").contains("li@example.com"));

		// Deleting the last remaining row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("没有提现账号"); // an empty list comes back as a failure, and the last row goes
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void commissionIsWithdrawnToAChosenAccount() throws Exception {
		login();
		// The backend hook adds a second account, so the picker shows two rows; this new account
		// has alipay_id "2".
		backend("POST", "alipayAdd?user_id=1&username=li&mobile=13700000000&alipay=li@example.com");
		MeWalletActivity wallet = start(MeWalletActivity.class, null);
		waitFor(() -> text(wallet, R.id.tv_commission).equals("300.00元"));
		click(wallet, R.id.rl_commission);
		CommisionWithdrawActivity withdraw = start(CommisionWithdrawActivity.class, nextStarted(wallet));
		// The withdrawal screen starts with the seeded account already chosen.
		waitFor(() -> text(withdraw, R.id.tv_account).equals("demo@example.com"));
		assertEquals("满100以上可提现", text(withdraw, R.id.tv_tip));

		click(withdraw, R.id.tv_account);
		Intent pick = nextStarted(withdraw);
		AccountListActivity accounts = start(AccountListActivity.class, pick);
		ListView list = (ListView) accounts.findViewById(R.id.list_myCollection);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Opened for a pick, a row click returns result code 5002 with the row's alipay_id and
		// finishes the list.
		list.performItemClick(null, 1, 1);
		assertEquals(5002, shadowOf(accounts).getResultCode());
		assertEquals("2", shadowOf(accounts).getResultIntent().getStringExtra("alipay_id"));
		assertTrue(accounts.isFinishing());
		// Robolectric does not pass the result back on its own, so receiveResult hands it to the
		// withdrawal screen.
		shadowOf(withdraw).receiveResult(pick, 5002, shadowOf(accounts).getResultIntent());
		assertEquals("li@example.com", text(withdraw, R.id.tv_account));

		View confirm = withdraw.findViewById(R.id.bt_confirm);
		// 350 is more than the 300 commission, so confirm turns off and the tip changes.
		type(withdraw.getWindow().getDecorView(), R.id.et_cash, "350");
		assertFalse(confirm.isEnabled());
		assertEquals("余额不足", text(withdraw, R.id.tv_tip));
		// Typed key by key, the last 9 is refused and the field keeps two decimals; 99.99 is
		// within the balance, so confirm turns on, but the click is refused because the amount is
		// below 100.
		type(withdraw.getWindow().getDecorView(), R.id.et_cash, "99.999");
		assertEquals("99.99", text(withdraw, R.id.et_cash));
		assertTrue(confirm.isEnabled());
		click(withdraw, R.id.bt_confirm);
		assertEquals("提现不能少于100元", ShadowToast.getTextOfLatestToast());

		// 300 − 120 leaves 180.00, which a freshly started wallet must show.
		type(withdraw.getWindow().getDecorView(), R.id.et_cash, "120");
		click(withdraw, R.id.bt_confirm);
		waitFor(() -> withdraw.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("申请成功"));
		MeWalletActivity again = start(MeWalletActivity.class, null);
		waitFor(() -> text(again, R.id.tv_commission).equals("180.00元"));
	}

	/**
	 * Opens the recharge popup from the wallet, types the amount, and returns the popup's content
	 * so the caller can tap its buttons.
	 */
	private static View recharge(MeWalletActivity wallet, String amount) {
		click(wallet, R.id.rl_recharge);
		View popup = shadowOf(wallet.getApplication()).getLatestPopupWindow().getContentView();
		type(popup, R.id.et_moneyWithdraw, amount);
		return popup;
	}

	/** Clears the field and types the text key by key, as the input filters see it. */
	private static void type(View root, int id, String s) {
		EditText field = (EditText) root.findViewById(id);
		// Clearing first makes the typed text replace the old value instead of adding to it.
		field.getText().clear();
		for (char c : s.toCharArray())
			field.getText().append(c);
		// Idling the main looper runs any work the edits posted before the caller reads the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
