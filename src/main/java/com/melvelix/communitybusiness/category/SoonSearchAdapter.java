/*
 * Shows a list of recent search entries, each a TimestampedText, as one search_product_item row
 * holding only its text. The items list is kept by reference, so changes made through the caller's
 * list show up after notifyDataSetChanged. Rows are recycled through a SoonSearchViewHolder stored
 * in each row's tag.
 */
package com.melvelix.communitybusiness.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.TimestampedText;

import java.util.ArrayList;

final class SoonSearchAdapter extends BaseAdapter {
    final SoonSearchFragment fragment;
    Context context;
    ArrayList items;

    public SoonSearchAdapter(SoonSearchFragment fragment, ArrayList items, Context context) {
        this.fragment = fragment;
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // The items list must not be null, since its size is read directly.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SoonSearchViewHolder holder;
        String text;
        if (convertView == null) {
            holder = new SoonSearchViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.search_product_item, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.soonsearch_item);
            convertView.setTag(holder);
        } else {
            holder = (SoonSearchViewHolder)convertView.getTag();
        }
        // Every element must be a TimestampedText because of this cast. Only its text is shown,
        // and the timestamp is not used here.
        TimestampedText item = (TimestampedText)items.get(position);
        text = item.getText();
        holder.nameView.setText(text);
        return convertView;
    }
}
