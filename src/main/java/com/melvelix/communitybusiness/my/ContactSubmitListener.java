/*
 * On click, stores the text typed in the contact field as the "plain" entry of the feedback
 * agent's user contact map, then closes the screen with finishWithTransition.
 */
package com.melvelix.communitybusiness.my;

import android.view.View;

import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

final class ContactSubmitListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactSubmitListener(final ContactActivity contactActivity) {
        activity = contactActivity;
    }

    @Override
    public void onClick(final View v) {

        try {
            UserInfo userInfo = activity.feedbackAgent.getUserInfo();
            // Missing user info or a missing contact map is created fresh so the entry can be
            // written; an existing map keeps its other entries.
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            // Store plain text contact value
            Map contact = userInfo.getContact();
            if (contact == null) {
                contact = new HashMap();
            }

            contact.put("plain",
                    activity.contactInput.getEditableText()
                            .toString());
            userInfo.setContact(contact);
            activity.feedbackAgent.setUserInfo(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finishWithTransition();
    }
}
