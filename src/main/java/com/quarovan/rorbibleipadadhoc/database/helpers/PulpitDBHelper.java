/*
 * Each method of PulpitDBHelper maps pulpit rows to PulpitEntity objects and back through the
 * content provider URI of PulpitTable. Like the other helpers, each insert, delete or update first
 * stamps today's date as the last sync date in UserPreferences. Its own feature is the COLLATE
 * NOCASE suffix added to where clauses, so the final comparison ignores letter case. Writes build
 * their column map in readContentValues, which never includes the id, and reads go through
 * readData.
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
import com.quarovan.rorbibleipadadhoc.database.entities.PulpitEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.PulpitTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PulpitDBHelper extends RorBibleBaseSchema<PulpitEntity> {

    private ContentResolver contentResolver;
    /**
     * SQLite binds COLLATE to the comparison directly before it, so for "a = 'x' AND b = 'y'" only
     * the test on b becomes case-insensitive.
     */
    private String collateNoCase = "COLLATE NOCASE";
    private Context context;

    public PulpitDBHelper(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(PulpitEntity pulpitEntity) {
        // Stays -1 if the insert or the id parsing throws.
        long retValue = -1;

        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues contentValues = readContentValues(pulpitEntity);

            retValue = ContentUris.parseId(contentResolver.insert(
                    PulpitTable.CONTENT_URI, contentValues));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public int bulkInsert(List<PulpitEntity> pulpitEntities) {
        // Only returned on an exception; on success the provider's inserted-row count is returned.
        int retValue = -1;

        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues[] values = new ContentValues[pulpitEntities.size()];
            for (int i = 0; i < pulpitEntities.size(); i++) {
                values[i] = readContentValues(pulpitEntities.get(i));
            }

            return contentResolver.bulkInsert(PulpitTable.CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    @Override
    public int delete(PulpitEntity pulpitEntity) {
        int retValue = 0;

        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // Yields "id = ? COLLATE NOCASE" with the id as text, so the id is compared
            // case-insensitively as a string.
            retValue = contentResolver.delete(PulpitTable.CONTENT_URI,
                    "id = ? " + collateNoCase,
                    new String[]{String.valueOf(pulpitEntity.id)});
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public int delete(String query) {
        int retValue = 0;

        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // A null or empty clause is left as it is so no bare "COLLATE NOCASE" is sent as a
            // where clause.
            query = TextUtils.isEmpty(query) ? query : query + " " + collateNoCase;

            retValue = contentResolver.delete(PulpitTable.CONTENT_URI, query, null);
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public int update(PulpitEntity pulpitEntity) {
        int retValue = 0;

        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues contentValues = readContentValues(pulpitEntity);
            // Without an id the row is found by name instead, e.g. id "" and name "Easter" gives
            // "name = ? COLLATE NOCASE" with argument "Easter", which also matches "easter".
            boolean byName = TextUtils.isEmpty(pulpitEntity.id);

            retValue = contentResolver.update(PulpitTable.CONTENT_URI, contentValues,
                    (byName ? "name" : "id") + " = ? " + collateNoCase,
                    new String[]{String.valueOf(byName ? pulpitEntity.name : pulpitEntity.id)});
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public int update(PulpitEntity pulpitEntity, String query) {
        int retValue = 0;

        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // The suffix is added before the values are built; order does not matter here since
            // the two steps are independent.
            query = TextUtils.isEmpty(query) ? query : query + " " + collateNoCase;
            ContentValues contentValues = readContentValues(pulpitEntity);

            retValue = contentResolver.update(PulpitTable.CONTENT_URI, contentValues, query, null);
        } catch (Exception e) {
        }

        return retValue;
    }

    @Override
    public List<PulpitEntity> read() {
        List<PulpitEntity> pulpitEntities = null;

        Cursor c = contentResolver.query(PulpitTable.CONTENT_URI, null, null,
                null, null);

        pulpitEntities = readData(c);

        return pulpitEntities;
    }

    @Override
    public List<PulpitEntity> read(String[] projection, String where,
                                   String[] selectionArgs, String sortorder) {
        List<PulpitEntity> pulpitEntities = null;

        where = TextUtils.isEmpty(where) ? where : where + " " + collateNoCase;
        // No sort order is passed, so rows come back in the provider's default order.
        Cursor c = contentResolver.query(PulpitTable.CONTENT_URI, projection,
                where, selectionArgs, null);
        pulpitEntities = readData(c);

        return pulpitEntities;
    }

    @Override
    public List<PulpitEntity> readData(Cursor cursor) {
        List<PulpitEntity> pulpitEntities = new ArrayList<PulpitEntity>();
        PulpitEntity pulpitEntity = null;

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    do {

                        pulpitEntity = new PulpitEntity();

                        // The id is read as an integer and turned into text, so the entity holds a
                        // decimal string such as "12".
                        pulpitEntity.id = String.valueOf(cursor.getInt(cursor
                                .getColumnIndex("id")));

                        pulpitEntity.author = cursor.getString(cursor
                                .getColumnIndex("author"));

                        pulpitEntity.name = cursor.getString(cursor
                                .getColumnIndex("name"));

                        pulpitEntity.sermonID = cursor
                                .getString(cursor
                                        .getColumnIndex("sermonID"));

                        pulpitEntity.DateCreated = cursor
                                .getString(cursor
                                        .getColumnIndex("DateCreated"));

                        pulpitEntities.add(pulpitEntity);

                    } while (cursor.moveToNext());
                    // Closed after a full walk; the check below covers the skipped-loop and
                    // exception paths.
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return pulpitEntities;
    }

    @Override
    public ContentValues readContentValues(PulpitEntity pulpitEntity) {
        // The id is never put into the map, so inserts leave it to the database and updates cannot
        // change it.
        ContentValues values = new ContentValues();

        try {

            values.put("author", pulpitEntity.author);

            values.put("name", pulpitEntity.name);

            values.put("sermonID", pulpitEntity.sermonID);

            values.put("DateCreated",
                    pulpitEntity.DateCreated);

        } catch (Exception e) {
        }

        return values;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver resolver) {
        return super.getRowCount(PulpitTable.CONTENT_URI, contentResolver);
    }

}
