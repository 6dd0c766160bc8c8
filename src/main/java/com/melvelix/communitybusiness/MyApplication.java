/*
 * Keeps the running application in a static field, registers a HomeWatcherReceiver for the
 * CLOSE_SYSTEM_DIALOGS broadcast, and tracks activities in a list so finishAll can close them
 * together. addActivity and removeActivity keep the list free of duplicates.
 */
package com.melvelix.communitybusiness;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;

import com.melvelix.communitybusiness.service.HomeWatcherReceiver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	private List activities = new LinkedList();
	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		this.homeWatcher = new HomeWatcherReceiver();
		IntentFilter filter = new IntentFilter(
				"android.intent.action.CLOSE_SYSTEM_DIALOGS");
		registerReceiver(this.homeWatcher, filter);
	}

	@Override
	public void onTerminate() {
		if (this.homeWatcher != null) {
			unregisterReceiver(this.homeWatcher);
		}
		super.onTerminate();
	}

	public final HomeWatcherReceiver getHomeWatcher() {
		return this.homeWatcher;
	}

	/**
	 * Returns the running application, which onCreate stores.
	 */
	public static MyApplication getInstance() {
		// Before onCreate runs, this creates and keeps a separate instance; onCreate later
		// overwrites the field with the system-created one.
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public final void addActivity(Activity activity) {
		if (!this.activities.contains(activity)) {
			this.activities.add(activity);
		}
	}

	public final void removeActivity(Activity activity) {
		if (this.activities.contains(activity)) {
			this.activities.remove(activity);
		}
	}

	/**
	 * Each tracked activity is asked to finish, but entries stay in the list until removeActivity
	 * takes them out.
	 */
	public final void finishAll() {
		Iterator iterator = this.activities.iterator();
		while (iterator.hasNext()) {
			((Activity) iterator.next()).finish();
		}
	}

	private HomeWatcherReceiver homeWatcher = null;

	public final List getActivities() {
		// The live list is returned, so callers see and can change the tracked activities
		// directly.
		return this.activities;
	}
}
