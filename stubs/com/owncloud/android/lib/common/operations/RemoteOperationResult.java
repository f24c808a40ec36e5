/*
 * Stand-in for the ownCloud Android library's RemoteOperationResult (called members only): whether the operation
 * succeeded (and its HTTP status or exception) and the data it read.
 */
package com.owncloud.android.lib.common.operations;

import java.util.ArrayList;

public class RemoteOperationResult {

    private final boolean mSuccess;
    private final int mHttpCode;
    private final Exception mException;
    private ArrayList<Object> mData;

    public RemoteOperationResult(boolean success, int httpCode) {
        mSuccess = success;
        mHttpCode = httpCode;
        mException = null;
    }

    public RemoteOperationResult(Exception e) {
        mSuccess = false;
        mHttpCode = -1;
        mException = e;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public ArrayList<Object> getData() {
        return mData;
    }

    public void setData(ArrayList<Object> data) {
        mData = data;
    }
}
