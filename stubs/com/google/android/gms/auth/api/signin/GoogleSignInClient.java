/*
 * Stand-in for play-services-auth's GoogleSignInClient (called members only): the Intent of Google's sign-in
 * screen, which is not rebuilt (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("config", mOptions);
    }
}
