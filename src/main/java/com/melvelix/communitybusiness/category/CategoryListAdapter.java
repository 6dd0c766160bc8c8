/*
 * Supplies rows to a category list and marks the row whose position equals the activity's
 * selectedCategoryIndex in orange with its indicator visible. Items are cast to FilterItem when
 * bound, so the list must hold only that type, and rows show a new selection only when they are
 * bound again.
 */
package com.melvelix.communitybusiness.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.FilterItem;

import java.util.ArrayList;

/**
 * Category list for ProductGridActivity. Items are FilterItem and each row shows getName().
 */
final class CategoryListAdapter extends BaseAdapter {

	final ProductGridActivity activity;

	public CategoryListAdapter(ProductGridActivity activity,
			ArrayList categories) {
		this.activity = activity;
		this.items = categories;
	}

	/**
	 * The field initializer runs before the constructor body, so this empty list is replaced by
	 * the one passed in and the adapter shows the caller's own list.
	 */
	ArrayList items = new ArrayList();

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are the positions themselves, so they are not stable across list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.category_list_segment, null);
			viewHolder = new CategoryViewHolder(this);
			viewHolder.label = (TextView) convertView.findViewById(R.id.title);
			viewHolder.indicator = (TextView) convertView
					.findViewById(R.id.category_selected);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
		}
		// selectedCategoryIndex is compared with the row position, so it holds an index. The selected
		// row is orange with its indicator shown.
		if (activity.selectedCategoryIndex == position) {
			viewHolder.indicator.setVisibility(View.VISIBLE);
			viewHolder.label.setTextColor(activity.getResources().getColor(
					R.color.orange));
		} else {
			// INVISIBLE keeps the indicator's space, so unselected rows keep the same layout as
			// the selected one.
			viewHolder.indicator.setVisibility(View.INVISIBLE);
			viewHolder.label.setTextColor(activity.getResources().getColor(
					R.color.black));
		}

		viewHolder.label
				.setText(((FilterItem) items.get(position)).getName());
		return convertView;
	}

}
