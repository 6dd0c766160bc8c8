/*
 * Processes login-screen results for LoginActivity in two passes: a message with arg1 0 carries a
 * raw JSON response, which is parsed and reposted to this same handler with arg1 1 on success or 2
 * on failure, and the second pass acts on the UI. what 2002 handles login, 2003 the verification
 * code request, 2014 the address list and 2004 the code read from an SMS.
 */
package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.response.AddressParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginHandler extends Handler {
	
    final LoginActivity activity;

	LoginHandler(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject reply;
		
		switch (msg.what) {
		default:
			break;
		// arg1 0 carries the raw response, and on success the nickname is reposted with arg1 1.
		// arg1 1 saves it and finishes the activity, and any other arg1 shows obj, if any, as a toast.
		case 2002:
			// The dialog closes on both passes, before any parsing.
			if (this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			if (msg.arg1 == 0) {
				String response = msg.obj.toString();
				try {
					// An empty response posts nothing; a false success posts its emsg as a toast.
					if (!TextUtils.isEmpty(response)) {
						reply = new JSONObject(response);
						boolean success = reply.optBoolean("success");
						Log.d("community2", "boolean success:" + success);
						if (success == true) {
							JSONObject dataObject = reply.optJSONObject("data");
							JSONObject userObject = dataObject.optJSONObject("userInfo");
							String nickname = userObject.optString("nickname");
							// Example: {"success":true,"data":{"userInfo":{"nickname":"x"}}}
							// reposts x with arg1 1.
							sendMessage(obtainMessage(2002, 1, 0, nickname));
						} else {
							sendMessage(obtainMessage(2002, 2, 0, reply.optString("emsg")));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("community2", "msg.obj:" + response);
			} else {
				
				if (msg.arg1 == 1) {
					String nickname = msg.obj.toString();
					// After saving the nickname the addresses are requested before the activity
					// finishes.
					LoginActivity.saveLoginInfo(this.activity, nickname);
					
					LoginActivity.requestAddresses(this.activity);
					
					this.activity.finish();
				} else if (msg.obj != null) {
					// A failed fetch carries no object.
					Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
			
		case 2003:
			
			int flag = msg.arg1;
			Log.d("community2", "int flag:" + flag);
			// obj is cast to String on every pass, so each 2003 message must carry a String or
			// null.
			String text = (String) msg.obj;
			if (flag == 0) {
				String response = msg.obj.toString();
				try {
					if (!TextUtils.isEmpty(response)) {
						reply = new JSONObject(response);
						boolean success = reply.optBoolean("success");
						String emsg = reply.optString("emsg");
						Log.d("community2", "boolean success:" + success);
						if (success == true) {
							// Both outcomes carry emsg; success only shows it, failure also resets
							// the countdown.
							sendMessage(obtainMessage(2003, 1, 0, emsg));
						} else {
							sendMessage(obtainMessage(2003, 2, 0, emsg));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if (flag == 1) {
					Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
				} else {
					if (flag == 2) {
						Toast.makeText(this.activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
						// Failure resets the countdown to 30, cancels the pending tick and
						// restores the send button so a new code can be requested.
						LoginHandler.this.activity.countdownSeconds =30;
						LoginHandler.this.activity.countdownHandler.removeCallbacks(LoginHandler.this.activity.countdownTask);
						LoginHandler.this.activity.sendCodeButton.setClickable(true);
						LoginHandler.this.activity.sendCodeButton.setTextColor(LoginHandler.this.activity.getResources().getColor(R.color.bt_edit_text_color));
						LoginHandler.this.activity.sendCodeButton.setText("获取验证码");
					}
				}
			}
			break;
	            
		case 2014:
			
			if (msg.arg1 == 0) {
				AddressParser.parseAddresses(this, msg.obj.toString());
				
            }else {
            	
            	if (msg.arg1 == 1) {
    				ArrayList<DeliveryAddress> list = (ArrayList<DeliveryAddress>) msg.obj;
    				Log.d("address", "list:" + list.size());
    				if (list.size() > 0) {
    					DeliveryAddress defaultAddress = null;
    					// Each element is assigned in turn, so with no isDefault 1 the last
    					// address is used: [A, B] with neither marked passes B to categoryRef.
    					for (int i = 0; i < list.size(); i++) {
    						defaultAddress = list.get(i);
    						if (defaultAddress.getIsDefault() == 1) {
    							break;
    						}
    					}
    					// It stays null only if the element it last took is itself null.
    					if (defaultAddress != null) {
    						if (LoginHandler.this.activity.categoryRef != null) {
    							LoginHandler.this.activity.categoryRef.onResult(defaultAddress);
    						}
    					}
    				}
            	}
			}
			break;
			
		// Fills the input with the code the SMS receiver left in verifyCode.
		case 2004:
			Log.d("community2", "mVerCodeEditText==null>>verifyCode:" + LoginHandler.this.activity.verifyCode);
			LoginHandler.this.activity.passwordInput.setText(LoginHandler.this.activity.verifyCode);
			break;
		}
		
		// Handler's own handleMessage does nothing, so this call adds no behavior.
		super.handleMessage(msg);
	}
}
