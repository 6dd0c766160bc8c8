package com.melvelix.communitybusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.communitybusiness.category.ProductGridActivity;
import com.melvelix.communitybusiness.my.LoginActivity;
import com.melvelix.communitybusiness.service.KuaiyiLocationService;
import com.melvelix.communitybusiness.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home, specials and cart tabs and the older home screens (J7 J16 J17 J18). */
@RunWith(RobolectricTestRunner.class)
public class ShopTabsTest {
	Application app;

	@Before
	public void pointAtStandIn() throws Exception {
		app = StandIn.fresh();
	}

	/** Lets the server replies and the image tasks come back. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			StandIn.idle();
		}
	}

	@Test
	public void homeLocatesShopLoadsCategoriesAndOpensOne() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KuaiyiLocationService.class),
				Robolectric.setupService(KuaiyiLocationService.class).onBind(null));

		MainProductCategoryActivity home = Robolectric.buildActivity(MainProductCategoryActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.lv_scroll);
		for (int i = 0; i < 5 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
			settle();
		}
		assertEquals("配送至：样板小区", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
		assertEquals("101", app.getSharedPreferences("shop_data", 0).getString("shop_id", ""));
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.item1).performClick();
		assertEquals(ProductGridActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void specialsAddToCartAndCartEditsAndChecksOut() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainBargainGridActivity specials = Robolectric.buildActivity(MainBargainGridActivity.class).setup().get();
		settle();
		GridView grid = (GridView) specials.findViewById(R.id.sv_store_1);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.add).performClick();
		assertEquals("1", main.cartBadge.getText().toString());

		MainShoppingActivity cart = Robolectric.buildActivity(MainShoppingActivity.class).setup().get();
		ListView list = (ListView) cart.findViewById(2131296604);
		assertEquals(1, list.getCount());
		cart.findViewById(2131296333).performClick();
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.plusButton).performClick();
		assertEquals("2", ((TextView) row.findViewById(R.id.quantityText)).getText().toString());
		assertEquals("2", main.cartBadge.getText().toString());

		cart.findViewById(2131296607).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

		row.findViewById(R.id.quantityLayout).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, cart.findViewById(2131296600).getVisibility());
	}

	@Test
	public void olderHomeScreensWorkWhenStarted() throws Exception {
		MainGoodsCategoryActivity old = Robolectric.buildActivity(MainGoodsCategoryActivity.class).setup().get();
		settle();
		ListView list = (ListView) old.findViewById(2131296432);
		assertTrue(list.getAdapter().getCount() > 1);

		MainSalePageActivity sale = Robolectric.buildActivity(MainSalePageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertEquals("the 2 page", sale.pageLabel.getText().toString());
	}
}
