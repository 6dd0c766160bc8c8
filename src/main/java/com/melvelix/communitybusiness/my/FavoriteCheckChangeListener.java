/*
 * Keeps the activity's selectedFavorites in step with one row checkbox, whose tag holds the
 * FavoriteItem set in FavoriteListAdapter.getView.
 */
package com.melvelix.communitybusiness.my;

import android.widget.CompoundButton;

import com.melvelix.communitybusiness.model.FavoriteItem;

final class FavoriteCheckChangeListener implements
		CompoundButton.OnCheckedChangeListener {

	FavoriteCheckChangeListener(FavoriteListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
		FavoriteItem product = (FavoriteItem) checkbox.getTag();
		if (isChecked) {
			if (!this.adapter.activity.selectedFavorites.contains(product)) {
				this.adapter.activity.selectedFavorites.add(product);
				// When the selection size reaches the favorites size, the select-all box is
				// checked. Unchecking a row never unchecks that box.
				if (adapter.activity.selectedFavorites.size() == this.adapter.activity.favorites
						.size()) {
					this.adapter.activity.selectAllBox.setChecked(true);
				}
			}
		} else {
			this.adapter.activity.selectedFavorites.remove(product);
		}
		// The whole list is redrawn after every change so rows reflect the new selection.
		this.adapter.activity.favoriteAdapter.notifyDataSetChanged();
	}

	final FavoriteListAdapter adapter;
}
