package com.melvelix.communitybusiness;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.melvelix.communitybusiness.my.LoginActivity;
import com.melvelix.communitybusiness.service.KuaiyiLocationService;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * Test helpers: the shop-server stand-in on a free port (one per test JVM), and the app set up as a
 * test build on this machine is: the "ip_config" setting points at the stand-in before the app starts.
 */
public final class StandIn {
	/**
	 * Stays null until server() has run, so it also serves as the started-once flag.
	 */
	static String host;
	/**
	 * start(0) leaves the choice of port to the system, and the port it returns is kept here for
	 * fresh() to write into the settings.
	 */
	static int port;

	private StandIn() {
	}

	/** Starts the stand-in once for this test JVM. */
	public static void server() throws Exception {
		if (host == null) {
			port = ShopServer.start(0);
			host = "http://127.0.0.1:" + port;
		}
	}

	/** A fresh app (no device file, no shop chosen) whose setting points at the stand-in. */
	public static Application fresh() throws Exception {
		server();
		// the app's request threads of an earlier test end, and what they post to its screens goes
		workersEnd();
		// Idling can throw for a reply that belongs to a screen of an earlier test. Up to ten
		// attempts let the queue drain past such failures, and the loop stops at the first idle
		// that returns normally. If all ten throw, fresh() carries on anyway.
		for (int i = 0; i < 10; i++) {
			try {
				shadowOf(Looper.getMainLooper()).idle();
				break;
			} catch (RuntimeException stale) {
				// a reply for a screen of the earlier test
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		ShopServer.replies.clear();
		new File(AppConfig.cacheDir, "dev").delete();
		AppConfig.shopId = 0;
		AppConfig.profile = null;
		AppConfig.shop = null;
		AppConfig.deviceId = "";
		MainProductCategoryActivity.instance = null;
		// commit() writes synchronously, so the setting is stored before any activity built
		// afterwards reads it.
		app.getSharedPreferences("ip_config", 0).edit().putString("ip", "127.0.0.1")
				.putString("port", String.valueOf(port)).commit();
		// the addresses InitActivity would take from that setting, for screens started without it
		ServerConfig.baseUrl = host;
		ServerConfig.versionsUrl = host + "/release/android/versions_test.json";
		ServerConfig.apkUrl = host + "/release/android/test.apk";
		ServerConfig.imageBaseUrl = host + "/img/";
		ServerConfig.siteUrl = host;
		ServerConfig.categoryImageUrl = host + "/img/category/";
		return app;
	}

	/**
	 * Takes a single snapshot of all threads. It skips the caller and joins only those whose
	 * current stack mentions the app's package, each for at most 5 s. A thread still running after
	 * that is left running, and threads started after the snapshot are not waited for.
	 */
	static void workersEnd() throws InterruptedException {
		for (Map.Entry<Thread, StackTraceElement[]> worker : Thread.getAllStackTraces().entrySet()) {
			if (worker.getKey() != Thread.currentThread() && Arrays.toString(worker.getValue()).contains("communitybusiness")) {
				worker.getKey().join(5000);
			}
		}
	}

	/** Runs the action and returns what the app's threads threw uncaught until they end (on a phone, each ends the app). */
	public static List<Throwable> uncaught(Runnable action) throws Exception {
		// Copy-on-write because the handler adds from worker threads while the test thread may
		// read the list.
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler given = Thread.getDefaultUncaughtExceptionHandler();
		// Replaces the process-wide default handler so that uncaught throws are recorded rather
		// than passed on. The finally block restores the earlier handler even if the action
		// throws.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			action.run();
			// The main looper runs first so that work the action posted can start its threads;
			// only then are those threads joined.
			idle();
			workersEnd();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(given);
		}
		return thrown;
	}

	/** The Baidu stand-in reports a fix beside 样板小区 once a screen binds the location service. */
	public static void locate(Application app) {
		// Grants the permission, plants a last-known network fix, and makes any bindService for
		// KuaiyiLocationService receive the binder of a real service instance that Robolectric
		// sets up.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KuaiyiLocationService.class),
				Robolectric.setupService(KuaiyiLocationService.class).onBind(null));
	}

	/** Lets replies from the worker threads reach the main thread. */
	public static void idle() throws InterruptedException {
		// The sleep gives worker threads time to post their results before the queue is drained.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles until the condition holds (about 10 s at most); returns whether it holds. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// 200 rounds of at least 50 ms each comes to about 10 s. The call after the loop gives one
		// last check, and its result is what gets returned.
		for (int i = 0; i < 200; i++) {
			if (condition.call()) {
				return true;
			}
			idle();
		}
		return condition.call();
	}

	/** Waits, letting time pass on the main thread, until the activity starts another one. */
	public static Intent nextStarted(Activity activity) throws Exception {
		// Each round also moves the main looper's clock forward by 100 ms, so delayed posts run
		// too. Over 200 rounds that is 20 s of looper time before it gives up and returns null.
		for (int i = 0; i < 200; i++) {
			idle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	/** Runs the action that asks for a check code, and returns the code the stand-in prints for the phone. */
	public static String printedCode(String phone, Runnable action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		try {
			action.run();
			// For example, a console line "check code for 13900000078: 123456" yields "123456". If
			// no such line appears within waitFor's limit, find() fails and group() throws
			// IllegalStateException.
			Pattern printed = Pattern.compile("check code for " + phone + ": (\\d+)");
			waitFor(() -> printed.matcher(console.toString()).find());
			Matcher code = printed.matcher(console.toString());
			code.find();
			return code.group(1);
		} finally {
			System.setOut(out);
		}
	}

	/** Waits for the activity to start the screen, passing over other starts (e.g. the launcher's late one). */
	public static Intent nextStarted(Activity activity, Class<?> screen) throws Exception {
		// Discards started screens of other classes until the wanted one appears. It ends with
		// null once nextStarted finds no further start.
		Intent next;
		do {
			next = nextStarted(activity);
		} while (next != null && !next.getComponent().getClassName().equals(screen.getName()));
		return next;
	}

	/**
	 * Registers this device from the launcher, then logs in on LoginActivity with the check code that
	 * the stand-in prints (it stands in for the SMS). Returns the login screen.
	 */
	public static LoginActivity login(String phone) throws Exception {
		final Application app = fresh();
		// Stored before InitActivity is built so that the launcher reads the flag as false.
		app.getSharedPreferences("diandian", 0).edit().putBoolean("first_value", false).commit();
		// Blocks until the launcher has started its next screen, and only then builds the login
		// screen.
		nextStarted(Robolectric.buildActivity(InitActivity.class).setup().get());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(2131296468)).setText(phone);
		String code = printedCode(phone, () -> login.findViewById(R.id.login_send_code_btn_text).performClick());
		((EditText) login.findViewById(2131296469)).setText(code);
		login.findViewById(R.id.login_button).performClick();
		// The waitFor result is not checked, so login returns after about 10 s even if the
		// "is_login" flag never appears.
		waitFor(() -> app.getSharedPreferences("user_info", 0).getBoolean("is_login", false));
		return login;
	}
}
