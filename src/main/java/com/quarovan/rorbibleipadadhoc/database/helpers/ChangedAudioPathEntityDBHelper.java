/*
 * Persists records that pair a selected bible file path with a new JSON file path through the
 * content provider at ChangedAudioPathEntityTable.CONTENT_URI. Entity-based delete and update
 * build an "id = <value>" clause and delegate to the clause-taking overloads. Those overloads pass
 * the clause to the ContentResolver without selection arguments. Reads turn each cursor row into a
 * ChangedAudioPathEntity via readData, which also closes the cursor. No write here touches
 * UserPreferences.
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
import com.quarovan.rorbibleipadadhoc.database.entities.ChangedAudioPathEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.ChangedAudioPathEntityTable;

import java.util.ArrayList;
import java.util.List;

public class ChangedAudioPathEntityDBHelper extends RorBibleBaseSchema<ChangedAudioPathEntity> {
    private ContentResolver contentResolver;
    private Context context;

    public ChangedAudioPathEntityDBHelper(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(ChangedAudioPathEntity entity) {
        // A failed insert yields 0 here, while bulkInsert reports failure as -1.
        long entityId = 0;
        try {
            ContentValues values = readContentValues(entity);
            entityId = ContentUris.parseId(contentResolver.insert(ChangedAudioPathEntityTable.CONTENT_URI, values));
        } catch (Exception e) {
        }
        return entityId;
    }

    public int bulkInsert(List<ChangedAudioPathEntity> list) {
        Log.d("insert", "we are inserting now to DB");
        // Becomes the provider's inserted-row count. It stays -1 if building the values or the
        // bulk insert throws.
        int entityId = -1;
        try {
            ContentValues[] values = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                values[i] = readContentValues(list.get(i));
            }

            entityId = contentResolver.bulkInsert(
                    ChangedAudioPathEntityTable.CONTENT_URI, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityId;
    }

    @Override
    public int delete(ChangedAudioPathEntity entity) {
        try {

            // entity.id is spliced into the SQL text, so it must form a valid operand: id "5"
            // gives "id = 5" and deletes that row through delete(String).
            String selectString = "id" + " = " + entity.id;
            return delete(selectString);
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int delete(String query) {
        Log.d("delete", "we are deleting with querry " + query);
        try {
            return contentResolver.delete(ChangedAudioPathEntityTable.CONTENT_URI, query, null);

        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int update(ChangedAudioPathEntity entity) {
        try {
            // Uses the same id clause as delete(entity). The values also include id, so the
            // matched row's id is written back with the entity's value.
            String selectString = "id" + " = " + entity.id;
            return update(entity, selectString);
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int update(ChangedAudioPathEntity entity, String whereClause) {
        try {
            ContentValues values = readContentValues(entity);
            // The clause is passed without arguments, so a null whereClause applies the values to
            // every row the provider matches.
            return contentResolver.update(ChangedAudioPathEntityTable.CONTENT_URI, values, whereClause, null);
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public List<ChangedAudioPathEntity> read() {
        Cursor cursor = contentResolver.query(ChangedAudioPathEntityTable.CONTENT_URI, null, null, null, null);
        return readData(cursor);
    }

    @Override
    public List<ChangedAudioPathEntity> read(String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
        Cursor cursor = contentResolver.query(ChangedAudioPathEntityTable.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        return readData(cursor);
    }

    @Override
    public List<ChangedAudioPathEntity> readData(Cursor cursor) {
        List<ChangedAudioPathEntity> list = new ArrayList<ChangedAudioPathEntity>();
        try {
            // A null or empty cursor yields an empty list. Otherwise moveToFirst positions the
            // do-while on the first row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ChangedAudioPathEntity entity = new ChangedAudioPathEntity();
                    entity.id = cursor.getString(cursor.getColumnIndex("id"));
                    // selected_bible_path maps to bibleFileLocation and new_json_path to
                    // newJsonFilePath. readContentValues uses the same pairing, so the two must
                    // change together.
                    entity.bibleFileLocation = cursor.getString(cursor.getColumnIndex("selected_bible_path"));
                    entity.newJsonFilePath = cursor.getString(cursor.getColumnIndex("new_json_path"));
                    list.add(entity);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        // Covers the path where an exception skipped the close inside the loop block.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver contentResolver) {
        // The parameters are ignored. The count is always taken for this helper's table URI.
        return super.getRowCount(ChangedAudioPathEntityTable.CONTENT_URI, this.contentResolver);
    }

    @Override
    public ContentValues readContentValues(ChangedAudioPathEntity entity) {
        ContentValues values = new ContentValues();
        try {

            // All three columns are put unconditionally, so a null field is written as an explicit
            // null, including id.
            values.put("id", entity.id);
            values.put("selected_bible_path", entity.bibleFileLocation);
            values.put("new_json_path", entity.newJsonFilePath);
        } catch (Exception e) {
        }
        return values;
    }
}
