/*
 * Interprets a sync-check response's message and its availability flag, which arrives as a string.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.text.TextUtils;

public class SyncAvailabilityPOJO {

    private String isDataAvailable;
    private String Message;

    public String getMessage() {
        return TextUtils.isEmpty(Message) ? "Data Sync Not Required" : Message;
    }

    /**
     * Returns true only for a case-insensitive "true". A null, empty or any other value gives
     * false.
     */
    public boolean isDataAvailable() {
        return !TextUtils.isEmpty(isDataAvailable) && isDataAvailable.equalsIgnoreCase("True");
    }
}
