/*
 * Signs the user in with email and password, and holds a flow that pulls the user's cloud data
 * into local tables. Login validates the two fields, then sends them with the stored registration
 * id. A status of "1" stores profile fields in UserPreferences, reports the login to analytics,
 * returns RESULT_OK and finishes. The sync flow runs as a chain: checkSyncAvailability asks
 * whether there is data newer than the last sync date, the user confirms, getDataFromServer
 * downloads it, and syncData turns each list of bookmarks, highlights, notes, pulpit entries and
 * categories into entities and bulk-inserts them. One ProgressDialog is reused for every request,
 * with its message set before each show.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.Category;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.PulpitEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.CategoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PulpitDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BookmarkPOJO;
import com.quarovan.rorbibleipadadhoc.model.CategoryPOJO;
import com.quarovan.rorbibleipadadhoc.model.HighlightsPOJO;
import com.quarovan.rorbibleipadadhoc.model.NotesPOJO;
import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO;
import com.quarovan.rorbibleipadadhoc.model.SyncDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.UserDataPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.GetSyncDataService;
import com.quarovan.rorbibleipadadhoc.service.SignInService;
import com.quarovan.rorbibleipadadhoc.service.SyncAvailabilityService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MixPanelUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SiginInActivity extends APIBaseActivity {

    private EditText et_email, et_password;
    private TextInputLayout textInputLayout;
    private TextView btn_create_new_account;
    private CheckBox chk_remember;
    /**
     * Shared by callSignInApi, checkSyncAvailability and getDataFromServer. Each one sets its own
     * message before show(), and every callback dismisses the dialog before doing anything else.
     */
    ProgressDialog progressDialog;

    private LinearLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_signin_new);

        getWindow().setBackgroundDrawableResource(R.drawable.signup_background);

        textInputLayout = (TextInputLayout) findViewById(R.id.til);

        progressDialog = new ProgressDialog(this, R.style.CustomDialog);

        et_email = (EditText) findViewById(R.id.et_email);

        // The password field comes from the TextInputLayout rather than a findViewById on its own
        // id, so the layout must nest an EditText inside R.id.til.
        et_password = textInputLayout.getEditText();

        chk_remember = (CheckBox) findViewById(R.id.chk_remember);

        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        rootView = (LinearLayout) findViewById(R.id.popupView);

        TextView btn_login = (TextView) findViewById(R.id.btn_login);

        TextView btn_forgotpassword = (TextView) findViewById(R.id.btn_forgotpassword);

        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The same checks run here and in login(View). The trimmed email must pass
                // isEmailValid first, then the trimmed password must be non-empty. The first check
                // that fails shows a non-finishing alert and stops before any request is made.
                if (!CommonUtils.isEmailValid(et_email.getText().toString().trim())) {

                    CommonUtils.showAlert(SiginInActivity.this, "Enter Valid Email Address", false);

                    return;
                }

                if (TextUtils.isEmpty(et_password.getText().toString().trim())) {

                    CommonUtils.showAlert(SiginInActivity.this, "Enter Password", false);

                    return;
                }

                callSignInApi();

                // The button is marked selected only after the request has been enqueued, and
                // neither sign-in callback resets it.
                btn_login.setSelected(true);
            }
        });

        btn_create_new_account = (TextView) findViewById(R.id.btn_create_new_account);

        btn_create_new_account.setOnClickListener(v -> {
            // Request code 11 tags the result that comes back from the sign-up screen.
            startActivityForResult(new Intent(this, com.quarovan.rorbibleipadadhoc.SignUpActivity.class), 11);
        });

        btn_forgotpassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intend = new Intent(SiginInActivity.this, ForgotPasswordActivity.class);
                startActivity(intend);
            }
        });
    }


    /**
     * Public methods that take a View, like this one and login and forgotPassword, have the
     * signature android:onClick expects when they are bound from a layout.
     */
    public void cancel(View view) {
        finish();
    }

    public void login(View view) {


        if (!CommonUtils.isEmailValid(et_email.getText().toString().trim())) {

            CommonUtils.showAlert(SiginInActivity.this, "Enter Valid Email Address", false);

            return;
        }

        if (TextUtils.isEmpty(et_password.getText().toString().trim())) {

            CommonUtils.showAlert(SiginInActivity.this, "Enter Password", false);

            return;
        }

        callSignInApi();

    }

    private void callSignInApi() {

        progressDialog.setMessage("Authenticating...");
        progressDialog.show();

        SignInService api = restAdapter.create(SignInService.class);
        // Email and password are both sent trimmed, so leading or trailing spaces typed into the
        // password are dropped before sending. The third argument is whatever registration id
        // UserPreferences currently holds.
        api.signIn(et_email.getText().toString().trim(), et_password.getText().toString().trim(), UserPreferences.getInstance(this).getRegistrationID(), callBack);
    }

    private Callback<List<SignInPOJO>> callBack = new Callback<List<SignInPOJO>>() {

        @Override
        public void failure(RetrofitError error) {
            progressDialog.dismiss();
            CommonUtils.showAlert(SiginInActivity.this, "Cannot Login. Please try again Later.", true);
        }

        @Override
        public void success(List<SignInPOJO> arg0, Response arg1) {

            progressDialog.dismiss();

            // A null list, an empty list or a null first element gets the same finishing alert as
            // a network failure.
            if (arg0 == null || arg0.isEmpty() || arg0.get(0) == null) {

                CommonUtils.showAlert(SiginInActivity.this, "Cannot Login. Please try again Later.", true);

                return;
            }

            SignInPOJO vm = arg0.get(0);

            // Only status "1" counts as success. Any other status shows the server's message when
            // it is non-empty, and otherwise the generic failure alert.
            if (vm.getStatus().equalsIgnoreCase("1")) {

                Toast aToast = Toast.makeText(SiginInActivity.this, vm.getMessage(), Toast.LENGTH_LONG);
                aToast.getView().getBackground().setColorFilter(
                        ContextCompat.getColor(SiginInActivity.this, R.color.menu_level_1),
                        PorterDuff.Mode.SRC_IN);

                ((TextView) aToast.getView().findViewById(android.R.id.message))
                        .setTextColor(ContextCompat.getColor(SiginInActivity.this, R.color.white));
                aToast.show();

                // finish() only schedules the activity's teardown, so the preference writes and
                // analytics calls below still run inside this callback. The one-second delayed
                // finish further down calls it again.
                setResult(RESULT_OK);
                finish();
                UserPreferences.getInstance(SiginInActivity.this).setRememberMe(chk_remember.isChecked());
                UserPreferences.getInstance(SiginInActivity.this).setFirstName(vm.getFirstname());
                UserPreferences.getInstance(SiginInActivity.this).setLastName(vm.getLastname());
                UserPreferences.getInstance(SiginInActivity.this).setUserId(vm.getUserID());
                UserPreferences.getInstance(SiginInActivity.this).setEmail(et_email.getText().toString().trim());
                UserPreferences.getInstance(SiginInActivity.this).setHighlight(true);
                // Highlighting is switched on and its color reset to the default green at every
                // successful login, replacing whatever the user had chosen before.
                UserPreferences.getInstance(SiginInActivity.this).setHighlightColor(getResources().getColor(R.color.highlight_default_green));
                MixPanelUtils.trackUserLogin(SiginInActivity.this);
                MixPanelUtils.initPushNotifications(SiginInActivity.this);


                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 1000);

            } else if (!vm.getMessage().equalsIgnoreCase("")) {

                String strMsg = vm.getMessage();

                CommonUtils.showAlert(SiginInActivity.this, strMsg, false);

            } else {

                CommonUtils.showAlert(SiginInActivity.this, "Cannot Login. Please try again Later.", true);

            }

        }

    };

    /**
     * Sends the user id and the stored last sync date. A failure, a missing result, or
     * isDataAvailable false each show the sync-failed message and finish once it is dismissed.
     * Otherwise the user chooses between "Not Now", which finishes, and "Yes", which starts
     * getDataFromServer.
     */
    private void checkSyncAvailability() {

        progressDialog.setMessage("Checking Sync Availability...");
        progressDialog.show();

        String dateTime = UserPreferences.getInstance(this).getLastSyncDate();

        SyncAvailabilityService api = restAdapter.create(SyncAvailabilityService.class);
        api.checkUserSyncAvailability(UserPreferences.getInstance(this).getUserId(), dateTime, new Callback<List<SyncAvailabilityPOJO>>() {

            @Override
            public void failure(RetrofitError arg0) {

                progressDialog.dismiss();
                CommonUtils.showAlert(SiginInActivity.this, getString(R.string.mes_sync_check_failed), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

            }

            @Override
            public void success(List<SyncAvailabilityPOJO> arg0, Response arg1) {

                progressDialog.dismiss();

                if (arg0 == null || arg0.isEmpty() || arg0.get(0) == null || !arg0.get(0).isDataAvailable()) {

                    CommonUtils.showAlert(SiginInActivity.this, getString(R.string.mes_sync_check_failed), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    return;
                }

                // The two listeners follow the order of the label arguments: the first handles
                // "Not Now", the second handles "Yes".
                CommonUtils.showMutiButtonAlert(SiginInActivity.this, "ROR Bible Cloud", getResources().getString(R.string.mes_cloud_sync), "Not Now", "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        SiginInActivity.this.getDataFromServer();
                    }
                });

            }
        });

    }

    private void getDataFromServer() {

        progressDialog.setMessage("Getting Data From Server...");
        progressDialog.show();

        GetSyncDataService api = restAdapter.create(GetSyncDataService.class);
        api.getDataFromServer(UserPreferences.getInstance(this).getUserId(), new Callback<SyncDataPOJO>() {

            @Override
            public void failure(RetrofitError error) {

                progressDialog.dismiss();
                CommonUtils.showAlert(SiginInActivity.this, getString(R.string.mes_sync_failed), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void success(SyncDataPOJO arg0, Response arg1) {

                progressDialog.dismiss();

                // The sync alert below is shown even when the body or its UserData is null, so the
                // user always ends on the same dismiss-and-finish path.
                if (arg0 != null && arg0.UserData != null) {

                    // syncData runs synchronously inside this callback, so every insert is done
                    // before the completion alert appears and before dismissing it can finish the
                    // activity.
                    syncData(arg0.UserData);

                }

                CommonUtils.showSyncAlert(SiginInActivity.this, new CommonUtils.SyncClickListener() {
                    @Override
                    public void onSyncCompleted(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });


            }
        });
    }

    /**
     * Each of the five lists is skipped when null or empty. For each non-empty list, it creates a
     * fresh DB helper, copies every server object into a new entity, and makes one bulkInsert
     * call. Notes and pulpit entries first remove a matching stored row, so repeated syncs replace
     * rows instead of duplicating them.
     */
    private void syncData(UserDataPOJO userDataPOJO) {

        List<BookmarkPOJO> bookmarks = userDataPOJO.tblBookMark;

        if (null != bookmarks && !bookmarks.isEmpty()) {

            BookmarkDBHelper dbHelper = new BookmarkDBHelper(this);

            ArrayList<BookmarkEntity> bookmarkList = new ArrayList<>();

            for (BookmarkPOJO pojoBookmark : bookmarks) {

                BookmarkEntity bookMark = new BookmarkEntity();
                bookMark.vXmlBookName = pojoBookmark.vXmlBookName;
                bookMark.BookMarkDate = pojoBookmark.BookMarkDate;
                bookMark.BookMarkTitle = pojoBookmark.BookMarkTitle;
                bookMark.iBookId = pojoBookmark.iBookId;
                bookMark.UserID = pojoBookmark.UserID;

                // SupportingLink is built from the title. For "1 John 3:16": book is the text
                // before the last space, "1 John"; splitting on ":" gives "1 John 3" and "16", so
                // content is "16", verse is "1 John 3" and verseNo is "3". The link becomes
                // "BibleReaderFragment#1 John#3#16". A title with no space or no colon throws
                // here, and the exception leaves syncData before any bookmark is inserted.
                String book = pojoBookmark.BookMarkTitle.substring(0, pojoBookmark.BookMarkTitle.lastIndexOf(' '));
                String content = pojoBookmark.BookMarkTitle.split(":")[1];
                String verse = pojoBookmark.BookMarkTitle.split(":")[0].trim();
                String verseNo = verse.substring(verse.lastIndexOf(' ') + 1);
                bookMark.SupportingLink = BibleReaderFragment.class.getSimpleName() + "#" + book + "#" + verseNo + "#" + content;

                bookmarkList.add(bookMark);
            }

            dbHelper.bulkInsert(bookmarkList);
        }

        List<HighlightsPOJO> highlights = userDataPOJO.tblHighlights;

        if (null != highlights && !highlights.isEmpty()) {

            HighlightDBHelper dbHelper = new HighlightDBHelper(this);

            ArrayList<HighlightEntity> hightlightList = new ArrayList<>();

            for (HighlightsPOJO hl : highlights) {
                HighlightEntity entity = new HighlightEntity();
                entity.HighlightsDate = hl.HighlightsDate;
                entity.chapter = hl.chapter;
                entity.verse = hl.verse;
                // SupportingLink and detailItem both receive the server's detailItem value.
                entity.SupportingLink = hl.detailItem;
                entity.detailItem = hl.detailItem;

                entity.HighlightsTitle = hl.HighlightsTitle;
                entity.iBookId = hl.iBookId;
                entity.vXmlBookName = hl.vXmlBookName;

                entity.UserID = hl.UserID;

                // An empty server color falls back to the user's current highlight color, stored
                // as the decimal string of its int value. A non-empty one is converted by
                // CommonUtils.getHighlightColorValue.
                if (TextUtils.isEmpty(hl.FontColor)) {
                    entity.FontColor = String.valueOf(UserPreferences.getInstance(this).getHighlightColor());
                } else {
                    entity.FontColor = CommonUtils.getHighlightColorValue(hl.FontColor, this);
                }

                hightlightList.add(entity);
            }


            dbHelper.bulkInsert(hightlightList);
        }


        List<NotesPOJO> notes = userDataPOJO.tblNotes;

        if (null != notes && !notes.isEmpty()) {

            NotesDBHelper dbHelper = new NotesDBHelper(this);

            ArrayList<NoteEntity> noteList = new ArrayList<>();

            for (NotesPOJO pojo : notes) {
                NoteEntity entity = new NoteEntity();
                entity.DateCreated = pojo.DateCreated;
                entity.DateUpdated = pojo.DateUpdated;
                entity.Description = pojo.Description;
                entity.Text = pojo.Text;
                entity.UserID = pojo.UserID;
                entity.bookID = pojo.bookID;
                entity.footerContent = pojo.footerContent;
                entity.VerseContent = pojo.VerseContent;
                entity.noteUniqueID = pojo.noteUniqueID;
                // An empty category string is stored as "Uncategorized"; any other value is copied
                // as is.
                entity.category = pojo.Category.equals("") ? "Uncategorized" : pojo.Category;

                // verseType and isMutipleVerse are only set when the server sends non-empty
                // values; otherwise the entity keeps its own defaults.
                if (!TextUtils.isEmpty(pojo.verseType))
                    entity.verseType = pojo.verseType;

                if (!TextUtils.isEmpty(pojo.isMutipleVerse))
                    entity.isMutipleVerse = pojo.isMutipleVerse;

                // Replace an existing note with the same text
                try {

                    // The incoming text is quoted with sqlEscapeString to build the WHERE clause.
                    // Only the first stored match is deleted, and any exception from the read or
                    // the delete is swallowed, so the new note is still queued for insert.
                    List<NoteEntity> notesOld = dbHelper.read(null, "Text = "
                            + DatabaseUtils.sqlEscapeString(entity.Text), null, null);

                    if (!notesOld.isEmpty()) {
                        dbHelper.delete(notesOld.get(0));
                    }

                } catch (Exception e) {
                }

                noteList.add(entity);
            }

            dbHelper.bulkInsert(noteList);
        }

        List<PulpitEntity> pulpitList = userDataPOJO.tbPulpit;

        if (null != pulpitList && !pulpitList.isEmpty()) {

            PulpitDBHelper dbHelper = new PulpitDBHelper(this);

            ArrayList<PulpitEntity> pulpits = new ArrayList<>();

            for (PulpitEntity entity : pulpitList) {
                PulpitEntity pulpit = new PulpitEntity();

                pulpit.id = entity.id;
                pulpit.author = entity.getAuthor();
                pulpit.name = entity.getName();
                pulpit.sermonID = entity.sermonID;
                pulpit.DateCreated = entity.DateCreated;

                // Replace an existing pulpit entry with the same id
                try {

                    // The numeric id is turned into a string and quoted for the WHERE clause. As
                    // with notes, only the first match is removed, and errors are ignored so the
                    // new row is still inserted.
                    List<PulpitEntity> pulpitOld = dbHelper.read(null, "id = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(pulpit.id)), null, null);

                    if (!pulpitOld.isEmpty()) {
                        dbHelper.delete(pulpitOld.get(0));
                    }

                } catch (Exception e) {
                }

                pulpits.add(pulpit);
            }

            dbHelper.bulkInsert(pulpits);
        }

        List<CategoryPOJO> categoriesList = userDataPOJO.tblCategories;

        if (null != categoriesList && !categoriesList.isEmpty()) {

            CategoryDBHelper dbHelper = new CategoryDBHelper(this);

            ArrayList<Category> catList = new ArrayList<>();

            for (CategoryPOJO entity : categoriesList) {
                // Only the category name is carried over into the new Category; the variable named
                // pulpit holds that Category.
                Category pulpit = new Category(entity.Category);

                catList.add(pulpit);
            }

            dbHelper.bulkInsert(catList);
        }
    }

    /**
     * Opens the same screen as the forgot-password button listener set up in onCreate.
     */
    public void forgotPassword(View v) {

        startActivity(new Intent(this, ForgotPasswordActivity.class));

    }
}
