/*
 * Opens the activity's remove confirmation for the FavoriteItem that getView stored in the row
 * container's tag when that container is clicked.
 */
package com.melvelix.communitybusiness.my;

import android.view.View;

import com.melvelix.communitybusiness.model.FavoriteItem;

final class FavoriteRemoveClickListener implements View.OnClickListener {

	FavoriteRemoveClickListener(FavoriteListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		FavoriteItem product = (FavoriteItem) view.getTag();
		ManageFavoriteActivity.showRemoveConfirm(
				this.adapter.activity, product);
	}

	final FavoriteListAdapter adapter;
}
