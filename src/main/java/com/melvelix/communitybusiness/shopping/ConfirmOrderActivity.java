/*
 * Runs the order confirmation screen. It reads the bill and the chosen products from the starting
 * intent, shows their total and the payment modes, fetches the delivery address in the background,
 * and submits the bill once an address and a pay type are set. Each background request is an
 * ApiRequestTask run on its own thread and given handler plus a request code: 2014 to load the
 * address, 2016 to save it and 2031 to submit. The fields payType, deliveryId and totalPriceFen
 * are shared between the click and result callbacks and submitOrder, so a pay mode and an address
 * must be chosen before submit reads them. The static helpers take the activity as an argument and
 * work on its package-visible fields, including the popup window.
 */
package com.melvelix.communitybusiness.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MainProductCategoryActivity;
import com.melvelix.communitybusiness.MyApplication;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.callback.IntResultCallback;
import com.melvelix.communitybusiness.callback.ShopResultCallback;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.BillInfo;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.model.Shop;
import com.melvelix.communitybusiness.my.ManageAddressActivity;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ImageCache;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.util.ToastUtil;
import com.melvelix.communitybusiness.view.MyListVIew;
import com.payment.sdk.client.PaymentLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IntResultCallback {

	ProductAdapter productAdapter;
	Dialog loadingDialog;
	PopupWindow popupWindow;

	View addAddressView;
	LinearLayout addressLayout;
	private ImageView editIconView;
	ConfirmOrderAdapter payModeAdapter;
	/**
	 * Each element is a Map from a pay-type integer to its label, and its list index matches the
	 * row position in payModeListView.
	 */
	private ArrayList payModes = new ArrayList();
	ArrayList selectedProducts;
	TextView addressDetailView;
	TextView contactNameView;
	TextView contactPhoneView;
	TextView totalPriceView;
	private RequestQueue requestQueue;
	ImageLoader imageLoader;
	MyListVIew payModeListView;
	private String productsJson;
	private String billId;
	/**
	 * Order total in the smallest currency unit. It is filled only by submitOrder and sent as
	 * total_price.
	 */
	int totalPriceFen;
	DbManager dbManager;
	/**
	 * The pay type sent with the bill. It starts at 3, takes the key of the tapped pay mode, and 1
	 * is rewritten to 5 when the bill is submitted.
	 */
	int payType = 3;
	private Button submitButton;
	private Button leaveMessageButton;
	/**
	 * Decides whether the submit button calls submitOrder at once or first shows the closed-shop
	 * dialog.
	 */
	boolean inBusinessHours;
	String closeTips = "亲,订单收到妥妥的.\n早10点为您加急配送啊,么么哒!";
	private Dialog tipDialog;
	String openTips = "亲, 20分钟送达哦, 准备开门收货啦 !";
	private String closeConfirmTips = "亲，本店打烊了，\n 您现在下单将在早10点为您加急配送啊，么么哒!";

	Handler handler = new ConfirmOrderHandler(this);
	/**
	 * Static, so the 1500 ms submit debounce also spans a new instance of this screen.
	 */
	private static long lastClickTime;
	private MyListVIew productListView;
	private Dialog changeAddressDialog;
	private DeliveryAddress selectedAddress;
	/**
	 * Zero means no address has been chosen yet, and submitOrder will not send the bill in that
	 * case.
	 */
	int deliveryId;

	/**
	 * Sets cash on delivery (pay type 1) on the given activity. submitOrder later sends it as 5.
	 */
	static void setCashOnDelivery(ConfirmOrderActivity activity) {
		activity.payType = 1;
	}

	// Extracts the value between braces of the resultStatus entry of a payment result
	static String parseResultStatus(String result) {
		// Example: "resultStatus={42};memo={}" yields "42". Null or empty input, or no
		// resultStatus entry, yields "".
		if (!TextUtils.isEmpty(result)) {
			String[] parts = result.split(";");
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].contains("resultStatus")) {
					// The brace positions come from the whole result, not from the part, so this
					// relies on resultStatus being the first entry. In the example the braces sit
					// at 13 and 16, and substring(14, 16) gives "42".
					return parts[i].substring(result.indexOf("{") + 1, result.indexOf("}"));
				}
			}
			return "";
		}
		return "";
	}

	/**
	 * Returns null when the response is not JSON or has no "data" object. If "errs" is absent or
	 * empty, the bundle is returned with neither map set.
	 */
	static BillInfo parseCheckBillResponse(String responseJson) {
		JSONObject response = null;
		BillInfo object = null;
		try {
			response = new JSONObject(responseJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		Log.d("community2", "checkbill parse errors");
		JSONObject data = response.optJSONObject("data");
		if (data != null) {
			object = new BillInfo();
			JSONArray errs = data.optJSONArray("errs");
			if (errs != null && errs.length() > 0) {
				Map attrs = new HashMap();
				Map prices = new HashMap();
				for (int i = 0; i < errs.length(); i++) {
					JSONObject productError = errs.optJSONObject(i);
					String pvsid = productError.optString("pvsid");
					String errcode = productError.optString("e");
					// Every error is keyed by its pvsid as a String, while the price map uses the
					// int pvsid, so the two maps have different key types.
					attrs.put(pvsid, errcode);
					// Only entries with code 20003 also record a price.
					if (productError.optString("e").equals("20003")) {
						prices.put(productError.optInt("pvsid"), productError.optInt("price"));
					}
				}
				object.setErrors(attrs);
				object.setSaleables(prices);
			}

		}
		return object;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		MyApplication.getInstance().addActivity(this); // 添加Activity到列表中
		dbManager = new DbManager(this);
		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue, ImageCache.getInstance());
		submitButton = (Button) findViewById(R.id.confirm_order);
		View changeAddressButton = findViewById(R.id.change_address);
		changeAddressButton.setOnClickListener(this);
		addressDetailView = (TextView) findViewById(R.id.address_description);
		contactNameView = (TextView) findViewById(R.id.contact_name);
		contactPhoneView = (TextView) findViewById(R.id.phone);
		addressLayout = (LinearLayout) findViewById(R.id.address);
		addAddressView = findViewById(R.id.add_address);
		editIconView = (ImageView) findViewById(R.id.edit_icon);
		productListView = (MyListVIew) findViewById(R.id.myorders);
		payModeListView = (MyListVIew) findViewById(R.id.pay_mode);
		totalPriceView = (TextView) findViewById(R.id.total_price);
		TextView title = (TextView) findViewById(R.id.title);
		Button backButton = (Button) findViewById(R.id.back);

		leaveMessageButton = (Button) findViewById(R.id.leave_message);
		leaveMessageButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		addAddressView.setOnClickListener(this);
		if (AppConfig.DEBUG) {
			title.setText(this.getResources().getString(R.string.confirm_order)
					+ AppConfig.debugSuffix);
		} else {
			title.setText(this.getResources().getString(R.string.confirm_order));
		}

		// The intent must carry a BillInfo under billinfo and a list of ProductDetail under
		// selected_products. Neither is null-checked before use.
		Intent startIntent = getIntent();
		BillInfo object = (BillInfo) startIntent
				.getSerializableExtra("billinfo");
		billId = object.getBillId();
		payModes.addAll(object.getPayModes());
		// Cash on delivery is appended after the server's modes, with key 1, so it is always the
		// last row.
		Map payMode = new ConcurrentHashMap();
		payMode.put(1, "货到付款");
		payModes.add(payMode);
		// This loop only logs each mode's key and label.
		for (int k = 0; k < payModes.size(); k++) {
			Map mode = (Map) payModes.get(k);
			Set modeEntries = mode.entrySet();
			for (Iterator iterator = modeEntries.iterator(); iterator.hasNext();) {
				Map.Entry subEntry = (Map.Entry) iterator.next();
				Object subKey = subEntry.getKey();
				String subValue = (String) subEntry.getValue();
				Log.d("community2", "payMode_key=" + subKey + "  payMode_value=" + subValue);
			}
		}
		selectedProducts = (ArrayList) startIntent.getSerializableExtra("selected_products");
		// This local float shadows the int field of the same name, which is only filled in
		// submitOrder.
		float totalPriceFen = 0;
		if (payModeAdapter == null) {
			payModeAdapter = new ConfirmOrderAdapter(this, payModes, this);
		}
		payModeListView.setAdapter(payModeAdapter);
		// Sums price times quantity. For example, 2 items at 350 plus 1 item at 500 gives 1200,
		// which shows as 12.0.
		for (int i = 0; i < selectedProducts.size(); i++) {
			ProductDetail item = (ProductDetail) selectedProducts.get(i);
			totalPriceFen += item.getPrice() * item.getQuantity();
		}

		totalPriceView.setText("合计:  ￥ " + totalPriceFen / 100f);
		// A zero total forces pay type 1 and attaches no item listener, so no other mode can be
		// picked.
		if (totalPriceFen == 0) {
			payType = 1;
			submitButton.setText(getResources().getString(R.string.confirm_order1));
			payModeListView.setClickable(false);
		} else {
			payModeListView.setOnItemClickListener(this);
		}
		if (productAdapter == null) {
			productAdapter = new ProductAdapter(this, selectedProducts, this, (byte) 0);
		}
		productListView.setAdapter(productAdapter);
		AppUtils.getInstance();
		// Cancelable, so a back press can close it while a request runs.
		loadingDialog = AppUtils.createLoadingDialog(this, "");
		loadingDialog.setCancelable(true);

		popupWindow = new PopupWindow(this);

		String url = new StringBuilder(String.valueOf(ServerConfig.baseUrl))
				.append("/cgi-bin/address/g_delivery_address_v2")
				.append(AppConfig.getCommonParams(this)).toString();
		// The address reply arrives on handler with code 2014.
		ApiRequestTask queryAddress = new ApiRequestTask(handler, url,
				2014, this);
		new Thread(queryAddress).start();

		// Shop configs supply the hours and replace the three tip texts, turning </br> into line
		// breaks. The open_tips, close_tips and close_confirm_tips entries must be present.
		// Without a shop, the hours default to 10:00 to 24:00 and the built-in tips stay.
		Shop shopInfo = AppConfig.shop;
		if (shopInfo != null) {
			Map params = shopInfo.getConfigs();
			String begin_time = (String) params.get("begin_time");
			String end_time = (String) params.get("end_time");
			openTips = ((String) params.get("open_tips")).replace("</br>", "\n");
			closeTips = ((String) params.get("close_tips")).replace("</br>", "\n");
			closeConfirmTips = ((String) params.get("close_confirm_tips")).replace("</br>",
					"\n");
			inBusinessHours = AppUtils.isTimeInRange(begin_time, end_time,
					System.currentTimeMillis());
		} else {
			String[] hours = { "10:00", "24:00" };
			inBusinessHours = AppUtils.isTimeInRange(hours[0], hours[1],
					System.currentTimeMillis());
		}

	}

	@Override
	protected void onDestroy() {
		// The request queue's threads end with the screen.
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("community2", "onNewIntent");
		selectedAddress = (DeliveryAddress) intent.getSerializableExtra("address_object");
		// An address from a different shop raises a confirm dialog. Its buttons come back through
		// onClick as btnNegative and btnPositive.
		if (selectedAddress != null && selectedAddress.getShopId() != AppConfig.shopId) {
			AppUtils.getInstance();
			String title = getResources().getString(R.string.other_shop);
			String message = getResources().getString(R.string.other_shop_message);
			String ok = getResources().getString(R.string.other_shop_ok);
			changeAddressDialog = AppUtils.createConfirmDialog(this, this, title,
					message, ok);
			changeAddressDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code. RESULT_OK carries an address, and 1
		// is the code LeaveMessageActivity sets for a note.
		switch (resultCode) {
		case RESULT_OK:
			addAddressView.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
			String name = data.getStringExtra("name");
			String phone = data.getStringExtra("phone");
			String detailAddress = data.getStringExtra("detail_address");
			String addressId = data.getStringExtra("deliveryid");
			String deliverystamp = data.getStringExtra("deliverystamp");

			// deliveryid must be a decimal string. The parsed value becomes the ucddid sent with
			// the bill.
			deliveryId = Integer.parseInt(addressId);
			Log.d("address", "detailAddress:" + detailAddress);
			contactNameView.setText(name);
			contactPhoneView.setText(phone);
			addressDetailView.setText(detailAddress);
			break;
		case 1: {
			String message = data.getStringExtra("leave_message");
			// An empty note clears the button text, so submitOrder then sends an empty
			// customer_message.
			if (!TextUtils.isEmpty(message)) {
				leaveMessageButton.setText(message);
			} else {
				leaveMessageButton.setText("");
			}
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Dialog tips = null;
		String message = null;
		switch (v.getId()) {

		case R.id.confirm_order: {
			long currentTime = System.currentTimeMillis();
			long lastInterval = currentTime - lastClickTime;
			boolean limit = false;
			// Example: after an accepted tap at t=1000, a tap at 2200 (gap 1200) is ignored and
			// the stamp is kept, while a tap at 2600 (gap 1600) goes through and becomes the new
			// stamp.
			if (0 < lastInterval && lastInterval < 1500) {
				limit = true;
			} else {
				lastClickTime = currentTime;
			}
			if (!limit) {
				Log.d("community2", "isBusinessHours=" + inBusinessHours);
				if (inBusinessHours) {
					submitOrder();
				} else {
					// The closed-shop dialog is built once and reused on later taps.
					if (tipDialog != null) {
						tipDialog.show();
					} else {
						message = closeConfirmTips;

						View tipView = LayoutInflater.from(this).inflate(
								R.layout.close_tip_dialog, null);
						LinearLayout layout = (LinearLayout) tipView
								.findViewById(R.id.dialog_view);
						final TextView textView = (TextView) tipView
								.findViewById(R.id.msg);
						textView.setText(message);
						// Both buttons route back to onClick. The positive one submits anyway
						// through submitOrder.
						tipView.findViewById(R.id.negative_btn).setOnClickListener(this);
						tipView.findViewById(R.id.positive_btn).setOnClickListener(this);
						tips = new Dialog(this, R.style.MyDialogBlack);
						tips.setCancelable(false);
						tips.setContentView(layout, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
						tipDialog = tips;
						tipDialog.show();
					}
				}

			}

			break;
		}
		// The button inside the product error popup; closing the popup also leaves this screen.
		case R.id.confirm_btn:
			popupWindow.dismiss();
			finish();
			break;
		// The tab extra picks the MainActivity tab (0, 1 or 2) before every tracked activity is
		// finished.
		case R.id.cart_tab_btn:
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			intent.putExtra("tab", 0); // 设置第一次打开Tab
			this.startActivity(intent);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.add_address: {
			Intent addressIntent = new Intent();
			addressIntent.setClass(this, ManageAddressActivity.class);
			addressIntent.putExtra("select_address", true);
			startActivity(addressIntent);
			break;
		}
		case R.id.all_tab_btn:
			Intent allTabIntent = new Intent();
			allTabIntent.setClass(this, MainActivity.class);
			allTabIntent.putExtra("tab", 1); // 设置第一次打开Tab
			this.startActivity(allTabIntent);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.account_tab_btn:
			Intent accountTabIntent = new Intent();
			accountTabIntent.setClass(this, MainActivity.class);
			accountTabIntent.putExtra("tab", 2); // 设置第一次打开Tab
			this.startActivity(accountTabIntent);
			MyApplication.getInstance().finishAll();
			break;
		// The current note is passed in so the editor can prefill it. The reply returns to
		// onActivityResult with result code 1.
		case R.id.leave_message: {
			Intent messageIntent = new Intent();
			String note = leaveMessageButton.getText().toString();
			if (!TextUtils.isEmpty(note)) {
				messageIntent.putExtra("message", note);
			}
			messageIntent.setClass(this, LeaveMessageActivity.class);
			startActivityForResult(messageIntent, 1);
			break;
		}
		case R.id.change_address:
			Intent selectAddressIntent = new Intent();
			selectAddressIntent.setClass(this, AddressSelect2Activity.class);
			startActivityForResult(selectAddressIntent, 0);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.negative_btn: {
			tipDialog.dismiss();
			break;
		}
		case R.id.positive_btn: {

			tipDialog.dismiss();
			submitOrder();
			break;
		}
		case R.id.btnNegative:
			changeAddressDialog.dismiss();
			break;
		case R.id.btnPositive:
			// Accepting the other-shop dialog copies the chosen address into the views and into
			// deliveryId.
			if (selectedAddress != null) {
				ShopResultCallback callback = MainProductCategoryActivity.instance;
				contactNameView.setText(selectedAddress.getContacts());
				contactPhoneView.setText(selectedAddress.getContactNumber());
				addressDetailView.setText(selectedAddress.getAddress());
				deliveryId = selectedAddress.getId();
				// For a different shop, the address is saved as the default with request code
				// 2016. The chosen products are then removed from the local cart, and the user is
				// sent to the first main tab to shop again.
				if (selectedAddress.getShopId() != AppConfig.shopId) {
					DeliveryAddress item = selectedAddress;
					String nick = null;
					String address = null;
					try {
						nick = URLEncoder.encode(item.getContacts(), "utf-8");
						address = URLEncoder.encode(item.getAddress(), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String saveAddressUrl = new StringBuilder(
							String.valueOf(ServerConfig.baseUrl)).append(
							"/cgi-bin/address/s_u_delivery_address_v2")
							.append(AppConfig.getCommonParams(this))
							.append("&contacts=").append(nick).append("&sex=1")
							.append("&contact_number=").append(item.getContactNumber())
							.append("&community=").append(item.getCommunityId())
							.append("&address=").append(address)
							.append("&is_default=1")
							.append("&last_level=").append(item.getLastLevel())
							.append("&ucddid=").append(item.getId()).toString();
					ApiRequestTask saveAddressTask = new ApiRequestTask(
							handler, saveAddressUrl,
							2016, this);
					new Thread(saveAddressTask).start();
					removeSelectedFromCart();
					ToastUtil.showToast(this, "收获小区变更，请您重新选购");
					Intent mainIntent = new Intent(this,
							MainActivity.class);
					mainIntent.putExtra("tab", 0);
					startActivity(mainIntent);
					finish();
				}
				// The category screen's callback, when one exists, receives the new address
				// whether or not the shop changed.
				if (callback != null) {
					callback.onResult(selectedAddress);
				}
			}
			break;
		}
	}

	private void submitOrder() {
		String address = addressDetailView.getText().toString();
		Log.d("community", "address:" + address);
		// The visible address text is checked first. deliveryId is checked only after the product
		// list has been built.
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(this, "亲，地址不能为空哦!", Toast.LENGTH_SHORT).show();
		} else {
			loadingDialog.show();

			// Builds a list such as [{pvsid:7,number:2,price:300,pname:%22Tea%22}]. The quoted
			// name is URL-encoded, so its quotes become %22.
			String reString = "[";
			totalPriceFen = 0;
			if (selectedProducts.size() > 0) {
				for (int i = 0; i < selectedProducts.size(); i++) {
					ProductDetail product = (ProductDetail) selectedProducts.get(i);
					String pname = "\"" + product.getProductName() + "\"";
					try {
						pname = URLEncoder.encode(pname, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					reString += "{pvsid:" + product.getProductId() + ",number:"
							+ product.getQuantity() + ",price:" + product.getPrice()
							+ ",pname:" + pname + "},";
					totalPriceFen += product.getPrice()
							* product.getQuantity();
				}
				// Drops the trailing comma by joining the text before the last comma with whatever
				// follows it, which is empty here. With an empty product list, productsJson keeps
				// its earlier value.
				String firstString = reString.substring(0, reString.lastIndexOf(","));
				String lastString = reString.substring(reString.lastIndexOf(",") + 1,
						reString.length());
				productsJson = firstString + lastString;
				productsJson += "]";
			}

			if (AppConfig.DEBUG) {
				Log.d("community", "reString:" + reString);
				Log.d("community", "mTotalPrice:" + totalPriceFen);
			}
			// Clamps a negative sum to zero.
			if (totalPriceFen <= 0) {
				totalPriceFen = 0;
			}
			if (deliveryId != 0) {
				String message = leaveMessageButton.getText().toString();
				if (!TextUtils.isEmpty(message)) {
					try {
						message = URLEncoder.encode(message, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					message = "";
				}
				// Pay type 1 is sent as 5. payType stays 5 afterwards, and onItemClick labels 5
				// the same way as 1.
				if (payType == 1) {
					payType = 5;
				}
				String submitUrl = new StringBuilder(String.valueOf(ServerConfig.baseUrl))
						.append("/cgi-bin/bill/submit_bill_v2")
						.append(AppConfig.getCommonParams(this)).append("&ucddid=")
						.append(deliveryId).append("&pay_type=").append(payType)
						.append("&billId=").append(billId).append("&total_price=")
						.append(totalPriceFen).append("&customer_message=")
						.append(message).toString();
				ApiRequestTask submitTask = new ApiRequestTask(handler, submitUrl,
						2031, this);
				new Thread(submitTask).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.address_empty),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Deletes each selected product's cart row by its product id. The change-shop branch of
	 * onClick uses it.
	 */
	final void removeSelectedFromCart() {
		for (int j = 0; j < selectedProducts.size(); j++) {
			ProductDetail product = (ProductDetail) selectedProducts.get(j);
			dbManager.open().deleteShoppingCart(
					String.valueOf(product.getProductId()));
		}
	}

	/**
	 * Required by IntResultCallback. This screen shows no badge, so it only logs.
	 */
	@Override
	public final void updateCartBadge(int cartCount) {
		Log.d(AppConfig.TAG, "ConirmOrderActivity update" + cartCount);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Each mode map holds one entry, and payType takes its key. If a map held several entries,
		// the last one iterated would win.
		Map values = (Map) payModes.get(position);
		Set valueEntrySet = values.entrySet();
		for (Iterator iterator = valueEntrySet.iterator(); iterator.hasNext();) {
			Map.Entry valueEntry = (Map.Entry) iterator.next();
			payType = (Integer) valueEntry.getKey();

		}

		// The button reads confirm_order1 for cash modes 1 and 5, and confirm_order2 for any other
		// mode.
		if (payType == 1 || payType == 5) {
			submitButton.setText(getResources().getString(R.string.confirm_order1));
		} else {
			submitButton.setText(getResources().getString(R.string.confirm_order2));
		}

		// Redraws the pay-mode rows after payType changes.
		payModeAdapter.notifyDataSetChanged();
	}

	// Appends the RSA signature to the order info and starts the payment thread
	static void startSignedPay(ConfirmOrderActivity activity, String[] signResult) {
		// signResult[0] is the signature and signResult[1] the order info. The signature is
		// URL-encoded with the platform's default charset and quoted, then appended with sign_type
		// RSA.
		try {
			String sign = URLEncoder.encode(signResult[0]);
			String orderInfo = signResult[1];
			String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
			new PayThread(activity, payInfo).start();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including an array shorter than two, shows remote_call_failed.
			Toast.makeText(activity, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}

	static void startPaymentLauncher(ConfirmOrderActivity activity, String orderInfo, float amount) {
		// The launcher is constructed here and its reference is dropped.
		new PaymentLauncher(activity, orderInfo, amount);
	}

	// Shows a centered popup about products that could not be ordered; closing it finishes the activity
	static void showProductErrorPopup(ConfirmOrderActivity activity, String errorText) {
		// The add-address row is made unclickable and also serves as the popup's anchor.
		activity.addAddressView.setClickable(false);
		// The popup is the display width less 200 pixels, so a 1080-pixel display gives 880.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth() - 200;
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.not_enought_view, null);
		// The confirm button routes to onClick, which dismisses the popup and finishes the screen.
		layout.findViewById(R.id.confirm_btn).setOnClickListener(activity);
		((TextView) layout.findViewById(R.id.not_enough_textview)).setText("亲, 部分商品" + errorText);
		activity.popupWindow.setWidth(width);
		activity.popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		activity.popupWindow.setOutsideTouchable(false);
		activity.popupWindow.update();
		activity.popupWindow.setContentView(layout);
		activity.popupWindow.setOutsideTouchable(false);
		activity.popupWindow.showAtLocation(activity.addAddressView, Gravity.CENTER, 0, 0);
	}

}
