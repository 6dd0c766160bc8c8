/*
 * Lets the user edit their nickname. onCreate wires up the back and save buttons. A save click
 * URL-encodes the typed name, appends it with the common AppConfig parameters to the
 * modify_nickname request, and runs an ApiRequestTask on a new thread. The task gets handler, a
 * NickNameHandler built with this activity, so the server's answer comes back through it.
 * updateNickName is a package-level helper that writes a name into the user_info preferences.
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
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModifyNickNameActivity extends BaseActivity implements
View.OnClickListener{
    EditText nickNameInput;
    
    @Override
    protected void onCreate(Bundle bundle){
    	super.onCreate(bundle);
        setContentView(R.layout.activity_modify_nickname);    	
        findViewById(R.id.imageButtonGoback).setOnClickListener(this);
        
        nickNameInput = (EditText) findViewById(R.id.name_input);
        
        TextView titleView = (TextView) findViewById(R.id.zhucetitle);
        // Debug builds append AppConfig.debugSuffix to the title so the build type is visible on
        // screen; release builds show the plain string.
        if (AppConfig.DEBUG == true)
        {
        	titleView.setText(getResources().getString(R.string.modify_nickname_title) + AppConfig.debugSuffix);
        } else {
        	titleView.setText(getResources().getString(R.string.modify_nickname_title));
        }
        Button saveButton = (Button) findViewById(R.id.button1);
        // The title bar's button1 is hidden unless made visible here, where it is also relabelled
        // as the save button.
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        saveButton.setText(getResources().getString(R.string.btn_save_text));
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
		    	String nickName = nickNameInput.getText().toString();
		    	// Only an empty string is rejected; a name made of spaces passes this check, and "
		    	// " encodes to "+".
		    	if(!TextUtils.isEmpty(nickName)){
		    		try {
						// Encoding stops characters such as & or = from splitting the query, e.g.
						// "a&b" becomes "a%26b". Every Java runtime supports UTF-8, so the catch
						// below is not expected to run.
						nickName = URLEncoder.encode(nickName, "utf-8");
						StringBuilder url = new StringBuilder(ServerConfig.baseUrl)
						.append("/cgi-bin/customer/modify_nickname")
						.append(AppConfig.getCommonParams(this))
						.append("&nick_name=").append(nickName);
						ApiRequestTask task = new ApiRequestTask(handler, url.toString(), 2006, ModifyNickNameActivity.this);
						// The request runs off the UI thread, and its result comes back through
						// handler rather than through this method.
						new Thread(task).start();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
		    	} else {
		    		Toast.makeText(this, getResources().getString(R.string.nickname_not_null), Toast.LENGTH_SHORT).show();
		    	}
		    }
		    break;
	    	default:
	    		break;
        }
	}

	// Stores the new nickname and marks the user as logged in
	static void updateNickName(ModifyNickNameActivity activity, String nickName) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE).edit();
		editor.putString("user_nick_name", nickName);
		editor.putBoolean("is_login", true);
		// commit writes synchronously and returns only after the preferences are stored.
		editor.commit();
	}
	
	/**
	 * Field initializers run at construction, so handler exists before onCreate and before any
	 * click can start a task with it.
	 */
	private Handler handler = new NickNameHandler(this);

}
