/*
 * Grid of products from category 11, shown as a bargain list. It asks the server again each time
 * it resumes, and the reply is sent to BargainGridHandler. The products list is shared with
 * BargainGridAdapter, so changes to it show after notifyDataSetChanged, which runs each time
 * scrolling stops. onScroll records the last visible index and onScrollStateChanged compares it
 * with totalItems to advance the page. startFlyAnimation spins a product image down the screen,
 * and updateCartBadge forwards counts to MainActivity.instance.
 */
package com.melvelix.communitybusiness;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melvelix.communitybusiness.category.GoodsDetailsActivity;
import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ImageCache;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.ArrayList;

/**
 * 特价商品页面
 */
public class MainBargainGridActivity extends BaseActivity implements
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private TextView titleView;
    DbManager dbHelper;
    ImageView flyImage;
    // 请求队列
    private RequestQueue requestQueue;
    // 图片加载器
    ImageLoader imageLoader;
    String tag = AppConfig.TAG;
    boolean debugMode = AppConfig.DEBUG;
    /**
     * The same list object is given to the adapter, so it must not be replaced, only changed in
     * place.
     */
    ArrayList products = new ArrayList();
    /**
     * Set by onScroll to the first visible index plus the visible count, one past the last visible
     * cell.
     */
    private int lastVisibleIndex;
    Dialog loadingDialog;
    BargainGridAdapter adapter;
    private int flyOffset = 200;
    /**
     * Starts at 1 and goes up by one each time scrolling stops at the end of the list.
     */
    private int currentPage = 1;
    int pageCount = 0;
    int totalItems;
    /**
     * Sent as the cid parameter of every product request.
     */
    private int categoryId = 11;;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bargain_grid);
        Log.d("community", "main_bargain_grid_activity");
        
        dbHelper = new DbManager(this);
        AppUtils.getInstance();
        // Made once here and shown at the start of each requestProducts.
        this.loadingDialog = AppUtils.createLoadingDialog(this, "");
        
        // The left title button is hidden on this screen.
        findViewById(R.id.title_left).setVisibility(View.INVISIBLE);
        flyImage = (ImageView) findViewById(R.id.iv_fly);
        titleView = (TextView) findViewById(R.id.tv_title);
        if (debugMode) {
            titleView.setText("特价商品"+AppConfig.debugSuffix);
        } else {
            titleView.setText("特价商品");
        }

        GridView gridview = (GridView) findViewById(R.id.sv_store_1);
        // The adapter and this activity read the same products list.
        this.adapter = new BargainGridAdapter(this, this.products);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);
        gridview.setOnScrollListener(this);

        requestQueue = Volley.newRequestQueue(this);
        // Images load through Volley with the shared ImageCache instance as the memory cache.
        imageLoader = new ImageLoader(requestQueue, ImageCache.getInstance());

    }

    @Override
    protected void onResume() {
        Log.d("community", "onResume() MainBargainActivity");
        // Runs on every resume, including the first one after onCreate, so returning to this tab
        // sends a new request.
        requestProducts();
        super.onResume();
    }

    private void requestProducts() {
        // Shown before the request thread starts.
        loadingDialog.show();
        String plistPath = ServerConfig.baseUrl
                + "/cgi-bin/product/q_plist_by_category"
                + AppConfig.getCommonParams(MainBargainGridActivity.this)
                + "&cid="+this.categoryId;
        if (debugMode) {
            Log.d(tag, "url:" + plistPath);
        }
        // handler is declared below but set by field initialization before onCreate, so it is
        // never null here.
        ApiRequestTask task = new ApiRequestTask(handler, plistPath,
                2011, this);
            // The request runs on its own thread; the reply goes to handler under 2011.
            new Thread(task).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left:
            this.finish();
            break;


        default:
            break;
        }
    }

    /**
     * 商品图片旋转着飞向购物车
     */
    static void startFlyAnimation(MainBargainGridActivity activity, View view, Drawable drawable) {
        // Places a 100x100 copy of the image at the view's screen position and animates it for one
        // second. It turns through 2160 degrees, six full turns around its center, while it moves.
        activity.flyImage.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1];
        // The vertical drop ends 200 px above the bottom of the screen, e.g. 1920 - 500 - 200 =
        // 1220 for a view at y 500.
        int translateDisY = activity.getWindowManager().getDefaultDisplay().getHeight() - startY - 200;
        // The target x is 5/8 of the screen width, the middle of the third quarter. For a width of
        // 1080: 810 - 135 = 675, so a view at x 100 moves 575 px right.
        int endX = activity.getWindowManager().getDefaultDisplay().getWidth() / 4 * 3
                - activity.getWindowManager().getDefaultDisplay().getWidth() / 4 / 2;
        if (activity.debugMode) {
            Log.d("community", "initAnimLocation x,y:" + startX + "  " + startY + "    translateDisY：" + translateDisY);
        }
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, endX - startX, 0.0F, translateDisY);
        translateAnimation.setDuration(1000L);
        translateAnimation.setRepeatCount(0);
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 2160.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(1000L);
        set.setAnimationListener(new BargainGridAnimationListener(activity));
        set.addAnimation(rotateAnimation);
        set.addAnimation(translateAnimation);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.setMargins(startX, startY, 0, 0);
        activity.flyImage.setLayoutParams(params);
        activity.flyImage.setAnimation(set);
        activity.flyImage.setImageDrawable(drawable);
        activity.flyImage.startAnimation(set);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The clicked product is passed to the details screen in the "product" extra.
        ProductDetail product  = (ProductDetail) products.get(position);
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        intent.putExtra("product", product);
        startActivity(intent);
    }

    // 更新首页购物车角标
    static void updateCartBadge(int count) {
        // Depends on MainActivity.onCreate having already set the static instance.
        MainActivity.instance.updateCartBadge(count);
    }

    /**
     * A field initializer, so it is set when the activity is built, before onCreate and before any
     * request uses it.
     */
    private Handler handler = new BargainGridHandler(this);
    View.OnClickListener clickListener = new BargainGridClickListener(this);

    /**
     * @param view the {@link AbsListView} view whose scroll state is being
     * reported
     * @param scrollState the current scroll state. One of {@link #SCROLL_STATE_TOUCH_SCROLL}
     * or {@link #SCROLL_STATE_IDLE}.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        /**
         * 当不滚动时
         */
        if(lastVisibleIndex == totalItems&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
    
            // currentPage goes up on every idle stop at the end of the list, even when no request
            // follows. For example, with pageCount 3, the first stop gives 2 and 2 >= 2 sends a
            // request; the next gives 3 and sends nothing.
            currentPage++;
                if((pageCount-1)>=currentPage){
                Log.d(tag, "mPageCount:"+this.pageCount+"  currentPage:"+this.currentPage);
                requestProducts();
            }
        }
        // Refreshing the grid only when scrolling stops avoids rebinding cells during a fling.
        switch (scrollState) {
        // 当不滚动时
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            adapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * @param view The view whose scroll state is being reported
     * @param firstVisibleItem the index of the first visible cell (ignore if visibleItemCount == 0)
     * @param visibleItemCount the number of visible cells
     * @param totalItemCount the number of items in the list adaptor
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // This runs on every scroll frame, so the end-of-list check uses the position from the
        // last frame before the scroll stopped.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

}
