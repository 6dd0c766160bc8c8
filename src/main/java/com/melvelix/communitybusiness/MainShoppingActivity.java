package com.melvelix.communitybusiness;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.BillInfo;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ImageCache;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.my.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart screen. Lists the products stored in the local cart table, tracks which ones are selected,
 * and shows the total price and quantity of the selection.
 */
public class MainShoppingActivity extends BaseActivity implements
		View.OnClickListener {
	DbManager dbAdapter; // local db
	ProductListAdapter cartAdapter;

	ArrayList products = new ArrayList(); // all shopping items
	/**
	 * Always a subset of products, holding the same instances. Select-all compares the two sizes,
	 * so a removal from one list must be mirrored in the other.
	 */
	Set checkedProducts = new HashSet(); // selected shopping items
	boolean editing;

	private ListView productList;
	TextView totalText;
	ImageView selectAllView;
	Button editButton;
	Dialog loadingDialog;
	DecimalFormat priceFormat;

	ImageLoader imageLoader;
	
	private RequestQueue requestQueue;
	
	RelativeLayout checkoutLayout;
	RelativeLayout summaryLayout;
	RelativeLayout emptyLayout;
	/**
	 * Sum of getPrice() × getQuantity() over the selection. It is divided by 100 only just
	 * before display.
	 */
	private float totalPrice;

	boolean debugMode = AppConfig.DEBUG;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(2130903130);
		Log.d("community", "main_shopping_activity");
		this.dbAdapter = new DbManager(this);
		// The pattern always gives two decimals and at least one integer digit, e.g. 0.5 shows as
		// "0.50".
		this.priceFormat = new DecimalFormat("##0.00");
		this.requestQueue = Volley.newRequestQueue(this);
		this.imageLoader = new ImageLoader(this.requestQueue, ImageCache
				.getInstance());
		TextView tvHeader = (TextView) findViewById(2131296284);

		if (this.debugMode) {
			tvHeader.setText(getResources().getString(
					2131361814) + AppConfig.debugSuffix);
		} else {
			tvHeader.setText(getResources().getString(2131361814));
		}
		Button backButton = (Button) findViewById(2131296332);
		backButton.setVisibility(4);
		this.selectAllView = ((ImageView) findViewById(2131296515));
		this.productList =
				(ListView) findViewById(2131296604);
		this.totalText =
				(TextView) findViewById(2131296606);

		Button btnBondade = (Button) findViewById(2131296607);
		btnBondade.setOnClickListener(this);

		this.selectAllView.setOnClickListener(this);
		this.editButton = ((Button) findViewById(2131296333));
		this.editButton.setText(getResources().getString(
				2131361808));
		this.editButton.setOnClickListener(this);

		Button qiangbtn = (Button) findViewById(2131296512);
		qiangbtn.setOnClickListener(this);

		this.checkoutLayout = ((RelativeLayout) findViewById(2131296605));
		this.summaryLayout = ((RelativeLayout) findViewById(2131296603));
		this.emptyLayout = ((RelativeLayout) findViewById(2131296600));
		// The loading dialog is built once per activity instance and reused afterwards.
		if (this.loadingDialog == null) {
			AppUtils.getInstance();
			this.loadingDialog = AppUtils
					.createLoadingDialog(this, "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the cart screen also finishes every activity registered with the application.
		finish();
		MyApplication.getInstance().finishAll();
	}

	/**
	 * The cart is rebuilt from the database on every resume, so changes made elsewhere appear
	 * here. The selection is reset to the products whose getCheckState() is 0.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.debugMode) {
			Log.d("DBAdapter", "onResume");
		}
		this.products.clear();
		this.products.addAll(this.dbAdapter.queryShoppingCart());
		this.checkedProducts.clear();
		this.totalPrice = 0.0F;
		int qty = 0;
		Iterator localIterator = this.products.iterator();
		ProductDetail localProductDetail;
		while (localIterator.hasNext()) {
			localProductDetail = (ProductDetail) localIterator.next();
			Log.d("community2",
					"product.ischeck:" + localProductDetail.getCheckState());
			// Only products with getCheckState() == 0 start selected and count toward the total and
			// the badge.
			if (localProductDetail.getCheckState() == 0) {
				qty += localProductDetail.getQuantity();
				this.totalPrice = (this.totalPrice + localProductDetail
						.getPrice() * localProductDetail.getQuantity());
				this.checkedProducts.add(localProductDetail);
			}
		}
		// move the checked products to the end of the list
		if (this.checkedProducts.size() != this.products.size()) {
			// The set has no stable iteration order, so the order of the appended block can differ
			// from the database order. This is skipped when every product is checked, since
			// nothing would move.
			this.products.removeAll(this.checkedProducts);
			this.products.addAll(this.checkedProducts);
		}
		if (this.checkedProducts.size() > 0) {
			this.selectAllView.setBackgroundResource(2130837536);
		} else {
			this.selectAllView.setBackgroundResource(2130837717);
		}
		if (this.products.size() > 0) {
			this.editButton.setVisibility(0);
			this.summaryLayout.setVisibility(0);
			this.checkoutLayout.setVisibility(0);
			this.emptyLayout.setVisibility(8);
		} else {
			this.editButton.setVisibility(4);
			this.summaryLayout.setVisibility(8);
			this.checkoutLayout.setVisibility(8);
			this.emptyLayout.setVisibility(0);
		}
		// The adapter is bound once to this products list. The list must be changed in place,
		// never reassigned, or notifyDataSetChanged stops reaching the view.
		if (this.cartAdapter == null) {
			this.cartAdapter = new ProductListAdapter(this,
					this.products);
			this.productList.setAdapter(this.cartAdapter);
		}
		this.cartAdapter.notifyDataSetChanged();
		// Example: 250 × 2 + 100 × 1 = 600, which shows as 总计6.00元.
		this.totalPrice /= 100.0F;
		String s1 = this.priceFormat.format(this.totalPrice);
		this.totalText.setText("总计" + s1 + "元");
		updateCartBadge(qty);
	}

	static void refreshCartBadge(int paramInt) {
		updateCartBadge(paramInt);
	}

	/**
	 * Requires MainActivity.instance to be non-null whenever the badge is updated.
	 */
	static void updateCartBadge(int paramInt) {
		MainActivity.instance
				.onIndexSelected(paramInt);
	}

	@Override
	public void onClick(View paramView) {
		int m = 0;
		Intent localIntent = new Intent();
		Iterator localIterator;
		switch (paramView.getId()) {
		case 2131296333:
			// Toggles edit mode; the adapter redraws its rows to match.
			if (!this.editing) {
				this.editButton.setText(getResources().getString(2131361809));
				this.editing = true;
			} else {
				this.editButton.setText(getResources().getString(2131361808));
				this.editing = false;
			}
			if (this.cartAdapter != null) {
				this.cartAdapter.notifyDataSetChanged();
			}
			break;
		case 2131296512:
			localIntent.setClass(this, MainActivity.class);
			localIntent.putExtra("tab", 0);
			startActivity(localIntent);
			break;
		case 2131296515:
			Log.d("community", "select_all=====");
			// Select-all does nothing on an empty cart.
			if (this.products.size() <= 0) {
				return;
			}
			// If anything is unselected, everything gets selected; otherwise the selection is
			// cleared. Either way the total and badge are recomputed, giving 0.00 and 0 after
			// clearing.
			if (this.checkedProducts.size() != this.products.size()) {
				localIterator = this.products.iterator();
				while (localIterator.hasNext()) {
					ProductDetail localProductDetail2 = (ProductDetail) localIterator
							.next();
					this.checkedProducts.add(localProductDetail2);
					this.selectAllView.setBackgroundResource(2130837536);
				}
			} else {
				this.checkedProducts.clear();
				this.selectAllView.setBackgroundResource(2130837717);
			}
			this.totalPrice = 0.0F;
			localIterator = this.checkedProducts.iterator();
			while (localIterator.hasNext()) {
				ProductDetail product = (ProductDetail) localIterator.next();
				m += product.getQuantity();
				this.totalPrice = (this.totalPrice + product.getPrice() * product.getQuantity());
				Log.d("check", "check product:" + product.getCheckState());
			}
			this.cartAdapter.notifyDataSetChanged();
			this.totalPrice /= 100.0F;
			String s2 = this.priceFormat.format(this.totalPrice);
			this.totalText.setText("总计" + s2 + "元");
			updateCartBadge(m);
			break;
		case 2131296607:
			// Checkout needs at least one selected product and a login. Without a login it opens
			// LoginActivity and submits nothing.
			if (this.checkedProducts.size() > 0) {
				AppUtils.getInstance();
				if (AppUtils.isLoggedIn(this)) {
					formatToday();
				} else {
					localIntent.setClass(this, LoginActivity.class);
					startActivity(localIntent);
				}
			} else {
				Toast.makeText(this, "请选择要购买的商品!", 0).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Deletes one product from the cart. If it was selected (matched by getProductId()), its share is
	 * subtracted from the shown total and badge. Example: a selection of 1000 over 3 items, minus
	 * 200 × 2, shows 6.00 with a badge of 1.
	 */
	static void deleteProduct(MainShoppingActivity activity, ProductDetail product) {
		if (activity.debugMode) {
			Log.d("community2", "delete product=" + product.getProductId());
		}
		boolean checked = false;
		float total = 0.0F;
		int qty = 0;
		Iterator localIterator = activity.checkedProducts.iterator();
		while (localIterator.hasNext()) {
			ProductDetail localProductDetail = (ProductDetail) localIterator.next();
			qty += localProductDetail.getQuantity();
			total = total + localProductDetail.getPrice() * localProductDetail.getQuantity();
			if (localProductDetail.getProductId() == product.getProductId()) {
				checked = true;
			}
		}
		if (activity.debugMode) {
			Log.d("community", "contains===" + checked);
		}
		if (checked) {
			int remainingQty = qty - product.getQuantity();
			float remainingPrice = (total - product.getPrice() * product.getQuantity()) / 100.0F;
			String s1 = activity.priceFormat.format(remainingPrice);
			activity.totalText.setText("总计" + s1 + "元");
			updateCartBadge(remainingQty);
			activity.checkedProducts.remove(product);
		}
		// The database row is keyed by the getProductId() value as a string.
		activity.dbAdapter.deleteShoppingCart(String.valueOf(product.getProductId()));
		activity.products.remove(product);
		// Once the last product is gone, the empty layout is shown. performClick still runs the
		// edit toggle even though the button is now hidden.
		if (activity.products.size() == 0) {
			activity.summaryLayout.setVisibility(8);
			activity.checkoutLayout.setVisibility(8);
			activity.emptyLayout.setVisibility(0);
			activity.editButton.setVisibility(4);
			activity.editButton.performClick();
		}
	}

	/**
	 * Returns null when there is no "data" object. It returns an empty bundle when "errs" is
	 * missing or empty. Otherwise attributes maps each string pvsid to its error code, and options
	 * maps each Integer pvsid to the price carried by error 20003.
	 */
	static BillInfo parseCheckBill(String paramString) {
		BillInfo localListingBundle = null;
		JSONObject localJSONObject;
		try {
			localJSONObject = new JSONObject(paramString);
		} catch (JSONException localException) {
			localException.printStackTrace();
			localJSONObject = null;
		}
		Log.d("community2", "checkbill errors");
		localJSONObject = localJSONObject.optJSONObject("data");
		if (localJSONObject != null) {
			Log.d("community2", "checkbill errors data != null");
			localListingBundle = new BillInfo();
			JSONArray localJSONArray = localJSONObject.optJSONArray("errs");
			if ((localJSONArray != null) && (localJSONArray.length() > 0)) {
				HashMap localHashMap = new HashMap();
				Map m = new HashMap();
				for (int i = 0; i < localJSONArray.length(); i++) {
					JSONObject localJSONObject2 = localJSONArray.optJSONObject(i);
					localHashMap.put(localJSONObject2.optString("pvsid"), localJSONObject2.optString("e"));
					// error 20003 also carries a price for the product
					if (localJSONObject2.optString("e").equals("20003")) {
						m.put(Integer.valueOf(localJSONObject2.optInt("pvsid")),
								Integer.valueOf(localJSONObject2.optInt("price")));
					}
				}
				localListingBundle.setErrors(localHashMap);
				localListingBundle.setSaleables(m);
				return localListingBundle;
			}
		}
		return localListingBundle;
	}

	/**
	 * Builds the products array from the selection and submits it with totalPrice. totalPrice is
	 * the unscaled sum of getPrice() × getQuantity(), not divided by 100.
	 */
	private void formatToday() {
		String s2 = "[";
		if (this.checkedProducts.size() > 0) {
			int k = 0;
			Iterator localIterator = this.checkedProducts.iterator();
			while (true) {
				if (!localIterator.hasNext()) {
					break;
				}
				ProductDetail product = (ProductDetail) localIterator.next();
				// The name is wrapped in quotes before URL-encoding, so the quotes travel encoded
				// as well.
				String str = "\"" + product.getProductName() + "\"";
				try {
					str = URLEncoder.encode(str, "utf-8");
					s2 = s2 + "{pvsid:" + product.getProductId() + ",number:" + product.getQuantity() + ",price:"
							+ product.getPrice() + ",pname:" + str + "},";
				} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
					localUnsupportedEncodingException.printStackTrace();
				}
				int j = product.getPrice();
				k = product.getQuantity() * j + k;
			}
			// drop the trailing comma and close the array
			int i = s2.lastIndexOf(",");
			// URL-encoding turns any comma inside a name into %2C, so the last comma found is the
			// trailing separator.
			s2 = s2.substring(0, i) + s2.substring(i + 1, s2.length()) + "]";
			String str = ServerConfig.baseUrl + "/cgi-bin/bill/cb" + AppConfig.getCommonParams(this) + "&"
					+ "totalPrice" + "=" + k + "&" + "products" + "=" + s2;
			ApiRequestTask task = new ApiRequestTask(this.messageHandler, str,
					2030, this);
			// The request runs on its own thread instead of the UI thread.
			new Thread(task).start();
		}
	}

	/**
	 * Removes from the database every cart product whose getDescription() equals the given string
	 * resource. They stay in products until the next onResume rebuild.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("community2", "MainShoppingActivity onPause()");
		String s1 = getResources().getString(
				2131361989);
		Iterator localIterator = this.products.iterator();
		while (localIterator.hasNext()) {
			ProductDetail localProductDetail = (ProductDetail) localIterator
					.next();
			if (localProductDetail.getDescription().equals(s1)) {
				this.dbAdapter
						.deleteShoppingCart(String.valueOf(localProductDetail
								.getProductId()));
			}
		}
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate.
	 */
	View.OnClickListener editClickListener = new ProductSelectListener(this);
	View.OnClickListener checkoutClickListener = new ProductDetailsClickListener(this);
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new ProductCheckListener(this);
	private Handler messageHandler = new CheckBillHandler(this);
}
