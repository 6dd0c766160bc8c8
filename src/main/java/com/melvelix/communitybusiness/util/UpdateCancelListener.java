/*
 * Cancel button handler for the update dialog; it only dismisses, so no version is recorded and no
 * download starts.
 */
package com.melvelix.communitybusiness.util;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
		final AppUpdater updater;
		
		UpdateCancelListener(AppUpdater updater) {
			this.updater = updater;
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
}
