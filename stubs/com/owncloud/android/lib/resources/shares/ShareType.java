/*
 * Stand-in for the ownCloud Android library's ShareType (called members only): the OCS share type codes.
 */
package com.owncloud.android.lib.resources.shares;

public enum ShareType {
    PUBLIC_LINK(3);

    private final int mValue;

    ShareType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
