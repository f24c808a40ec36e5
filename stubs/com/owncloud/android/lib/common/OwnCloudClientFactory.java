/*
 * Stand-in for the ownCloud Android library's OwnCloudClientFactory (called members only). The LoveWorld Clouds
 * server here is the stand-in backend's /owncloud; the system property "rorbible.owncloud" (tests: the running
 * backend's url() + "/owncloud") names where it runs, else the server URI the app gives is used.
 */
package com.owncloud.android.lib.common;

import android.content.Context;
import android.net.Uri;

public class OwnCloudClientFactory {

    public static OwnCloudClient createOwnCloudClient(Uri uri, Context context, boolean followRedirects) {
        return new OwnCloudClient(Uri.parse(System.getProperty("rorbible.owncloud", uri.toString())), followRedirects);
    }
}
