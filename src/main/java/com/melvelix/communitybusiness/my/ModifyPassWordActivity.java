/*
 * Changes the account password. onCreate reads the stored phone number from the user_info
 * preferences. A save click checks the three inputs and hashes the old and new passwords with
 * AppUtils md5. It then sends both hashes with the device id and token to
 * update_customer_password.json, using an UpdateCustomerPasswordTask on a new thread. The task
 * reports to handler, a PassWordHandler built with this activity. phoneNumber is read in onCreate,
 * before any click, because both hashes are salted with it.
 */
package com.melvelix.communitybusiness.my;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.melvelix.communitybusiness.response.UpdateCustomerPasswordTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;

public class ModifyPassWordActivity extends BaseActivity implements View.OnClickListener{
    private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
        findViewById(R.id.imageButtonGoback).setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.zhucetitle);
        if (AppConfig.DEBUG == true)
        {
        	titleView.setText(getResources().getString(R.string.update_password_title) + AppConfig.debugSuffix);
        } else {
        	titleView.setText(getResources().getString(R.string.update_password_title));
        }
        
        oldPasswordInput = (EditText) this.findViewById(R.id.old_password_input);
        newPasswordInput = (EditText) this.findViewById(R.id.new_password_input);
        confirmPasswordInput = (EditText) this.findViewById(R.id.confirm_password_input);
        
        Button saveButton = (Button) findViewById(R.id.button1);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        saveButton.setText(getResources().getString(R.string.btn_save_text));
        
        SharedPreferences sharePref = getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		String tmpPhone = sharePref.getString("user_phone_num", "");
		// An empty stored phone leaves phoneNumber unchanged instead of setting it to an empty
		// string.
		if (!TextUtils.isEmpty(tmpPhone)) {
		    this.phoneNumber = tmpPhone;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
        {
		    case R.id.imageButtonGoback:
		    	finish();
		    	break;
		    case R.id.button1:
		    {
		    	String oldPWD = oldPasswordInput.getText().toString();
		    	String newPWD = newPasswordInput.getText().toString();
		    	String confirmPWD = confirmPasswordInput.getText().toString();
		    	// Any empty field stops here with one toast, before the match check and before any
		    	// hashing.
		    	if(TextUtils.isEmpty(oldPWD) || TextUtils.isEmpty(newPWD) || TextUtils.isEmpty(confirmPWD)){
		    		Toast.makeText(this, getResources().getString(R.string.check_exist_null), Toast.LENGTH_SHORT).show();
		    		return;
		    	}
		    	// The comparison is exact and case-sensitive, so "Abc" and "abc" count as
		    	// different.
		    	if(!newPWD.equals(confirmPWD)){
		    		Toast.makeText(this, getResources().getString(R.string.check_password_is_same), Toast.LENGTH_SHORT).show();
		    		return;
		    	}
		    	// old password: encrypt(token + encrypt(phone + old password)); new password: encrypt(phone + new password)
		    	String[] auth = AppConfig.getDeviceAuth(this);
		    	// auth[0] is sent as device_id and auth[1] as token. With phone "123", old
		    	// password "pw" and token "t", this gives md5("t" + md5("123pw")).
		    	String oldPasswordHash = AppUtils.getInstance().md5(auth[1] + AppUtils.getInstance().md5(phoneNumber + oldPWD));
		    	// The token is not used here: with phone "123" and new password "xy" the hash is
		    	// md5("123xy").
		    	String newPasswordHash = AppUtils.getInstance().md5(phoneNumber + newPWD);
		    	StringBuilder url = new StringBuilder(ServerConfig.baseUrl)
		    	.append("/cgi-bin/customer/update_customer_password.json")
		    	.append("?device_id=").append(auth[0])
		    	.append("&token=").append(auth[1])
		    	.append("&old_password=").append(oldPasswordHash)
		    	.append("&new_password=").append(newPasswordHash);
		    	UpdateCustomerPasswordTask task = new UpdateCustomerPasswordTask(handler, url.toString());
		    	// The request runs off the UI thread, and its outcome reaches handler rather than
		    	// this method.
		    	new Thread(task).start();
		    }
		    break;
	    	default:
	    		break;
        }
	}
	private String phoneNumber;
	/**
	 * Created at construction, so the handler exists before onCreate and before any save click.
	 */
	private Handler handler = new PassWordHandler(this);
}
