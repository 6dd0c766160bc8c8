/*
 * Lays out the category screen as rows of three categories taken from activity.categories. Each
 * cell is styled from activity.categoryStyles, and its badge and picture are fetched with
 * background download tasks. Recycled rows are reset before reuse so that cells past the end of
 * the list in the last row show nothing from an earlier row. Each row has a hidden sub-grid bound
 * to activity.categoryAdapter. Clicking a cell passes the row position, the category index, that
 * sub-grid and the cell's overlay to a CategoryItemClickListener.
 */
package com.melvelix.communitybusiness;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.communitybusiness.model.CategoryStyle;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.response.ImageDownloadTask;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.view.MyGridVIew;

public final class ProductCategoryAdapter extends BaseAdapter {
    public ProductCategoryAdapter(MainProductCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The row count is the ceiling of categories divided by three. For example, 7 categories
        // give 2 + 1 = 3 rows, 6 give 2, and 0 give 0.
        int count = activity.categories.size();
        Log.d("queryCategory", "getCount:" + activity.categories.size());
        // Each row holds three categories
        if (count % 3 == 0) {
            count /= 3;
        } else {
            count = count / 3 + 1;
        }

        return count;
    }

    @Override
    public final Object getItem(int position) {

        return activity.categories.get(position);
    }

    @Override
    public final long getItemId(int position) {

        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ProductCategoryViewHolder holder;
        if (convertView != null) {

            holder = (ProductCategoryViewHolder) convertView.getTag();
            // The last row may fill fewer than three cells, and the loop below never touches the
            // unfilled ones. Clearing all three here keeps the previous row's images, text and
            // click handlers from staying on those cells.
            for (int j = 0; j < 3; j++) {
                holder.icons[j].setBackgroundDrawable(null);
                holder.badges[j].setBackgroundDrawable(null);
                holder.images[j].setBackgroundDrawable(null);
                holder.labels[j].setText("");
                // Label color and boldness go back to their defaults because a style entry only
                // overrides them when it has a value.
                holder.labels[j].setTextColor(activity.getResources().getColor(R.color.light_black));
                holder.labels[j].getPaint().setFakeBoldText(false);
                holder.containers[j].setOnClickListener(null);
            }
        } else {
            LayoutInflater li = LayoutInflater.from(MainProductCategoryActivity.instance);
            convertView = li.inflate(R.layout.categoryitem2, null);

            holder = new ProductCategoryViewHolder(this);
            holder.icons[0] = (ImageView) convertView.findViewById(R.id.catImg1);
            holder.icons[1] = (ImageView) convertView.findViewById(R.id.catImg2);
            holder.icons[2] = (ImageView) convertView.findViewById(R.id.catImg3);
            holder.badges[0] = (ImageView) convertView.findViewById(R.id.labelImg1);
            holder.badges[1] = (ImageView) convertView.findViewById(R.id.labelImg2);
            holder.badges[2] = (ImageView) convertView.findViewById(R.id.labelImg3);
            holder.images[0] = (ImageView) convertView.findViewById(R.id.itemImg1);
            holder.images[1] = (ImageView) convertView.findViewById(R.id.itemImg2);
            holder.images[2] = (ImageView) convertView.findViewById(R.id.itemImg3);
            holder.labels[0] = (TextView) convertView.findViewById(R.id.itemText1);
            holder.labels[1] = (TextView) convertView.findViewById(R.id.itemText2);
            holder.labels[2] = (TextView) convertView.findViewById(R.id.itemText3);
            holder.containers[0] = convertView.findViewById(R.id.item1);
            holder.containers[1] = convertView.findViewById(R.id.item2);
            holder.containers[2] = convertView.findViewById(R.id.item3);
            holder.overlays[0] = (ImageView) convertView.findViewById(R.id.itemOverlay1);
            holder.overlays[1] = (ImageView) convertView.findViewById(R.id.itemOverlay2);
            holder.overlays[2] = (ImageView) convertView.findViewById(R.id.itemOverlay3);
            holder.subGrid = (MyGridVIew) convertView.findViewById(R.id.subGridView);
            convertView.setTag(holder);

        }

        // Every row's sub-grid shares the one categoryAdapter and is hidden on every bind, so an
        // expanded sub-grid collapses when its row is rebound.
        holder.subGrid.setAdapter(activity.categoryAdapter);
        holder.subGrid.setVisibility(View.GONE);

        for (int i = 0; i < 3; i++) {
            // Cell i of a row shows category position*3+i, so row 2, cell 1 shows index 7. The
            // loop stops at the list size, so with 7 categories the last row fills only cell 0.
            int index = position * 3 + i;
            if (index == activity.categories.size()) {
                break;
            }

            holder.overlays[i].setVisibility(View.INVISIBLE);

            final Category category = activity.categories.get(index);
            // Styles are looked up by category id. A category without a style keeps the default
            // look and gets no images.
            CategoryStyle cacheItem = (CategoryStyle) activity.categoryStyles.get(category.getCategoryId());
            if (cacheItem != null) {
                String colorStr = cacheItem.getColor();
                // An empty value and the literal text "null" are both treated as absent.
                if (!TextUtils.isEmpty(colorStr) && !colorStr.equalsIgnoreCase("null")) {
                    Log.d("community", "color======" + colorStr);
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    holder.labels[i].setTextColor(Color.parseColor(colorStr));
                }
                String jinbaoUrl = cacheItem.getTriangle();
                if (!TextUtils.isEmpty(jinbaoUrl) && !jinbaoUrl.equalsIgnoreCase("null")) {
                    Log.d("community", "jinbaoUrl====>" + jinbaoUrl);
                    // e.g. sender "abc" gives categoryImageUrl + "abc_126.png".
                    jinbaoUrl = ServerConfig.categoryImageUrl + jinbaoUrl + "_126.png";
                    ImageDownloadTask bitmapDownloader = new ImageDownloadTask(jinbaoUrl, holder.badges[i], null);
                    bitmapDownloader.execute(jinbaoUrl);
                }
                // Bold is applied only for the value 1; any other value leaves the non-bold paint
                // set during reset.
                if (cacheItem.getBold() == 1) {
                    holder.labels[i].getPaint().setFakeBoldText(true);
                }
                String picFolder = cacheItem.getImg();
                // e.g. receiver "abc" gives categoryImageUrl + "abc/abc_200.png".
                String picUrl = ServerConfig.categoryImageUrl + picFolder + "/" + picFolder + "_200.png";
                Log.d("community", "category _img: " + picUrl);
                ImageDownloadTask bitmapDownloader = new ImageDownloadTask(picUrl, holder.images[i], null);
                bitmapDownloader.execute(picUrl);
            }
            holder.labels[i].setText(category.getCategoryName());

            // A new listener is made on each bind. It carries the row position, the flat category
            // index, this row's sub-grid and this cell's overlay.
            holder.containers[i].setOnClickListener(new CategoryItemClickListener(activity, position, index,
                    holder.subGrid, holder.overlays[i]));

        }
        return convertView;
    }

    final MainProductCategoryActivity activity;
}
