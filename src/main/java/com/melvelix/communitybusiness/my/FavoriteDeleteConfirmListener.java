/*
 * Removes one FavoriteItem from every place it is held: the call through
 * ManageFavoriteActivity.deleteFavorite, the favorites and selectedFavorites lists, and the local
 * database. It then refreshes the adapter.
 */
package com.melvelix.communitybusiness.my;

import android.content.DialogInterface;
import android.view.View;

import com.melvelix.communitybusiness.model.FavoriteItem;

/**
 * Confirm-button action of the remove dialog for one product, which is fixed at construction.
 */
final class FavoriteDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ManageFavoriteActivity activity;

	FavoriteDeleteConfirmListener(ManageFavoriteActivity activity,
			FavoriteItem product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int whichButton) {
		// Removes the favorite by getFavoriteId() through the activity, then from the in-memory list
		// and the selection. It hides the edit button once nothing is left and deletes the local
		// record keyed by the same id as a string.
		ManageFavoriteActivity.deleteFavorite(activity, product.getFavoriteId());
		this.activity.favorites.remove(this.product);
		if (activity.selectedFavorites.contains(this.product)) {
			activity.selectedFavorites.remove(this.product);
		}
		// Checked after the removal, so deleting the last favorite (size 1 going to 0) hides the
		// edit button.
		if (activity.favorites.size() == 0) {
			activity.editButton.setVisibility(View.INVISIBLE);
		}
		activity.dbManager.open().deleteFavorite(
				String.valueOf(this.product.getFavoriteId()));
		// The null check skips the refresh when no adapter has been set on the activity yet.
		if (this.activity.favoriteAdapter != null)
			this.activity.favoriteAdapter.notifyDataSetChanged();
	}

	private final FavoriteItem product;
}
