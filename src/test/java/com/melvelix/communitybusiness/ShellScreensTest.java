/*
 * Drives the launch and shell screens against the StandIn server, which StandIn.fresh prepares
 * before each test. A test can override the server's reply for one path through
 * ShopServer.replies. Each test builds one screen, then reads where it went from
 * StandIn.nextStarted or Robolectric's started-activity queue. Where countdowns and timeouts
 * matter, time moves with the main looper's idleFor. Static AppConfig fields such as orderCache,
 * FORCE_UPDATE and syncInterval are set before a screen starts, so a later change to them can be
 * awaited, and they are put back where other tests rely on them.
 */
package com.melvelix.communitybusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvelix.communitybusiness.category.AdvertActivity;
import com.melvelix.communitybusiness.category.PosterActivity;
import com.melvelix.communitybusiness.guide.GuideMainActivity;
import com.melvelix.communitybusiness.model.CacheRegistry;
import com.melvelix.communitybusiness.model.Advert;
import com.melvelix.communitybusiness.service.KuaiyiService;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** Start and shell: splash, advert, guide, tab shell, update, return from Home, me tab, services. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {
	/**
	 * The application returned by StandIn.fresh, used for its shared preferences.
	 */
	Application app;

	@Before
	public void pointAtStandIn() throws Exception {
		app = StandIn.fresh();
	}


	@Test
	public void firstLaunchRegistersAndShowsGuideWhichLeadsToMain() throws Exception {
		// On a fresh install InitActivity leads to the guide and has already stored a uuid.
		Intent next = StandIn.nextStarted(Robolectric.buildActivity(InitActivity.class).setup().get());
		assertEquals(GuideMainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(app.getSharedPreferences("user_info", 0).getString("uuid", "").isEmpty());

		GuideMainActivity guide = Robolectric.buildActivity(GuideMainActivity.class, next).setup().get();
		((ViewPager) guide.findViewById(R.id.guide_viewpage)).setCurrentItem(2);
		StandIn.idle();
		// On page index 2 img_index_page is hidden. Tapping welcome_view then starts MainActivity
		// and sets diandian's first_value to false, which is what sends the next launch elsewhere.
		assertEquals(View.INVISIBLE, guide.findViewById(R.id.img_index_page).getVisibility());
		guide.findViewById(R.id.welcome_view).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertFalse(app.getSharedPreferences("diandian", 0).getBoolean("first_value", true));
	}

	@Test
	public void launchAdvertCountsDownToMainAndPageAdvertOpensPoster() throws Exception {
		// With first_value false and a stored shop_id, InitActivity goes to AdvertActivity instead
		// of the guide.
		app.getSharedPreferences("diandian", 0).edit().putBoolean("first_value", false).commit();
		app.getSharedPreferences("shop_data", 0).edit().putString("shop_id", "101").commit();
		Intent next = StandIn.nextStarted(Robolectric.buildActivity(InitActivity.class).setup().get());
		assertEquals(AdvertActivity.class.getName(), next.getComponent().getClassName());
		AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class, next).setup().get();
		TextView time = (TextView) advert.findViewById(R.id.advert_time_tv);
		// The countdown label starts at 3秒 and reads 2秒 after one second. After 2.1 more seconds,
		// 3.1 in all and a little past the third tick, the screen has finished and started
		// MainActivity.
		assertTrue(StandIn.waitFor(() -> time.getText().toString().equals("3秒")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2秒", time.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(advert.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());

		// Dropping the first advert and putting the list back into the same intent makes the
		// remaining one the advert shown. Clicking its image opens PosterActivity on that advert's
		// page URL.
		ArrayList<?> adverts = (ArrayList<?>) next.getSerializableExtra("adverts");
		adverts.remove(0);
		advert = Robolectric.buildActivity(AdvertActivity.class, next.putExtra("adverts", adverts)).setup().get();
		advert.findViewById(R.id.advert_imageView).performClick();
		Intent poster = shadowOf(advert).getNextStartedActivity();
		assertEquals(PosterActivity.class.getName(), poster.getComponent().getClassName());
		assertEquals(StandIn.host + "/page/spring.html", poster.getStringExtra("page_url"));
	}

	@Test
	public void webAdvertLoadsItsPageAndSkipReturnsToCaller() throws Exception {
		// An html advert shows the WebView and loads its url. Skip then finishes the screen
		// without starting another, so control returns to whatever launched it.
		Advert web = new Advert();
		web.setMold("html");
		web.setUrl(StandIn.host + "/page/daily.html");
		ArrayList<Advert> adverts = new ArrayList<Advert>();
		adverts.add(web);
		AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class,
				new Intent().putExtra("adverts", adverts)).setup().get();
		WebView page = (WebView) advert.findViewById(R.id.advert_webview);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(web.getUrl(), shadowOf(page).getLastLoadedUrl());
		advert.findViewById(R.id.advert_skip_tv).performClick();
		assertTrue(advert.isFinishing());
		assertNull(shadowOf(advert).getNextStartedActivity());
	}

	@Test
	public void imageAdvertWhoseAddressDoesNotParseStillCountsDown() throws Exception {
		// The image url is relative, yet the countdown still starts, from the advert's stopTime of
		// 2.
		Advert image = new Advert();
		image.setMold("img");
		image.setUrl("advert/spring.png");
		image.setStopTime(2);
		ArrayList<Advert> adverts = new ArrayList<Advert>();
		adverts.add(image);
		AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class,
				new Intent().putExtra("adverts", adverts)).setup().get();
		TextView time = (TextView) advert.findViewById(R.id.advert_time_tv);
		assertTrue(StandIn.waitFor(() -> time.getText().toString().equals("2秒")));
	}

	@Test
	public void mainOffersUpdateDownloadsApkAndInstallsIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The update offer shows the release notes and keeps its negative button. Accepting it
		// stores version 2 in update_app, downloads the apk and starts the installer on the
		// downloaded file while the progress dialog shows some progress.
		assertTrue(StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1. 新增扫码购\n2. 修复已知问题", ((TextView) shadowOf(offer).getView()).getText().toString());
		assertEquals(View.VISIBLE, offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.idle();
		assertEquals("2", app.getSharedPreferences("update_app", 0).getString("version", ""));
		assertTrue(StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertTrue(((ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.progress)).getProgress() > 0);

		// FORCE_UPDATE is static, so the finally puts it back to true even if showUpdateDialog
		// throws. While it is false, the dialog shows FORCED_UPDATE_MESSAGE and hides the negative
		// button.
		AppConfig.FORCE_UPDATE = false;
		try {
			new AppUpdater(main, "2", "", "").showUpdateDialog();
		} finally {
			AppConfig.FORCE_UPDATE = true;
		}
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(AppConfig.FORCED_UPDATE_MESSAGE, ((TextView) shadowOf(forced).getView()).getText().toString());
		assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void refusedTokenStillOpensMain() throws Exception {
		// A dev file in AppConfig.cacheDir and a stored uuid set up a device that is already
		// registered. InitActivity must still reach MainActivity.
		File dir = new File(AppConfig.cacheDir);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "dev"));
		out.write("0".getBytes());
		out.close();
		app.getSharedPreferences("user_info", 0).edit().putString("uuid", "7").commit();
		Intent next = StandIn.nextStarted(Robolectric.buildActivity(InitActivity.class).setup().get());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void tabShellLoadsDictionarySwitchesTabsShowsBadgeAndExitsOnSecondBack() throws Exception {
		// Cleared first, so the wait below passes only once MainActivity has loaded the dictionary
		// again. Its entries are then read through CacheRegistry by code, here 20001.
		AppConfig.orderCache = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(StandIn.waitFor(() -> AppConfig.orderCache != null));
		assertEquals("库存不足", CacheRegistry.getCachedValue("20001"));
		// The radio buttons select tabs by index: rb_tab2 gives 1 and rb_tab4 gives 3. A new
		// intent's tab extra selects a tab the same way.
		main.findViewById(R.id.rb_tab2).performClick();
		assertEquals(1, main.getTabHost().getCurrentTab());
		main.findViewById(R.id.rb_tab4).performClick();
		assertEquals(3, main.getTabHost().getCurrentTab());
		main.onNewIntent(new Intent().putExtra("tab", 2));
		assertEquals(2, main.getTabHost().getCurrentTab());

		main.updateCartBadge(3);
		assertEquals("3", main.cartBadge.getText().toString());
		// A count of 0 hides the badge rather than showing 0.
		main.updateCartBadge(0);
		assertEquals(View.INVISIBLE, main.cartBadge.getVisibility());

		// Back exits only when pressed twice within a window. The first press arms it. Three
		// seconds later the window has lapsed, so the second press only arms it again. The third
		// press, with no time passed, finishes the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		main.dispatchKeyEvent(back);
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void dictionaryReplyWithoutDataStillLoads() throws Exception {
		// The reply has no data, yet orderCache is still filled.
		ShopServer.replies.put("common/g", "{\"success\":true,\"emsg\":\"\"}");
		AppConfig.orderCache = null;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(StandIn.waitFor(() -> AppConfig.orderCache != null));
	}

	@Test
	public void upgradeReplyWithoutDataEndsTheCheckQuietly() throws Exception {
		ShopServer.replies.put("common/upgrade", "{\"success\":true,\"emsg\":\"\"}");
		// An upgrade reply without data must leave no uncaught exception while InitActivity
		// starts; StandIn.uncaught collects any that occur.
		assertEquals(0, StandIn.uncaught(() -> Robolectric.buildActivity(InitActivity.class).setup()).size());
	}

	@Test
	public void returnFromHomeKeyShowsAdverts() throws Exception {
		// Sends the home-key broadcast and idles so it is delivered before the me tab starts. That
		// tab then starts AdvertActivity and clears the home-key flag.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		StandIn.idle();
		Intent next = StandIn.nextStarted(Robolectric.buildActivity(MainMyActivity.class).setup().get());
		assertEquals(AdvertActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(MyApplication.getInstance().getHomeWatcher().getHomeKeyPressed());
	}

	@Test
	public void meTabLogsOut() throws Exception {
		app.getSharedPreferences("user_info", 0).edit().putBoolean("is_login", true).commit();
		MainMyActivity me = Robolectric.buildActivity(MainMyActivity.class).setup().get();
		assertEquals(View.VISIBLE, me.logoutButton.getVisibility());
		me.logoutButton.performClick();
		// Idles until the logged-in view hides, for at most 100 rounds, so a reply that never
		// comes fails the asserts instead of hanging.
		for (int i = 0; i < 100 && me.loggedInView.getVisibility() == View.VISIBLE; i++) {
			StandIn.idle();
		}
		assertFalse(app.getSharedPreferences("user_info", 0).getBoolean("is_login", true));
		assertEquals(View.VISIBLE, me.loginButton.getVisibility());
	}

	@Test
	public void applicationFinishesItsActivitiesAndSyncServiceFollowsServer() throws Exception {
		assertSame(app, MyApplication.getInstance());
		Activity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// finishAll finishes every activity registered through addActivity.
		MyApplication.getInstance().addActivity(screen);
		MyApplication.getInstance().finishAll();
		assertTrue(screen.isFinishing());

		// InitActivity runs first. The activity it starts is only taken off the queue.
		StandIn.nextStarted(Robolectric.buildActivity(InitActivity.class).setup().get());
		// Set to a value other than the server's 300000, so the loop can tell when KuaiyiService
		// has applied the server's interval. The same sync stores cache_v banner 1 and posts one
		// notification.
		AppConfig.syncInterval = 60000;
		Robolectric.setupService(KuaiyiService.class);
		for (int i = 0; i < 100 && AppConfig.syncInterval == 60000; i++) {
			StandIn.idle();
		}
		assertEquals(300000, AppConfig.syncInterval);
		assertEquals("1", AppConfig.getPreference(app, "cache_v", "banner"));
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size());
	}
}
