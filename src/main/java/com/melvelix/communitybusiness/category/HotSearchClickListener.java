/*
 * Puts the text of a tapped hot-search button into the activity's search field.
 */
package com.melvelix.communitybusiness.category;

import android.view.View;
import android.widget.Button;

final class HotSearchClickListener implements android.view.View.OnClickListener {

    final HotSearchFragment fragment;

    private HotSearchClickListener(final HotSearchFragment fragment) {
        this.fragment = fragment;
    }

    HotSearchClickListener(final HotSearchFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onClick(View v) {
        // The clicked view must be a Button because of the cast. HotSearchHandler attaches this
        // listener only to Buttons.
        String keyword = ((Button)v).getText().toString();
        fragment.activity.searchEditText.setText(keyword);
    }

}
