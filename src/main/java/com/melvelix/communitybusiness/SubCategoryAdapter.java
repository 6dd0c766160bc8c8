/*
 * Supplies the labels for the sub-category grid. It reads each item's style from the activity's
 * categoryStyles and attaches the activity's shared sub-category click listener to every label.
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
 * Lists sub-category labels for Category items. Styling is looked up in categoryStyles by item
 * code.
 */
final class SubCategoryAdapter extends BaseAdapter{
	public SubCategoryAdapter(MainGoodsCategoryActivity mainGoodsCategoryActivity,
			Context context, ArrayList items) {
		activity = mainGoodsCategoryActivity;
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		SubCategoryViewHolder holder;
		// New rows inflate sub_category_item and keep their label in a holder. Recycled rows reuse
		// the label from the tag.
		if (convertView == null) {
			holder = new SubCategoryViewHolder(activity);
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.sub_category_item, null);
			holder.label = ((TextView) convertView
					.findViewById(R.id.sub_categoryName));
			convertView.setTag(holder);
		} else {
			holder = (SubCategoryViewHolder) convertView.getTag();
		}
		Category item = (Category) items.get(position);
		CategoryStyle style = (CategoryStyle) activity.categoryStyles.get(item.getCategoryId());
		// The color and boldness are reset first, because a recycled label may still carry the
		// previous item's style.
		holder.label.setTextColor(context.getResources().getColor(R.color.light_black));
		holder.label.getPaint().setFakeBoldText(false);
		if(style != null){
			String color = style.getColor();
			// The color is skipped when empty or when it is the literal text "null".
			// Color.parseColor throws on other strings it cannot parse.
			if (!TextUtils.isEmpty(color)  && !color.equalsIgnoreCase("null")) {
				Log.d("community", "color======" + color);
				holder.label.setTextColor(Color.parseColor(color));
			}
			if (style.getBold() == 1)
				holder.label.getPaint().setFakeBoldText(true);
		}
		holder.label.setText(item.getCategoryName());
		// The same listener serves every label and tells them apart by the tag set below.
		holder.label.setOnClickListener(activity.subCategoryClickListener);
		// The listener reads the item back from this tag, so it must stay a Category.
		holder.label.setTag(item);
		return convertView;
	}
	
	final MainGoodsCategoryActivity activity;
	Context context;
	ArrayList items;
}
