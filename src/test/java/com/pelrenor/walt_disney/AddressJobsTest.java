/*
 * Robolectric tests for the address book: the list screen, the add and edit form with its
 * three-level region picker, setting a default, deleting, and the chooser screen that returns an
 * address as an activity result. Before each test the launcher runs until
 * SystemContent.provinceList is filled; the static list is then cleared again and the demo user is
 * logged in. Row views come straight from the list adapter, so they do not depend on layout.
 */
package com.pelrenor.walt_disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrenor.walt_disney.ui.me.MeAddressActivity;
import com.pelrenor.walt_disney.ui.me.MeAddressContentActivity;
import com.pelrenor.walt_disney.ui.me.MeAddressListActivity;
import com.pelrenor.walt_disney.ui.me.ProvinceAddressActivity;
import com.pelrenor.walt_disney.utils.SystemContent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Address jobs: list, add with the region picker, edit, default and delete, choose one for a result. */
public class AddressJobsTest extends AppTestCase {

	/** The launcher fills the region database (1020) that the address screens read. */
	@Before
	public void loadRegions() throws Exception {
		// Cleared first so the wait below succeeds only once this launch has loaded the regions,
		// never on a list left by an earlier test.
		SystemContent.provinceList = null;
		start(DisneyLoading.class, null);
		waitFor(() -> SystemContent.provinceList != null && !SystemContent.provinceList.isEmpty());
		SystemContent.provinceList = null;
		login();
	}

	@Test
	public void listShowsRowsWithRegionNamesOrSaysNone() throws Exception {
		// The seeded demo user has two addresses, and the first is the default.
		ListView list = addressList(Robolectric.buildActivity(MeAddressActivity.class).setup().get(), 2);
		View first = row(list, 0);
		assertEquals("王小明", text(first, R.id.tv_myAddressItemName));
		assertEquals("13800000000", text(first, R.id.tv_myAddressItemPhone));
		// The address line joins province, city, district and street with no separator.
		assertEquals("北京北京市朝阳区建国路88号", text(first, R.id.tv_myAddressItemAddress));
		assertTrue(first.findViewById(R.id.img_myAddressDefault).isSelected());
		assertFalse(row(list, 1).findViewById(R.id.img_myAddressDefault).isSelected());
		// Showing the list also stores the default address's id, 1, as addId.
		assertEquals(1, sh().getInt("addId", -1));

		// A user with no seeded addresses gets the empty-list toast.
		sh().edit().putInt("uId", 4).commit();
		start(MeAddressActivity.class, null);
		waitForToast("您没有地址信息");
	}

	@Test
	public void addPicksRegionsChecksFieldsAndShowsNewRow() throws Exception {
		ActivityController<MeAddressActivity> listScreen = Robolectric.buildActivity(MeAddressActivity.class).setup();
		ListView list = addressList(listScreen.get(), 2);
		click(listScreen.get(), R.id.rl_addAddressBtn);
		// The form is built from the intent the list screen asked to start, so it gets exactly the
		// extras that the add button sets.
		ActivityController<MeAddressContentActivity> form = Robolectric.buildActivity(MeAddressContentActivity.class,
				nextStarted(listScreen.get())).setup();
		click(form.get(), R.id.tv_province);
		Intent pick = nextStarted(form.get());
		// The form is paused while the picker runs and resumed afterwards; the chosen region shows
		// on it after the resume.
		form.pause();
		ProvinceAddressActivity picker = start(ProvinceAddressActivity.class, pick);
		ListView regions = (ListView) picker.findViewById(R.id.list_proAddressList);
		// Each tap drills down one level: provinces, then the chosen province's cities, then that
		// city's districts.
		assertEquals("北京 广东", names(regions));
		tap(regions, 1);
		assertEquals("广州 深圳", names(regions));
		tap(regions, 0);
		assertEquals("天河区 越秀区", names(regions));
		// The header adds each chosen name followed by a space, hence the trailing space before
		// the district is picked.
		assertEquals("广东 广州 ", text(picker.getWindow().getDecorView(), R.id.tv_proAddressReturn));
		tap(regions, 0);
		assertTrue(picker.isFinishing());
		form.resume();
		assertEquals("广东 广州 天河区", text(form.get().getWindow().getDecorView(), R.id.tv_province));

		type(form.get(), R.id.et_myAddressAddName, "李雷");
		type(form.get(), R.id.et_myAddressAddPhone, "13700000000");
		type(form.get(), R.id.et_myAddressAddTel, "020-12345678");
		type(form.get(), R.id.et_myAddressAddAddressInfo, "体育西路1号");
		click(form.get(), R.id.header_right_second);
		// Without an email the form still counts as incomplete.
		waitForToast("请填写完整");
		type(form.get(), R.id.et_myAddressAddEmail, "li@example.com");
		click(form.get(), R.id.header_right_second);
		waitForToast("成功");
		assertTrue(form.get().isFinishing());

		// Pausing and resuming the list screen makes it reload, which brings in the new third row.
		listScreen.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 3);
		View added = row(list, 2);
		assertEquals("李雷", text(added, R.id.tv_myAddressItemName));
		assertEquals("广东广州天河区体育西路1号", text(added, R.id.tv_myAddressItemAddress));
	}

	@Test
	public void editPrefillsTheRowAndSavesIt() throws Exception {
		ActivityController<MeAddressActivity> listScreen = Robolectric.buildActivity(MeAddressActivity.class).setup();
		ListView list = addressList(listScreen.get(), 2);
		row(list, 0).findViewById(R.id.rl_myAddressEdit).performClick();
		Intent edit = nextStarted(listScreen.get());
		// a region left picked for another address neither shows nor is saved on this row
		sh().edit().putInt("province_region_id", 3).putString("province_region_name", "广东").putInt("city_region_id", 5)
				.putString("city_region_name", "广州").putInt("district_region_id", 10).putString("district_region_name", "越秀区").commit();
		// The form must show the row's own region from the edit intent, not the region names just
		// left in preferences.
		MeAddressContentActivity form = start(MeAddressContentActivity.class, edit);
		assertEquals("北京 北京市 朝阳区", text(form.getWindow().getDecorView(), R.id.tv_province));
		assertEquals("王小明", text(form.getWindow().getDecorView(), R.id.et_myAddressAddName));
		assertEquals("demo@example.com", text(form.getWindow().getDecorView(), R.id.et_myAddressAddEmail));
		assertEquals("建国路88号", text(form.getWindow().getDecorView(), R.id.et_myAddressAddAddressInfo));
		type(form, R.id.et_myAddressAddAddressInfo, "建国路99号");
		click(form, R.id.header_right_second);
		waitForToast("成功");
		assertTrue(form.isFinishing());

		listScreen.pause().resume();
		// Saving changes the street on the same row rather than adding a row, so the count stays
		// at 2.
		waitFor(() -> text(row(list, 0), R.id.tv_myAddressItemAddress).equals("北京北京市朝阳区建国路99号"));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void defaultFollowsTheTappedRowAndDeletingItClearsIt() throws Exception {
		ListView list = addressList(Robolectric.buildActivity(MeAddressActivity.class).setup().get(), 2);
		// Tapping the second row's default control moves the default to it; preferences then hold
		// id 2 and its full address.
		row(list, 1).findViewById(R.id.ll_myAddressDefault).performClick();
		waitForToast("默认地址修改成功");
		assertEquals(2, sh().getInt("addId", -1));
		assertEquals("广东广州天河区天河路208号", sh().getString("addAddress", null));
		assertFalse(row(list, 0).findViewById(R.id.img_myAddressDefault).isSelected());
		// The backend's list must now mark address 2 with defaults 1; the regex allows no closing
		// brace between the two keys, so both must sit in the same JSON object.
		assertTrue(backend("POST", "my_address_list?user_id=1").matches("(?s).*\"address_id\":2,[^}]*\"defaults\":1}.*"));

		row(list, 1).findViewById(R.id.rl_myAddressDelete).performClick();
		waitForToast("成功");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("北京北京市朝阳区建国路88号", text(row(list, 0), R.id.tv_myAddressItemAddress));
		// Deleting the default address clears the stored default: addId goes back to -1 and the
		// name is removed.
		assertEquals(-1, sh().getInt("addId", 0));
		assertNull(sh().getString("addName", null));
		assertFalse(backend("POST", "my_address_list?user_id=1").contains("天河路208号"));
	}

	@Test
	public void deleteThenDefaultBeforeTheRepliesEachKeepTheirRow() throws Exception {
		ListView list = addressList(Robolectric.buildActivity(MeAddressActivity.class).setup().get(), 2);
		// Counting toasts lets the test wait for both replies without knowing which one comes
		// first.
		int toasts = ShadowToast.shownToastCount();
		// Both requests go out before either reply arrives. The delete must still remove the
		// second row, and the default must still land on the first.
		row(list, 1).findViewById(R.id.rl_myAddressDelete).performClick();
		row(list, 0).findViewById(R.id.ll_myAddressDefault).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("北京北京市朝阳区建国路88号", text(row(list, 0), R.id.tv_myAddressItemAddress));
		assertTrue(row(list, 0).findViewById(R.id.img_myAddressDefault).isSelected());
	}

	@Test
	public void choosingARowReturnsItWithResult5004() throws Exception {
		MeAddressListActivity chooser = Robolectric.buildActivity(MeAddressListActivity.class).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.list_my_address);
		waitFor(() -> list.getAdapter() != null);
		View second = row(list, 1);
		// Row 1's view is built before row 0's, so the result must come from the clicked position,
		// not from whichever row the adapter built last.
		row(list, 0);
		list.performItemClick(second, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SystemContent.RESCODE_MY_ADDRESS, shadowOf(chooser).getResultCode());
		// The result carries the address id, the joined address line, the name and the phone.
		Intent result = shadowOf(chooser).getResultIntent();
		assertEquals(2, result.getIntExtra("aid", 0));
		assertEquals("广东广州天河区天河路208号", result.getStringExtra("addr"));
		assertEquals("王小明", result.getStringExtra("name"));
		assertEquals("13800000000", result.getStringExtra("tel"));
		assertTrue(chooser.isFinishing());
	}

	private static ListView addressList(MeAddressActivity screen, int rows) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.list_my_address);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	private static SharedPreferences sh() {
		return context().getSharedPreferences("SH", Context.MODE_PRIVATE);
	}

	private static View row(ListView list, int pos) {
		// Each call builds a fresh row view with no recycled view, whether or not the list has
		// been laid out.
		return list.getAdapter().getView(pos, null, list);
	}

	private static void tap(ListView list, int pos) {
		row(list, pos).performClick();
		// Idling the main looper runs the work the click posted, such as the picker loading the
		// next level.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(i > 0 ? " " : "").append(text(row(list, i), R.id.tv_provinceName));
		return s.toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void type(MeAddressContentActivity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}
}
