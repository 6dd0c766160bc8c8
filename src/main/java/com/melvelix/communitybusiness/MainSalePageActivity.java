/*
 * Shows a pager of four fixed sale images, inflating one page per drawable. After three seconds,
 * SalePageAutoScroller runs on a static Handler, and page changes go to SalePageChangeListener.
 * onDestroy removes the pending auto-scroll task.
 */
package com.melvelix.communitybusiness;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.communitybusiness.widgets.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainSalePageActivity extends Activity {
	
	/**
	 * Each id becomes the background of one page. The page count equals the length of this array.
	 */
	private int[] imageResIds = new int[]{
			R.drawable.main_header_5,R.drawable.main_header_6,R.drawable.main_header_7,R.drawable.main_header_8
	};
	
	ViewPager pager;
	TextView pageLabel;
	Runnable autoScrollRunnable;
	
	static Handler autoScrollHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_salepage_activity);
		Log.d("community","main_salepage_activity");
		pager = (ViewPager) findViewById(R.id.sale_pager);
		pageLabel = (TextView) findViewById(R.id.page_label);
		pageLabel.setText("the 1 page");
		autoScrollHandler = new Handler();
		pager.setOnPageChangeListener(new SalePageChangeListener(this));
		int count = imageResIds.length;
		LayoutInflater inflater = LayoutInflater.from(this);
		
		List scrollViews = new ArrayList();
		for(int i=0; i<count; i++){
			
			View pageView = inflater.inflate(R.layout.sale_image_item, null);
			ImageView image = (ImageView) pageView.findViewById(R.id.iv_item);
			image.setBackgroundResource(imageResIds[i]);
			scrollViews.add(pageView);
		}
		
		pager.setAdapter(new ViewListPagerAdapter(scrollViews));
	
		autoScrollRunnable = new SalePageAutoScroller(this);
		// The first auto-scroll runs three seconds after creation.
		autoScrollHandler.postDelayed(autoScrollRunnable, 3000 );
	
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending auto-scroll, so SalePageAutoScroller does not fire after the
		// activity is destroyed.
		autoScrollHandler.removeCallbacks(autoScrollRunnable);
	}

}
