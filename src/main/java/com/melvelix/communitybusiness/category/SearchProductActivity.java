/*
 * Shows a grid of search results handed over in the launching intent, together with a cart badge
 * and four bottom tabs. The products list is shared: SearchProductAdapter draws from it,
 * SearchResultHandler appends pages to it and sets totalPages and totalItems, and the scroll
 * callbacks compare the last visible position with totalItems. Adding from a cell goes through
 * SearchProductClickListener, which calls flyToCart and writes the new count into cartCountView,
 * and onResume rebuilds that badge from the database.
 */
package com.melvelix.communitybusiness.category;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MyApplication;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.callback.IntResultCallback;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ImageCache;
import com.melvelix.communitybusiness.util.RadioButtonHelper;

import java.util.ArrayList;

public class SearchProductActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, IntResultCallback {

	/**
	 * The cart count badge, hidden whenever the stored cart adds up to zero.
	 */
	TextView cartCountView;
	ImageLoader imageLoader;
	private RequestQueue requestQueue;

	/**
	 * A single overlay image reused by every fly-to-cart animation.
	 */
	ImageView flyImage;

	SearchProductAdapter adapter;
	private int lastVisibleItem;

	int totalItems;
	private GridView gridView;
	private TextView titleView;

	private int recordCount;
	private DbManager dbManager;
	String logTag = AppConfig.TAG;
	boolean debug = AppConfig.DEBUG;
	ArrayList products = new ArrayList();

	private int pageSize = 200;
	private int currentPage = 1;
	/**
	 * Stays 0 until the first page message to SearchResultHandler sets it from arg2.
	 */
	int totalPages = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jiayuan_search_list);
		MyApplication.getInstance().addActivity(this);

		dbManager = new DbManager(this);
		findViewById(R.id.back).setOnClickListener(this);
		flyImage = (ImageView) findViewById(R.id.image_flay);
		RadioButtonHelper.bindRadioButtons(this, this, 0);

		titleView = (TextView) findViewById(R.id.title);

		Intent intent = getIntent();
		String keyword = intent.getStringExtra("keyword");

		recordCount = intent.getIntExtra("count_record", 0);
		// The search results arrive as a serialized list under "search_res" and replace the
		// initial empty list.
		products = (ArrayList) intent.getSerializableExtra("search_res");

		// Debug builds append AppConfig.debugSuffix to the title.
		if (debug)
			titleView.setText(keyword + AppConfig.debugSuffix);
		else
			titleView.setText(keyword);

		cartCountView = (TextView) findViewById(R.id.cart_count);
		adapter = new SearchProductAdapter(this, products);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(adapter);
		requestQueue = Volley.newRequestQueue(SearchProductActivity.this);
		imageLoader = new ImageLoader(requestQueue,
				ImageCache.getInstance());
	}

	@Override
	protected void onDestroy() {
		// The request queue's threads end with the screen.
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The badge is rebuilt from the stored cart every time the screen returns, so changes made
		// on other screens show up. It sums getQuantity over the rows rather than counting rows:
		// two rows holding 2 and 3 show 5.
		ArrayList cartItems = dbManager.queryShoppingCart();
		int gouwucheSize = 0;
		for (int i = 0; i < cartItems.size(); i++) {
			gouwucheSize += ((ProductDetail) (cartItems.get(i))).getQuantity();
		}

		Log.d(AppConfig.TAG, "gouwucheSize:" + gouwucheSize);
		if (gouwucheSize > 0) {
			cartCountView.setVisibility(View.VISIBLE);
			cartCountView.setText(gouwucheSize + "");
		} else {
			cartCountView.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Each tab opens MainActivity with a "tab" extra of 0 to 3, then calls finishAll on the
		// application registry this screen joined in onCreate.
		case R.id.rb_tab1:
			Intent intent = new Intent(SearchProductActivity.this,
					MainActivity.class);
			intent.putExtra("tab", 0);
			startActivity(intent);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.rb_tab2:
			Intent categoryIntent = new Intent(SearchProductActivity.this,
					MainActivity.class);
			categoryIntent.putExtra("tab", 1);
			startActivity(categoryIntent);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.rb_tab3:
			Intent cartIntent = new Intent(SearchProductActivity.this,
					MainActivity.class);
			cartIntent.putExtra("tab", 2);
			startActivity(cartIntent);
			MyApplication.getInstance().finishAll();
			break;

		case R.id.rb_tab4:
			Intent myIntent = new Intent(SearchProductActivity.this,
					MainActivity.class);
			myIntent.putExtra("tab", 3);
			startActivity(myIntent);
			MyApplication.getInstance().finishAll();
			break;
		default:
			break;

		}

	}

	/**
	 * Flies a 100×100 copy of the drawable from the clicked view toward the cart tab, and the
	 * view's screen position becomes the image's left and top margins. endX is width/4*3 −
	 * width/4/2 in integer math, the middle of the third quarter: a 1080-wide screen gives 810 −
	 * 135 = 675. The vertical move is height − startTop − 300, so a 1920-high screen with startTop
	 * 1000 gives 620.
	 */
	static void flyToCart(SearchProductActivity activity, View view,
			Drawable drawable) {
		activity.flyImage.setVisibility(View.VISIBLE);
		activity.flyImage.setImageDrawable(drawable);
		int[] startLocation = new int[2];
		view.getLocationOnScreen(startLocation);
		int startLeft = startLocation[0];
		int startTop = startLocation[1];

		// 开始位置
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				100, 100);
		// Margins are screen coordinates, so the start point matches the view when flyImage's
		// parent begins at the screen's top-left.
		params.setMargins(startLeft, startTop, 0, 0);
		activity.flyImage.setLayoutParams(params);

		// 飞到购物车
		int deltaY = activity.getWindowManager().getDefaultDisplay()
				.getHeight()
				- startTop - 300;
		int endX = activity.getWindowManager().getDefaultDisplay()
				.getWidth()
				/ 4
				* 3
				- activity.getWindowManager().getDefaultDisplay()
						.getWidth() / 4 / 2;

		AnimationSet animSet = new AnimationSet(true);
		TranslateAnimation translateAnim = new TranslateAnimation(0,
				endX - startLeft, 0, deltaY);
		translateAnim.setDuration(1000);
		translateAnim.setRepeatCount(0);

		// 旋转动画
		RotateAnimation rotateAnim = new RotateAnimation(0, 6.0f * 360,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		// The rotation spins six full turns about the image centre over the same 1000 ms as the
		// move.
		rotateAnim.setDuration(1000);
		// 设置动画监听器
		animSet.setAnimationListener(new SearchAnimationListener(activity));
		animSet.addAnimation(rotateAnim);
		animSet.addAnimation(translateAnim);
		activity.flyImage.setAnimation(animSet);
		activity.flyImage.startAnimation(animSet);
	}

	private Handler handler = new SearchResultHandler(this);
	/**
	 * Shared by every search cell's container; it reads the product from the container's tag.
	 */
	View.OnClickListener itemClickListener = new GoodsClickListener(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes products directly, the same list the adapter shows.
		ProductDetail product = (ProductDetail) products.get(position);
		Intent intent = new Intent(this, GoodsDetailsActivity.class);
		intent.putExtra("product", product);
		startActivity(intent);

	}

	@Override
	public final void updateCartBadge(int cartCount) {
		Log.d(AppConfig.TAG, "CategoryResultActivity update" + cartCount);
		// A count of zero or below leaves the badge as it is rather than hiding it.
		if (cartCount > 0) {
			cartCountView.setVisibility(View.VISIBLE);
			cartCountView.setText(cartCount + "");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Holds one past the last visible position: first 10 with 6 visible gives 16, which equals
		// totalItems when the last cell is on screen.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Counts a page each time scrolling stops at the end. With totalPages 3, the first stop
		// raises currentPage to 2 and logs; the next raises it to 3 and does not log, since 2 ≥ 3
		// fails.
		if (lastVisibleItem == totalItems && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			currentPage += 1;

			if ((totalPages - 1) >= currentPage) {

				Log.d(logTag, "mPageCount:" + totalPages + "  currentPage:"
						+ currentPage);

			}

		}
		// Every stop in scrolling, at the end or not, redraws the grid.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			adapter.notifyDataSetChanged();
			break;
		}
	}

}
