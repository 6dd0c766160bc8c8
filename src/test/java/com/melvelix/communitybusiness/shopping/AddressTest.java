/*
 * Drives the address screens end to end against the local ShopServer. The static add helper fills
 * and saves AddressSelect2Activity, and book reopens the address book. The other tests and
 * OrderTest reuse both to create addresses and read them back. Results pass from screen to screen
 * by hand. A started intent is taken from the shadow and then built as the next activity, or it is
 * answered with receiveResult. Each test logs in or starts fresh with its own phone number, so the
 * addresses one test saves stay out of the others.
 */
package com.melvelix.communitybusiness.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.communitybusiness.InitActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MainProductCategoryActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.StandIn;
import com.melvelix.communitybusiness.category.PopAddressActivity;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.my.ManageAddressActivity;
import com.melvelix.communitybusiness.service.KuaiyiLocationService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Addresses: add or edit, pick a community, the quick picker, the old registration. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/**
	 * Fills AddressSelect2Activity started with the intent: a name, the community cid as the picker
	 * hands it back, the first entry at each building level and a detail; saves; returns the screen.
	 */
	static AddressSelect2Activity add(Intent start, int cid, String community) throws Exception {
		// setup() runs the activity through create, start and resume, so the form is live before
		// any field is set.
		AddressSelect2Activity add = Robolectric.buildActivity(AddressSelect2Activity.class, start).setup().get();
		((EditText) add.findViewById(R.id.name)).setText("张三");
		// The community button only starts the picker. Its intent is read back on the next line so
		// that the reply can be addressed to it.
		add.findViewById(R.id.community_button).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		// The result code is 0 (RESULT_CANCELED), yet the screen still takes cid and c_name from
		// the data, as the wait on allItems that follows shows.
		shadowOf(add).receiveResult(pick, 0, new Intent().putExtra("cid", cid).putExtra("c_name", community));
		// Building levels load asynchronously for the chosen community. Opening the building popup
		// before allItems fills would show an empty list.
		StandIn.waitFor(() -> add.allItems.size() > 0);
		add.findViewById(R.id.building_button).performClick();
		ListView levels = (ListView) add.popupWindow.getContentView().findViewById(R.id.listview);
		// Each click on row 0 descends one building level. The popup closes after the last level,
		// so the loop ends there: two clicks here, giving "1号楼" then "1单元".
		while (add.popupWindow.isShowing()) {
			levels.performItemClick(levels.getAdapter().getView(0, null, levels), 0, 0);
		}
		((EditText) add.findViewById(R.id.detail)).setText("101室");
		// The save reply arrives off the main thread, so the caller gets the screen only after it
		// has finished with its result set.
		add.findViewById(R.id.btn_right).performClick();
		StandIn.waitFor(add::isFinishing);
		return add;
	}

	/** The address book (ManageAddressActivity) once it has loaded the customer's addresses. */
	static ListView book() throws Exception {
		// Built without extras, the address book lists the logged-in customer's saved addresses.
		ManageAddressActivity book = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
		ListView list = (ListView) book.findViewById(R.id.manage_address_list);
		// The adapter is null until the address reply is handled, which is why null is checked
		// before getCount.
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void newAddressTakesCommunityAndBuildingLevelsAndEditsKeepThem() throws Exception {
		// Login stores this phone number, and the add screen fills the phone field from it.
		StandIn.login("13800138101");
		AddressSelect2Activity add = add(new Intent(), 3, "样板小区");
		assertEquals("13800138101", ((TextView) add.findViewById(R.id.phone)).getText().toString());
		assertEquals("1号楼\u00a01单元\u00a0", ((TextView) add.findViewById(R.id.building_button)).getText().toString());
		assertEquals(1011, add.lastLevel);
		Intent saved = shadowOf(add).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The address is the community, a no-break space, the building text (already ending in
		// one), another no-break space, then the detail. That doubles the space before "101室".
		assertEquals("样板小区\u00a01号楼\u00a01单元\u00a0\u00a0101室", saved.getStringExtra("detail_address"));
		// The server assigns the id, and it comes back as a string extra.
		assertTrue(Integer.parseInt(saved.getStringExtra("deliveryid")) > 0);

		ListView book = book();
		// Clicking a row in the book starts the editor, with that address as the intent the next
		// line builds from.
		book.performItemClick(book.getAdapter().getView(0, null, book), 0, 0);
		ActivityController<AddressSelect2Activity> editing = Robolectric.buildActivity(AddressSelect2Activity.class,
				shadowOf((Activity) book.getContext()).getNextStartedActivity()).setup();
		AddressSelect2Activity edit = editing.get();
		TextView detail = (TextView) edit.findViewById(R.id.detail);
		assertEquals("101室", detail.getText().toString());
		detail.setText("102室");
		// Pausing and resuming must not reload the saved address over the edited field.
		editing.pause().resume(); // away briefly: what was typed stays
		assertEquals("102室", detail.getText().toString());
		edit.findViewById(R.id.btn_right).performClick();
		assertTrue(StandIn.waitFor(edit::isFinishing));
		// A fresh book is loaded so that the value checked is the one the server stored, not the
		// editor's own copy.
		DeliveryAddress edited = (DeliveryAddress) book().getAdapter().getItem(0);
		assertEquals(saved.getStringExtra("detail_address").replace("101室", "102室"), edited.getAddress());
		// Editing only the detail leaves the stored building level as it was.
		assertEquals(1011, edited.getLastLevel());
	}

	@Test
	public void incompleteOrRefusedAddressIsNotSaved() throws Exception {
		StandIn.login("13800138102");
		AddressSelect2Activity add = Robolectric.buildActivity(AddressSelect2Activity.class).setup().get();
		// With every field empty, the toast appears at once, without any wait for the server.
		add.findViewById(R.id.btn_right).performClick();
		assertEquals("请把收货地址填写完整", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.name)).setText("张三");
		((EditText) add.findViewById(R.id.phone)).setText("12");
		((TextView) add.findViewById(R.id.community_button)).setText("样板小区");
		((TextView) add.findViewById(R.id.building_button)).setText("1号楼");
		((EditText) add.findViewById(R.id.detail)).setText("101室");
		// The form is complete, but the two-digit phone gets the edit refused after a round trip,
		// so the toast is awaited and the screen stays open.
		add.findViewById(R.id.btn_right).performClick();
		assertTrue(StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("请填写完整的收货人、电话和地址")));
		assertFalse(add.isFinishing());
	}

	@Test
	public void addressRepliesWithoutDataShowNoAddressesAndStillSave() throws Exception {
		// a customer with no addresses yet, and a save that the server takes without its record
		StandIn.fresh().getSharedPreferences("user_info", 0).edit().putString("user_phone_num", "13800138104").commit();
		// Both replies report success but carry no data field, so the list load and the save must
		// each cope without a record.
		ShopServer.replies.put("address/g_delivery_address_v2", "{\"success\":true,\"emsg\":\"\"}");
		ShopServer.replies.put("address/s_u_delivery_address_v2", "{\"success\":true,\"emsg\":\"\"}");
		PopAddressActivity picker = Robolectric.buildActivity(PopAddressActivity.class).setup().get();
		// The empty-list view appears once the data-less address reply has been handled.
		assertTrue(StandIn.waitFor(() -> picker.findViewById(R.id.back_view).isShown()));
		assertTrue(add(new Intent(), 3, "样板小区").isFinishing());
	}

	@Test
	public void communityPickerSearchesAsTypedAndOffersTheLocatedOne() throws Exception {
		// location_info holds the located community that the picker offers in its own row. The cid
		// is kept as a string.
		StandIn.fresh().getSharedPreferences("location_info", 0).edit().putString("location_cname", "阳光花园")
				.putString("location_cid", "4").commit();
		SelectCommunityActivity pick = Robolectric.buildActivity(SelectCommunityActivity.class).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.community_search_result);
		// Before any search the list holds three communities.
		assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() == 3));
		((EditText) pick.findViewById(R.id.search_community_input)).setText("阳光&翠湖"); // whole: no such community
		assertTrue(StandIn.waitFor(() -> !pick.progressDialog.isShowing()));
		assertEquals(3, list.getAdapter().getCount());
		((EditText) pick.findViewById(R.id.search_community_input)).setText("翠湖");
		// The search runs as the text changes, without a submit button.
		assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() == 1));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Picking a row returns its cid as an int extra and its name under c_name, the same keys
		// that add feeds into AddressSelect2Activity.
		assertEquals(7, shadowOf(pick).getResultIntent().getIntExtra("cid", 0));
		assertEquals("翠湖家园", shadowOf(pick).getResultIntent().getStringExtra("c_name"));

		SelectCommunityActivity located = Robolectric.buildActivity(SelectCommunityActivity.class).setup().get();
		TextView row = (TextView) located.findViewById(R.id.location_clip);
		// The row text is "定位小区: " followed by location_cname.
		assertEquals("定位小区: 阳光花园", row.getText().toString());
		row.performClick();
		// Clicking the located row returns location_cid, parsed from its stored string "4" into
		// the int 4.
		assertEquals(4, shadowOf(located).getResultIntent().getIntExtra("cid", 0));
	}

	@Test
	public void quickPickerAddsAndSetsDefaultForHome() throws Exception {
		Application app = StandIn.login("13800138103").getApplication();
		// MainActivity is set up first because the home screen here is built after it.
		Robolectric.buildActivity(MainActivity.class).setup();
		// Binding KuaiyiLocationService under its component name hands the home screen a real
		// binder from a set-up service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KuaiyiLocationService.class),
				Robolectric.setupService(KuaiyiLocationService.class).onBind(null));
		MainProductCategoryActivity home = Robolectric.buildActivity(MainProductCategoryActivity.class).setup().get();
		home.findViewById(R.id.tv_address).performClick();
		Intent start = shadowOf(home).getNextStartedActivity();
		// The picker is built from the intent the home address label started, so its result goes
		// back to that request.
		ActivityController<PopAddressActivity> picker = Robolectric.buildActivity(PopAddressActivity.class, start).setup();
		PopAddressActivity first = picker.get();
		assertTrue(StandIn.waitFor(() -> first.findViewById(R.id.back_view).isShown()));
		first.findViewById(R.id.add_button).performClick();
		Intent added = shadowOf(first).getNextStartedActivity();
		// The picker is paused while the add screen runs, then gets RESULT_OK with null data. On
		// resume it finishes on its own, returning the new address as community_object.
		picker.pause();
		add(added, 7, "翠湖家园");
		shadowOf(first).receiveResult(added, Activity.RESULT_OK, null);
		picker.resume();
		assertTrue(StandIn.waitFor(first::isFinishing));
		assertEquals("翠湖家园", ((DeliveryAddress) shadowOf(first).getResultIntent().getSerializableExtra("community_object")).getCommunityName());

		// A second address, then a new picker over the same start intent, holding both.
		add(new Intent(), 4, "阳光花园");
		PopAddressActivity pop = Robolectric.buildActivity(PopAddressActivity.class, start).setup().get();
		ListView list = (ListView) pop.findViewById(R.id.address_list);
		assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		// Row 0 carries the checked default mark. Row 1 holds 翠湖家园, as the home label later shows.
		assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.imgDefult)).isChecked());
		// The click on layoutbtm asks for confirmation. The positive button sets the address as
		// default and closes the picker.
		list.getAdapter().getView(1, null, list).findViewById(R.id.layoutbtm).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(StandIn.waitFor(pop::isFinishing));
		// The picker's result is passed back to home by hand, and home then labels the delivery
		// community with "配送至：".
		shadowOf(home).receiveResult(start, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		assertEquals("配送至：翠湖家园", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
	}

	@Test
	public void oldRegistrationTakesTheSmsCodeAndRegisters() throws Exception {
		Application app = StandIn.fresh();
		// With first_value false, InitActivity goes straight to its next screen instead of a
		// first-run flow.
		app.getSharedPreferences("diandian", 0).edit().putBoolean("first_value", false).commit();
		StandIn.nextStarted(Robolectric.buildActivity(InitActivity.class).setup().get());
		RegisterVerifyNumberActivity verify = Robolectric.buildActivity(RegisterVerifyNumberActivity.class).setup().get();
		verify.findViewById(R.id.register_phone_num_send_code).performClick();
		// Sending a code without a phone number gives a toast and no dialog.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		((EditText) verify.findViewById(R.id.register_phone_num_input)).setText("13800138401");
		// The send asks for confirmation first. The code is issued only once the dialog's positive
		// button is pressed, inside the try.
		verify.findViewById(R.id.register_phone_num_send_code).performClick();
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		// ShopServer prints the code to standard output. Output is captured and the pattern is
		// reset on each poll of the growing buffer until it matches.
		Matcher code = Pattern.compile("check code for 13800138401: (\\d+)").matcher("");
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			StandIn.waitFor(() -> code.reset(console.toString()).find());
		} finally {
			// Standard output is restored in finally, even if the wait throws.
			System.setOut(out);
		}
		// group(1) throws IllegalStateException if the wait ended without a match.
		verify.codeInput.setText(code.group(1));
		verify.findViewById(R.id.register_phone_code_next).performClick();

		RegisterNameActivity name = Robolectric.buildActivity(RegisterNameActivity.class,
				shadowOf(verify).getNextStartedActivity()).setup().get();
		((EditText) name.findViewById(R.id.register_name)).setText("小李");
		((EditText) name.findViewById(R.id.register_password)).setText("123456");
		name.findViewById(R.id.submit_btn).performClick();
		// The success toast arrives only after the asynchronous register reply.
		assertTrue(StandIn.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast())));
	}
}
