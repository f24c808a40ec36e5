/*
 * Each method of PlannerTrackerTableHelper maps planner-tracker rows to PlannerTrackerEntity
 * objects and back through the app's content provider, using the single content URI of
 * PlannerTrackerTable. Before each insert, delete or update it stamps today's date as the last
 * sync date in UserPreferences. Writes go through readContentValues, which turns an entity into a
 * column map, and reads go through readData, which walks a cursor into a list. Failures are caught
 * and turned into a fallback return value rather than thrown to the caller.
 */
package com.quarovan.rorbibleipadadhoc.database.helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.database.contentprovider.RorBibleBaseSchema;
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerTrackerEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.PlannerTrackerTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PlannerTrackerTableHelper extends
        RorBibleBaseSchema<PlannerTrackerEntity> {

    /**
     * Taken once from the context in the constructor and reused by every query and write.
     */
    private ContentResolver contentResolver;
    /**
     * Sort order used by both read overloads, newest ids first when ids grow over time.
     */
    private String sortBy = "id DESC";
    private Context context;

    public PlannerTrackerTableHelper(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(PlannerTrackerEntity plannerTrackerEntity) {
        // Stays -1 when the insert or the id parsing throws, so callers can test for a negative
        // id.
        long retValue = -1;

        try {
            // The sync date is set before the write, so it is updated even when the insert then
            // fails.
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues contentValues = readContentValues(plannerTrackerEntity);

            // The provider returns the new row's Uri, and parseId reads the row id from its last
            // path segment.
            retValue = ContentUris.parseId(contentResolver.insert(
                    PlannerTrackerTable.CONTENT_URI, contentValues));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public int bulkInsert(List<PlannerTrackerEntity> plannerTrackerEntities) {
        // Returned only on an exception; on success the resolver's inserted-row count is returned
        // directly.
        int retValue = -1;

        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // The array is parallel to the list, so an empty list sends a zero-length array.
            ContentValues[] values = new ContentValues[plannerTrackerEntities
                    .size()];
            for (int i = 0; i < plannerTrackerEntities.size(); i++) {
                values[i] = readContentValues(plannerTrackerEntities.get(i));
            }

            return contentResolver.bulkInsert(PlannerTrackerTable.CONTENT_URI,
                    values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    @Override
    public int delete(PlannerTrackerEntity plannerTrackerEntity) {
        // Left at 0 if the delete throws, which looks the same as no row matching.
        int retValue = 0;

        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // Rows are matched on the text id column only; the other entity fields play no part.
            retValue = contentResolver.delete(PlannerTrackerTable.CONTENT_URI,
                    "id = ?", new String[]{plannerTrackerEntity.id});
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public int delete(String query) {
        int retValue = 0;

        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // The caller's string is passed as the raw where clause with no arguments, so any
            // values must already be quoted inside it.
            retValue = contentResolver.delete(PlannerTrackerTable.CONTENT_URI,
                    query, null);
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public int update(PlannerTrackerEntity plannerTrackerEntity) {
        int retValue = 0;

        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues contentValues = readContentValues(plannerTrackerEntity);

            // Every column from readContentValues is rewritten on the row whose id matches,
            // including userID from preferences.
            retValue = contentResolver.update(PlannerTrackerTable.CONTENT_URI,
                    contentValues, "id = ?",
                    new String[]{plannerTrackerEntity.id});
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public int update(PlannerTrackerEntity plannerTrackerEntity, String query) {
        int retValue = 0;

        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues contentValues = readContentValues(plannerTrackerEntity);

            // Same column map as the id-based update, but applied to every row matching the
            // caller's where clause.
            retValue = contentResolver.update(PlannerTrackerTable.CONTENT_URI,
                    contentValues, query, null);
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public List<PlannerTrackerEntity> read() {
        List<PlannerTrackerEntity> plannerTrackerEntities = null;

        Cursor c = contentResolver.query(PlannerTrackerTable.CONTENT_URI, null,
                null, null, sortBy);

        plannerTrackerEntities = readData(c);

        return plannerTrackerEntities;
    }

    @Override
    public List<PlannerTrackerEntity> read(String[] columns, String where,
                                           String[] whereArgs, String sortby) {
        List<PlannerTrackerEntity> plannerTrackerEntities = null;

        Cursor c = contentResolver.query(PlannerTrackerTable.CONTENT_URI,
                columns, where, whereArgs, sortBy);
        plannerTrackerEntities = readData(c);

        return plannerTrackerEntities;
    }

    @Override
    public List<PlannerTrackerEntity> readData(Cursor cursor) {
        List<PlannerTrackerEntity> plannerTrackerEntities = new ArrayList<PlannerTrackerEntity>();
        PlannerTrackerEntity plannerTrackerEntity = null;

        // A null cursor skips straight to the empty list.
        if (cursor != null) {
            try {
                // The count check makes an empty result return an empty list without entering the
                // loop.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    do {

                        plannerTrackerEntity = new PlannerTrackerEntity();

                        plannerTrackerEntity.id = cursor.getString(cursor
                                .getColumnIndex("id"));

                        plannerTrackerEntity.hasReadScripture = cursor.getString(cursor
                                .getColumnIndex("hasReadScripture"));

                        plannerTrackerEntity.hasReadNT = cursor.getString(cursor
                                .getColumnIndex("hasReadNT"));

                        plannerTrackerEntity.hasReadOT = cursor.getString(cursor
                                .getColumnIndex("hasReadOT"));

                        plannerTrackerEntity.productSKU = cursor.getString(cursor
                                .getColumnIndex("productSKU"));

                        plannerTrackerEntity.plannerDay = cursor.getString(cursor
                                .getColumnIndex("plannerDay"));

                        plannerTrackerEntity.startDate = cursor.getString(cursor
                                .getColumnIndex("startDate"));

                        plannerTrackerEntity.userID = cursor.getString(cursor
                                .getColumnIndex("userID"));

                        plannerTrackerEntities.add(plannerTrackerEntity);

                    } while (cursor.moveToNext());
                    // Closed here after a full walk; the check below closes it when the loop was
                    // skipped or an exception broke out of it.
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return plannerTrackerEntities;
    }

    @Override
    public ContentValues readContentValues(PlannerTrackerEntity plannerTrackerEntity) {
        ContentValues values = new ContentValues();

        try {
            // An empty or null id leaves the id column out of the map, so the value is left to the
            // provider or database on insert and the existing id is kept on update.
            if (!TextUtils.isEmpty(plannerTrackerEntity.id))
                values.put("id",
                        plannerTrackerEntity.id);

            values.put("hasReadScripture",
                    plannerTrackerEntity.hasReadScripture);

            values.put("hasReadOT", plannerTrackerEntity.hasReadOT);

            values.put("hasReadNT", plannerTrackerEntity.hasReadNT);

            values.put("plannerDay", plannerTrackerEntity.plannerDay);

            // userID always comes from the current user in preferences, not from the entity, so a
            // stored row is tied to whoever is signed in at write time.
            values.put("userID",
                    UserPreferences.getInstance(context).getUserId());

            values.put("productSKU", plannerTrackerEntity.productSKU);

            values.put("startDate", plannerTrackerEntity.startDate);

        } catch (Exception e) {
        }

        return values;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver resolver) {
        return super.getRowCount(PlannerTrackerTable.CONTENT_URI, contentResolver);
    }

}
