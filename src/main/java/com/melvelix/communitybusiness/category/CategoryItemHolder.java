/*
 * A view holder for one product row of SearchProductAdapter. The view fields are filled in after
 * construction, and only the reference to the owning adapter is fixed.
 */
package com.melvelix.communitybusiness.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.communitybusiness.view.MyNetworkImageView;

final class CategoryItemHolder {
    MyNetworkImageView thumbnail;
    TextView titleView;
    TextView priceView;
    ImageView addButton;
    View container;
    TextView soldOutLabel;
    final SearchProductAdapter outer;

    CategoryItemHolder(SearchProductAdapter parent) {
        outer = parent;
    }
}
