/*
 * Runs the main shopping screen: it sets up the local database, the background services, the list
 * of categories with a banner header, and a pager of bills. Three Handlers run the timed work:
 * banner auto-scroll, bill checks and banner reloads. onResume posts these tasks and onPause
 * removes them. Choosing a shop, either from a location fix, an address pick or a shop result,
 * goes through applyShop. applyShop stores the shop, updates the AppConfig statics and starts the
 * category, banner and shop-config requests. Each request runs an ApiRequestTask on its own Thread
 * and hands it responseHandler. The static instance and bannerHandler are shared outside a single
 * activity object.
 */
package com.melvelix.communitybusiness;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.melvelix.communitybusiness.callback.LocationCallback;
import com.melvelix.communitybusiness.callback.ShopResultCallback;
import com.melvelix.communitybusiness.category.MKeyWordSearchActivity;
import com.melvelix.communitybusiness.category.PopAddressActivity;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.CountedLabel;
import com.melvelix.communitybusiness.model.BannerItem;
import com.melvelix.communitybusiness.model.Banner;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.model.CategoryData;
import com.melvelix.communitybusiness.my.LoginActivity;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.response.BaiduYunSearchTask;
import com.melvelix.communitybusiness.service.KuaiyiLocationService;
import com.melvelix.communitybusiness.service.KuaiyiService;
import com.melvelix.communitybusiness.service.NotifycationService;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ImageCacheProvider;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.util.ToastUtil;
import com.melvelix.communitybusiness.view.MyDefineListView;
import com.melvelix.communitybusiness.widgets.BannerPagerAdapter;
import com.melvelix.communitybusiness.widgets.BillPagerAdapter;
import com.melvelix.communitybusiness.zxing.MipcaActivityCapture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class MainProductCategoryActivity extends BaseActivity implements
		LocationCallback, ViewPager.OnPageChangeListener, View.OnClickListener,
		AbsListView.OnScrollListener, ShopResultCallback {

	String logTag = AppConfig.TAG;
	boolean debugEnabled = AppConfig.DEBUG;

	/**
	 * True while locationConnection is bound to the application context. It stops onCreate from
	 * binding twice and lets onReceiveLocation unbind only once.
	 */
	private boolean locationBound;
	/**
	 * Set only by the first onCreate that finds it null; later instances leave it alone.
	 */
	public static MainProductCategoryActivity instance;

	/* 数据库操作 */
	DbManager database;

	private RequestQueue requestQueue;

	public ImageLoader imageLoader;

	KuaiyiLocationService locationService;

	private Button searchButton;
	private TextView addressView;
	private Button scanButton;

	public MyDefineListView listView;
	public ProductCategoryAdapter listAdapter;
	ViewGroup indicatorContainer;
	ImageView expandedArrow;
	public BannerPagerAdapter bannerAdapter;
	CategoryListAdapter categoryAdapter;
	public BillPagerAdapter billAdapter;
	ArrayList categoryList = new ArrayList();
	ArrayList thirdLevelCategories = new ArrayList();
	public ArrayList<Category> categories = new ArrayList<Category>();
	/**
	 * Handed to each new BannerPagerAdapter in showBanners.
	 */
	SparseArray categoryStyles = new SparseArray();
	SparseArray categoryArray = new SparseArray();
	SparseIntArray parentIds = new SparseIntArray();
	ViewPager bannerPager;
	ViewPager billPager;

	GridView gridView;

	Runnable autoScrollRunnable;

	static Handler bannerHandler;

	private View bannerHeader;
	ArrayList bills = new ArrayList();

	
	/**
	 * One minute in milliseconds.
	 */
	int refreshInterval = 1000 * 60;
	
	/**
	 * Null until a category is expanded.
	 */
	Category expandedCategory = null;
	/**
	 * Tracks whether bannerHeader is attached to listView, so showBanners adds it once and removes
	 * it once.
	 */
	private boolean bannerHeaderAdded;

	Dialog loadingDialog;
	/**
	 * Query template for the nearby search. onReceiveLocation appends "&location=lng,lat" to it,
	 * and queryBaiduYunLocation sends the result.
	 */
	String baiduLocationUrl = "http://api.map.baidu.com/geosearch/v3/nearby?ak=YOUR_BAIDU_AK&geotable_id=YOUR_GEOTABLE_ID&radius=1000&page_size=10&sortby=distance:1&mcode=YOUR_MCODE";

	Dialog addressDialog;

	String searchKeyword;

	public Handler responseHandler = new MainProductCategoryHandler(this);
	private Runnable billCheckRunnable;

	View.OnClickListener clickListener = new CategoryClickListener(this);

	ArrayList banners = new ArrayList();
	private int currentPage = 0;

	CategoryData categoryData;

	Handler billCheckHandler;

	
	Handler bannerRefreshHandler;
	
	Runnable bannerRefreshRunnable = new BannerRefreshTask(this);

	private ServiceConnection locationConnection = new CategoryServiceConnection(this);

	/**
	 * Writes every CounterSet in one transaction, with a running index from 0 as the first column
	 * of each row. If any insert throws, endTransaction runs without setTransactionSuccessful, so
	 * all rows roll back. The database is closed in every case, so later callers must open it
	 * again.
	 */
	void insertProductImages(ArrayList list) {
		try {
			database.getDatabase().beginTransaction();
			Iterator iterator = list.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				CounterSet image = (CounterSet) iterator.next();
				String sql = "INSERT INTO `t_product_imgs` VALUES (?,?,?,?)";
				database.getDatabase().execSQL(sql, new Object[] { i, image.getProductId(),
						image.getImageId(), image.getIsThumbnail() });
				i++;
				if (debugEnabled) {
					Log.d(logTag, "insert productImg:" + i);
				}
			}
			database.getDatabase().setTransactionSuccessful();
		} finally {
			database.getDatabase().endTransaction();
			database.getDatabase().close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 matches the startActivityForResult calls in onClick that open
		// PopAddressActivity.
		if (requestCode == 0) {
			if (data != null) {
				DeliveryAddress selectedAddress = (DeliveryAddress) data.getSerializableExtra("community_object");

				if (selectedAddress != null) {
							String address = selectedAddress.getCommunityName();
					addressView.setText( "配送至：" + address);
					AppConfig
							.putString(this, "last_select_address", address, "location_address");

					// A different shop empties the stored shopping cart before the new shop's data
					// loads, so items from the old shop do not stay in it.
					if (selectedAddress.getShopId() != AppConfig.shopId) {
						AppConfig.shopId = selectedAddress.getShopId();
						database.open().clearTable("t_product_shopping_car");
						ToastUtil.showToast(this, getResources().getString(R.string.reset_shopping_car));
						applyShop(selectedAddress, true);
						queryShopConfig();
					}

				}

			}

			// The address dialog is closed whether or not an address came back.
			if (addressDialog != null && addressDialog.isShowing()) {
				addressDialog.dismiss();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_product_category_activity);

		/* 初始化数据库 */

		database = new DbManager(this);

		Log.d("kuaiyi_service", "start========>");
		// KuaiyiService is started, not bound, so it keeps running apart from this activity.
		startService(new Intent(this, KuaiyiService.class));

		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue,
				ImageCacheProvider.getImageCache());

		// The banner header is inflated with no parent. showBanners attaches it to the list only
		// when there are banners.
		bannerHeader = LayoutInflater.from(this).inflate(
				R.layout.item_banner_header, null);
		bannerPager = (ViewPager) bannerHeader.findViewById(R.id.viewpager);
		bannerPager.setOnTouchListener(new BannerTouchListener(this));

		if (listView == null) {
			listView = (MyDefineListView) findViewById(R.id.lv_scroll);
		}
			
		// Three handlers keep banner auto-scroll, bill checks and banner reloads apart, so each
		// can be cancelled on its own in onPause.
		bannerHandler = new Handler();
		billCheckHandler = new Handler();
		bannerRefreshHandler = new Handler();
		
		if (loadingDialog == null) {
			AppUtils.getInstance();
			loadingDialog = AppUtils.createLoadingDialog(this, "");

		}

		if (listView == null) {
			listView = (MyDefineListView) findViewById(R.id.lv_scroll);
		}

		searchButton = (Button) findViewById(R.id.btn_edit);
		searchButton.setOnClickListener(this);
		searchButton.setFocusable(false);

		
		addressView = (TextView) findViewById(R.id.tv_address);
		addressView.setOnClickListener(this);

		findViewById(R.id.iv_address_logo).setOnClickListener(this);

		if (AppConfig.profile != null) {
			String address = AppConfig.profile.getCommunityName();
			addressView.setText( "配送至：" + address);
			applyShop(AppConfig.profile, true);
		}
		
		scanButton = (Button) findViewById(R.id.btn_scan);
		scanButton.setOnClickListener(this);

		listAdapter = new ProductCategoryAdapter(this);

		categoryAdapter = new CategoryListAdapter(this, this, categoryList);
	
		/* 绑定定位服务 */
		if (!locationBound) {
			Log.d("location", "bindLocationService");
			Intent intent = new Intent(this, KuaiyiLocationService.class);
			getApplicationContext().bindService(intent, locationConnection,
					Context.BIND_AUTO_CREATE);
			locationBound = true;
		}

		if (instance == null) {
			instance = this;
		}

		// Banners cached in the database are shown at once, before any network reply.
		ArrayList banners = database.queryBanners();
		
		if (banners.size() > 0) {
			showBanners(banners);
		}

		bannerPager.setOnPageChangeListener(this);

		autoScrollRunnable = new BannerAutoScrollTask(this);

		billCheckRunnable = new PeriodicCheckTask(this);

		// The first bill check runs as soon as the main thread is free. onResume posts it again.
		billCheckHandler.post(billCheckRunnable);

		billPager = (ViewPager) findViewById(R.id.category_pager);
		indicatorContainer = (ViewGroup) findViewById(R.id.ll_container);
		// The bill adapter shares the bills list and gets responseHandler, the pager and the
		// indicator container.
		billAdapter = new BillPagerAdapter(bills, responseHandler, billPager,indicatorContainer, this);
		billPager.setAdapter(billAdapter);

		Log.d("notify", "startService");
		Intent intent = new Intent(this, NotifycationService.class);
		this.startService(intent);
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		Log.d(logTag, "mainGoodsCategoryActivity onResume()");
		// Auto-scroll starts five seconds after the screen resumes.
		bannerHandler.postDelayed(autoScrollRunnable, 5000L);
		billCheckHandler.post(billCheckRunnable);

		// A shop id of 0 skips the banner reload.
		if(AppConfig.shopId != 0){
		  bannerRefreshHandler.post(bannerRefreshRunnable);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(logTag, "mainGoodsCategoryActivity onPause()");
		// Removing all three runnables here stops the timed work while the screen is hidden.
		// onResume posts them again.
		bannerHandler.removeCallbacks(autoScrollRunnable);
		billCheckHandler.removeCallbacks(billCheckRunnable);

		bannerRefreshHandler.removeCallbacks(bannerRefreshRunnable);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(logTag, "mainGoodsCategoryActivity onStop()");

	}

	/**
	 * An empty or null list detaches the header and returns before the adapter is touched.
	 * Otherwise the header is attached once, and only banners with a non-empty image become
	 * BannerItems. A rebuilt BannerPagerAdapter then replaces the old one. setAdapter on listView
	 * comes after addHeaderView, because older ListView versions accept headers only before an
	 * adapter is set.
	 */
	public final void showBanners(ArrayList list) {
		if (listView == null) {
			listView = (MyDefineListView) findViewById(R.id.lv_scroll);
		}
		if (list!=null && list.size() > 0) {
			if (!bannerHeaderAdded) {
				Log.d("community2", "Banners.size==" + list.size());
				listView.addHeaderView(bannerHeader);
				bannerHeaderAdded = true;
			}
		} else if (list == null || list.size() == 0) {
			Log.d("community2", "Banners.size==" + 0);
			bannerHeaderAdded = false;
			listView.removeHeaderView(bannerHeader);
			return;
		}

		banners.clear();

		Log.d("banner", "setViewPagerAdapter");
		
		for (Object banner : list) {
			String img = ((Banner)banner).getImg();
			String type = ((Banner)banner).getActionType();
			ProductDetail product = ((Banner)banner).getProduct();
			Category category = ((Banner)banner).getCategory();
			int productId = ((Banner)banner).getId();
			Log.d("banner", "setViewPagerAdapter  img=="+img) ;
			Log.d("banner", "actionType=="+type) ;
			
			if(!TextUtils.isEmpty(img)){
				BannerItem banExt = new BannerItem();
				banExt.setImageUrl(img);
				banExt.setActionType(type);
				
				// For the "none" action type, product and category are cleared but the id is kept.
				if(type.equals("none")){
					banExt.setProduct(null);
					banExt.setCategory(null);
					banExt.setProductId(productId);
				}else{
					banExt.setProduct(product);
					banExt.setCategory(category);
					banExt.setProductId(productId);
				}
				
				banners.add(banExt);
			}
			
		}
		
		Log.d("banner", "pics.size==" + banners.size());
		bannerAdapter = null;
		bannerAdapter = new BannerPagerAdapter(this, banners, imageLoader,
				categoryArray);
		bannerPager.setAdapter(bannerAdapter);
        if(bannerAdapter != null)
        	bannerAdapter.notifyDataSetChanged();


        listView.setAdapter(listAdapter);
		
	}

	final void queryBanners() {

		String url = ServerConfig.baseUrl + "/cgi-bin/banner/g_list_v2"+ AppConfig.getCommonParams(this);

        if(debugEnabled)
        Log.d("community2", "queryEvent url:" + url);

		// Runs on a plain new Thread, not on Volley's requestQueue.
		ApiRequestTask task = new ApiRequestTask(responseHandler, url, 2026,this);
		
		Thread thread = new Thread(task);

		thread.start();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying this screen also calls finishAll on the application.
		finish();
		MyApplication.getInstance().finishAll();
		Log.d("community", "MainGoodsCategoryActivity onDestroy()");
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_address_logo:
		case R.id.tv_address:
			AppUtils.getInstance();
			// Picking an address needs a login. Without one, LoginActivity opens instead of the
			// address picker.
			if(AppUtils.isLoggedIn(this)){
			intent.setClass(this, PopAddressActivity.class);
			startActivityForResult(intent, 0);
			}else{
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		// These two ids belong to the confirm dialog built in showAddressMismatchDialog, which
		// gets this activity as its listener.
		case R.id.iv_cancel_address:
			if (addressDialog != null) {
				addressDialog.dismiss();
			}
			break;
		case R.id.iv_confirm_address:
			AppUtils.getInstance();
			if(AppUtils.isLoggedIn(this)){
			intent.setClass(this, PopAddressActivity.class);
			startActivityForResult(intent, 0);
			addressDialog.dismiss();
			}else{
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				addressDialog.dismiss();
			}
			break;
		case R.id.btn_edit:
			if (debugEnabled)
				Log.d("edit", "edit");
			
			intent.setClass(this, MKeyWordSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_scan:
			intent.setClass(this, MipcaActivityCapture.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses a capture activity already in the task and closes the
			// activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
		// Acts only once a scroll settles at offset 0, and then jumps without animation to wrap
		// the banner pager. For example, with 3 banners, settling on page 0 jumps to page 3, and
		// settling on page 4 jumps to page 1.
		if (offset == 0) {
			if (position == 0) {
				bannerPager.setCurrentItem(
						banners.size() + (2 - 2), false);
			} else if (position == banners.size() + (2 - 1)) {
				bannerPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public final void onPageSelected(int position) {

	}

	void queryUnfinishedBill() {
		Log.d("unfinishbill", "queryUnFinishBill()");
		String url = ServerConfig.baseUrl + "/cgi-bin/bill/g_unfinished_bill_v2" + AppConfig.getCommonParams(this);

		if (debugEnabled)
			Log.d("unfinishbill", "query unFinishedBill url:" + url);

		ApiRequestTask task = new ApiRequestTask(responseHandler, url, 2020, this);

		Thread thread = new Thread(task);

		thread.start();
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		Log.d("community2", "locationCallback");
		Log.d("location", "locationCallback");
		if (location != null) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			// Each of the two location types adds its own extra fields to the log text.
			if (location.getLocType() == 61) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\ndirection : ");
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append(location.getDirection());
			} else if (location.getLocType() == 161) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
			}
			Log.i("community2", sb.toString());
			Log.i("location", "locationCallback" + sb.toString());

			
			// The service stays bound only until the first non-null fix arrives.
			if (locationBound) {
				getApplicationContext().unbindService(locationConnection);
				locationBound = false;
			}

			baiduLocationUrl += "&location=" + location.getLongitude() + ","
					+ location.getLatitude();
			// Converts degrees to whole millionths by truncating the cast. For example, 39.915123
			// becomes 39915123.
			int lat = (int) (location.getLatitude() * 1E6);
			int lng = (int) (location.getLongitude() * 1E6);
			
			if (debugEnabled) {
				Log.d("community2", "uploadLngLat() lat:" + lat + "   lng:" + lng);
			}
			
			// The coordinates are sent as the integer lat and lng parameters.
			String url = ServerConfig.baseUrl + "/cgi-bin/common/poi" + AppConfig.getCommonParams(this) + "&lat=" + lat + "&lng=" + lng;
			
		    ApiRequestTask task = new ApiRequestTask(responseHandler, url, 2049,this);
			
			Thread thread = new Thread(task);

			thread.start();
		}

	}

	void queryBaiduYunLocation() {
		if (debugEnabled) {
			Log.d("community2", "query baiduYun Location");
		}
		// Uses baiduLocationUrl, which holds the location appended by onReceiveLocation.
		BaiduYunSearchTask task = new BaiduYunSearchTask(responseHandler, baiduLocationUrl);

		Thread thread = new Thread(task);

		thread.start();
	}

	void changeShop(DeliveryAddress address) {
		applyShop(address, true);
	}

	/**
	 * Saves the shop as a serialized CountedLabel in Base64 (NO_WRAP) under "shop_info" in the
	 * "object_sp" prefs. It also writes shop_id to "shop_data" and updates AppConfig.communityId
	 * and shopId. When queryCategory is true, it shows the loading dialog and starts the category,
	 * banner and shop-config requests.
	 */
	final void applyShop(DeliveryAddress selectedAddress, boolean queryCategory){
			
		String address = selectedAddress.getCommunityName();
		
		addressView.setText( "配送至：" + address);
		
		  CountedLabel shopOwner = new CountedLabel();
		  shopOwner.setCommunityId(selectedAddress.getCommunityId());
		  shopOwner.setShopId(selectedAddress.getShopId());
		  shopOwner.setCommunityName(selectedAddress.getCommunityName());
		  
		  SharedPreferences objectSp = this.getSharedPreferences("object_sp",Context.MODE_PRIVATE);
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out;
		
				try {
		
					out = new ObjectOutputStream(bos);
					out.writeObject(shopOwner);
					String base64Str = new String(android.util.Base64.encode(bos.toByteArray(), android.util.Base64.NO_WRAP));
					SharedPreferences.Editor editor = objectSp.edit();
					editor.putString("shop_info", base64Str);
					editor.commit();
		
				} catch (IOException e) {
				}
		

		  AppConfig.communityId = selectedAddress.getCommunityId(); 
		  
		  
		    AppConfig.putString(this, "shop_id", selectedAddress.getShopId()+"", "shop_data");
			// Logs the previous shop id, since the new one is assigned on the next line.
			Log.d("community2", "location shopId===" + AppConfig.shopId);
			// shopId changes before the category, banner and config requests below are built.
			AppConfig.shopId = selectedAddress.getShopId();
			
			if (queryCategory) {
				loadingDialog.show();
				String url = ServerConfig.baseUrl + "/cgi-bin/product/category_v2" + AppConfig.getCommonParams(this);
				ApiRequestTask task = new ApiRequestTask(responseHandler, url,
						2010,this);

				Thread thread = new Thread(task);

				thread.start();

				queryBanners();
				
				queryShopConfig();
			}
	}

	/**
	 * The dialog passes this activity as its click listener. The iv_cancel_address and
	 * iv_confirm_address cases in onClick handle its buttons.
	 */
	void showAddressMismatchDialog() {
		AppUtils.getInstance();
		addressDialog = AppUtils.createConfirmDialog(this, this,
				"当前所在位置与您上次送货地址不一致, 是否继续选购",
				"更换小区", "继续选购");
		addressDialog.show();
	}

	
	void queryShopConfig() {
		
		String url = ServerConfig.baseUrl + "/cgi-bin/shop/g_shop_config_v2" + AppConfig.getCommonParams(this);

		ApiRequestTask task = new ApiRequestTask(responseHandler, url, 2009,
				MainProductCategoryActivity.this);

		Thread thread = new Thread(task);

		thread.start();
	}

	@Override
	public final void onResult(final DeliveryAddress result) {
		Log.d("community2", "changeAddressCallBack address:"+ result.getAddress());

		// Categories and banners reload only when the shop actually changes. Otherwise only the
		// stored shop data and label are refreshed, and the shop loads if no categories show yet.
		if (AppConfig.shopId != result.getShopId()) {
			applyShop(result, true);
		} else {
			applyShop(result, categories.isEmpty());
		}
	}
}
