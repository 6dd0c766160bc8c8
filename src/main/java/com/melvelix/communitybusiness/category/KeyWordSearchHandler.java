/*
 * Opens the search results screen once a keyword search has finished. Every message first closes
 * the loading dialog. For 1003 with arg1 1, obj is the list of found products and arg2 is the
 * total record count. These go into the results intent together with the activity's keyword.
 */
package com.melvelix.communitybusiness.category;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

final class KeyWordSearchHandler extends Handler {

    final KeyWordSearchActivity activity;

    KeyWordSearchHandler(final KeyWordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
        default:
            break;
        case 1003: 
            if (msg.arg1 == 1) {
                ArrayList products = (ArrayList)(msg.obj);
                int count = msg.arg2;
                if (activity.debugMode) {
                    Log.d("searchproduct", (new StringBuilder("products.size:")).append(products.size()).
                            append(" : ").append(count).toString());
                }
                Intent intent = new Intent(activity, SearchProductActivity.class);
                intent.putExtra("keyword", activity.keyword);
                intent.putExtra("count_record", count);
                // The ArrayList is passed as a Serializable extra, so every product in it must be
                // serializable for the intent to be delivered.
                intent.putExtra("search_res", products);
                activity.startActivity(intent);
                // Finishing removes this search screen from the back stack, so going back from the
                // results does not return here.
                activity.finish();
            }
            break;
        }
        super.handleMessage(msg);
    }
}
