/*
 * Stand-in for the ownCloud Android library's OCShare (called members only): a share of a remote path and its link.
 */
package com.owncloud.android.lib.resources.shares;

public class OCShare {

    private final String mShareLink;

    public OCShare(String shareLink) {
        mShareLink = shareLink;
    }

    public String getShareLink() {
        return mShareLink;
    }
}
