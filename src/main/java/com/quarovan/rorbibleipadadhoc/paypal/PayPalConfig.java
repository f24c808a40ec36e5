package com.quarovan.rorbibleipadadhoc.paypal;

/**
 * PayPal settings of the app.
 */
public class PayPalConfig {

    // the app's PayPal client id is not part of the sources
    private static final String PAYPAL_CLIENT_ID = "";

    public static String getPayPalClientId() {
        return PAYPAL_CLIENT_ID;
    }
}
