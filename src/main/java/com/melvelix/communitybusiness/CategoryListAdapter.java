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
	ArrayList items;

	public CategoryListAdapter(MainProductCategoryActivity paramMainProductCategoryActivity, Context context, ArrayList items) {
		this.activity = paramMainProductCategoryActivity;
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		CategoryViewHolder holder;
		// Rows are inflated once and then recycled through the holder stored as the row's tag.
		if (paramView == null) {
			holder = new CategoryViewHolder(this.activity);
			paramView = LayoutInflater.from(this.context).inflate(2130903118, null);
			holder.nameView = (TextView) paramView.findViewById(2131296292);
			paramView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) paramView.getTag();
		}
		Category categoryItem = (Category) this.items.get(paramInt);
		// The optional styling record comes from itemCache under the category code. Its title is a
		// colour string, skipped when empty or the literal "null"; Color.parseColor throws on any
		// format it does not recognise.
		CategoryStyle messageRecord = (CategoryStyle) this.activity.itemCache.get(categoryItem.getCategoryId());
		holder.nameView.setTextColor(this.context.getResources().getColor(R.color.light_black));
		holder.nameView.getPaint().setFakeBoldText(false);
		if (messageRecord != null) {
			String color = messageRecord.getColor();
			if ((!TextUtils.isEmpty(color)) && (!color.equalsIgnoreCase("null"))) {
				Log.d("community", "color======" + color);
				holder.nameView.setTextColor(Color.parseColor(color));
			}
			// A size of 1 turns on fake bold.
			if (messageRecord.getBold() == 1) {
				holder.nameView.getPaint().setFakeBoldText(true);
			}
		}
		holder.nameView.setText(categoryItem.getCategoryName());
		holder.nameView.setOnClickListener(this.activity.clickListener);
		// The holder is tagged on the row view and the item on nameView, so the two tags do not
		// collide.
		holder.nameView.setTag(categoryItem);
		return paramView;
	}
}
