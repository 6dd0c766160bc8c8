/*
 * Handles a tap on a parent category cell. It reads the cell's index from the view tag and
 * rebuilds activity.categoryList with that category's children. It then shows or hides the row's
 * child grid and triangle hint, based on state kept in the activity. That state (lastRow,
 * lastCategory, gridOpen, openGrid, openHint) is shared by every row's listener and written at the
 * end of each click. A category without children opens the product grid screen instead.
 */
package com.melvelix.communitybusiness;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.melvelix.communitybusiness.category.ProductGridActivity;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.Iterator;
import java.util.Map;

final class ChildCategoryClickListener implements View.OnClickListener {
	ChildCategoryClickListener(
			CategoryGridAdapter categoryGridAdapter,
			int position,
			CategoryRowHolder categoryRowHolder) {
		adapter =categoryGridAdapter;
		this.position = position;
		holder = categoryRowHolder;
	}
	
	public final void onClick(View view) {
		int i = 0;
		ImageView categoryHint = null;
		// The tag from CategoryGridAdapter holds one entry, so after the loop i is the index of
		// the tapped category.
		Map<Integer, ImageView> map = (Map<Integer, ImageView>) view.getTag();
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
			i = ((Integer)iterator.next()).intValue();
		}
		
		categoryHint = map.get(Integer.valueOf(i));

		// Children are the keys in parentIds whose value equals the parent's id, and each one is
		// fetched from categoryArray by that same key. With parentIds {5→0, 8→5, 9→5} and parent
		// id 5, the list becomes the categories with keys 8 and 9.
		adapter.activity.categoryList.clear();
		Category parentCat = (Category) adapter.activity.categories.get(i);
		for (int j = 0; j < adapter.activity.parentIds.size(); j++) {
				if (adapter.activity.parentIds.get(adapter.activity.parentIds
								.keyAt(j)) == parentCat.getCategoryId()) {
					adapter.activity.categoryList
							.add((Category) adapter.activity.categoryArray
									.get(adapter.activity.parentIds.keyAt(j)));
				}
			
		}
		
		// lastRow is the last clicked row and lastCategory the last clicked category. A different
		// row closes the previous grid and opens this one. The same cell toggles on loading.
		// Another cell in the same row opens the grid if it is closed, or moves the hint if it is
		// open.
		if (adapter.activity.lastRow != position) {
			Log.d("click", "0000000000000");
			adapter.activity.subCategoryAdapter.notifyDataSetChanged();
			// On the first click both are still null, so nothing is hidden.
			if(adapter.activity.openHint !=null && adapter.activity.openGrid!=null){
				adapter.activity.openGrid.setVisibility(View.GONE);
				adapter.activity.openHint.setVisibility(View.INVISIBLE);
			}
			holder.gridView.setVisibility(View.VISIBLE);
			categoryHint.setVisibility(View.VISIBLE);
			adapter.activity.gridOpen = true;
		} else {
			Log.d("click", "111111111111111");
			if (adapter.activity.lastCategory == i) {
				Log.d("click", "22222222222222");
				if (!adapter.activity.gridOpen) {
					Log.d("click", "3333333333333");
					adapter.activity.subCategoryAdapter.notifyDataSetChanged();
					holder.gridView.setVisibility(View.VISIBLE);
					categoryHint.setVisibility(View.VISIBLE);
					adapter.activity.gridOpen = true;
				} else {
					Log.d("click", "4444444444444444");
					// On the same row and the same cell, openHint is this cell's own hint, so the
					// grid and the hint hide together.
					holder.gridView.setVisibility(View.GONE);
					if(adapter.activity.openHint !=null)
						adapter.activity.openHint.setVisibility(View.INVISIBLE);
					adapter.activity.gridOpen = false;
				}
			} else {
				Log.d("click", "5555555555555555");
				if (!adapter.activity.gridOpen) {
					Log.d("click", "6666666666666");
					adapter.activity.subCategoryAdapter.notifyDataSetChanged();
					holder.gridView.setVisibility(View.VISIBLE);
					categoryHint.setVisibility(View.VISIBLE);
					if(adapter.activity.openHint !=null)
						adapter.activity.openHint.setVisibility(View.INVISIBLE);
					adapter.activity.gridOpen = true;
				} else {
					Log.d("click", "777777777777");
					// The grid is already open, so only the hint moves: the new cell's hint shows,
					// the old one hides, and the grid reloads its children.
					categoryHint.setVisibility(View.VISIBLE);
					if(adapter.activity.openHint !=null)
						adapter.activity.openHint.setVisibility(View.INVISIBLE);
					adapter.activity.subCategoryAdapter.notifyDataSetChanged();
					adapter.activity.gridOpen = true;
				}
			}
		}
		Log.d("community", "position==>" + position);
		// Row 0 is not scrolled; later rows move the list with setSelection.
		if(position > 0){
			adapter.activity.goodsListView.setSelection(adapter.activity.goodsListView.getBottom());
		}
		// The state is saved only after the branches, so the next click compares against this one.
		adapter.activity.lastCategory = i;
		adapter.activity.lastRow = position;
		adapter.activity.openGrid = holder.gridView;
		adapter.activity.openHint = categoryHint;
		int size = adapter.activity.categoryList.size();
		// With no children the product screen opens for the parent. The grid and hint were still
		// updated above.
		if(size == 0){
			Intent productIntent = new Intent(adapter.activity,
					ProductGridActivity.class);
			productIntent.putExtra("goods_name",
					parentCat.getCategoryName());
			productIntent.putExtra("goods_id",
					parentCat.getCategoryId());
			adapter.activity.startActivity(productIntent);
		}
		Log.d(AppConfig.TAG, "mChildCategoryList.size():" + size);
	}
	final CategoryGridAdapter adapter;
	private final int position;
	private final CategoryRowHolder holder;
}
