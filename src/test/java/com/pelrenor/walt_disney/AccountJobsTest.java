/*
 * Robolectric tests that drive the registration, login, password-reset and settings screens by
 * typing into fields and clicking views. They then check toasts, started screens, the SH shared
 * preferences and the backend's own state. Verification codes are read back from the backend's
 * _sms hook, and a new password is proven by logging in with it directly against the backend.
 */
package com.pelrenor.walt_disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.pelrenor.walt_disney.ui.login.LoginActivity;
import com.pelrenor.walt_disney.ui.login.RegisterActivity;
import com.pelrenor.walt_disney.ui.login.ReturnPassActivity;
import com.pelrenor.walt_disney.ui.me.SetUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.TimerTask;

/** The account jobs on the login screens: register, log in, reset the password, log out. */
public class AccountJobsTest extends AppTestCase {

	@Test
	public void registerChecksPhoneCountsDownAndOpensLogin() throws Exception {
		// Built with an ActivityController rather than start, so the test can destroy the screen
		// at the end and check its countdown.
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity a = screen.get();
		click(a, R.id.rl_btnGetCode);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_regPhone, "12345");
		click(a, R.id.rl_btnGetCode);
		assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_regPhone, DEMO_PHONE);
		click(a, R.id.rl_btnGetCode);
		// The demo phone is already registered, so the code request fails and the button label
		// shows the failure text.
		waitForToast("该手机号已注册");
		assertEquals("获取失败", text(a, R.id.get_button_id));

		String phone = "17700000001";
		type(a, R.id.et_regPhone, phone);
		click(a, R.id.rl_btnGetCode);
		// The label matches a two-digit count in the fifties, which shows the countdown is
		// ticking.
		waitFor(() -> text(a, R.id.get_button_id).matches("5\\d"));
		assertFalse(a.findViewById(R.id.rl_btnGetCode).isEnabled());
		// The timer task is read by reflection so the test can tell whether a second code request
		// replaces it.
		TimerTask first = (TimerTask) field(a, "task");
		click(a, R.id.rl_btnGetCode); // a second reply, as after a double tap, replaces the countdown
		waitFor(() -> field(a, "task") != first);
		// TimerTask.cancel returns false for a task already cancelled, so this proves the first
		// countdown was stopped rather than left running beside the new one.
		assertFalse(first.cancel());

		type(a, R.id.et_regPass, "abc123");
		type(a, R.id.et_regConfirmPass, "abc123");
		click(a, R.id.rl_regConfirm);
		// The code field is still empty, so the form is refused as incomplete before the passwords
		// are compared.
		assertEquals("资料填写不完成", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_regCode, "000000");
		type(a, R.id.et_regConfirmPass, "abc124");
		click(a, R.id.rl_regConfirm);
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_regConfirmPass, "abc123");
		click(a, R.id.rl_regConfirm);
		waitForToast("注册失败，重新填写");

		// The _sms hook returns the code the backend issued for this phone.
		type(a, R.id.et_regCode, backend("GET", "_sms?phone=" + phone));
		click(a, R.id.rl_regConfirm);
		waitForToast("注册成功。请登录");
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		// A direct login with the new credentials must answer Result 0.
		assertTrue(backend("POST", "login_url?user_name=" + phone + "&password=abc123").contains("\"Result\":0"));
		assertCountdownStopsWith(screen, R.id.get_button_id);
	}

	@Test
	public void loginChecksFieldsShowsServerMessageAndStoresUser() throws Exception {
		LoginActivity a = start(LoginActivity.class, null);
		type(a, R.id.et_loginName, DEMO_PHONE);
		// The password is still empty, so the login is refused on the device.
		click(a, R.id.rl_btnLogin);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_loginPass, "654321");
		click(a, R.id.rl_btnLogin);
		// With a wrong password the server's message shows and the screen stays open.
		waitForToast("密码错误");
		assertFalse(a.isFinishing());

		type(a, R.id.et_loginPass, "123456");
		click(a, R.id.rl_btnLogin);
		waitForToast("登录成功");
		assertTrue(a.isFinishing());
		SharedPreferences sh = prefs();
		assertEquals(DEMO_UID, sh.getInt("uId", -1));
		assertEquals(DEMO_PHONE, sh.getString("uName", null));
		assertEquals(a.getString(R.string.tcp) + "img/yellow.png", sh.getString("uImgUrl", null));
		assertEquals("4", sh.getString("user_rank", null));
		assertEquals(2, sh.getInt("user_num", -1));
	}

	@Test
	public void resetPasswordSendsCodeThenNewPassword() throws Exception {
		ActivityController<ReturnPassActivity> screen = Robolectric.buildActivity(ReturnPassActivity.class).setup();
		ReturnPassActivity a = screen.get();
		type(a, R.id.et_backPhone, "17712345678");
		click(a, R.id.rl_btnForgotCode);
		waitFor(() -> "获取失败".equals(text(a, R.id.get_Forgot_id)));
		type(a, R.id.et_backPhone, DEMO_PHONE);
		click(a, R.id.rl_btnForgotCode);
		waitFor(() -> text(a, R.id.get_Forgot_id).matches("5\\d"));
		assertFalse(a.findViewById(R.id.rl_btnForgotCode).isEnabled());
		TimerTask first = (TimerTask) field(a, "task");
		click(a, R.id.rl_btnForgotCode);
		waitFor(() -> field(a, "task") != first);
		assertFalse(first.cancel());

		type(a, R.id.et_backPass, "abcdef");
		type(a, R.id.et_backConfirmPass, "abcdef");
		click(a, R.id.rl_backConfirm);
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_backCode, "000000");
		click(a, R.id.rl_backConfirm);
		waitForToast("验证码错误");

		type(a, R.id.et_backCode, backend("GET", "_sms?phone=" + DEMO_PHONE));
		click(a, R.id.rl_backConfirm);
		waitForToast("密码修改成功,请重新登录");
		assertTrue(a.isFinishing());
		assertTrue(backend("POST", "login_url?user_name=" + DEMO_PHONE + "&password=abcdef").contains("\"Result\":0"));
		assertCountdownStopsWith(screen, R.id.get_Forgot_id);
	}

	@Test
	public void settingsLogOutClearsTheStoredUser() {
		login();
		SetUpActivity a = start(SetUpActivity.class, null);
		click(a, R.id.rl_setUpExit);
		SharedPreferences sh = prefs();
		// After logout uId reads -1 and not the 0 default passed here, so the key is rewritten to
		// -1 rather than removed.
		assertEquals(-1, sh.getInt("uId", 0));
		assertFalse(sh.contains("uName") || sh.contains("uImgUrl"));
		assertTrue(a.isFinishing());
	}

	/** Destroys the screen and checks that its countdown ticks no more (nor into later tests). */
	static void assertCountdownStopsWith(ActivityController<? extends Activity> screen, int label) throws Exception {
		// Destroying the screen must stop its timer; idling first applies any tick already posted.
		screen.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		String left = text(screen.get(), label);
		// Waiting longer than a second gives a timer still running the chance to post a tick,
		// which the second idle would then apply to the label.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(left, text(screen.get(), label));
	}

	/**
	 * getDeclaredField looks only at the activity's own class, not its superclasses.
	 */
	static Object field(Activity a, String name) throws Exception {
		Field f = a.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(a);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static SharedPreferences prefs() {
		return context().getSharedPreferences("SH", Context.MODE_PRIVATE);
	}
}
