/*
 * Moves audio Bible records between AudioBibleEntity objects and the provider at
 * AudioBibleTable.CONTENT_URI through the Context's resolver. readContentValues builds the four
 * columns used by insert, bulkInsert and update, and readData maps a cursor back to entities and
 * closes it. The entity-level delete and update select rows by audiobibleId through the String
 * overloads. Write errors are swallowed and show only as the starting return value, with
 * bulkInsert also printing the stack trace.
 */
package com.quarovan.rorbibleipadadhoc.database.helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.quarovan.rorbibleipadadhoc.database.contentprovider.RorBibleBaseSchema;
import com.quarovan.rorbibleipadadhoc.database.entities.AudioBibleEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.AudioBibleTable;

import java.util.ArrayList;
import java.util.List;

public class AudioBibleDBHelper extends RorBibleBaseSchema<AudioBibleEntity> {
    private Context context;
    private ContentResolver contentResolver;

    public AudioBibleDBHelper(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(AudioBibleEntity object) {
        // Starts at 0 rather than -1, so a failed insert here returns 0 and prints nothing.
        long rowID = 0;
        try {
            ContentValues cv = readContentValues(object);
            Uri uri = contentResolver.insert(AudioBibleTable.CONTENT_URI, cv);
            rowID = ContentUris.parseId(uri);
        } catch (Exception ex) {
        }

        return rowID;
    }

    public int bulkInsert(List<AudioBibleEntity> objectList) {
        // Logs each call, converts every entity before one provider call, and returns -1 if
        // anything throws, such as a null list.
        Log.d("insert", "we are inserting now to DB");
        int rowCount = -1;
        try {
            ContentValues[] cvArray = new ContentValues[objectList.size()];
            for (int i = 0; i < objectList.size(); i++) {
                cvArray[i] = readContentValues(objectList.get(i));
            }
            rowCount = contentResolver.bulkInsert(AudioBibleTable.CONTENT_URI, cvArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rowCount;
    }

    @Override
    public int delete(AudioBibleEntity object) {
        int rowCount = 0;
        try {
            // The id is appended without quotes, e.g. audiobibleId 7 gives the clause audiobibleId
            // = 7.
            String query = "audiobibleId = " + object.audiobibleId ;
            rowCount = delete(query);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public int delete(String query) {
        int rowCount = 0;
        // Logs the exact clause before it reaches the provider; an exception is swallowed and
        // reported as 0 rows.
        Log.d("delete","we are deleting with querry "+query);
        try {
            rowCount = contentResolver.delete(AudioBibleTable.CONTENT_URI, query, null);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public int update(AudioBibleEntity object) {
        int rowCount = 0;
        try {
            // Same audiobibleId clause as delete; every matching row gets this entity's four
            // values.
            String query = "audiobibleId = " + object.audiobibleId;
            rowCount = update(object, query);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public int update(AudioBibleEntity object, String query) {
        int rowCount = 0;
        try {
            ContentValues cv = readContentValues(object);
            rowCount = contentResolver.update(AudioBibleTable.CONTENT_URI, cv, query, null);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public List<AudioBibleEntity> read() {
        // No sort order is given, so rows arrive in the provider's default order.
        Cursor mCursor = contentResolver.query(AudioBibleTable.CONTENT_URI, null, null, null, null);
        return readData(mCursor);
    }

    @Override
    public List<AudioBibleEntity> read(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor mCursor = contentResolver.query(AudioBibleTable.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        return readData(mCursor);
    }

    @Override
    public List<AudioBibleEntity> readData(Cursor mCursor) {
        AudioBibleEntity mObject;
        List<AudioBibleEntity> objectList = new ArrayList<AudioBibleEntity>();

        if (mCursor != null) {
            try {
                if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {
                    do {
                        mObject = new AudioBibleEntity();
                        // A column missing from the cursor gives index -1, and reading it can
                        // throw and end the loop early, so a projection passed to read should keep
                        // all four columns.
                        mObject.audio_id = mCursor.getString(mCursor.getColumnIndex("audio_id"));
                        mObject.bookName = mCursor.getString(mCursor.getColumnIndex("bookName"));
                        mObject.audiobibleId = mCursor.getString(mCursor.getColumnIndex("audiobibleId"));
                        mObject.audiobibleurl = mCursor.getString(mCursor.getColumnIndex("audiobibleurl"));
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
    public ContentValues readContentValues(AudioBibleEntity object) {
        // All four columns are written whether null or not; a null entity throws inside the try
        // and yields empty values.
        ContentValues cv = new ContentValues();
        try {
            cv.put("audio_id", object.audio_id);
            cv.put("bookName", object.bookName);
            cv.put("audiobibleurl", object.audiobibleurl);
            cv.put("audiobibleId",object.audiobibleId);
        } catch (Exception e) {
        }
        return cv;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver cr) {
        // Counts through the base class using this table's URI and the cached resolver.
        return super.getRowCount(AudioBibleTable.CONTENT_URI, contentResolver);
    }
}
