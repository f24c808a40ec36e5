/*
 * Stand-in for the ownCloud Android library's RemoteOperation (called members only): runs the operation on a
 * thread of its own and hands the result to the listener through the given Handler.
 */
package com.owncloud.android.lib.common.operations;

import android.os.Handler;

import com.owncloud.android.lib.common.OwnCloudClient;

public abstract class RemoteOperation implements Runnable {

    private OwnCloudClient mClient;
    private OnRemoteOperationListener mListener;
    private Handler mListenerHandler;

    protected abstract RemoteOperationResult run(OwnCloudClient client);

    public Thread execute(OwnCloudClient client, OnRemoteOperationListener listener, Handler listenerHandler) {
        mClient = client;
        mListener = listener;
        mListenerHandler = listenerHandler;
        Thread runner = new Thread(this);
        runner.start();
        return runner;
    }

    @Override
    public final void run() {
        final RemoteOperationResult result = run(mClient);
        mListenerHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRemoteOperationFinish(RemoteOperation.this, result);
            }
        });
    }
}
