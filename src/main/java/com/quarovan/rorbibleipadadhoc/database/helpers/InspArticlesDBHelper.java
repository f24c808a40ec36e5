/*
 * Stores inspirational article records as InspaArticleEntity rows through the ContentResolver at
 * InspArticleTable.CONTENT_URI, either one at a time or in a single bulk insert. Column values
 * come from readContentValues, which writes the entity's inspa_id into both the id and inspa_id
 * columns. Entity-based update and delete match rows on an unquoted inspa_id and delegate to the
 * where-clause overloads. Reads turn the query cursor into a list through readData, which closes
 * the cursor. Failed writes report 0 for insert, 0 rows for update and delete, and -1 for
 * bulkInsert.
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
import com.quarovan.rorbibleipadadhoc.database.entities.InspaArticleEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.InspArticleTable;

import java.util.ArrayList;
import java.util.List;

public class InspArticlesDBHelper extends
        RorBibleBaseSchema<InspaArticleEntity> {

    private ContentResolver contentResolver;
    private Context context;

    public InspArticlesDBHelper(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(InspaArticleEntity entity) {
        // A failed insert returns 0 here, unlike bulkInsert, which reports -1 on failure.
        long id = 0;
        try {
            ContentValues value = readContentValues(entity);
            long tempId = ContentUris.parseId(contentResolver
                    .insert(InspArticleTable.CONTENT_URI, value));
            id = tempId;
        }catch (Exception e)
        {
            id  = 0;
        }
        return id;
    }

    /**
     * Builds one ContentValues per entity in list order and hands the array to a single resolver
     * bulkInsert, returning its count. Any exception yields -1, including a null list, whose
     * size() call throws before the resolver is reached.
     */
    public int bulkInsert(List<InspaArticleEntity> entityList) {
        int id = -1;
        try {
            ContentValues []arrayValue = new ContentValues [entityList.size()];
            for(int i =0;i<entityList.size();i++)
            {
                ContentValues value = readContentValues(entityList.get(i));
                arrayValue[i] = value ;
            }
            int tempId = contentResolver
                    .bulkInsert(InspArticleTable.CONTENT_URI, arrayValue);
            id = tempId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public int delete(InspaArticleEntity entity) {
        int return_rows_affected = 0;
        try {
            // inspa_id is concatenated without quotes, so an id of 42 gives the clause inspa_id =
            // 42.
            String whereClause = "inspa_id = "
                    + entity.inspa_id;
            return_rows_affected = delete(whereClause);
        } catch (Exception e) {
            return_rows_affected = 0;
        }
        return return_rows_affected;
    }

    @Override
    public int delete(String whereClause) {
        int return_rows_affected = 0;
        try {
            return_rows_affected = contentResolver.delete(
                    InspArticleTable.CONTENT_URI, whereClause, null);
        } catch (Exception e) {
            return_rows_affected = 0;
        }
        return return_rows_affected;
    }

    @Override
    public int update(InspaArticleEntity entity) {
        int return_rows_affected = 0;
        try {
            String whereClause = "inspa_id = "
                    + entity.inspa_id;
            // Same unquoted inspa_id match as delete; every matching row receives the full value
            // set from readContentValues.
            return_rows_affected = update(entity, whereClause);
        } catch (Exception e) {
            return_rows_affected = 0;
        }
        return return_rows_affected;
    }

    @Override
    public int update(InspaArticleEntity entity, String whereClause) {
        int return_rows_affected = 0;
        try {
            ContentValues value = readContentValues(entity);
            int rowsAffected = contentResolver.update(
                    InspArticleTable.CONTENT_URI, value, whereClause, null);
            return_rows_affected = rowsAffected;
        } catch (Exception e) {
            return_rows_affected = 0;
        }
        return return_rows_affected;
    }

    @Override
    public List<InspaArticleEntity> read() {
        // Passes no projection, selection or order, so rows come back in whatever order the
        // provider returns.
        Cursor mCursor = contentResolver.query(
                InspArticleTable.CONTENT_URI, null, null, null,
                null);
        return readData(mCursor);
    }

    @Override
    public List<InspaArticleEntity> read(String[] projection, String selection,
                                         String[] selectionArgs, String sortOrder) {
        Cursor mCursor = contentResolver.query(
                InspArticleTable.CONTENT_URI, projection,
                selection, selectionArgs, sortOrder);
        return readData(mCursor);
    }

    /**
     * Reads each row's five columns by name as strings into a new entity. A null or empty cursor
     * gives an empty list. A column missing from a narrowed projection makes getString throw, and
     * the silent catch keeps only the rows already added.
     */
    @Override
    public List<InspaArticleEntity> readData(Cursor _cursor) {
        List<InspaArticleEntity> result = new ArrayList<InspaArticleEntity>();
        if (_cursor != null) {
            try {
                if (_cursor.getCount() > 0) {
                    if (_cursor.moveToFirst()) {
                        do {
                            InspaArticleEntity entity = new InspaArticleEntity();

                            entity.id = (_cursor
                                    .getString(_cursor
                                            .getColumnIndex("id")));
                            entity.inspa_id = (_cursor
                                    .getString(_cursor
                                            .getColumnIndex("inspa_id")));

                            entity.title = (_cursor.getString(_cursor
                                    .getColumnIndex("title")));
                            entity.audioURL = (_cursor
                                    .getString(_cursor
                                            .getColumnIndex("audioURL")));
                            entity.readURL = (_cursor.getString(_cursor
                                    .getColumnIndex("readURL")));
                            result.add(entity);
                        } while (_cursor.moveToNext());
                        // Closes the cursor after the last row. The isClosed check below handles
                        // the empty and exception paths.
                        _cursor.close();
                    }
                }
            } catch (Exception e) {

            }
        }
        if (_cursor != null && !_cursor.isClosed()) {
            _cursor.close();
        }
        return result;
    }

    @Override
    public ContentValues readContentValues(InspaArticleEntity entity) {

        ContentValues value = new ContentValues();
        try {

            // The id column receives inspa_id, not entity.id, and is put even when empty, while
            // inspa_id itself is put only when non-empty. For example, with inspa_id "7" both
            // columns get "7", but with an empty inspa_id only id is written.
            value.put("id", entity.inspa_id);
            value.put("audioURL", entity.audioURL);
            if (!TextUtils.isEmpty(entity.inspa_id)) {
                value.put("inspa_id", entity.inspa_id);
            }
            value.put("readURL", entity.readURL);
            value.put("title", entity.title);
        } catch (Exception e) {
        }
        return value;
    }
    /**
     * Always counts rows at InspArticleTable.CONTENT_URI, using the resolver from the constructor.
     */
    @Override
    public int getRowCount(Uri _uri, ContentResolver contentResolver) {
        return super.getRowCount(
                InspArticleTable.CONTENT_URI, this.contentResolver);
    }
}
