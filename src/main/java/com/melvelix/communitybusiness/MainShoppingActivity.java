/*
 * Shows the shopping cart stored in the local database, lets the user select products and sends
 * the selection for a bill check. onResume reloads products and the selection from DbManager;
 * select-all and deleteProduct recompute the shown total and the cart badge on MainActivity.
 * buy_now leads to checkBill, which sends the request on a new thread and gets the reply on
 * CheckBillHandler. Prices are integers scaled by 100 and are divided by 100 only for display. The
 * listeners declared at the end receive this activity.
 */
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

public class MainShoppingActivity extends BaseActivity implements
		View.OnClickListener {
	DbManager dbAdapter; // local db
	ProductListAdapter cartAdapter;

	ArrayList products = new ArrayList(); // all shopping items
	Set checkedProducts = new HashSet(); // selected shopping items
	/**
	 * Toggled by the function button; the adapter is refreshed after each toggle.
	 */
	boolean editing;

	private ListView productList;
	TextView totalText;
	ImageView selectAllView;
	Button editButton;
	Dialog loadingDialog;
	/**
	 * Gives at least one integer digit and exactly two decimals, e.g. 0.5 becomes 0.50.
	 */
	DecimalFormat priceFormat;

	ImageLoader imageLoader;
	
	private RequestQueue requestQueue;
	
	/**
	 * The checkout and summary layouts show while the cart has products; emptyLayout takes their
	 * place when it is empty.
	 */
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_activity);
		Log.d("community", "main_shopping_activity");
		this.dbAdapter = new DbManager(this);
		this.priceFormat = new DecimalFormat("##0.00");
		this.requestQueue = Volley.newRequestQueue(this);
		// Images are fetched through the same Volley queue and kept in the shared ImageCache.
		this.imageLoader = new ImageLoader(this.requestQueue, ImageCache
				.getInstance());
		TextView titleText = (TextView) findViewById(R.id.title);

		if (this.debugMode) {
			titleText.setText(getResources().getString(
					R.string.my_shopping) + AppConfig.debugSuffix);
		} else {
			titleText.setText(getResources().getString(R.string.my_shopping));
		}
		Button backButton = (Button) findViewById(R.id.back_btn);
		backButton.setVisibility(View.INVISIBLE);
		this.selectAllView = ((ImageView) findViewById(R.id.select_all));
		this.productList =
				(ListView) findViewById(R.id.select_list);
		this.totalText =
				(TextView) findViewById(R.id.goods_price);

		Button buyButton = (Button) findViewById(R.id.buy_now);
		buyButton.setOnClickListener(this);

		this.selectAllView.setOnClickListener(this);
		this.editButton = ((Button) findViewById(R.id.function));
		this.editButton.setText(getResources().getString(
				R.string.edit));
		this.editButton.setOnClickListener(this);

		Button shopButton = (Button) findViewById(R.id.go_shopping);
		shopButton.setOnClickListener(this);

		this.checkoutLayout = ((RelativeLayout) findViewById(R.id.count_layout));
		this.summaryLayout = ((RelativeLayout) findViewById(R.id.listview_layout));
		this.emptyLayout = ((RelativeLayout) findViewById(R.id.konggouwuche_layout));
		if (this.loadingDialog == null) {
			AppUtils.getInstance();
			this.loadingDialog = AppUtils
					.createLoadingDialog(this, "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After finishing itself the activity closes every activity tracked by MyApplication, so
		// leaving this screen ends the others registered there.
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
		Iterator iterator = this.products.iterator();
		ProductDetail product;
		while (iterator.hasNext()) {
			product = (ProductDetail) iterator.next();
			Log.d("community2",
					"product.ischeck:" + product.getCheckState());
			// Only products with getCheckState() == 0 start selected and count toward the total and
			// the badge.
			if (product.getCheckState() == 0) {
				qty += product.getQuantity();
				this.totalPrice = (this.totalPrice + product
						.getPrice() * product.getQuantity());
				this.checkedProducts.add(product);
			}
		}
		// move the checked products to the end of the list
		if (this.checkedProducts.size() != this.products.size()) {
			// removeAll uses ProductDetail equality; the selected products are then appended in
			// the HashSet's iteration order, not load order. When every product is selected the
			// step is skipped.
			this.products.removeAll(this.checkedProducts);
			this.products.addAll(this.checkedProducts);
		}
		// The select-all icon shows checked when at least one product is selected, not only when
		// all are.
		if (this.checkedProducts.size() > 0) {
			this.selectAllView.setBackgroundResource(R.drawable.checked_normal);
		} else {
			this.selectAllView.setBackgroundResource(R.drawable.unchecked_focused);
		}
		if (this.products.size() > 0) {
			this.editButton.setVisibility(View.VISIBLE);
			this.summaryLayout.setVisibility(View.VISIBLE);
			this.checkoutLayout.setVisibility(View.VISIBLE);
			this.emptyLayout.setVisibility(View.GONE);
		} else {
			this.editButton.setVisibility(View.INVISIBLE);
			this.summaryLayout.setVisibility(View.GONE);
			this.checkoutLayout.setVisibility(View.GONE);
			this.emptyLayout.setVisibility(View.VISIBLE);
		}
		// The adapter is created once on the same products list, so the later clear and addAll are
		// picked up by notifyDataSetChanged.
		if (this.cartAdapter == null) {
			this.cartAdapter = new ProductListAdapter(this,
					this.products);
			this.productList.setAdapter(this.cartAdapter);
		}
		this.cartAdapter.notifyDataSetChanged();
		// Example: selected items at 250 × 2 and 100 × 1 sum to 600, shown as 总计6.00元 with a badge
		// of 3.
		this.totalPrice /= 100.0F;
		String totalString = this.priceFormat.format(this.totalPrice);
		this.totalText.setText("总计" + totalString + "元");
		updateCartBadge(qty);
	}

	/**
	 * Static entry point that forwards to updateCartBadge.
	 */
	static void refreshCartBadge(int count) {
		updateCartBadge(count);
	}

	/**
	 * MainActivity.instance is read with no null check, so it must be set before any badge update.
	 */
	static void updateCartBadge(int count) {
		MainActivity.instance
				.updateCartBadge(count);
	}

	@Override
	public void onClick(View view) {
		int count = 0;
		Intent intent = new Intent();
		Iterator iterator;
		switch (view.getId()) {
		case R.id.function:
			if (!this.editing) {
				this.editButton.setText(getResources().getString(R.string.finish));
				this.editing = true;
			} else {
				this.editButton.setText(getResources().getString(R.string.edit));
				this.editing = false;
			}
			if (this.cartAdapter != null) {
				this.cartAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.go_shopping:
			intent.setClass(this, MainActivity.class);
			intent.putExtra("tab", 0);
			startActivity(intent);
			break;
		// If any product is unselected, every product becomes selected; only a full selection is
		// cleared.
		case R.id.select_all:
			Log.d("community", "select_all=====");
			// An empty cart returns before any total or badge change.
			if (this.products.size() <= 0) {
				return;
			}
			if (this.checkedProducts.size() != this.products.size()) {
				iterator = this.products.iterator();
				while (iterator.hasNext()) {
					ProductDetail product = (ProductDetail) iterator
							.next();
					this.checkedProducts.add(product);
					this.selectAllView.setBackgroundResource(R.drawable.checked_normal);
				}
			} else {
				this.checkedProducts.clear();
				this.selectAllView.setBackgroundResource(R.drawable.unchecked_focused);
			}
			// The total is rebuilt from scratch over the selection, so a cleared selection shows
			// 0.00 with a badge of 0.
			this.totalPrice = 0.0F;
			iterator = this.checkedProducts.iterator();
			while (iterator.hasNext()) {
				ProductDetail product = (ProductDetail) iterator.next();
				count += product.getQuantity();
				this.totalPrice = (this.totalPrice + product.getPrice() * product.getQuantity());
				Log.d("check", "check product:" + product.getCheckState());
			}
			this.cartAdapter.notifyDataSetChanged();
			this.totalPrice /= 100.0F;
			String totalString = this.priceFormat.format(this.totalPrice);
			this.totalText.setText("总计" + totalString + "元");
			updateCartBadge(count);
			break;
		case R.id.buy_now:
			// Nothing is sent without a selection; a toast asks the user to choose products. A
			// user who is not logged in goes to LoginActivity instead of checkBill.
			if (this.checkedProducts.size() > 0) {
				AppUtils.getInstance();
				if (AppUtils.isLoggedIn(this)) {
					checkBill();
				} else {
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				Toast.makeText(this, "请选择要购买的商品!", Toast.LENGTH_SHORT).show();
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
		// Totals cover the whole selection first; the deleted product's share is taken out below
		// only when it was selected.
		float total = 0.0F;
		int qty = 0;
		Iterator iterator = activity.checkedProducts.iterator();
		while (iterator.hasNext()) {
			ProductDetail checkedProduct = (ProductDetail) iterator.next();
			qty += checkedProduct.getQuantity();
			total = total + checkedProduct.getPrice() * checkedProduct.getQuantity();
			if (checkedProduct.getProductId() == product.getProductId()) {
				checked = true;
			}
		}
		if (activity.debugMode) {
			Log.d("community", "contains===" + checked);
		}
		if (checked) {
			int remainingQty = qty - product.getQuantity();
			float remainingPrice = (total - product.getPrice() * product.getQuantity()) / 100.0F;
			String totalString = activity.priceFormat.format(remainingPrice);
			activity.totalText.setText("总计" + totalString + "元");
			updateCartBadge(remainingQty);
			activity.checkedProducts.remove(product);
		}
		// The database row is keyed by the getProductId() value as a string.
		activity.dbAdapter.deleteShoppingCart(String.valueOf(product.getProductId()));
		activity.products.remove(product);
		// When the last product goes the screen switches to the empty layout; performClick runs
		// the function branch of onClick even though the button is now invisible, flipping editing
		// and the button text.
		if (activity.products.size() == 0) {
			activity.summaryLayout.setVisibility(View.GONE);
			activity.checkoutLayout.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.editButton.setVisibility(View.INVISIBLE);
			activity.editButton.performClick();
		}
	}

	/**
	 * Returns null when the response has no data object; otherwise a BillInfo whose errors and
	 * saleables are set only when data.errs is a non-empty array. errors maps each pvsid string to
	 * its code e, and saleables maps pvsid to price only for code 20003.
	 */
	static BillInfo parseCheckBill(String json) {
		BillInfo bundle = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		Log.d("community2", "checkbill errors");
		jsonObject = jsonObject.optJSONObject("data");
		if (jsonObject != null) {
			Log.d("community2", "checkbill errors data != null");
			bundle = new BillInfo();
			JSONArray errors = jsonObject.optJSONArray("errs");
			if ((errors != null) && (errors.length() > 0)) {
				HashMap errorCodes = new HashMap();
				Map prices = new HashMap();
				for (int i = 0; i < errors.length(); i++) {
					JSONObject error = errors.optJSONObject(i);
					// Example: errs [{pvsid:7,e:"20003",price:450}] gives errors {"7":"20003"} and
					// saleables {7:450}; a later entry with the same pvsid replaces the earlier
					// one in both maps.
					errorCodes.put(error.optString("pvsid"), error.optString("e"));
					// error 20003 also carries a price for the product
					if (error.optString("e").equals("20003")) {
						prices.put(Integer.valueOf(error.optInt("pvsid")),
								Integer.valueOf(error.optInt("price")));
					}
				}
				bundle.setErrors(errorCodes);
				bundle.setSaleables(prices);
				return bundle;
			}
		}
		return bundle;
	}

	/**
	 * Builds the products array from the selection and submits it with totalPrice. totalPrice is
	 * the unscaled sum of getPrice() × getQuantity(), not divided by 100.
	 */
	private void checkBill() {
		String productsJson = "[";
		if (this.checkedProducts.size() > 0) {
			int total = 0;
			Iterator iterator = this.checkedProducts.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				ProductDetail product = (ProductDetail) iterator.next();
				// The name is quoted before URL-encoding, so the quotes travel as %22 inside the
				// value.
				String name = "\"" + product.getProductName() + "\"";
				try {
					name = URLEncoder.encode(name, "utf-8");
					// Keys are unquoted, e.g. {pvsid:12,number:2,price:350,pname:%22Tea%22}, each
					// followed by a comma that the step below trims from the last entry.
					productsJson = productsJson + "{pvsid:" + product.getProductId() + ",number:" + product.getQuantity() + ",price:"
							+ product.getPrice() + ",pname:" + name + "},";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				int price = product.getPrice();
				total = product.getQuantity() * price + total;
			}
			// drop the trailing comma and close the array
			int i = productsJson.lastIndexOf(",");
			// Example: "[{a},{b}," becomes "[{a},{b}]".
			productsJson = productsJson.substring(0, i) + productsJson.substring(i + 1, productsJson.length()) + "]";
			// productsJson goes into the query string as built; only the names inside it were
			// URL-encoded.
			String url = ServerConfig.baseUrl + "/cgi-bin/bill/cb" + AppConfig.getCommonParams(this) + "&"
					+ "totalPrice" + "=" + total + "&" + "products" + "=" + productsJson;
			// The reply reaches messageHandler as message 2030 from the thread started next.
			ApiRequestTask task = new ApiRequestTask(this.messageHandler, url,
					2030, this);
			new Thread(task).start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("community2", "MainShoppingActivity onPause()");
		// Cart rows whose description equals the out-of-stock string are deleted from the database
		// but stay in products until the next onResume reload.
		String outOfStockText = getResources().getString(
				R.string.product_outof_stock);
		Iterator iterator = this.products.iterator();
		while (iterator.hasNext()) {
			ProductDetail product = (ProductDetail) iterator
					.next();
			if (product.getDescription().equals(outOfStockText)) {
				this.dbAdapter
						.deleteShoppingCart(String.valueOf(product
								.getProductId()));
			}
		}
	}

	View.OnClickListener deleteClickListener = new ProductDeleteListener(this);
	View.OnClickListener detailsClickListener = new ProductDetailsClickListener(this);
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new ProductCheckListener(this);
	/**
	 * Receives the 2030 bill-check reply sent by the request task in checkBill.
	 */
	private Handler messageHandler = new CheckBillHandler(this);
}
