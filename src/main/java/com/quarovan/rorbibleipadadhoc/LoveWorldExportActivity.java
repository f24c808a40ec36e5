/*
 * Uploads one exported note file to a LoveWorld cloud server and hands a public link to it to the
 * email sharing helper. onCreate picks the MIME type and extension from the file path, then either
 * shows a sign-in form or logs in at once with stored credentials. Every remote operation reports
 * back to onRemoteOperationFinish, which drives a fixed chain: list the root folder, create the
 * target folder if absent, upload, list the root again, create a public share, then share the
 * link. The isUploaded flag lets the same folder-listing result mean either the first step or the
 * step before sharing, and any failed step ends the activity.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.CreateRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation;
import com.owncloud.android.lib.resources.shares.CreateRemoteShareOperation;
import com.owncloud.android.lib.resources.shares.OCShare;
import com.owncloud.android.lib.resources.shares.ShareType;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class LoveWorldExportActivity extends BasePopupActivity implements
        OnRemoteOperationListener {
    /**
     * Intent extra keys: FILE_PATH holds the local path of the file to upload and FILE_TITLE its
     * base name on the server; onCreate reads both and expects FILE_PATH to be present.
     */
    public static final String FILE_PATH = "owncloud_share_filePath";
    public static final String FILE_TITLE = "owncloud_share_fileTitle";
    private static final String TAG = LoveWorldExportActivity.class
            .getSimpleName();
    private static final String MIME_TYPE_DIR = "DIR";
    /**
     * Target folder, kept with a trailing slash because isRootFolderExists compares it against
     * listed remote paths and uploadFile prefixes file names with it.
     */
    private static String REMOTE_PATH = "/RORBible/";
    private OwnCloudClient mClient;
    private ProgressDialog progressDialog;
    private EditText et_username, et_password;
    private String username, password;
    private String remotePath, fileToShare = "", fileTitle = "", mimeType,
            fileExtension;
    /**
     * Created with the activity on the UI thread; passing it to each execute call delivers
     * onRemoteOperationFinish on that thread, so the dialog and toasts can be touched there.
     */
    private Handler mHandler = new Handler();
    /**
     * False until an upload reports success; it switches the next folder-listing result from
     * checking the folder to creating the share.
     */
    private boolean isUploaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(this, R.style.CustomDialog);

        fileToShare = getIntent().getStringExtra(FILE_PATH);
        fileTitle = getIntent().getStringExtra(FILE_TITLE);
        // Chosen by the path's ending alone: "/x/note.pdf" gives application/pdf and ".pdf";
        // anything not ending in txt or pdf is treated as RTF.
        if (fileToShare.trim().endsWith("txt")) {
            mimeType = "text/plain";
            fileExtension = ".txt";
        } else if (fileToShare.trim().endsWith("pdf")) {
            mimeType = "application/pdf";
            fileExtension = ".pdf";
        } else {
            mimeType = "application/rtf";
            fileExtension = ".rtf";
        }

        // No stored user name means the user must sign in through the form; otherwise the saved
        // pair is reused and login starts without any layout being set.
        if (TextUtils.isEmpty(UserPreferences.getInstance(this)
                .getOwnCloudUserName())) {
            progressDialog.setMessage("Authenticating ...");
            setContentView(R.layout.layout_owncloud);
            et_username = (EditText) findViewById(R.id.et_username);
            et_password = (EditText) findViewById(R.id.et_password);
        } else {
            progressDialog.setMessage("Uploading to LoveWorld Clouds ...");
            username = UserPreferences.getInstance(this).getOwnCloudUserName();
            password = UserPreferences.getInstance(this).getOwnCloudPassword();

            login();
        }

    }

    /**
     * Button handler from the login layout, so et_username and et_password exist only when
     * onCreate inflated it. Blank or whitespace-only fields stop with an alert, and the trimmed
     * values become the credentials.
     */
    public void signIn(View view) {
        if (TextUtils.isEmpty(et_username.getText().toString().trim())) {
            CommonUtils.showAlert(this, "Please enter username", null);
            return;
        }
        if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            CommonUtils.showAlert(this, "Please enter password", null);
            return;
        }
        username = et_username.getText().toString().trim();
        password = et_password.getText().toString().trim();

        login();
    }

    private void login() {

        // Builds the client from the server address in string resources with basic credentials;
        // nothing is checked here, only by the folder listing that startRefresh runs.
        mClient = OwnCloudClientFactory.createOwnCloudClient(
                Uri.parse(getString(R.string.loveworld_server_api)), this, true);

        mClient.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(
                username, password));
        startRefresh();
    }

    /**
     * Lists the server root, which serves twice: after login it checks the credentials and looks
     * for the target folder, and after upload its success triggers share creation. The dialog is
     * shown only if not already visible, since this runs twice in one session.
     */
    private void startRefresh() {
        ReadRemoteFolderOperation refreshOperation = new ReadRemoteFolderOperation(
                "/");
        refreshOperation.execute(mClient, this, mHandler);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
	}

    @SuppressWarnings("unchecked")
    @Override
    public void onRemoteOperationFinish(RemoteOperation caller, RemoteOperationResult result) {
        // Any failure at any step ends the activity. Only an HTTP 401 wipes the stored user name
        // and password, so the next launch shows the sign-in form; other errors keep them.
        if (result == null || !result.isSuccess()) {
            if (result != null && result.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                UserPreferences.getInstance(this).setOwnCloudUserName("");
                UserPreferences.getInstance(this).setOwnCloudPassword("");
            }
            progressDialog.dismiss();
            Toast.makeText(this, "operation failed", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

    	if (caller instanceof ReadRemoteFolderOperation) {
    		if (isUploaded) {
    			CreateRemoteShareOperation createLinkOperation = new CreateRemoteShareOperation(
                        remotePath,//file path
                        ShareType.PUBLIC_LINK,
                        "",//username or Group name
                        false,
                        "",
                        1
                );
                createLinkOperation.execute(mClient, this, mHandler);
    		} else {
    			progressDialog.setMessage("Uploading to LoveWorld Clouds ...");
    			// Success
                UserPreferences.getInstance(this).setOwnCloudPassword(password);
                UserPreferences.getInstance(this).setOwnCloudUserName(username);
                
                // If the target folder is among the listed entries the upload starts at once;
                // otherwise the folder is created first and the upload follows in the
                // CreateRemoteFolderOperation branch.
                if (isRootFolderExists((ArrayList<RemoteFile>) (ArrayList) result.getData())) {
                	uploadFile();
                } else {
                	CreateRemoteFolderOperation createFolderOperation = new CreateRemoteFolderOperation("/RORBible", false);
                	createFolderOperation.execute(mClient, this, mHandler);
                }
    		}
		} else if (caller instanceof UploadRemoteFileOperation){
			// The flag is set before refreshing so the next listing result goes to the share
			// branch instead of uploading again.
			isUploaded = true;
			startRefresh();
		} else if (caller instanceof CreateRemoteShareOperation) {
			progressDialog.dismiss();
            try {
            	// The first result item is taken as the share; if the data is empty or of another
            	// type, the exception ends the activity without sharing.
            	CommonUtils.shareViaEmailFinish(this, null, "ROR Bible+ wants to share a link with you!", ((OCShare)result.getData().get(0)).getShareLink(), null);
            } catch(Exception e) {
            	finish();
            }
		} else if (caller instanceof CreateRemoteFolderOperation) {
			uploadFile();
		}
    }
    
    /**
     * True only when some entry has mime type DIR and a remote path equal, ignoring case, to
     * /RORBible/. Any exception inside, such as a null list or field, is swallowed and counts as
     * not found, which leads to a folder creation.
     */
    private boolean isRootFolderExists(ArrayList<RemoteFile> list) {
    	try {
    		for (RemoteFile file : list) {
    			if (file.getMimeType().equalsIgnoreCase(MIME_TYPE_DIR) && file.getRemotePath().equalsIgnoreCase(REMOTE_PATH)) {
    				return true;
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}

    	return false;
    }
    
    private void uploadFile() {
    	// Kept in the field because the later share request needs the same path; for example title
    	// "Notes" with a PDF gives /RORBible/Notes.pdf.
    	remotePath = REMOTE_PATH + fileTitle + fileExtension;
        UploadRemoteFileOperation uploadOperation = new UploadRemoteFileOperation(fileToShare,
                remotePath,
                mimeType);
        uploadOperation.execute(mClient, this, mHandler);
    }

    public void signUp(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://loveworldcloud.com/en/user/register"));
        startActivity(browserIntent);
    }
}
