/*
 * Shows the delivery details of a just-placed order and sends the user onward from there. onCreate
 * reads the name, phone, address and closing notice from the launching intent and fills the views.
 * onClick handles the tab, home, order-list, back and share buttons. Every forward navigation
 * starts its target screen and then calls MyApplication's finishAll; this activity adds itself to
 * MyApplication in onCreate, before any of those calls. Sharing uses a WeChat API object kept on
 * MainActivity.instance, and onResp only logs each share outcome in DEBUG builds.
 */
package com.melvelix.communitybusiness.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MyApplication;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.callback.IntResultCallback;
import com.melvelix.communitybusiness.my.MyOrderListActivity;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.RadioButtonHelper;
import com.melvelix.communitybusiness.util.WeChatShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class OrderSuccessActivity extends BaseActivity implements
		View.OnClickListener, IntResultCallback, IWXAPIEventHandler {

	private Button friendShareButton;
	private Button circleShareButton;
	private TextView nameView;
	private TextView teleView;
	private TextView addressView;

	private Handler handler = new OrderSuccessHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_success);

		MyApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		String billId = intent.getStringExtra("bill_id");
		Log.d("community", "billId==" + billId);
		String name = intent.getStringExtra("name");
		String tele = intent.getStringExtra("tele");
		String address = intent.getStringExtra("address");
		String closeTips = intent.getStringExtra("close_tips");
		// Defaults to false when the extra is absent, so an intent without business_hours always
		// shows the closing notice.
		boolean inBusinessHours = intent.getBooleanExtra("business_hours", false);
		Log.d("community", "isBusinessHours==" + inBusinessHours);
		TextView closeTipsView = (TextView) findViewById(R.id.close_tips);
		// Outside business hours the closing notice is shown, falling back to the default text
		if (inBusinessHours == false) {
			closeTipsView.setText(TextUtils.isEmpty(closeTips) ? getResources()
					.getString(R.string.default_close_tips) : closeTips);
		}
		TextView titleView = (TextView) findViewById(R.id.top_title);
		Button backBtn = (Button) findViewById(R.id.back_btn);
		Button homeBtn = (Button) findViewById(R.id.home_btn);
		Button ordersBtn = (Button) findViewById(R.id.orders_btn);

		// This activity is passed in as the click listener, and onClick handles rb_tab1 to
		// rb_tab4.
		RadioButtonHelper.bindRadioButtons(this, this, 1);
		backBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		ordersBtn.setOnClickListener(this);
		if (AppConfig.DEBUG) {
			titleView.setText(getResources().getString(R.string.order_success)
					+ AppConfig.debugSuffix);
		} else {
			titleView.setText(getResources().getString(R.string.order_success));
		}

		Button shareBtn = (Button) findViewById(R.id.top_function_btn);
		shareBtn.setText("分享");
		shareBtn.setOnClickListener(this);

		friendShareButton = (Button) findViewById(R.id.friend_share);
		circleShareButton = (Button) findViewById(R.id.circle_share);
		friendShareButton.setOnClickListener(this);
		circleShareButton.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.name);
		teleView = (TextView) findViewById(R.id.tele);
		addressView = (TextView) findViewById(R.id.address_name);

		nameView.setText(name);
		teleView.setText(tele);
		addressView.setText(address);

	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click, and each navigation case sets its own target class and
		// tab extra.
		Intent i = new Intent();

		switch (v.getId()) {
		// The four tab cases map rb_tab1 to rb_tab4 onto MainActivity tabs 0 to 3. In every case
		// startActivity runs before finishAll.
		case R.id.rb_tab1:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 0);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.rb_tab2:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 1);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.rb_tab3:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 2);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.rb_tab4:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 3);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.back_btn:
			finish();
			break;
		// The order list is opened with tab extra 2. Tab extras are read per target class, so this
		// 2 is separate from MainActivity's tab numbering.
		case R.id.orders_btn:
			i.setClass(this, MyOrderListActivity.class);
			i.putExtra("tab", 2);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.home_btn:
			i.setClass(this, MainActivity.class);
			i.putExtra("tab", 0);
			startActivity(i);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.top_function_btn:
			// The WeChat API is created lazily and shared through MainActivity
			if(MainActivity.instance.wxApi==null){
				// registerApp is given the same app id string as createWXAPI, so the two must be
				// changed together.
				MainActivity.instance.wxApi = WXAPIFactory.createWXAPI(
						this, "YOUR_WECHAT_APP_ID", true);
				MainActivity.instance.wxApi.registerApp("YOUR_WECHAT_APP_ID");
			}
			WeChatShare.showShareMenu(this, MainActivity.instance.wxApi);
			break;
		// The friend and circle buttons use wxApi without the null check in the share case. They
		// depend on the share button having been pressed first to create it.
		case R.id.friend_share:
			Log.d(AppConfig.TAG, "click friend");
			// The boolean is the only difference between the two share targets: true for
			// friend_share and false for circle_share.
			WeChatShare.shareWebpage(this, MainActivity.instance.wxApi, true);
			break;
		case R.id.circle_share:
			Log.d(AppConfig.TAG, "click circle");
			WeChatShare.shareWebpage(this, MainActivity.instance.wxApi, false);
			break;
		default:
			break;
		}
	}

	@Override
	public final void updateCartBadge(int cartCount) {
		if (AppConfig.DEBUG) {
			Log.d(AppConfig.TAG, "OrderSuccessActivity update" + cartCount);
		}
	}
	
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Each listed code only logs a message in DEBUG builds, and any other code hits default.
		// No outcome changes the screen or the navigation.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (AppConfig.DEBUG) {
				Log.d(AppConfig.TAG, "分享成功  ");
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (AppConfig.DEBUG) {
				Log.d(AppConfig.TAG, "分享取消  ");
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (AppConfig.DEBUG) {
				Log.d(AppConfig.TAG, "分享拒绝");
			}
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			if (AppConfig.DEBUG) {
				Log.d(AppConfig.TAG, "分享失败");
			}
			break;
		default:
			break;
		}
	}

}
