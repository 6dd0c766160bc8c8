package com.melvelix.communitybusiness.shopping;

import android.content.Context;
import android.util.Log;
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
import java.util.Iterator;

/**
 * Shows the products of the order on the confirmation screen, one order_product_item row each,
 * with image, title, unit price and quantity. Rows are recycled through convertView, with a
 * ProductViewHolder kept in the view's tag. Every row is disabled, so taps do nothing. The image
 * is loaded through activity.imageLoader, using the id chosen from the product's CounterSet list.
 */
final class ProductAdapter extends BaseAdapter {
    final ConfirmOrderActivity activity;
    /**
     * This initial empty list is always replaced by the constructor's argument, which is kept by
     * reference.
     */
    ArrayList<ProductDetail> items = new ArrayList();
    Context context;
    LayoutInflater inflater;

    private ProductAdapter(ConfirmOrderActivity activity, ArrayList<ProductDetail> items, Context context) {
        this.activity = activity;
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * The byte argument is ignored. This constructor only forwards to the private one.
     */
    ProductAdapter(ConfirmOrderActivity activity, ArrayList items, Context context, byte b) {
        this(activity, items, context);
    }

    @Override
    public final boolean isEnabled(int position) {
        // Returns false for every position, so no row can be clicked or selected.
        return false;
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
        int imageId;
        ProductViewHolder holder;
        // Views are looked up once, when a row is inflated. Recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new ProductViewHolder(this, (byte) 0);
            convertView = this.inflater.inflate(R.layout.order_product_item, null);
            holder.image = (MyNetworkImageView) convertView.findViewById(R.id.product_img);
            holder.name = (TextView) convertView.findViewById(R.id.product_info);
            holder.price = (TextView) convertView.findViewById(R.id.product_price);
            holder.quantity = (TextView) convertView.findViewById(R.id.product_quantity);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        ProductDetail product = this.items.get(position);
        // Both placeholders are set on every bind, before the URL is given, so a recycled row
        // starts from the loading image.
        holder.image.setDefaultImage(R.drawable.default_loading);
        holder.image.setErrorImage(R.drawable.default_loading);
        int lastImageId = 0;
        ArrayList<CounterSet> productImages = product.getImages();
        // Prefer the main image, otherwise the last one
        if (productImages == null || productImages.size() <= 0) {
            imageId = 0;
        } else {
            // lastImageId holds the last image id seen, and a main image (flag 1) replaces it and
            // ends the loop. Example: ids 5 and 7 with no main flag give 7, and with 5 flagged
            // main they give 5. A product without images gives 0.
            Iterator it = productImages.iterator();
            while (true) {
                // imageId is refreshed at the top of each pass, so it equals lastImageId when the
                // iterator runs out.
                imageId = lastImageId;
                if (!it.hasNext()) {
                    break;
                }
                CounterSet counterSet = (CounterSet) it.next();
                if (counterSet.getIsThumbnail() == 1) {
                    imageId = counterSet.getImageId();
                    Log.d("community", "productImg>>>>>>>>>>:" + counterSet);
                    break;
                }
                lastImageId = counterSet.getImageId();
            }
        }
        // getImageUrl receives the id chosen above, which is 0 when there are no images, together
        // with the flag true.
        holder.image.setImageUrl(AppUtils.getImageUrl(imageId, true), this.activity.imageLoader);
        holder.name.setText(product.getTitle());
        // getPrice is in fen, so 1250 displays as 12.5.
        holder.price.setText(new StringBuilder(String.valueOf(product.getPrice() / 100.0f)).toString());
        // Quantity reads as, for example, x 3.
        holder.quantity.setText("x " + product.getQuantity());
        return convertView;
    }
}
