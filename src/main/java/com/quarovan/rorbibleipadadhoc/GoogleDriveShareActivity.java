/*
 * Exports one local file to the signed-in user's Google Drive. onCreate reads the path and title
 * from the launching intent, chooses a MIME type from the path's ending, and starts Google Sign-In
 * with the DRIVE_FILE scope straight away. onActivityResult passes a successful result to
 * handleSignInResult. That method builds a Drive client for the account and calls createFile. The
 * upload runs on a single background thread, and its Task listeners dismiss the progress dialog
 * and show the outcome.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GoogleDriveShareActivity extends Activity {
	
	private static final int REQUEST_CODE_SIGN_IN = 1;
	
	private static final String TAG = "Google Drive Activity";
	
	/**
	 * These are the intent extra keys callers set. FILE_PATH must be present, because onCreate
	 * calls trim() on it.
	 */
	public static final String FILE_PATH = "googledrive_share_filePath";
	public static final String FILE_TITLE = "googledrive_share_fileTitle";
	
	private ProgressDialog progressDialog;
	
	private String fileToShare = "";
	private String fileTitle = "";
	private String mimeType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		fileToShare = getIntent().getStringExtra(FILE_PATH);
		fileTitle = getIntent().getStringExtra(FILE_TITLE);
		
		progressDialog = new ProgressDialog(GoogleDriveShareActivity.this, R.style.CustomDialog);
		progressDialog.setMessage("Exporting File to Drive ...");
		
		// Only the suffix is checked, with no dot. "notes.txt" gives text/plain and "a.pdf" gives
		// application/pdf. Anything else, such as "notes.doc", falls back to application/rtf.
		if (fileToShare.trim().endsWith("txt")) {
			mimeType = "text/plain";
		} else if (fileToShare.trim().endsWith("pdf")) {
			mimeType = "application/pdf";
		} else {
			mimeType = "application/rtf";
		}
		
		requestSignIn();

	}
	
	/**
	 * Starts a sign-in activity flow.
	 */
	private void requestSignIn() {
		Log.d(TAG, "Requesting sign-in");

		GoogleSignInOptions signInOptions =
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestEmail()
						.requestScopes(new Scope(DriveScopes.DRIVE_FILE))
						.build();
		GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptions);

		// The result of the sign-in Intent is handled in onActivityResult.
		startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
	}

	/**
	 * Handles the result of the sign-in {@link Intent}.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {
		// A cancelled sign-in or a null result data is ignored, which leaves the activity open
		// with no dialog and no alert.
		if (requestCode == REQUEST_CODE_SIGN_IN) {
			if (resultCode == Activity.RESULT_OK && resultData != null) {
				handleSignInResult(resultData);
			}
		}

		super.onActivityResult(requestCode, resultCode, resultData);
	}

	/**
	 * Handles the {@code result} of a completed sign-in activity initiated from {@link
	 * #requestSignIn()}.
	 */
	private void handleSignInResult(Intent result) {
		// The flow has two async stages: the account lookup, then the upload started from its
		// success listener. A lookup failure shows an alert without touching the progress dialog,
		// which has not been shown yet at that point.
		GoogleSignIn.getSignedInAccountFromIntent(result)
				.addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
					@Override
					public void onSuccess(GoogleSignInAccount googleAccount) {
						Log.d(TAG, "Signed in as " + googleAccount.getEmail());

						// The dialog is shown only once sign-in succeeds, and both upload
						// listeners dismiss it.
						progressDialog.show();
						
						// Use the authenticated account to sign in to the Drive service.
						GoogleAccountCredential credential =
								GoogleAccountCredential.usingOAuth2(
										GoogleDriveShareActivity.this, Collections.singleton(DriveScopes.DRIVE_FILE));
						// The credential asks for the same single DRIVE_FILE scope that
						// requestSignIn requested.
						credential.setSelectedAccount(googleAccount.getAccount());
						Drive googleDriveService =
								new Drive.Builder(
										AndroidHttp.newCompatibleTransport(),
										new GsonFactory(),
										credential)
										.setApplicationName("Drive API")
										.setRootUrl(CommonUtils.getBaseUrl() + "/")
										.build();

						createFile(googleDriveService)
								.addOnSuccessListener(new OnSuccessListener<String>() {
										@Override
										public void onSuccess(String fileId) {
											progressDialog.dismiss();
											CommonUtils.showAlert(GoogleDriveShareActivity.this, "Export to GoogleDrive completed!\nKindly check your GoogleDrive space for your notes.", true);
										}
								})
								.addOnFailureListener(new OnFailureListener() {
									@Override
									public void onFailure(@NonNull Exception e) {
										progressDialog.dismiss();
										CommonUtils.showAlert(GoogleDriveShareActivity.this, 
												"Upload failed. Please try again later", true);
									}
								});
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						CommonUtils.showAlert(GoogleDriveShareActivity.this, 
								"Authentication failed. Please try again later", true);
					}
				});
	}
	
	/**
	 * Uploads the shared file into the root of the user's Drive.
	 */
	
	private final Executor mExecutor = Executors.newSingleThreadExecutor();
	
	/**
	 * Builds Drive metadata and media content from the fields set in onCreate. It then runs the
	 * blocking create().execute() on mExecutor, so the network call stays off the main thread. The
	 * returned Task completes with the new file's id, or fails with whatever the callable throws.
	 */
	public Task<String> createFile(Drive driveService) {
		java.io.File localFile = new java.io.File(fileToShare);
		final FileContent mediaContent = new FileContent(mimeType, localFile);
		
		final File body = new File();
		// The title becomes the description only when it is non-empty, but it is always set as the
		// name.
		if (!TextUtils.isEmpty(fileTitle)) {
			body.setDescription(fileTitle);
		}
		
		body.setMimeType(mimeType);
		body.setName(fileTitle);
		// The "root" alias puts the file at the top level of the user's Drive.
		body.setParents(Collections.singletonList("root"));
		return Tasks.call(mExecutor, new Callable<String>() {
			@Override
			public String call() throws Exception {
				File file = driveService.files().create(body, mediaContent).execute();
				// A null response is turned into an IOException, so it reaches the failure
				// listener instead of succeeding with no id.
				if (file == null) {
					throw new IOException("Null result when requesting file creation.");
				}
				
				return file.getId();
			}
		});
	}

}
