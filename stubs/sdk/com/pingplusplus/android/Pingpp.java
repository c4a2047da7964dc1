/*
 * Stand-in for the Ping++ payment client (com.pingplusplus.android.Pingpp), which no registry
 * serves: createPayment opens PaymentActivity, which always answers that the payment was cancelled.
 * Nothing here can pay.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1001;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("charge", charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
