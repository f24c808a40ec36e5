/*
 * Stand-in for the ownCloud Android library's CreateRemoteShareOperation (called members only): a POST to the OCS
 * sharing API (ocs/v1.php/apps/files_sharing/api/v1/shares, JSON format); its data is the new OCShare.
 */
package com.owncloud.android.lib.resources.shares;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class CreateRemoteShareOperation extends RemoteOperation {

    private static final String SHARES_PATH = "/ocs/v1.php/apps/files_sharing/api/v1/shares?format=json";

    private final String mRemoteFilePath;
    private final ShareType mShareType;
    private final String mShareWith;
    private final boolean mPublicUpload;
    private final String mPassword;
    private final int mPermissions;

    public CreateRemoteShareOperation(String remoteFilePath, ShareType shareType, String shareWith,
                                      boolean publicUpload, String password, int permissions) {
        mRemoteFilePath = remoteFilePath;
        mShareType = shareType;
        mShareWith = shareWith;
        mPublicUpload = publicUpload;
        mPassword = password;
        mPermissions = permissions;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        FormBody form = new FormBody.Builder()
                .add("path", mRemoteFilePath)
                .add("shareType", String.valueOf(mShareType.getValue()))
                .add("shareWith", mShareWith)
                .add("publicUpload", String.valueOf(mPublicUpload))
                .add("password", mPassword)
                .add("permissions", String.valueOf(mPermissions))
                .build();
        try (Response response = client.execute(new Request.Builder().url(client.getBaseUri() + SHARES_PATH)
                .header("OCS-APIREQUEST", "true").post(form))) {
            if (response.code() != 200) {
                return new RemoteOperationResult(false, response.code());
            }
            JSONObject ocs = new JSONObject(response.body().string()).getJSONObject("ocs");
            if (ocs.getJSONObject("meta").getInt("statuscode") != 100) {
                return new RemoteOperationResult(false, response.code());
            }
            ArrayList<Object> shares = new ArrayList<>();
            shares.add(new OCShare(ocs.getJSONObject("data").getString("url")));
            RemoteOperationResult result = new RemoteOperationResult(true, response.code());
            result.setData(shares);
            return result;
        } catch (Exception e) {
            return new RemoteOperationResult(e);
        }
    }
}
