/*
 * Keeps a log of removed records, each identified by a table name and record details plus a user
 * id, via the content provider at DeletedDataTable.CONTENT_URI. Entity-based delete and update
 * select rows where both vTablename and vRecordDetails match, passing both as bound selection
 * arguments. The raw-clause overloads pass the caller's clause unchanged. readContentValues fills
 * the row values, and readData turns cursor rows back into DeletedDataEntity objects and closes
 * the cursor. No write here stamps the last sync date.
 */
package com.quarovan.rorbibleipadadhoc.database.helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quarovan.rorbibleipadadhoc.database.contentprovider.RorBibleBaseSchema;
import com.quarovan.rorbibleipadadhoc.database.entities.DeletedDataEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.DeletedDataTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class DeletedDataDBHelper extends RorBibleBaseSchema<DeletedDataEntity> {
    private ContentResolver contentResolver;
    private Context context;

    public DeletedDataDBHelper(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(DeletedDataEntity entity) {
        // Stays -1 when building the values, the insert or parsing the returned URI throws.
        long entityId = -1;
        try {
            ContentValues values = readContentValues(entity);
            entityId = ContentUris.parseId(contentResolver.insert(DeletedDataTable.CONTENT_URI, values));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityId;
    }

    public int bulkInsert(List<DeletedDataEntity> list) {
        // Becomes the provider's count of inserted rows, or stays -1 on an exception.
        int entityId = -1;
        try {
            ContentValues[] values = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                values[i] = readContentValues(list.get(i));
            }

            entityId = contentResolver.bulkInsert(DeletedDataTable.CONTENT_URI, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityId;
    }

    @Override
    public int delete(DeletedDataEntity entity) {
        try {
            // Both columns must match. For example, table "notes" with details "abc" removes only
            // rows holding that exact pair, and all duplicates of the pair are removed together.
            String selectString = "vTablename" + " = ?";
            selectString += " AND " + "vRecordDetails" + " = ?";
            return contentResolver.delete(DeletedDataTable.CONTENT_URI, selectString,
                    new String[]{entity.vTablename, entity.vRecordDetails});
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int delete(String query) {
        try {
            return contentResolver.delete(DeletedDataTable.CONTENT_URI, query, null);
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int update(DeletedDataEntity entity) {
        try {
            // The values carry the same two key columns, so an update with this selection can
            // change only userId, which is reset to the current user.
            String selectString = "vTablename" + " = ?";
            selectString += " AND " + "vRecordDetails" + " = ?";
            ContentValues values = readContentValues(entity);
            return contentResolver.update(DeletedDataTable.CONTENT_URI, values, selectString,
                    new String[]{entity.vTablename, entity.vRecordDetails});
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int update(DeletedDataEntity entity, String whereClause) {
        try {
            ContentValues values = readContentValues(entity);
            // The clause goes through as raw text with no bound arguments. A failure returns 0.
            return contentResolver.update(DeletedDataTable.CONTENT_URI, values, whereClause, null);
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public List<DeletedDataEntity> read() {
        // Unfiltered and unsorted, so rows come back in the provider's default order.
        Cursor cursor = contentResolver.query(DeletedDataTable.CONTENT_URI, null, null, null, null);
        return readData(cursor);
    }

    @Override
    public List<DeletedDataEntity> read(String[] projection, String selection,
                                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = contentResolver.query(DeletedDataTable.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        return readData(cursor);
    }

    @Override
    public List<DeletedDataEntity> readData(Cursor cursor) {
        List<DeletedDataEntity> list = new ArrayList<DeletedDataEntity>();
        try {
            // Yields an empty list for a null or empty cursor. The do-while reads the current row
            // before calling moveToNext.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DeletedDataEntity entity = new DeletedDataEntity();
                    // The three columns read here are the same three that readContentValues
                    // writes.
                    entity.vRecordDetails = cursor.getString(cursor.getColumnIndex("vRecordDetails"));
                    entity.vTablename = cursor.getString(cursor.getColumnIndex("vTablename"));
                    entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
                    list.add(entity);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        // Closes the cursor if an exception skipped the close inside the loop.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver contentResolver) {
        // The parameters are unused. The count always targets the deleted-data URI through this
        // helper's resolver.
        return super.getRowCount(DeletedDataTable.CONTENT_URI, this.contentResolver);
    }

    @Override
    public ContentValues readContentValues(DeletedDataEntity entity) {
        ContentValues values = new ContentValues();
        try {
            // The two key fields are copied as given, and a null field is stored as null.
            values.put("vRecordDetails", entity.vRecordDetails);
            values.put("vTablename", entity.vTablename);
            // the stored user is always the current one, not the entity's
            values.put("userId", UserPreferences.getInstance(context).getUserId());
        } catch (Exception e) {
        }
        return values;
    }
}
