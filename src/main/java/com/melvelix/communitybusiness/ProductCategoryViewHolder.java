/*
 * Holds the views of one three-cell row for ProductCategoryAdapter. The constructor allocates each
 * of the six arrays with length 3, giving one slot per cell. subGrid is a single view per row and
 * is left null here.
 */
package com.melvelix.communitybusiness;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one three-cell row; slot j of each array is the cell at flat index position * 3 + j.
 * Filled once in ProductCategoryAdapter.getView.
 */
final class ProductCategoryViewHolder {

    ProductCategoryViewHolder(ProductCategoryAdapter adapter) {
        this.adapter = adapter;
        icons = new ImageView[3];
        badges = new ImageView[3];
        images = new ImageView[3];
        labels = new TextView[3];
        overlays = new ImageView[3];
        containers = new View[3];
    }

    ImageView[] icons;
    ImageView[] badges;
    ImageView[] images;
    TextView[] labels;
    GridView subGrid;
    View[] containers;
    ImageView[] overlays;

    /**
     * The adapter that created this holder.
     */
    final ProductCategoryAdapter adapter;
}
