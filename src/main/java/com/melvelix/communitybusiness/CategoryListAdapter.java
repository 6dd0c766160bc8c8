/*
 * Builds one name row per category, reusing recycled views through a CategoryViewHolder kept in
 * the row's tag, and styles each name from the activity's categoryStyles map. Taps on a name go to
 * the activity's clickListener.
 */
package com.melvelix.communitybusiness;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.communitybusiness.model.CategoryStyle;
import com.melvelix.communitybusiness.model.Category;

import java.util.ArrayList;

/**
 * Adapter for category names. Each name view carries its Category as a tag for clickListener.
 */
final class CategoryListAdapter extends BaseAdapter {
	final MainProductCategoryActivity activity;
	Context context;
	/**
	 * Raw list of Category objects; getView casts each item, so any other type fails there with
	 * ClassCastException.
	 */
	ArrayList items;

	public CategoryListAdapter(MainProductCategoryActivity activity, Context context, ArrayList items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
			holder = new CategoryViewHolder(this.activity);
			// The row is inflated with a null parent, so the root's layout parameters are not
			// resolved against a parent.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.product_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		Category categoryItem = (Category) this.items.get(position);
		// The optional styling record comes from categoryStyles under the category code. Its title is a
		// colour string, skipped when empty or the literal "null"; Color.parseColor throws on any
		// format it does not recognise.
		CategoryStyle categoryStyle = (CategoryStyle) this.activity.categoryStyles.get(categoryItem.getCategoryId());
		// Colour and bold are reset first because the row may be recycled from a styled category;
		// without this one category's style would carry over to another.
		holder.nameView.setTextColor(this.context.getResources().getColor(R.color.light_black));
		holder.nameView.getPaint().setFakeBoldText(false);
		if (categoryStyle != null) {
			String color = categoryStyle.getColor();
			if ((!TextUtils.isEmpty(color)) && (!color.equalsIgnoreCase("null"))) {
				Log.d("community", "color======" + color);
				holder.nameView.setTextColor(Color.parseColor(color));
			}
			// Only a bold value of exactly 1 turns on fake bold.
			if (categoryStyle.getBold() == 1) {
				holder.nameView.getPaint().setFakeBoldText(true);
			}
		}
		holder.nameView.setText(categoryItem.getCategoryName());
		holder.nameView.setOnClickListener(this.activity.clickListener);
		// The holder stays on convertView's tag while the Category goes on the name view's tag, so
		// the two tags do not clash.
		holder.nameView.setTag(categoryItem);
		return convertView;
	}
}
