/*
 * Syncs the user's bookmarks, highlights, notes, categories, pulpit entries, planners and trackers
 * with the server through Retrofit callbacks chained from onCreate. The chain is an availability
 * check, then a download that syncDataLatest merges into local tables, then an upload of all
 * tables as one JSON string, then a second download whose note and pulpit ids are copied onto
 * local rows, then showSyncAlert. Lost network or a failed call in the first three steps shows an
 * alert that finishes the activity. The steps share the inherited progressDialog and restAdapter,
 * the selected Bible id and the sync dates kept in UserPreferences.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.Category;
import com.quarovan.rorbibleipadadhoc.database.entities.DeletedDataEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerTrackerEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.PulpitEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.CategoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DeletedDataDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerTrackerTableHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PulpitDBHelper;
import com.quarovan.rorbibleipadadhoc.database.tables.BookmarkTable;
import com.quarovan.rorbibleipadadhoc.database.tables.HighlightTable;
import com.quarovan.rorbibleipadadhoc.database.tables.NotesTable;
import com.quarovan.rorbibleipadadhoc.model.BookmarkPOJO;
import com.quarovan.rorbibleipadadhoc.model.CategoryPOJO;
import com.quarovan.rorbibleipadadhoc.model.HighlightsPOJO;
import com.quarovan.rorbibleipadadhoc.model.NotesPOJO;
import com.quarovan.rorbibleipadadhoc.model.PushSyncDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO;
import com.quarovan.rorbibleipadadhoc.model.SyncDataPOJO;
import com.quarovan.rorbibleipadadhoc.model.UserDataPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.GetSyncDataService;
import com.quarovan.rorbibleipadadhoc.service.PushSyncDataService;
import com.quarovan.rorbibleipadadhoc.service.SyncAvailabilityService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ListUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The progressDialog and restAdapter used by every step are not declared here and come from
 * APIBaseActivity. Each step starts the next one from its success callback, so only one request is
 * in flight at a time.
 */
public class SyncDataActivity extends APIBaseActivity {

    /**
     * Intent extra key that onCreate reads into selectedBibleID.
     */
    public static final String SELECTED_BIBLE_ID = "SELECTED_BIBLE_ID";
    /**
     * Bible id taken from the intent. It is read only when highlights are turned into JSON, to
     * look up that Bible's font and font size. It is null if the caller did not put the extra,
     * because getStringExtra returns null for a missing key.
     */
    private String selectedBibleID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read before the chain starts, because the upload step needs it to build the
        // highlight JSON.
        selectedBibleID = getIntent().getStringExtra(SELECTED_BIBLE_ID);
        // The sync starts at once on creation and needs no user action. Every path through the
        // chain ends in finish().
        checkSyncAvailability();
    }

    /**
     * First gate of the chain. If the free Bible is not downloaded there is nothing to sync, so
     * the user sees the "no items" alert and the activity closes. Otherwise the server is asked,
     * with the user id and the last sync date, whether anything needs syncing.
     */
    private void checkSyncAvailability() {
        if (!CommonUtils.isFreeBibleDownloaded(this)) {
            CommonUtils.showAlert(this, getString(R.string.mes_no_items_to_sync), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            // Returning here keeps the network check and the request from running behind the
            // alert.
            return;
        }


        // The stored last sync date goes to the server so that it can answer relative to the
        // previous successful push. pushData is the only step that updates it.
        String lastSyncDate = UserPreferences.getInstance(this).getLastSyncDate();
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkAlert(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            // The dialog stays up until the callback dismisses it, on success or on failure.
            progressDialog.setMessage("Checking Sync Availability ....");
            progressDialog.show();
            SyncAvailabilityService syncAvailabilityService = restAdapter.create(SyncAvailabilityService.class);
            syncAvailabilityService.checkUserSyncAvailability(UserPreferences.getInstance(this).getUserId(), lastSyncDate, new Callback<List<SyncAvailabilityPOJO>>() {
                @Override
                public void success(List<SyncAvailabilityPOJO> syncAvailabilityPOJOs, Response response) {
                    progressDialog.dismiss();
                    // A null list, an empty list, a null first element or a false flag all give
                    // the same "no items" alert. A missing answer therefore counts as nothing to
                    // sync, not as an error. Only the first element of the list is checked.
                    if (syncAvailabilityPOJOs != null
                            && !syncAvailabilityPOJOs.isEmpty()
                            && syncAvailabilityPOJOs.get(0) != null
                            && syncAvailabilityPOJOs.get(0).isDataAvailable()) {
                        // Data is available, so the chain goes on to the full download.
                        getDataFromServer();
                    } else {
                        CommonUtils.showAlert(SyncDataActivity.this, getString(R.string.mes_no_items_to_sync), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                }

                // Network and HTTP errors get the sync-failed message instead of the no-items
                // message. Either way, the alert closes the activity.
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    CommonUtils.showAlert(SyncDataActivity.this, getString(R.string.mes_sync_failed), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Downloads the full user data set for the stored user id and merges it into the local tables
     * before anything is uploaded. The network check runs again because time has passed since the
     * availability check.
     */
    private void getDataFromServer() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkAlert(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {

            progressDialog.setMessage("Getting Data From Server ...");
            progressDialog.show();

            GetSyncDataService getSyncDataService = restAdapter.create(GetSyncDataService.class);
            getSyncDataService.getDataFromServer(UserPreferences.getInstance(this).getUserId(), new Callback<SyncDataPOJO>() {
                @Override
                public void success(SyncDataPOJO pojo, Response response) {
                    progressDialog.dismiss();
                    // If the body or its UserData is null, the merge is skipped but the upload
                    // still runs, so local data still reaches the server.
                    if (pojo != null
                            && pojo.UserData != null) {
                        Log.e("notesDDD", pojo.UserData.toString());
                        // The merge has to finish before pushData, because getUserDataJSON reads
                        // the same tables that syncDataLatest rewrites. Reversing the order would
                        // upload the local data before the server's records were merged in.
                        syncDataLatest(pojo.UserData);
                    }
                    // Runs after a successful download whatever the body held.
                    pushData();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    CommonUtils.showAlert(SyncDataActivity.this, getString(R.string.mes_sync_failed), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Uploads every local table as one JSON string and saves the sync date that the server
     * returns. It is called only from the download's success callback.
     */
    private void pushData() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkAlert(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            // The previous step's callback has already dismissed the dialog. It is dismissed again
            // before the new message is set and the dialog is shown.
            progressDialog.dismiss();
            progressDialog.setMessage("Pushing Data To Server ...");
            progressDialog.show();

            // The payload is built from the local database on the calling thread, before the
            // request is sent, so it holds the tables as syncDataLatest left them.
            String json = getUserDataJSON();
            Log.e("notesDDD1",json);

            PushSyncDataService pushSyncDataService = restAdapter.create(PushSyncDataService.class);
            pushSyncDataService.pushDataToServer(UserPreferences.getInstance(this).getUserId(), json, new Callback<List<PushSyncDataPOJO>>() {
                @Override
                public void success(List<PushSyncDataPOJO> list, Response response) {
                    // The date is stored only when the first element carries a non-empty
                    // lastSyncDate. Otherwise the old dates stay in place, and both the next
                    // availability check and isEntityUpdatedAfterSync keep using them.
                    if (list != null
                            && !list.isEmpty()
                            && list.get(0) != null
                            && !TextUtils.isEmpty(list.get(0).lastSyncDate)) {
                        UserPreferences.getInstance(SyncDataActivity.this).setLastSyncDate(list.get(0).lastSyncDate);
                        // The same server date, after parseDateToIOSFormat, becomes the
                        // last-updated date. isEntityUpdatedAfterSync later parses that value with
                        // the pattern dd-MM-yyyy-HH-mm-ss.
                        UserPreferences.getInstance(SyncDataActivity.this).setLastUpdatedDate(CommonUtils.parseDateToIOSFormat(list.get(0).lastSyncDate));
                    }
                    // The dialog is left showing here. showSyncAlert dismisses it after the second
                    // download.
                    getDataFromServerAndInsert();
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed upload stops the chain. The dates are not changed, and the
                    // deleted-data log is not cleared, so it still applies on the next sync.
                    progressDialog.dismiss();
                    CommonUtils.showAlert(SyncDataActivity.this, getString(R.string.mes_sync_failed), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Downloads the user data again after the upload so that fields filled in by the server can be
     * copied onto the local rows. The progress message is not changed, so "Pushing Data To Server"
     * stays on screen during this request.
     */
    private void getDataFromServerAndInsert() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkAlert(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            GetSyncDataService getSyncDataService = restAdapter.create(GetSyncDataService.class);
            getSyncDataService.getDataFromServer(UserPreferences.getInstance(this).getUserId(), new Callback<SyncDataPOJO>() {
                @Override
                public void success(SyncDataPOJO pojo, Response response) {
                    // A null body or null UserData skips the copy but still ends in the success
                    // toast.
                    if (pojo != null
                            && pojo.UserData != null) {
                        Log.e("notesData", pojo.UserData.toString());

                        // Copies the server's note unique IDs and pulpit ids onto the matching
                        // local rows.
                        updatenoteUniqueID(pojo);
                    }
                    showSyncAlert();
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure here also ends in showSyncAlert, because the upload has already
                    // succeeded. The only effect is that the server-side ids are not copied this
                    // time.
                    showSyncAlert();
                }
            });
        }
    }

    /**
     * Matches server notes to local rows by NoteID and copies each server noteUniqueID onto the
     * first local match, then updates that row. Pulpit rows are looked up by id and updated the
     * same way. An exception anywhere stops the rest of the updates and is only printed, so the
     * caller always goes on to showSyncAlert.
     */
    private void updatenoteUniqueID(SyncDataPOJO pojo){
        try {
            if(pojo.UserData.tblNotes != null && !pojo.UserData.tblNotes.isEmpty()){
                //save the uniqueKeys of notes
                NotesDBHelper notesDBHelper = new NotesDBHelper(SyncDataActivity.this);
                for (NotesPOJO notesPOJO : pojo.UserData.tblNotes) {
                    // Notes without a NoteID have no key to match on and are skipped.
                    if(!TextUtils.isEmpty(notesPOJO.NoteID)) {
                        // sqlLiteral quotes and escapes the id before it goes into the where
                        // clause. A NoteID containing a quote, such as O'Brien, becomes
                        // 'O''Brien'.
                        List<NoteEntity> searchedNotes = notesDBHelper.read(null, "NoteID = " + sqlLiteral(notesPOJO.NoteID), null, null);
                        if(!searchedNotes.isEmpty()){
                            NoteEntity entity = searchedNotes.get(0);
                            // Only the unique ID is taken from the server. Every other column of
                            // the local row keeps its value.
                            entity.noteUniqueID = notesPOJO.noteUniqueID;
                            notesDBHelper.update(entity);
                        }
                    }
                }
            }

            // An empty or missing pulpit list leaves the pulpit table as it is.
            if(pojo.UserData.tbPulpit != null && !pojo.UserData.tbPulpit.isEmpty()){
                //save the Pulpit ids
                PulpitDBHelper pulpitDBHelper = new PulpitDBHelper(SyncDataActivity.this);
                for (PulpitEntity pulpitEntity : pojo.UserData.tbPulpit) {
                    if(!TextUtils.isEmpty(pulpitEntity.id)) {
                        List<PulpitEntity> searchedPulpits = pulpitDBHelper.read(null, "id = " + sqlLiteral(pulpitEntity.id), null, null);
                        if(!searchedPulpits.isEmpty()){
                            PulpitEntity entity = searchedPulpits.get(0);
                            // The row was found by this same id, and the server's id is written
                            // back onto it before the update.
                            entity.id = pulpitEntity.id;
                            pulpitDBHelper.update(entity);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Last step of every path that reaches the upload. It dismisses the dialog, shows a tinted
     * success toast and returns RESULT_OK to the caller.
     */
    private void showSyncAlert(){
        progressDialog.dismiss();
        // Empties the deleted-data table that the recordDeleted methods consult. Deletions
        // recorded before this sync then stop filtering server records in later merges.
        DeletedDataDBHelper deletedDataDBHelper = new DeletedDataDBHelper(SyncDataActivity.this);
        deletedDataDBHelper.delete((String) null);
        Toast toast = Toast.makeText(SyncDataActivity.this, "Sync Successfully Completed!", Toast.LENGTH_LONG);
        // The toast's background is tinted with menu_level_1 using SRC_IN, and its message text,
        // found by android.R.id.message, is set to white.
        toast.getView().getBackground().setColorFilter(ContextCompat.getColor(SyncDataActivity.this, R.color.menu_level_1), PorterDuff.Mode.SRC_IN);
        TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
        text.setTextColor(ContextCompat.getColor(SyncDataActivity.this, R.color.white));
        toast.show();
        // The result is RESULT_OK even when the second download failed, because the upload has
        // already succeeded by then.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Reads every row of the bookmark, highlight, note, pulpit, category, planner and tracker
     * tables, turns each row into JSON with the matching convertEntityToJSON overload, and puts
     * each array under its table key. Categories are sent under tblNoteCategory, while
     * syncDataLatest reads the downloaded categories from tblCategories. If every table is empty,
     * the result is an object of seven empty arrays.
     */
    private String getUserDataJSON() {
        BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(this);
        JSONArray tblBookMarkJSONArray = new JSONArray();
        List<BookmarkEntity> bookMarkList = bookmarkDBHelper.read();
        for (BookmarkEntity entity : bookMarkList) {
            tblBookMarkJSONArray.put(convertEntityToJSON(entity));
        }

        HighlightDBHelper highlightDBHelper = new HighlightDBHelper(this);
        JSONArray tblHighlightsJSONArray = new JSONArray();
        List<HighlightEntity> highlightEntityList = highlightDBHelper.read();
        // Each highlight is changed in memory while it is converted: its font color, font size and
        // font are rewritten. This method does not write those changes back to the database.
        for (HighlightEntity entity : highlightEntityList) {
            tblHighlightsJSONArray.put(convertEntityToJSON(entity));
        }

        NotesDBHelper notesDBHelper = new NotesDBHelper(this);
        JSONArray tblNotesJSONArray = new JSONArray();
        List<NoteEntity> noteEntityList = notesDBHelper.read();
        for (NoteEntity entity : noteEntityList) {
            tblNotesJSONArray.put(convertEntityToJSON(entity));
        }

        PulpitDBHelper pulpitDBHelper = new PulpitDBHelper(this);
        JSONArray tblPulpitJSONArray = new JSONArray();
        List<PulpitEntity> pulpitEntityList = pulpitDBHelper.read();
        for (PulpitEntity entity : pulpitEntityList) {
            tblPulpitJSONArray.put(convertEntityToJSON(entity));
        }

        CategoryDBHelper categoryDBHelper = new CategoryDBHelper(this);
        JSONArray categoriesJSONArray = new JSONArray();
        List<Category> filteredList = categoryDBHelper.read();
        for (Category filterEntity : filteredList) {
            categoriesJSONArray.put(convertEntityToJSON(filterEntity));
        }

        PlannerEntityHelper plannerEntityDBHelper = new PlannerEntityHelper(this);
        JSONArray plannerEntityJSONArray = new JSONArray();
        List<PlannerEntity> plannerEntityList = plannerEntityDBHelper.read();
        for (PlannerEntity entity : plannerEntityList) {
            plannerEntityJSONArray.put(convertEntityToJSON(entity));
        }

        PlannerTrackerTableHelper plannerTrackerTableDBHelper = new PlannerTrackerTableHelper(this);
        JSONArray plannerTrackerTableJSONArray = new JSONArray();
        List<PlannerTrackerEntity> plannerTrackerEntityList = plannerTrackerTableDBHelper.read();
        for (PlannerTrackerEntity entity : plannerTrackerEntityList) {
            plannerTrackerTableJSONArray.put(convertEntityToJSON(entity));
        }

        // Building the object can throw only on a bad key or value. In that case the keys added so
        // far are still returned, because the exception is printed and swallowed.
        JSONObject userDataJSONObject = new JSONObject();
        try {
            userDataJSONObject.put("tblBookMark", tblBookMarkJSONArray);
            userDataJSONObject.put("tblHighlights", tblHighlightsJSONArray);
            userDataJSONObject.put("tblNotes", tblNotesJSONArray);
            userDataJSONObject.put("tblNoteCategory",categoriesJSONArray);
            userDataJSONObject.put("tblPulpit",tblPulpitJSONArray);
            userDataJSONObject.put("tblPlanner",plannerEntityJSONArray);
            userDataJSONObject.put("tblPlannerTrackerTable",plannerTrackerTableJSONArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("userData", userDataJSONObject.toString());
        return userDataJSONObject.toString();
    }

    /**
     * Tells whether a local record was stamped after the stored last-updated date. Both strings
     * are parsed with the pattern dd-MM-yyyy-HH-mm-ss in the default time zone. A stamp one minute
     * later than the stored value gives true, and an equal stamp gives false. Any parse failure,
     * such as a null stamp, another format or no stored date yet, also gives true, so such records
     * are kept as if they had just been edited.
     */
    private boolean isEntityUpdatedAfterSync(String entityDateString){
        try{
            long entityDate = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss").parse(entityDateString).getTime();
            long localDate = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss").parse(UserPreferences.getInstance(this).getLastUpdatedDate()).getTime();
            // An equal time counts as not updated, so a record stamped exactly at the last sync is
            // treated as already synced.
            if(entityDate <= localDate){
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Bookmark fields are copied as they are. SupportingLink is always sent empty, because on
     * download syncDataLatest rebuilds it from the title.
     */
    private JSONObject convertEntityToJSON(BookmarkEntity entity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BookMarkTitle", entity.BookMarkTitle);
            jsonObject.put("UserID", entity.UserID);
            jsonObject.put("BookMarkID", entity.BookMarkID);
            jsonObject.put("BookMarkDate", entity.BookMarkDate);
            jsonObject.put("SupportingLink", "");
            jsonObject.put("iBookId", entity.iBookId);
            jsonObject.put("vXmlBookName", entity.vXmlBookName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Name and author are read through getters and the other fields directly. Each overload
     * catches its own exceptions, so a failing field leaves a partial object instead of dropping
     * the row.
     */
    private JSONObject convertEntityToJSON(PulpitEntity entity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", entity.getName());
            jsonObject.put("id", entity.id);
            jsonObject.put("author", entity.getAuthor());
            jsonObject.put("DateCreated", entity.DateCreated);
            jsonObject.put("sermonID", entity.sermonID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Tracker rows are identified by product SKU and planner day, the pair that the matching
     * isEntityExistsAtServerSide overload compares.
     */
    private JSONObject convertEntityToJSON(PlannerTrackerEntity entity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hasReadScripture",entity.getHasReadScripture());
            jsonObject.put("hasReadOT",entity.getHasReadOT());
            jsonObject.put("hasReadNT",entity.getHasReadNT());
            jsonObject.put("plannerDay",entity.getPlannerDay());
            jsonObject.put("productSKU",entity.getProductSKU());
            jsonObject.put("startDate",entity.getStartDate());
            jsonObject.put("userID",entity.getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Copies every planner field under its server key. Both ProductType and category receive
     * getCategory(). The entity is logged after the fields are added.
     */
    private JSONObject convertEntityToJSON(PlannerEntity entity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Description",entity.getDescription());
            jsonObject.put("PDFUrl",entity.getPDFUrl());
            jsonObject.put("PhotoUrl", entity.getPhotoUrl());
            jsonObject.put("id", entity.getId());
            jsonObject.put("ProductId", entity.getProductId());
            jsonObject.put("ProductSKU",entity.getProductSKU());
            jsonObject.put("Title",entity.getTitle());
            jsonObject.put("ProductType",entity.getCategory());
            jsonObject.put("PurchasedDate", entity.getPurchasedDate());
            jsonObject.put("vBookType",entity.getvBookType());
            jsonObject.put("version",entity.getVersion());
            jsonObject.put("vShortTitle",entity.getvShortTitle());
            jsonObject.put("category",entity.getCategory());
            jsonObject.put("planDuration",entity.getPlanDuration());
            jsonObject.put("author",entity.getAuthor());
            jsonObject.put("alarmTime",entity.getAlarmTime());
            jsonObject.put("copyright",entity.getCopyright());
            jsonObject.put("userRating",entity.getUserRating());
            jsonObject.put("publisher",entity.getPublisher());
            jsonObject.put("daysRead",entity.getDaysRead());
            jsonObject.put( "completed",entity.getCompleted());
            jsonObject.put("startDate",entity.getStartDate());
            jsonObject.put("appleId", entity.getAppleID());
            jsonObject.put("Price",entity.getPrice());
            jsonObject.put("UserID",entity.getUserID());
            jsonObject.put("vBookVersion",entity.getvBookVersion());
            jsonObject.put("subCategory",entity.getSubCategory());

            Log.e("jssss",entity.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Changes the entity before serializing it. FontColor becomes a color name, and FontSize and
     * changeFont come from the selected Bible's internal settings, not from the stored highlight.
     * The remaining fields are copied. The positional fields x, y, PageNumber, ColumnNumber,
     * lineNumber and SupportingLink are sent as empty strings.
     */
    private JSONObject convertEntityToJSON(HighlightEntity entity) {
        JSONObject jsonObject = new JSONObject();
        // Fallback passed to getHighlightFontColorName when FontColor is null or not an integer,
        // since the parse failure is swallowed.
        int color = 585;
        try {
            color = Integer.parseInt(entity.FontColor);
        } catch (Exception e) {
        }
        entity.FontColor = CommonUtils.getHighlightFontColorName(this, color);
        // The font size is the same for every highlight in one upload, because it comes from
        // selectedBibleID and not from the entity.
        entity.FontSize = "" + CommonUtils.getBibleInternalSettingsFontSize(selectedBibleID, this);

        // font name without its file extension
        String fontName = CommonUtils.getBibleInternalSettingsFont(selectedBibleID, this);
        // Only the last extension is removed. "Serif.ttf" becomes "Serif" and "my.font.otf"
        // becomes "my.font". A name without a dot is sent unchanged.
        if (fontName.contains(".")) {
            fontName = fontName.substring(0, fontName.lastIndexOf('.'));
        }

        entity.changeFont = fontName;

        try {
            jsonObject.put("UserID", entity.UserID);
            jsonObject.put("HighlightsId", entity.HighlightsId);
            jsonObject.put("HighlightsTitle", entity.HighlightsTitle);
            jsonObject.put("HighlightsDate", entity.HighlightsDate);
            jsonObject.put("SupportingLink", "");
            jsonObject.put("x", "");
            jsonObject.put("y", "");
            jsonObject.put("PageNumber", "");
            jsonObject.put("ColumnNumber", "");
            jsonObject.put("lineNumber", "");
            jsonObject.put("chapter", entity.chapter);
            jsonObject.put("verse", entity.verse);
            jsonObject.put("changeFont", entity.changeFont);
            jsonObject.put("FontSize", entity.FontSize);
            jsonObject.put("FontColor", entity.FontColor);
            jsonObject.put("detailItem", entity.detailItem);
            jsonObject.put("iBookId", entity.iBookId);
            jsonObject.put("vXmlBookName", entity.vXmlBookName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * UserID is taken from the preferences, not from the row, so every category is sent under the
     * signed-in user.
     */
    private JSONObject convertEntityToJSON(Category filterEntity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Category", filterEntity.category);
            jsonObject.put("CategoryID", filterEntity.id);
            jsonObject.put("UserID", UserPreferences.getInstance(this).getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * noteUniqueID goes back to the server as it was stored locally, which may be the value copied
     * by updatenoteUniqueID in an earlier sync.
     */
    private JSONObject convertEntityToJSON(NoteEntity entity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserID", entity.UserID);
            jsonObject.put("NoteID", entity.NoteID);
            jsonObject.put("Text", entity.Text);
            jsonObject.put("Description", entity.Description);
            jsonObject.put("DateCreated", entity.DateCreated);
            jsonObject.put("DateUpdated", entity.DateUpdated);
            jsonObject.put("bookID", entity.bookID);
            jsonObject.put("VerseContent", entity.VerseContent);
            jsonObject.put("footerContent", entity.footerContent);
            jsonObject.put("noteUniqueID", entity.noteUniqueID);
            jsonObject.put("Category", entity.category);
            jsonObject.put("verseType",entity.getVerseType());
            jsonObject.put("isMutipleVerse",entity.isMutlipleVerse());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A bookmark counts as present on the server when a downloaded bookmark has the same title and
     * the same iBookId, compared without regard to case. A server entry with a null field throws
     * inside the inner try and is skipped, so the search goes on with the next one.
     */
    private boolean isEntityExistsAtServerSide(BookmarkEntity entity, UserDataPOJO userDataPOJO) {
        try {
            if (userDataPOJO != null && userDataPOJO.tblBookMark != null && !userDataPOJO.tblBookMark.isEmpty()) {
                for (BookmarkPOJO bookmarkPOJO : userDataPOJO.tblBookMark) {
                    try {
                        if (bookmarkPOJO.BookMarkTitle.equalsIgnoreCase(entity.BookMarkTitle)) {
                            if(bookmarkPOJO.iBookId.equalsIgnoreCase(entity.iBookId)) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same rule as for bookmarks: the title and iBookId must both match case-insensitively. Server
     * entries that throw are skipped.
     */
    private boolean isEntityExistsAtServerSide(HighlightEntity entity, UserDataPOJO userDataPOJO) {
        try {
            if (userDataPOJO != null && userDataPOJO.tblHighlights != null && !userDataPOJO.tblHighlights.isEmpty()) {
                for (HighlightsPOJO highlightsPOJO : userDataPOJO.tblHighlights) {
                    try {
                        if (highlightsPOJO.HighlightsTitle.equalsIgnoreCase(entity.HighlightsTitle)) {
                            if(highlightsPOJO.iBookId.equalsIgnoreCase(entity.iBookId)) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Notes have no id in this comparison. A match needs both Text and Description to be equal
     * case-insensitively, so two notes with the same text and description cannot be told apart.
     */
    private boolean isEntityExistsAtServerSide(NoteEntity entity, UserDataPOJO userDataPOJO) {
        try {
            if (userDataPOJO != null && userDataPOJO.tblNotes != null && !userDataPOJO.tblNotes.isEmpty()) {
                for (NotesPOJO notesPOJO : userDataPOJO.tblNotes) {
                    try {
                        if (notesPOJO.Text.equalsIgnoreCase(entity.Text) && notesPOJO.Description.equalsIgnoreCase(entity.Description)) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {e.printStackTrace();}
        return false;
    }

    /**
     * Categories match on the name alone, case-insensitively.
     */
    private boolean isEntityExistsAtServerSide(Category entity, UserDataPOJO userDataPOJO) {
        try {
            if (userDataPOJO != null && userDataPOJO.tblCategories != null && !userDataPOJO.tblCategories.isEmpty()) {
                for (CategoryPOJO categoryPOJO : userDataPOJO.tblCategories) {
                    try {
                        if (categoryPOJO.Category.equalsIgnoreCase(entity.category)) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Merges downloaded data into the local tables. A local bookmark or highlight is kept if it is
     * on the server or was stamped after the last sync, and keeping it removes its server twin.
     * Server records left over, and not recorded as deleted, become new rows. Every local note is
     * kept and then deduplicated by NoteID. Server pulpit rows replace local ones with the same
     * id. Planners and trackers are unions of both sides. Most tables are cleared and
     * bulk-inserted at the end, but notes and pulpit rows are deleted and updated along the way.
     */
    private void syncDataLatest(UserDataPOJO userDataPOJO) {
        List<BookmarkEntity> bookMarkEntities = new ArrayList<BookmarkEntity>();
        // This is the downloaded list itself, so removals below change the pojo passed in.
        List<BookmarkPOJO> tblBookmarkPOJOs = userDataPOJO.tblBookMark;

        BookmarkDBHelper bookmarkDBHelper = new BookmarkDBHelper(this);
        List<BookmarkEntity> localBookmarks = bookmarkDBHelper.read();
        for (BookmarkEntity entity : localBookmarks) {
            boolean canAdd = false;
            if (isEntityExistsAtServerSide(entity, userDataPOJO)) {
                canAdd = true;
            } else {//check if the edit date > sync date.
                // A bookmark that exists only locally and is not newer than the last-updated date
                // is left out. It disappears when the table is cleared and refilled at the end.
                if(isEntityUpdatedAfterSync(entity.BookMarkDate)){
                    canAdd = true;
                } else {
                    canAdd = false;
                }
            }
            if(canAdd){
                bookMarkEntities.add(entity);
            }
            // Removing the matched server record keeps it from being inserted a second time as a
            // new bookmark below. The break means only the first matching server record is
            // consumed, so further duplicates on the server are still added.
            if(canAdd){
                for (BookmarkPOJO pojo : tblBookmarkPOJOs) {
                    try {
                        if (pojo.BookMarkTitle.equalsIgnoreCase(entity.BookMarkTitle)) {
                            if(pojo.iBookId.equalsIgnoreCase(entity.iBookId)) {
                                tblBookmarkPOJOs.remove(pojo);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // What is left in the server list had no local twin. Each record becomes a new row unless
        // the deleted-data log shows that the user deleted it locally.
        for (BookmarkPOJO pojo : tblBookmarkPOJOs) {
            if (recordDeleted(pojo)) {
                continue;
            }
            BookmarkEntity bookmarkEntity = new BookmarkEntity();
            bookmarkEntity.vXmlBookName = pojo.vXmlBookName;
            bookmarkEntity.BookMarkDate = pojo.BookMarkDate;
            bookmarkEntity.BookMarkTitle = pojo.BookMarkTitle;
            bookmarkEntity.iBookId = pojo.iBookId;
            bookmarkEntity.UserID = pojo.UserID;

            // The title must contain a space and a colon, or the substring or split call throws,
            // and nothing in this method catches it. For "1 John 3:16", beforeBookName is "1
            // John", detailItem is "16", bookNameWithChapter is "1 John 3" and chapter is "3", so
            // the link becomes "BibleReaderFragment#1 John#3#16".
            String beforeBookName = pojo.BookMarkTitle.substring(0, pojo.BookMarkTitle.lastIndexOf(' '));
            String detailItem = pojo.BookMarkTitle.split(":")[1];
            String bookNameWithChapter = pojo.BookMarkTitle.split(":")[0].trim();
            String chapter = bookNameWithChapter.substring(bookNameWithChapter.lastIndexOf(' ') + 1);
            bookmarkEntity.SupportingLink = BibleReaderFragment.class.getSimpleName() + '#' + beforeBookName + '#' + chapter + '#' + detailItem;

            bookMarkEntities.add(bookmarkEntity);
        }

        List<HighlightEntity> highlightEntities = new ArrayList<HighlightEntity>();
        List<HighlightsPOJO> tblHightlightPOJOs = userDataPOJO.tblHighlights;

        HighlightDBHelper highlightDBHelper = new HighlightDBHelper(this);
        List<HighlightEntity> localHighlights = highlightDBHelper.read();
        for(HighlightEntity entity : localHighlights){
            boolean canAdd = false;
            if (isEntityExistsAtServerSide(entity, userDataPOJO)) {
                canAdd = true;
            } else {//check if the edit date > sync date.
                // Highlights use the same keep rule as bookmarks, with HighlightsDate as the
                // stamp.
                if(isEntityUpdatedAfterSync(entity.HighlightsDate)){
                    canAdd = true;
                } else {
                    canAdd = false;
                }
            }
            if(canAdd){
                highlightEntities.add(entity);
            }
            if(canAdd){
                for (HighlightsPOJO pojo : tblHightlightPOJOs) {
                    try {
                        if (pojo.HighlightsTitle.equalsIgnoreCase(entity.HighlightsTitle)) {
                            if(pojo.iBookId.equalsIgnoreCase(entity.iBookId)) {
                                tblHightlightPOJOs.remove(pojo);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Leftover server highlights become new rows unless they were deleted locally.
        // SupportingLink and detailItem both get the server's detailItem.
        for (HighlightsPOJO pojo : tblHightlightPOJOs) {
            if (recordDeleted(pojo)) {
                continue;
            }
            HighlightEntity highlightEntity = new HighlightEntity();
            highlightEntity.HighlightsDate = pojo.HighlightsDate;
            highlightEntity.chapter = pojo.chapter;
            highlightEntity.verse = pojo.verse;
            highlightEntity.SupportingLink = pojo.detailItem;
            highlightEntity.detailItem = pojo.detailItem;
            highlightEntity.HighlightsTitle = pojo.HighlightsTitle;
            highlightEntity.iBookId = pojo.iBookId;
            highlightEntity.vXmlBookName = pojo.vXmlBookName;
            highlightEntity.UserID = pojo.UserID;
            // An empty server color falls back to the user's preferred highlight color, stored as
            // a string. Any other value is translated by getHighlightColorValue into the local
            // form.
            if (TextUtils.isEmpty(pojo.FontColor)) {
                highlightEntity.FontColor = String.valueOf(UserPreferences.getInstance(this).getHighlightColor());
            } else {
                highlightEntity.FontColor = CommonUtils.getHighlightColorValue(pojo.FontColor, this);
            }
            highlightEntities.add(highlightEntity);
        }

        List<NoteEntity> noteEntities = new ArrayList<NoteEntity>();
        List<NotesPOJO> notesPOJOs = userDataPOJO.tblNotes;

        NotesDBHelper notesDBHelper = new NotesDBHelper(this);
        List<NoteEntity> localNotes = notesDBHelper.read();

        Log.e("listssNOtes",localNotes.toString());
        // Unlike bookmarks and highlights, every local note is added to noteEntities whatever the
        // outcome. canAdd only decides whether a matching server note is consumed.
        for(NoteEntity entity : localNotes){
            boolean canAdd = false;
            if (isEntityExistsAtServerSide(entity, userDataPOJO)) {
                canAdd = true;
                noteEntities.add(entity);
                Log.e("listssNOtesHHH",noteEntities.toString());
            } else {//check if the edit date > sync date.
                // Notes are checked against DateCreated, not DateUpdated.
                if(!isEntityUpdatedAfterSync(entity.DateCreated)){
                    canAdd = false;
                    noteEntities.add(entity);
                    Log.e("listssNOtesHH",noteEntities.toString());
                } else {
                    canAdd = true;
                    noteEntities.add(entity);
                    Log.e("listssNOtesHHJ",noteEntities.toString());
                }
            }
            if(canAdd){
                for (NotesPOJO pojo : notesPOJOs) {
                    try {
                        if (pojo.Text.equalsIgnoreCase(entity.Text) &&
                                pojo.Description.equalsIgnoreCase(entity.Description)) {
                            // The server twin is removed so that it is not also added as a new
                            // note below.
                            notesPOJOs.remove(pojo);
                            Log.e("listssNOtesNNN",noteEntities.toString());
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Leftover server notes become new entities unless they were deleted locally. An empty
        // Category becomes "Uncategorized".
        for (NotesPOJO pojo : notesPOJOs) {
            if (recordDeleted(pojo)) {
                continue;
            }
            NoteEntity noteEntity = new NoteEntity();
            noteEntity.DateCreated = pojo.DateCreated;
            noteEntity.Description = pojo.Description;
            noteEntity.Text = pojo.Text;
            noteEntity.UserID = pojo.UserID;
            noteEntity.NoteID = pojo.NoteID;
            noteEntity.bookID = pojo.bookID;
            noteEntity.footerContent = pojo.footerContent;
            noteEntity.VerseContent = pojo.VerseContent;
            noteEntity.noteUniqueID = pojo.noteUniqueID;
            noteEntity.category = (pojo.Category.equals("")) ? "Uncategorized" : pojo.Category;
            noteEntity.verseType = pojo.verseType;
            noteEntity.isMutipleVerse = pojo.isMutipleVerse;

            noteEntities.add(noteEntity);
        }
    /*
     * Finding the duplicate rows from Notes list and removing it from phone db. Then from that list
      * taking unique entities and removing from notes object.
     */

        if (notesPOJOs.isEmpty()) {
            // Every server note matched a local one, or none arrived. The notes table is emptied
            // here, and the bulkInsert at the end writes noteEntities, which then holds every
            // local note.
            notesDBHelper.delete((String) null);
        } else {

            // When several notes share a NoteID, the first one in this order is kept. Changing
            // NotesSyncComparator therefore changes which copy survives.
            Collections.sort(noteEntities, new CommonUtils.NotesSyncComparator());
            ArrayList<NoteEntity> tmpListNotes = new ArrayList<NoteEntity>();
            // Keeps the first note for each NoteID, compared case-insensitively. Notes with a null
            // NoteID never count as duplicates. With ids A, a, null, null, the first A and both
            // nulls are kept and a is dropped.
            for (int i = 0; i < noteEntities.size(); i++) {
                NoteEntity innerDTO = noteEntities.get(i);
                boolean found = false;
                for (int j = 0; j < tmpListNotes.size(); j++) {
                    //check if the current pojo object has noteId. Some notes have no noteId.
                    if (innerDTO.NoteID != null && tmpListNotes.get(j).NoteID != null && tmpListNotes.get(j).NoteID.equalsIgnoreCase(innerDTO.NoteID)) {
                        found = true;
                        break;
                    }

                }// end of checking elements are there in both lists
                if (!found) {
                    tmpListNotes.add(innerDTO);
                }
            }// end of searching for duplicates

            // The deduplicated list is copied so that both working lists can be cleared and reused
            // for the split below.
            ArrayList<NoteEntity> tmpctArr = new ArrayList<NoteEntity>(tmpListNotes);

            tmpListNotes.clear();
            noteEntities.clear();

//
//            They are the list of elements which are not in phone`s db, but present on server side.
//            These entities have to be added to phone`s db.
//

            for (int i = 0; i < tmpctArr.size(); i++) {
                // Notes whose NoteID has no row go to noteEntities, which is inserted at the end.
                // Notes that already exist go to tmpListNotes and are updated. A null NoteID
                // builds the query "NoteID = null", which matches no row in SQL, so such notes are
                // always inserted.
                if (recordNotExists(tmpctArr.get(i).NoteID)) {
                    noteEntities.add(tmpctArr.get(i));
                } else {
                    tmpListNotes.add(tmpctArr.get(i));
                }

            }
            if (tmpListNotes.isEmpty()) {
                // None of the deduplicated notes is in the database, so the table is emptied and
                // only the bulk insert at the end writes notes.
                notesDBHelper.delete((String) null);
            } else {
                // The table is read again here, after the merge, so that the comparison sees the
                // rows as they are now.
                ArrayList<NoteEntity> phoneNotes = new ArrayList<NoteEntity>(notesDBHelper.read());

                ArrayList<NoteEntity> unUsedPhoneNotes = new ArrayList<NoteEntity>();
                for (int i = 0; i < phoneNotes.size(); i++) {
                    NoteEntity noteEntity = phoneNotes.get(i);
                    boolean found = false;
                    for (int j = 0; j < tmpListNotes.size(); j++) {
                        // A phone row with a null NoteID never matches, because
                        // equalsIgnoreCase(null) returns false. Such rows are therefore deleted.
                        if (noteEntity != null && tmpListNotes.get(j).NoteID != null && tmpListNotes.get(j).NoteID.equalsIgnoreCase(noteEntity.NoteID)) {
                            found = true;
                            break;
                        }

                    }// end of checking elements are there in both lists

                    if (!found) {
                        unUsedPhoneNotes.add(noteEntity);
                    }
                }

                // Deletes phone notes whose NoteID is not among the surviving existing notes, then
                // updates the survivors with their merged values.
                for (int i = 0; i < unUsedPhoneNotes.size(); i++) {
                    notesDBHelper.delete(unUsedPhoneNotes.get(i));
                }

                for (int i = 0; i < tmpListNotes.size(); i++) {
                    notesDBHelper.update(tmpListNotes.get(i));
                }

            }
        }

        // An empty or missing server pulpit list leaves the local pulpit table unchanged.
        // Otherwise, each server row first deletes the local row with the same id, and then all
        // server rows are inserted together. Local rows with ids the server lacks stay as they
        // are.
        if (userDataPOJO.tbPulpit == null || userDataPOJO.tbPulpit.isEmpty()) {

        } else {
            PulpitDBHelper pulpitDBHelper = new PulpitDBHelper(this);
            ArrayList<PulpitEntity> entities = new ArrayList<PulpitEntity>();
            for(PulpitEntity pulpitEntity : userDataPOJO.tbPulpit){
                PulpitEntity entity = new PulpitEntity();
                entity.id = pulpitEntity.id;
                entity.author = pulpitEntity.getAuthor();
                entity.name = pulpitEntity.getName();
                entity.sermonID = pulpitEntity.sermonID;
                entity.DateCreated = pulpitEntity.DateCreated;
                try{
                    List<PulpitEntity> searchedPulpits = pulpitDBHelper.read(null, "id = " + sqlLiteral(entity.id), null, null);
                    if(!searchedPulpits.isEmpty()){
                        pulpitDBHelper.delete(searchedPulpits.get(0));
                    }
                }catch (Exception e){}
                entities.add(entity);
            }

            pulpitDBHelper.bulkInsert(entities);
        }

        ArrayList<PlannerEntity> tblPlannerPOJOs = userDataPOJO.tblPlanner;

        PlannerEntityHelper plannerEntityHelper = new PlannerEntityHelper(this);
        List<PlannerEntity> deskTopPlannerEntities = plannerEntityHelper.read();
        // Starts from a copy of the server planners. userDataPOJO.tblPlanner must not be null,
        // because the ArrayList copy constructor throws on null.
        List<PlannerEntity> phonePlannerEntities = new ArrayList<>(userDataPOJO.tblPlanner);

        for (PlannerEntity entity : deskTopPlannerEntities) {
            if (!isEntityExistsAtServerSide(entity, userDataPOJO)) {
                // A planner found only locally is kept only while its completed value is "no",
                // ignoring case. Other local-only planners are dropped when the table is refilled.
                if (entity.getCompleted().equalsIgnoreCase("no")) {
                    phonePlannerEntities.add(entity);
                }
            } else {
                // For a planner on both sides, local values are copied into every server copy with
                // the same SKU. daysRead takes whichever string is longer, so a local value of
                // length 5 replaces a server value of length 3. Alarm time, start date, completed
                // and rating take the local value whenever the two differ.
                for (PlannerEntity pojo : phonePlannerEntities) {
                    if (pojo.getProductSKU().equalsIgnoreCase(entity.getProductSKU())) {
                        Log.e("lissssss", entity.getAboutAuthor()+"((((");
                        if (entity.getDaysRead().length() > pojo.getDaysRead().length()) {
                            pojo.setDaysRead(entity.getDaysRead());
                        }
                        if (!entity.getAlarmTime().equalsIgnoreCase(pojo.getAlarmTime())) {
                            pojo.setAlarmTime(entity.getAlarmTime());
                        }
                        if (!entity.getStartDate().equalsIgnoreCase(pojo.getStartDate())) {
                            pojo.setStartDate(entity.getStartDate());
                        }
                        if (!entity.getCompleted().equalsIgnoreCase(pojo.getCompleted())) {
                            pojo.setCompleted(entity.getCompleted());
                        }
                        if (!entity.getUserRating().equalsIgnoreCase(pojo.getUserRating())) {
                            pojo.setUserRating(entity.getUserRating());
                        }
                        plannerEntityHelper.read();

                    }
                }
            }
        }
        // The tracker table becomes the server rows plus local rows whose SKU and planner day
        // match none of them. The server list must not be null, for the same copy-constructor
        // reason as planners.
        List<PlannerTrackerEntity> phonePlannerTrackerEntities = new ArrayList<>(userDataPOJO.tblPlannerTrackerTable);
        ArrayList<PlannerTrackerEntity> tblPlannerTrackerTablePOJOs = userDataPOJO.tblPlannerTrackerTable;

        PlannerTrackerTableHelper plannerTrackerTableHelper = new PlannerTrackerTableHelper(this);
        List<PlannerTrackerEntity> deskTopPlannerTrackerEntities = plannerTrackerTableHelper.read();
        for (PlannerTrackerEntity trackerEntity : deskTopPlannerTrackerEntities) {
            if (!isEntityExistsAtServerSide(trackerEntity, userDataPOJO)) {
                phonePlannerTrackerEntities.add(trackerEntity);
            }
        }

        List<Category> tempFilterEntities = new ArrayList<Category>();
        ArrayList<CategoryPOJO> tblCategoryPOJOs = userDataPOJO.tblCategories;

        CategoryDBHelper categoryDBHelper = new CategoryDBHelper(this);
        List<Category> localFilterEntitiesList = categoryDBHelper.read();

        // Merges local categories with the downloaded ones. ListUtil.combine decides how
        // duplicates between the two lists are handled.
        List<Category> filterEntities = ListUtil.INSTANCE.combine(localFilterEntitiesList,tblCategoryPOJOs);


        // Depending on the branch taken above, noteEntities holds every local note, because the
        // table was emptied, or only the notes that were not yet in the database.
        notesDBHelper.bulkInsert(noteEntities);
        notesDBHelper.read();

        // Bookmarks, categories, highlights, planners and trackers are fully replaced: each table
        // is emptied and then filled with its merged list.
        bookmarkDBHelper.delete((String) null);
        bookmarkDBHelper.bulkInsert(bookMarkEntities);
        bookmarkDBHelper.read();

        categoryDBHelper.delete((String) null);
        categoryDBHelper.bulkInsert(filterEntities);


        highlightDBHelper.delete((String) null);
        highlightDBHelper.bulkInsert(highlightEntities);

        highlightDBHelper.read();
        plannerEntityHelper.delete((String) null);
        Log.e("liesssss",phonePlannerEntities.toString()+"---");

        Log.e("liesssss33",phonePlannerEntities.size()+"---");
        Log.e("lissssss88344",plannerEntityHelper.read().toString()+"++++");

        plannerEntityHelper.bulkInsert(phonePlannerEntities);

        plannerTrackerTableHelper.delete((String) null);
        plannerTrackerTableHelper.bulkInsert(phonePlannerTrackerEntities);
        Log.i("DataSync", "done");
    }

    /**
     * A tracker row counts as present on the server when both the product SKU and the planner day
     * match, case-insensitively. Entries whose getters return null throw and are skipped.
     */
    private boolean isEntityExistsAtServerSide(PlannerTrackerEntity entity, UserDataPOJO userDataPOJO) {
        try {
            if (userDataPOJO != null && userDataPOJO.tblPlannerTrackerTable != null && !userDataPOJO.tblPlannerTrackerTable.isEmpty()) {
                for (PlannerTrackerEntity pojo : userDataPOJO.tblPlannerTrackerTable) {
                    try {
                        if (pojo.getProductSKU().equalsIgnoreCase(entity.getProductSKU())) {
                            if (pojo.getPlannerDay().equalsIgnoreCase(entity.getPlannerDay())) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A planner counts as present on the server when both title and product SKU match,
     * case-insensitively.
     */
    private boolean isEntityExistsAtServerSide(PlannerEntity entity, UserDataPOJO userDataPOJO) {
        try {
            if (userDataPOJO != null && userDataPOJO.tblPlanner != null && !userDataPOJO.tblPlanner.isEmpty()) {
                for (PlannerEntity pojo : userDataPOJO.tblPlanner) {
                    try {
                        if (pojo.getTitle().equalsIgnoreCase(entity.getTitle())) {
                            if (pojo.getProductSKU().equalsIgnoreCase(entity.getProductSKU())) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it, so it can be embedded in a
     * where clause. String.valueOf turns a null into the text null, so null becomes the string
     * 'null', not SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * True when no local note has this NoteID. A null id builds "NoteID = null", which never
     * matches, so a null id always returns true.
     */
    private boolean recordNotExists(String noteId) {
        String where = noteId == null ? "NoteID = null" : "NoteID = " + sqlLiteral(noteId);
        ArrayList<NoteEntity> selectedNotes = new ArrayList<>(new NotesDBHelper(this).read(null, where, null, null));
        if (selectedNotes.size() > 0) {
            return false;
        } else {
            return true;
        }
    }


    private boolean recordAlreadyExists(NotesPOJO pojo) {

        String where = "Description = " + sqlLiteral(pojo.Description) + " AND Text = " + sqlLiteral(pojo.Text);
        List<NoteEntity> filteredList = new NotesDBHelper(this).read(null, where, null, null);
        if (filteredList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the deleted-data log holds a notes-table record whose stored JSON has the same
     * Text and Description as the server note, ignoring case. Log rows that are not valid JSON or
     * lack either key are skipped. The log is read again on every call, once for each leftover
     * server note.
     */
    private boolean recordDeleted(NotesPOJO pojo) {
        DeletedDataDBHelper deletedDataDBHelper = new DeletedDataDBHelper(this);
        List<DeletedDataEntity> deletedDataEntities = deletedDataDBHelper.read(null, "vTablename = \""
                + NotesTable.TABLENAME + "\"", null, null);

        for (DeletedDataEntity entity : deletedDataEntities) {
            try {
                JSONObject jsonObject = new JSONObject(entity.vRecordDetails);
                if (jsonObject.getString("Text").equalsIgnoreCase(pojo.Text)) {
                    if (jsonObject.getString("Description").equalsIgnoreCase(pojo.Description)) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }

        return false;
    }


    private boolean recordAlreadyExists(BookmarkPOJO pojo) {

        String colValue = pojo.BookMarkTitle;
        String where = "BookMarkTitle = " + sqlLiteral(colValue) + " AND iBookId = " + sqlLiteral(pojo.iBookId);
        List<BookmarkEntity> filteredList = new BookmarkDBHelper(this).read(null, where, null, null);
        if (filteredList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check for bookmarks, matching BookMarkTitle and iBookId in the stored record details
     * against the server record.
     */
    private boolean recordDeleted(BookmarkPOJO pojo) {
        DeletedDataDBHelper deletedDataDBHelper = new DeletedDataDBHelper(this);
        List<DeletedDataEntity> deletedDataEntities = deletedDataDBHelper.read(null, "vTablename = \""
                + BookmarkTable.TABLENAME + "\"", null, null);

        for (DeletedDataEntity entity : deletedDataEntities) {
            try {
                JSONObject jsonObject = new JSONObject(entity.vRecordDetails);
                if (jsonObject.getString("BookMarkTitle").equalsIgnoreCase(pojo.BookMarkTitle)) {
                    if(jsonObject.getString("iBookId").equalsIgnoreCase(pojo.iBookId)) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    private boolean recordAlreadyExists(HighlightsPOJO pojo) {

        String colValue = pojo.HighlightsTitle;
        String where = "HighlightsTitle = " + sqlLiteral(colValue) + " AND iBookId = " + sqlLiteral(pojo.iBookId);
        List<HighlightEntity> filteredList = new HighlightDBHelper(this).read(null, where, null, null);
        if (filteredList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check for highlights, matching HighlightsTitle and iBookId. showSyncAlert empties this
     * log at the end of a sync that reaches it.
     */
    private boolean recordDeleted(HighlightsPOJO pojo) {
        DeletedDataDBHelper deletedDataDBHelper = new DeletedDataDBHelper(this);
        List<DeletedDataEntity> deletedDataEntities = deletedDataDBHelper.read(null, "vTablename = \""
                + HighlightTable.TABLENAME + "\"", null, null);

        for (DeletedDataEntity entity : deletedDataEntities) {
            try {
                JSONObject jsonObject = new JSONObject(entity.vRecordDetails);
                if (jsonObject.getString("HighlightsTitle").equalsIgnoreCase(pojo.HighlightsTitle)) {
                    if(jsonObject.getString("iBookId").equalsIgnoreCase(pojo.iBookId)) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }

        return false;
    }
}
