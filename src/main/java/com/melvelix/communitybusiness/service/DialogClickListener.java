/*
 * Closes an overlay by removing the clicked view from the window manager it was added to.
 */
package com.melvelix.communitybusiness.service;

import android.view.View;
import android.view.WindowManager;

final class DialogClickListener implements View.OnClickListener {

	final ShowDialogBroadcastReceiver receiver;
	private final WindowManager windowManager;

	DialogClickListener(ShowDialogBroadcastReceiver receiver,
			WindowManager windowManager) {
		this.receiver = receiver;
		this.windowManager = windowManager;
	}

	@Override
	public final void onClick(View v) {
		// Removes the clicked view itself, so this listener must be set on the root view that was
		// passed to addView.
		windowManager.removeView(v);
	}

}
