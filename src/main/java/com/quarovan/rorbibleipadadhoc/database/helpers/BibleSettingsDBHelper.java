/*
 * Stores and loads settings rows, one BibleSettingsEntity each, through the provider at
 * BibleSettingsTable.CONTENT_URI. Writes build their columns in readContentValues, and reads map
 * the cursor in readData, which also closes it. The entity-level delete and update select rows by
 * iBookId, so they act on every settings row with that iBookId. Both read overloads order results
 * by sortBy, highest SettingsID first.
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
import com.quarovan.rorbibleipadadhoc.database.entities.BibleSettingsEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.BibleSettingsTable;

import java.util.ArrayList;
import java.util.List;

public class BibleSettingsDBHelper extends RorBibleBaseSchema<BibleSettingsEntity> {
    private Context context;
    private ContentResolver contentResolver;
    /**
     * Descending SettingsID, e.g. rows with SettingsID 3, 5 and 4 come back as 5, 4, 3.
     */
    private String sortBy = "SettingsID DESC";

    public BibleSettingsDBHelper(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }
    @Override
    public long insert(BibleSettingsEntity object) {
        // Stays -1 if building the values, the insert, or parsing the returned row Uri throws.
        long rowID = -1;
        try {
            ContentValues cv = readContentValues(object);
            Uri uri = contentResolver.insert(BibleSettingsTable.CONTENT_URI, cv);
            rowID = ContentUris.parseId(uri);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rowID;
    }

    @Override
    public int delete(BibleSettingsEntity object) {
        int rowCount = 0;
        try {
            // iBookId is appended without quotes, e.g. 12 gives iBookId = 12, and every row with
            // that value is removed.
            String query = "iBookId = " + object.iBookId ;
            rowCount = delete(query);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public int delete(String query) {
        int rowCount = 0;
        // The query string is the whole WHERE clause with no selection arguments; exceptions are
        // swallowed and reported as 0 rows.
        try {
            rowCount = contentResolver.delete(BibleSettingsTable.CONTENT_URI, query, null);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public int update(BibleSettingsEntity object) {
        int rowCount = 0;
        try {
            // Same iBookId clause as delete, so every row with that iBookId receives these values.
            String query = "iBookId = " + object.iBookId ;
            rowCount = update(object, query);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public int update(BibleSettingsEntity object, String query) {
        int rowCount = 0;
        try {
            // Uses readContentValues, so SettingsID is written only when the entity has a
            // non-empty one.
            ContentValues cv = readContentValues(object);
            rowCount = contentResolver.update(BibleSettingsTable.CONTENT_URI, cv, query, null);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public List<BibleSettingsEntity> read() {
        Cursor mCursor = contentResolver.query(BibleSettingsTable.CONTENT_URI, null, null, null, sortBy);
        return readData(mCursor);
    }

    @Override
    public List<BibleSettingsEntity> read(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor mCursor = contentResolver.query(BibleSettingsTable.CONTENT_URI, projection, selection, selectionArgs, sortBy);
        return readData(mCursor);
    }

    @Override
    public List<BibleSettingsEntity> readData(Cursor mCursor) {
        BibleSettingsEntity mObject;
        List<BibleSettingsEntity> objectList = new ArrayList<BibleSettingsEntity>();

        if (mCursor != null) {
            try {
                if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {
                    do {
                        mObject = new BibleSettingsEntity();
                        // Each value is read as a string by column name; a column missing from the
                        // cursor gives index -1, and reading it can throw and end the loop early.
                        mObject.iBookId                     = mCursor.getString(mCursor.getColumnIndex("iBookId"));
                        mObject.AllowRotation               = mCursor.getString(mCursor.getColumnIndex("AllowRotation"));
                        mObject.FontName                    = mCursor.getString(mCursor.getColumnIndex("FontName"));
                        mObject.FontSize                    = mCursor.getString(mCursor.getColumnIndex("FontSize"));
                        mObject.NightMode                   = mCursor.getString(mCursor.getColumnIndex("NightMode"));
                        mObject.SettingsID                  = mCursor.getString(mCursor.getColumnIndex("SettingsID"));
                        mObject.UserID                      = mCursor.getString(mCursor.getColumnIndex("UserID"));
                        mObject.WordsFontColor              = mCursor.getString(mCursor.getColumnIndex("WordsFontColor"));
                        objectList.add(mObject);

                    } while (mCursor.moveToNext());

                    mCursor.close();
                }
            } catch (Exception ex) {
            }
        }

        // Reached with an open cursor only on the empty or exception paths.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return objectList;
    }

    @Override
    public ContentValues readContentValues(BibleSettingsEntity object) {
        // Null fields are put as null; a null entity throws inside the try and yields empty
        // values.
        ContentValues cv = new ContentValues();
        try {
            cv.put("AllowRotation", object.AllowRotation);
            cv.put("FontName", object.FontName);
            cv.put("FontSize", object.FontSize);
            cv.put("iBookId",object.iBookId);
            cv.put("NightMode",object.NightMode);
            cv.put("UserID",object.UserID);
            cv.put("WordsFontColor",object.WordsFontColor);
            // SettingsID is left out when null or empty, so such an entity is inserted without
            // that column.
            if (!TextUtils.isEmpty(object.SettingsID)) {
                cv.put("SettingsID", object.SettingsID);
            }
        } catch (Exception e) {
        }
        return cv;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver cr) {
        // Counts through the base class using this table's URI and the cached resolver.
        return super.getRowCount(BibleSettingsTable.CONTENT_URI, contentResolver);
    }
}
