package com.melvelix.communitybusiness.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MainProductCategoryActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.StandIn;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.BannerItem;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.my.LoginActivity;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Catalogue and search: banner taps, category products, details, keyword and hot-word search, posters. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
	Application app;

	/**
	 * Runs before every test, so canned replies, AppConfig statics and the server addresses are
	 * reset each time.
	 */
	@Before
	public void pointAtStandIn() throws Exception {
		app = StandIn.fresh();
	}

	/**
	 * Pops the next start from the shadow's queue, so consecutive calls read successive starts; it
	 * returns null when nothing more was started.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The home screen's banner images by action type, paging through its banner pager. */
	static Map<String, View> banners(MainProductCategoryActivity home) {
		// Skips the adapter's first and last pages. For example, a count of 7 visits pages 1 to 5.
		// On each page it reads every child the pager holds, including offscreen neighbours.
		// Entries are keyed by action type, so a later image with the same type replaces an
		// earlier one.
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		Map<String, View> images = new HashMap<>();
		for (int page = 1; page < pager.getAdapter().getCount() - 1; page++) {
			pager.setCurrentItem(page, false);
			for (int i = 0; i < pager.getChildCount(); i++) {
				View image = pager.getChildAt(i).findViewById(R.id.item_banner_imageview);
				images.put(((BannerItem) image.getTag()).getActionType(), image);
			}
		}
		return images;
	}

	@Test
	public void bannerTapsOpenProductCategoryAndPosterAlsoFromStoredBanners() throws Exception {
		StandIn.locate(app);
		MainProductCategoryActivity home = Robolectric.buildActivity(MainProductCategoryActivity.class).setup().get();
		// The adapter is set only once the banner reply has been handled, so the clicks below need
		// this wait.
		assertTrue(StandIn.waitFor(() -> home.bannerAdapter != null));
		Map<String, View> images = banners(home);
		images.get("product_detail").performClick();
		assertEquals(1004, next(home).getIntExtra("product_id", 0));
		images.get("category_level1").performClick();
		Intent level1 = next(home);
		assertEquals(ProductGridActivity.class.getName(), level1.getComponent().getClassName());
		assertEquals(1, level1.getIntExtra("goods_id", 0));
		images.get("category_level2").performClick();
		assertEquals(101, next(home).getIntExtra("goods_id", 0));
		images.get("page").performClick();
		Intent poster = next(home);
		assertEquals(PosterActivity.class.getName(), poster.getComponent().getClassName());
		assertEquals(ServerConfig.baseUrl + "/page/spring.html", poster.getStringExtra("page_url"));
		images.get("none").performClick();
		// The "none" action type starts nothing, so the queue stays empty.
		assertNull(next(home));

		// offline: the banners stored by the last reply still open their product
		ServerConfig.baseUrl = "http://127.0.0.1:1";
		MainProductCategoryActivity offline = Robolectric.buildActivity(MainProductCategoryActivity.class).setup().get();
		banners(offline).get("product_detail").performClick();
		assertEquals(1004, next(offline).getIntExtra("product_id", 0));
		// Forty idles of at least 50 ms each give the failed requests time to return before the
		// next test's fresh() runs.
		for (int i = 0; i < 40; i++) {
			StandIn.idle(); // the failed requests come back
		}
	}

	/**
	 * Opens the grid with the name and category id extras the screen reads. The wait result is
	 * unchecked, so an empty reply shows up later as failing counts.
	 */
	ProductGridActivity grid(int cid) throws Exception {
		Intent intent = new Intent(app, ProductGridActivity.class).putExtra("goods_name", "蔬菜水果")
				.putExtra("goods_id", cid);
		ProductGridActivity grid = Robolectric.buildActivity(ProductGridActivity.class, intent).setup().get();
		StandIn.waitFor(() -> grid.products.size() > 0);
		return grid;
	}

	/** Picks the pop-up entry with the given name from the grid's brand or category filter. */
	static void filter(ProductGridActivity grid, int button, ArrayList entries, String name) {
		// Opens the pop-up and clicks the row at the index of the matching name, so entries must
		// be in the pop-up's row order. If no name matches, nothing is clicked and the pop-up
		// stays open.
		grid.findViewById(button).performClick();
		ListView list = (ListView) grid.popupWindow.getContentView().findViewById(R.id.popup_list);
		for (int i = 0; i < entries.size(); i++) {
			if (((com.melvelix.communitybusiness.model.FilterItem) entries.get(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void categoryProductsFilterAddToCartAndOpenDetails() throws Exception {
		ProductGridActivity grid = grid(1);
		assertEquals("蔬菜水果", text(grid, R.id.title_label));
		// The filters combine: 5 products in all, 2 after the brand filter, 1 after adding the
		// category filter. Clearing the brand keeps 1 because the category still applies, and
		// clearing the category as well brings back 5.
		assertEquals(5, grid.gridView.getAdapter().getCount());
		assertEquals(3, grid.brandList.size());
		filter(grid, R.id.brand_button, grid.brandList, "绿源");
		assertEquals(2, grid.gridView.getAdapter().getCount());
		filter(grid, R.id.category_button, grid.categoryList, "苹果");
		assertEquals(1, grid.gridView.getAdapter().getCount());
		filter(grid, R.id.brand_button, grid.brandList, "所有品牌");
		assertEquals(1, grid.gridView.getAdapter().getCount());
		filter(grid, R.id.category_button, grid.categoryList, "所有分类");
		assertEquals(5, grid.gridView.getAdapter().getCount());
		filter(grid, R.id.category_button, grid.categoryList, "苹果");
		assertFalse(grid.popupWindow.isShowing());

		// getView with a null convertView builds a fresh cell bound to position 0, whose buttons
		// act on that product.
		View cell = grid.gridView.getAdapter().getView(0, null, grid.gridView);
		cell.findViewById(R.id.add_to_cart).performClick();
		assertEquals("1", grid.cartBadge.getText().toString());
		// The flying image becomes visible when the add-to-cart animation starts.
		assertEquals(View.VISIBLE, grid.flyingImage.getVisibility());
		cell.findViewById(R.id.container).performClick();
		Intent details = next(grid);
		assertEquals(1004, ((ProductDetail) details.getSerializableExtra("product")).getProductId());
	}

	/** The grid cell of the given product. */
	static View cell(ProductGridActivity grid, int pvsid) {
		// Linear search by product id; it returns null when the grid has no such product.
		for (int i = 0; i < grid.products.size(); i++) {
			if (((ProductDetail) grid.products.get(i)).getProductId() == pvsid) {
				return grid.gridView.getAdapter().getView(i, null, grid.gridView);
			}
		}
		return null;
	}

	/** Opens the details of a product by its id, as a product banner does. */
	GoodsDetailsActivity details(int pvsid) throws Exception {
		Intent intent = new Intent(app, GoodsDetailsActivity.class).putExtra("product_id", pvsid);
		GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
		// The wait result is unchecked, so callers that read details.product must tolerate null.
		StandIn.waitFor(() -> details.product != null);
		return details;
	}

	@Test
	public void cartKeepsToStockAndPurchaseLimits() throws Exception {
		ProductGridActivity grid = grid(1);
		View banana = cell(grid, 1005);
		// For product 1005 the cell shows the count view instead of the add button.
		assertEquals(View.GONE, banana.findViewById(R.id.add_to_cart).getVisibility());
		assertEquals(View.VISIBLE, banana.findViewById(R.id.product_count).getVisibility());

		GoodsDetailsActivity oil = details(2002);
		// The quantity starts at 1, as the 1 + 1 + 1 − 1 = 2 trace in the next test shows. So
		// stock clicks reach stock on the last-but-one click, and the final click is refused with
		// the stock toast.
		int stock = oil.product.getQuantityAvailable();
		for (int i = 0; i < stock; i++) {
			oil.findViewById(R.id.btn_add).performClick();
		}
		assertEquals("亲，商品库存只有" + stock + "件哦!", ShadowToast.getTextOfLatestToast());
		oil.findViewById(R.id.tv_add_cart).performClick();
		assertEquals(stock, new DbManager(app).getProductByProductId(2002).getQuantity());
		// A second add would pass the stock already in the cart, so it is refused and the button
		// stops taking clicks.
		oil.findViewById(R.id.tv_add_cart).performClick();
		assertEquals("亲，商品库存只有" + stock + "件哦!", ShadowToast.getTextOfLatestToast());
		assertFalse(oil.findViewById(R.id.tv_add_cart).isClickable());

		GoodsDetailsActivity bag = details(9001); // no images: one placeholder page
		assertEquals(1, ((ViewPager) bag.findViewById(R.id.view_pager)).getAdapter().getCount());
		// Going from 1 to 2 breaks the one-per-customer limit, so the toast appears. Two
		// add-to-cart clicks still leave a quantity of 1.
		bag.findViewById(R.id.btn_add).performClick();
		assertEquals("亲，此活动只限购一件哦!", ShadowToast.getTextOfLatestToast());
		bag.findViewById(R.id.tv_add_cart).performClick();
		bag.findViewById(R.id.tv_add_cart).performClick();
		assertEquals(1, new DbManager(app).getProductByProductId(9001).getQuantity());
		assertEquals("亲，此活动只限购一件哦!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailsFromIdPageQuantityCartCallFavouriteAndTabs() throws Exception {
		GoodsDetailsActivity details = details(1004);
		assertEquals("红富士苹果 1kg 特价", text(details, R.id.tv_detail_title));
		assertEquals("￥ 12.9", text(details, R.id.tv_price));
		ViewGroup dots = (ViewGroup) details.findViewById(R.id.viewgroup);
		// One indicator dot per product image. Moving to page 1 switches the second dot to the
		// focused drawable.
		assertEquals(2, dots.getChildCount());
		((ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(1);
		assertEquals(R.drawable.ic_action_page_indicator_focused,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

		// Starting at 1, the steps are +1, +1, −1, giving 2, and that is the quantity stored in
		// the cart and shown on the badge.
		details.findViewById(R.id.btn_add).performClick();
		details.findViewById(R.id.btn_add).performClick();
		details.findViewById(R.id.btn_minus).performClick();
		assertEquals("2", text(details, R.id.tv_quantity));
		details.findViewById(R.id.tv_add_cart).performClick();
		assertEquals(2, new DbManager(app).getProductByProductId(1004).getQuantity());
		assertEquals("2", text(details, R.id.tv_badge));

		details.findViewById(R.id.layou_call_custom).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_call_custom).performClick();
		assertEquals(Intent.ACTION_CALL, next(details).getAction());
		// Favouriting without a login sends the user to LoginActivity instead.
		details.findViewById(R.id.layout_favorite).performClick();
		assertEquals(LoginActivity.class.getName(), next(details).getComponent().getClassName());
		details.findViewById(R.id.rb_tab2).performClick();
		Intent tab = next(details);
		assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
		// The second tab button opens MainActivity with tab index 1.
		assertEquals(1, tab.getIntExtra("tab", 0));
	}

	@Test
	public void favouriteOnAndOffWhenLoggedIn() throws Exception {
		StandIn.login("13900000078");
		Intent intent = new Intent(app, GoodsDetailsActivity.class).putExtra("product_id", 3001);
		GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
		StandIn.waitFor(() -> details.product != null);
		// The label flips at once, before the reply. favoriteId is filled in only when the reply
		// arrives, which is why the wait follows.
		details.findViewById(R.id.layout_favorite).performClick();
		assertEquals("已收藏", text(details, R.id.tv_favorite));
		assertTrue(StandIn.waitFor(() -> details.favoriteId != 0));
		details.findViewById(R.id.layout_favorite).performClick();
		assertEquals("收藏", text(details, R.id.tv_favorite));
		// A reply that carries success and a message but no other fields must not make any worker
		// thread throw, and its message is shown as a toast.
		ShopServer.replies.put("product/submit_product_favorite", "{\"success\":true,\"emsg\":\"收藏成功\"}");
		assertEquals(0, StandIn.uncaught(() -> details.findViewById(R.id.layout_favorite).performClick()).size());
		assertTrue(StandIn.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** Types a keyword on a new search screen and taps search. */
	static MKeyWordSearchActivity search(String keyword) {
		// Does not wait; callers use StandIn.nextStarted or waitFor to see the outcome.
		MKeyWordSearchActivity search = Robolectric.buildActivity(MKeyWordSearchActivity.class).setup().get();
		search.searchEditText.setText(keyword);
		search.searchButton.performClick();
		return search;
	}

	@Test
	public void keywordSearchKeepsHistoryNewestFirstAndOpensResults() throws Exception {
		Intent results = StandIn.nextStarted(search("苹果"));
		assertEquals(SearchProductActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("苹果", results.getStringExtra("keyword"));
		StandIn.nextStarted(search("牛奶"));
		// An empty keyword only shows a toast, and no results screen is started.
		search("");
		assertEquals(app.getString(R.string.null_keyword), ShadowToast.getTextOfLatestToast());

		MKeyWordSearchActivity again = Robolectric.buildActivity(MKeyWordSearchActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.list_view);
		// The screen lists newest first, so the second search comes out on top.
		assertEquals(2, history.getCount());
		assertEquals("牛奶", ((TextView) history.getAdapter().getView(0, null, history)
				.findViewById(R.id.soonsearch_item)).getText().toString());
		// Tapping the older entry fills the box and searches again. That search makes the entry
		// the newest, as the next screen shows.
		history.performItemClick(null, 1, 1);
		assertEquals("苹果", again.searchEditText.getText().toString());
		assertEquals(SearchProductActivity.class.getName(), StandIn.nextStarted(again).getComponent().getClassName());

		MKeyWordSearchActivity last = Robolectric.buildActivity(MKeyWordSearchActivity.class).setup().get();
		ListView reused = (ListView) last.findViewById(R.id.list_view);
		assertEquals("苹果", ((TextView) reused.getAdapter().getView(0, null, reused)
				.findViewById(R.id.soonsearch_item)).getText().toString());
		// Clearing shows the empty hint and also empties the stored table.
		last.findViewById(R.id.clear).performClick();
		assertEquals(View.VISIBLE, last.findViewById(R.id.empty_hint).getVisibility());
		assertEquals(0, new DbManager(app).querySearchHistory().size());
	}

	@Test
	public void searchHistoryDropsItsOldestWhenTallerThanTheScreenAndMissesAreToasted() throws Exception {
		DbManager db = new DbManager(app);
		// Seven entries with timestamps 1 to 7. querySearchHistory lists them oldest first, as
		// DbManagerTest shows.
		for (int i = 1; i <= 7; i++) {
			db.insertSearchHistory(i, "词" + i);
		}
		MKeyWordSearchActivity miss = search("榴莲");
		assertTrue(StandIn.waitFor(() -> miss.isFinishing()));
		assertEquals("没有搜索到相关商品", ShadowToast.getTextOfLatestToast());
		ArrayList history = db.querySearchHistory();
		// Storing the missed keyword and dropping the oldest keeps the count at 7, so the first
		// row read is now the second word.
		assertEquals(7, history.size());
		assertEquals("词2", ((com.melvelix.communitybusiness.model.TimestampedText) history.get(0)).getText());
	}

	@Test
	public void searchResultsAddToCartAndOpenDetails() throws Exception {
		Intent intent = StandIn.nextStarted(search("可乐"));
		SearchProductActivity results = Robolectric.buildActivity(SearchProductActivity.class, intent).setup().get();
		assertEquals("可乐", text(results, R.id.title));
		GridView grid = (GridView) results.findViewById(R.id.grid_view);
		assertEquals(1, grid.getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("可口可乐", ((TextView) cell.findViewById(R.id.product_name)).getText().toString());
		cell.findViewById(R.id.add_to_cart).performClick();
		assertEquals("1", text(results, R.id.cart_count));
		assertEquals(View.VISIBLE, results.flyImage.getVisibility());
		cell.findViewById(R.id.container).performClick();
		Intent details = next(results);
		// The intent carries the product itself, so product is set without waiting for a reply.
		GoodsDetailsActivity shown = Robolectric.buildActivity(GoodsDetailsActivity.class, details).setup().get();
		assertEquals(3001, shown.product.getProductId());
	}

	@Test
	public void hotWordsFillTheSearchBox() throws Exception {
		KeyWordSearchActivity hot = Robolectric.buildActivity(KeyWordSearchActivity.class).setup().get();
		ViewGroup words = (ViewGroup) hot.findViewById(R.id.ll_hot_words);
		assertTrue(StandIn.waitFor(() -> words.getChildCount() > 0));
		Button first = (Button) ((ViewGroup) words.getChildAt(0)).getChildAt(0);
		assertEquals("苹果", first.getText().toString());
		first.performClick();
		assertEquals("苹果", hot.searchEditText.getText().toString());
		// A keyword of only whitespace counts as empty: it shows the toast and stores no history.
		hot.searchEditText.setText(" ");
		hot.findViewById(R.id.btn_search).performClick();
		assertEquals(app.getString(R.string.empty_search_keyword), ShadowToast.getTextOfLatestToast());
		assertEquals(0, new DbManager(app).querySearchHistory().size());
	}

	@Test
	public void hotWordReplyWithoutDataEndsTheTaskQuietly() throws Exception {
		// A reply with no data field; building the screen must leave no uncaught throw on any
		// thread.
		ShopServer.replies.put("product/search_hot_word", "{\"success\":true,\"emsg\":\"\",\"count_record\":0}");
		assertEquals(0, StandIn.uncaught(() -> Robolectric.buildActivity(KeyWordSearchActivity.class).setup()).size());
	}

	@Test
	public void posterShowsPageBlocksLinksAndGoesBackToMain() throws Exception {
		String page = ServerConfig.baseUrl + "/page/spring.html";
		Intent intent = new Intent(app, PosterActivity.class).putExtra("page_url", page).putExtra("name", "春季促销");
		PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
		assertEquals("春季促销", text(poster, R.id.title_label));
		android.webkit.WebView web = (android.webkit.WebView) poster.findViewById(R.id.web_view);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// Returning true means the WebView does not navigate to any other URL.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/elsewhere"));
		poster.findViewById(R.id.back_button).performClick();
		assertEquals(MainActivity.class.getName(), next(poster).getComponent().getClassName());
		assertTrue(poster.isFinishing());
	}
}
