/*
 * Stand-in for the PayPal Android SDK's PayPalService (called members only). PayPal is not rebuilt: the service
 * holds the configuration it was started with and talks to no server.
 */
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class PayPalService extends Service {

    public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
