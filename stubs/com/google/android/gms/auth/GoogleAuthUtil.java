/*
 * Stand-in for play-services-auth-base's GoogleAuthUtil (the member google-api-client-android's
 * GoogleAccountCredential calls). Google's OAuth token service is not rebuilt: no token is ever given, so a Drive
 * call fails with GoogleAuthException (surfacing as an IOException of the Drive client).
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        throw new GoogleAuthException("Google sign-in is not available: no token for " + accountName);
    }
}
