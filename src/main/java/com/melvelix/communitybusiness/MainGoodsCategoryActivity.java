/*
 * Runs the home screen that shows goods categories, a looping banner at the top of the list and a
 * pager of bill states. onCreate builds the views, shows banners cached in the local database at
 * once, and starts background ApiRequestTask threads for categories (code 2010) and banners (code
 * 2026); each task gets uiHandler, the URL and its code. Banner wrap-around happens in
 * onPageScrolled. Auto-scroll and polling runnables run on two handlers: onResume posts them and
 * onPause removes them. An address picked in another activity comes back through onActivityResult
 * and is saved to preferences. The static helpers take the activity as an argument: one writes
 * product images in a single transaction, the other starts the unfinished-bill request (code
 * 2020).
 */
package com.melvelix.communitybusiness;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melvelix.communitybusiness.category.MKeyWordSearchActivity;
import com.melvelix.communitybusiness.category.PopAddressActivity;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.BannerItem;
import com.melvelix.communitybusiness.model.Banner;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.model.CategoryData;
import com.melvelix.communitybusiness.my.LoginActivity;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ImageCacheProvider;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.util.ToastUtil;
import com.melvelix.communitybusiness.view.MyDefineListView;
import com.melvelix.communitybusiness.widgets.BannerPagerAdapter;
import com.melvelix.communitybusiness.widgets.BillPagerAdapter;
import com.melvelix.communitybusiness.zxing.MipcaActivityCapture;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Acts as its own page, click and scroll listener. Of those callbacks, only onPageScrolled and
 * onClick have bodies; the rest are empty.
 */
public class MainGoodsCategoryActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AbsListView.OnScrollListener {

	String logTag = AppConfig.TAG;
	boolean isLog = AppConfig.DEBUG;

	/**
	 * Set in onCreate only while still null, so the first instance created keeps this slot.
	 */
	public static MainGoodsCategoryActivity instance;

	private Button searchButton;
	private TextView addressText;
	private Button scanButton;
	private String selectedAddress = "";

	public MyDefineListView goodsListView;
	public CategoryGridAdapter goodsAdapter;
	public ArrayList categories = new ArrayList();
	/**
	 * Cleared when a result with request code 1 arrives in onActivityResult.
	 */
	boolean awaitingResult;

	public BannerPagerAdapter pagerAdapter;
	public ImageLoader imageLoader;
	private RequestQueue requestQueue;

	Dialog loadingDialog;
	SubCategoryAdapter subCategoryAdapter;

	ArrayList categoryList = new ArrayList();
	ArrayList thirdLevelCategories = new ArrayList();
	/**
	 * Passed to each new BannerPagerAdapter built in updateBanners.
	 */
	SparseArray categoryArray = new SparseArray();
	SparseIntArray parentIds = new SparseIntArray();
	SparseArray categoryStyles = new SparseArray();

	private int pageSize = 20;
	private int pageNumber = 1;
	boolean gridOpen = false;

	DbManager database;

	ArrayList bills = new ArrayList();
	int screenWidth;

	int refreshIntervalMs = 60000;
	Runnable autoScrollTask;
	private Runnable pollTask;
	Handler mainHandler;
	/**
	 * Static, so every onCreate replaces it with a new Handler bound to the creating thread.
	 */
	static Handler autoScrollHandler;

	/**
	 * Gets the results of the background ApiRequestTask threads, and is also passed to the
	 * BillPagerAdapter.
	 */
	public Handler uiHandler = new CategoryHandler(this);
	ViewPager billPager;
	ViewPager bannerPager;
	ViewGroup indicatorContainer;
	public BillPagerAdapter billAdapter;
	View.OnClickListener subCategoryClickListener = new SubCategoryClickListener(this);

	ArrayList banners = new ArrayList();
	private int scrollCount = 0 ;

	View openGrid;
	ImageView openHint;

	String searchKeyword;
	CategoryData categoryData;

	int lastRow;
	int lastCategory;

	/**
	 * Inserts one row per CounterSet: a running index from 0, then product id, image id and
	 * thumbnail flag. All inserts share one transaction that is marked successful only after the
	 * loop. If any insert throws, endTransaction rolls every row back. The finally block ends the
	 * transaction and closes the database whether or not the inserts succeeded.
	 */
	static void saveProductImages(MainGoodsCategoryActivity activity, ArrayList imageList) {
		try {
			activity.database.getDatabase().beginTransaction();
			Iterator iterator = imageList.iterator();
			int index = 0;
			while (iterator.hasNext()) {
				CounterSet productImage = (CounterSet) iterator.next();
				String sql = "INSERT INTO `t_product_imgs` VALUES (?,?,?,?)";
				activity.database.getDatabase().execSQL(sql, new Object[] { index, productImage.getProductId(),
						productImage.getImageId(), productImage.getIsThumbnail() });
				// Incremented after the insert, so the log shows a 1-based count of rows written.
				index++;
				if (activity.isLog) {
					Log.d(activity.logTag, "insert productImg:" + index);
				}
			}
			activity.database.getDatabase().setTransactionSuccessful();
			return;
		} finally {
			activity.database.getDatabase().endTransaction();
			activity.database.getDatabase().close();
		}
	}

	/**
	 * Formats the current time as month and day in the default time zone, e.g. 5 March gives
	 * "03-05".
	 */
	static String formatToday() {
		long currentTimeMillis = System.currentTimeMillis();
		return new SimpleDateFormat("MM-dd").format(new Date(currentTimeMillis));
	}

	/**
	 * The URL is the base URL, the bill path and the common query parameters from AppConfig. The
	 * result is routed to uiHandler under code 2020.
	 */
	static void queryUnfinishedBill(MainGoodsCategoryActivity activity) {
		Log.d("unfinishbill", "queryUnFinishBill()");
		String url = (new StringBuilder(String.valueOf(ServerConfig.baseUrl))).append("/cgi-bin/bill/g_unfinished_bill_v2").append(AppConfig.getCommonParams(activity)).toString();
		if (activity.isLog)
			Log.d("unfinishbill", "query unFinishedBill url:" + url);
		ApiRequestTask workerTask = new ApiRequestTask(activity.uiHandler, url, 2020, activity);
		(new Thread(workerTask)).start();
	}

	/**
	 * Acts only when positionOffset is exactly 0, which means the pager has settled on a page and
	 * is not between two.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// keeps the looping banner on a real page when it reaches either padding page
		if (positionOffset == 0) {
	        if (position == 0) {
	        	// The pager holds banners plus one padding page at each end. With 3 items there
	        	// are 5 pages: settling on 0 jumps to 3, and settling on 4 jumps to 1. The jump
	        	// has no animation, so the wrap can't be seen.
	        	bannerPager.setCurrentItem(banners.size() + 2 - 2, false);
	        } else if (position == (banners.size() + 2 - 1)) {
	        	bannerPager.setCurrentItem(1, false);
	        }
	    }
	}      
	@Override
    public final void onPageScrollStateChanged(int state) {}
	@Override
    public final void onPageSelected(int position) {}
	/**
	 * Rebuilds banners from a list whose elements must be Banner objects. A wrong element type
	 * fails with a ClassCastException inside the loop. Clearing first keeps repeated calls from
	 * stacking up items.
	 */
	public final void updateBanners(ArrayList list)
	{
		banners.clear();
		Log.d(logTag, "setViewPagerAdapter");
		String imageUrl, actionType;
		int productId;
		ProductDetail product;
		Category category;
		BannerItem bannerItem;
		for(Banner banner:(ArrayList<Banner>)list) {
			imageUrl = banner.getImg();
			actionType   =  banner.getActionType();
			product= banner.getProduct();
			category = banner.getCategory();
			productId = banner.getId();
			
			bannerItem = new BannerItem();
			bannerItem.setImageUrl(imageUrl);
			bannerItem.setActionType(actionType);
			// A banner whose action type is "none" keeps only its image, action type and product id;
			// product and category are left null. A null action type throws here.
			if(actionType.equals("none")) {
				bannerItem.setProduct(null);
				bannerItem.setCategory(null);
				bannerItem.setProductId(productId);
			} else {
				bannerItem.setProduct(product);
				bannerItem.setCategory(category);
				bannerItem.setProductId(productId);
			}
			banners.add(bannerItem);
		}	
		
		pagerAdapter = null;
		// A new adapter is built on every call, so the pager always shows the list just rebuilt.
		pagerAdapter = new BannerPagerAdapter(this, banners, imageLoader,
				categoryArray);
		
		bannerPager.setAdapter(pagerAdapter);
			
		if (pagerAdapter != null)
		{
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Request code 0 matches the PopAddressActivity launch in onClick. For code 1 the only effect
	 * is that awaitingResult is cleared. A toast naming the code is shown in both cases.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 0) {
            ToastUtil.showToast(this, "onActivityResult requestCode==0");
			if(data != null) {
				
				String tempAddress = data.getStringExtra("select_address");

				if(tempAddress != null) {
					// Compares against the address last shown, kept in
					// selectedAddress. Only a changed address is shown and persisted.
					if(!selectedAddress.equals(tempAddress)) {
						selectedAddress = tempAddress;
						addressText.setText(tempAddress);
						// Written under the same key and file that onCreate reads back at startup,
						// so the choice is restored on the next launch.
						AppConfig.putString(this, "last_select_address", tempAddress, "location_address");
					}
				}
			}
		} else if(requestCode == 1) {
            ToastUtil.showToast(this, "onActivityResult requestCode==1");
			awaitingResult = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_layout_activity);
        database = new DbManager(this);
        Log.d("kuaiyi_service", "start========>");
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, ImageCacheProvider.getImageCache());
        // The banner header is inflated with no parent and added to the list before setAdapter is
        // called below. Older Android versions throw if a header is added after the adapter is
        // set.
        View header = LayoutInflater.from(this).inflate(R.layout.banner_layout, null);
        bannerPager = (ViewPager)header.findViewById(R.id.viewpager);
        bannerPager.setOnTouchListener(new GoodsCategoryBannerTouchListener(this));
        if(goodsListView == null)
            goodsListView = (MyDefineListView)findViewById(R.id.listview);
        goodsListView.addHeaderView(header);
        // Both handlers are created on the main thread, so their runnables run on the UI thread.
        autoScrollHandler = new Handler();
        mainHandler = new Handler();
        if(loadingDialog == null) {
            AppUtils.getInstance();
            loadingDialog = AppUtils.createLoadingDialog(this, "");
        }
        if(goodsListView == null)
            goodsListView = (MyDefineListView)findViewById(R.id.listview);
        searchButton = (Button)findViewById(R.id.search_title);
        searchButton.setOnClickListener(this);
        searchButton.setFocusable(false);
        addressText = (TextView)findViewById(R.id.location_view);
        addressText.setOnClickListener(this);
        // Restores the last saved address. When none is stored, the view keeps its layout text.
        selectedAddress = AppConfig.getPreference(this, "last_select_address", "location_address");
        if(TextUtils.isEmpty(selectedAddress) == false)
            addressText.setText(selectedAddress);
        // setCompoundDrawables draws nothing unless bounds are set, so the down arrow gets its
        // minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        addressText.setCompoundDrawables(null, null, drawable, null);
        scanButton = (Button)findViewById(R.id.scan);
        scanButton.setOnClickListener(this);
        goodsAdapter = new CategoryGridAdapter(this);
        goodsListView.setAdapter(goodsAdapter);
        // Shown just before the category request starts.
        loadingDialog.show();
        String url = (new StringBuilder(String.valueOf(ServerConfig.baseUrl))).append("/cgi-bin/product/category_v2").append(AppConfig.getCommonParams(this)).toString();
        ApiRequestTask workerTask = new ApiRequestTask(uiHandler, url, 2010, this);
        (new Thread(workerTask)).start();
        // Holds the same categoryList instance as the activity, so changes to that list are seen
        // by the adapter.
        subCategoryAdapter = new SubCategoryAdapter(this, this, categoryList);
        database.queryProductImgs().size();
        String bannerUrl = (new StringBuilder(String.valueOf(ServerConfig.baseUrl))).append("/cgi-bin/banner/g_list_v2").append(AppConfig.getCommonParams(this)).toString();
        if(isLog)
            Log.d("community", (new StringBuilder("queryEvent url:")).append(bannerUrl).toString());
        
        ApiRequestTask bannerTask = new ApiRequestTask(uiHandler, bannerUrl, 2026, this);
        (new Thread(bannerTask)).start();
        // Width in pixels of the default display.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        if(instance == null)
            instance = this;
        // Cached banners appear before the network reply. With an empty cache the pager gets no
        // adapter until updateBanners runs again.
        ArrayList storedBanners = database.queryBanners();
        if(storedBanners.size() > 0)
            updateBanners(storedBanners);
        // Registers this activity as the page listener, which drives the wrap-around in onPageScrolled(int,
        // float, int).
        bannerPager.setOnPageChangeListener(this);
        autoScrollTask = new BannerScrollTask(this);
        pollTask = new RefreshTask(this);
        // The refresh runnable runs as soon as it is posted. onResume posts it again, and onPause
        // removes every pending post of it.
        mainHandler.post(pollTask);
        billPager = (ViewPager)findViewById(R.id.bill_state_viewpager);
        indicatorContainer = (ViewGroup)findViewById(R.id.view_group);
        // The adapter shares the bills list, uiHandler, the pager and the indicator container, so
        // later changes to bills reach it through the same list.
        billAdapter = new BillPagerAdapter(bills, uiHandler, billPager, indicatorContainer, this);
        billPager.setAdapter(billAdapter);
    }

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(logTag, "mainGoodsCategoryActivity onResume()");
		
		// The first automatic banner scroll comes 5 seconds after the screen resumes.
		autoScrollHandler.postDelayed(autoScrollTask, 5000L);
		mainHandler.post(pollTask);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(logTag, "mainGoodsCategoryActivity onPause()");
		
		// Removing both runnables stops banner scrolling and polling while the activity is not in
		// the foreground.
		autoScrollHandler.removeCallbacks(autoScrollTask);
		mainHandler.removeCallbacks(pollTask);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(logTag, "mainGoodsCategoryActivity onStop()");
	}

	/**
	 * Besides finishing itself, asks MyApplication to finish all activities, so closing this
	 * screen ends the others that MyApplication finishes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		MyApplication.getInstance().finishAll();
		Log.d("community", "MainGoodsCategoryActivity onDestroy()");
	}


	/**
	 * One Intent is reused and its target is set per view. Views with other ids start nothing.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.location_view:
		{
			AppUtils.getInstance();
			// Logged-in users pick an address under request code 0, which onActivityResult
			// handles. Others go to LoginActivity without a result, so the shown address stays the
			// same.
			if(AppUtils.isLoggedIn(this)) {
				intent.setClass(MainGoodsCategoryActivity.this, PopAddressActivity.class);
				startActivityForResult(intent, 0);
			} else {
				intent.setClass(MainGoodsCategoryActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
		case R.id.search_title:
		{
			if (isLog) {
				Log.d("edit", "edit");
			}
			intent.setClass(MainGoodsCategoryActivity.this,
					MKeyWordSearchActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.scan: {
			intent.setClass(MainGoodsCategoryActivity.this, MipcaActivityCapture.class);
			// If the capture activity is already in the task, the activities above it are cleared
			// and it comes to the front.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
