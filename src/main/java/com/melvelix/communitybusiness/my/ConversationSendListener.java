/*
 * Sends the trimmed text of the conversation input as a user reply. It clears the input, adds the
 * reply to the activity's conversation, asks the activity to sync, then hides the soft keyboard.
 */
package com.melvelix.communitybusiness.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ConversationSendListener
        implements View.OnClickListener {
    final ConversationActivity activity;

    ConversationSendListener(
            final ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public void onClick(final View v) {

        // The text is read before the field is cleared below; its contents are gone afterwards.
        String content = activity.inputField
                .getEditableText().toString().trim();
        // Blank or whitespace-only input sends nothing and leaves the field and keyboard as they
        // are.
        if (!TextUtils.isEmpty(content)) {
            activity.inputField
                .getEditableText().clear();
            activity.conversation
                .addUserReply(content);
            activity.syncConversation();
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            // getSystemService may return null, so the keyboard is hidden only when a manager came
            // back.
            if (inputManager != null) {
                inputManager
                    .hideSoftInputFromWindow(
                        activity.inputField
                            .getWindowToken(), 0);
            }
        }

    }
}
