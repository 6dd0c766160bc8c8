/*
 * Lists one category's products in a grid, with brand and category filters, paging on scroll and a
 * badge counting pending cart items. onCreate reads the category id and title from the intent,
 * wires the filter, back and bottom-tab buttons, builds the adapter over the products list and
 * starts the first request, passing ProductGridHandler for the response. A single PopupWindow is
 * reused for both filter lists, each with its own item-click listener. The activity registers with
 * MyApplication in onCreate and unregisters in onDestroy, so finishAll from a tab button closes it
 * too.
 */
package com.melvelix.communitybusiness.category;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.melvelix.communitybusiness.database.CartManager;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ImageCache;
import com.melvelix.communitybusiness.util.RadioButtonHelper;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ProductGridActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, IntResultCallback {

	GridView gridView;
	ImageView flyingImage;
	private int categoryId;
	Dialog loadingDialog;

	ProductGridAdapter productAdapter;
	View.OnClickListener itemClickListener = new ProductClickListener(this);
	ArrayList products = new ArrayList();
	

	ImageLoader imageLoader;
	private RequestQueue requestQueue;

	PopupWindow popupWindow;

	private TextView titleView;
	TextView cartBadge;
	private CartManager cartManager;
	private DbManager dbManager;
	String logTag = "community2";
	boolean debugMode = AppConfig.DEBUG;

	private int screenWidth;
	private float menuOffset;

	TextView brandLabel;
	TextView categoryLabel;
	View filterBar;
	private View categoryIndicator;
	private View brandIndicator;

	ArrayList<ProductDetail> selectedProducts = new ArrayList<ProductDetail>();
	// 分页
	private int pageSize = 50;
	private int currentPage = 1;
	/**
	 * Total pages for the listing. While it is 0, the paging test (pageCount - 1) >= currentPage
	 * is false, so no further page is requested.
	 */
	int pageCount = 0;
  /**
   * The totalItemCount parameter of onScroll shadows this field, so onScroll leaves the field
   * unchanged.
   */
  int  totalItemCount;
	private int lastVisibleIndex;

	ArrayList brandList = new ArrayList();
	ArrayList categoryList = new ArrayList();

	int selectedBrandIndex = 0;
	int selectedCategoryIndex = 0;
	private int selectedPosition = 0;

	private boolean brandMode;
	private ImageView cartIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productgrid_page);
		
 
		MyApplication.getInstance().addActivity(this);

		dbManager = new DbManager(this);
		cartManager = new CartManager(dbManager);
          
        menuOffset = AppUtils.dpToPx(this, 80);
        
        WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Full display width in pixels, used as the width of both filter popups.
		screenWidth = display.getWidth();
		filterBar = findViewById(R.id.filter_bar);
		Button backButton = (Button) findViewById(R.id.back_button);
		flyingImage = (ImageView) findViewById(R.id.flying_image);
		brandLabel = (TextView) findViewById(R.id.brand_label);
		brandLabel.setText("所有品牌");
		View brandButton = findViewById(R.id.brand_button);
		brandButton.setOnClickListener(this);

		categoryLabel = (TextView) findViewById(R.id.category_label);
		categoryLabel.setText("所有分类");

		LinearLayout categoryButton = (LinearLayout) findViewById(R.id.category_button);
		categoryButton.setOnClickListener(this);

		cartIcon = (ImageView) findViewById(R.id.cart_icon);
		brandIndicator = findViewById(R.id.brand_indicator);
		categoryIndicator = findViewById(R.id.category_indicator);

		RadioButtonHelper.bindRadioButtons(this, this, 0);

		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_label);

		Intent intent = getIntent();
		String title = intent.getStringExtra("goods_name");
		// Defaults to 0 when the extra is missing. The value is sent as cid in every product
		// request.
		categoryId = intent.getIntExtra("goods_id", 0);
		

		if (debugMode) {
			titleView.setText(title + AppConfig.debugSuffix);
		} else {
			titleView.setText(title);
		}
		cartBadge = (TextView) findViewById(R.id.badge_view);
         
		AppUtils.getInstance();
		loadingDialog = AppUtils.createLoadingDialog(this, "");

		productAdapter = new ProductGridAdapter(this, this, products);
		gridView = (GridView) findViewById(R.id.product_grid);
		gridView.setAdapter(productAdapter);

		// The Volley queue starts its own worker threads and is stopped in onDestroy. imageLoader
		// fetches through it and caches in the shared ImageCache.
		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue, ImageCache.getInstance());
		popupWindow = new PopupWindow(this);

		requestProducts();
	}

	@Override
	protected void onResume() {
		// Counts quantities rather than rows, and only rows whose check state is 0. Two such rows
		// with quantities 2 and 3 give a badge of 5, and no such rows hide the badge.
		int count = 0;
		
		List<ProductDetail> cartItems = dbManager.queryShoppingCart();

		for (ProductDetail productDetail : cartItems) {
			if (productDetail.getCheckState() == 0) {
				count += productDetail.getQuantity();
			}
		}

		Log.d(AppConfig.TAG, "gouwucheSize:" + count);

		if (count > 0) {
			cartBadge.setVisibility(View.VISIBLE);
			cartBadge.setText("" + count);
		} else {
			cartBadge.setVisibility(View.GONE);
		}
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 products.clear();
		// Stopping the queue ends Volley's dispatch threads. removeActivity reverses the
		// addActivity call made in onCreate.
		requestQueue.stop();
		 MyApplication.getInstance().removeActivity(this);
	}

	private Handler handler = new ProductGridHandler(this);

	private void requestProducts() {
	
		// The dialog is shown before the thread starts, so it covers the whole request.
		loadingDialog.show();
		String url = ServerConfig.baseUrl + "/cgi-bin/product/q_plist_by_category" + AppConfig.getCommonParams(this) + "&cid=" + categoryId;
		if(debugMode)
		   {
			Log.d(logTag, "url:"+url);
		   }
		ApiRequestTask apiProductCategory = new ApiRequestTask(handler, url, 2011,this);
		new Thread(apiProductCategory).start();

	}

	@Override
	public void onClick(View v) {
		// Each bottom tab starts MainActivity with its tab index, 0 to 3. finishAll then closes
		// the registered activities, including this one.
		Intent intent = new Intent(this, MainActivity.class);
		switch (v.getId()) {
		case R.id.rb_tab1:
			intent.putExtra("tab", 0);
			startActivity(intent);
			MyApplication.getInstance().finishAll();

			break;

		case R.id.rb_tab2:
			intent.putExtra("tab", 1);
			startActivity(intent);
			MyApplication.getInstance().finishAll();
			break;
			
		case R.id.rb_tab3:
			intent.putExtra("tab", 2);
			startActivity(intent);
			MyApplication.getInstance().finishAll();
			break;
			
		case R.id.rb_tab4:
			intent.putExtra("tab", 3);
			startActivity(intent);
			MyApplication.getInstance().finishAll();
			break;

		case R.id.back_button:
			finish();
			break;

		case R.id.brand_button:

			if (brandMode) {
				categoryIndicator.setVisibility(View.INVISIBLE);

			}
			brandIndicator.setVisibility(View.VISIBLE);
			int[] brandLocation = new int[2];
			categoryLabel.getLocationOnScreen(brandLocation);
			float brandOffsetY = AppUtils.dpToPx(this, 41);
			// Measured from categoryLabel's screen position, the same anchor the category popup
			// uses, so both lists open 41 dp below the top of the labels.
			int brandPopupY = brandLocation[1] + (int) brandOffsetY;

			LinearLayout brandLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.popup_filter_list, null);

			ListView brandListView = (ListView) brandLayout
					.findViewById(R.id.popup_list);
			brandListView.setAdapter(new FilterPopupAdapter(this, brandList, (byte) 0));

			popupWindow.setWidth(screenWidth);
			if (brandList.size() >= 7) {
				// With 7 or more entries the height is capped. The cast applies before the
				// multiply, so at density 2 this is 120 * 8 - 60 = 900 px. Shorter lists are sized
				// to their content.
				int allHeight = (int) AppUtils.dpToPx(this, 60) * 8 - 60;
				popupWindow.setHeight(allHeight);

			} else {
				popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

			}

			popupWindow.update();

			// Focusable lets the list inside the popup receive focus and key events.
			popupWindow.setFocusable(true);
			popupWindow.setContentView(brandLayout);
			popupWindow.showAtLocation(brandLabel, Gravity.TOP | Gravity.LEFT,
					0, brandPopupY);

			brandListView.setOnItemClickListener(new BrandFilterItemClickListener(this));
			break;
		case R.id.category_button:
			brandIndicator.setVisibility(View.INVISIBLE);

			categoryIndicator.setVisibility(View.VISIBLE);

			int[] categoryLocation = new int[2];
			categoryLabel.getLocationOnScreen(categoryLocation);
			float categoryOffsetY = AppUtils.dpToPx(this, 41);
			int categoryPopupY = categoryLocation[1] + (int) categoryOffsetY;

			LinearLayout categoryLayout = (LinearLayout) LayoutInflater.from(
					this).inflate(R.layout.popup_filter_list, null);

			ListView categoryListView = (ListView) categoryLayout
					.findViewById(R.id.popup_list);
			// Same layout and sizing as the brand popup, but filled from categoryList and shown
			// with Gravity.RIGHT.
			categoryListView
					.setAdapter(new CategoryListAdapter(this, categoryList));

			popupWindow.setWidth(screenWidth);
			if (categoryList.size() >= 7) {
				int allHeight = (int) AppUtils.dpToPx(this, 60) * 8 - 60;
				popupWindow.setHeight(allHeight);

			} else {
				popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

			}
			popupWindow.update();

			popupWindow.setFocusable(true);
			popupWindow.setContentView(categoryLayout);
			popupWindow.showAtLocation(categoryLabel,
					Gravity.TOP | Gravity.RIGHT, 0, categoryPopupY);

			categoryListView.setOnItemClickListener(new CategoryFilterItemClickListener(this));
			break;
		}
	}

	// 商品图片从点击位置旋转飞入底部购物车标签的动画
	static void flyToCart(ProductGridActivity activity, View view, Drawable drawable) {
		// Places flyingImage as a 100 px square at the clicked view's screen position. Over one
		// second it moves to 200 px above the bottom of the display while spinning six full turns
		// (2160 degrees) about its center. The target x is width/4*3 - width/4/2, the middle of
		// the third of four equal slots. For example, 1080 px gives 810 - 135 = 675.
		// AnimationVisibilityListener is given the activity for the animation callbacks.
		activity.flyingImage.setVisibility(View.VISIBLE);
		activity.flyingImage.setImageDrawable(drawable);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int startX = location[0];
		int startY = location[1];
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
		params.setMargins(startX, startY, 0, 0);
		activity.flyingImage.setLayoutParams(params);
		int deltaY = activity.getWindowManager().getDefaultDisplay().getHeight() - startY - 200;
		int cartX = activity.getWindowManager().getDefaultDisplay().getWidth() / 4 * 3
				- activity.getWindowManager().getDefaultDisplay().getWidth() / 4 / 2;
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, cartX - startX, 0.0F, deltaY);
		translateAnimation.setDuration(1000L);
		translateAnimation.setRepeatCount(0);
		RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 2160.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setDuration(1000L);
		animationSet.setAnimationListener(new AnimationVisibilityListener(activity));
		animationSet.addAnimation(rotateAnimation);
		animationSet.addAnimation(translateAnimation);
		activity.flyingImage.setAnimation(animationSet);
		activity.flyingImage.startAnimation(animationSet);
	}

	/**
	 * Shows the badge with the given count when it is positive. A count of 0 or less leaves the
	 * badge as it was rather than hiding it.
	 */
	@Override
	public final void updateCartBadge(int cartCount) {
		Log.d(AppConfig.TAG, "CategoryResultActivity update" + cartCount);
		if (cartCount > 0) {
			cartBadge.setVisibility(View.VISIBLE);
			cartBadge.setText("" + cartCount);
		}
	}

	/**
	 * Records the index one past the last visible item. For example, first item 10 with 12 visible
	 * gives 22, which equals the item count when the last item is on screen.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 计算最后可见条目的索引
		lastVisibleIndex = firstVisibleItem + visibleItemCount;

	}

	/**
	 * When scrolling stops with lastVisibleIndex equal to totalItemCount, currentPage advances. A
	 * request is sent only while currentPage is at most pageCount - 1: with pageCount 5, pages 2
	 * to 4 are requested, and later stops only keep raising currentPage. The adapter is refreshed
	 * on every idle stop.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到最后一项且停止滚动时加载下一页
		if (lastVisibleIndex == totalItemCount
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			currentPage++;
			if((pageCount-1)>=currentPage)
			 {
			   Log.d(logTag, "mPageCount:" +pageCount +"  currentPage:"+ currentPage);
			   requestProducts();
			 } 
		   
		} 
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			productAdapter.notifyDataSetChanged();
			break;

		}
	}

}
