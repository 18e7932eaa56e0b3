/*
 * Tests the My tab, hosted by IndexFragment and built as an activity, and the screens its rows
 * open. Most checks read views, shared preferences, started intents, dialogs and the user record
 * stored on the test backend. The profile, avatar and QR code tests act on user 1 after login().
 * The avatar test registers MediaScanner at the media authority and then feeds the camera, gallery
 * and crop results back by hand, so no real camera or picker runs. The join-us and allies tests
 * read a backend-served form and list.
 */
package com.pelrenor.walt_disney;

import static com.pelrenor.walt_disney.AccountJobsTest.prefs;
import static com.pelrenor.walt_disney.AccountJobsTest.text;
import static com.pelrenor.walt_disney.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrenor.walt_disney.fragment.IndexFragment;
import com.pelrenor.walt_disney.json.data.JoinUsSubmitData;
import com.pelrenor.walt_disney.json.request.JoinUsRequestData;
import com.pelrenor.walt_disney.ui.login.LoginActivity;
import com.pelrenor.walt_disney.ui.me.AboutActivity;
import com.pelrenor.walt_disney.ui.me.JoinMeActivity;
import com.pelrenor.walt_disney.ui.me.MeAddressActivity;
import com.pelrenor.walt_disney.ui.me.MeCollectionActivity;
import com.pelrenor.walt_disney.ui.me.MyAllyActivity;
import com.pelrenor.walt_disney.ui.me.MyOrdersActivity;
import com.pelrenor.walt_disney.ui.me.PersonalInfoActivity;
import com.pelrenor.walt_disney.ui.me.QRCodeActivity;
import com.pelrenor.walt_disney.ui.me.SelectPayTypeActivity;
import com.pelrenor.walt_disney.ui.me.SetUpActivity;
import com.pelrenor.walt_disney.ui.me.wallet.MeWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** The jobs behind the My tab: the tab itself, profile, web pages, QR code, join us, allies. */
public class MeJobsTest extends AppTestCase {

	@Test
	public void myTabLoggedOutSendsRowsToLoginThenShowsTheLoggedInUser() throws Exception {
		// Built with a controller rather than start so the test can later pause and resume it to
		// pick up the new login.
		ActivityController<IndexFragment> tab = Robolectric.buildActivity(IndexFragment.class).setup();
		IndexFragment index = tab.get();
		click(index, R.id.ll_index_my);
		assertEquals("立即登录", text(index, R.id.my_login));
		// The settings row is hidden while logged out.
		assertEquals(View.GONE, index.findViewById(R.id.rl_setUp).getVisibility());
		// Keeps the last intent started, the one from the login row, to open LoginActivity with
		// it.
		Intent next = null;
		for (int id : new int[]{R.id.rl_mePersonal, R.id.rl_meCollection, R.id.my_wallet_select, R.id.rl_myAddress, R.id.my_login}) {
			click(index, id);
			next = nextStarted(index);
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		}

		LoginActivity login = start(LoginActivity.class, next);
		type(login, R.id.et_loginName, DEMO_PHONE);
		type(login, R.id.et_loginPass, "123456");
		click(login, R.id.rl_btnLogin);
		waitForToast("登录成功");
		// Pausing and resuming makes the tab read the stored login again; without this the
		// logged-out text would remain.
		tab.pause().resume();
		assertEquals(DEMO_PHONE, text(index, R.id.my_login));
		assertEquals("加盟合作伙伴", text(index, R.id.tv_rank));
		assertEquals(View.VISIBLE, index.findViewById(R.id.rl_setUp).getVisibility());
		assertEquals(View.VISIBLE, index.findViewById(R.id.rl_my_ally).getVisibility());
		// The avatar loads asynchronously, so the test waits for a drawable.
		waitFor(() -> ((ImageView) index.findViewById(R.id.img_myIcon)).getDrawable() != null);
	}

	@Test
	public void myTabLoggedInShowsVipCountAndEachRowOpensItsScreen() throws Exception {
		login();
		IndexFragment index = start(IndexFragment.class, null);
		click(index, R.id.ll_index_my);
		// login() stores a count of 0; the tab shows the one 1076 answers
		waitFor(() -> "2".equals(text(index, R.id.tv_vipUserMy)));
		// Pairs of row id and expected activity class, read two at a time; the last three rows all
		// open the web page screen, each with different extras.
		Object[] rows = {R.id.rl_mePersonal, PersonalInfoActivity.class, R.id.rl_setUp, SetUpActivity.class,
				R.id.rl_meCollection, MeCollectionActivity.class, R.id.my_wallet_select, MeWalletActivity.class,
				R.id.rl_myAddress, MeAddressActivity.class, R.id.rl_myJoinMe, JoinMeActivity.class,
				R.id.rl_my_orders, MyOrdersActivity.class, R.id.rl_my_ally, MyAllyActivity.class,
				R.id.rl_meQRCode, QRCodeActivity.class, R.id.rl_meVIPRule, AboutActivity.class,
				R.id.rl_mySummerCamp, AboutActivity.class, R.id.rl_meContactUs, AboutActivity.class};
		for (int i = 0; i < rows.length; i += 2) {
			click(index, (Integer) rows[i]);
			assertEquals(((Class<?>) rows[i + 1]).getName(), nextStarted(index).getComponent().getClassName());
		}
	}

	@Test
	public void webPageLoadsTheGivenUrlAndTitleOrClosesWithoutExtras() throws Exception {
		IndexFragment index = start(IndexFragment.class, null);
		click(index, R.id.ll_index_my);
		// Pairs of page path and title: pages[2 * i] is the path and pages[2 * i + 1] the title
		// for rows[i].
		String[] pages = {"info_h5?id=47", "实体店加盟", "my_summer_camp", "夏令营", "info_h5?id=40", "联系我们"};
		int[] rows = {R.id.rl_meVIPRule, R.id.rl_mySummerCamp, R.id.rl_meContactUs};
		for (int i = 0; i < rows.length; i++) {
			click(index, rows[i]);
			// The intent each row started is passed straight to AboutActivity.
			AboutActivity about = start(AboutActivity.class, nextStarted(index));
			// The expected URL is the tcp string resource with the page path appended.
			String url = index.getString(R.string.tcp) + pages[2 * i];
			assertEquals(url, shadowOf((WebView) about.findViewById(R.id.phase_webview)).getLastLoadedUrl());
			assertEquals(pages[2 * i + 1], about.headerTitle.getText().toString());
			assertTrue(backend("GET", pages[2 * i]).contains("<title>" + pages[2 * i + 1] + "</title>"));
		}
		// Started without extras, the page screen finishes at once.
		assertTrue(start(AboutActivity.class, null).isFinishing());
	}

	@Test
	public void profileLoadsAndChangesNicknameSexAndBirthday() throws Exception {
		login();
		PersonalInfoActivity a = start(PersonalInfoActivity.class, null);
		// The nickname arrives from the backend; loading also writes it to the uName preference.
		waitFor(() -> "米奇小店".equals(text(a, R.id.tv_perName)));
		assertEquals("1988-06-01", text(a, R.id.tv_perBirthday));
		assertEquals(DEMO_PHONE, text(a, R.id.et_perPhone));
		assertEquals("男", text(a, R.id.tv_perSex));
		assertEquals("米奇小店", prefs().getString("uName", null));
		waitFor(() -> ((ImageView) a.findViewById(R.id.img_personalIcon)).getDrawable() != null);

		click(a, R.id.rl_perNameBtn);
		// An empty nickname is refused with a failure toast.
		editDialog("");
		waitForToast("修改失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress closes on a refusal too
		click(a, R.id.rl_perNameBtn);
		editDialog("米妮");
		// On success the new nickname is stored in preferences first, and then shown in the label.
		waitFor(() -> "米妮".equals(prefs().getString("uName", null)));
		assertEquals("米妮", text(a, R.id.tv_perName));

		click(a, R.id.rl_perSex);
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		// rl_popupNo picks the second choice; the screen then shows the female label, closes the
		// popup and stores sex 0, as the final assertion checks.
		popup.getContentView().findViewById(R.id.rl_popupNo).performClick();
		waitFor(() -> "女".equals(text(a, R.id.tv_perSex)));
		assertFalse(popup.isShowing());

		click(a, R.id.rl_perBirthdayBtn);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 2 is March. The screen writes month and day
		// without padding, so 2001, 2, 5 becomes "2001-3-5".
		picker.updateDate(2001, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the date-set callback that the button click posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2001-3-5", text(a, R.id.tv_perBirthday));
		// The backend update arrives later, so the stored user is polled until the birthday
		// appears.
		waitFor(() -> backend("POST", "select_user?user_id=1").contains("\"birthday\":\"2001-3-5\""));
		String user = backend("POST", "select_user?user_id=1");
		assertTrue(user.contains("\"nickname\":\"米妮\"") && user.contains("\"sex\":0"));
	}

	@Test
	public void profileAvatarFromGalleryOrCameraIsCroppedUploadedAndShown() throws Exception {
		login();
		PersonalInfoActivity a = start(PersonalInfoActivity.class, null);
		// Waits until the profile load has stored the original avatar URL, so the later change can
		// be told apart from it.
		waitFor(() -> prefs().getString("uImgUrl", "").endsWith("yellow.png"));

		// Registers MediaScanner under the media authority so the camera path's call to the media
		// provider gets an answer.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		IntentForResult camera = pick(a, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera result comes back with no data intent; the crop then points at the activity's
		// own output file.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(crop(a).intent.getData().toString().matches("file:///.*/PatrolSignSystem/Info/image.jpg"));

		IntentForResult gallery = pick(a, 1);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The gallery returns a content Uri, which is handed to the crop unchanged.
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
		IntentForResult crop = crop(a);
		assertEquals(photo, crop.intent.getData());
		// The crop result carries a bitmap in its "data" extra because the crop asked for
		// return-data; a 100 × 100 solid bitmap is enough.
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF3366CC);
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		String tcp = a.getString(R.string.tcp);
		// The upload is finished once uImgUrl points into the backend's img/upload path.
		waitFor(() -> prefs().getString("uImgUrl", "").startsWith(tcp + "img/upload"));
		String face = prefs().getString("uImgUrl", null);
		assertTrue(backend("POST", "select_user?user_id=1").contains("\"face\":\"" + face + "\""));
		byte[] served = bytes(face);
		// The first two bytes are 0xFF 0xD8, the JPEG start-of-image marker, so the bitmap was
		// uploaded as JPEG.
		assertEquals(0xFF, served[0] & 0xFF);
		assertEquals(0xD8, served[1] & 0xFF);
		assertNotNull(((ImageView) a.findViewById(R.id.img_personalIcon)).getDrawable());
	}

	@Test
	public void qrCodeShowsTheCodeTheBackendDrawsForTheUser() throws Exception {
		login();
		QRCodeActivity a = start(QRCodeActivity.class, null);
		String url = a.getString(R.string.tcp) + "qrCode?user_id=1";
		waitFor(() -> ((ImageView) a.findViewById(R.id.img_qr_code)).getDrawable() != null);
		// Image loader memory cache keys begin with the image URL and an underscore, which shows
		// the view was loaded from this URL.
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url + "_")));
		// Fetches the same PNG again and decodes it with ZXing: pixels to luminance, a hybrid
		// binarizer, then the QR reader.
		BufferedImage png = ImageIO.read(new ByteArrayInputStream(bytes(url)));
		int[] rgb = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(png.getWidth(), png.getHeight(), rgb)))).getText();
		// The encoded text ends with the user id as ref.
		assertTrue(text, text.endsWith("ref=1"));
	}

	@Test
	public void joinUsChecksTheFormAndOpensPaymentWithTheOrder() throws Exception {
		JoinMeActivity a = start(JoinMeActivity.class, null);
		assertEquals(a.getString(R.string.my_orders_html), shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		click(a, R.id.bt_join);
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		View form = popup.getContentView();
		// With an empty form, the name check fails first.
		form.findViewById(R.id.bt_confirm).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.et_name)).setText("王小明");
		((TextView) form.findViewById(R.id.et_tel)).setText("1380000");
		form.findViewById(R.id.bt_confirm).performClick();
		assertEquals("电话号码错误", ShadowToast.getTextOfLatestToast());
		((ViewGroup) form.findViewById(R.id.tagview)).getChildAt(1).performClick();
		((TextView) form.findViewById(R.id.et_tel)).setText(DEMO_PHONE);
		form.findViewById(R.id.bt_confirm).performClick();
		waitForToast("加入成功");
		// A successful join closes the popup and starts SelectPayTypeActivity with the price, the
		// form and the order.
		assertFalse(popup.isShowing());

		Intent pay = nextStarted(a);
		assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
		// The price travels as the string "20000", while the order holds money as the int 20000
		// and an order number starting with J.
		assertEquals("20000", pay.getStringExtra("price"));
		JoinUsRequestData join = (JoinUsRequestData) pay.getSerializableExtra("joinList");
		assertEquals("战略合作伙伴", join.typename);
		JoinUsSubmitData order = (JoinUsSubmitData) pay.getSerializableExtra("orderid");
		assertEquals(20000, order.money);
		assertTrue(order.ordernum.startsWith("J"));
	}

	@Test
	public void myAlliesListsReferredUsersOrSaysThereAreNone() throws Exception {
		login();
		MyAllyActivity a = start(MyAllyActivity.class, null);
		// PullToRefreshListView wraps a ListView whose adapter is wrapped in a
		// HeaderViewListAdapter for the pull header, so the real adapter is taken out of it.
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		ListAdapter list = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		waitFor(() -> list.getCount() > 0);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is rendered fresh to read its nickname and phone.
			View row = list.getView(i, null, lv);
			rows.append(((TextView) row.findViewById(R.id.tv_allyNickname)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.tv_allyUserName)).getText()).append(';');
		}
		assertEquals("小美 13800000001;阿强 13800000002;", rows.toString());

		// User 4 has no allies; commit writes at once, so the new screen reads id 4.
		prefs().edit().putInt("uId", 4).commit();
		start(MyAllyActivity.class, null);
		waitForToast("已经没有最新数据了");
	}

	/** Android's media provider: a file:// camera output of an old app is scanned into a content Uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Returns the same content Uri under EXTRA_STREAM whatever method or arguments are passed.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		/**
		 * The remaining provider methods are stubs that return null or 0.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Types into the latest edit dialog and confirms it. */
	private static void editDialog(String text) {
		// The latest dialog is the edit dialog opened by the tap just before this call.
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_editEdit)).setText(text);
		d.findViewById(R.id.rl_editConfirm).performClick();
		// Runs the work that the confirm click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the avatar and picks an item of its 相机 / 相册 list. */
	private static IntentForResult pick(Activity a, int item) {
		click(a, R.id.img_personalIcon);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the intent that the chosen item started for a result.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	private static IntentForResult crop(Activity a) {
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		// Both checks confirm that the crop is asked to return the bitmap as data.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertTrue(crop.intent.getBooleanExtra("return-data", false));
		return crop;
	}

	private static byte[] bytes(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads the whole response one byte at a time into memory.
			for (int b; (b = in.read()) != -1; )
				out.write(b);
			return out.toByteArray();
		}
	}
}
