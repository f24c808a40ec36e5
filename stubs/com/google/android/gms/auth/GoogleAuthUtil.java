/*
 * Stand-in for play-services-auth-base's GoogleAuthUtil (the member google-api-client-android's
 * GoogleAccountCredential calls). Google's OAuth token service is not rebuilt: the token of an account is made from
 * its name and the scope, so that the stand-in backend's Google Drive keeps each account's files apart.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (accountName == null) throw new GoogleAuthException("BadUsername");
        return "ya29." + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString((accountName + " " + scope).getBytes("UTF-8"));
    }
}
