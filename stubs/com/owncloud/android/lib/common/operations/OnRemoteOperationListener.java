/*
 * Stand-in for the ownCloud Android library's OnRemoteOperationListener (called members only).
 */
package com.owncloud.android.lib.common.operations;

public interface OnRemoteOperationListener {

    void onRemoteOperationFinish(RemoteOperation caller, RemoteOperationResult result);
}
