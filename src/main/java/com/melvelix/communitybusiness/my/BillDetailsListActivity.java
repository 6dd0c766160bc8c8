/*
 * Bill detail screen: it binds the header text views and a list, then requests the details of the
 * bill whose id arrives as the "bill_id" intent extra. The request runs as an ApiRequestTask on a
 * new thread and is given the BillDetailsListHandler created in the constructor. The Volley queue,
 * image loader and DbManager are set up in onCreate for the screen's lifetime.
 */
package com.melvelix.communitybusiness.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ImageCache;
import com.melvelix.communitybusiness.util.ServerConfig;

public class BillDetailsListActivity extends BaseActivity implements
		View.OnClickListener {

	ListView listView;

	private Handler handler;
	private RequestQueue requestQueue;
	ImageLoader imageLoader;

	private DbManager dbManager;

	/**
	 * Copied from AppConfig.DEBUG when the activity object is constructed.
	 */
	boolean isDebug = AppConfig.DEBUG;

	TextView billNumberText;
	TextView billAmountText;
	TextView billTimeText;
	TextView receiverPhoneText;
	View addressLayout;
	TextView payTypeText;
	TextView receiverNameText;
	TextView addressText;
	
	public BillDetailsListActivity() {
		// Created in the constructor so the handler already exists when onCreate hands it to the
		// request task.
		this.handler = new BillDetailsListHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bill_detail);

		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(this.requestQueue,
				ImageCache.getInstance());

		dbManager = new DbManager(this);

		listView = (ListView) findViewById(R.id.detail_listview);
		// Fields are bound to the ids exactly as written, for example receiverNameText to
		// text_bill_status, receiverPhoneText to text_bill_date and addressText to bill_remark.
		billNumberText = (TextView) findViewById(R.id.text_bill_number);
		receiverNameText = (TextView) findViewById(R.id.text_bill_status);
		billAmountText = (TextView) findViewById(R.id.text_total_amount);
		
		receiverPhoneText = (TextView) findViewById(R.id.text_bill_date);
		
		payTypeText = (TextView) findViewById(R.id.text_bill_type);
		addressText = (TextView) findViewById(R.id.bill_remark);
		billTimeText = (TextView) findViewById(R.id.text_bill_time);
		addressLayout = findViewById(R.id.top_layout);

		findViewById(R.id.back_button).setOnClickListener(this);
		((TextView)findViewById(R.id.page_title)).setText("订单详情");

		Intent intent = getIntent();
		// Null when the extra is missing. String concatenation then appends "bill_number=null" to
		// the URL.
		String billId = intent.getStringExtra("bill_id");

		// bill_number is added with "&", so the output of getCommonParams has to start the query
		// string. The id is added without URL encoding.
		String url = ServerConfig.baseUrl + "/cgi-bin/bill/g_bill_details_v2"+ AppConfig.getCommonParams(this) + "&bill_number="+billId;
		ApiRequestTask task = new ApiRequestTask(handler, url,
				2022, this);
		// Started on a plain Thread so the network call stays off the main thread.
		new Thread(task).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue's dispatcher threads end with the screen.
		requestQueue.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			this.finish();
			break;
		default:
			break;
		}
	}

	

	

	
}
