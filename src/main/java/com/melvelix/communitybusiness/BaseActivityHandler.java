package com.melvelix.communitybusiness;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvelix.communitybusiness.category.AdvertActivity;
import com.melvelix.communitybusiness.response.AdvertParser;

import java.util.ArrayList;

/**
 * Message 2027 arrives in two stages. With arg1 0 it carries raw response text to parse; with arg1
 * 1 it carries the parsed advert list.
 */
final class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity paramBaseActivity) {
		this.activity = paramBaseActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		Log.d("community2", "BaseActivity handler");
		switch (paramMessage.what) {
		case 2027: {
			if (paramMessage.arg1 == 0) {
				AdvertParser.parseAdverts(this, paramMessage.obj.toString());
			} else if (paramMessage.arg1 == 1) {
				ArrayList localArrayList = (ArrayList) paramMessage.obj;
				// An empty advert list opens nothing.
				if (localArrayList.size() > 0) {
					Log.d("community2", "goto AdvertActivity");
					Intent localIntent = new Intent(
							this.activity.application, AdvertActivity.class);
					localIntent.putExtra("adverts", localArrayList);
					this.activity.startActivity(localIntent);
				}
			}
			break;
		}
		}
	}
}
