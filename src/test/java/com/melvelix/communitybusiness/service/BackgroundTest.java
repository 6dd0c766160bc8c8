/*
 * Robolectric tests cover background work: the KuaiyiService sync, the location service binding,
 * the boot, unlock and dialog receivers, and the application's list of open activities. For sync,
 * the tests check how the handler stores banners and categories by version, posts notices and sets
 * the next poll interval. Each test starts from StandIn.fresh, clears
 * MainGoodsCategoryActivity.instance and resets AppConfig.syncInterval to 60000, so no screen or
 * interval carries over. Sync replies either come from the server at ServerConfig.baseUrl or are
 * built by reply. Built replies are passed straight to handler.handleMessage, which runs on the
 * test thread.
 */
package com.melvelix.communitybusiness.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.baidu.location.BDLocation;
import com.melvelix.communitybusiness.InitActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MainGoodsCategoryActivity;
import com.melvelix.communitybusiness.MainProductCategoryActivity;
import com.melvelix.communitybusiness.MyApplication;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.StandIn;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.SystemNotice;
import com.melvelix.communitybusiness.model.Banner;
import com.melvelix.communitybusiness.model.SyncAction;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.my.MyInfoActivity;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import shopserver.ShopServer;

/** Background: sync service and its rules, location service, receivers, activity list. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	Application app;
	NotificationManager notifications;

	@Before
	public void pointAtStandIn() throws Exception {
		app = StandIn.fresh();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		MainGoodsCategoryActivity.instance = null;
		AppConfig.syncInterval = 60000;
	}

	int banners() {
		// Counts the stored banners through a new DbManager on every call.
		return new DbManager(app).queryBanners().size();
	}

	String version(String cache) {
		// Reads the version stored for one cache name in the "cache_v" preferences; tests expect
		// "" while none is stored.
		return AppConfig.getPreference(app, "cache_v", cache);
	}

	String notificationOpens() {
		// Only the first notification is read; with none posted, get(0) throws
		// IndexOutOfBoundsException.
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		// Returns the class of the activity the notification's content intent would start.
		return shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	/** A sync reply as SynchroTask hands it on: update_banner (a banner each opt), update_category, system. */
	static Message reply(KuaiyiService sync, int version, String... opts) {
		// Banners get ids 1, 2, … in order and action type "none"; each opt string becomes one
		// banner's operation.
		ArrayList<Banner> list = new ArrayList<>();
		for (String opt : opts) {
			Banner banner = new Banner();
			banner.setId(list.size() + 1);
			banner.setActionType("none");
			banner.setOperation(opt);
			list.add(banner);
		}
		// Three actions in this order: banner update, category update with one category, and a
		// system notice with no fields set.
		SyncAction[] actions = { new SyncAction(), new SyncAction(), new SyncAction() };
		actions[0].setAction("update_banner");
		actions[0].setBanners(list);
		actions[1].setAction("update_category");
		Category category = new Category();
		category.setCategoryName("时令水果");
		actions[1].setCategories(new ArrayList<>(Arrays.asList(category)));
		actions[2].setAction("system");
		actions[2].setNotice(new SystemNotice());
		// All three actions share one version, so a reply cannot give banners and categories
		// different versions.
		for (SyncAction action : actions) {
			action.setCacheVersion(version);
		}
		// The action list travels as obj. arg2 is the next interval in seconds: the polling test
		// shows 9 becoming 9000.
		return sync.handler.obtainMessage(1045, 1, 60, new ArrayList<>(Arrays.asList(actions)));
	}

	@Test
	public void homeStartsSyncWhichStoresBannersAndNotifies() throws Exception {
		// The flag is set before InitActivity runs, and the activity it starts next is popped.
		app.getSharedPreferences("diandian", 0).edit().putBoolean("first_value", false).commit();
		StandIn.nextStarted(Robolectric.buildActivity(InitActivity.class).setup().get());
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KuaiyiLocationService.class),
				Robolectric.setupService(KuaiyiLocationService.class).onBind(null));
		Robolectric.buildActivity(MainProductCategoryActivity.class).setup();
		// The home screen must start the sync service. Its intent is used to create and start
		// KuaiyiService here, since a started service is not run on its own.
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(KuaiyiService.class, started).create().startCommand(0, 1);
		StandIn.waitFor(() -> shadowOf(notifications).size() > 0);

		// After a real sync the interval is 300000 and the banner version "1". The category
		// version stays "" because only the older home keeps it.
		assertEquals(300000, AppConfig.syncInterval);
		assertEquals("1", version("banner"));
		assertEquals("", version("category"));
		List<Banner> stored = new DbManager(app).queryBanners();
		assertEquals(5, stored.size());
		// The second stored banner links to category id 1.
		assertEquals(1, stored.get(1).getCategory().getCategoryId());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("快易便利店", shadowOf(shown).getContentTitle());
		assertEquals("本周末全场满50减5元", shadowOf(shown).getContentText());
		assertEquals(InitActivity.class.getName(), notificationOpens());
	}

	@Test
	public void bannerTableIsReplacedOnlyWhenTheVersionChanges() throws Exception {
		KuaiyiService sync = Robolectric.buildService(KuaiyiService.class).get();
		// Storing version 2 first makes the reply with version 2 match it.
		AppConfig.putString(app, "cache_v", "2", "banner");
		// the stored version: the banners stay, the records after it still run
		sync.handler.handleMessage(reply(sync, 2, ""));
		assertEquals(0, banners());
		assertEquals("时令水果", ((Category) new DbManager(app).queryProductCategories().get(0)).getCategoryName());
		// The system record posts one notification, and the count stays 1 after the next reply.
		assertEquals(1, shadowOf(notifications).size());

		// Version 3 differs, so the table now holds this reply's two banners and "3" is stored.
		sync.handler.handleMessage(reply(sync, 3, "", ""));
		assertEquals(2, banners());
		assertEquals("3", version("banner"));
		assertEquals(1, shadowOf(notifications).size());
		// the opt names the code compares are hidden (all ""): another opt changes no row, the version is kept
		sync.handler.handleMessage(reply(sync, 4, "x"));
		assertEquals(2, banners());
		assertEquals("4", version("banner"));
		// Version 5 with a single "" opt cuts the table to that one banner.
		sync.handler.handleMessage(reply(sync, 5, ""));
		assertEquals(1, banners());
	}

	@Test
	public void updatesShowOnTheOlderHomeWhichAlsoKeepsTheCategoryVersion() throws Exception {
		MainGoodsCategoryActivity old = Robolectric.buildActivity(MainGoodsCategoryActivity.class).setup().get();
		ViewPager pager = (ViewPager) old.findViewById(2131296327);
		// The older home's pager starts with more than three pages; after the reply with one
		// category it must hold exactly three.
		StandIn.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 3);
		KuaiyiService sync = Robolectric.buildService(KuaiyiService.class).get();
		sync.handler.handleMessage(reply(sync, 1, ""));
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("1", version("category"));
		// With the older home present, the notification opens MainActivity instead of
		// InitActivity.
		assertEquals(MainActivity.class.getName(), notificationOpens());
	}

	@Test
	public void failedOrUnreachableSyncChangesNothingAndPollingGoesOn() throws Exception {
		// A one-second interval keeps the main-looper wait below short.
		AppConfig.syncInterval = 1000;
		String server = ServerConfig.baseUrl;
		ServerConfig.baseUrl = "http://127.0.0.1:1";
		// the first poll finds no server; then a refusal, then a success without actions
		KuaiyiService sync = Robolectric.setupService(KuaiyiService.class);
		// arg1 2 leaves the interval at 1000; arg1 1 with a null list sets it to arg2 seconds (9
		// giving 9000) and stores nothing.
		sync.handler.handleMessage(sync.handler.obtainMessage(1045, 2, 9));
		assertEquals(1000, AppConfig.syncInterval);
		sync.handler.handleMessage(sync.handler.obtainMessage(1045, 1, 9, null));
		assertEquals(9000, AppConfig.syncInterval);
		StandIn.idle();
		assertEquals("", version("banner"));

		// With the server restored, one second of main-looper time lets polling go on by itself,
		// and the next reply stores five banners and version "1".
		ServerConfig.baseUrl = server;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(StandIn.waitFor(() -> banners() == 5));
		assertEquals("1", version("banner"));
	}

	@Test
	public void syncActionWithoutDataLeavesTheOthers() throws Exception {
		// The alert action has no action_data; the system action after it must still post a
		// notification.
		ShopServer.replies.put("kySynchro/synchro", "{\"success\":true,\"interval\":60,\"data\":[{\"action\":\"alert\"},"
				+ "{\"action\":\"system\",\"action_data\":{\"title\":\"快易便利店\",\"content\":\"今日配送延迟\"}}]}");
		Robolectric.setupService(KuaiyiService.class);
		assertTrue(StandIn.waitFor(() -> shadowOf(notifications).size() > 0));
	}

	@Test
	public void locationServiceReportsTheFixToItsBindersCallback() throws Exception {
		// The permission and a last known GPS fix at latitude 31.23 are set before the service is
		// created.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		List<BDLocation> fixes = new ArrayList<>();
		// Every BDLocation the service reports through this callback is collected in fixes.
		KuaiyiLocationService service = ((LocationBinder) Robolectric.setupService(KuaiyiLocationService.class).onBind(null))
				.getServiceWithListener(fixes::add);
		StandIn.idle();
		assertEquals(31.23, fixes.get(0).getLatitude(), 0);
		assertEquals(61, fixes.get(0).getLocType());
		// the SDK reports no fix: the callback hears of it too
		service.onReceiveLocation(null);
		assertEquals(2, fixes.size());
	}

	@Test
	public void receiversAndNotifyServiceDoWhatTheirCodeSays() throws Exception {
		// Log messages are gathered after the service start and all three broadcasts; each
		// expected message must appear among them.
		Robolectric.setupService(NotifycationService.class);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		app.sendBroadcast(new Intent(app, ShowDialogBroadcastReceiver.class).putExtra("notification", "新消息"));
		StandIn.idle();
		List<String> said = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			said.add(item.msg);
		}
		assertTrue(said.contains("CrmService-->onCreate"));
		assertTrue(said.contains("boot=====action==>" + Intent.ACTION_BOOT_COMPLETED));
		assertTrue(said.contains("onReceive=========USER_PRESENT==>" + Intent.ACTION_USER_PRESENT));
		assertTrue(said.contains("notification ==>新消息"));
		// The dialog receiver must add exactly one view to the window manager, and a click on it
		// must remove it.
		ShadowWindowManagerImpl window = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		assertEquals(1, window.getViews().size());
		window.getViews().get(0).performClick();
		assertEquals(0, window.getViews().size());
	}

	@Test
	public void screensJoinTheActivityListAndATabFinishesThemAll() throws Exception {
		MyInfoActivity first = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		MyInfoActivity second = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// The third tab button starts an activity with "tab" set to 2 and finishes every listed
		// screen, including the first, which was not clicked.
		second.findViewById(R.id.rb_tab3).performClick();
		assertEquals(2, shadowOf(second).getNextStartedActivity().getIntExtra("tab", 0));
		assertTrue(first.isFinishing() && second.isFinishing());
		// Both screens must still be in MyApplication's list after finishing.
		assertTrue(MyApplication.getInstance().getActivities().containsAll(Arrays.asList(first, second)));
	}
}
