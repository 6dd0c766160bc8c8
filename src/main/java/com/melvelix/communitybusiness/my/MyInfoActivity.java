/*
 * Account page. It shows the user's phone number from AppUtils, builds three menu rows (nickname,
 * password, settings) from two parallel arrays, and updates the cart badge from
 * AppConfig.getCartCount on each resume. In onClick, the first two rows open
 * ModifyNickNameActivity or ModifyPassWordActivity and back finishes. Each of the four rb_tab ids
 * opens MainActivity on tab 0 to 3 and then calls finishAll. The activity registers itself with
 * MyApplication in onCreate, the same object those tab clicks call finishAll on.
 */
package com.melvelix.communitybusiness.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.MyApplication;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.callback.IntResultCallback;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.RadioButtonHelper;

import java.util.ArrayList;

public class MyInfoActivity extends BaseActivity implements
View.OnClickListener, IntResultCallback {
	
    /**
     * Holds each row's ViewGroup in the order the loop builds them.
     */
    private ArrayList menuItems = new ArrayList();
    private TextView badgeView;
    
    private TextView userInfoView;
    private DbManager cartDb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_userinfo);	
	    // Registers this screen with MyApplication, whose finishAll the tab cases in onClick call.
	    MyApplication.getInstance().addActivity(this);
	    cartDb = new DbManager(this);
        findViewById(R.id.imageButtonGoback).setOnClickListener(this);
        
        TextView titleView = (TextView) findViewById(R.id.zhucetitle);
        if (AppConfig.DEBUG == true)
        {
        	titleView.setText(getResources().getString(R.string.my_info_title) + AppConfig.debugSuffix);
        } else {
        	titleView.setText(getResources().getString(R.string.my_info_title));
        }
        userInfoView = (TextView) this.findViewById(R.id.myinfo_acctno);
        userInfoView.setText(AppUtils.getInstance().getUserPhone(this));
	    
	    final String[] menuTexts = new String[] { 
	    		getString(R.string.modify_nickname_title),
                getString(R.string.update_password_title),
                getString(R.string.me_info_cofig)
        };
	    // Must match menuTexts in length and order, because index i pairs a label with its row;
	    // for example, index 0 puts the nickname text on me_menu_nickname.
	    final int [] menuIds = new int [] {
	    		R.id.me_menu_nickname,
	    		R.id.me_menu_account,
	    		R.id.me_menu_config
	    };
	    ViewGroup itemLayout;
	    TextView itemText;
	    for(int i = 0; i < menuTexts.length; i++){
	        itemLayout = (ViewGroup)findViewById(menuIds[i]);
	        itemLayout.setBackgroundResource(R.drawable.bg_white_light_slected);
	        itemLayout.setOnClickListener(this);
	        menuItems.add(itemLayout);
	        // The lookup is scoped to itemLayout, so it returns the label inside that row rather
	        // than the screen title, which uses the same id.
	        itemText = (TextView) itemLayout.findViewById(R.id.zhucetitle);
	        itemText.setText(menuTexts[i]);
	    }
	    badgeView = (TextView) this.findViewById(R.id.wuliu_badge);
	    
	    RadioButtonHelper.bindRadioButtons(this, this, 2);
	    
	}
    
	@Override
	protected void onResume(){
		super.onResume();
		// A positive count shows the badge and zero hides it.
		int cartSize = AppConfig.getCartCount(this);
		// E.g. a count of 3 shows "3"; a negative count also takes the hide branch.
		if(cartSize > 0){
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText("" + cartSize);
		} else {
			badgeView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// A new Intent is built for every click; the back case leaves it unused.
		Intent intent = new Intent();
		final int id = v.getId();
		switch (id){
		case R.id.imageButtonGoback:
			finish();
            break;
		case R.id.me_menu_nickname:
			intent.setClass(this, ModifyNickNameActivity.class);
			startActivity(intent);
			break;
		case R.id.me_menu_account:
			intent.setClass(this, ModifyPassWordActivity.class);
			startActivity(intent);
			break;
		// Each tab case starts MainActivity with the "tab" extra set to 0 through 3, and only then
		// calls finishAll.
		case R.id.rb_tab1:
			intent.setClass(this, MainActivity.class);
			intent.putExtra("tab", 0);
			startActivity(intent);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.rb_tab2:
			intent.setClass(this, MainActivity.class);
			intent.putExtra("tab", 1);
			startActivity(intent);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.rb_tab3:
			intent.setClass(this, MainActivity.class);
			intent.putExtra("tab", 2);
			startActivity(intent);
			MyApplication.getInstance().finishAll();
			break;
		case R.id.rb_tab4: 
			intent.setClass(this, MainActivity.class);
			intent.putExtra("tab", 3);
			startActivity(intent);
			MyApplication.getInstance().finishAll();
			break;
		default:
			break;
		}
	}

	/**
	 * Required by IntResultCallback. Cart count changes are ignored on this screen.
	 */
	@Override
	public final void updateCartBadge(int cartCount) {
	} 
}
