/*
 * Fills the activity's favorites list in place from either the server or the local store, then
 * shows the list. A server success also selects every favorite and writes each one through
 * dbManager.insertFavorite. The fallback path reads the local store back through getFavorites. The
 * adapter is created lazily on the first path that needs it and then reused.
 */
package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.melvelix.communitybusiness.model.FavoriteItem;

import java.util.ArrayList;

/**
 * Handles message 1022. arg1 1 carries an ArrayList<FavoriteItem> from the server; any other arg1
 * falls back to the favorites stored through dbManager.
 */
final class ManageFavoriteHandler extends Handler {

	ManageFavoriteHandler(ManageFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 1022:
			if (msg.arg1 == 1) {
				// 请求成功
				activity.favorites.clear();
				// msg.obj must be an ArrayList of FavoriteItem; the cast is unchecked.
				activity.favorites.addAll((ArrayList<FavoriteItem>) msg.obj);
				Log.d("ProductFavorite", "list:" + activity.favorites.size());
				if (activity.favorites.size() > 0) {
					// 收藏商品列表大于0条时,显示编辑
					activity.editButton.setVisibility(View.VISIBLE);
					activity.loadingView.setVisibility(View.GONE);
					// On both paths, emptyView is made visible when there are favorites and
					// invisible when there are none.
					activity.emptyView.setVisibility(View.VISIBLE);
					// Every loaded favorite joins the selection, which is not cleared first.
					activity.selectedFavorites.addAll(activity.favorites);
					for (FavoriteItem favorite : activity.selectedFavorites) {
						activity.dbManager
								.insertFavorite(favorite.getFavoriteId(), favorite.getProductId(),
								favorite.getBarCode(), favorite.getProductStamp(), favorite.getProductName(),
								favorite.getProductCategory(), favorite.getProductImg(), favorite.getPrice(),
								favorite.getProductBrand(), favorite.getUserId());
					}
					// With an empty server list the adapter is neither created nor refreshed, so
					// the list stays as it was.
					if (activity.favoriteAdapter == null) {
						activity.favoriteAdapter = new FavoriteListAdapter(
								activity, activity, activity.favorites, (byte) 0);
						activity.favoriteList
								.setAdapter(activity.favoriteAdapter);
					}
					activity.favoriteAdapter.notifyDataSetChanged();
				} else {
					activity.emptyView.setVisibility(View.INVISIBLE);
				}
			} else {
				// 请求失败
				// Refilled in place: the adapter keeps this same list.
				activity.favorites.clear();
				activity.favorites.addAll(activity.dbManager.getFavorites());
				if (activity.favorites.size() > 0) {
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.loadingView.setVisibility(View.GONE);
				} else {
					activity.emptyView.setVisibility(View.INVISIBLE);
				}
				if (activity.favoriteAdapter == null) {
					activity.favoriteAdapter = new FavoriteListAdapter(
							activity, activity, activity.favorites, (byte) 0);
					activity.favoriteList.setAdapter(activity.favoriteAdapter);
				}
				activity.favoriteAdapter.notifyDataSetChanged();
			}
			break;
		}
		// The base handleMessage runs after the switch, not before it.
		super.handleMessage(msg);
	}

	final ManageFavoriteActivity activity;
}
