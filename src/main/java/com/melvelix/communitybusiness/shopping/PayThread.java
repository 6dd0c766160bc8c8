package com.melvelix.communitybusiness.shopping;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * PayTask.pay blocks, so it runs off the UI thread. The result string goes back as message 1030 to
 * handler.
 */
final class PayThread extends Thread {
    final ConfirmOrderActivity activity;
    private final String payInfo;

    PayThread(ConfirmOrderActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public final void run() {
        String result = new PayTask(this.activity).pay(this.payInfo);
        Message msg = new Message();
        msg.what = 1030;
        msg.obj = result;
        this.activity.handler.sendMessage(msg);
    }
}
