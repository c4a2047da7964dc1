/*
 * Stand-in for the Ping++ payment screen, which no registry serves: no payment channel exists here,
 * so it finishes at once with RESULT_OK, pay_result "cancel" and an error_msg, whatever the charge.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Pingpp", "createPayment charge=" + getIntent().getStringExtra("charge"));
        setResult(RESULT_OK, new Intent()
                .putExtra("pay_result", "cancel")
                .putExtra("error_msg", "支付已取消：此版本不接入支付"));
        finish();
    }
}
