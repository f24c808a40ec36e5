/*
 * Stand-in for the PayPal Android SDK's PaymentActivity (called members only). PayPal is not rebuilt: nothing is
 * charged and the activity ends RESULT_CANCELED at once. Only a test's own call to setTestConfirmation may make
 * one payment end RESULT_OK with that confirmation.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    private static PaymentConfirmation testConfirmation;

    /** Test hook (tests only): the next payment ends RESULT_OK with this confirmation; null clears it. */
    public static synchronized void setTestConfirmation(PaymentConfirmation confirmation) {
        testConfirmation = confirmation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentConfirmation confirmation;
        synchronized (PaymentActivity.class) {
            confirmation = testConfirmation;
            testConfirmation = null;
        }
        if (confirmation != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, confirmation));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
