/*
 * Handles a tap on one option of the address popup by moving one level down the HouseLevel tree
 * held in the activity. The picked option's id becomes lastLevel, and its text plus separator is
 * added to selectedPath. filteredItems is then refilled with that option's children from allItems.
 * When the option has no children, the selection is complete: the joined path goes on
 * buildingButton, the popup closes and focus moves to detailEdit.
 */
package com.melvelix.communitybusiness.shopping;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.melvelix.communitybusiness.model.HouseLevel;

import java.util.Iterator;

final class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressSelect2Activity activity;

    AddressItemClickListener(AddressSelect2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.debugMode) {
            Log.d("community2", "onItemClick");
        }
        // The tag is the HouseLevel that AddressAdapter.getView attaches to every row.
        HouseLevel selectedItem = (HouseLevel) view.getTag();
        this.activity.lastLevel = selectedItem.getId();
        if (this.activity.debugMode) {
            Log.d("community2", "mAddresLastId ==" + this.activity.lastLevel);
        }
        this.activity.selectedPath.add(new StringBuilder(String.valueOf(selectedItem.getText())).append(this.activity.separator).toString());
        // Cleared first so that only the new level's options remain. An option with no children
        // leaves it empty.
        this.activity.filteredItems.clear();
        // The children of the picked row are the options whose getParent equals its getId.
        Iterator it = this.activity.allItems.iterator();
        while (it.hasNext()) {
            HouseLevel child = (HouseLevel) it.next();
            if (child.getParent() == this.activity.lastLevel) {
                this.activity.filteredItems.add(child);
            }
        }
        if (this.activity.debugMode) {
            Log.d("community2", "click list size ==" + this.activity.filteredItems.size());
        }
        // No further level below the selection: the address is complete
        if (this.activity.filteredItems.size() == 0) {
            // Entries are joined in tap order with nothing added. Picks A then B give A,
            // separator, B, separator, with the trailing separator kept.
            String wholeAddress = "";
            Iterator path = this.activity.selectedPath.iterator();
            while (path.hasNext()) {
                wholeAddress = new StringBuilder(String.valueOf(wholeAddress)).append((String) path.next()).toString();
            }
            this.activity.buildingButton.setText(wholeAddress);
            this.activity.popupWindow.dismiss();
            this.activity.detailEdit.requestFocus();
        }
        // Runs on every tap, whether or not a leaf was reached.
        this.activity.popupAdapter.notifyDataSetChanged();
    }
}
