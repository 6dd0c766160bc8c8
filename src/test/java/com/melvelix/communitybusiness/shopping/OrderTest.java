/*
 * Runs the order path from cart to placed order against ShopServer. cart logs in a new customer,
 * optionally saves an address through AddressTest.add, and opens the cart. confirm checks it out
 * into ConfirmOrderActivity, and submit picks a pay mode and sends the order. Server state is
 * shared across calls: each confirm is a new checkout of the same cart, and stock taken by one
 * order is gone for the next. Static settings (AppConfig.shop, AppConfig.shopId,
 * ServerConfig.baseUrl) are set in place, so a test must reset any it changes. The last tests
 * cover the note screen, the placed-order screen and AppUtils.isTimeInRange without a cart.
 */
package com.melvelix.communitybusiness.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.communitybusiness.CartOrderTest;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MainShoppingActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.StandIn;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.MessageTemplate;
import com.melvelix.communitybusiness.model.BillInfo;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.Shop;
import com.melvelix.communitybusiness.my.LoginActivity;
import com.melvelix.communitybusiness.my.ManageAddressActivity;
import com.melvelix.communitybusiness.my.MyOrderListActivity;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Confirm order, order note, order placed, pay modes, business hours, item errors. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * Set by cart() and read by confirm(). It must be filled before confirm is called.
	 */
	MainShoppingActivity cart;

	/** Logs in as a new customer with an address in the community (0: none) and opens the cart holding the product. */
	void cart(String phone, int cid, int pvsid, int fen, int units) throws Exception {
		StandIn.login(phone);
		Robolectric.buildActivity(MainActivity.class).setup();
		// AppConfig.shop is static. Clearing it drops business hours that an earlier test set,
		// such as the always-closed config in the first test.
		AppConfig.shop = null;
		if (cid != 0) {
			// With cid 0 no address is saved, which lets the confirm screen open the add-address
			// screen itself.
			AddressTest.add(new Intent(), cid, "小区");
		}
		CartOrderTest.put(pvsid, fen, 100, units);
		cart = Robolectric.buildActivity(MainShoppingActivity.class).setup().get();
	}

	/** Checks the cart out (/bill/cb) and opens the confirm screen with its default address loaded. */
	ConfirmOrderActivity confirm() throws Exception {
		cart.findViewById(R.id.buy_now).performClick();
		Intent start = StandIn.nextStarted(cart, ConfirmOrderActivity.class);
		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, start).setup().get();
		// deliveryId turns non-zero once the default address reply is in. Submitting before then
		// would go out without an address.
		StandIn.waitFor(() -> confirm.deliveryId != 0);
		return confirm;
	}

	/** Picks the pay mode row (0 Alipay, 1 WeChat, 2 cash on delivery) and submits within business hours. */
	static void submit(ConfirmOrderActivity confirm, int mode) throws Exception {
		// The sleep spaces this submit from the one before, since the confirm screen drops a
		// repeat within 1.5 s.
		Thread.sleep(1500); // a second submit within 1.5 s is dropped
		ListView modes = confirm.payModeListView;
		modes.performItemClick(modes.getAdapter().getView(mode, null, modes), mode, mode);
		// Forcing inBusinessHours skips the closed-shop dialog that the first test exercises.
		confirm.inBusinessHours = true;
		confirm.findViewById(R.id.confirm_order).performClick();
	}

	@Test
	public void firstAddressNoteAndCashOnDeliveryOutsideBusinessHoursPlaceTheOrder() throws Exception {
		// 2 units at 250 each give 500, shown as ￥ 5.0 below.
		cart("13800138301", 0, 3001, 250, 2);
		Map<String, String> config = new HashMap<>();
		config.put("begin_time", "08:00");
		// Opening counts from after begin_time up to and including end_time. With both at 08:00,
		// no moment is inside that range, so the shop always reads as closed.
		config.put("end_time", "08:00");
		config.put("open_tips", "30分钟送达");
		config.put("close_tips", "已打烊</br>明天送达");
		config.put("close_confirm_tips", "已打烊</br>继续吗?");
		AppConfig.shop = new Shop();
		AppConfig.shop.setConfigs(config);
		cart.findViewById(R.id.buy_now).performClick();
		Intent start = StandIn.nextStarted(cart, ConfirmOrderActivity.class);
		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, start).setup().get();
		// With no address saved, the confirm screen starts the add screen at once.
		Intent none = StandIn.nextStarted(confirm, AddressSelect2Activity.class);
		AddressSelect2Activity added = AddressTest.add(none, 3, "样板小区");
		shadowOf(confirm).receiveResult(none, Activity.RESULT_OK, shadowOf(added).getResultIntent());
		assertEquals("张三", confirm.contactNameView.getText().toString());
		assertEquals("合计:  ￥ 5.0", confirm.totalPriceView.getText().toString());
		confirm.findViewById(R.id.leave_message).performClick();
		Intent note = shadowOf(confirm).getNextStartedActivity();
		// The note screen answers with result code 1, as its own test asserts.
		shadowOf(confirm).receiveResult(note, 1, new Intent().putExtra("leave_message", "请带零钱"));
		assertEquals("请带零钱", ((TextView) confirm.findViewById(R.id.leave_message)).getText().toString());

		ListView modes = confirm.payModeListView;
		modes.performItemClick(modes.getAdapter().getView(2, null, modes), 2, 2);
		// Choosing cash on delivery (row 2) relabels the button with confirm_order1.
		assertEquals(confirm.getString(R.string.confirm_order1), ((TextView) confirm.findViewById(R.id.confirm_order)).getText());
		Thread.sleep(1500); // a submit within 1.5 s of an earlier test's is dropped
		confirm.findViewById(R.id.confirm_order).performClick();
		Dialog closed = ShadowDialog.getLatestDialog();
		// The dialog turns "</br>" in the configured tips into a line break.
		assertEquals("已打烊\n继续吗?", ((TextView) closed.findViewById(R.id.msg)).getText().toString());
		closed.findViewById(R.id.positive_btn).performClick();
		Intent placed = StandIn.nextStarted(confirm, OrderSuccessActivity.class);
		assertEquals("张三", placed.getStringExtra("name"));
		// Both the closing tips and the business_hours flag go to OrderSuccessActivity.
		assertEquals("已打烊\n明天送达", placed.getStringExtra("close_tips"));
		assertFalse(placed.getBooleanExtra("business_hours", true));
		// Placing the order empties the local cart table.
		assertEquals(0, new DbManager(confirm).queryShoppingCart().size());
	}

	@Test
	public void payModeDecidesThePaymentWhichStaysUnpaid() throws Exception {
		cart("13800138302", 3, 3001, 250, 1);
		ConfirmOrderActivity alipay = confirm();
		// Two confirm screens come from two checkouts of the same cart, so each submits its own
		// bill.
		ConfirmOrderActivity wechat = confirm();
		ListView modes = alipay.payModeListView;
		assertTrue(((CheckBox) modes.getAdapter().getView(0, null, modes).findViewById(R.id.defaultRadio)).isChecked());
		submit(alipay, 0);
		// Alipay cannot complete under the test runner. The screen toasts "支付失败" and stays open on
		// the unpaid bill.
		assertTrue(StandIn.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(alipay.isFinishing());
		// The same screen resubmits with cash on delivery and then finishes.
		submit(alipay, 2); // the unpaid bill again, now paid on delivery
		assertTrue(StandIn.waitFor(alipay::isFinishing));
		submit(wechat, 1);
		// Row 1 (WeChat) sets payType 2, so the row index and payType are not the same number.
		assertEquals(2, wechat.payType);
		assertTrue(StandIn.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(wechat.isFinishing());

		ProductDetail bag = new ProductDetail();
		BillInfo bill = new BillInfo();
		bill.setPayModes(new ArrayList<>());
		ArrayList<ProductDetail> free = new ArrayList<>();
		free.add(bag);
		// A bill with an empty pay mode list stands for a free order.
		Intent start = new Intent().putExtra("selected_products", free).putExtra("billinfo", bill);
		ConfirmOrderActivity gift = Robolectric.buildActivity(ConfirmOrderActivity.class, start).setup().get();
		// With no pay modes the screen fixes payType at 1 and locks the mode list.
		assertEquals(1, gift.payType);
		assertFalse(gift.payModeListView.isClickable());
	}

	@Test
	public void cashOrderWithoutSignDataIsPlaced() throws Exception {
		cart("13800138305", 3, 3001, 250, 1);
		ConfirmOrderActivity confirm = confirm();
		// The canned reply reports success without any sign data, and a cash order still finishes.
		ShopServer.replies.put("bill/submit_bill_v2", "{\"success\":true,\"emsg\":\"订单提交成功\"}");
		submit(confirm, 2);
		assertTrue(StandIn.waitFor(confirm::isFinishing));
	}

	@Test
	public void itemsThatRanOutBeforeSubmitShowAPopUp() throws Exception {
		// At most 7 of the 12 go to the first order, so the second asks for 7 of the 5 left.
		cart("13800138303", 3, 4001, 3990, 7); // the server has 12
		ConfirmOrderActivity first = confirm();
		ConfirmOrderActivity second = confirm();
		submit(first, 2);
		assertTrue(StandIn.waitFor(first::isFinishing));
		String server = ServerConfig.baseUrl;
		// Appending /down points the request at an error page. The loading dialog closes, and the
		// order screen stays open for a retry.
		ServerConfig.baseUrl = server + "/down"; // an error page in place of the reply: the order stays
		submit(second, 2);
		assertTrue(StandIn.waitFor(() -> !second.loadingDialog.isShowing()));
		assertFalse(second.isFinishing());
		// baseUrl is static, so it is restored before the retry and for later tests.
		ServerConfig.baseUrl = server;
		submit(second, 2);
		// The retry reaches the server, which rejects the quantity and shows the shortage popup.
		assertTrue(StandIn.waitFor(() -> second.popupWindow.isShowing()));
		TextView text = (TextView) second.popupWindow.getContentView().findViewById(R.id.not_enough_textview);
		assertEquals("亲, 部分商品库存不足", text.getText().toString());
		second.popupWindow.getContentView().findViewById(R.id.confirm_btn).performClick();
		// Confirming the popup finishes the screen at once, with no server wait.
		assertTrue(second.isFinishing());
	}

	@Test
	public void addressOfAnotherShopSendsTheBuyerBackToShop() throws Exception {
		cart("13800138304", 7, 3001, 250, 1);
		// Setting shopId after the address is saved in community 7 makes that address belong to
		// another shop than the one being ordered from.
		AppConfig.shopId = 101;
		ConfirmOrderActivity confirm = confirm();
		confirm.findViewById(R.id.add_address).performClick();
		ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class,
				shadowOf(confirm).getNextStartedActivity()).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.manage_address_list);
		assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The address book returns its pick through a new intent to the already open confirm
		// screen, not through a result.
		confirm.onNewIntent(shadowOf(manage).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
		assertEquals("收获小区变更，请您重新选购", ShadowToast.getTextOfLatestToast());
		// Accepting the change shows the toast, clears the cart, opens MainActivity and finishes
		// the confirm screen.
		assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
		assertTrue(confirm.isFinishing());
		assertEquals(0, new DbManager(confirm).queryShoppingCart().size());
	}

	@Test
	public void noteTemplatesToggleIntoANoteOfAtMost50Characters() throws Exception {
		StandIn.fresh();
		Intent start = new Intent().putExtra("message", "请尽快送达");
		LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class, start).setup().get();
		ListView templates = (ListView) leave.findViewById(R.id.template_list);
		// Four templates load. The first starts enabled alongside the incoming message "请尽快送达".
		assertTrue(StandIn.waitFor(() -> templates.getAdapter().getCount() == 4));
		assertTrue(((MessageTemplate) templates.getAdapter().getItem(0)).isEnabled());
		templates.performItemClick(templates.getAdapter().getView(0, null, templates), 0, 0);
		// Clicking a row toggles it: row 0 goes off and row 2 comes on, leaving the edit text as "
		// 放在门卫处".
		templates.performItemClick(templates.getAdapter().getView(2, null, templates), 2, 2);
		assertEquals("  放在门卫处", leave.messageEdit.getText().toString());
		// The counter counts the two leading spaces: 2 + 5 = 7 of 50.
		assertEquals("7/50", leave.countView.getText().toString());
		leave.messageEdit.append("好".repeat(60));
		// Appending 60 characters stops at the 50 limit: 7 + 43 = 50.
		assertEquals(50, leave.messageEdit.getText().length());
		assertEquals("50/50", leave.countView.getText().toString());
		leave.findViewById(R.id.submit_textview).performClick();
		assertEquals(1, shadowOf(leave).getResultCode());
		// The returned note drops the leading spaces, so it holds 5 + 43 characters.
		assertEquals("放在门卫处" + "好".repeat(43), shadowOf(leave).getResultIntent().getStringExtra("leave_message"));
	}

	@Test
	public void loginActionWithoutDataStillOpensLogin() throws Exception {
		StandIn.fresh();
		// A failed reply whose action is of type page, with no further data, still leads to
		// LoginActivity.
		ShopServer.replies.put("bill/g_bill_message_template_v2", "{\"success\":false,\"emsg\":\"请先登录\",\"action\":{\"type\":\"page\"}}");
		LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), StandIn.nextStarted(leave).getComponent().getClassName());
	}

	@Test
	public void orderPlacedShowsTheOrderAndLeadsHomeOrToMyOrders() throws Exception {
		StandIn.fresh();
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent placed = new Intent().putExtra("name", "张三").putExtra("tele", "13800138000")
				.putExtra("address", "样板小区").putExtra("close_tips", "明天送达").putExtra("business_hours", false);
		OrderSuccessActivity done = Robolectric.buildActivity(OrderSuccessActivity.class, placed).setup().get();
		assertEquals("张三", ((TextView) done.findViewById(R.id.name)).getText().toString());
		assertEquals("样板小区", ((TextView) done.findViewById(R.id.address_name)).getText().toString());
		assertEquals("明天送达", ((TextView) done.findViewById(R.id.close_tips)).getText().toString());
		done.findViewById(R.id.top_function_btn).performClick();
		// Sharing the order needs WeChat, and without it the screen only toasts.
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		done.findViewById(R.id.orders_btn).performClick();
		assertEquals(MyOrderListActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		done.findViewById(R.id.home_btn).performClick();
		// The home button opens the main screen on tab 0.
		assertEquals(0, shadowOf(done).getNextStartedActivity().getIntExtra("tab", -1));

		placed.putExtra("business_hours", true);
		done = Robolectric.buildActivity(OrderSuccessActivity.class, placed).setup().get();
		// Within business hours the closing tips are not shown, even though the extra is still
		// set.
		assertEquals("", ((TextView) done.findViewById(R.id.close_tips)).getText().toString());
	}

	/**
	 * Builds today's time at the given hour and minute, with seconds and milliseconds kept from
	 * the current time.
	 */
	static long at(int hour, int minute) {
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		return time.getTimeInMillis();
	}

	@Test
	public void businessHoursRunFromAfterTheStartToTheEnd() {
		// The start minute itself is outside the range, while the end minute is inside: 08:00
		// false, 08:01 true, 22:00 true, 22:01 false.
		assertFalse(AppUtils.isTimeInRange("08:00", "22:00", at(8, 0)));
		assertTrue(AppUtils.isTimeInRange("08:00", "22:00", at(8, 1)));
		assertTrue(AppUtils.isTimeInRange("08:00", "22:00", at(22, 0)));
		assertFalse(AppUtils.isTimeInRange("08:00", "22:00", at(22, 1)));
		// An end of "24:00" still covers 23:59.
		assertTrue(AppUtils.isTimeInRange("10:00", "24:00", at(23, 59)));
		// A start time that is not in HH:mm form yields false rather than an exception.
		assertFalse(AppUtils.isTimeInRange("8点", "22:00", at(12, 0)));
	}
}
