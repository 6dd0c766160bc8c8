/*
 * Closes the contact screen through the activity's finishWithTransition when its view is clicked,
 * and saves nothing.
 */
package com.melvelix.communitybusiness.my;

import android.view.View;

final class ContactCloseListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactCloseListener(final ContactActivity contactActivity) {
        activity = contactActivity;
    }

    @Override
    public void onClick(final View v) {
        activity.finishWithTransition();
    }
}
