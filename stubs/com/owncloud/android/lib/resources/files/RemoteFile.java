/*
 * Stand-in for the ownCloud Android library's RemoteFile (called members only): a file or folder ("DIR", path
 * ending in '/') of the user's space.
 */
package com.owncloud.android.lib.resources.files;

public class RemoteFile {

    private final String mRemotePath;
    private final String mMimeType;

    public RemoteFile(String remotePath, String mimeType) {
        mRemotePath = remotePath;
        mMimeType = mimeType;
    }

    public String getRemotePath() {
        return mRemotePath;
    }

    public String getMimeType() {
        return mMimeType;
    }
}
