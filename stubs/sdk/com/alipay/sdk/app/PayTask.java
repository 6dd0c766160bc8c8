// Stand-in for Alipay's PayTask (billing): Alipay cannot be reached here, so every payment answers unpaid
// (resultStatus 4000, payment failed), always.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Pays the signed order; answers Alipay's result string "resultStatus={..};memo={..};result={..}". */
	public String pay(String payInfo) {
		return "resultStatus={4000};memo={};result={}";
	}
}
