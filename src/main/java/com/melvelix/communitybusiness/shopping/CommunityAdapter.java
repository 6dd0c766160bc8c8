/*
 * Feeds the community list in SelectCommunityActivity. setItems swaps in a new list and tells the
 * view to redraw. getView then builds one plain TextView row per position, showing the community
 * name with an arrow drawable on the right. Since getItemId is 0 for every row, rows can only be
 * told apart by their position or their tag.
 */
package com.melvelix.communitybusiness.shopping;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.Community;
import com.melvelix.communitybusiness.util.AppUtils;

import java.util.ArrayList;

final class CommunityAdapter extends BaseAdapter {
	/**
	 * Holds Community objects. getView casts each element, so an element of any other type fails
	 * when its row is drawn.
	 */
	ArrayList items;

	CommunityAdapter(SelectCommunityActivity activity) {
		this.items = new ArrayList();
		this.activity = activity;
	}

	public final int getCount() {
		return this.items.size();
	}

	/**
	 * getItem gives null, so callers read the Community from the row tag.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	final SelectCommunityActivity activity;

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new view is made on every call and convertView is ignored, so rows are never recycled.
		// The height is 45 dp turned into pixels by AppUtils.dpToPx.
		TextView middleItem = new TextView(activity);
		int dp45 = (int) AppUtils.dpToPx(activity, 45);
		middleItem.setHeight(dp45);
		Drawable arrow = activity.getResources().getDrawable(R.drawable.item_middle_selected);
		// The new view has not been laid out, so getWidth gives 0. The bounds therefore run from
		// 0,0 to the drawable's minimum size, which setCompoundDrawables needs because it does not
		// size drawables itself.
		arrow.setBounds(middleItem.getWidth(), 0, arrow.getMinimumWidth(),
				arrow.getMinimumHeight());
		middleItem.setCompoundDrawables(null, null, arrow, null);
		middleItem.setGravity(Gravity.CENTER_VERTICAL);
		middleItem.setPadding(20, 0, 0, 0);
		middleItem.setText(((Community) this.items.get(position)).getName());
		middleItem.setTag(this.items.get(position));

		return middleItem;
	}

	/**
	 * The items are copied into the adapter's own list rather than keeping the caller's list.
	 * Later changes to communities do not show until setItems is called again.
	 */
	public final void setItems(ArrayList communities) {
		items.clear();
		items.addAll(communities);
		notifyDataSetChanged();
	}

}
