/*
 * Lets the user add a new delivery address, or edit one passed in through the "address_object"
 * extra, and saves it to the server. onCreate wires the views, fills the phone field from the
 * "user_info" preferences and, when a cached shop entry exists, takes its community and starts
 * loading that community's house list. The community button opens SelectCommunityActivity, and its
 * result in onActivityResult replaces communityId and reloads the list. The building button opens
 * a popup of house levels filtered to that community. Saving joins community, building and detail
 * with a non-breaking space into one address string, which onResume splits back into the three
 * fields when editing; both network calls run on new threads and are given callbackHandler.
 */
package com.melvelix.communitybusiness.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MyApplication;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.callback.IntResultCallback;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.AreaInfo;
import com.melvelix.communitybusiness.model.CountedLabel;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.model.HouseLevel;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The activity is the click listener for each view it wires, and the IntResultCallback given to
 * AddressAdapter and to both ApiRequestTask instances.
 */
public class AddressSelect2Activity extends BaseActivity implements
		View.OnClickListener, IntResultCallback {
	boolean debugMode = AppConfig.DEBUG;
	private View panelTop;
	private View panelBottom;
	private ImageView maleIcon, femaleIcon;
	EditText nameEdit, phoneEdit, detailEdit;
	DeliveryAddress deliveryAddress;
	DbManager dbManager;
	boolean showingSearch;
	Button buildingButton;
	/**
	 * A non-breaking space that joins community, building and detail into the saved address.
	 * onResume cuts at its first and last occurrence, so the community name must not contain it.
	 */
	String separator = "\u00a0";
	ArrayList communityItems = new ArrayList();
	/**
	 * Strings whose concatenation becomes the building part of a new address; showCommunityPopup
	 * clears it each time the popup opens.
	 */
	ArrayList selectedPath = new ArrayList();
	private String communityName;
	private int communityId;
	private TextView locationView;
	int addressType;
	/**
	 * Filled from the passed-in address and sent unchanged as last_level on save.
	 */
	int lastLevel;
	/**
	 * The list the building button passes to showCommunityPopup; an empty list makes the popup
	 * start a fresh house-list request.
	 */
	ArrayList allItems = new ArrayList();
	PopupWindow popupWindow;
	AddressAdapter popupAdapter;
	Dialog loadingDialog;
	/**
	 * Holds the unencoded address string of the most recent save that passed validation.
	 */
	String wholeAddress;
	boolean isSaving;
	private Button communityButton;
	private TextView titleView;
	/**
	 * 1 means male and 0 female. The default of 0 matches the female icon state that onResume
	 * shows for any value other than 1.
	 */
	private int gender = 0;
	private boolean hasResult;
	private Handler callbackHandler = new AddressSelectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address2);
		// Registered with MyApplication, whose finishAll the tab cases call after starting
		// MainActivity.
		MyApplication.getInstance().addActivity(this);
		dbManager = new DbManager(this);
		AppUtils.getInstance();
		loadingDialog = AppUtils.createLoadingDialog(this, "");
		nameEdit = (EditText) findViewById(R.id.name);
		phoneEdit = (EditText) findViewById(R.id.phone);
		detailEdit = (EditText) findViewById(R.id.detail);
		titleView = (TextView) findViewById(R.id.title);
		Button saveButton = (Button) findViewById(R.id.btn_right);
		Button backButton = (Button) findViewById(R.id.btn_left);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText(getResources().getString(R.string.save));
		saveButton.setOnClickListener(this);
		// The stored phone number fills the phone field at first; when editing, onResume
		// overwrites it with the address's contact number.
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		final String user_phone_num = sp.getString("user_phone_num", "");
		phoneEdit.setText(user_phone_num);
		backButton.setOnClickListener(this);
		nameEdit.setOnClickListener(this);
		phoneEdit.setOnClickListener(this);
		detailEdit.setOnClickListener(this);

		panelTop = findViewById(R.id.pannel_top);
		panelBottom = findViewById(R.id.pannel_bottom);
		communityButton = (Button) findViewById(R.id.community_button);
		buildingButton = (Button) findViewById(R.id.building_button);
		communityButton.setOnClickListener(this);
		buildingButton.setOnClickListener(this);
		popupWindow = new PopupWindow(this);
		// The cached shop entry sets the starting community. Without it, communityId stays 0,
		// communityName stays null and no house list is requested until a community is picked.
		CountedLabel shopEntity = (CountedLabel) AppUtils.readCache(
				"shop_info", this);
		if (null != shopEntity) {
			Log.d("community2",
					"shopEntity.getCommunity_id======" + shopEntity.getCommunityId());
			communityName = shopEntity.getCommunityName();
			communityButton.setText(communityName);
			communityId = shopEntity.getCommunityId();
			requestCommunityList(communityId);
		}
		maleIcon = (ImageView) findViewById(R.id.male_icon);
		femaleIcon = (ImageView) findViewById(R.id.female_icon);
		maleIcon.setOnClickListener(this);
		femaleIcon.setOnClickListener(this);
		locationView = (TextView) findViewById(R.id.position_view);
		String location_cname = AppConfig.getPreference(this, "location_cname", "location_info");
		// The located community name is shown when saved under "location_cname"; an empty value
		// hides the label entirely.
		if (!TextUtils.isEmpty(location_cname)) {
			locationView.setText("定位小区:   " + location_cname);
		}else {
			locationView.setVisibility(View.GONE);
		}
	}

	/**
	 * Also runs after returning from SelectCommunityActivity or from another app. hasResult, set
	 * once the passed-in address has filled the fields or a community has come back, then stops
	 * the passed-in address from overwriting what was typed or chosen since.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		deliveryAddress = (DeliveryAddress) this.getIntent()
				.getSerializableExtra("address_object");
		if (deliveryAddress != null && !hasResult) {
			lastLevel = deliveryAddress.getLastLevel();
			communityId = deliveryAddress.getCommunityId();
			gender = deliveryAddress.getSex();
			if (debugMode)
				Log.d(AppConfig.TAG, "contacts==>" + deliveryAddress.getContacts()
						+ "  contacts_num==>" + deliveryAddress.getContactNumber()
						+ "  contacts_address==>" + deliveryAddress.getAddress());
			nameEdit.setText(deliveryAddress.getContacts());
			phoneEdit.setText(deliveryAddress.getContactNumber());
			// The stored string needs the two separators that submitAddress writes. Otherwise
			// substring throws.
			String storedAddress = deliveryAddress.getAddress();
			communityButton.setText(storedAddress.substring(0, storedAddress.indexOf(separator)));
			buildingButton.setText(storedAddress.substring(storedAddress.indexOf(separator) + 1,
					storedAddress.lastIndexOf(separator)));
			detailEdit.setText(storedAddress.substring(storedAddress.lastIndexOf(separator) + 1,
					storedAddress.length()));
			// Filled once: a later resume keeps what the user typed since.
			hasResult = true;
			if (debugMode)
			titleView.setText(getResources().getString(R.string.edit_address)+AppConfig.debugSuffix);
			else
				titleView.setText(getResources().getString(R.string.edit_address));
			if (gender == 1) {
				maleIcon.setBackgroundResource(R.drawable.radio_yes);
				femaleIcon.setBackgroundResource(R.drawable.radio_no);
			} else {
				maleIcon.setBackgroundResource(R.drawable.radio_male_no);
				femaleIcon.setBackgroundResource(R.drawable.radio_female_yes);
			}
		} else if (deliveryAddress == null) {
			if (debugMode) titleView.setText(getResources().getString(R.string.add_new_addr)+AppConfig.debugSuffix);
			else titleView.setText(getResources().getString(R.string.add_new_addr));
		}
	}

	void showCommunityPopup(ArrayList items) {
		selectedPath.clear();
		// The request is asynchronous, so the popup below still opens with the current, possibly
		// empty, list.
		if (items.size() == 0) {
			requestCommunityList(communityId);
		}
		RelativeLayout listContainer = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.address_popup, null);
		// keep only the items that belong to the selected community
		filteredItems.clear();
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			HouseLevel option = (HouseLevel) iterator.next();
			if (option.getParent() == communityId)
				filteredItems.add(option);
		}
		Log.d("community2", "showPop List.size:" + filteredItems.size());
		// The adapter is built once around filteredItems. Later openings clear and refill that
		// same list instead of making a new adapter.
		if (popupAdapter == null)
			popupAdapter = new AddressAdapter(this, filteredItems, this);

		ListView listView = (ListView) listContainer
				.findViewById(R.id.listview);
		listView.setAdapter(popupAdapter);
		listView.setOnItemClickListener(itemClickListener);
		TextView selectedAddress = (TextView) listContainer
				.findViewById(R.id.selected_address);
		selectedAddress.setVisibility(View.GONE);
		selectedAddress.setOnClickListener(this);
		listContainer.findViewById(R.id.close).setOnClickListener(this);
		// width
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		if(debugMode) Log.d("community", "window width:" + width);
		// The width is four fifths of the display: 1080 pixels gives 1080 - 216 = 864.
		popupWindow.setWidth(width - width / 5);
		// Three times the pixel size that dpToPx returns for 50dp is kept free. If it returns 150,
		// then 450 is reserved and a 1920-pixel display gives a height of 1470.
		int reservedHeight = (int) AppUtils.dpToPx(this, 50) * 3;
		int height = getWindowManager().getDefaultDisplay().getHeight()
				- reservedHeight;
		popupWindow.setHeight(height);
		popupWindow.update();
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listContainer);
		// The phone field only supplies a window; with Gravity.CENTER and zero offsets, the popup
		// is centred in the window.
		popupWindow.showAtLocation((View) findViewById(R.id.phone), Gravity.CENTER, 0,
				0);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.selected_address:
			// Steps the building path back one level by dropping the last chosen entry.
			if (selectedPath.size() > 0) {
				selectedPath.remove(selectedPath.size() - 1);
			}
			Log.d("community",
					"lastid=====" + ((AreaInfo) communityItems.get(0)).getId());
			break;
		case R.id.btn_left:
			finish();
			break;
		// Each tab case reopens MainActivity on tab index 0 to 3, then calls finishAll.
		case R.id.tab_shop_layout:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 0);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.tab_service_layout:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 1);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.tab_category_layout:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 2);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.tab_mine_layout:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 3);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.community_button:
			showingSearch = false;
			i.setClass(this, SelectCommunityActivity.class);
			// Request code 0 is the only case onActivityResult handles.
			startActivityForResult(i, 0);
			break;
		case R.id.building_button:
			showingSearch = true;
			showCommunityPopup(allItems);
			break;
		case R.id.close:
			popupWindow.dismiss();
			break;
		case R.id.male_icon:
			maleIcon.setBackgroundResource(R.drawable.radio_yes);
			femaleIcon.setBackgroundResource(R.drawable.radio_no);
			gender = 1;
			break;
		case R.id.female_icon:
			maleIcon.setBackgroundResource(R.drawable.radio_male_no);
			femaleIcon.setBackgroundResource(R.drawable.radio_female_yes);
			gender = 0;
			break;
		case R.id.btn_right:
			Log.d("community2","小区id:"+communityId);
			if (deliveryAddress != null) {
				// The existing record id goes out as ucddid; a new address sends -1 instead.
				submitAddress(communityId, deliveryAddress.getId());
			} else {
				submitAddress(communityId, -1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("community2", "onactivityResult: requestCode=" + requestCode
				+ "   resultCode=" + resultCode);
		// Only the presence of data is checked, not resultCode.
		if (data != null) {
			switch (requestCode) {
			case 0:
				// Set so a later onResume does not refill the fields from the passed-in address
				// over the chosen community.
				hasResult = true;
				int selectedCid = data.getIntExtra("cid", 0);
				// Picking a different community clears the building and detail that belonged to
				// the old one; picking the same one again keeps them.
				if (communityId != selectedCid) {
					buildingButton.setText("");
					detailEdit.setText("");
				}
				communityId = selectedCid;
				String selectedName = data.getStringExtra("c_name");
				Log.d("community2", "onactivityResult: mSelectCid=" + selectedCid
						+ "   小区name=" + selectedName);
				communityButton.setText(selectedName);
				communityName = selectedName;
				// Shown while the new community's house list is requested.
				loadingDialog.show();
				requestCommunityList(communityId);
				break;
			}
		}
	}

	/**
	 * get community list
	 */
	private void requestCommunityList(int cid) {
		// Common parameters come first, then the community, for example "&cid=12" for community
		// 12.
		String url = ServerConfig.baseUrl + "/cgi-bin/address/communities_house"
				+ AppConfig.getCommonParams(this) + "&cid=" + cid;
		// Both requests use callbackHandler, so only the number differs: 2018 here and 2016 for
		// the save.
		new Thread(new ApiRequestTask(callbackHandler, url, 2018, this)).start();
	}

	/**
	 * submit information to server
	 */
	private void submitAddress(int cid, int ucddid) {
		String name = nameEdit.getText().toString().trim();
		String phoneNum = phoneEdit.getText().toString().trim();
		String detail = detailEdit.getText().toString().trim();
		String commStr = communityButton.getText().toString();
		String nodeStr = buildingButton.getText().toString();
		// Name, phone and detail are checked after trimming, and the two button texts as they are.
		// Any empty value shows a prompt and returns before the loading dialog appears; the
		// dismiss also covers a dialog that is already showing.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneNum)
				|| TextUtils.isEmpty(nodeStr) || TextUtils.isEmpty(detail)
				|| TextUtils.isEmpty(commStr)) {
			Toast.makeText(this, getResources().getString(R.string.incomplete_address_prompt), Toast.LENGTH_SHORT).show();
			loadingDialog.dismiss();
			return;
		}
		loadingDialog.show();
		String nodeName = "";
		// Path entries are joined with nothing between them, so ["Tower 3", "Unit 2"] becomes
		// "Tower 3Unit 2".
		Iterator iterator = selectedPath.iterator();
		while (iterator.hasNext()) {
			String node = (String) iterator.next();
			nodeName = nodeName + node;
		}
		String address = communityName + separator + nodeName + separator
				+ detail;
		// 更新updata
		if (deliveryAddress != null) {
			address = communityButton.getText().toString() + separator
					+ buildingButton.getText().toString() + separator
					+ detailEdit.getText().toString();
			Log.d("community2", "mWholeAddress============:" + address);
		}
		wholeAddress = address;
		try {
			// UTF-8 is always supported by Java, so the catch is not expected to run. If it did,
			// the raw values would be sent.
			name = URLEncoder.encode(name, "utf-8");
			phoneNum = URLEncoder.encode(phoneNum, "utf-8");
			address = URLEncoder.encode(address, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// is_default is fixed at 1 on every save.
		String url = ServerConfig.baseUrl + "/cgi-bin/address/s_u_delivery_address_v2"
				+ AppConfig.getCommonParams(this) + "&contacts=" + name + "&sex="
				+ gender + "&contact_number=" + phoneNum + "&community="
				+ cid + "&address=" + address
				+ "&is_default=1&last_level=" + lastLevel + "&ucddid=" + ucddid;
		new Thread(new ApiRequestTask(callbackHandler, url, 2016, this)).start();
	}

	@Override
	public final void updateCartBadge(int cartCount) {
		if(debugMode) Log.d(AppConfig.TAG, "AddressSelectActivity update" + cartCount);
	}

	/**
	 * The current community's house levels, rebuilt on each popup opening and shown through
	 * popupAdapter.
	 */
	ArrayList filteredItems = new ArrayList();
	/**
	 * Attached to the popup's list each time the popup opens.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AddressItemClickListener(this);
	ArrayList extraList = new ArrayList();
}
