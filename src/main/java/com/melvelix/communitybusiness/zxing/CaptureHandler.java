/*
 * Main-thread side of the scan loop; messages with any other what are ignored.
 */
package com.melvelix.communitybusiness.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.melvelix.communitybusiness.R;

/**
 * 主线程收解码线程的结果：成功交给扫描页，失败再要一帧
 */
final class CaptureHandler extends Handler {
	final MipcaActivityCapture activity;

	CaptureHandler(MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.decode_succeeded) {
			// The thumbnail arrives in the message's Bundle under "bitmap", the key DecodeHandler
			// writes.
			activity.handleDecode((String) msg.obj, (Bitmap) msg.getData().getParcelable("bitmap"));
		} else if (msg.what == R.id.decode_failed) {
			activity.requestFrame();
		}
	}
}
