/*
 * First registration step. The user enters a phone number and confirms it in a dialog before a
 * verification code is requested. The user then types the code and moves on to
 * RegisterNameActivity with the number and code. While the screen exists, an SmsReceiver built
 * with this activity listens for incoming SMS; it is registered in onCreate and unregistered in
 * onDestroy. requestVerifyCode and extractVerifyCode are never called within this class and are
 * package-private, so same-package helpers such as ConfirmDialogListener and SmsReceiver can reach
 * them.
 */
package com.melvelix.communitybusiness.shopping;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.response.RegisterRequest;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterVerifyNumberActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText phoneInput;
	private TextView sendCodeView;
	EditText codeInput;
	private Button nextButton;

	String pendingCode;

	// A standalone four-digit number, used to pick the code out of an SMS
	String codePattern = "(?<!\\d)\\d{4}(?!\\d)";

	Handler handler = new RegisterVerifyHandler(this);

	private BroadcastReceiver smsReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_phone_num);

		TextView titleView = (TextView) findViewById(R.id.top_title);

		findViewById(R.id.back_btn).setOnClickListener(this);

		if (AppConfig.DEBUG) {
			titleView.setText(getResources().getString(R.string.my_profile)
					+ AppConfig.debugSuffix);
		} else {
			titleView.setText(getResources().getString(R.string.my_profile));
		}

		phoneInput = (EditText) findViewById(R.id.register_phone_num_input);
		sendCodeView = (TextView) findViewById(R.id.register_phone_num_send_code);
		codeInput = (EditText) findViewById(R.id.register_phone_code_input);
		nextButton = (Button) findViewById(R.id.register_phone_code_next);

		sendCodeView.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();

		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new SmsReceiver(this);
		// Must stay paired with unregisterReceiver in onDestroy. Unregistering a receiver that was
		// never registered throws, and skipping it leaks the receiver.
		registerReceiver(smsReceiver, filter);

	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.register_phone_num_send_code:
			String phoneNumber = phoneInput.getText().toString();
			// Only emptiness is checked; the number's format is not validated before the dialog.
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("我们将发送验证码到： \n\n         +86   "
					+ phoneInput.getText().toString());
			// Nothing is sent until the user confirms. The number captured at this moment is the
			// one handed to the listener.
			builder.setPositiveButton("确认",
					new ConfirmDialogListener(this, phoneNumber));
			builder.setNegativeButton("取消", new DialogDismissListener(this));
			builder.create().show();

			break;
		case R.id.register_phone_code_next:
			String code = codeInput.getText().toString();
			String phoneNum = phoneInput.getText().toString();
			// Only an empty code is rejected. The code itself is not verified here; it is passed
			// on and later sent as mobile_check in the register URL.
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
			} else {
				i = new Intent(this, RegisterNameActivity.class);
				i.putExtra("phone_num", phoneNum);
				i.putExtra("verify_code", code);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}

	// Returns the first four-digit code found in the message, or null
	String extractVerifyCode(String message) {
		// A null or empty message returns null without compiling the pattern.
		if (!TextUtils.isEmpty(message)) {
			// The pattern is compiled on every call. For "code 1234 sent" the match is 1234, while
			// "12345" gives no match because every run of four digits touches a fifth.
			Matcher matcher = Pattern.compile(codePattern).matcher(message);
			if (matcher.find()) {
				return matcher.group();
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	/**
	 * The number is appended to the URL as typed, without encoding, after the device id and token.
	 * The reply goes to handler from a background thread.
	 */
	void requestVerifyCode(String phoneNumber) {
		String[] ids = AppConfig.getDeviceAuth(this);
		String checkCodeUrl = ServerConfig.baseUrl
				+ "/cgi-bin/mobile/get_mobile_check_code.json?device_id="
				+ ids[0] + "&token=" + ids[1] + "&mobile_number="
				+ phoneNumber;
		new Thread(new RegisterRequest(handler, checkCodeUrl)).start();
	}

}
