/*
 * Feedback chat screen built on the Umeng FeedbackAgent's default conversation. onCreate wires an
 * optional shop phone link, a pull-to-refresh header hidden above the reply list, and an adapter.
 * It also attaches touch, scroll, back and send listeners, each of which receives this activity
 * and works through its package-visible fields. syncConversation starts a sync with a
 * ConversationSyncListener, and saveUserInfo writes user details to the agent.
 */
package com.melvelix.communitybusiness.my;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ConversationActivity extends Activity {
	private static final String TAG = ConversationActivity.class.getName();
	
    /**
     * Package-visible state handed, through this activity, to the touch and scroll listeners: the
     * touch start Y plus the header's measured height and original top padding.
     */
    int touchStartY;
	int refreshHeaderHeight;
	int headerPaddingTop;
	
	FeedbackAgent feedbackAgent;
	Conversation conversation;
	ConversationAdapter adapter;
	
	ListView listView;
	
	RelativeLayout refreshHeader;

	EditText inputField;
	private TextView shopTelView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_fb_activity_conversation);
		
		shopTelView = (TextView) findViewById(R.id.shop_tel);
		if (AppConfig.shop != null) {
			String shopTel = AppConfig.shop.getShopInfo().getTelephone();
			Log.d("community2", "shopTel:"+shopTel);
			shopTelView.setText("联系我们: "+shopTel);
			shopTelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			shopTelView.setOnClickListener(new ConversationCallListener(this, shopTel));
			
		}
		
		try {
			feedbackAgent = new FeedbackAgent(this);
			conversation = feedbackAgent.getDefaultConversation();
			TextView titleView = (TextView) findViewById(R.id.page_title);
			if (AppConfig.DEBUG) {
				titleView.setText(getString(R.string.konas_sv) + AppConfig.debugSuffix);
			} else {
				titleView.setText(getString(R.string.konas_sv));
			}
			this.listView = (ListView) findViewById(R.id.fb_reply_list);
			// Inflated with the list as parent but not attached, so the header's XML layout params
			// are created against the list before addHeaderView adds it.
			refreshHeader = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.umeng_fb_sync_status_bar, this.listView, false);
			this.listView.addHeaderView(refreshHeader);
			int widthSpec;
			ViewGroup.LayoutParams layoutParams = refreshHeader.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// The parent spec is 0 (UNSPECIFIED, size 0) with no padding. A MATCH_PARENT or
			// WRAP_CONTENT width therefore yields an UNSPECIFIED spec, and the header measures at
			// its natural width. A fixed pixel width yields EXACTLY that width.
			widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);

			int heightSpec;
			// Only a fixed positive height is measured exactly. MATCH_PARENT (-1) and WRAP_CONTENT
			// (-2) fall to UNSPECIFIED, which gives the content height.
			if (layoutParams.height > 0) {
				heightSpec = View.MeasureSpec.makeMeasureSpec(
						layoutParams.height, View.MeasureSpec.EXACTLY);
			} else {
				heightSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
			}
			refreshHeader.measure(widthSpec, heightSpec);
			refreshHeaderHeight = refreshHeader.getMeasuredHeight();
			headerPaddingTop = refreshHeader.getPaddingTop();
			// A top padding of minus the measured height moves the header fully above its slot;
			// for example, a 60 px header gets -60 top padding. The original top padding was saved
			// in headerPaddingTop just before.
			refreshHeader.setPadding(refreshHeader.getPaddingLeft(), -refreshHeaderHeight, refreshHeader.getPaddingRight(), refreshHeader.getPaddingBottom());
			// Also set to GONE so the header takes no space until it is shown.
			refreshHeader.setVisibility(View.GONE);
			listView.setOnTouchListener(new ConversationTouchListener(this));
			listView.setOnScrollListener(new ConversationScrollListener(this));
			adapter = new ConversationAdapter(this, this);
			listView.setAdapter(adapter);
			// The first sync happens here and onResume syncs again, so a fresh start syncs twice.
			this.syncConversation();
			findViewById(R.id.close_button).setOnClickListener(new ConversationBackListener(this));
			this.inputField = (EditText) findViewById(R.id.fb_send_content);
			findViewById(R.id.fb_send_button).setOnClickListener(new ConversationSendListener(this));
		}catch(Exception e){
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.syncConversation();
	}

	// 把输入内容、手机号和店铺id写入反馈用户信息
	static void saveUserInfo(ConversationActivity activity) {
		// Reuses the existing user info and contact map, so keys not written here are kept.
		UserInfo userInfo = activity.feedbackAgent.getUserInfo();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		Map contact = userInfo.getContact();
		if (contact == null) {
			contact = new HashMap<>();
		}
		contact.put("plain", activity.inputField.getEditableText().toString());
		contact.put("phone", AppUtils.getUserPhone(activity));
		// Stored as text through String.valueOf.
		contact.put("shop_id", String.valueOf(AppConfig.shopId));
		userInfo.setContact(contact);
		activity.feedbackAgent.setUserInfo(userInfo);
	}
	
	void syncConversation() {
		// Called from onCreate and from every onResume. The sync listener receives this activity.
		conversation.sync(new ConversationSyncListener(this));
	}
}
