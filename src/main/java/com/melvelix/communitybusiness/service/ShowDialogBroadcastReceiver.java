/*
 * On each broadcast, inflates the notification dialog layout and adds it as a centered,
 * wrap-content overlay window. Tapping the overlay removes it through DialogClickListener. The
 * notification extra is only logged.
 */
package com.melvelix.communitybusiness.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.melvelix.communitybusiness.R;

public class ShowDialogBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("community", "notification ==>"+intent.getStringExtra("notification"));
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		// TYPE_PHONE shows the window above other apps, which needs the system overlay permission.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.CENTER;

		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

		View view = View.inflate(context, R.layout.dialog_notification,
				null);

		// The listener is set on the inflated root, the same view added below, so its removeView
		// call finds it.
		view.setOnClickListener(new DialogClickListener(this, windowManager));

		// Each broadcast adds one more window; earlier ones stay until tapped.
		windowManager.addView(view, params);
	}
}
