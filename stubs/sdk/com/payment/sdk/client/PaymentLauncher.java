// Stand-in for com.payment's PaymentLauncher (billing): the payment service cannot be had here, so no
// payment starts and the payment stays unpaid; the user is shown the not-paid text the caller gives.
package com.payment.sdk.client;

import android.app.Activity;
import android.widget.Toast;

public class PaymentLauncher {
	public PaymentLauncher(Activity activity, String notPaidText, float amountFen) {
		Toast.makeText(activity, notPaidText, Toast.LENGTH_SHORT).show();
	}
}
