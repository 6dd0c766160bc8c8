/*
 * Turns paged bill replies into rows of OrderListFragment: parsed BillDetail objects are appended
 * to orderList, and the fragment's pageCount, totalItemCount, currentPage and loading dialog are
 * kept in step. Parsing happens inside handleMessage on this handler's looper. The second pass is
 * posted to the same handler, so both passes run in order on one thread, and the fragment fields
 * are only touched there.
 */
package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melvelix.communitybusiness.model.BillDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles 2025 in two passes. arg1 0 carries the raw response string and is parsed here. The
 * result is posted back as arg1 1, with the page count in arg2 and the list in obj. Any other arg1
 * is a failed page: obj, if any, is shown as a toast.
 */
final class OrderPageHandler extends Handler {
    final OrderListFragment listFragment;

    OrderPageHandler(OrderListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Every message closes the loading dialog, whether it succeeded or failed.
        if (listFragment.loadingDialog.isShowing()) {
            listFragment.loadingDialog.dismiss();
        }
        ArrayList list;
        // Only what 2025 is handled; any other what skips straight to super.handleMessage.
        switch (msg.what) {
        case 2025:
            // arg1 0 and 1 are the two passes; every other value goes to the failure branch below,
            // including the 2 posted for a false success flag.
            if (msg.arg1 == 0 || msg.arg1 == 1) {
                if (msg.arg1 == 0) {
                    // arg1 0 needs a non-null obj, because toString is called on it directly.
                    String res = msg.obj.toString();
                    try {
                        // An empty response posts nothing, so the list stays as it was.
                        if (!TextUtils.isEmpty(res)) {
                            JSONObject jsonRes = new JSONObject(res);
                            // optBoolean gives false when success is missing or isn't a boolean,
                            // so such a reply takes the emsg branch.
                            boolean success = jsonRes.optBoolean("success");
                            JSONObject content = jsonRes.optJSONObject("data");
                            // A reply without "data" is read as one with no bills.
                            if (content == null) {
                                content = new JSONObject();
                            }
                            content.optInt("count_record");
                            // Travels in arg2 and becomes listFragment.pageCount, which caps further page
                            // requests.
                            int pageCount = content.optInt("count_page");
                            Log.d("community2", "boolean success:" + success);
                            if (success) {
                                // A fresh list is built for each reply and handed over whole. For
                                // example, success true, count_page 3 and two bills post arg1 1,
                                // arg2 3 and a two-item list.
                                list = new ArrayList();
                                JSONArray bills = content.optJSONArray("bills");
                                // A missing or empty "bills" still posts an empty list, so
                                // pageCount is updated anyway.
                                if (bills != null && bills.length() > 0) {
                                    for (int j = 0; j < bills.length(); j++) {
                                        JSONObject jBill = bills
                                                .optJSONObject(j);
                                        BillDetail detail = new BillDetail();
                                        // 订单号 bill_number
                                        detail.setBillNumber(jBill
                                                .optString("bill_number"));
                                        // BillDetail setters hold bill fields as named here:
                                        // setBillStatus takes bill_status and setExtBillStatus takes
                                        // ext_bill_status. Readers must use the matching getters.
                                        detail.setBillStatus(jBill
                                                .optInt("bill_status"));
                                        detail.setExtBillStatus(jBill
                                                .optInt("ext_bill_status"));
                                        // 下单时间 createtime
                                        detail.setCreateTime(jBill
                                                .optString("createtime"));
                                        // 原账单总金额 total_price
                                        detail.setTotalPrice(jBill
                                                .optInt("total_price"));
                                        // 实付金额 actual_total_price
                                        detail.setActualTotal(jBill
                                                .optInt("actual_total_price"));
                                        // Missing keys never drop a bill, because optString and
                                        // optInt fill in defaults; a bill with no total_price is
                                        // added with a total of 0.
                                        list.add(detail);
                                    }
                                }
                                Log.d("community2", "billList.size:"
                                        + list.size());
                                // Posted back to this handler so the list is applied in the second
                                // pass, with arg1 1 and arg2 set to pageCount.
                                sendMessage(obtainMessage(
                                        2025, 1,
                                        pageCount, list));
                            } else {
                                // arg1 2 sends the server's "emsg" to the toast branch.
                                sendMessage(obtainMessage(
                                        2025, 2, 0,
                                        jsonRes.optString("emsg")));
                            }
                        }
    
                    } catch (JSONException e) {
                        // A parse failure is only logged. The user sees no toast and no rows.
                        e.printStackTrace();
                    }
                } else {
                    // arg2 is the count_page read in the first pass, and it is 0 when the reply
                    // had none.
                    listFragment.pageCount = msg.arg2;
                    // The first pass shown here always posts an ArrayList with arg1 1, and this
                    // cast relies on that.
                    list = (ArrayList) msg.obj;
                    // Appends to the list the adapter shares. Pages accumulate and are never
                    // replaced.
                    listFragment.orderList.addAll(list);
                    // Follows the accumulated size, so two pages of 10 bills give 20.
                    listFragment.totalItemCount = listFragment.orderList.size();
                    // Only redraws, because the adapter already reads orderList and needs no copy
                    // of the new rows.
                    listFragment.adapter.notifyDataSetChanged();
                    if (listFragment.getListView() != null) {
                        // Scroll paging is enabled only once data exists. Setting it again on
                        // later pages is harmless.
                        listFragment.getListView().setOnScrollListener(listFragment.scrollListener);
                        listFragment.getListView().setVerticalScrollBarEnabled(false);
                    }
                }
            } else {
                // The failed page is asked for again at the next scroll to the end.
                listFragment.currentPage--;
                // A failed fetch carries no object.
                if (msg.obj != null) {
                    // listFragment.activity supplies the Context, so it must be set before any
                    // failure message arrives.
                    Toast.makeText(listFragment.activity, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
