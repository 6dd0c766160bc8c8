/*
 * Shows the user's order history as a list fragment that fetches it page by page. onCreateView
 * builds the loading dialog and an OrderListAdapter over orderList, then loadOrders requests
 * currentPage on a background thread, giving the task the handler created when the fragment was
 * constructed. Stopping at the end of the list advances currentPage and loads again while
 * pageCount allows. The host activity must be a MyOrderListActivity, whose status data the adapter
 * takes.
 */
package com.melvelix.communitybusiness.my;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ServerConfig;
import com.melvelix.communitybusiness.widgets.OrderListAdapter;

import java.util.ArrayList;

/**
 * 订单列表.
 */
public final class OrderListFragment extends ListFragment implements AbsListView.OnScrollListener {
    /** 加载等待框. */
    Dialog loadingDialog;
    /** 父容器. **/
    MyOrderListActivity activity;

    /** 每页请求数据数量. */
    private int pageSize = 15;
    /** 当前页码. */
    int currentPage = 1;
    /** 当前显示的最后一项. */
    private int lastVisibleItem;
    int totalItemCount;
    /** 每页订单数据列表. */
    ArrayList orderList = new ArrayList();
    /** 数据分页数. */
    int pageCount = 0;
    /** 适配器. */
    OrderListAdapter adapter;
    /** ListView 的 OnScroll 监听器. */
    AbsListView.OnScrollListener scrollListener;

    /** 加载更多组件视图. */
    private View loadingView;

    private String selectedId = null;

    private String sessionQuery = null;

    /**
     * Attach fragment.
     * @param activity
     *            act
     */
    @Override
    public void onAttach(final Activity activity) {
        // The host must be a MyOrderListActivity or this cast throws. The adapter reads its orderStatuses
        // and extStatuses.
        this.activity = (MyOrderListActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        AppUtils.getInstance();
        // The dialog is created here, before loadOrders below shows it.
        loadingDialog = AppUtils.createLoadingDialog(activity, "");
        scrollListener = OrderListFragment.this;
        // 上拉加载的View
        final TextView loadingTextView = new TextView(activity);
        loadingTextView.setText("正在加载...");
        loadingTextView.setGravity(Gravity.CENTER);
        // A LinearLayout wraps the centered loading text and is kept as loadingView.
        final LinearLayout layout = new LinearLayout(activity);
        layout.addView(loadingTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView = layout;
        // orderList is passed to the adapter directly, so orders added to it later appear after
        // notifyDataSetChanged.
        adapter = new OrderListAdapter(activity, orderList, activity.orderStatuses,
                activity.extStatuses);
        setListAdapter(adapter);

        // The first page is requested before the list view exists; the adapter is already set so
        // results have a place to go.
        loadOrders();
        // ListFragment's default view supplies the list.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 显示加载框, 在新线程中请求当前页的订单数据.
     */
    private void loadOrders() {
        loadingDialog.show();
        StringBuilder sb = new StringBuilder();
        // The URL is the base URL, the history path, the common params, then paging; with
        // currentPage 2 it ends in "&max_size=15&page_number=2".
        sb.append(ServerConfig.baseUrl);
        sb.append("/cgi-bin/bill/q_history_bill_v2");
        sb.append(AppConfig.getCommonParams(activity));
        sb.append("&max_size=");
        sb.append(pageSize);
        sb.append("&page_number=");
        sb.append(currentPage);
        ApiRequestTask loader;
        // The task gets the handler, the URL, request code 2025 and the activity. It runs on its
        // own thread so the UI thread is not blocked.
        loader = new ApiRequestTask(handler, sb.toString(),
                2025, activity);
        new Thread(loader).start();
    }

    /**
     * 结果处理Handler.
     */
    private Handler handler = new OrderPageHandler(this);

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        // This is one past the last visible index; with firstVisibleItem 10 and 5 visible rows it
        // is 15.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        Log.d("community", "mLastItem:" + lastVisibleItem
                + "  firstVisibleItem:" + firstVisibleItem
                + "  totalItemCount:" + totalItemCount);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view,
            final int scrollState) {
        if (lastVisibleItem == totalItemCount
                && scrollState == SCROLL_STATE_IDLE) {
            // currentPage is advanced before the check, so it can move past pageCount with no
            // request sent. With pageCount 3 and currentPage 3 it becomes 4 and nothing loads.
            currentPage++;
            if (pageCount >= currentPage) {
                Log.d("community", "mPageCount:" + pageCount
                        + "  currentPage:" + currentPage);
                loadOrders();
            }
        }
        switch (scrollState) {
        case SCROLL_STATE_IDLE:
            // Each time scrolling stops, the adapter is told to redraw.
            adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }

    }

}
