/*
 * Renders the activity's scan history, one row per ScanRecord with an image, a name or barcode, a
 * price and a delete area. Rows are reused through ScanHistoryViewHolder. The three listeners are
 * created once per adapter and shared by all rows; each finds its record from the tag getView sets
 * on the clicked view. The activity's editMode decides whether delete areas show, so changing it
 * needs a notifyDataSetChanged to redraw the rows.
 */
package com.melvelix.communitybusiness.my;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.ScanRecord;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.view.MyNetworkImageView;

final class ScanHistoryAdapter extends BaseAdapter {
    final ScanHistoryActivity activity;
    /** 上下文环境. */
    Context context;

    ScanHistoryAdapter(final ScanHistoryActivity scanHistoryActivity, final Context context) {
        activity = scanHistoryActivity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count reads activity.history live, so it follows removals made by the delete
        // listener.
        return activity.history.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /** 选择监听器. */
    CompoundButton.OnCheckedChangeListener checkChangeListener
            = new ScanHistoryCheckListener(this);
    /** 点击跳转到详情页面. */
    View.OnClickListener detailsListener
            = new ScanHistoryDetailsListener(this);
    /** 删除事件. */
    View.OnClickListener deleteListener
            = new ScanHistoryDeleteListener(this);

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        ScanHistoryViewHolder holder;
        // Child views are looked up once per inflated row and kept in its tag.
        if (convertView == null) {
            holder = new ScanHistoryViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.manage_favorite_item, null);

            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_selected);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_description);
            holder.image = (MyNetworkImageView) convertView
                    .findViewById(R.id.favorite_image);
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.tv_price);
            holder.deleteArea = (LinearLayout) convertView
                    .findViewById(R.id.fl_delete);
            holder.clickArea = convertView
                    .findViewById(R.id.fl_detail);
            convertView.setTag(holder);
        } else {
            holder = (ScanHistoryViewHolder) convertView
                    .getTag();
        }
        ScanRecord record = (ScanRecord) activity.history
                .get(position);
        // The checkbox is hidden on every row.
        holder.checkBox.setVisibility(View.GONE);

        // getProductId() is used as the product id. It selects the image here and the details screen
        // on click.
        int productId = record.getProductId();
        Log.d(AppConfig.TAG,
                "ProductId==============:"
                        + productId);
        // The image id comes from the local dbManager, not from the record.
        int imageId = activity.dbManager
                .getImageId(productId);
        Log.d(AppConfig.TAG,
                "mProductImgId:"
                        + imageId);

        // The image URL is built from the image id looked up in the local dbManager.
        String imageUrl = AppUtils
                .getImageUrl(imageId, true);
        Log.d(AppConfig.TAG, "imgUrl:"
                + imageUrl);
        // Only the error image is set to the placeholder here.
        holder.image
                .setErrorImage(R.drawable.zhanweitu);
        holder.image.setImageUrl(imageUrl,
                activity.imageLoader);

        String barValue = record.getProductName();
        // The record is tagged on the click area so the shared details listener can tell which row
        // was clicked.
        holder.clickArea.setTag(record);
        // A missing name, including the literal string "null", shows the barcode instead, with an
        // empty price.
        if (TextUtils.isEmpty(barValue) || barValue.equals("null")) {
            holder.priceText.setText("");
            holder.nameText.setText("商品条码     \n\n"
                    + record.getBarcode());
        } else {
            AppUtils.getInstance();
            // The price text is "￥ " followed by the formatted getPrice() value.
            holder.priceText.setText("￥ "
                    + AppUtils.formatPrice(record.getPrice()));
            holder.nameText.setText(record.getProductName());
        }
        holder.clickArea.setOnClickListener(detailsListener);

        // In edit mode the delete area shows and the price gets 120 pixels of right padding.
        // Otherwise the area is INVISIBLE, which keeps its space, and the padding goes back to 0.
        // Both branches set every value because recycled rows carry the last row's state.
        if (activity.editMode) {
            holder.deleteArea.setVisibility(View.VISIBLE);
            holder.priceText
                    .setPadding(0, 0, 120, 0);
        } else {
            holder.deleteArea
                    .setVisibility(View.INVISIBLE);
            holder.priceText.setPadding(0, 0, 0, 0);
        }
        // The same record tag lets the shared delete listener remove the right row.
        holder.deleteArea.setTag(record);
        holder.deleteArea
            .setOnClickListener(deleteListener);
        return convertView;
    }
}
