/*
 * Shows the user's delivery addresses and lets them add one or make one the default. Every
 * onResume shows the loading dialog and requests the address list on a background thread, with
 * PopAddressHandler given for the response. The list is therefore reloaded on first display and
 * again after returning from AddressSelect2Activity. The static helpers take the activity
 * explicitly. showSetDefaultDialog asks for confirmation and passes the choice to
 * ConfirmDefaultAddressListener or CancelDefaultAddressListener. saveDefaultAddress sends the
 * update request with the same handler.
 */
package com.melvelix.communitybusiness.category;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.app.Dialog;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.shopping.AddressSelect2Activity;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PopAddressActivity extends BaseActivity implements View.OnClickListener {

	private Button addButton;
	ListView addressList;
	AddressListAdapter adapter;
	ArrayList addresses = new ArrayList();
	ImageView backView;
	/**
	 * Set in onActivityResult when the add-address page returns. Android delivers onActivityResult
	 * before onResume, so the flag is already set when the resume-time reload starts.
	 */
	boolean needRefresh;
	String selectedAddressText;
	Dialog loadingDialog;
	DeliveryAddress editingAddress;
	private TextView hintView;
	private ImageView closeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_address_page);
		// Tapping outside the window does not close this page; the close icon or the back key must
		// be used.
		setFinishOnTouchOutside(false);

		AppUtils.getInstance();
		loadingDialog = AppUtils.createLoadingDialog(this, "");

		addButton = (Button) findViewById(R.id.add_button);
		addButton.setOnClickListener(this);

		addressList = (ListView) findViewById(R.id.address_list);
		hintView = (TextView) findViewById(R.id.hint_view);

		closeView = (ImageView) findViewById(R.id.close_view);
		closeView.setOnClickListener(this);
		backView = (ImageView) findViewById(R.id.back_view);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d("community2", "===========queryDeliveryAddressFromNet()");
		// The dialog is shown on every resume, so each reload is covered by it, including the one
		// that follows adding an address.
		loadingDialog.show();

		String url = ServerConfig.baseUrl
				+ "/cgi-bin/address/g_delivery_address_v2"
				+ AppConfig.getCommonParams(this);

		ApiRequestTask apiDeliveryAddress = new ApiRequestTask(handler, url,
				2014, this);
		new Thread(apiDeliveryAddress).start();

	}

	/**
	 * Given to both the list request and the save-default request, so it receives both kinds of
	 * response. saveDefaultAddress reaches it through activity.handler.
	 */
	Handler handler = new PopAddressHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The same empty Intent is built for every click but is only used by the add button.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.close_view:
			finish();
			break;

		case R.id.add_button: {
			intent.setClass(this, AddressSelect2Activity.class);
			// Request code 0 is the case matched in onActivityResult. The result code and returned
			// data are not examined there.
			startActivityForResult(intent, 0);
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			Log.d("community2", "=================onActivityResult()");
			needRefresh = true;
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 询问是否将该地址设为默认地址
	static void showSetDefaultDialog(PopAddressActivity activity, DeliveryAddress address) {
		// The message is a centered TextView 100 px tall with 20 sp text. The dialog is not
		// cancelable, so the user must press confirm or cancel.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.set_default_address_title));
		TextView messageView = new TextView(activity);
		messageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 100));
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(activity.getString(R.string.set_default_address_message));
		messageView.setTextSize(20.0F);
		builder.setView(messageView);
		builder.setCancelable(false);
		builder.setPositiveButton(activity.getResources().getString(R.string.confirm),
				new ConfirmDefaultAddressListener(activity, address));
		builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
				new CancelDefaultAddressListener(activity));
		builder.create().show();
	}

	// 将该地址保存为默认地址
	static void saveDefaultAddress(PopAddressActivity activity, DeliveryAddress address) {
		// Contacts and address are URL-encoded because they may hold spaces or non-ASCII text. The
		// contact number, community id, last level and id are appended unchanged. The request
		// always sends sex=1 and is_default=1, and it identifies the stored address by ucddid.
		String encodedAddress = null;
		String encodedContacts = null;
		try {
			encodedContacts = URLEncoder.encode(address.getContacts(), "utf-8");
			encodedAddress = URLEncoder.encode(address.getAddress(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = ServerConfig.baseUrl
				+ "/cgi-bin/address/s_u_delivery_address_v2"
				+ AppConfig.getCommonParams(activity) + "&contacts="
				+ encodedContacts + "&sex=1&contact_number="
				+ address.getContactNumber() + "&community="
				+ address.getCommunityId() + "&address=" + encodedAddress
				+ "&is_default=1&last_level=" + address.getLastLevel()
				+ "&ucddid=" + address.getId();
		ApiRequestTask apiSaveAddress = new ApiRequestTask(activity.handler,
				url, 2016, activity);
		new Thread(apiSaveAddress).start();
	}
}
