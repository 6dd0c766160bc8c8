/*
 * Binds an invite code. A click on mbtn3 URL-encodes the typed code, adds it with the common
 * AppConfig parameters to the invite/bind request, and runs it as an ApiRequestTask on a new
 * thread. Results go to handler, an InviteCodeHandler built with this activity. Back just
 * finishes.
 */
package com.melvelix.communitybusiness.my;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyInviteCodeActivity extends BaseActivity implements
View.OnClickListener{
	private EditText inviteCodeInput;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_my_invitecode);
        
		TextView titleView = (TextView) findViewById(R.id.zhucetitle);
        if (AppConfig.DEBUG == true)
        {
        	titleView.setText(getString(R.string.info_bind_invite_code_text) + AppConfig.debugSuffix);
        } else {
        	// The release branch passes the resource id directly; the debug branch has to resolve
        	// the string first so it can append the suffix.
        	titleView.setText(R.string.info_bind_invite_code_text);
        }
        
        inviteCodeInput = (EditText) findViewById(R.id.code_input);
        findViewById(R.id.imageButtonGoback).setOnClickListener(this);
        findViewById(R.id.mbtn3).setOnClickListener(this);
        
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.imageButtonGoback:
				finish();
				break;
			case R.id.mbtn3:
				String inviteCode = inviteCodeInput.getText().toString();
				// Logs the raw code, before encoding, on every click.
				Log.d("community2", "inviteCode:::::::::" + inviteCode);
				try {
					StringBuilder url = new StringBuilder(ServerConfig.baseUrl)
					.append("/cgi-bin/invite/bind")
					.append(AppConfig.getCommonParams(this))
					.append("&code=").append(URLEncoder.encode(inviteCode, "utf-8"));
					ApiRequestTask task = new ApiRequestTask(handler, url.toString(), 2048, MyInviteCodeActivity.this);
					new Thread(task).start();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}
	
	private Handler handler = new InviteCodeHandler(this);
}
