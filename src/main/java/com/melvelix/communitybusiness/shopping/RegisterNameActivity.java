/*
 * Final registration step. It collects a nickname and password and combines them with the phone
 * number and verification code passed in by the previous screen. The password is hashed together
 * with the phone number, and the name is URL-encoded. Everything then goes into one query string
 * with the device id and token from AppConfig. The request runs on a background thread and reports
 * to a RegisterNameHandler built with this activity.
 */
package com.melvelix.communitybusiness.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MyApplication;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.response.RegisterRequest;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class RegisterNameActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Both are read from the intent in onCreate and used only when submit is pressed; they are
	 * null if the extras were missing.
	 */
	private String verifyCode;
	private String phoneNumber;

	private EditText nickNameInput;
	private EditText passwordInput;

	private Handler handler = new RegisterNameHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_name);

		TextView titleView = (TextView) findViewById(R.id.top_title);
		Button backBtn = (Button) findViewById(R.id.back_btn);
		if (AppConfig.DEBUG) {
			titleView.setText(getResources().getString(R.string.my_profile)
					+ AppConfig.debugSuffix);
		} else {
			titleView.setText(getResources().getString(R.string.my_profile));
		}

		Button submitBtn = (Button) findViewById(R.id.submit_btn);
		nickNameInput = (EditText) findViewById(R.id.register_name);
		passwordInput = (EditText) findViewById(R.id.register_password);

		backBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		Intent intent = getIntent();
		verifyCode = intent.getStringExtra("verify_code");
		phoneNumber = intent.getStringExtra("phone_num");
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		// home_tab, floor_tab and shoppingcar_tab map to MainActivity tabs 0, 1 and 2, each
		// starting MainActivity before finishAll.
		case R.id.home_tab:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 0);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.floor_tab:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 1);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.shoppingcar_tab:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 2);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.submit_btn:
			String realName = nickNameInput.getText().toString();

			String password = passwordInput.getText().toString();
			// The password is sent as the MD5 of phone number + password
			String data = phoneNumber + password;

			// For example, phone 13800000000 and password abc are hashed as the single string
			// 13800000000abc, so the same password gives a different hash for each number.
			String encryptPwd = md5(data);

			// Stays empty if encoding throws, and the request is still sent with an empty
			// nick_name.
			String encodedName = "";
			try {
				encodedName = URLEncoder.encode(realName, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// ids[0] goes out as device_id and ids[1] as token.
			String[] ids = AppConfig.getDeviceAuth(this);
			String registerUrl = ServerConfig.baseUrl
					+ "/cgi-bin/customer/register.json?device_id=" + ids[0]
					+ "&token=" + ids[1] + "&mobile_number=" + phoneNumber
					+ "&password=" + encryptPwd + "&nick_name=" + encodedName
					+ "&mobile_check=" + verifyCode;

			// Runs on its own thread so the network call stays off the UI thread; the result comes
			// back through handler.
			RegisterRequest req = new RegisterRequest(handler, registerUrl);
			Thread thread = new Thread(req);
			thread.start();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the digest as 32 lowercase hex characters, two per byte with the high nibble first.
	 * Any exception leaves the result null.
	 */
	private static String md5(String string) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String md5Hash = null;
		try {
			byte[] bytes = string.getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(bytes);
			byte[] hashedBytes = md.digest();

			StringBuilder stringBuilder = new StringBuilder(
					hashedBytes.length * 2);
			for (int i = 0; i < hashedBytes.length; i++) {
				// Masking with 0xF0 before the shift removes the sign bits a negative byte gains
				// when widened to int. For example, byte 0xA7 gives v=10 and then v=7, which
				// appends 'a' and then '7'.
				int v = (hashedBytes[i] & 0xF0) >>> 4;
				stringBuilder.append(hexDigits[v]);
				v = hashedBytes[i] & 0xF;
				stringBuilder.append(hexDigits[v]);
			}
			md5Hash = stringBuilder.toString();
		} catch (Exception ex) {

		}
		return md5Hash;
	}

}
