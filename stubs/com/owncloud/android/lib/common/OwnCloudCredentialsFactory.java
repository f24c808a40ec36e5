/*
 * Stand-in for the ownCloud Android library's OwnCloudCredentialsFactory (called members only).
 */
package com.owncloud.android.lib.common;

public class OwnCloudCredentialsFactory {

    public static OwnCloudCredentials newBasicCredentials(String username, String password) {
        return new OwnCloudCredentials(username, password);
    }
}
