/*
 * Each method of StudyPlannerDBHelper reads and writes study-planner entries as StudyPlannerEntity
 * objects through the content provider URI of StudyPlannerUnreadTable, keyed by the ReadID column
 * rather than an id column. Writes build their column map in readContentValues, which always takes
 * UserID from the signed-in user in preferences. Reads turn cursor rows into entities in readData.
 * This helper does not stamp a sync date, and exceptions are caught and replaced by a fallback
 * return value.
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
import com.quarovan.rorbibleipadadhoc.database.entities.StudyPlannerEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.StudyPlannerUnreadTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class StudyPlannerDBHelper extends RorBibleBaseSchema<StudyPlannerEntity> {

    private Context context;
    private ContentResolver contentResolver;

    public StudyPlannerDBHelper(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(StudyPlannerEntity studyPlannerEntity) {
        // Stays -1 if the insert or the parsing of the returned Uri throws.
        long retValue = -1;

        try {
            ContentValues contentValues = readContentValues(studyPlannerEntity);

            retValue = ContentUris.parseId(contentResolver.insert(
                    StudyPlannerUnreadTable.CONTENT_URI, contentValues));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    @Override
    public int delete(StudyPlannerEntity studyPlannerEntity) {
        int retValue = 0;

        try {
            // Rows are matched on ReadID alone; Title and UserID play no part.
            retValue = contentResolver.delete(
                    StudyPlannerUnreadTable.CONTENT_URI, "ReadID = ?",
                    new String[]{studyPlannerEntity.ReadID});
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public int delete(String query) {
        int retValue = 0;

        try {

            // The raw where clause is passed with no arguments, so values must be embedded in the
            // string.
            retValue = contentResolver.delete(
                    StudyPlannerUnreadTable.CONTENT_URI, query, null);
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public int update(StudyPlannerEntity studyPlannerEntity) {
        int retValue = 0;

        try {
            ContentValues contentValues = readContentValues(studyPlannerEntity);

            // Writes Title and UserID, plus ReadID when set, onto the row with the entity's
            // ReadID.
            retValue = contentResolver.update(
                    StudyPlannerUnreadTable.CONTENT_URI, contentValues,
                    "ReadID = ?", new String[]{studyPlannerEntity.ReadID});
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public int update(StudyPlannerEntity studyPlannerEntity,
                      String query) {
        int retValue = 0;

        try {
            ContentValues contentValues = readContentValues(studyPlannerEntity);

            // The same column map is applied to every row matching the caller's clause.
            retValue = contentResolver.update(
                    StudyPlannerUnreadTable.CONTENT_URI, contentValues,
                    query, null);
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public List<StudyPlannerEntity> read() {
        List<StudyPlannerEntity> studyPlannerEntities = null;

        Cursor c = contentResolver.query(StudyPlannerUnreadTable.CONTENT_URI,
                null, null, null, null);

        studyPlannerEntities = readData(c);

        return studyPlannerEntities;
    }

    @Override
    public List<StudyPlannerEntity> read(String[] columns, String where,
                                         String[] whereArgs, String sortby) {
        List<StudyPlannerEntity> studyPlannerEntities = null;

        Cursor c = contentResolver.query(StudyPlannerUnreadTable.CONTENT_URI,
                columns, where, whereArgs, sortby);
        studyPlannerEntities = readData(c);

        return studyPlannerEntities;
    }

    @Override
    public List<StudyPlannerEntity> readData(Cursor cursor) {
        List<StudyPlannerEntity> studyPlannerEntities = new ArrayList<StudyPlannerEntity>();
        StudyPlannerEntity studyPlannerEntity = null;

        if (cursor != null) {
            try {
                // The count check makes an empty result return an empty list without entering the
                // loop.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    do {

                        studyPlannerEntity = new StudyPlannerEntity();

                        studyPlannerEntity.ReadID = cursor
                                .getString(cursor
                                        .getColumnIndex("ReadID"));

                        studyPlannerEntity.Title = cursor
                                .getString(cursor
                                        .getColumnIndex("Title"));

                        // UserID is read back from the row as stored, even though writes always
                        // fill it from preferences.
                        studyPlannerEntity.UserID = cursor
                                .getString(cursor
                                        .getColumnIndex("UserID"));

                        studyPlannerEntities
                                .add(studyPlannerEntity);

                    } while (cursor.moveToNext());
                    // Closed after a full walk; the check below covers the cases where the loop
                    // never ran or threw.
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return studyPlannerEntities;
    }

    @Override
    public ContentValues readContentValues(
            StudyPlannerEntity studyPlannerEntity) {
        ContentValues values = new ContentValues();

        try {

            values.put("Title",
                    studyPlannerEntity.Title);

            // An empty or null ReadID leaves the column out, so on insert its value is left to the
            // database and on update the existing key is kept.
            if (!TextUtils.isEmpty(studyPlannerEntity.ReadID))
                values.put("ReadID",
                        studyPlannerEntity.ReadID);
            // Taken from the current user, not the entity, so an entity's own UserID is never
            // written.
            values.put("UserID",
                    UserPreferences.getInstance(context).getUserId());
        } catch (Exception e) {
        }

        return values;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver resolver) {
        return super.getRowCount(StudyPlannerUnreadTable.CONTENT_URI,
                contentResolver);
    }
}
