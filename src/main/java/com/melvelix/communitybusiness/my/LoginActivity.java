/*
 * Runs the phone-and-password login screen and the SMS verification-code requests. onCreate wires
 * the buttons to onClick, registers a receiver for incoming SMS and builds the loading dialog.
 * onClick then either builds a hashed login URL or calls requestVerifyCode. Each request runs as
 * an ApiRequestTask on a new thread and reports to responseHandler. The phone number carries over
 * between visits through the "user_info" preferences: requestVerifyCode and saveLoginInfo write
 * it, and onResume reads it back. smsMode must be set before requestVerifyCode runs, because it
 * decides both the countdown and the smsMold parameter.
 */
package com.melvelix.communitybusiness.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainProductCategoryActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.callback.ShopResultCallback;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;

public class LoginActivity extends BaseActivity implements OnClickListener
{
	private EditText tempInput;
	EditText phoneInput;
	EditText passwordInput;
	Dialog progressDialog;
	private Button loginButton;
	private TextView registerView;
	/**
	 * Login, code and address requests all report to this one handler; requestAddresses reaches it
	 * through the activity reference it is given.
	 */
	Handler responseHandler = new LoginHandler(this);

	private BroadcastReceiver smsReceiver;
	private TextView titleView;
	private Button sideButton;
	private Button backButton;
	Button sendCodeButton;
	private Dialog codeDialog;
	
	private final int noSmsType = -1;
	/**
	 * Set by onClick before each code request: 1 from the send-code button, 2 from the
	 * find-password dialog. requestVerifyCode sends it as smsMold.
	 */
	private int smsMode = 1;
	// Matches a standalone four-digit verification code
	private String codePattern = "(?<!\\d)\\d{4}(?!\\d)";
	String verifyCode = "";
	/**
	 * Holds whatever MainProductCategoryActivity.instance contains when onCreate runs; later
	 * changes to that static are not seen here.
	 */
	ShopResultCallback categoryRef;
	int countdownSeconds = 30;
	Handler countdownHandler = new VerifyCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView. ADJUST_RESIZE shrinks the window
		// for the keyboard, so the scroll view can keep the inputs reachable.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		tempInput = (EditText) findViewById(R.id.temp_edit);
		phoneInput = (EditText) findViewById(R.id.phone_num_edit);
		passwordInput = (EditText) findViewById(R.id.userPasswordView);
		loginButton = (Button) findViewById(R.id.login_button);
		registerView = (TextView) findViewById(R.id.register);
		TextView getCodeView = (TextView) findViewById(R.id.login_get_code_btn_text);
		// setFlags replaces all the paint's flags, so this text keeps only the underline flag.
		getCodeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		getCodeView.setText(getResources().getString(R.string.find_password));
		titleView = (TextView) findViewById(R.id.tv_title);
		if (AppConfig.DEBUG)
			titleView.setText(getString(R.string.login) + AppConfig.debugSuffix);
		else
			titleView.setText(R.string.login);
		backButton = (Button) findViewById(R.id.btn_back);
		sideButton = (Button) findViewById(R.id.btn_add);
		// The button is hidden but still registered; its id has no case in onClick, so a click
		// would reach the default branch and return.
		sideButton.setVisibility(View.INVISIBLE);
		sideButton.setText(getResources().getString(R.string.register_only));
		backButton.setOnClickListener(this);
		sideButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		sendCodeButton = (Button) findViewById(R.id.login_send_code_btn_text);
		sendCodeButton.setOnClickListener(this);
		categoryRef = MainProductCategoryActivity.instance;
		phoneInput.setOnTouchListener(new ScrollOnTouchListener(this, scrollView));
        passwordInput.setOnTouchListener(new ScrollFocusTouchListener(this, scrollView));
        
        // SMS_RECEIVED is an ordered broadcast, and the highest priority puts
        // SmsVerifyCodeReceiver first among receivers. It stays registered until onDestroy.
        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new SmsVerifyCodeReceiver(this);
        registerReceiver(smsReceiver, smsFilter);
        // Built once per activity instance; the login branch shows it before starting the request
        // thread.
        if (progressDialog == null)
        {
        	AppUtils.getInstance();
        	progressDialog = AppUtils.createLoadingDialog(this, "");
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refills the number stored by requestVerifyCode or saveLoginInfo. An empty stored value leaves
		// the field as it is.
		SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String phoneNum = preferences.getString("user_phone_num", "");
		if (!TextUtils.isEmpty(phoneNum))
			phoneInput.setText(phoneNum);
	}

	@Override
	public void onClick(View view)
	{
        Intent intent = new Intent();
        switch (view.getId())
        {
	        case R.id.btn_back:
	        {
	        	finish();
	        	break;
	        }
	        
	        case R.id.login_send_code_btn_text:
	        {
	        	smsMode = 1;
	        	requestVerifyCode();
	        	break;
	        }
	        
	        case R.id.login_get_code_btn_text:
	        {
	        	// Mode 2 is set before the dialog opens, so confirming in the dialog requests a
	        	// mode-2 code.
	        	smsMode = 2;
	            String phone = phoneInput.getText().toString();
	            if (TextUtils.isEmpty(phone))
	            	Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
	            else
	            {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					View selectView = LayoutInflater.from(this).inflate(R.layout.code_select, null);  
					selectView.findViewById(R.id.login_cancel_code_way_btn).setOnClickListener(this);
			        selectView.findViewById(R.id.login_black_dialog_btn).setOnClickListener(this);
			        
					builder.setView(selectView);
					codeDialog = builder.create();
					// The dialog is non-cancelable, so the user can leave it only through its two
					// buttons, handled by the last two cases.
					codeDialog.setCancelable(false);
					codeDialog.show();	       
	            }
	        	break;
	        }
	        
	        case R.id.login_button:
	        {
	        	String account = phoneInput.getText().toString();
	        	String password = passwordInput.getText().toString();
	            // Only an account exactly 11 characters long passes. An empty field or any other
	            // length gets the phone-number toast, and digits are not checked here.
	            if (!TextUtils.isEmpty(account) && account.length() == 11)
	            {
            		if(TextUtils.isEmpty(password))
            		{
    	            	Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            		}
            		else
            		{	
	            		// The password sent is md5(md5(account + password) + stored
	            		// token). getInstance() runs before each md5 call, so keep that order and
	            		// nesting.
	            		String tokenString = AppConfig.getPreference(this, "h5_token",
														"user_info");
						String passwordHash ;
						String loginHash;
						
						AppUtils.getInstance();
						passwordHash=AppUtils.md5(account + password);
						AppUtils.getInstance();
						loginHash = AppUtils.md5(passwordHash + tokenString);
						String urlString = ServerConfig.baseUrl + "/cgi-bin/auth/login"
								+ AppConfig.getCommonParams(this) + "&username=" + account
								+ "&password=" + loginHash;
						// The dialog is shown before the thread starts, so it is already up before
						// any response can arrive.
						progressDialog.show();
						// Code 2002 travels with the login URL to responseHandler; the code and
						// address requests pass 2003 and 2014 to the same handler.
						ApiRequestTask loginTask = new ApiRequestTask(responseHandler, urlString, 2002, this);
						// Each tap starts its own thread, so repeated taps send parallel login
						// requests.
						new Thread(loginTask).start();
            		}
	            }
	            else
	            	Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();	
	            
	            
	            break;
	        }
	        
	        case R.id.login_cancel_code_way_btn:
	        {
	        	codeDialog.dismiss();
	        	// Setting the mode again keeps the request at mode 2, even if the send button
	        	// changed smsMode while the dialog was open.
	        	smsMode = 2;
	        	requestVerifyCode();
	        	break;
	        }
	        case R.id.login_black_dialog_btn:
	        {
	        	codeDialog.dismiss();
	        	break;
	        }
	        
	        default:
	            // Ids without a case end the method without any action.
	            return;
        }
    }
	
	
	/**
	 * Posted to countdownHandler only by a mode-1 request. It is created with the activity, which
	 * is passed to it.
	 */
	Runnable countdownTask = new CountdownTask(this);
	private void requestVerifyCode()
	{
		// Focus moves to the password field first, even when no number was entered.
		passwordInput.requestFocus();
        // 发送验证码
        String mobile = phoneInput.getText().toString();
        if (TextUtils.isEmpty(mobile))
        	Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        else
        {
	        // The number is saved before the request is sent, so onResume refills it even if the
	        // request fails. commit writes synchronously on the UI thread.
	        SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
	        Editor editor = preferences.edit();
	        editor.putString("user_phone_num", phoneInput.getText().toString());
	        editor.commit();
	
			// Only mode 1 locks and greys the send button and starts the countdown; mode 2 leaves
			// the button as it is.
			if (smsMode == 1)
			{
				sendCodeButton.setClickable(false);
				sendCodeButton.setTextColor(getResources().getColor(R.color.gray2));
				countdownHandler.post(countdownTask);
			}
			//获取验证码链接
			String urlString = ServerConfig.baseUrl + "/cgi-bin/mobile/get_mobile_check_code_v2"
			+ AppConfig.getCommonParams(this) 
			+ "&mobile=" + mobile
			+ "&optMold=app_login"
			+ "&smsMold=" + smsMode;		
			
			// Code 2003 lets the shared handler tell this request apart from login (2002) and
			// addresses (2014).
			ApiRequestTask loginTask = new ApiRequestTask(responseHandler, urlString, 2003, this);
			new Thread(loginTask).start();
        }
	}

	// Stores the phone number, the optional nick name and the logged-in flag
	static void saveLoginInfo(LoginActivity activity, String nickName)
	{
		// The number is read from phoneInput when the method is called, so the field must still
		// hold the logged-in account.
		Editor editor = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		editor.putString("user_phone_num", activity.phoneInput.getText().toString());
		// An empty or null nickName leaves any stored nick name unchanged.
		if (!TextUtils.isEmpty(nickName))
			editor.putString("user_nick_name", nickName);
		editor.putBoolean("is_login", true);
		editor.commit();
	}

	// Loads the delivery addresses of the user
	static void requestAddresses(LoginActivity activity)
	{
		// Same URL and code 2014 as ManageAddressActivity.onResume, but the result goes to the
		// login screen's handler.
		String urlString = ServerConfig.baseUrl + "/cgi-bin/address/g_delivery_address_v2"
				+ AppConfig.getCommonParams(activity);
		ApiRequestTask addressTask = new ApiRequestTask(activity.responseHandler, urlString, 2014, activity);
		new Thread(addressTask).start();
	}

	static boolean isNumeric(String text)
	{
		// Accepts an optional sign, then digits with an optional fraction, or a bare fraction. The
		// second branch is optional as a whole, so "" and "-" also match. For example, "12.50" and
		// "-.5" give true, while "1." and "1e3" give false. A null text throws.
		return text.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers an onCreate that ended before the receiver was registered.
		if (smsReceiver != null)
			unregisterReceiver(smsReceiver);
		
	}
}
