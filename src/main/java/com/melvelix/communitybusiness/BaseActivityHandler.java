/*
 * Handles message 2027 for BaseActivity in two steps: with arg1 0 the text of obj goes to
 * AdvertParser.parseAdverts along with this handler, and with arg1 1 obj is taken as a list of
 * adverts that opens AdvertActivity.
 */
package com.melvelix.communitybusiness;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvelix.communitybusiness.category.AdvertActivity;
import com.melvelix.communitybusiness.response.AdvertParser;

import java.util.ArrayList;

final class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("community2", "BaseActivity handler");
		// Any other what value is ignored.
		switch (msg.what) {
		case 2027: {
			if (msg.arg1 == 0) {
				AdvertParser.parseAdverts(this, msg.obj.toString());
			} else if (msg.arg1 == 1) {
				ArrayList adverts = (ArrayList) msg.obj;
				// An empty list opens nothing; the list travels as a Serializable extra, so its
				// elements must be serializable too.
				if (adverts.size() > 0) {
					Log.d("community2", "goto AdvertActivity");
					Intent intent = new Intent(
							this.activity.application, AdvertActivity.class);
					intent.putExtra("adverts", adverts);
					this.activity.startActivity(intent);
				}
			}
			break;
		}
		}
	}
}
