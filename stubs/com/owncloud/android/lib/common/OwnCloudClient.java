/*
 * Stand-in for the ownCloud Android library's OwnCloudClient (called members only): the server's base URI and the
 * user's credentials, and the HTTP calls the remote operations make (WebDAV under remote.php/webdav, the OCS
 * sharing API under ocs/v1.php).
 */
package com.owncloud.android.lib.common;

import android.net.Uri;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OwnCloudClient {

    private static final String WEBDAV_PATH = "/remote.php/webdav";

    private final Uri mBaseUri;
    private final OkHttpClient mHttpClient;
    private OwnCloudCredentials mCredentials;

    OwnCloudClient(Uri baseUri, boolean followRedirects) {
        mBaseUri = baseUri;
        mHttpClient = new OkHttpClient.Builder().followRedirects(followRedirects).build();
    }

    public void setCredentials(OwnCloudCredentials credentials) {
        mCredentials = credentials;
    }

    public Uri getBaseUri() {
        return mBaseUri;
    }

    /** URL of a remote path ("/RORBible/a b.pdf") in the user's WebDAV space. */
    public String getWebdavUrl(String remotePath) {
        return mBaseUri + WEBDAV_PATH + Uri.encode(remotePath, "/");
    }

    public Response execute(Request.Builder request) throws IOException {
        if (mCredentials != null) {
            request.header("Authorization", mCredentials.getAuthorization());
        }
        return mHttpClient.newCall(request.build()).execute();
    }
}
