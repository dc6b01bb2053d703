/*
 * Plain stand-in for the Ping++ payment screen (com.pingplusplus.android), written from the app's
 * callers, not from the SDK's code. It pays nothing: it returns RESULT_OK with pay_result "fail" and an
 * error_msg, as the callers read the result in onActivityResult, and closes.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "payment_channel_unavailable");
        result.putExtra("extra_msg", "no payment channel in this build");
        setResult(RESULT_OK, result);
        finish();
    }
}
