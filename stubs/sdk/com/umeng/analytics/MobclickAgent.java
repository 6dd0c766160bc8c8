// Stand-in for Umeng analytics (MobclickAgent): the analytics service cannot be had here, so it records
// and reports nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
