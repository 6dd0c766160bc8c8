/*
 * Home screen, a TabActivity with four tabs driven by four radio buttons. onCreate builds the
 * tabs, starts a dictionary request and a version check on background threads, and publishes
 * itself in the static instance so other screens can update the cart badge. onResume works out the
 * badge from the shopping cart table. The first back press only arms exitPending and posts message
 * 1035 to the handler after two seconds; a second press while the flag is still set finishes the
 * activity. onDestroy clears temporary product images and cache versions before closing the app.
 */
package com.melvelix.communitybusiness;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.communitybusiness.callback.IntResultCallback;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.DictType;
import com.melvelix.communitybusiness.my.LoginActivity;
import com.melvelix.communitybusiness.response.UpdateAppTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 首页
 */
public class MainActivity extends TabActivity implements View.OnClickListener, IntResultCallback {
    TabHost tabHost;
    /**
     * Set in onCreate and read by MainBargainGridActivity.updateCartBadge. Until onCreate has run
     * it is null.
     */
    public static MainActivity instance;
    RadioButton tab1Radio;
    RadioButton tab2Radio;
    RadioButton tab3Radio;
    RadioButton tab4Radio;
    public TextView cartBadge;
    public IWXAPI wxApi;
    DbManager dbHelper;
    /**
     * True between the first back press and the reset through clearExitPending.
     */
    boolean exitPending;
    boolean debugMode = AppConfig.DEBUG;

    private Handler handler = new MainHandler(this);

    // 重置退出标记
    static void clearExitPending(MainActivity activity) {
        // Static and package-visible, so code holding the activity can reset the flag without a
        // method on the instance.
        activity.exitPending = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //必须在加载contentView之前进行
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent format and the removed decor background are set before setContentView,
        // along with the no-title feature.
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSPARENT);
        window.getDecorView().setBackgroundDrawable(null);
        setContentView(R.layout.activity_main);
        // Published right after the layout is set, so updateCartBadge calls from other screens
        // find cartBadge already looked up.
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        dbHelper = new DbManager(this);

        tabHost = getTabHost();
        
        tab1Radio = (RadioButton) findViewById(R.id.rb_tab1);
        tab2Radio = (RadioButton) findViewById(R.id.rb_tab2);
        tab3Radio = (RadioButton) findViewById(R.id.rb_tab3);
        tab4Radio = (RadioButton) findViewById(R.id.rb_tab4);
        cartBadge = (TextView) findViewById(R.id.tv_shop_cart_badge);

        // 添加标签tab
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1")
                .setContent(new Intent(this, MainProductCategoryActivity.class)));
        // Tab indexes follow the order of addTab: 0 category, 1 shopping, 2 my, 3 bargain.
        // selectTab and onClick rely on this order.
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2")
                .setContent(new Intent(this, MainShoppingActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3")
                .setContent(new Intent(this, MainMyActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("tab4")
                .setContent(new Intent(this, MainBargainGridActivity.class)));

        tab1Radio.setOnClickListener(this);
        tab2Radio.setOnClickListener(this);
        tab3Radio.setOnClickListener(this);
        tab4Radio.setOnClickListener(this);
        
        // The stored dictionary types are only logged here. An empty list skips the loop.
        ArrayList dictTypes = dbHelper.queryDictTypes();
        Log.d("community2", "DictType list.size:"+dictTypes.size());
        if(dictTypes.size()>0){
            Iterator it=dictTypes.iterator();
            DictType dictType =null;
            while(it.hasNext()){
                dictType=(DictType)it.next();
                Log.d("community2", "dictType:"+dictType.getName() +"  id:"  +dictType.getId());
            }
        }
        
        // 获取字典表
        String getDictPath = ServerConfig.baseUrl
                +"/cgi-bin/common/g"
                + AppConfig.getCommonParams(this)+"&dt={billStatus:1,billExtStatus:1,brand:0,errCode:1}";
        // The dt parameter lists the dictionary names to fetch. The reply goes to the handler
        // under 2044.
        ApiRequestTask task = new ApiRequestTask(handler,  getDictPath ,
                2044,this);
            new Thread(task).start();
        
            // 显示首页内容
            tabHost.setCurrentTab(0);
            // Sets the radio state to match tab 0, since changing the tab does not check the radio
            // buttons.
            selectTab(0);

        // 检查服务器中最新的应用版本
        String versionsPath = ServerConfig.versionsUrl+"?t="+System.currentTimeMillis();
                // Adding the current time in milliseconds makes each versions URL unique.
                UpdateAppTask updateTask = new UpdateAppTask(handler,versionsPath);
                new Thread(updateTask).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (debugMode) {
            Log.d("community", "main onDestroy");
        }
        // 删除临时图片
        ArrayList productImgs = dbHelper.queryProductImgs();
        // The temporary images are cleared only when the query returns at least one row.
        if(productImgs.size()>0){
            dbHelper.clearProductImgs();
        }

        // Resets the stored "cache_v" to "0" in the "banner" and "category" preferences.
        AppConfig.putString(MainActivity.this, "cache_v", "0", "banner");
        AppConfig.putString(MainActivity.this, "cache_v", "0", "category");
        MyApplication.getInstance().finishAll();
        AppConfig.cachedItems.clear();
        finish();
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Picks the tab from the "tab" extra, or 0 when it is missing.
        int tab = intent.getIntExtra("tab", 0);
        selectTab(tab);
        // For tab 4, a user who is not logged in is sent to LoginActivity and the method returns
        // before any tab change. selectTab(4) has already returned without changing the radio
        // buttons.
        if(tab == 4){
            AppUtils.getInstance();
            if (!AppUtils.isLoggedIn(this)) {
                Intent it = new Intent();
                it.setClass(this,LoginActivity.class);
                startActivity(it);
                return;
            }
            tabHost.setCurrentTab(tab);

        }
        // Every value other than 4 reaches only this call, so the caller must send an index that
        // exists.
        tabHost.setCurrentTab(tab);
    }

    @Override
    protected void onResume() {
        // The badge counts getQuantity only for entries whose discount is 0, e.g. counts 2 and 3
        // show "5".
        ArrayList gouwuche = dbHelper.queryShoppingCart();
        // Only rows whose checkState is 0 are counted. For quantities 2 and 3 with state 0 and 4
        // with state 1, the badge shows "5".
        int gouwucheSize = 0;
        ProductDetail productDetail = null;
        for(int i=0;i<gouwuche.size();i++){
            productDetail = (ProductDetail) gouwuche.get(i);
            if (productDetail.getCheckState() == 0) {
                gouwucheSize += productDetail.getQuantity();
            }
        }
        Log.d(AppConfig.TAG, "gouwucheSize:" + gouwucheSize);
        // INVISIBLE keeps the badge's space in the layout; it only hides the text.
        if (gouwucheSize > 0) {
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setText("" + gouwucheSize);
        } else {
            cartBadge.setVisibility(View.INVISIBLE);
        }
        // Page and session tracking start here and are ended in onPause.
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 设置底部标签的选中状态
     * @param index
     */
    private void selectTab(int index) {
        // Only indexes 0 to 3 check one radio button. Index 4 clears all four, but only for a
        // logged-in user, and any other index changes nothing.
        Log.d("community", "click tab:" + index);
        if (index == 0) {// 分类
            Log.d("community", "==========index0===========");
            tab1Radio.setChecked(true);
            tab2Radio.setChecked(false);
            tab3Radio.setChecked(false);
            tab4Radio.setChecked(false);
        } else if (index == 1) {// 购物车
            Log.d("community", "==========index1===========");
            tab1Radio.setChecked(false);
            tab2Radio.setChecked(true);
            tab3Radio.setChecked(false);
            tab4Radio.setChecked(false);
        } else if (index == 2) {// 我的
            Log.d("community", "==========index2===========");
            tab1Radio.setChecked(false);
            tab2Radio.setChecked(false);
            tab3Radio.setChecked(true);
            tab4Radio.setChecked(false);
        } else if (index == 3) {
            Log.d("community", "==========index3===========");
            tab1Radio.setChecked(false);
            tab2Radio.setChecked(false);
            tab3Radio.setChecked(false);
            tab4Radio.setChecked(true);
        }else if (index == 4) {
            AppUtils.getInstance();
            if (!AppUtils.isLoggedIn(this)) {
                return;
            }
            tab1Radio.setChecked(false);
            tab2Radio.setChecked(false);
            tab3Radio.setChecked(false);
            tab4Radio.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.rb_tab1:
            tab1Radio.setChecked(true);
            tab2Radio.setChecked(false);
            tab3Radio.setChecked(false);
            tab4Radio.setChecked(false);
            tabHost.setCurrentTab(0);

            break;
        case R.id.rb_tab2:
            tab1Radio.setChecked(false);
            tab2Radio.setChecked(true);
            tab3Radio.setChecked(false);
            tab4Radio.setChecked(false);
            tabHost.setCurrentTab(1);
          
            break;
        case R.id.rb_tab3:
            tab1Radio.setChecked(false);
            tab2Radio.setChecked(false);
            tab3Radio.setChecked(true);
            tab4Radio.setChecked(false);
            tabHost.setCurrentTab(2);
            break;
        case R.id.rb_tab4:
            tab1Radio.setChecked(false);
            tab2Radio.setChecked(false);
            tab3Radio.setChecked(false);
            tab4Radio.setChecked(true);
            tabHost.setCurrentTab(3);
            Log.d("community", "==========rb_tab4===========");
            break;
        default:
            break;
        }
       
    }

    /**
     * 改变shoppingCart的数量
     */
    @Override
    public final void updateCartBadge(int cartCount) {
        // 0 or less hides the badge.
        if (cartCount > 0) {
            // isShown is false when the badge or any of its parents is hidden. In that case the
            // badge itself is made visible again.
            if (!cartBadge.isShown()) {
                cartBadge.setVisibility(View.VISIBLE);
            }
            cartBadge.setText("" + cartCount);
        } else {
            cartBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is handled, so a held key (repeat count above
        // 0) does not count as a second press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!exitPending) { 
                exitPending = true; 
                Toast.makeText(MainActivity.this, R.string.reclick_to_exit_app, Toast.LENGTH_SHORT).show();
                // The 2000 ms delay is the window in which a second press finishes the activity.
                handler.sendEmptyMessageDelayed(1035, 2000);
            } else { 
                finish();         
            } 
            // Returning false without calling super keeps the system from handling back, so the
            // first press never closes the activity.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
