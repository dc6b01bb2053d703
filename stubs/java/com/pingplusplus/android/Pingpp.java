/*
 * Plain stand-in for the Ping++ payment SDK (com.pingplusplus.android), written from the app's callers,
 * not from the SDK's code. No payment channel can be reached here, so every payment answers unpaid:
 * createPayment opens PaymentActivity, which returns at once with pay_result "fail".
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 7001;

    /** charge is the charge object the app's server made, as JSON. */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
