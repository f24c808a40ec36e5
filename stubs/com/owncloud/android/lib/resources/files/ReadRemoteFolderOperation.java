/*
 * Stand-in for the ownCloud Android library's ReadRemoteFolderOperation (called members only): a WebDAV PROPFIND
 * (Depth 1) of a folder; its data are the folder itself and then its children, as RemoteFiles. The stand-in server
 * answers 207 with a JSON list of {"path","mimeType"}.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class ReadRemoteFolderOperation extends RemoteOperation {

    private final String mRemotePath;

    public ReadRemoteFolderOperation(String remotePath) {
        mRemotePath = remotePath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        try (Response response = client.execute(new Request.Builder().url(client.getWebdavUrl(mRemotePath))
                .method("PROPFIND", null).header("Depth", "1"))) {
            if (response.code() != 207) {
                return new RemoteOperationResult(false, response.code());
            }
            JSONArray entries = new JSONArray(response.body().string());
            ArrayList<Object> files = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                files.add(new RemoteFile(entry.getString("path"), entry.getString("mimeType")));
            }
            RemoteOperationResult result = new RemoteOperationResult(true, response.code());
            result.setData(files);
            return result;
        } catch (Exception e) {
            return new RemoteOperationResult(e);
        }
    }
}
