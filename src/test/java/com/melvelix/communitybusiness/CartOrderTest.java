/*
 * Checks the cart tab against the StandIn server. put fills the local cart through
 * AppConfig.addToCart, one unit per call. The cart screen is built after that, or paused and
 * resumed, so it reads those rows. row rebinds a product's row from the adapter so that assertions
 * see the current state. Prices are in fen, so every asserted total is the sum of price times
 * units divided by 100.
 */
package com.melvelix.communitybusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.BillInfo;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.shopping.ConfirmOrderActivity;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Cart tab: checkout against the server, and the rules of its totals and quantities. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {
	/**
	 * Holds the tab shell so tests can read its cartBadge.
	 */
	MainActivity main;
	MainShoppingActivity cart;

	/** Puts units of a product in the local cart as the catalogue's add button does. */
	public static void put(int pvsid, int fen, int stock, int units) {
		Application app = RuntimeEnvironment.getApplication();
		ProductDetail product = new ProductDetail();
		product.setProductId(pvsid);
		product.setProductName("商品" + pvsid);
		product.setPrice(fen);
		product.setQuantityAvailable(stock);
		// Each unit is a separate addToCart call, like one tap each, so units of 0 adds nothing.
		for (int i = 0; i < units; i++) {
			AppConfig.addToCart(app, product, new DbManager(app));
		}
	}

	/** The cart row of the product, bound afresh. */
	View row(int pvsid) {
		ListView list = (ListView) cart.findViewById(R.id.select_list);
		// There is no upper bound: the loop ends only on a matching product id, so the product
		// must be in the cart's list. getView with a null convertView inflates a new row on each
		// call.
		for (int i = 0;; i++) {
			if (((ProductDetail) list.getAdapter().getItem(i)).getProductId() == pvsid) {
				return list.getAdapter().getView(i, null, list);
			}
		}
	}

	String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void checkoutMarksTheRowsTheServerRefusesThenOpensConfirmOrder() throws Exception {
		StandIn.login("13800138201");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		put(1001, 300, 50, 1); // the server's price is 350 now: 20003
		put(1005, 690, 50, 1); // sold out on the server: 20001
		put(1004, 1290, 50, 3); // over the limit of 2: 20002
		put(3001, 250, 100, 2);
		cart = Robolectric.buildActivity(MainShoppingActivity.class).setup().get();
		// Worked total: 300 + 690 + 3 × 1290 + 2 × 250 = 5360 fen, shown as 53.60.
		assertEquals("总计53.60元", cart.totalText.getText().toString());
		cart.findViewById(R.id.buy_now).performClick();
		// The server refuses 1001, 1005 and 1004, so once the reply is handled only 3001 stays
		// checked.
		assertTrue(StandIn.waitFor(() -> cart.checkedProducts.size() == 1));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("部分商品"));
		// Row 1001's spec line shows carte_empty, and its price now reads the server's 350 fen as
		// ￥3.5.
		assertEquals(cart.getString(R.string.carte_empty), text(row(1001), R.id.productSpecText));
		assertEquals("￥3.5", text(row(1001), R.id.shopProductPrice));
		assertEquals("库存不足", text(row(1005), R.id.productSpecText));
		assertEquals("超出限购数量", text(row(1004), R.id.productSpecText));
		assertFalse(((CheckBox) row(1004).findViewById(R.id.productCheckBox)).isChecked());

		// A second checkout, with only the accepted row checked, moves on to ConfirmOrderActivity
		// with just product 3001 and a bill info holding two pay modes.
		cart.findViewById(R.id.buy_now).performClick();
		Intent next = StandIn.nextStarted(cart, ConfirmOrderActivity.class);
		ArrayList<?> selected = (ArrayList<?>) next.getSerializableExtra("selected_products");
		assertEquals(1, selected.size());
		assertEquals(3001, ((ProductDetail) selected.get(0)).getProductId());
		assertEquals(2, ((BillInfo) next.getSerializableExtra("billinfo")).getPayModes().size());
	}

	@Test
	public void totalsInFenFollowTheChecksAndEditsKeepTheCaps() throws Exception {
		StandIn.fresh();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<MainShoppingActivity> tab = Robolectric.buildActivity(MainShoppingActivity.class).setup();
		cart = tab.get();
		assertEquals(View.VISIBLE, cart.findViewById(R.id.konggouwuche_layout).getVisibility());
		cart.findViewById(R.id.go_shopping).performClick();
		// go_shopping asks for tab 0 through the tab extra.
		assertEquals(0, shadowOf(cart).getNextStartedActivity().getIntExtra("tab", -1));

		put(2002, 6990, 2, 2);
		put(9001, 0, 200, 1);
		put(3001, 250, 200, 99);
		// Pausing and resuming makes the cart screen pick up the rows put after it was set up.
		tab.pause().resume();
		// Total: 6990 × 2 + 0 + 250 × 99 = 38730 fen. The badge counts units: 2 + 1 + 99 = 102.
		assertEquals("总计387.30元", cart.totalText.getText().toString());
		assertEquals("102", main.cartBadge.getText().toString());
		cart.findViewById(R.id.function).performClick();
		// Plus is refused for 2002, which already holds both of its 2 units in stock, and for the
		// price-0 item 9001, which stays at one unit.
		row(2002).findViewById(R.id.plusButton).performClick();
		assertEquals("亲，此商品只有2件哦!", ShadowToast.getTextOfLatestToast());
		row(9001).findViewById(R.id.plusButton).performClick();
		assertEquals("亲，此活动只限购一件哦!", ShadowToast.getTextOfLatestToast());
		View cola = row(3001);
		// 3001 has 200 in stock but its quantity tops out at 100. The first plus takes it from 99
		// to 100, and the second is refused with the maximum toast. The total therefore gains 250
		// fen only once, reaching 38980, and the badge gains one unit.
		cola.findViewById(R.id.plusButton).performClick();
		cola.findViewById(R.id.plusButton).performClick();
		assertEquals("100", text(cola, R.id.quantityText));
		assertEquals("购买数量已达到最大值", ShadowToast.getTextOfLatestToast());
		assertEquals("总计389.80元", cart.totalText.getText().toString());
		assertEquals("103", main.cartBadge.getText().toString());

		// Unchecking 3001 removes 100 × 250 = 25000 fen, leaving 13980. select_all then checks
		// every row, and a second press unchecks them all, bringing the total to zero.
		row(3001).findViewById(R.id.productCheckBox).performClick();
		assertEquals("总计139.80元", cart.totalText.getText().toString());
		cart.findViewById(R.id.select_all).performClick();
		assertEquals("总计389.80元", cart.totalText.getText().toString());
		cart.findViewById(R.id.select_all).performClick();
		assertEquals("总计0.00元", cart.totalText.getText().toString());
		// With nothing checked, checkout stops at the please-select toast.
		cart.findViewById(R.id.buy_now).performClick();
		assertEquals("请选择要购买的商品!", ShadowToast.getTextOfLatestToast());
	}
}
