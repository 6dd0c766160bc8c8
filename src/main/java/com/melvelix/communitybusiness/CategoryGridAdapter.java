/*
 * Lays out the parent categories in rows of three. It reads them from activity.categories and
 * their looks from activity.categoryStyles, which CategoryHandler fills. Each row has three cells
 * and a hidden child grid that shares activity.subCategoryAdapter. Every cell stores its category
 * index and its hint view in a tag. One ChildCategoryClickListener per row reads that tag to show
 * the grid under the tapped cell.
 */
package com.melvelix.communitybusiness;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.melvelix.communitybusiness.model.CategoryStyle;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.response.ImageDownloadTask;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public final class CategoryGridAdapter extends BaseAdapter {
	public CategoryGridAdapter(MainGoodsCategoryActivity mainGoodsCategoryActivity) {
		activity = mainGoodsCategoryActivity;
	}
	final MainGoodsCategoryActivity activity;

	/**
	 * The count is of rows, not categories. For example, 7 categories give 7 / 3 = 2 full rows
	 * plus 1 partial row, so 3. Six categories give 2, and an empty list gives 0.
	 */
	public final int getCount() {
		int i = activity.categories.size();
		Log.d("queryCategory", "getCount:" + activity.categories.size());
		if (i % 3 == 0){
			return i / 3;
		}
		return 1 + (i / 3);
	}

	public final Object getItem(int position) {
		return activity.categories.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "NewApi" })
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		CategoryRowHolder holder;
		// A recycled row still holds the cells and listener of the row it showed, so every row is
		// built anew.
		convertView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(MainGoodsCategoryActivity.instance)
					.inflate(R.layout.categorygrid_row, null);
			holder = new CategoryRowHolder(this);
			holder.container = ((LinearLayout) convertView
					.findViewById(R.id.categorygrid_row));
			holder.gridView = ((GridView) convertView
					.findViewById(R.id.child_category_gv));

			// All rows share activity.subCategoryAdapter for their child grids.
			holder.gridView.setAdapter(activity.subCategoryAdapter);
			// The grid starts hidden. Only the row's click listener makes it visible.
			holder.gridView.setVisibility(View.GONE);
			// One listener serves all three cells of the row. It gets the row position and holder
			// from here, and it reads which cell was tapped from that cell's tag.
			ChildCategoryClickListener listener = new ChildCategoryClickListener(this,position,holder);
			
			// Each row holds three categories side by side
			for (int j = position * 3; j < 3 + position * 3; j++) {
				LinearLayout rowContainer = new LinearLayout(MainGoodsCategoryActivity.instance);
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				// Equal weights split the row width into thirds. For row 2 the loop builds cells
				// for indices 6, 7 and 8.
				layoutParams.weight = 1.0F;
				layoutParams.setMargins(1, 0, 1, 0);
				rowContainer.setLayoutParams(layoutParams);
				rowContainer.setOrientation(LinearLayout.VERTICAL);
				rowContainer.setGravity(Gravity.CENTER_HORIZONTAL);
				rowContainer.setBackgroundResource(R.color.white);
				View categoryItem = LayoutInflater.from(MainGoodsCategoryActivity.instance).inflate(R.layout.category_item, null);
				ImageView icon = (ImageView) categoryItem.findViewById(R.id.category_icon);
				categoryItem.findViewById(R.id.jinbao);
				categoryItem.findViewById(R.id.xinpin);
				TextView label = (TextView) categoryItem.findViewById(R.id.categoryName);
				
				
				ImageView hint = new ImageView(MainGoodsCategoryActivity.instance);
				// The hint is a triangle a third of the screen wide and 8 px high. It stays
				// invisible until a click reveals it under the chosen cell.
				LayoutParams imgLayoutParams = new LayoutParams(activity.screenWidth/3, 8);
				imgLayoutParams.setMargins(0, 5, 0, -1);
				hint.setLayoutParams(imgLayoutParams);
				hint.setScaleType(ScaleType.CENTER);
				hint.setBackgroundResource(R.drawable.triangle);
				hint.setVisibility(View.INVISIBLE);
				rowContainer.addView(categoryItem);
				rowContainer.addView(hint);

				// The click listener reads the category position and its hint view from this tag
				Map<Integer, ImageView> map = new HashMap<Integer, ImageView>();
				map.put(j, hint);
				rowContainer.setTag(map);

				// Indices past the end still get a white container, but it has no text and no
				// click listener. With 7 categories, cells 7 and 8 of row 2 stay empty, which
				// keeps the first cell a third wide.
				if (j < activity.categories.size()){
					Category item = (Category) activity.categories.get(j);
					// A category with no style entry keeps the default text look and gets no icon
					// download.
					CategoryStyle style = (CategoryStyle)activity.categoryStyles.get(item.getCategoryId());
					if(style != null){
						String color = style.getColor();
						// The color is skipped when empty or when it is the literal text "null".
						// Color.parseColor throws IllegalArgumentException for any other string it
						// cannot parse.
						if (!TextUtils.isEmpty(color)  && !color.equalsIgnoreCase("null")) {
							Log.d("community", "color======" + color);
							label.setTextColor(Color.parseColor(color));
						}
						String jinbaoImage = style.getTriangle();
						if (!TextUtils.isEmpty(jinbaoImage)  && !jinbaoImage.equalsIgnoreCase("null")){
							Log.d("community", "jinbaoUrl====>" + jinbaoImage);
							String jinbaoUrl = ServerConfig.imageBaseUrl + jinbaoImage + "_126.png";
						}
						if (style.getBold() == 1){
							label.getPaint().setFakeBoldText(true);
						}
						String categoryImgId = style.getImg();
						// For an img id of "12", the URL ends in "12/12_200.png" after the
						// server's image base.
						String imageUrl = ServerConfig.imageBaseUrl + categoryImgId + "/" + categoryImgId + "_200.png";
						Log.d("community","category _img: " + imageUrl);
								
						// The icon is filled in asynchronously, after getView has returned.
						new ImageDownloadTask(imageUrl, icon, null).execute(new String[] { imageUrl });
					}
					label.setText(item.getCategoryName());
					rowContainer.setOnClickListener(listener);
				}
				holder.container.addView(rowContainer);
				convertView.setTag(holder);
			}

		} else {
			convertView.getTag();
		}

		return convertView;
	}

}
