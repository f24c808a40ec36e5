/*
 * Stand-in for the ownCloud Android library's CreateRemoteFolderOperation (called members only): a WebDAV MKCOL,
 * with the missing parent folders first when createFullPath is set.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import okhttp3.Request;
import okhttp3.Response;

public class CreateRemoteFolderOperation extends RemoteOperation {

    private final String mRemotePath;
    private final boolean mCreateFullPath;

    public CreateRemoteFolderOperation(String remotePath, boolean createFullPath) {
        mRemotePath = remotePath;
        mCreateFullPath = createFullPath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        try {
            int status = mkcol(client, mRemotePath);
            if (status == 409 && mCreateFullPath) {
                String parent = mRemotePath.substring(0, mRemotePath.replaceAll("/+$", "").lastIndexOf('/') + 1);
                RemoteOperationResult parentResult = new CreateRemoteFolderOperation(parent, true).run(client);
                if (!parentResult.isSuccess()) return parentResult;
                status = mkcol(client, mRemotePath);
            }
            return new RemoteOperationResult(status == 201, status);
        } catch (Exception e) {
            return new RemoteOperationResult(e);
        }
    }

    private static int mkcol(OwnCloudClient client, String remotePath) throws Exception {
        try (Response response = client.execute(new Request.Builder().url(client.getWebdavUrl(remotePath)).method("MKCOL", null))) {
            return response.code();
        }
    }
}
