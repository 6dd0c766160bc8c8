/*
 * Robolectric tests drive the me tab and the screens behind it (login, addresses, favourites, scan
 * history, orders, account, about, server settings, feedback and recording) through real clicks.
 * They then check started intents, toasts, shared preferences and the server's state. Each test
 * starts from the Application that StandIn.fresh returns. The static helpers call the server at
 * ServerConfig.baseUrl directly to create addresses, bills and favourites before a screen loads
 * them. Loads that finish later are awaited with StandIn.waitFor or StandIn.idle. Tests that
 * change static fields such as AppConfig.DEBUG or ServerConfig.baseUrl set them back afterwards.
 */
package com.melvelix.communitybusiness.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MainMyActivity;
import com.melvelix.communitybusiness.MainProductCategoryActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.StandIn;
import com.melvelix.communitybusiness.category.GoodsDetailsActivity;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.response.LoggingHttpClient;
import com.melvelix.communitybusiness.service.KuaiyiLocationService;
import com.melvelix.communitybusiness.shopping.AddressSelect2Activity;
import com.melvelix.communitybusiness.shopping.ConfirmOrderActivity;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import shopserver.ShopServer;

/** The me tab and the screens behind it, their rules and error paths. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
	/**
	 * Reassigned from StandIn.fresh before every test; tests read and write its "user_info"
	 * preferences directly to switch between guest and logged-in states.
	 */
	Application app;

	@Before
	public void pointAtStandIn() throws Exception {
		app = StandIn.fresh();
	}

	/** Calls the stand-in with the app's common parameters, to put in place what a screen lists. */
	static JSONObject call(String path) throws Exception {
		// Every "?" in path is replaced by the common parameters followed by "&", so a path must
		// hold exactly one. For example "bill/cb?totalPrice=350" becomes "bill/cb", the common
		// parameters, then "&totalPrice=350".
		String params = AppConfig.getCommonParams(RuntimeEnvironment.getApplication()) + "&";
		// The reply body is parsed as one JSON object, so a reply that is not JSON throws and
		// fails the test.
		return new JSONObject(LoggingHttpClient.httpGetLogged(ServerConfig.baseUrl + "/cgi-bin/" + path.replace("?", params)));
	}

	/** Calls one of the older product calls of the stand-in, with the device and token they carry. */
	static JSONObject old(String path) throws Exception {
		String[] auth = AppConfig.getDeviceAuth(RuntimeEnvironment.getApplication());
		// Unlike call, the "?" becomes ".json?device_id=…&token=…&" with auth[0] and auth[1]. So
		// "query_product_favorite?" requests "product/query_product_favorite.json" with those two
		// fields and a trailing "&".
		String params = ".json?device_id=" + auth[0] + "&token=" + auth[1] + "&";
		return new JSONObject(LoggingHttpClient.httpGetLogged(ServerConfig.baseUrl + "/cgi-bin/product/" + path.replace("?", params)));
	}

	/** Saves an address for the logged-in customer; returns its id. */
	static int address(String name, String extra) throws Exception {
		// The address text is the name, then "室", then extra. So extra can start further query
		// fields such as "&is_default=1" after the address. Values are not URL-encoded here. The
		// returned id is data.ucddid from the reply.
		return call("address/s_u_delivery_address_v2?contacts=" + name + "&contact_number=13900000001&community=3&address="
				+ name + "室" + extra).getJSONObject("data").getInt("ucddid");
	}

	/** Places bills of one tomato each, paid on delivery; returns the last bill number. */
	static String placeBills(int count) throws Exception {
		// Every bill placed in the loop is sent to this one address.
		int ucddid = address("李雷", "");
		// Stays "" when count is zero, so placeBills(0) still saves an address but returns an
		// empty bill number.
		String bill = "";
		for (int i = 0; i < count; i++) {
			// One item of product 1001 at 350 with a matching totalPrice. The product list is
			// URL-encoded because its JSON holds quotes, braces and commas, while the other values
			// are plain digits.
			bill = call("bill/cb?totalPrice=350&products=" + URLEncoder.encode("[{\"pvsid\":1001,\"number\":1,\"price\":350}]", "UTF-8"))
					.getJSONObject("data").getString("bill_id");
			// The submit reply is not checked. Each pass overwrites bill, so only the last bill's
			// number is returned.
			call("bill/submit_bill_v2?pay_type=1&total_price=350&billId=" + bill + "&ucddid=" + ucddid);
		}
		return bill;
	}

	static View row(ListView list, int position) {
		// Builds a fresh row from the adapter with no recycled view, so rows can be inspected and
		// clicked without the list being laid out.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		// Throws ClassCastException if the id is not a TextView and NullPointerException if no
		// view has that id.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		// Searches the whole window from the decor view, not only the content layout.
		return text(screen.getWindow().getDecorView(), id);
	}

	static String started(Activity activity) {
		// Pops the next started intent, so two calls read two different starts; it throws
		// NullPointerException when nothing was started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Confirms the dialog and lets its listener run. */
	static void confirm() throws Exception {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Asserts after confirm see only what StandIn.idle has run; callers still use
		// StandIn.waitFor for server replies that land later.
		StandIn.idle();
	}

	/** A GSM SMS-DELIVER PDU (7-bit text) from 10690000, as the radio hands it to SMS_RECEIVED receivers. */
	static byte[] smsPdu(String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// The header bytes are written first, ending with body.length() as the text length, so the
		// body must stay under 256 characters.
		for (int b : new int[] {0, 4, 8, 0x81, 0x01, 0x96, 0, 0, 0, 0, 0x42, 0x50, 0x10, 0x21, 0x43, 0, 0, body.length()}) {
			pdu.write(b);
		}
		// bits counts the bits held in septets that have not yet been written out.
		int bits = 0;
		int septets = 0;
		for (char c : body.toCharArray()) {
			// Each char is added as seven bits above those still waiting. Chars must be below 128,
			// or their extra bits overlap the next char's.
			septets |= c << bits;
			// Whole bytes are written from the low end once eight bits wait. For "Co", 'C' (0x43)
			// waits as 7 bits; 'o' (0x6F) adds 0x6F<<7, giving 0x37C3 and 14 bits, so 0xC3 is
			// written and 0x37 with 6 bits is left.
			for (bits += 7; bits >= 8; bits -= 8, septets >>>= 8) {
				pdu.write(septets & 0xff);
			}
		}
		// The final partial byte is written with zero high bits; for "Co" that is 0x37, so the
		// packed text is C3 37.
		if (bits > 0) {
			pdu.write(septets);
		}
		return pdu.toByteArray();
	}

	@Test
	public void meTabRowsNeedLoginAndTestBuildsShowIpConfig() throws Exception {
		// rows and screens are parallel: once logged in, the row at index i must open the screen
		// at index i.
		int[] rows = {R.id.my_order_layout, R.id.my_invite_code_layout, R.id.my_address_layout, R.id.conversation_layout,
				R.id.nick_name_layout};
		Class<?>[] screens = {MyOrderListActivity.class, MyInviteCodeActivity.class, ManageAddressActivity.class,
				ConversationActivity.class, ModifyNickNameActivity.class};
		// No login flag is set yet, so this screen reads guest state at setup.
		MainMyActivity guest = Robolectric.buildActivity(MainMyActivity.class).setup().get();
		// For a guest, every protected row must open LoginActivity instead of its own screen.
		for (int row : rows) {
			guest.findViewById(row).performClick();
			assertEquals(LoginActivity.class.getName(), started(guest));
		}
		// About stays open to guests, and the device IP row is hidden while AppConfig.DEBUG is
		// false.
		guest.findViewById(R.id.my_about_layout).performClick();
		assertEquals(AboutActivity.class.getName(), started(guest));
		assertEquals(View.GONE, guest.findViewById(R.id.device_ip_layout).getVisibility());

		// commit writes at once. A new MainMyActivity is built after it because the first one read
		// the guest state during setup.
		app.getSharedPreferences("user_info", 0).edit().putBoolean("is_login", true).putString("user_nick_name", "小王").commit();
		// DEBUG is static; the finally block resets it so other tests see the IP row hidden even
		// if an assert fails here.
		AppConfig.DEBUG = true;
		try {
			MainMyActivity me = Robolectric.buildActivity(MainMyActivity.class).setup().get();
			assertEquals("小王", text(me, R.id.user_name_text));
			for (int i = 0; i < rows.length; i++) {
				me.findViewById(rows[i]).performClick();
				assertEquals(screens[i].getName(), started(me));
			}
			me.findViewById(R.id.device_ip_layout).performClick();
			assertEquals(IPConfigActivity.class.getName(), started(me));
		} finally {
			AppConfig.DEBUG = false;
		}
	}

	@Test
	public void avatarFromGalleryOrCameraIsCroppedAndKept() throws Exception {
		// External storage reports mounted before the screen is built; the avatar steps below run
		// in that state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.getSharedPreferences("user_info", 0).edit().putBoolean("is_login", true).commit();
		MainMyActivity me = Robolectric.buildActivity(MainMyActivity.class).setup().get();
		me.findViewById(R.id.avatar_icon_view).performClick();
		// The same choice dialog is used for both picks: item 0 asks for a gallery image, item 1
		// for the camera.
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(choice).clickOnItem(0);
		Intent gallery = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Answering the gallery request with a content Uri must start a crop request for that same
		// Uri.
		shadowOf(me).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals("content://media/external/images/1", crop.getDataString());
		// The crop returns a 320x320 bitmap in "data". It must be written to faceImage.jpg and
		// shown by a newly built screen, which proves the image was kept, not only set on this
		// one.
		shadowOf(me).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		File face = new File(AppConfig.FACE_IMAGE_DIR, "faceImage.jpg");
		assertTrue(face.length() > 0);
		ImageView kept = (ImageView) Robolectric.buildActivity(MainMyActivity.class).setup().get().findViewById(R.id.avatar_icon_view);
		assertEquals(320, ((BitmapDrawable) kept.getDrawable()).getBitmap().getWidth());

		shadowOf(choice).clickOnItem(1);
		Intent camera = shadowOf(me).getNextStartedActivityForResult().intent;
		// The camera intent must aim its "output" extra at faceImage.jpg. After RESULT_OK with no
		// data, the crop must read that same file.
		assertEquals(Uri.fromFile(face), camera.getParcelableExtra("output"));
		shadowOf(me).receiveResult(camera, Activity.RESULT_OK, null);
		crop = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(face), crop.getData());

		File head = new File(AppConfig.FACE_IMAGE_DIR);
		// Replacing the directory with a plain file makes the next save of faceImage.jpg fail. The
		// && chain asserts that each delete and the create worked.
		assertTrue(face.delete() && head.delete() && head.createNewFile());
		// Even when the save fails, the cropped 160x160 bitmap must still appear on the current
		// screen.
		shadowOf(me).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
		// The blocking file is removed so the directory path is free again.
		head.delete();
		assertEquals(160, ((BitmapDrawable) ((ImageView) me.findViewById(R.id.avatar_icon_view)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void loginCountsDownFillsTheSmsCodeAndReportsTheDefaultAddressHome() throws Exception {
		String phone = "13700000027";
		StandIn.login(phone);
		// The saved address belongs to this customer; after login the home tab must show its
		// community.
		address("韩梅梅", "");
		// Cleared after StandIn.login, so the screens below start logged out while the account and
		// address stay on the server.
		app.getSharedPreferences("user_info", 0).edit().putBoolean("is_login", false).commit();
		// Binding KuaiyiLocationService hands back the binder of a real service instance, so the
		// home tab's bind succeeds.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KuaiyiLocationService.class),
				Robolectric.setupService(KuaiyiLocationService.class).onBind(null));
		MainProductCategoryActivity home = Robolectric.buildActivity(MainProductCategoryActivity.class).setup().get();
		// Logged out, the home tab shows no community. The same home instance is checked again
		// after login.
		StandIn.waitFor(() -> text(home, R.id.tv_address).equals("配送至：请选择小区"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(phone, login.phoneInput.getText().toString());
		login.findViewById(R.id.login_send_code_btn_text).performClick();
		// One second after the tap the button counts down and cannot be clicked. Thirty seconds
		// later its text and clickability are back, so the countdown ends within thirty-one
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(login.sendCodeButton.getText().toString().endsWith("s 后重新获取"));
		assertFalse(login.sendCodeButton.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("获取验证码", login.sendCodeButton.getText().toString());
		assertTrue(login.sendCodeButton.isClickable());

		// This button opens a dialog; its cancel button must close it. The code
		// StandIn.printedCode returns for the phone is then expected in the SMS below.
		login.findViewById(R.id.login_get_code_btn_text).performClick();
		Dialog voice = ShadowDialog.getLatestDialog();
		String code = StandIn.printedCode(phone, () -> voice.findViewById(R.id.login_cancel_code_way_btn).performClick());
		assertFalse(voice.isShowing());
		// One PDU built by smsPdu goes in the "pdus" extra. The screen must take the code out of
		// "Code " plus the code and put it into passwordInput.
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {smsPdu("Code " + code)}));
		StandIn.idle();
		assertEquals(code, login.passwordInput.getText().toString());
		// Login must finish the screen, set is_login, and store a nickname of "用户" plus the
		// phone's last four digits. It must also make the home tab show the default address's
		// community.
		login.findViewById(R.id.login_button).performClick();
		assertTrue(StandIn.waitFor(() -> text(home, R.id.tv_address).equals("配送至：样板小区")));
		assertTrue(login.isFinishing());
		assertTrue(app.getSharedPreferences("user_info", 0).getBoolean("is_login", false));
		assertEquals("用户0027", app.getSharedPreferences("user_info", 0).getString("user_nick_name", ""));
	}

	@Test
	public void loginRefusesABadNumberNoCodeAndAWrongCode() throws Exception {
		String phone = "13700000026";
		LoginActivity login = StandIn.login(phone);
		app.getSharedPreferences("user_info", 0).edit().putBoolean("is_login", false).commit();
		// Ten digits, one short of the number, must be refused by a toast before the code is even
		// checked.
		login.phoneInput.setText("1370000002");
		login.passwordInput.setText("");
		login.findViewById(R.id.login_button).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		login.phoneInput.setText(phone);
		login.findViewById(R.id.login_button).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		String code = StandIn.printedCode(phone, () -> login.findViewById(R.id.login_send_code_btn_text).performClick());
		// Picks whichever of "0000" and "1111" differs from the code sent, so the entry is always
		// wrong.
		login.passwordInput.setText(code.equals("0000") ? "1111" : "0000");
		login.findViewById(R.id.login_button).performClick();
		assertTrue(StandIn.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误")));
		// Appending /down sends the request to a failing path; the progress dialog must still
		// close. The base URL is restored before the last check.
		ServerConfig.baseUrl += "/down";
		login.findViewById(R.id.login_button).performClick();
		assertTrue(StandIn.waitFor(() -> !login.progressDialog.isShowing()));
		ServerConfig.baseUrl = ServerConfig.baseUrl.replace("/down", "");
		// None of the refused or failed attempts may set is_login.
		assertFalse(app.getSharedPreferences("user_info", 0).getBoolean("is_login", false));
	}

	@Test
	public void addressesShowDefaultFirstEditDeleteAddAndPickForTheOrder() throws Exception {
		StandIn.login("13700000028");
		// Leaves this customer with one address and none marked default.
		address("李雷", "&is_default=0");
		// none marked default, and no home tab to report to
		ManageAddressActivity none = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
		assertTrue(StandIn.waitFor(() -> none.addresses.size() == 1));
		// Added later but marked default, this address must be listed first with the "[默认]"
		// prefix.
		int chosen = address("韩梅梅", "&is_default=1");
		ManageAddressActivity screen = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
		StandIn.waitFor(() -> screen.addresses.size() == 2);
		assertEquals("[默认]韩梅梅室", text(row(screen.addressList, 0), R.id.product_name));
		// The row's icon opens the editor with that row's address as a serializable
		// DeliveryAddress.
		row(screen.addressList, 0).findViewById(R.id.product_icon).performClick();
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddressSelect2Activity.class.getName(), edit.getComponent().getClassName());
		assertEquals(chosen, ((DeliveryAddress) edit.getSerializableExtra("address_object")).getId());
		// Adding is started for a result, so the new address can return to this screen.
		screen.findViewById(R.id.manage_address_add_address).performClick();
		assertEquals(AddressSelect2Activity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// btn_add turns on delete mode. A row's container then asks for confirmation and deletes,
		// so removing position 1 leaves one address on the server.
		screen.findViewById(R.id.btn_add).performClick();
		row(screen.addressList, 1).findViewById(R.id.item_container).performClick();
		confirm();
		assertTrue(StandIn.waitFor(() -> call("address/g_delivery_address_v2?").getJSONObject("data").getJSONArray("address").length() == 1));
		// Deleting the last address is refused with a toast, and the local list keeps its one
		// entry.
		row(screen.addressList, 0).findViewById(R.id.item_container).performClick();
		confirm();
		assertEquals("您需要保留至少一个收货地址", ShadowToast.getTextOfLatestToast());
		assertEquals(1, screen.addresses.size());

		// With select_address set, tapping a row must pass that address to ConfirmOrderActivity
		// and close this screen.
		ManageAddressActivity pick = Robolectric.buildActivity(ManageAddressActivity.class, new Intent().putExtra("select_address", true)).setup().get();
		StandIn.waitFor(() -> pick.addresses.size() == 1);
		pick.addressList.performItemClick(row(pick.addressList, 0), 0, 0);
		Intent order = shadowOf(pick).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(chosen, ((DeliveryAddress) order.getSerializableExtra("address_object")).getId());
		assertTrue(pick.isFinishing());
	}

	@Test
	public void favouritesOpenDetailsAndDeleteAfterConfirm() throws Exception {
		StandIn.login("13700000029");
		// Two products are marked favourite through the older product calls before the screen
		// loads.
		old("submit_product_favorite?product_id=1001");
		old("submit_product_favorite?product_id=1002");
		ManageFavoriteActivity screen = Robolectric.buildActivity(ManageFavoriteActivity.class).setup().get();
		StandIn.waitFor(() -> screen.favorites.size() == 2);
		View first = row(screen.favoriteList, 0);
		assertEquals("有机西红柿 500g", text(first, R.id.tv_description));
		// A price of 3.50 is shown with the "￥ " prefix and two decimals.
		assertEquals("￥ 3.50", text(first, R.id.tv_price));
		first.findViewById(R.id.fl_detail).performClick();
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1001, details.getIntExtra("product_id", 0));

		// btn_add turns on delete mode. The first favourite, product 1001 as the details intent
		// showed, is removed after confirming: on the server, in the adapter and in dbManager's
		// copy.
		screen.findViewById(R.id.btn_add).performClick();
		row(screen.favoriteList, 0).findViewById(R.id.fl_delete).performClick();
		confirm();
		assertTrue(StandIn.waitFor(() -> old("query_product_favorite?").getInt("count_record") == 1));
		assertEquals(1, screen.favoriteList.getAdapter().getCount());
		assertEquals(1, screen.dbManager.getFavorites().size());

		// refused by the server (another token), the list comes from the phone's own copy
		app.getSharedPreferences("user_info", 0).edit().putString("h5_token", "0").commit();
		// With the token refused, the screen lists the one favourite kept in dbManager after the
		// deletion above.
		ManageFavoriteActivity offline = Robolectric.buildActivity(ManageFavoriteActivity.class).setup().get();
		StandIn.waitFor(() -> offline.favoriteAdapter != null);
		assertEquals("黄瓜 500g", text(row(offline.favoriteList, 0), R.id.tv_description));
	}

	@Test
	public void scanHistoryOpensKnownProductsAndDeletes() throws Exception {
		StandIn.login("13700000030");
		// No scans are created here; the account is expected to have three already.
		ScanHistoryActivity screen = Robolectric.buildActivity(ScanHistoryActivity.class).setup().get();
		StandIn.waitFor(() -> screen.history.size() == 3);
		View first = row(screen.historyList, 0);
		assertEquals("￥ 2.50", text(first, R.id.tv_price));
		first.findViewById(R.id.fl_detail).performClick();
		assertEquals(GoodsDetailsActivity.class.getName(), started(screen));
		// The third row is a barcode with no known product: its description ends with the barcode,
		// and tapping details starts nothing.
		View unknown = row(screen.historyList, 2);
		assertTrue(text(unknown, R.id.tv_description).endsWith("6911111111112"));
		unknown.findViewById(R.id.fl_detail).performClick();
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		// button1 turns on delete mode. The delete takes the row out of the adapter at once, while
		// the server's count is awaited separately.
		screen.findViewById(R.id.button1).performClick();
		row(screen.historyList, 0).findViewById(R.id.fl_delete).performClick();
		assertEquals(2, screen.historyList.getAdapter().getCount());
		assertTrue(StandIn.waitFor(() -> old("query_scan_barcode?").getInt("count_record") == 2));
	}

	@Test
	public void scanHistoryReplyWithoutDataEndsTheTaskQuietly() throws Exception {
		// Overrides this path's reply with success, count_record 0 and no data field. Building the
		// screen must leave StandIn.uncaught with an empty list.
		ShopServer.replies.put("product/query_scan_barcode", "{\"success\":true,\"emsg\":\"\",\"count_record\":0}");
		assertEquals(0, StandIn.uncaught(() -> Robolectric.buildActivity(ScanHistoryActivity.class).setup()).size());
	}

	@Test
	public void ordersComeFifteenAPageCancelAndOpenDetails() throws Exception {
		StandIn.login("13700000031");
		// Sixteen bills: one more than the fifteen loaded on the first page.
		String newest = placeBills(16);
		// The order screen is built only after AppConfig.orderCache has been set by this setup.
		Robolectric.buildActivity(MainActivity.class).setup();
		StandIn.waitFor(() -> AppConfig.orderCache != null);
		MyOrderListActivity screen = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		OrderListFragment orders = (OrderListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.bill_list);
		assertTrue(StandIn.waitFor(() -> orders.orderList.size() == 15));
		ListView list = orders.getListView();
		// a page the server fails (404) is asked for again at the next scroll
		ServerConfig.baseUrl += "/down";
		// The two calls imitate reaching the end of the list: the last five rows visible, then
		// scrolling stopping.
		orders.onScroll(list, list.getCount() - 5, 5, list.getCount());
		orders.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
		StandIn.waitFor(() -> !orders.loadingDialog.isShowing());
		ServerConfig.baseUrl = ServerConfig.baseUrl.replace("/down", "");
		// The first pass must retry the failed page. The second, with all sixteen loaded, must add
		// nothing, so the count stays 16.
		for (int i = 0; i < 2; i++) {
			orders.onScroll(list, list.getCount() - 5, 5, list.getCount());
			orders.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
			StandIn.waitFor(() -> orders.orderList.size() == 16);
		}
		assertEquals(16, orders.orderList.size());

		View first = row(list, 0);
		// Row 0 is the last bill placed, so newest bills come first.
		assertEquals("订单号:" + newest, text(first, R.id.bill_bill_item_id));
		assertEquals("待确认", text(first, R.id.classify_items_flag_tv));
		// After confirming, the row must show 已取消 and hide the cancel button as INVISIBLE, which
		// keeps its space.
		first.findViewById(R.id.classify_cancel_bill).performClick();
		confirm();
		assertTrue(StandIn.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())));
		first = row(list, 0);
		assertEquals("已取消", text(first, R.id.classify_items_flag_tv));
		assertEquals(View.INVISIBLE, first.findViewById(R.id.classify_cancel_bill).getVisibility());
		first.findViewById(R.id.listing_item_container).performClick();
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(BillDetailsListActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(newest, details.getStringExtra("bill_id"));
	}

	@Test
	public void orderDetailsShowReceiverPaymentAndItems() throws Exception {
		StandIn.login("13700000032");
		String bill = placeBills(1);
		// Details load from bill_id alone; the receiver fields come from the address placeBills
		// saved.
		BillDetailsListActivity screen = Robolectric.buildActivity(BillDetailsListActivity.class,
				new Intent().putExtra("bill_id", bill)).setup().get();
		StandIn.waitFor(() -> screen.listView.getAdapter() != null);
		assertEquals("收货人：李雷", text(screen, R.id.text_bill_status));
		assertEquals("收货人电话：13900000001", text(screen, R.id.text_bill_date));
		assertEquals("地址：李雷室", text(screen, R.id.bill_remark));
		assertEquals("订单号：" + bill, text(screen, R.id.text_bill_number));
		assertEquals("支付方式：货到付款", text(screen, R.id.text_bill_type));
		// The total of 350 shows as 3.5, a division by 100. The single item shows "x 1".
		assertEquals("总价：3.5", text(screen, R.id.text_total_amount));
		assertEquals("x 1", text(row(screen.listView, 0), R.id.count));
	}

	@Test
	public void guestsOrUnknownBillsGetLoginOrAToast() throws Exception {
		StandIn.login("13700000033");
		// A bill id with no order for this customer must end in a toast.
		Robolectric.buildActivity(BillDetailsListActivity.class, new Intent().putExtra("bill_id", "1")).setup();
		assertTrue(StandIn.waitFor(() -> "您还没有购物订单".equals(ShadowToast.getTextOfLatestToast())));
		// Logs out on the server only; the local preferences are not touched here.
		call("auth/logout?");
		Robolectric.buildActivity(MainActivity.class).setup();
		StandIn.waitFor(() -> AppConfig.orderCache != null);
		MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), StandIn.nextStarted(orders).getComponent().getClassName());
	}

	@Test
	public void accountChangesNicknameAndBindsAnInviteCode() throws Exception {
		StandIn.login("13700000034");
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// The account number shown is the phone used to log in.
		assertEquals("13700000034", text(info, R.id.myinfo_acctno));
		info.findViewById(R.id.me_menu_account).performClick();
		assertEquals(ModifyPassWordActivity.class.getName(), started(info));
		info.findViewById(R.id.me_menu_nickname).performClick();
		// The nickname screen is built from the intent MyInfoActivity started, so its extras reach
		// the screen.
		ModifyNickNameActivity nick = Robolectric.buildActivity(ModifyNickNameActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		nick.findViewById(R.id.button1).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		// The space and "&" must survive the request and come back unchanged in preferences.
		nick.nickNameInput.setText("小王 & 朋友");
		nick.findViewById(R.id.button1).performClick();
		assertTrue(StandIn.waitFor(nick::isFinishing));
		assertEquals("小王 & 朋友", app.getSharedPreferences("user_info", 0).getString("user_nick_name", ""));

		MyInviteCodeActivity invite = Robolectric.buildActivity(MyInviteCodeActivity.class).setup().get();
		((EditText) invite.findViewById(R.id.code_input)).setText("WANG01");
		invite.findViewById(R.id.mbtn3).performClick();
		assertTrue(StandIn.waitFor(invite::isFinishing));
		assertEquals("邀请码绑定成功", ShadowToast.getTextOfLatestToast());
		// Binding the same code again is refused with a toast and the screen stays open.
		MyInviteCodeActivity twice = Robolectric.buildActivity(MyInviteCodeActivity.class).setup().get();
		((EditText) twice.findViewById(R.id.code_input)).setText("WANG01");
		twice.findViewById(R.id.mbtn3).performClick();
		assertTrue(StandIn.waitFor(() -> "您已绑定过邀请码".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(twice.isFinishing());
	}

	@Test
	public void passwordIsSentHashedAndChecked() throws Exception {
		// The loop below starts from "123456", so that must be this account's current password.
		StandIn.login("13800138000");
		ModifyPassWordActivity screen = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
		EditText old = (EditText) screen.findViewById(R.id.old_password_input);
		EditText entered = (EditText) screen.findViewById(R.id.new_password_input);
		EditText again = (EditText) screen.findViewById(R.id.confirm_password_input);
		// Checks run in order: empty fields, then mismatched new passwords, then the server's
		// check of the old one.
		screen.findViewById(R.id.button1).performClick();
		assertEquals("请把密码填写完整", ShadowToast.getTextOfLatestToast());
		old.setText("wrong");
		entered.setText("abc123");
		again.setText("abc124");
		screen.findViewById(R.id.button1).performClick();
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		again.setText("abc123");
		screen.findViewById(R.id.button1).performClick();
		assertTrue(StandIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));

		// the new password as stored is checked as the old one of the next change
		String[] from = {"123456", "abc123"};
		String[] to = {"abc123", "123456"};
		// The second pass changes the password back, so the account ends with the one it started
		// with.
		for (int i = 0; i < 2; i++) {
			ModifyPassWordActivity change = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
			((EditText) change.findViewById(R.id.old_password_input)).setText(from[i]);
			((EditText) change.findViewById(R.id.new_password_input)).setText(to[i]);
			((EditText) change.findViewById(R.id.confirm_password_input)).setText(to[i]);
			change.findViewById(R.id.button1).performClick();
			assertTrue(StandIn.waitFor(change::isFinishing));
			assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aboutShowsVersionCallsSharesAndOpensIpConfig() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("v1.0", text(about, R.id.version));
		about.findViewById(R.id.phone_contact).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		// Without the needed app installed, sharing ends in a toast.
		about.findViewById(R.id.share_button).performClick();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.ip_config).performClick();
		assertEquals(IPConfigActivity.class.getName(), started(about));
	}

	@Test
	public void ipConfigSavesTheServerAndDeletesTheDeviceFile() throws Exception {
		IPConfigActivity screen = Robolectric.buildActivity(IPConfigActivity.class).setup().get();
		EditText port = (EditText) screen.findViewById(R.id.port_input);
		// The IP field starts with the loopback address, and an empty port keeps the screen open.
		assertEquals("127.0.0.1", text(screen, R.id.ip_input));
		port.setText("");
		screen.findViewById(R.id.save_button).performClick();
		assertFalse(screen.isFinishing());
		port.setText("8088");
		screen.findViewById(R.id.save_button).performClick();
		assertTrue(screen.isFinishing());
		// A valid port is stored under "port" in the "ip_config" preferences.
		assertEquals("8088", app.getSharedPreferences("ip_config", 0).getString("port", ""));

		// The dev file in AppConfig.cacheDir is created, with its parent directories made first,
		// so delete_button has something to remove.
		File dev = new File(AppConfig.cacheDir, "dev");
		dev.getParentFile().mkdirs();
		dev.createNewFile();
		IPConfigActivity again = Robolectric.buildActivity(IPConfigActivity.class).setup().get();
		again.findViewById(R.id.delete_button).performClick();
		assertFalse(dev.exists());
		assertTrue(again.isFinishing());
	}

	@Test
	public void feedbackKeepsRepliesAndContact() throws Exception {
		ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		// rows is the count before sending, so a freshly built screen must show the new message at
		// index rows, which proves it was stored.
		int rows = chat.listView.getAdapter().getCount();
		chat.inputField.setText("送货太慢");
		chat.findViewById(R.id.fb_send_button).performClick();
		StandIn.idle();
		assertEquals("", chat.inputField.getText().toString());
		ConversationActivity again = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		assertEquals(rows + 1, again.listView.getAdapter().getCount());
		assertEquals("送货太慢", text(again.listView.getAdapter().getView(rows, null, again.listView), R.id.conversation_dev_content));

		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
		contact.contactInput.setText("QQ 12345");
		contact.findViewById(R.id.submit_button).performClick();
		assertEquals("联系方式已保存", ShadowToast.getTextOfLatestToast());
		assertTrue(contact.isFinishing());
		// A reopened screen must show the saved contact and make the last_update view visible.
		ContactActivity reopened = Robolectric.buildActivity(ContactActivity.class).setup().get();
		assertEquals("QQ 12345", reopened.contactInput.getText().toString());
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.last_update).getVisibility());
	}

	@Test
	public void contactLicenceAndVoiceRecordPages() throws Exception {
		ContactAppActivity contact = Robolectric.buildActivity(ContactAppActivity.class).setup().get();
		contact.findViewById(R.id.contact_boss_text).performClick();
		assertEquals("tel:4000000000", shadowOf(contact).getNextStartedActivity().getDataString());
		UserRegisterDealActivity licence = Robolectric.buildActivity(UserRegisterDealActivity.class).setup().get();
		// The licence WebView must load a URL ending in register_license.html.
		assertTrue(shadowOf((WebView) licence.findViewById(R.id.userdeal_web2)).getLastLoadedUrl().endsWith("register_license.html"));

		RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
		View hold = record.findViewById(R.id.btn_voice);
		// A press and a release 100 ms apart must make one recording, listed as one row.
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
		ListView list = (ListView) record.findViewById(R.id.voidList);
		assertEquals(1, list.getAdapter().getCount());
		String clip = record.recordPaths.get(0);
		// ShadowMediaPlayer needs media info for the clip's path before it can play: here 1000 ms
		// long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
		list.performItemClick(row(list, 0), 0, 0);
		assertTrue(record.player.isPlaying());
	}
}
