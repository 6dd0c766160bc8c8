/*
 * Feeds product-list replies through CategoryProductResponseParser and reads the Message it posts
 * to a main-looper Handler. It then drives AppConfig.addToCart with the parsed products and a
 * DbManager, and checks the query that getCommonParams builds from AppConfig's static fields and
 * the "user_info" preferences. The reply field is only set once the main looper has been idled.
 */
package com.melvelix.communitybusiness.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.response.CategoryProductResponseParser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The layer under the shop screens: product replies, the cart's add rule, the common query. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by the handler in parse and cleared at each call, so a parse that posts nothing returns
	 * null rather than the previous reply.
	 */
	Message reply;

	/** Parses a /product/q_plist_by_category reply as the stand-in gives it; returns the message posted. */
	Message parse(String plist) {
		reply = null;
		CategoryProductResponseParser.parseCategoryProducts(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles msg once handleMessage returns, so a copy is kept; msg
				// itself would later have its obj and arg1 cleared.
				reply = Message.obtain(msg);
			}
		}, "{\"success\":true,\"emsg\":\"\",\"data\":{\"plist\":" + plist + "}}");
		// Runs the message the parser posted, so reply is set before parse returns.
		shadowOf(Looper.getMainLooper()).idle();
		return reply;
	}

	static String product(int pvsid, int available, int max) {
		return "{\"pvsid\":" + pvsid + ",\"pid\":501,\"sid\":101,\"base_name\":\"有机西红柿\",\"postfix_name\":\"500g\","
				+ "\"ext_name\":\"当日采摘\",\"price\":350,\"quantity_available\":" + available
				+ ",\"pimg\":[{\"imgid\":7,\"is_thumbnail\":1}],\"limits\":{\"min\":1,\"max\":" + max + "}}";
	}

	@Test
	public void productReplyBecomesProductsAndEmptyListFails() {
		ArrayList<?> products = (ArrayList<?>) parse("[" + product(1001, 50, 2) + "]").obj;
		ProductDetail tomato = (ProductDetail) products.get(0);
		// The product id comes from pvsid (1001), not pid (501), and the title joins the three
		// name parts with single spaces.
		assertEquals(1001, tomato.getProductId());
		assertEquals("有机西红柿 500g 当日采摘", tomato.getTitle());
		assertEquals(350, tomato.getPrice());
		assertEquals(50, tomato.getQuantityAvailable());
		assertEquals(2, tomato.getMaxLimit());
		assertEquals(7, ((CounterSet) tomato.getImages().get(0)).getImageId());
		// An empty plist gives no products but a message with arg1 2.
		assertEquals(2, parse("[]").arg1);
	}

	@Test
	public void addToCartStopsAtStockAndLimitAndCountsCheckedRowsOnly() {
		// Product 1 has stock 2 and max 0 and is stopped by stock; product 2 has stock 9 and max 1
		// and is stopped by the limit.
		ArrayList<?> products = (ArrayList<?>) parse("[" + product(1, 2, 0) + "," + product(2, 9, 1) + "]").obj;
		DbManager db = new DbManager(app);
		// Each add returns the cart total: 1, then 2. The third add of product 1 would pass stock
		// 2, so it leaves 2 and shows the stock toast.
		assertEquals(1, AppConfig.addToCart(app, (ProductDetail) products.get(0), db));
		assertEquals(2, AppConfig.addToCart(app, (ProductDetail) products.get(0), db));
		assertEquals(2, AppConfig.addToCart(app, (ProductDetail) products.get(0), db));
		assertEquals("亲,您购买的商品数量已达到最大库存!", ShadowToast.getTextOfLatestToast());
		// Product 2 brings the total to 3; its second add would pass max 1, so 3 stays and the
		// limit toast shows.
		assertEquals(3, AppConfig.addToCart(app, (ProductDetail) products.get(1), db));
		assertEquals(3, AppConfig.addToCart(app, (ProductDetail) products.get(1), db));
		assertEquals("亲,此商品限购1件!", ShadowToast.getTextOfLatestToast());

		ProductDetail unchecked = db.getProductByProductId(1);
		// Product 1's row of 2 units is stored back with check state 1; the add with a null
		// product then fails, and the expected 1 is product 2's unit alone.
		unchecked.setCheckState(1);
		db.open().updateShoppingCart(1, 0, AppUtils.serializeObject(unchecked));
		assertEquals(1, AppConfig.addToCart(app, null, db));
		assertEquals("添加购物车失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commonParamsCarryDeviceUserTokenShopAndVersion() {
		AppConfig.deviceId = "100001";
		AppConfig.shopId = 101;
		app.getSharedPreferences("user_info", 0).edit().putString("uuid", "880000001").putString("h5_token", "t0").commit();
		assertEquals(".json?devId=100001&uuid=880000001&token=t0&c=1&sid=101&m=android&v=1", AppConfig.getCommonParams(app));
	}
}
