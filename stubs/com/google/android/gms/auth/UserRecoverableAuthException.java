/*
 * Stand-in for play-services-auth-base's UserRecoverableAuthException (what GoogleAccountCredential catches).
 */
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {

    public UserRecoverableAuthException(String message) {
        super(message);
    }
}
