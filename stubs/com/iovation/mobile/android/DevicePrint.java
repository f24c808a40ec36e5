/*
 * Stand-in for iovation's DevicePrint (com.iovation.mobile.android, proprietary device-fingerprint SDK, not served by
 * any registry). getBlackbox gives an opaque device string built from this device's Build fields and ANDROID_ID.
 */
package com.iovation.mobile.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class DevicePrint {

    public static String getBlackbox(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT + "|" + Build.VERSION.SDK_INT
                + "|" + androidId;
        return Base64.encodeToString(device.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
