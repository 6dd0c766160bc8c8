/*
 * Lists the user's favorite products, with an edit mode, a select-all box, a cart count badge and
 * a bottom tab bar. onCreate sets up the views, a Volley queue with an ImageLoader for images, and
 * the badge computed from the local cart database. onResume then fetches the first page of
 * favorites on a new thread, with ManageFavoriteHandler receiving the result. Deletions are
 * confirmed through showRemoveConfirm, and deleteFavorite sends the removal request so that it
 * reports to the same handler. The list, selection set, mode flag, dialog and adapter are
 * package-visible fields shared with those helper classes.
 */
package com.melvelix.communitybusiness.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MyApplication;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.callback.IntResultCallback;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.FavoriteItem;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.response.DelProductFavoriteTask;
import com.melvelix.communitybusiness.response.FavoriteProductQuery;
import com.melvelix.communitybusiness.shopping.AddressSelect2Activity;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ImageCache;
import com.melvelix.communitybusiness.util.RadioButtonHelper;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ManageFavoriteActivity extends BaseActivity implements OnClickListener,
	IntResultCallback
{
	View loadingView;
	ArrayList<FavoriteItem> favorites = new ArrayList<FavoriteItem>();
	DbManager dbManager;
	ListView favoriteList;
	/**
	 * Null until a load result builds it; the edit toggle checks for that.
	 */
	FavoriteListAdapter favoriteAdapter;
	Handler responseHandler = new ManageFavoriteHandler(this);
	View emptyView;
	Set<FavoriteItem> selectedFavorites = new HashSet<FavoriteItem>();
	boolean editMode;
	Button editButton;
	private Button manageButton;
	Dialog confirmDialog;
	CheckBox selectAllBox;
	ImageLoader imageLoader;
	private RequestQueue requestQueue;
	/**
	 * Neither value changes in this class, so every load asks for page 1 with at most 20 items.
	 */
	private int pageSize = 20;
	private int pageNumber = 1;
	
	private TextView cartCountView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_main);
		MyApplication.getInstance().addActivity(this);
		
    	dbManager = new DbManager(this);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (AppConfig.DEBUG)
			titleView.setText(getString(R.string.personal_favorite) + AppConfig.debugSuffix);
		else
			titleView.setText(R.string.personal_favorite);
        Button backButton = (Button)findViewById(R.id.btn_back);
        // This back control opens tab 0, while the header back button opens tab 2.
        findViewById(R.id.manage_favorite_back).setOnClickListener(this);
        loadingView = findViewById(R.id.favorite_loading_default);
        RadioButtonHelper.bindRadioButtons(this, this, 2);
        backButton.setOnClickListener(this);
        editButton = (Button)findViewById(R.id.btn_add);
        editButton.setText(getResources().getText(R.string.edit_search_string));
        editButton.setOnClickListener(this);
        favoriteList = (ListView)findViewById(R.id.manage_favorite_list);
        requestQueue = Volley.newRequestQueue(this);
    	// Built on this screen's own queue, which onDestroy stops.
    	imageLoader = new ImageLoader(requestQueue, ImageCache.getInstance());
    	manageButton = (Button)findViewById(R.id.manage_favorite_conduct);
    	manageButton.setOnClickListener(this);
    	emptyView = findViewById(R.id.manage_favorite_empty);
    	selectAllBox = (CheckBox)findViewById(R.id.manage_favorite_checkall);
    	// Checked before the listener is attached, so this first check does not trigger
    	// FavoriteSelectAllListener.
    	selectAllBox.setChecked(true);
    	selectAllBox.setOnCheckedChangeListener(new FavoriteSelectAllListener(this));
    	cartCountView = (TextView)findViewById(R.id.cart_count_view);
    	// Calls the private no-argument overload; its returned total is ignored here.
    	updateCartBadge();
	}
	
	private int updateCartBadge() {
		// Sums getQuantity over cart entries with discount 0 only. For example, entries (discount
		// 0, count 2), (0, 3) and (1, 5) give 5. A total of 0 hides the badge.
		int gouwucheSize = 0;
		// Reads the whole cart from the local database on the UI thread at each call.
		ArrayList<ProductDetail> gouwuches = dbManager.queryShoppingCart();
		for (ProductDetail productDetail : gouwuches)
		{
			if (productDetail.getCheckState() == 0)
				gouwucheSize += productDetail.getQuantity();
		}
		Log.d(AppConfig.TAG, "gouwucheSize:" + gouwucheSize);
		// A negative total also hides the badge, because only values above zero show it.
		if (gouwucheSize > 0)
		{
			cartCountView.setVisibility(View.VISIBLE);
			cartCountView.setText(gouwucheSize + "");
		}
		else
			cartCountView.setVisibility(View.GONE);
		return gouwucheSize;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Index 0 of the auth array is sent as device_id and index 1 as token, here and in
		// deleteFavorite.
		String[] deviceTokenString = AppConfig.getDeviceAuth(this);
		String urlString = ServerConfig.baseUrl + "/cgi-bin/product/query_product_favorite.json?"
				+ "device_id=" + deviceTokenString[0] + "&token=" + deviceTokenString[1]
				+ "&max_size=" + pageSize
				+ "&page_number=" + pageNumber;
		// Unlike the address screen, this uses FavoriteProductQuery rather than ApiRequestTask,
		// passing only the handler and URL.
		FavoriteProductQuery loadTask = new FavoriteProductQuery(responseHandler, urlString);
		new Thread(loadTask).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue's dispatcher threads end with the screen.
		requestQueue.stop();
	}

	// Removes the favorite with the given id on the server
	static void deleteFavorite(ManageFavoriteActivity activity, int id)
	{
		String[] deviceTokenString = AppConfig.getDeviceAuth(activity);
		String urlString = ServerConfig.baseUrl + "/cgi-bin/product/del_product_favorite.json?"
				+ "device_id=" + deviceTokenString[0] + "&token=" + deviceTokenString[1]
				+ "&ids=" + id;
		DelProductFavoriteTask deleteTask = new DelProductFavoriteTask(activity.responseHandler, urlString);
		new Thread(deleteTask).start();
	}

	@Override
	public void onClick(View view)
	{
        Intent intent = new Intent();
        switch (view.getId())
        {	
        case R.id.btn_add:
        {
        	// Flips editMode and the button label together; the adapter refresh lets the rows
        	// redraw for the new mode.
        	if (!editMode)
        	{
        		editButton.setText(getResources().getString(R.string.complete_search_string));
        		editMode = true;
        	}
        	else
        	{
        		editButton.setText(getResources().getString(R.string.edit_search_string));
        		editMode = false;
        	}
        	if (favoriteAdapter != null)
        		favoriteAdapter.notifyDataSetChanged();
        	
        	break;
        }
        
        case R.id.btn_back:
        {
        	// Like the address screen: opens the main screen on the tab given by the 0-based
        	// extra, then closes every registered activity.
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
        
        case R.id.manage_address_add_address:
        {
        	intent.setClass(this, AddressSelect2Activity.class);
        	startActivityForResult(intent, 0);
        	break;
        }
        
        case R.id.manage_favorite_back:
        {
        	intent.setClass(this, MainActivity.class);
        	intent.putExtra("tab", 0);
        	startActivity(intent);
        	MyApplication.getInstance().finishAll();
        	break;
        }
        
        // Unmatched ids do nothing.
        default:
        	break;
        }
    }

	// Asks the user to confirm the deletion of a favorite
	static void showRemoveConfirm(ManageFavoriteActivity activity, FavoriteItem item)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.del_tips));
		TextView messageView = new TextView(activity);
		messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
		messageView.setGravity(Gravity.CENTER);
		messageView.setText(activity.getString(R.string.confirm_del));
		messageView.setTextSize(20.0F);
		builder.setView(messageView);
		// Not cancelable, so the dialog ends only through its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(activity.getResources().getString(R.string.address_select_ok),
				new FavoriteDeleteConfirmListener(activity, item));
		builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
				new FavoriteDeleteCancelListener(activity));
		// The dialog is kept on the activity, replacing any reference to an earlier one, so other
		// code in the package can reach it.
		activity.confirmDialog = builder.create();
		activity.confirmDialog.show();
	}
	
	@Override
	public final void updateCartBadge(int cartCount)
	{
		// Only logs the count; the badge on screen is set by the private no-argument overload.
		Log.d(AppConfig.TAG, "ManageAddressActivity update" + cartCount);
	}
}
