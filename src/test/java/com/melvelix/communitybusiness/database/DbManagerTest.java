/*
 * Robolectric tests of DbManager on the app's "kydb" database, covering cart rows, the upgrade
 * from an older schema, cursor closing, favourites and search history. Each test gets a fresh
 * application database from Robolectric and a new DbManager over it. Rows are built by row(),
 * which serialises a ProductDetail the way the cart column stores it. Reads go through DbManager's
 * query methods, while single-row updates and deletes go through open().
 */
package com.melvelix.communitybusiness.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.melvelix.communitybusiness.model.FavoriteItem;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.TimestampedText;
import com.melvelix.communitybusiness.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

/** The local database "kydb": cart, favourites, search history. */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {
	/**
	 * JUnit makes a new instance for every test, so each test gets its own DbManager.
	 */
	DbManager db = new DbManager(RuntimeEnvironment.getApplication());

	/**
	 * Only the id and quantity are set; the tests read back no other fields.
	 */
	static String row(int pvsid, int quantity) {
		ProductDetail product = new ProductDetail();
		product.setProductId(pvsid);
		product.setQuantity(quantity);
		return AppUtils.serializeObject(product);
	}

	@Test
	public void cartUpdatesItsRowsAndListsNewestFirst() throws Exception {
		db.insertShoppingCart(1, 0, row(1, 1));
		db.insertShoppingCart(2, 0, row(2, 1));
		db.insertShoppingCart(3, 0, row(3, 1));
		// Inserting an id that already exists returns −1 and leaves the row untouched. Updating a
		// missing id returns false.
		assertEquals(-1, db.insertShoppingCart(3, 0, row(3, 5)));
		assertTrue(db.open().updateShoppingCart(2, 0, row(2, 4)));
		assertEquals(false, db.open().updateShoppingCart(9, 0, row(9, 1)));

		// Newest first by insertion: 3, 2, 1. The update to product 2 changes its quantity without
		// moving its position.
		ArrayList cart = db.queryShoppingCart();
		assertEquals(3, ((ProductDetail) cart.get(0)).getProductId());
		assertEquals(4, ((ProductDetail) cart.get(1)).getQuantity());
		assertEquals(1, ((ProductDetail) cart.get(2)).getProductId());
		assertEquals(4, db.getProductByProductId(2).getQuantity());
		// A missing product comes back as an object with quantity 0, not as null.
		assertEquals(0, db.getProductByProductId(9).getQuantity());
		// a row that no longer reads back as a product (e.g. stored by an older build) is passed over
		db.insertShoppingCart(4, 0, "AAAA");
		assertEquals(3, db.queryShoppingCart().size());
	}

	@Test
	public void olderDatabaseGetsEveryUpgradeStep() throws Exception {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("kydb");
		file.getParentFile().mkdirs();
		SQLiteDatabase installed = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Builds the schema of version 4 with only the cart table, so the new DbManager has to run
		// every upgrade step. The banner query and the cart insert then succeed.
		installed.execSQL("CREATE TABLE t_product_shopping_car ( product_id INTEGER PRIMARY KEY NOT NULL,user_id INTEGER NOT NULL,goods_object text );");
		installed.setVersion(4);
		installed.close();
		db = new DbManager(RuntimeEnvironment.getApplication());
		assertEquals(0, db.queryBanners().size());
		db.insertShoppingCart(1, 0, row(1, 1));
		assertEquals(1, db.queryShoppingCart().size());
	}

	@Test
	public void imageLookupClosesItsCursor() throws Exception {
		db.getImageId(1001);
		// CloseGuard records cursors that are never closed. The test fails only on one opened by
		// rawQuery inside getImageId.
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			String opened = Arrays.toString(open.getStackTrace());
			assertFalse(opened.contains("rawQuery") && opened.contains("getImageId"));
		}
	}

	@Test
	public void favouritesAreFoundByProductAndDeleted() throws Exception {
		db.insertFavorite(7, 1001, 0, 3, "有机西红柿", 101, 1001, 3.5, "鲜农", 1);
		// The lookup goes by product id, 1001, while deletion goes by the favourite id, "7".
		FavoriteItem favourite = db.queryFavorite(1001);
		assertEquals(7, favourite.getFavoriteId());
		assertEquals("有机西红柿", favourite.getProductName());
		assertEquals(3.5f, favourite.getPrice(), 0);
		assertEquals(1, db.getFavorites().size());
		assertTrue(db.open().deleteFavorite("7"));
		assertNull(db.queryFavorite(1001));
	}

	@Test
	public void searchHistoryMovesARepeatedKeywordLast() throws Exception {
		db.insertSearchHistory(1, "牛奶");
		db.insertSearchHistory(2, "鸡蛋");
		assertTrue(db.open().deleteSearchHistoryByName("牛奶"));
		// Deleting and re-inserting moves the keyword to the end with its new timestamp, 3,
		// because the list reads oldest first.
		db.insertSearchHistory(3, "牛奶");
		ArrayList history = db.querySearchHistory();
		assertEquals(2, history.size());
		assertEquals("牛奶", ((TimestampedText) history.get(1)).getText());
		assertEquals(3, ((TimestampedText) history.get(1)).getTimestamp());
	}
}
