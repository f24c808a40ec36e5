/*
 * Stand-in for play-services-auth-base's GooglePlayServicesAvailabilityException (what GoogleAccountCredential
 * catches).
 */
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    public GooglePlayServicesAvailabilityException(String message) {
        super(message);
    }
}
