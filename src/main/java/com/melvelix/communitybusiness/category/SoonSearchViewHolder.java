/*
 * Holds the one TextView of a recent-search row, so SoonSearchAdapter can rebind a recycled row
 * without looking the view up again.
 */
package com.melvelix.communitybusiness.category;

import android.widget.TextView;

final class SoonSearchViewHolder {
    TextView nameView;
    final SoonSearchAdapter adapter;

    SoonSearchViewHolder(SoonSearchAdapter soonSearchAdapter) {
        adapter = soonSearchAdapter;
    }
}
