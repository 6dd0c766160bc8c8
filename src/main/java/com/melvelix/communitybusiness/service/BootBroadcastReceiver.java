/*
 * Logs the action of each broadcast it receives under an empty tag; it keeps no state and starts
 * nothing.
 */
package com.melvelix.communitybusiness.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("", "boot=====action==>"+ intent.getAction());
		
	}

}
