// Stand-in for the payment service SDK's checkout (billing is not rebuilt here). It never takes a
// payment: every checkout answers unpaid through the activity's onPaymentError, and an amount
// that is not a whole number of paise is refused as invalid.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {

    public void open(Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            if (!String.valueOf(options.opt("amount")).matches("[0-9]+")) {
                ((PaymentResultListener) activity).onPaymentError(1, "Invalid amount");
                return;
            }
            ((PaymentResultListener) activity).onPaymentError(2,
                    "Payment service not available");
        }
    }
}
