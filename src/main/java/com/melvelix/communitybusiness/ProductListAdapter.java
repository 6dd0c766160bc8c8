/*
 * Binds the shopping cart list. Each row shows a product's image, name, price in yuan and spec
 * text, and its controls are wired to listeners owned by MainShoppingActivity. The same
 * ProductDetail is stored as the tag on the quantity area, the details area and the check box, so
 * those shared listeners know which product was touched. A row's checked state comes from
 * activity.checkedProducts and the visibility of its quantity controls from activity.editing; both
 * are read only when the row is bound.
 */
package com.melvelix.communitybusiness;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.view.MyNetworkImageView;

import java.util.ArrayList;

// 购物车商品适配器
final class ProductListAdapter extends BaseAdapter {


    /**
     * The caller's list is stored by reference, not copied.
     */
    ProductListAdapter(MainShoppingActivity activity, ArrayList productList) {
        this.activity = activity;
        products = productList;
    }

    @Override
    public final int getCount() {
        return products.size();
    }

    @Override
    public final Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;

        if (convertView == null) {

            LayoutInflater li = LayoutInflater.from(activity);
            convertView = li.inflate(R.layout.shopping_list_item, null);

            holder = new ProductViewHolder(this);
            holder.image = (MyNetworkImageView) convertView.findViewById(R.id.productImage);
            holder.title = (TextView) convertView.findViewById(R.id.productText);
            holder.price = (TextView) convertView.findViewById(R.id.shopProductPrice);
            holder.quantityLayout = (LinearLayout) convertView.findViewById(R.id.quantityLayout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.productCheckBox);
            holder.plusButton = (Button) convertView.findViewById(R.id.plusButton);
            holder.minusButton = (Button) convertView.findViewById(R.id.minusButton);
            holder.quantityText = (TextView) convertView.findViewById(R.id.quantityText);
            holder.detailsArea = convertView.findViewById(R.id.productDetailsArea);
            holder.specText = (TextView) convertView.findViewById(R.id.productSpecText);
            convertView.setTag(holder);
        } else {

            holder = (ProductViewHolder) convertView.getTag();
        }

        final ProductDetail product = (ProductDetail) products.get(position);
        holder.image.setDefaultImage(R.drawable.default_cart);
        holder.image.setErrorImage(R.drawable.default_cart);

        // The first image flagged as a thumbnail wins; if none is flagged, the last image's id is
        // used; with no images the id stays 0. For example, ids [5,8,9] with 8 flagged give 8, and
        // with none flagged they give 9.
        int productImg = 0;
        ArrayList<CounterSet> imgUrls = product.getImages();
        if (imgUrls != null && imgUrls.size() > 0) {
            for (CounterSet img : imgUrls) {
                if (img.getIsThumbnail() == 1) {
                    productImg = img.getImageId();
                    Log.d("community", "productImg>>>>>>>>>>:" + img);
                    break;
                } else {
                    productImg = img.getImageId();
                }
            }
        }
        String url = AppUtils.getImageUrl(productImg, true);
        holder.image.setImageUrl(url, activity.imageLoader);
        holder.title.setText(product.getProductName());

        Log.d("community2", "productPrice===========>:" + product.getPrice());
        // Prices are stored in cents and shown as an unformatted float, so 1250 displays as ￥12.5.
        float productPrice = product.getPrice() / 100f;
        Log.d("community2", "productPrice===========>:" + productPrice);
        holder.price.setText("￥" + productPrice);

        // In edit mode the quantity controls become visible, and the price and spec texts get 120
        // pixels of right padding to leave room for them.
        if (activity.editing) {
            holder.quantityLayout.setVisibility(View.VISIBLE);
            holder.price.setPadding(0, 0, 120, 0);
            holder.specText.setPadding(0, 0, 120, 0);
        } else {
            holder.quantityLayout.setVisibility(View.INVISIBLE);
            holder.price.setPadding(0, 0, 0, 0);
            holder.specText.setPadding(0, 0, 0, 0);
        }

        holder.specText.setText(product.getDescription());
        holder.quantityLayout.setTag(product);
        holder.quantityLayout.setOnClickListener(activity.deleteClickListener);
        holder.detailsArea.setOnClickListener(activity.detailsClickListener);
        holder.detailsArea.setTag(product);

        holder.checkBox.setTag(product);
        // The tag is set before setChecked. So if setChecked fires the listener still attached to
        // a recycled row, that listener acts on this row's product.
        boolean isChecked = activity.checkedProducts.contains(product);
        Log.d(AppConfig.TAG, "getview select:" + isChecked);
        holder.checkBox.setChecked(isChecked);
        holder.checkBox.setOnCheckedChangeListener(activity.checkedChangeListener);

        // QuantityChangeListener reads the current quantity back from this text.
        holder.quantityText.setText("" + product.getQuantity());
        // Each button gets its own new listener, which tells minus from plus by view id. The
        // listener captures the checked state and the displayed price string as of this bind.
        holder.plusButton.setOnClickListener(new QuantityChangeListener(activity, isChecked, holder.quantityText,
                product, String.valueOf(productPrice)));
        holder.minusButton.setOnClickListener(new QuantityChangeListener(activity, isChecked, holder.quantityText,
                product, String.valueOf(productPrice)));


        return convertView;
    }

    ArrayList products;
    final MainShoppingActivity activity;
}
