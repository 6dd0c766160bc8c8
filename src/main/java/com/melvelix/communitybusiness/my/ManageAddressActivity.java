/*
 * Shows the user's delivery addresses. They can be edited, or, when the screen is started with the
 * "select_address" extra, one can be chosen for an order. onResume requests the list from the
 * server on every return to the screen, with AddressListHandler receiving the result, so changes
 * made in AddressSelect2Activity appear when the user comes back. Clicks and row taps branch on
 * selectMode. In select mode the address goes to ConfirmOrderActivity and this screen finishes;
 * otherwise the header button toggles deleteMode and a row opens the address for editing.
 */
package com.melvelix.communitybusiness.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MyApplication;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.callback.IntResultCallback;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.shopping.AddressSelect2Activity;
import com.melvelix.communitybusiness.shopping.ConfirmOrderActivity;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ManageAddressActivity extends BaseActivity implements OnClickListener,
	OnItemClickListener, IntResultCallback
{
	/**
	 * onItemClick uses the row position as an index into this list, so it must stay in the order
	 * the adapter shows.
	 */
	ArrayList<DeliveryAddress> addresses = new ArrayList<DeliveryAddress>();
	DbManager dbManager;
	ListView addressList;
	/**
	 * Null until a load result builds it, which is why the edit toggle checks it first.
	 */
	AddressListAdapter listAdapter;
	Handler loadHandler = new AddressListHandler(this);
	boolean selectMode;
	boolean deleteMode;
	/**
	 * In select mode the confirm button takes one element of this set. A HashSet has no order, so
	 * with several entries the chosen address does not follow selection order.
	 */
	Set<DeliveryAddress> selectedAddresses = new HashSet<DeliveryAddress>();
	Button editButton;
	ImageView emptyView;
	private Button addAddressButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_address_main);
		// Registered with the application so the finishAll calls below close this screen along
		// with the others.
		MyApplication.getInstance().addActivity(this);
		dbManager = new DbManager(this);
		
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (AppConfig.DEBUG)
			titleView.setText(getResources().getString(R.string.manage_address_title) + AppConfig.debugSuffix);
		else
			titleView.setText(getResources().getString(R.string.manage_address_title));
		
		Button backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		editButton = (Button)findViewById(R.id.btn_add);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(getResources().getString(R.string.edit_search_string));
		editButton.setOnClickListener(this);
		addAddressButton = (Button)findViewById(R.id.manage_address_add_address);
		addAddressButton.setOnClickListener(this);
		addressList = (ListView)findViewById(R.id.manage_address_list);
		addressList.setOnItemClickListener(this);
		// A missing extra gives false, the normal manage mode.
		selectMode = getIntent().getBooleanExtra("select_address", false);
		if (selectMode)
		{
			editButton.setText(getResources().getString(R.string.address_select_ok));
			backButton.setVisibility(View.INVISIBLE);
			editButton.setVisibility(View.INVISIBLE);
			if (AppConfig.DEBUG)
				titleView.setText(getResources().getString(R.string.select_address_title) + AppConfig.debugSuffix);
			else
				titleView.setText(getResources().getString(R.string.select_address_title));
		}
		emptyView = (ImageView) findViewById(R.id.manage_address_empty);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the list is fetched
		// again after returning from an add or edit screen.
		String urlString = ServerConfig.baseUrl + "/cgi-bin/address/g_delivery_address_v2" 
				+ AppConfig.getCommonParams(this); 
		ApiRequestTask loadTask = new ApiRequestTask(loadHandler, urlString, 2014, this);
		new Thread(loadTask).start();
	}
	
	@Override
	public void onClick(View view)
	{
        Intent intent = new Intent();
        switch (view.getId())
        {
        case R.id.manage_address_add_address:
        	intent.setClass(this, AddressSelect2Activity.class);
        	// onActivityResult only calls super, so the result code is ignored and the refresh
        	// comes from onResume.
        	startActivityForResult(intent, 0);
        	break;
        
        case R.id.btn_add:
        {
        	if (selectMode)
        	{
        		DeliveryAddress address = null;
        		// Keeps the last element the set iterates; an empty set leaves address null.
        		for (DeliveryAddress selected : selectedAddresses)
        			address = selected;
        		
        		if (address == null)
            		Toast.makeText(this, "请选择配送地址!", Toast.LENGTH_SHORT).show(); 
        		else
        		{
                	intent.setClass(this, ConfirmOrderActivity.class);
                	intent.putExtra("address_object", address);
                	startActivity(intent);
                	finish();
        		}
        	}
        	else
        	{
	        	// The toggle only flips the flag and the button label; notifying the adapter makes
	        	// the rows redraw for the new mode.
	        	if (deleteMode)
	        	{
	        		deleteMode = false;
	        		editButton.setText(getResources().getString(R.string.edit_search_string));
	        	}
	        	else
	        	{
	        		deleteMode = true;
	        		editButton.setText(getResources().getString(R.string.complete_search_string));
	        	}
	        	if (listAdapter != null)
	        		listAdapter.notifyDataSetChanged();
        	}
        	break;
        }
        
        case R.id.btn_back:
        {
        	// Opens the main screen on tab 2 and then closes every registered activity, this one
        	// included. Tab extras are 0-based: rb_tab1 0, rb_tab2 1, rb_tab3 2 and rb_tab4 3.
        	intent.setClass(this, MainActivity.class);
        	intent.putExtra("tab", 2);
        	startActivity(intent);
        	MyApplication.getInstance().finishAll();
        	break;
        }
        
        case R.id.rb_tab1:
        {
        	intent.setClass(this, MainActivity.class);
        	intent.putExtra("tab", 0);
        	startActivity(intent);
        	MyApplication.getInstance().finishAll();
        	break;
        }
        
        case R.id.rb_tab2:
        {
        	intent.setClass(this, MainActivity.class);
        	intent.putExtra("tab", 1);
        	startActivity(intent);
        	MyApplication.getInstance().finishAll();
        	break;
        }
        
        case R.id.rb_tab4:
        {
         	intent.setClass(this, MainActivity.class);
        	intent.putExtra("tab", 3);
        	startActivity(intent);
        	MyApplication.getInstance().finishAll();
        	break;
        }
        
        case R.id.rb_tab3:
        {
            intent.setClass(this, MainActivity.class);
        	intent.putExtra("tab", 2);
        	startActivity(intent);
        	MyApplication.getInstance().finishAll();
        	break;
        }
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Asks the user to confirm the deletion of an address
	static void showDeleteDialog(ManageAddressActivity activity, DeliveryAddress address)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.del_tips));
		TextView messageView = new TextView(activity);
		// The height of 100 is in pixels, so the message box has a fixed size on every screen
		// density.
		messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(activity.getString(R.string.confirm_del_address));
		messageView.setTextSize(20.0F);
		builder.setView(messageView);
		// Not cancelable, so the dialog ends only through the confirm or cancel button.
		builder.setCancelable(false);
		// The confirm listener gets both the activity and the address to delete, and the cancel
		// listener gets only the activity.
		builder.setPositiveButton(activity.getResources().getString(R.string.address_select_ok),
				new AddressDeleteConfirmListener(activity, address));
		builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
				new AddressDeleteCancelListener(activity));
		builder.create().show();
	}
	
	@Override
	public final void updateCartBadge(int cartCount)
	{
		// Only logs the count; this screen shows no badge.
		Log.d(AppConfig.TAG, "ManageAddressActivity update" + cartCount);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		DeliveryAddress address = addresses.get(position);
		Intent intent = new Intent();
		if (selectMode)
		{
        	// Same hand-off as the select-mode confirm button: the tapped address goes to
        	// ConfirmOrderActivity and this screen finishes.
        	intent.setClass(this, ConfirmOrderActivity.class);
        	intent.putExtra("address_object", address);
        	startActivity(intent);
        	finish();
		}
		else
		{
	    	// Opens the editor without expecting a result; the updated list is loaded again by
	    	// onResume.
	    	intent.setClass(this, AddressSelect2Activity.class);
	    	intent.putExtra("address_object", address);
			startActivity(intent);
		}
	}
}
