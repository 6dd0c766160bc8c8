package com.melvelix.communitybusiness.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MyApplication;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.callback.IntResultCallback;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.CodeEntry;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.RadioButtonHelper;

import java.util.ArrayList;

/**
 * Order list screen. orderStatuses and extStatuses are read from AppConfig.orderCache once, in onCreate. The
 * list itself lives in OrderListFragment.
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener,
		IntResultCallback {

	public ArrayList orderStatuses = null;
	public ArrayList extStatuses = null;
	private OrderListFragment orderFragment;
	private TextView cartBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_my_orderlists);
	    MyApplication.getInstance().addActivity(this);
	    final TextView topTitle = (TextView) findViewById(R.id.zhucetitle);
		final Button backBtn = (Button) findViewById(R.id.imageButtonGoback);
		
	    RadioButtonHelper.bindRadioButtons(this, this, 2);
	    backBtn.setOnClickListener(this);
	    
	    if (AppConfig.DEBUG == true){
	    	topTitle.setText(getResources().getString(R.string.my_order_list_title) + AppConfig.debugSuffix);
	    } else {
	    	topTitle.setText(getResources().getString(R.string.my_order_list_title));
	    }
        
        // orderStatuses must not be null, or the loop below throws NullPointerException. The loop only
        // logs, and only in debug mode.
        this.orderStatuses = AppConfig.orderCache.getBillStatus();
		this.extStatuses = AppConfig.orderCache.getBillExtStatus();
		for (CodeEntry status : (ArrayList<CodeEntry>) orderStatuses) {
			if (AppConfig.DEBUG == true) {
				Log.d(AppConfig.TAG, "initviewStatus==>:"
						+ status.getDescription());
			}
		}
		// This lookup must come before updateCartBadge, which writes to cartBadge.
		cartBadge = (TextView) this.findViewById(R.id.wuliu_badge);
		this.updateCartBadge();
	    initOrderFragment();
	}

	/**
	 * Sums getQuantity over cart entries whose getCheckState() is 0 and skips the rest. For entries
	 * (0, 2), (0, 3) and (1, 5) the total is 5. The badge shows a positive total and is hidden
	 * otherwise.
	 */
	private int updateCartBadge() {
		DbManager cartDb = new DbManager(this);
		int quantity = 0;
		ArrayList<ProductDetail> countCartList = cartDb.queryShoppingCart();
		for (ProductDetail productInfo : countCartList) {
			if (productInfo.getCheckState() == 0) {
				quantity = productInfo.getQuantity() + quantity;
			}

		}
		Log.d(AppConfig.TAG, "gouwucheSize:" + quantity);
		if (quantity > 0) {
			cartBadge.setVisibility(View.VISIBLE);
			cartBadge.setText("" + quantity);
		} else {
			cartBadge.setVisibility(View.GONE);
		}
		return quantity;
	}

	/**
	 * Each call creates a fresh OrderListFragment and replaces the reference held in
	 * orderFragment.
	 */
	final void initOrderFragment() {
		orderFragment = new OrderListFragment();
		android.support.v4.app.FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		ft.add(R.id.bill_list, orderFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		final int id = v.getId();
		switch (id){
			case R.id.imageButtonGoback:
				// Back does not just finish this screen. It reopens MainActivity on tab 2, the
				// same as rb_tab3, and closes all registered activities.
				intent.setClass(this, MainActivity.class);
				intent.putExtra("tab", 2);
				startActivity(intent);
				MyApplication.getInstance().finishAll();
				break;
			case R.id.rb_tab1:
				intent.setClass(this, MainActivity.class);
				intent.putExtra("tab", 0);
				startActivity(intent);
				MyApplication.getInstance().finishAll();
				break;
			case R.id.rb_tab2:
				intent.setClass(this, MainActivity.class);
				intent.putExtra("tab", 1);
				startActivity(intent);
				MyApplication.getInstance().finishAll();
				break;
			case R.id.rb_tab3:
				intent.setClass(this, MainActivity.class);
				intent.putExtra("tab", 2);
				startActivity(intent);
				MyApplication.getInstance().finishAll();
				break;
			case R.id.rb_tab4:
				intent.setClass(this, MainActivity.class);
				intent.putExtra("tab", 3);
				startActivity(intent);
				MyApplication.getInstance().finishAll();
				break;
			default:
				break;
		}
	}

	@Override
	public final void updateCartBadge(int cartCount) {
		Log.d(AppConfig.TAG, "MyOrderListActivity update" + cartCount);

	}
	/**
	 * Created at construction, before onCreate runs.
	 */
	private Handler handler = new OrderListHandler(this);

}
