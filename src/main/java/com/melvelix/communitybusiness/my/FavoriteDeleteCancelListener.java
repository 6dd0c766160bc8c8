/*
 * Click handler for the favorite delete dialog: any button dismisses it, leaving the favorites,
 * the selection and the database as they were.
 */
package com.melvelix.communitybusiness.my;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the stored activity is not used here.
 */
final class FavoriteDeleteCancelListener implements DialogInterface.OnClickListener {

	FavoriteDeleteCancelListener(final ManageFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int whichButton) {
		dialogInterface.dismiss();
	}

	final ManageFavoriteActivity activity;
}
