/*
 * Shows one product's details: header, price, unit, brand, an image pager with page dots, favorite
 * state and a quantity picker that adds the product to a local cart database. The product arrives
 * serialized in the launching intent, and bindProduct fills the views at once. Otherwise only its
 * id arrives, and an ApiRequestTask fetches it on a worker thread and reports to
 * GoodsDetailsHandler. The plus and minus buttons edit the count held as quantityView's text,
 * which checkAndAddToCart and addToCart read back as the amount to add. addToCart merges that
 * amount into the stored cart row, sums the cart and pushes the total to every tracked activity
 * through updateCartBadge.
 */
package com.melvelix.communitybusiness.category;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MyApplication;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.callback.IntResultCallback;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.FavoriteItem;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.my.LoginActivity;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.response.DelProductFavoriteTask;
import com.melvelix.communitybusiness.response.FavoriteProductTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ImageCache;
import com.melvelix.communitybusiness.util.RadioButtonHelper;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.util.ToastUtil;
import com.melvelix.communitybusiness.view.MyNetworkImageView;
import com.melvelix.communitybusiness.widgets.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, IntResultCallback {

	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	/**
	 * One page dot per product image, built only by bindProduct's image loop; onPageSelected marks
	 * the dot matching the current page.
	 */
	private ImageView[] indicators;
	private ViewGroup indicatorLayout;
	/**
	 * Pages handed to ImagePagerAdapter: one view per image, or a single placeholder view when the
	 * product has no images.
	 */
	private List imageViews;
	private ViewPager imagePager;
	private TextView addCartButton;
	private LinearLayout quantityLayout;
	private TextView quantityView;
	private TextView priceView;
	/**
	 * The product on screen; the cart, stock and favorite actions all read it.
	 */
	ProductDetail product;
	private ArrayList images;
	private TextView cartBadgeView;
	private TextView brandView;
	private TextView detailView;
	private AlertDialog dialog;
	private TextView unitView;
	Dialog loadingDialog;
	private TextView titleView;
	private Animation favoriteAnimation;
	private View favoriteLayout;
	private ImageView favoriteIcon;
	DbManager dbManager;
	/**
	 * Server-side favorite id read from the local favorites table in bindProduct and sent as the
	 * ids parameter when a favorite is removed.
	 */
	int favoriteId;
	private TextView favoriteText;
	private ArrayList cachedItems = new ArrayList<Object>();
	private TextView soldOutView;
	private TextView headerTitleView;
	private TextView promoView;
	/**
	 * Written only by bindProduct; until then it stays 0, which the plus button and
	 * checkAndAddToCart treat as a free, one-unit item.
	 */
	private float price = 0;
	
	 /**
	  * Passed to every background task started here, which run on plain threads rather than the UI
	  * thread.
	  */
	 private Handler handler = new GoodsDetailsHandler(this);
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_goods_details);
		 // Registers this screen in the application's activity list, which addToCart walks to
		 // refresh cart badges and the tab cases in onClick close through finishAll.
		 MyApplication.getInstance().addActivity(this);
		 dbManager = new DbManager(this);
		 Button backButton = (Button) findViewById(R.id.btn_header_back);
		 addCartButton = (TextView) findViewById(R.id.tv_add_cart);
		 favoriteLayout = findViewById(R.id.layout_favorite);
		 favoriteIcon = (ImageView) findViewById(R.id.iv_favorite);
		 favoriteText = (TextView) findViewById(R.id.tv_favorite);
		 titleView = (TextView) findViewById(R.id.tv_detail_title);
		 priceView = (TextView) findViewById(R.id.tv_price);
		 promoView = (TextView) findViewById(R.id.tv_promo);
		 soldOutView = (TextView) findViewById(R.id.tv_sold_out);
		 quantityLayout = (LinearLayout) findViewById(R.id.layout_quantity);
		 soldOutView.setVisibility(View.GONE);
		 findViewById(R.id.btn_add).setOnClickListener(this);
		 findViewById(R.id.btn_minus).setOnClickListener(this);
		 quantityView = (TextView) findViewById(R.id.tv_quantity);
		 unitView = (TextView) findViewById(R.id.tv_unit);
		 brandView = (TextView) findViewById(R.id.tv_brand);
		 detailView = (TextView) findViewById(R.id.tv_detail);
		 cartBadgeView = (TextView) findViewById(R.id.tv_badge);
		 RadioButtonHelper.bindRadioButtons(this, this, 0);
		 backButton.setOnClickListener(this);
		 addCartButton.setOnClickListener(this);
		 favoriteLayout.setOnClickListener(this);
		 imagePager = (ViewPager) findViewById(R.id.view_pager);
		 imagePager.setOnPageChangeListener(this);
		 indicatorLayout = (ViewGroup) findViewById(R.id.viewgroup);
		 imageViews = new ArrayList<MyNetworkImageView>();
		 requestQueue = Volley.newRequestQueue(this);
		 // The ImageLoader draws on the shared ImageCache instance and on this screen's own queue,
		 // which onDestroy stops.
		 imageLoader = new ImageLoader(requestQueue, ImageCache.getInstance());
		 findViewById(R.id.layou_call_custom).setOnClickListener(this);
		 AppUtils.getInstance();
		 loadingDialog = AppUtils.createLoadingDialog(this, "");
		 favoriteAnimation = AnimationUtils.loadAnimation(this, R.anim.favorite_anim);
		 headerTitleView = (TextView) findViewById(R.id.tv_header_detail);
		 Intent intent = getIntent();
		 ProductDetail intentProduct = (ProductDetail) intent
				 .getSerializableExtra("product");
		 if (null != intentProduct) {
			 Log.d("community2", "goodsObject:" + intentProduct.getProductId());
			 product = intentProduct;
			 bindProduct();
			 // With update false, addToCart writes nothing; it only sums the stored cart and
			 // refreshes the badges, so the badge is correct as soon as the screen opens.
			 addToCart(false, product);
		 } else {
			 // No product passed in: load it from the server by id
			 final int productId = intent.getIntExtra("product_id", 0);
			 if (productId != 0) {
				 loadingDialog.show();
				 String params = AppConfig.getCommonParams(this);
				 // The id is appended as pvsid after the common query parameters; the reply comes
				 // back through handler while loadingDialog is showing.
				 String httpUrl = ServerConfig.baseUrl + "/cgi-bin/product/q_p_by_id" + params + "&pvsid="+productId;
				 ApiRequestTask task = new ApiRequestTask(handler, httpUrl, 2013, this);
				 new Thread(task).start();
			 }
		 }
	 }
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The request queue's threads end with the screen.
		requestQueue.stop();
		super.onDestroy();
	}
	
	final void bindProduct() {
		if (AppConfig.DEBUG) {
			headerTitleView.setText(product.getTitle() + AppConfig.debugSuffix);
		} else {
			headerTitleView.setText(product.getTitle());
		}
		// The quantity already in the cart preloads the picker, and 0 falls back to 1. Example: 3
		// in the cart shows "3", and pressing add then stores 3 + 3 = 6.
		int cartCount = dbManager.open().getProductByProductId(product.getProductId()).getQuantity();
		if (cartCount != 0) {
			quantityView.setText(cartCount + "");
		} else {
			quantityView.setText("1");
		}
		titleView.setText(product.getTitle());
		int originalPrice = product.getPrice();
		// getPrice holds the price in hundredths; the float division gives the shown value, so
		// 1250 becomes 12.5. A zero price marks a free item and drives the one-unit rule in the
		// plus button and in checkAndAddToCart.
		price = (float)originalPrice/100;
		Log.d("community2", "price:" + price);
		priceView.setText("￥ " + price);
		// getQuantityAvailable serves as the available stock here and as the upper bound when adding. Zero
		// disables adding and hides the quantity controls.
		if (product.getQuantityAvailable() == 0) {
			soldOutView.setVisibility(View.VISIBLE);
			addCartButton.setBackgroundResource(R.drawable.selector_button_gray);
			addCartButton.setClickable(false);
			quantityLayout.setVisibility(View.GONE);
		}
		
		String productUnit = product.getUnit();
		// The product's brand value is resolved to a display name through the local database; an
		// empty result hides the brand line.
		String productBrand = dbManager.queryBrandName(product.getBrandName());
		if (TextUtils.isEmpty(productUnit)) {
			unitView.setVisibility(View.INVISIBLE);
			productUnit = "暂无";
		} 
		if (TextUtils.isEmpty(productBrand)){
			brandView.setVisibility(View.INVISIBLE);
			productBrand = "暂无";
		}
		unitView.setText("单位: " + productUnit);
		brandView.setText("品牌: " + productBrand);
		images = product.getImages();
		if (images == null || images.size() == 0) {
			MyNetworkImageView networkImageView = new MyNetworkImageView(this);
			networkImageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			networkImageView.setDefaultImage(R.drawable.place_holder);
			imageViews.add(networkImageView);
		} else {
			// The first dot starts focused because the pager opens on page 0.
			indicators = new ImageView[images.size()];
			for (int i = 0; i < images.size(); i++) {
				MyNetworkImageView networkImageView = new MyNetworkImageView(this);
				CounterSet image = (CounterSet) images.get(i);
				String imgUrl = AppUtils.getImageUrl(image.getImageId(), false);
				networkImageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				networkImageView.setDefaultImage(R.drawable.place_holder);
				networkImageView.setErrorImage(R.drawable.place_holder);
				networkImageView.setImageUrl(imgUrl, imageLoader);
				imageViews.add(networkImageView);
				Log.d(AppConfig.TAG, "imgUrl:" + imgUrl);
				ImageView imageView = new ImageView(this);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				imageView.setPadding(10, 0, 10, 0);
				// With adjustViewBounds, the max width caps each dot at 47 pixels while keeping
				// its aspect ratio.
				imageView.setMaxWidth(47);
				imageView.setAdjustViewBounds(true);
				imageView.setLayoutParams(lp);
				indicators[i] = imageView;
				if (i == 0) {
					indicators[i].setImageResource(R.drawable.ic_action_page_indicator_focused);
				} else {
					indicators[i].setImageResource(R.drawable.ic_action_page_indicator_normal);
				}
				indicatorLayout.addView(indicators[i]);
			}
			if (images.size() == 1) {
				// A single image needs no dots; INVISIBLE keeps the row's space so the layout does
				// not shift.
				indicatorLayout.setVisibility(View.INVISIBLE);
			}
		}
		imagePager.setAdapter(new ImagePagerAdapter(this, imageViews));
		// The favorite label text set here doubles as the favorite state that onClick reads back,
		// so these strings must match the ones compared there.
		FavoriteItem item = dbManager.queryFavorite(product.getProductId());
		if (item != null) {
			favoriteId = item.getFavoriteId();
			favoriteIcon.startAnimation(favoriteAnimation);
			favoriteText.setText("已收藏");
			favoriteIcon.setBackgroundResource(R.drawable.goods_favourite_checked_red);
		} else {
			favoriteText.setText("收藏");
			favoriteIcon.setBackgroundResource(R.drawable.icon_favorite);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the four tab cases use this intent; each opens MainActivity on tab index 0 to 3 and
		// then closes every tracked activity.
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
		case R.id.layou_call_custom:
			LayoutInflater layoutInflater = LayoutInflater
					.from(GoodsDetailsActivity.this);
			View view = layoutInflater.inflate(R.layout.popup_dialog_view,
					null);
			TextView callCustom = (TextView) view
					.findViewById(R.id.tv_call_custom);
			callCustom.setText(getResources().getString(R.string.telPhone));
			callCustom.setOnClickListener(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					GoodsDetailsActivity.this);
			// A view and builder are made on each click, but only the first dialog is kept and
			// shown again afterwards.
			if (null == dialog) {
				dialog = builder.setView(view).create();
			}
			dialog.setCancelable(true);
			dialog.show();
			break;

		case R.id.tv_call_custom:
			// ACTION_CALL dials straight away instead of opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ getResources().getString(R.string.telPhone)));
			startActivity(callIntent);
			break;
			
		case R.id.tv_add_cart:
			checkAndAddToCart();
			break;
			
		case R.id.layout_favorite:
			AppUtils.getInstance();
			// Users who are not logged in go to LoginActivity and the favorite state stays as it
			// was.
			if (AppUtils.isLoggedIn(this)) {
				String favoriteLabel = favoriteText.getText().toString();
				// The label flips before the server answers. Removal sends the favoriteId loaded
				// in bindProduct, with the device id and token from getDeviceAuth in the URL.
				if (favoriteLabel.equals("已收藏")) {
					favoriteText.setText("收藏");
					favoriteIcon.setBackgroundResource(R.drawable.icon_favorite);
					String[] deviceAuth = AppConfig.getDeviceAuth(this);
					String cancelUrl = ServerConfig.baseUrl + "/cgi-bin/product/del_product_favorite.json?device_id=" + deviceAuth[0] + "&token=" + deviceAuth[1] + "&ids=" + favoriteId;
					DelProductFavoriteTask delProductFavoriteTask = new DelProductFavoriteTask(handler,cancelUrl);
					new Thread(delProductFavoriteTask).start();
				} else {
					String[] deviceAuth = AppConfig.getDeviceAuth(this);
					favoriteText.setText("已收藏");
					favoriteIcon.setBackgroundResource(R.drawable.goods_favourite_checked_red);
					favoriteIcon.startAnimation(favoriteAnimation);
					// Only adding a favorite shows the loading dialog; removal runs without it.
					loadingDialog.show();
					String httpUrl = ServerConfig.baseUrl + "/cgi-bin/product/submit_product_favorite.json?device_id=" + deviceAuth[0] + "&token=" + deviceAuth[1] + "&product_id=" + product.getProductId();
					FavoriteProductTask favoriteProductTask = new FavoriteProductTask(handler, httpUrl);
					new Thread(favoriteProductTask).start();
				}
			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			}
			
			break;

		case R.id.btn_add:
			String quantityText = quantityView.getText().toString();
			if (!TextUtils.isEmpty(quantityText)) {
				int limitCount = this.product.getQuantityAvailable();
				int productCount = Integer.valueOf(quantityText);
				// Example: with stock 5 and the picker at 5, the count stays and the stock toast
				// shows. With price 0, the count never rises above its current value.
				if (price != 0) {
					if (productCount < limitCount) {
						productCount += 1;
						quantityView.setText(productCount + "");
					} else {
						ToastUtil.showToast(this, "亲，商品库存只有" + (limitCount)+"件哦!");
					}
				} else {
					ToastUtil.showToast(this, "亲，此活动只限购一件哦!");
				}
			} else {
				ToastUtil.showToast(this, "亲，您选择的商品数量为0哦!");
			}
			break;
			
		case R.id.btn_minus:
			String currentText = quantityView.getText().toString();
			if (!TextUtils.isEmpty(currentText)) {
				int currentCount = Integer.valueOf(currentText);
				// The minus button stops at 1, so the picker never reaches 0 through these
				// buttons.
				if (currentCount > 1) {
					currentCount -= 1;
					quantityView.setText(currentCount + "");
				}
			} else {
				ToastUtil.showToast(this, "亲，您选择的商品数量为0哦!");
			}
			break;
			
		case R.id.btn_header_back:
			finish();
			break;
		}
	}
	
	/**
	 * Checks the picker count against the stock and the free-item rule, then lets addToCart store
	 * the product with update true.
	 */
	final void checkAndAddToCart() {
		String quantityText = quantityView.getText().toString();
		if (!TextUtils.isEmpty(quantityText)) {
			int productCount = Integer.parseInt(quantityText);
			int limitCount = this.product.getQuantityAvailable();
			int cartCount = dbManager.open().getProductByProductId(product.getProductId()).getQuantity();
			// Free items (price 0) may only be bought once
			if (price != 0 || (productCount <= 1 && cartCount <= 0)) {
				// Example: stock 10, 7 in the cart and 4 picked gives 11 > 10, so the toast shows
				// and the add button turns gray and stops taking clicks.
				if (productCount + cartCount > limitCount) {
					Toast.makeText(this, "亲，商品库存只有" + (limitCount)+"件哦!", Toast.LENGTH_SHORT).show();
					addCartButton.setClickable(false);
					addCartButton.setBackgroundColor(getResources().getColor(R.color.gray));
				} else {
					addToCart(true, product);
				}
			} else {
				ToastUtil.showToast(this, "亲，此活动只限购一件哦!");
			}
		} else {
			Toast.makeText(this, "亲，您选择的商品数量为0哦!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns the total quantity of cart items with check state 0, or 0 when goodsObject is null.
	 */
	final int addToCart(boolean update, ProductDetail goodsObject) {
		int cartSize = 0;
		int productCount = Integer.valueOf(quantityView.getText().toString());
		if (goodsObject != null) {
			int cartCount = dbManager.open().getProductByProductId(goodsObject.getProductId()).getQuantity();
			if (update) {
				Log.d(AppConfig.TAG, "productSize:" + cartCount);
				// A stored count of -1 is taken as no cart entry, and then the stored quantity is
				// 1, not the picker value. Example: 2 in the cart and 3 picked stores 5.
				if (cartCount != -1) {
					goodsObject.setQuantity(productCount + cartCount);
				} else {
					goodsObject.setQuantity(1);
				}
				// The serialized product replaces the stored row; an insert follows only when the
				// update reports false.
				boolean updated = dbManager.open().updateShoppingCart(goodsObject.getProductId(), AppConfig.userId, AppUtils.serializeObject(goodsObject));
				if (AppConfig.DEBUG) {
					Log.d(AppConfig.TAG, "gouwucheListener:" + goodsObject.getTitle() + "update:" + updated);
				}
				if (!updated) {
					long value = dbManager.open().insertShoppingCart(goodsObject.getProductId(), AppConfig.userId, AppUtils.serializeObject(goodsObject));
					if (AppConfig.DEBUG) {
						Log.d(AppConfig.TAG, "gouwucheListener:" + goodsObject.getTitle() + "value:" + value);
					}
				}
			}
			ArrayList cartItems = dbManager.queryShoppingCart();
			for (int i = 0; i < cartItems.size(); i++) {
				ProductDetail productInfo = (ProductDetail) cartItems.get(i);
				// Only items with check state 0 count. Example: items of 2 (state 0) and 3 (state
				// 1) give a badge of 2.
				if (productInfo.getCheckState() == 0) {
					cartSize += productInfo.getQuantity();
				}
			}
			// Notify every open activity of the new cart size
			int activitySize = MyApplication.getInstance().getActivities().size();
			Log.d(AppConfig.TAG, "activitySize:" + activitySize);
			// Every activity in the application's list is cast to IntResultCallback, so any
			// activity added there must implement it.
			for (int i = 0; i < activitySize; i++) {
				((IntResultCallback) MyApplication.getInstance().getActivities().get(i)).updateCartBadge(cartSize);
			}
			return cartSize;
			}
		return 0;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Exactly one dot, the one at the selected position, gets the focused image.
		for (int i = 0; i < indicators.length; i++) {
			if (position == i) {
				indicators[i].setImageResource(R.drawable.ic_action_page_indicator_focused);
			} else {
				indicators[i].setImageResource(R.drawable.ic_action_page_indicator_normal);
			}
		}
	}

	@Override
	public final void updateCartBadge(int size) {
		Log.d(AppConfig.TAG, "GoodsDetailsActivity update size:" + size);
		// A size of 0 or less leaves the badge as it was.
		if (size > 0) {
			cartBadgeView.setVisibility(View.VISIBLE);
			cartBadgeView.setText(size + "");
		}
	}

}
