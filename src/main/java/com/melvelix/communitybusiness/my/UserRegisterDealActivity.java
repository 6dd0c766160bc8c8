/*
 * Shows the user registration agreement. The title is a fixed literal, with the debug suffix added
 * in debug builds, and a WebView loads a fixed agreement page on every onCreate. The only click
 * handled is back, which finishes the screen.
 */
package com.melvelix.communitybusiness.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.util.AppConfig;

public class UserRegisterDealActivity extends BaseActivity implements View.OnClickListener{
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdeal);	
		findViewById(R.id.imageButtonGoback).setOnClickListener(this);
		
		TextView titleView = (TextView) this.findViewById(R.id.zhucetitle);
		if (AppConfig.DEBUG == true)
        {
        	// In both branches the title comes from an inline literal rather than a string
        	// resource.
        	titleView.setText("\u7528\u6237\u6ce8\u518c\u534f\u8bae" + AppConfig.debugSuffix);
		} else {
			titleView.setText("\u7528\u6237\u6ce8\u518c\u534f\u8bae");
		}
		webView = (WebView) this.findViewById(R.id.userdeal_web2);
		webView.loadUrl("http://www.license-host.example/release/ios/register_license.html");
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId())
        {
		    case R.id.imageButtonGoback:
		    	finish();
		    	break;
	    	default:
	    		break;
        }
	}

}
