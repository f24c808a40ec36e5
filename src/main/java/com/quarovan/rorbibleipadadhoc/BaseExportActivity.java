/*
 * Takes an export target and scripture data from the launching intent, then sends a written file
 * to that target. onCreate reads the intent extras into fields. exportTo(filePath) picks email,
 * Dropbox, Google Drive or the LoveWorld screen by comparing exportType without regard to case.
 * The public noteTitle field is forwarded as the file title to two of those screens. For Dropbox
 * without a saved token, this activity waits in onActivityResult to store the token that Dropbox
 * Auth holds before it closes.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dropbox.core.android.Auth;
import com.quarovan.rorbibleipadadhoc.model.BibleLayoutPOJO;
import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

public class BaseExportActivity extends Activity {
    /**
     * Intent extra key for the export target; its value picks the branch in exportTo.
     */
    public static final String EXPORT_TYPE = "EXPORT_TYPE";
    /**
     * Replaced in onCreate by the launching intent's value, so the empty default holds only until
     * then.
     */
    private String exportType = "";

    public static final String LINK_SHARE_TITLE = "ROR Bible+ wants to share a link with you!";
    public final String FILE_SHARE_TITLE = "ROR Bible+ wants to share a file with you!";
    /**
     * This key and the next two, with EXPORT_TYPE, are the only extras read in this class; the
     * note and footer keys below are not read here.
     */
    public static final String BUNDLE_SCRIPTURE_TYPE = "BUNDLE_SCRIPTURE_TYPE";
    public static final String BUNDLE_BIBLE_LAYOUT = "BUNDLE_BIBLE_LAYOUT";
    public static final String BUNDLE_KEYNUM_POJO = "BUNDLE_KEYNUM_POJO";

    public static final String BUNDLE_NOTE_TITLE = "BUNDLE_NOTE_TITLE";
    public static final String BUNDLE_NOTE_DESCRIPTION = "BUNDLE_NOTE_DESCRIPTION";
    public static final String BUNDLE_NOTE_SCRIPTURES = "BUNDLE_NOTE_SCRIPTURES";
    public static final String BUNDLE_NOTE_REFERENCES = "BUNDLE_NOTE_REFERENCES";
    public static final String BUNDLE_NOTE_STRONGNUMBERS = "BUNDLE_NOTE_STRONGNUMBERS";
    public static final String BUNDLE_NOTE_VERSE_TEXT = "BUNDLE_NOTE_VERSE_TEXT";
    public static final String BUNDLE_NOTE_BIBLE_NAME = "BUNDLE_NOTE_BIBLE_NAME";
    public static final String BUNDLE_NOTE_BIBLE_ID = "BUNDLE_NOTE_BIBLE_ID";
    public static final String BUNDLE_NOTE_BIBLE_SELECTEDBIBLE_PATH = "BUNDLE_NOTE_BIBLE_ID";
    public static final String BUNDLE_NOTE_VERSE_FONT = "BUNDLE_NOTE_VERSE_FONT";
    public static final String BUNDLE_NOTE_STRONG_NUMBER_FONT="BUNDLE_NOTE_STRONG_NUMBER_FONT";
    public static final String BUNDLE_NOTE_VERSE_TEXT_COLOR = "BUNDLE_NOTE_VERSE_TEXT_COLOR";
    public static final String BUNDLE_NOTE_STRONG_NUMBER_TEXT_COLOR = "BUNDLE_NOTE_STRONG_NUMBER_TEXT_COLOR";
    public static final String BUNDLE_NOTE_VERSE_NUMBER_COLOR = "BUNDLE_NOTE_VERSE_NUMBER_COLOR";
    public static final String BUNDLE_FOTTER_BIBLE_NAME = "BUNDLE_FOTTER_BIBLE_NAME";
    public static final String BUNDLE_FOTTER_LINK = "BUNDLE_FOTTER_LINK";

    public String scriptureType = "";
    public BibleLayoutPOJO bibleLayoutPOJO;
    public KeyNumPOJO keyNumPOJO;
    public String noteTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfexport);

        // getStringExtra yields null when an extra is missing, which replaces the empty defaults.
        exportType = getIntent().getStringExtra(EXPORT_TYPE);
        scriptureType = getIntent().getStringExtra(BUNDLE_SCRIPTURE_TYPE);
        // The cast assumes the extra holds a BibleLayoutPOJO; a missing extra leaves the field
        // null.
        bibleLayoutPOJO = (BibleLayoutPOJO) getIntent().getSerializableExtra(BUNDLE_BIBLE_LAYOUT);
        // Read only when present, so keyNumPOJO stays null for launches that carry no key number
        // data.
        if (getIntent().hasExtra(BUNDLE_KEYNUM_POJO)) {
            keyNumPOJO = (KeyNumPOJO) getIntent().getSerializableExtra(BUNDLE_KEYNUM_POJO);
        }
    }


    /**
     * Sends the file at filePath to the target named by exportType; a type matching no branch does
     * nothing and leaves this screen open.
     */
    public void exportTo(String filePath) {
        if (exportType.equalsIgnoreCase("Email")) {
            // HTML footer handed to the email helper together with the file path.
            final String html = "<html>" +
                    "            <body>" +
                    "            <br>" +
                    "            <br>" +
                    "            <br>" +
                    "            <p>This note was created with the #1 Bible Reader app: <b>ROR Bible+.</b>" +
                    "            <br><b>website:<a href='https://www.reader-app.example'>https://www.reader-app.example</a></b></p>" +
                    "            </body>" +
                    "            </html>";

            CommonUtils.shareViaEmailFinish(this, null, FILE_SHARE_TITLE, html, filePath);
        } else if (exportType.equalsIgnoreCase("DropBox")) {

            Intent intent = new Intent(this, DropBoxShareActivity.class);
            intent.putExtra("dropbox_share_filePath", filePath);
            // With no stored Dropbox token the share screen is started for a result and this
            // activity stays alive, so onActivityResult can save the token that Auth returns; with
            // a token it finishes at once.
            if (TextUtils.isEmpty(UserPreferences.getInstance(this).getDropboxAuthToken())) {
               startActivityForResult(intent, 1222);
            } else {
                startActivity(intent);
                finish();
            }
        } else if (exportType.equalsIgnoreCase("Google Drive")) {
            // The Google Drive and LoveWorld branches both pass the path and noteTitle under their
            // own extra keys, then close this screen.
            Intent intent = new Intent(this, GoogleDriveShareActivity.class);
            intent.putExtra("googledrive_share_filePath", filePath);
            intent.putExtra("googledrive_share_fileTitle", noteTitle);
            startActivity(intent);
            finish();
        } else if (exportType.equalsIgnoreCase("LoveWorld Clouds")) {
            Intent intent = new Intent(this, LoveWorldExportActivity.class);
            intent.putExtra("owncloud_share_filePath", filePath);
            intent.putExtra("owncloud_share_fileTitle", noteTitle);
            startActivity(intent);
            finish();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (TextUtils.isEmpty(UserPreferences.getInstance(this).getDropboxAuthToken())) {
            String accessToken = Auth.getOAuth2Token();
            UserPreferences.getInstance(this).setDropboxAuthToken(accessToken);
        }

        finish();
    }
}
