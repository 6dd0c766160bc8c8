/*
 * Supplies the rows of a filter popup from its own copy of a FilterItem list. Each row shows the
 * item's name. The row whose index equals the activity's selectedBrandIndex shows its marker view
 * and the selected text color, while the other rows hide the marker and use the plain color. Row
 * views are recycled through a FilterPopupViewHolder kept as each view's tag.
 */
package com.melvelix.communitybusiness.category;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.FilterItem;

import java.util.ArrayList;
import java.util.Iterator;

final class FilterPopupAdapter extends BaseAdapter {

    final ProductGridActivity activity;
    
    /**
     * Filled once in the constructor; addAll copies the references, so later changes to the
     * caller's list do not reach this one.
     */
    ArrayList items = new ArrayList();

    private FilterPopupAdapter(ProductGridActivity productGridActivity, ArrayList filterList) 
    {
        super();
        activity = productGridActivity;
        items.addAll(filterList);

        FilterItem filterItem;
        
        // The loop only logs each item's name; the update clause runs after the body has assigned
        // filterItem.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); 
                Log.d("community2", (new StringBuilder()).append("firstPopupList:name:").append(filterItem.getName()).toString())) {
            filterItem = (FilterItem) iterator.next();
        }

    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor, which
     * forwards to the private one.
     */
    FilterPopupAdapter(ProductGridActivity productGridActivity, ArrayList filterList, byte unused) {
        this(productGridActivity, filterList);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, so they change if the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        FilterPopupViewHolder holder;
        View view;
        // A null convertView means a new row, so the layout is inflated and its two text views are
        // cached in a holder on the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.filter_popup_item, null);
            holder = new FilterPopupViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.filter_popup_name_tv);
            holder.selectedView = (TextView) view.findViewById(R.id.selected_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FilterPopupViewHolder) view.getTag();
        }
        FilterItem filterItem = (FilterItem) items.get(position);
        String name = filterItem.getName();
        holder.nameView.setText(name);
        // Selection is compared against selectedBrandIndex for whichever list this adapter is
        // given.
        if (activity.selectedBrandIndex == position) {
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.filter_selected_color));
        } else {
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.light_black));
        }

        return view;
    }

}
