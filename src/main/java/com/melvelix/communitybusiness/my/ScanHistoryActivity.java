/*
 * Lists the user's scanned barcodes from the server. Each onResume sends query_scan_barcode.json
 * with the device id, token, page size and page number, and the ScanBarcodeQuery task reports to
 * handler, a ScanHistoryHandler built with this activity. The button1 toggle flips editMode and
 * redraws the adapter. The static deleteScanRecord sends one deletion, whose result comes back on
 * that same handler. Package-private fields such as history, selectedRecords, historyAdapter,
 * dbManager and imageLoader can be reached from other classes in this package.
 */
package com.melvelix.communitybusiness.my;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.response.DelScanBarcodeTask;
import com.melvelix.communitybusiness.response.ScanBarcodeQuery;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ImageCache;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ScanHistoryActivity extends BaseActivity implements View.OnClickListener{
	Button editButton;
	ScanHistoryAdapter historyAdapter;
	ListView historyList;
	
	ArrayList history = new ArrayList();
	boolean editMode;
	
	/**
	 * Neither value changes in this class, so each query asks for page 1 with at most 100 records.
	 */
	private int pageSize = 100;
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_history);
		dbManager = new DbManager(this);
		
		TextView titleView = (TextView) findViewById(R.id.zhucetitle);
		if(AppConfig.DEBUG){
			titleView.setText(getString(R.string.top_title_scan_history) + AppConfig.debugSuffix);
		} else {
			titleView.setText(R.string.top_title_scan_history);
		}
		
		this.findViewById(R.id.imageButtonGoback).setOnClickListener(this);
		
		editButton = (Button) findViewById(R.id.button1);
		editButton.setText(getResources().getString(R.string.button_edit));
		editButton.setOnClickListener(this);
				
		this.historyList = (ListView)this.findViewById(R.id.sh_list);
		
		// The queue is created here and stopped in onDestroy; the ImageLoader takes its cache from
		// ImageCache.getInstance() rather than building one per screen.
		requestQueue = Volley.newRequestQueue(this);
    	imageLoader = new ImageLoader(requestQueue, ImageCache.getInstance());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the list is fetched again, for example after
		// coming back from another activity.
		String[] auth = AppConfig.getDeviceAuth(this);
		StringBuilder url = new StringBuilder(ServerConfig.baseUrl)
		.append("/cgi-bin/product/query_scan_barcode.json")
		.append("?device_id=").append(auth[0])
		.append("&token=").append(auth[1])
		.append("&max_size=").append(pageSize)
		.append("&page_number=").append(pageNumber);
		ScanBarcodeQuery task = new ScanBarcodeQuery(handler, url.toString());
		new Thread(task).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue's dispatcher threads end with the screen.
		requestQueue.stop();
	}

	// Asks the server to delete the scan record with the given id
	static void deleteScanRecord(ScanHistoryActivity activity, int id) {
		String[] auth = AppConfig.getDeviceAuth(activity);
		// One id per request; the int is appended in decimal, e.g. 42 gives "&ids=42". The result
		// arrives on handler, the same handler as the query.
		StringBuilder url = new StringBuilder(ServerConfig.baseUrl)
		.append("/cgi-bin/product/del_scan_barcode.json")
		.append("?device_id=").append(auth[0])
		.append("&token=").append(auth[1])
		.append("&ids=").append(id);
		DelScanBarcodeTask task = new DelScanBarcodeTask(activity.handler, url.toString());
		new Thread(task).start();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId())
        {
		    case R.id.imageButtonGoback:
	    	    finish();
	    	    break;
		    case R.id.button1:
		    	// Each press flips the mode and switches the label between edit and done.
		    	if(!editMode){
		    		editButton.setText(getResources().getString(R.string.button_done));
		    		editMode = true;
		    	} else {
		    		editButton.setText(getResources().getString(R.string.button_edit));
		    		editMode = false;
		    	}
		    	// historyAdapter is not assigned in onCreate, so until it exists the toggle only
		    	// changes the label.
		    	if(historyAdapter != null){
		    		historyAdapter.notifyDataSetChanged();
		    	}
	    	    break;
	    	default:
			    break;
        }		
	}
	
	/**
	 * A set, so adding the same record twice keeps a single entry.
	 */
	Set selectedRecords = new HashSet();
    

	DbManager dbManager;
	ImageLoader imageLoader;
	private RequestQueue requestQueue;

	Handler handler = new ScanHistoryHandler(this);

	int recordCount;

}
