/*
 * Lets the user view and edit a plain contact string stored in the Umeng feedback agent's user
 * info. onCreate prefills the input and a last-update line from the agent. The submit button
 * writes the text back under the "plain" key, shows a toast and closes with the custom transition.
 * The close button closes the same way without saving.
 */
package com.melvelix.communitybusiness.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.communitybusiness.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ContactActivity extends Activity {

	private ImageView closeButton;
	private ImageView submitButton;
	EditText contactInput;
	FeedbackAgent feedbackAgent;
	private TextView lastUpdateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		feedbackAgent = new FeedbackAgent(this);
		closeButton = (ImageView) findViewById(R.id.close_button);
		submitButton = (ImageView) findViewById(R.id.submit_button);
		contactInput = (EditText) findViewById(R.id.contact_input);
		lastUpdateView = (TextView) findViewById(R.id.last_update);
		// A null user info or contact map throws NullPointerException here. It is caught and
		// logged, which leaves the input empty and the last-update view as the layout sets it.
		try {
			String contact = feedbackAgent.getUserInfo().getContact().get("plain");
			contactInput.setText(contact);
			long updateAt = feedbackAgent.getUserInfoLastUpdateAt();
			// A timestamp of 0 or less means no recorded update, so the line is removed from the
			// layout with GONE.
			if (updateAt > 0) {
				Date d = new Date(updateAt);
				String base = getResources().getString(R.string.last_update);
				// Formatted with the default locale's date-time style and appended to the
				// last_update string.
				lastUpdateView.setText(base + SimpleDateFormat.getDateTimeInstance().format(d));
				lastUpdateView.setVisibility(View.VISIBLE);
			} else {
				lastUpdateView.setVisibility(View.GONE);
			}
		}catch(NullPointerException e) {
			e.printStackTrace();
		}
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishWithTransition();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String contact = contactInput.getText().toString();
				UserInfo info = feedbackAgent.getUserInfo();
				// Existing user info and its contact map are reused, so other keys in them survive
				// and only "plain" is replaced.
				if (info == null) {
					info = new UserInfo();
				}
				Map<String, String> contactMap = info.getContact();
				if (contactMap == null) {
					contactMap = new HashMap<String, String>();
				}
				contactMap.put("plain", contact);
				info.setContact(contactMap);
				feedbackAgent.setUserInfo(info);
				Toast.makeText(ContactActivity.this, getResources().getString(R.string.contact_toast), Toast.LENGTH_SHORT).show();
				finishWithTransition();
			}
		});
	}

	@SuppressLint("NewApi")
	final void finishWithTransition() {
		finish();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			overridePendingTransition(R.anim.close_next_in, R.anim.close_main_out);
		}
	}
}
