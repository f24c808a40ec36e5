/*
 * Uploads the file whose path arrives in the FILE_PATH extra to Dropbox, starting OAuth sign-in
 * first when no token is stored. loadData hands that path to UploadFileTask behind a progress
 * dialog, then shows a completion alert or, on error, a toast and closes the activity.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.FileMetadata;
import com.quarovan.rorbibleipadadhoc.dropboxutil.DropboxActivity;
import com.quarovan.rorbibleipadadhoc.dropboxutil.DropboxClientFactory;
import com.quarovan.rorbibleipadadhoc.dropboxutil.UploadFileTask;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

public class DropBoxShareActivity extends DropboxActivity {
    public static final String FILE_PATH = "dropbox_share_filePath";
    private String fileToShare = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileToShare = getIntent().getStringExtra(FILE_PATH);
        // With no token, the Dropbox OAuth flow is launched with the app key; the upload itself
        // starts from loadData, not here.
        if (!isTokenExists()) {
            Auth.startOAuth2Authentication(DropBoxShareActivity.this, getString(R.string.dropboxApiKey));
        }
    }

    @Override
    protected void loadData() {
        uploadFile(fileToShare, "");
    }

    private void uploadFile(String filePath, String folder) {
        final ProgressDialog uploadDialog = new ProgressDialog(DropBoxShareActivity.this, R.style.CustomDialog);
        uploadDialog.setMessage("Uploading file to Dropbox");
        uploadDialog.show();
        // Both callbacks dismiss the dialog first; only the error path finishes the activity,
        // while success shows an alert instead.
        new UploadFileTask(DropBoxShareActivity.this, DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
            @Override
            public void onUploadComplete(FileMetadata result) {
                uploadDialog.dismiss();
                CommonUtils.showAlert(DropBoxShareActivity.this, "Export to DropBox completed!\nKindly check your DropBox space for your notes.", true);
            }

            @Override
            public void onError(Exception e) {
                uploadDialog.dismiss();
                Log.e("Dropbox", "Failed to upload file.", e);
                Toast.makeText(DropBoxShareActivity.this,
                        "An error has occurred",
                        Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        }).execute(filePath, "");
    }
}
