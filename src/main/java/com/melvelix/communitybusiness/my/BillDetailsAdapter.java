/*
 * Feeds a list of order line items into a list view, one read-only row per ProductDetail showing a
 * thumbnail, name, price and quantity. getView reuses rows through BillDetailsViewHolder, which
 * keeps the row's child views in the row's tag, and loads the first image of each item through the
 * activity's imageLoader. The item list is used as given and read by position, so it must hold
 * ProductDetail objects or the cast in getView throws.
 */
package com.melvelix.communitybusiness.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.view.MyNetworkImageView;

import java.util.ArrayList;

final class BillDetailsAdapter extends BaseAdapter {
    /** 上下文环境. */
    Context context;
    /** 布局视图. */
    LayoutInflater inflater;
    /** 数据项. */
    private ArrayList items;

    final BillDetailsListActivity activity;
    /**
     * 构造函数.
     * @param context 上下文环境
     */
    public BillDetailsAdapter(BillDetailsListActivity billDetailsListActivity,
            final ArrayList itemsList,
            final Context context) {
        activity = billDetailsListActivity;
        items = itemsList;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes rows neither clickable nor selectable.
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {

        BillDetailsViewHolder holder;
        // A new row is inflated and its child views looked up once; a recycled row gets them back
        // from its tag.
        if (convertView == null) {

            holder = new BillDetailsViewHolder(this);
            convertView = inflater.inflate(R.layout.bill_detail_list_item, null);
            holder.image = (MyNetworkImageView) convertView
                    .findViewById(R.id.image);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.countText = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (BillDetailsViewHolder) convertView.getTag();
        }
        ProductDetail item = (ProductDetail) items.get(position);
        // The placeholder shows while the image loads and again if loading fails.
        holder.image.setDefaultImage(R.drawable.zhanweitu);
        holder.image.setErrorImage(R.drawable.zhanweitu);
        ArrayList counterSets = item.getImages();
        // Only the first image is used; with a null or empty image list no URL is set on this row.
        if (counterSets != null && counterSets.size() > 0) {
            CounterSet counterSet = (CounterSet) counterSets.get(0);
            String url = AppUtils.getImageUrl(counterSet.getImageId(),
                    true);
            holder.image.setImageUrl(url, activity.imageLoader);
        }
        holder.nameText.setText(item.getProductName());
        // The price is divided by 100 as a float, so a price of 1250 shows as "12.5" and 1200
        // shows as "12.0".
        holder.priceText.setText(item.getPrice() / 100f + "");
        // A quantity of 3 shows as "x 3".
        holder.countText.setText("x " + item.getQuantity());

        return convertView;
    }

}
