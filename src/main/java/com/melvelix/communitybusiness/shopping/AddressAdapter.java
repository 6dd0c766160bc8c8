/*
 * Feeds the address popup's list with one text row per HouseLevel option. Each row is built in
 * code rather than inflated from a layout, and shows the option's text with a right-arrow
 * drawable. The list is kept by reference, so the activity can change it and then call
 * notifyDataSetChanged.
 */
package com.melvelix.communitybusiness.shopping;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.HouseLevel;
import com.melvelix.communitybusiness.util.AppUtils;

import java.util.ArrayList;

/**
 * Lists HouseLevel labels for the address popup. Each row's tag carries its option for the click
 * listener.
 */
final class AddressAdapter extends BaseAdapter {
    final AddressSelect2Activity activity;
    /**
     * Assigned by reference in the constructor. getCount and getView read it live, so it must not
     * be null when the list is drawn.
     */
    ArrayList<HouseLevel> items = null;
    Context context;

    public AddressAdapter(AddressSelect2Activity activity, ArrayList<HouseLevel> items, Context context) {
        this.activity = activity;
        this.items = items;
        this.context = context;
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
        // Ids are just positions. The click listener reads the row tag instead.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is made on every call, and convertView is never reused.
        TextView view = new TextView(this.context);
        view.setHeight((int) AppUtils.dpToPx(this.activity, 45.0f));
        Drawable draw = this.context.getResources().getDrawable(R.drawable.common_listitem_arrow_right);
        draw.setBounds(view.getWidth(), 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        view.setCompoundDrawables(null, null, draw, null);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // The left padding is 20 raw pixels, while the height above is converted from 45 dp.
        view.setPadding(20, 0, 0, 0);
        view.setText(this.items.get(position).getText());
        view.setTag(this.items.get(position));
        return view;
    }
}
