/*
 * Walks the app from its launcher activity to the home tab under Robolectric and prints every
 * screen and dialog it reaches. start points the app at the StandIn server through the ip_config
 * preferences. It then keeps asking show for the activity each screen started, turning the guide's
 * pages when the guide appears, until MainActivity is reached. show builds and idles each activity
 * and hands it to print, which flattens the visible texts of the view tree through texts. The home
 * tab and any requested services are started by hand at the end.
 */
package com.melvelix.communitybusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.melvelix.communitybusiness.util.AppConfig;

/**
 * The README's start command: the shop-server stand-in, then the app from the manifest's launcher
 * activity under Robolectric, which does the host's part (it starts each activity the app asks for, and
 * a tab's screen as the TabHost would). Prints each screen reached with the texts it shows. It is
 * no test (surefire runs it only by name): mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StandIn.server();
		app.getSharedPreferences("ip_config", 0).edit().putString("ip", "127.0.0.1")
				.putString("port", String.valueOf(StandIn.port)).commit();
		System.out.println("[host] shop-server stand-in on 127.0.0.1:" + StandIn.port + " (the \"ip_config\" setting)");

		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The inner show builds the launcher activity and the outer one builds whatever that
		// screen started. The dev file, uuid and h5_token are read only after both have run.
		Activity screen = show(show(intent));
		System.out.println("[host] device registered: dev file " + read(new File(AppConfig.cacheDir, "dev"))
				+ ", uuid " + app.getSharedPreferences("user_info", 0).getString("uuid", "")
				+ ", token " + app.getSharedPreferences("user_info", 0).getString("h5_token", ""));
		// Each pass builds the screen that the current one started. show throws AssertionError
		// when a screen starts nothing, so a screen that stops ends the run.
		while (!(screen instanceof MainActivity)) {
			if (screen.getClass().getSimpleName().equals("GuideMainActivity")) {
				System.out.println("[user] swipes to the last guide page and taps it");
				((ViewPager) screen.findViewById(R.id.guide_viewpage)).setCurrentItem(2);
				// Idles so the page change is processed before welcome_view is clicked, the same
				// order the guide test uses.
				StandIn.idle();
				screen.findViewById(R.id.welcome_view).performClick();
			}
			screen = show(screen);
		}
		// The dialog appears later than MainActivity itself, so it is waited for. printDialog
		// still prints nothing unless it is showing.
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		printDialog();
		System.out.println("[host] the TabHost shows tab 0, the home tab; the device has a location fix");
		StandIn.locate(app);
		// After StandIn.locate the home tab activity is built directly. The 60 idle rounds let its
		// replies and image loads come back before its texts are printed.
		Activity home = Robolectric.buildActivity(MainProductCategoryActivity.class).setup().get();
		for (int i = 0; i < 60; i++) {
			StandIn.idle();
		}
		print(home);
		// Drains Robolectric's queue of started services. Each getNextStartedService call removes
		// one intent, and a service started while another runs startCommand is picked up on the
		// next poll. startCommand(0, 1) passes no flags and start id 1.
		for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
			System.out.println("[host] starts the service the app asked for: " + service.getComponent().getShortClassName());
			Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
					.create().startCommand(0, 1);
		}
	}

	/** Starts the next activity that the screen asked for, and prints it. */
	static Activity show(Activity from) throws Exception {
		Intent next = StandIn.nextStarted(from);
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		return show(next);
	}

	/**
	 * The intent must name an explicit component, since the class is loaded by that name. setup
	 * takes the activity through create, start and resume, and idle lets posted work run before
	 * the texts are read.
	 */
	static Activity show(Intent intent) throws Exception {
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		Activity screen = (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
		StandIn.idle();
		print(screen);
		return screen;
	}

	static void print(Activity screen) {
		System.out.println("[screen] " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
	}

	static void printDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			// Only an AlertDialog's title is read, from its shadow. String.valueOf turns a missing
			// title into the text null.
			String title = dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getTitle()) + " " : "";
			System.out.println("[dialog] " + title + texts(dialog.getWindow().getDecorView()));
		}
	}

	/**
	 * Collects texts depth first, parent before children. A view that is INVISIBLE or GONE is
	 * skipped with its whole subtree, and empty TextViews add nothing. Newlines become " / " so
	 * each screen prints on one line.
	 */
	static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			found.add(((TextView) view).getText().toString().replace("\n", " / "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	static String read(File file) throws Exception {
		// Prints (none) when the file was never written. Bytes are decoded with the platform's
		// default charset.
		return file.exists() ? new String(java.nio.file.Files.readAllBytes(file.toPath())) : "(none)";
	}
}
