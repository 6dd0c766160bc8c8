// Stand-in for Alipay's PayTask (billing): Alipay cannot be reached here, so every payment answers unpaid
// (resultStatus 4000, payment failed). Only a test may set another status, through setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String resultStatus = "4000";

	public PayTask(Activity activity) {
	}

	/** For tests only (nothing in the app calls it): the resultStatus that pay answers from now on. */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/** Pays the signed order; answers Alipay's result string "resultStatus={..};memo={..};result={..}". */
	public String pay(String payInfo) {
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
