// Stand-in for the payment service SDK's checkout (billing is not rebuilt here). It never takes a
// payment: every checkout answers unpaid through the activity's onPaymentError.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {

    public void open(Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            ((PaymentResultListener) activity).onPaymentError(2,
                    "Payment service not available");
        }
    }
}
