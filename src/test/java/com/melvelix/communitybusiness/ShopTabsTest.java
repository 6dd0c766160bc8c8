/*
 * Drives the home, specials and cart tabs and the older home screens against the StandIn server,
 * building each tab activity directly. home builds the home tab and waits for its category list.
 * settle gives pending replies and image tasks 40 idle rounds. started reads the class a screen
 * asked to open. ask lets a test create an address and a submitted order before the home tab
 * loads. State shared across screens lives in AppConfig statics, the shop_data preferences and the
 * local database read through DbManager.
 */
package com.melvelix.communitybusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.communitybusiness.category.GoodsDetailsActivity;
import com.melvelix.communitybusiness.category.MKeyWordSearchActivity;
import com.melvelix.communitybusiness.category.PopAddressActivity;
import com.melvelix.communitybusiness.category.ProductGridActivity;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.my.BillDetailsListActivity;
import com.melvelix.communitybusiness.my.LoginActivity;
import com.melvelix.communitybusiness.response.LoggingHttpClient;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.zxing.MipcaActivityCapture;

import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Home, specials and cart tabs and the older home screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabsTest {
	/**
	 * The application from StandIn.fresh, used for preferences and DbManager.
	 */
	Application app;

	@Before
	public void pointAtStandIn() throws Exception {
		app = StandIn.fresh();
	}

	/** Lets the server replies and the image tasks come back. */
	static void settle() throws InterruptedException {
		// A fixed budget of rounds, not a wait on a condition, so anything slower is not waited
		// for.
		for (int i = 0; i < 40; i++) {
			StandIn.idle();
		}
	}

	/** Starts the home tab as MainActivity's TabHost would and waits for its category rows. */
	static MainProductCategoryActivity home() throws Exception {
		MainProductCategoryActivity home = Robolectric.buildActivity(MainProductCategoryActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.lv_scroll);
		// The waitFor result is ignored, so callers get the screen even if the rows never arrive
		// and must assert on the list themselves.
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return home;
	}

	static String started(Activity activity) {
		// Consumes the next started intent. When nothing was started, the call fails with a
		// NullPointerException.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeLocatesShopLoadsBannersAndCategoriesAndOpensThem() throws Exception {
		// Cleared so that the waitFor below passes only after this home tab has loaded the shop
		// again.
		AppConfig.shop = null;
		StandIn.locate(app);
		MainProductCategoryActivity home = home();
		// After locating, the home tab shows the community as the delivery address, stores its
		// shop 101 in shop_data and shows 7 banner pages.
		assertEquals("配送至：样板小区", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
		assertEquals("101", app.getSharedPreferences("shop_data", 0).getString("shop_id", ""));
		assertEquals(7, home.bannerPager.getAdapter().getCount());
		assertTrue(StandIn.waitFor(() -> AppConfig.shop != null));
		assertEquals("01084001234", AppConfig.shop.getShopInfo().getTelephone());

		ListView list = (ListView) home.findViewById(R.id.lv_scroll);
		// The list has three rows. The row at index 1 holds the specials entry, in red, and a
		// category entry. item1 opens ProductGridActivity. item2 opens that category's child grid
		// in place, and its first child starts a screen with goods_id 101.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		TextView specials = (TextView) row.findViewById(R.id.itemText1);
		assertEquals("特价专区", specials.getText().toString());
		assertEquals(Color.parseColor("#e53935"), specials.getCurrentTextColor());
		assertEquals("粮油副食", ((TextView) row.findViewById(R.id.itemText3)).getText().toString());
		row.findViewById(R.id.item1).performClick();
		assertEquals(ProductGridActivity.class.getName(), started(home));
		row.findViewById(R.id.item2).performClick();
		GridView children = (GridView) row.findViewById(R.id.subGridView);
		assertEquals(View.VISIBLE, children.getVisibility());
		assertEquals(2, children.getAdapter().getCount());
		children.getAdapter().getView(0, null, children).findViewById(R.id.product_name).performClick();
		Intent child = shadowOf(home).getNextStartedActivity();
		assertEquals(101, child.getIntExtra("goods_id", 0));

		// While logged out, tapping the address goes to LoginActivity. The search and scan buttons
		// open their own screens.
		home.findViewById(R.id.tv_address).performClick();
		assertEquals(LoginActivity.class.getName(), started(home));
		home.findViewById(R.id.btn_edit).performClick();
		assertEquals(MKeyWordSearchActivity.class.getName(), started(home));
		home.findViewById(R.id.btn_scan).performClick();
		assertEquals(MipcaActivityCapture.class.getName(), started(home));
	}

	@Test
	public void homeTakesRepliesThatCarryNoData() throws Exception {
		// a shop with no banners and no shop details set up yet; the customer has no open orders
		app.getSharedPreferences("user_info", 0).edit().putBoolean("is_login", true).commit();
		// Replies without data, and a shop config with empty data, still leave a shop whose
		// telephone is empty and keep the unfinished-order pager hidden.
		ShopServer.replies.put("bill/g_unfinished_bill_v2", "{\"success\":true,\"emsg\":\"\"}");
		ShopServer.replies.put("banner/g_list_v2", "{\"success\":true,\"emsg\":\"\"}");
		ShopServer.replies.put("shop/g_shop_config_v2", "{\"success\":true,\"emsg\":\"\",\"data\":{}}");
		AppConfig.shop = null;
		StandIn.locate(app);
		MainProductCategoryActivity home = home();
		assertTrue(StandIn.waitFor(() -> AppConfig.shop != null));
		// settle lets the remaining replies land before billPager is read.
		settle();
		assertEquals("", AppConfig.shop.getShopInfo().getTelephone());
		assertEquals(View.GONE, home.billPager.getVisibility());
	}

	@Test
	public void relaunchWithStoredShopLoadsCategoriesAndStoredBannersScrollUntilTouched() throws Exception {
		StandIn.locate(app);
		// The first home tab stores the banners and the shop. Clearing instance and setting shopId
		// to 101 then makes the next build act as a relaunch.
		home();
		MainProductCategoryActivity.instance = null;
		AppConfig.shopId = 101;
		MainProductCategoryActivity home = Robolectric.buildActivity(MainProductCategoryActivity.class).setup().get();
		ViewPager banners = home.bannerPager;
		// Seven banner pages are present before the category rows arrive, so they come from
		// storage, and the count is still 7 once the server answers. The database itself holds 5
		// banners.
		assertEquals(7, banners.getAdapter().getCount());
		ListView list = (ListView) home.findViewById(R.id.lv_scroll);
		assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() > 1));
		assertEquals(7, banners.getAdapter().getCount());

		// Auto-scroll moves one page every 5 seconds. A touch held down stops it, so 10 seconds
		// pass with no change. After release, 5 more seconds move it one more page.
		int page = banners.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(page + 1, banners.getCurrentItem());
		banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(page + 1, banners.getCurrentItem());
		banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(page + 2, banners.getCurrentItem());
		assertEquals(5, new DbManager(app).queryBanners().size());
	}

	/** Asks the stand-in as the app's ordering screens would. */
	String ask(String path, String params) throws Exception {
		// Builds the cgi-bin URL with AppConfig's common parameters. It returns ucddid from the
		// data object for address paths and bill_id otherwise. A reply without a data object
		// throws JSONException.
		String reply = LoggingHttpClient.httpGetLogged(ServerConfig.baseUrl + "/cgi-bin/" + path
				+ AppConfig.getCommonParams(app) + params);
		return new JSONObject(reply).getJSONObject("data").optString(path.startsWith("address") ? "ucddid" : "bill_id");
	}

	@Test
	public void loggedInHomeShowsUnfinishedOrdersAndChangingShopEmptiesCart() throws Exception {
		StandIn.login("13900000077");
		// Creates a default address and a bill for one unit of 1001 at 350 fen, then submits the
		// bill with that address and pay_type 1, leaving the customer one unfinished order.
		String ucddid = ask("address/s_u_delivery_address_v2", "&contacts=wang&sex=1&contact_number=13900000077"
				+ "&community=3&address=101&is_default=1&last_level=1011&ucddid=-1");
		String bill = ask("bill/cb", "&totalPrice=350&products="
				+ URLEncoder.encode("[{\"pvsid\":1001,\"number\":1,\"price\":350,\"pname\":\"x\"}]", "UTF-8"));
		ask("bill/submit_bill_v2", "&ucddid=" + ucddid + "&pay_type=1&billId=" + bill + "&total_price=350");

		StandIn.locate(app);
		MainProductCategoryActivity home = home();
		ViewPager bills = (ViewPager) home.findViewById(R.id.category_pager);
		// The order pager becomes visible once the unfinished-order reply lands.
		assertTrue(StandIn.waitFor(() -> bills.getVisibility() == View.VISIBLE));
		assertEquals(3, bills.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		settle();
		home.onPageScrolled(0, 0, 0);
		assertEquals(5, home.bannerPager.getCurrentItem());

		// Tapping an order page opens its details with the submitted bill id. Its iknow button
		// then hides the whole pager.
		View page = bills.getChildAt(0);
		page.performClick();
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(BillDetailsListActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(bill, details.getStringExtra("bill_id"));
		page.findViewById(R.id.bill_bill_item_iknow).performClick();
		assertEquals(View.GONE, bills.getVisibility());

		DbManager db = new DbManager(app);
		// A cart row is added so the shop change below can be seen emptying the cart.
		db.insertShoppingCart(1001, AppConfig.userId, "");
		home.findViewById(R.id.tv_address).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(PopAddressActivity.class.getName(), pick.getComponent().getClassName());
		DeliveryAddress other = new DeliveryAddress();
		other.setShopId(102);
		other.setCommunityName("翠湖家园");
		// Returning an address in shop 102 empties the cart with the reset toast and shows the new
		// community. It also stores 102 and reloads the shop, whose telephone then changes.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("community_object", other));
		assertEquals(0, db.queryShoppingCart().size());
		assertEquals(home.getString(R.string.reset_shopping_car), ShadowToast.getTextOfLatestToast());
		assertEquals("配送至：翠湖家园", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
		assertEquals("102", app.getSharedPreferences("shop_data", 0).getString("shop_id", ""));
		assertTrue(StandIn.waitFor(() -> "01084005678".equals(AppConfig.shop.getShopInfo().getTelephone())));
		settle();
	}

	@Test
	public void specialsAddToCartAndCartEditsAndChecksOut() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainBargainGridActivity specials = Robolectric.buildActivity(MainBargainGridActivity.class).setup().get();
		settle();
		GridView grid = (GridView) specials.findViewById(R.id.sv_store_1);
		// Adding one special from the grid raises the badge to 1.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.add).performClick();
		assertEquals("1", main.cartBadge.getText().toString());

		MainShoppingActivity cart = Robolectric.buildActivity(MainShoppingActivity.class).setup().get();
		// These cart views are looked up by raw resource ids. The list holds only the one special
		// added above.
		ListView list = (ListView) cart.findViewById(2131296604);
		assertEquals(1, list.getCount());
		cart.findViewById(2131296333).performClick();
		// The row is bound once and kept, so plus updates this same view to 2 and the badge to 2.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.plusButton).performClick();
		assertEquals("2", ((TextView) row.findViewById(R.id.quantityText)).getText().toString());
		assertEquals("2", main.cartBadge.getText().toString());

		// Checking out while logged out starts LoginActivity.
		cart.findViewById(2131296607).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

		// Clicking quantityLayout removes the row, which leaves an empty list and shows the view
		// looked up next.
		row.findViewById(R.id.quantityLayout).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, cart.findViewById(2131296600).getVisibility());
	}

	@Test
	public void specialsListOffersFlyToCartAndOpenDetails() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainBargainGridActivity specials = Robolectric.buildActivity(MainBargainGridActivity.class).setup().get();
		GridView grid = (GridView) specials.findViewById(R.id.sv_store_1);
		// Waits for all 5 specials before binding the cell at index 1.
		assertTrue(StandIn.waitFor(() -> grid.getAdapter().getCount() == 5));
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("红富士苹果 1kg 特价", ((TextView) cell.findViewById(R.id.bargain_grid_item_name_text)).getText());
		assertEquals(View.GONE, cell.findViewById(R.id.out_of_stock).getVisibility());
		// add makes the flying image visible and raises the badge. Tapping the cell's layout then
		// opens GoodsDetailsActivity.
		cell.findViewById(R.id.add).performClick();
		assertEquals(View.VISIBLE, specials.flyImage.getVisibility());
		assertEquals("1", main.cartBadge.getText().toString());
		cell.findViewById(R.id.bargain_grid_item_layout).performClick();
		assertEquals(GoodsDetailsActivity.class.getName(), started(specials));
	}

	@Test
	public void olderHomeScreensWorkWhenStarted() throws Exception {
		MainGoodsCategoryActivity old = Robolectric.buildActivity(MainGoodsCategoryActivity.class).setup().get();
		settle();
		// The older category screen has filled its list after settle.
		ListView list = (ListView) old.findViewById(2131296432);
		assertTrue(list.getAdapter().getCount() > 1);

		ActivityController<MainSalePageActivity> saleScreen = Robolectric.buildActivity(MainSalePageActivity.class).setup();
		MainSalePageActivity sale = saleScreen.get();
		// After 4 seconds the sale screen shows its second page. Destroying the screen stops the
		// paging, so 4 more seconds leave the label unchanged.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertEquals("the 2 page", sale.pageLabel.getText().toString());
		saleScreen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertEquals("the 2 page", sale.pageLabel.getText().toString());

		LocationActivity wait = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// LocationActivity's waiting text is the second child of the first view in its content
		// frame.
		ViewGroup shown = (ViewGroup) ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("正在定位，请稍候…", ((TextView) shown.getChildAt(1)).getText().toString());
	}

	@Test
	public void olderHomeRecycledRowsShowTheirOwnCategoriesAndAPickedAddressIsKept() throws Exception {
		AppConfig.putString(app, "last_select_address", "样板小区", "location_address");
		app.getSharedPreferences("user_info", 0).edit().putBoolean("is_login", true).commit();
		MainGoodsCategoryActivity old = Robolectric.buildActivity(MainGoodsCategoryActivity.class).setup().get();
		settle();
		ListView list = (ListView) old.findViewById(2131296432);
		// Rebinding row 0's view for position 1 must show position 1's category rather than keep
		// row 0's.
		View row = old.goodsAdapter.getView(0, null, list);
		View recycled = old.goodsAdapter.getView(1, row, list);
		assertEquals("日用百货", ((TextView) recycled.findViewById(R.id.categoryName)).getText().toString());

		((ViewGroup) row.findViewById(R.id.categorygrid_row)).getChildAt(0).performClick();
		// After the first category cell is clicked, child 0 is drawn in green. Rebinding that same
		// view for position 1 gives the next child's name in light_black, so the selected color
		// does not carry over to a recycled view.
		TextView child = (TextView) old.subCategoryAdapter.getView(0, null, list).findViewById(R.id.sub_categoryName);
		assertEquals(Color.parseColor("#2e7d32"), child.getCurrentTextColor());
		old.subCategoryAdapter.getView(1, (View) child.getParent(), list);
		assertEquals("时令水果", child.getText().toString());
		assertEquals(old.getResources().getColor(R.color.light_black), child.getCurrentTextColor());

		// Picks two addresses in turn through the address view and its result. The last pick,
		// 样板小区, is what both the view and the last_select_address preference keep.
		for (String picked : new String[] { "翠湖家园", "样板小区" }) {
			old.findViewById(2131296426).performClick();
			shadowOf(old).receiveResult(shadowOf(old).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().putExtra("select_address", picked));
		}
		assertEquals("样板小区", ((TextView) old.findViewById(2131296426)).getText().toString());
		assertEquals("样板小区", AppConfig.getPreference(app, "last_select_address", "location_address"));
	}
}
