/*
 * Stand-in for the ownCloud Android library's OwnCloudCredentials (called members only): a user's basic credentials.
 */
package com.owncloud.android.lib.common;

import okhttp3.Credentials;

public class OwnCloudCredentials {

    private final String mUsername;
    private final String mPassword;

    OwnCloudCredentials(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    String getAuthorization() {
        return Credentials.basic(mUsername, mPassword);
    }
}
