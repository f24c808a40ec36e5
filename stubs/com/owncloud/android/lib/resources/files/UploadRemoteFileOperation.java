/*
 * Stand-in for the ownCloud Android library's UploadRemoteFileOperation (called members only): a WebDAV PUT of a
 * local file to a remote path.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadRemoteFileOperation extends RemoteOperation {

    private final String mLocalPath;
    private final String mRemotePath;
    private final String mMimeType;

    public UploadRemoteFileOperation(String localPath, String remotePath, String mimeType) {
        mLocalPath = localPath;
        mRemotePath = remotePath;
        mMimeType = mimeType;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RequestBody body = RequestBody.create(MediaType.parse(mMimeType), new File(mLocalPath));
        try (Response response = client.execute(new Request.Builder().url(client.getWebdavUrl(mRemotePath)).put(body))) {
            return new RemoteOperationResult(response.code() == 201 || response.code() == 204, response.code());
        } catch (Exception e) {
            return new RemoteOperationResult(e);
        }
    }
}
