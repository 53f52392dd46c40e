// Stand-in for the payment service SDK's result callback (billing is not rebuilt here).
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
