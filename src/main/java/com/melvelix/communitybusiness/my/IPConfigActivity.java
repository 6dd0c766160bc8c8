/*
 * Edits a server address override kept in preferences. onCreate fills the two fields only when
 * both stored values are non-empty. Save requires both fields, writes them and closes. Delete
 * closes the screen only when the file entry is actually removed.
 */
package com.melvelix.communitybusiness.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ToastUtil;

import java.io.File;

/**
 * Saves a server ip and port in the "ip_config" preferences, or removes the "dev" entry under
 * AppConfig.cacheDir.
 */
public class IPConfigActivity extends BaseActivity implements View.OnClickListener{

	private EditText portInput;
	private EditText ipInput;
	private Button saveButton;
	private Button deleteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ip_config);
		
		ipInput = (EditText) findViewById(R.id.ip_input);
		portInput = (EditText) findViewById(R.id.port_input);
		
		String ip = AppConfig.getPreference(this, "ip", "ip_config");
		String port = AppConfig.getPreference(this, "port", "ip_config");
		
		// A half-stored pair, such as an ip with no port, leaves both fields empty.
		if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
			ipInput.setText(ip);
			portInput.setText(port);
		}
		
		
		saveButton = (Button) findViewById(R.id.save_button);
		saveButton.setOnClickListener(this);
		
        deleteButton = (Button) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_button:
			String ip = ipInput.getText().toString();
			String port = portInput.getText().toString();
			// If either field is empty, a toast is shown and the method returns early, keeping the
			// screen open. No format check is done on ip or port.
			if (TextUtils.isEmpty(ip)||TextUtils.isEmpty(port)) {
				ToastUtil.showToast(this, "please input whole content");
				return;
			}
			// Stored as plain strings under "ip" and "port" in the "ip_config" preferences.
			AppConfig.putString(this, "ip", ip, "ip_config");
			AppConfig.putString(this, "port", port, "ip_config");
			ToastUtil.showToast(this, "save success");
			finish();
			break;
		case R.id.delete_button:
			  File confDir = new File(AppConfig.cacheDir, "dev");
		        if (confDir.exists()) {
		        	// File.delete removes only a file or an empty directory. If "dev" is missing
		        	// or is a non-empty directory, nothing is shown and the screen stays open.
		        	if (confDir.delete()) {
		        		ToastUtil.showToast(this, "删除成功");
		        		finish();
		        	}
		        }
			break;
		default:
			break;
		}
	}

}
