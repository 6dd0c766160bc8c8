/*
 * Contact-us screen with a title that gets a debug suffix in debug builds and an underlined link
 * that calls the number in the shop_tel string resource. onClick handles the back button and the
 * link. It also handles a dialog_yes_button, which places the same call and then dismisses the
 * dialog field.
 */
package com.melvelix.communitybusiness.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.util.AppConfig;

public class ContactAppActivity extends BaseActivity  implements View.OnClickListener{

	private TextView titleView;

	private Button backButton;
	private android.util.DisplayMetrics displayMetrics;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact_app);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);

		titleView = (TextView) findViewById(R.id.page_title);
		
		backButton = (Button) findViewById(R.id.back_button);
        
        TextView contactBossText = (TextView) findViewById(R.id.contact_boss_text);
        contactBossText.setOnClickListener(this);
        contactBossText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        
		if (AppConfig.DEBUG) {
			titleView.setText(getString(R.string.contact_app) + AppConfig.debugSuffix);
		} else {
			titleView.setText(getString(R.string.contact_app));
		}
		
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.contact_boss_text:
			// Dials the fixed shop_tel resource at once with ACTION_CALL, which needs the
			// CALL_PHONE permission. No shop phone from AppConfig is used here.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+getResources().getString(R.string.shop_tel))));
			break;
		case R.id.dialog_yes_button:
			startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:"+getResources().getString(R.string.shop_tel))));
			// Runs after the call has started, so the dialog field must refer to the shown dialog
			// when this button is clicked.
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	
}
