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
 * Order list screen. Orders and items are read from AppConfig.orderCache once, in onCreate. The
 * list itself lives in OrderListFragment.
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener,
		IntResultCallback {

	public ArrayList orders = null;
	public ArrayList items = null;
	private OrderListFragment orderFragment;
	private TextView cartBadge;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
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
        
        // orders must not be null, or the loop below throws NullPointerException. The loop only
        // logs, and only in debug mode.
        this.orders = AppConfig.orderCache.getBillStatus();
		this.items = AppConfig.orderCache.getBillExtStatus();
		for (CodeEntry order : (ArrayList<CodeEntry>) orders) {
			if (AppConfig.DEBUG == true) {
				Log.d(AppConfig.TAG, "initviewStatus==>:"
						+ order.getDescription());
			}
		}
		// This lookup must come before formatToday, which writes to cartBadge.
		cartBadge = (TextView) this.findViewById(R.id.wuliu_badge);
		this.formatToday();
	    initOrderFragment();
	}

	/**
	 * Sums getQuantity over cart entries whose getCheckState() is 0 and skips the rest. For entries
	 * (0, 2), (0, 3) and (1, 5) the total is 5. The badge shows a positive total and is hidden
	 * otherwise.
	 */
	private int formatToday() {
		DbManager cartDb = new DbManager(this);
		int quantity = 0;
		ArrayList<ProductDetail> countCartList = (ArrayList<ProductDetail>) cartDb.queryShoppingCart();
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
		Intent it1 = new Intent();
		final int id = v.getId();
		switch (id){
			case R.id.imageButtonGoback:
				// Back does not just finish this screen. It reopens MainActivity on tab 2, the
				// same as rb_tab3, and closes all registered activities.
				it1.setClass(this, MainActivity.class);
				it1.putExtra("tab", 2);
				startActivity(it1);
				MyApplication.getInstance().finishAll();
				break;
			case R.id.rb_tab1:
				it1.setClass(this, MainActivity.class);
				it1.putExtra("tab", 0);
				startActivity(it1);
				MyApplication.getInstance().finishAll();
				break;
			case R.id.rb_tab2:
				it1.setClass(this, MainActivity.class);
				it1.putExtra("tab", 1);
				startActivity(it1);
				MyApplication.getInstance().finishAll();
				break;
			case R.id.rb_tab3:
				it1.setClass(this, MainActivity.class);
				it1.putExtra("tab", 2);
				startActivity(it1);
				MyApplication.getInstance().finishAll();
				break;
			case R.id.rb_tab4:
				it1.setClass(this, MainActivity.class);
				it1.putExtra("tab", 3);
				startActivity(it1);
				MyApplication.getInstance().finishAll();
				break;
			default:
				break;
		}
	}

	@Override
	public final void updateCartBadge(int index) {
		Log.d(AppConfig.TAG, "MyOrderListActivity update" + index);

	}
	/**
	 * Created at construction, before onCreate runs.
	 */
	private Handler handler10 = new OrderListHandler(this);

}
