/*
 * Handles the select-all box by filling or clearing the activity's selectedFavorites, then
 * redrawing the list.
 */
package com.melvelix.communitybusiness.my;

import android.widget.CompoundButton;

import com.melvelix.communitybusiness.model.FavoriteItem;

final class FavoriteSelectAllListener implements
		CompoundButton.OnCheckedChangeListener {

	FavoriteSelectAllListener(ManageFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			// Checking adds every favorite on top of the current selection, without clearing it
			// first.
			for (FavoriteItem favorite : activity.favorites) {
				this.activity.selectedFavorites.add(favorite);
			}
		} else {
			this.activity.selectedFavorites.clear();
		}
		this.activity.favoriteAdapter.notifyDataSetChanged();
	}

	final ManageFavoriteActivity activity;
}
