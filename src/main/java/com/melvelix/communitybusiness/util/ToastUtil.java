/*
 * Reuses one shared Toast. The first call creates it with its own context; later calls only change
 * the text and show it again, ignoring their context.
 */
package com.melvelix.communitybusiness.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
	
	static Toast toast = null;
	public static void showToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

}
