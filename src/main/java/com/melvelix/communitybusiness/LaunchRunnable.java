/*
 * Leaves the launch screen. With adverts in items it opens the advert screen, passing them as
 * "adverts" with from set to "init"; with items null it opens the main screen. The launch activity
 * finishes either way.
 */
package com.melvelix.communitybusiness;

import android.content.Intent;

import com.melvelix.communitybusiness.category.AdvertActivity;

/**
 * runnable退出并跳转到广告页或主页面
 */
final class LaunchRunnable implements Runnable{
	final InitActivity activity;
	LaunchRunnable(InitActivity activity){
		this.activity=activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent();
		if(activity.items!=null){
			intent.setClass(activity, AdvertActivity.class);
			intent.putExtra("adverts", activity.items);
			intent.putExtra("from", "init");
			activity.startActivity(intent);
			
		}else{
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
		}
		
		
		activity.finish();
	}
	
}
