/*
 * Stores and loads Bible highlights as HighlightEntity rows through the ContentResolver at
 * HighlightTable.CONTENT_URI. Every write path first stamps UserPreferences with the current date
 * as the last sync date, then builds column values with readContentValues. That method fills
 * UserID from the stored user rather than the entity, and supplies a GMT date when none is set.
 * Entity-based update and delete match rows on HighlightsTitle and delegate to the where-clause
 * overloads. Reads query in HighlightsDate descending order, and readData then re-sorts with
 * CommonUtils.HighlightsComparator, so the comparator decides the final order.
 */
package com.quarovan.rorbibleipadadhoc.database.helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.database.contentprovider.RorBibleBaseSchema;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.HighlightTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HighlightDBHelper extends
        RorBibleBaseSchema<HighlightEntity> {

    private ContentResolver contentResolver;
    /**
     * This order is handed to both read overloads, including the four-argument one. readData then
     * applies its own comparator sort on top of it.
     */
    private String sortBy = "HighlightsDate DESC";
    private Context context;

    public HighlightDBHelper(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(HighlightEntity entity) {
        // Starts at 0, not -1, so a failed insert here returns 0, while bulkInsert reports -1 on
        // failure.
        long id = 0;
        try {
            // The sync date is stamped before the write, so it changes even when the insert below
            // throws.
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues value = readContentValues(entity);
            long tempId = ContentUris.parseId(contentResolver
                    .insert(HighlightTable.CONTENT_URI, value));
            id = tempId;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    /**
     * Converts each entity with readContentValues into an array of the same size and order, then
     * sends it in one bulkInsert call. Returns the count the resolver reports, or -1 if anything
     * throws. An empty list sends an empty array.
     */
    public int bulkInsert(List<HighlightEntity> entityList) {
        int id = -1;
        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues []arrayValue = new ContentValues [entityList.size()];
            for(int i =0;i<entityList.size();i++)
            {
                ContentValues value = readContentValues(entityList.get(i));
                arrayValue[i] = value ;
            }
            int tempId = contentResolver
                    .bulkInsert(HighlightTable.CONTENT_URI, arrayValue);
            id = tempId;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;

    }

    @Override
    public int delete(HighlightEntity entity) {
        int return_rows_affected = 0;
        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // Matches by title through sqlEscapeString, so the title Ruth's note becomes
            // HighlightsTitle = 'Ruth''s note', and every highlight sharing that title is removed.
            // The sync date is stamped here and again in delete(String).
            String whereClause = "HighlightsTitle = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(entity.HighlightsTitle));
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
            // Stamped before the provider call, so a delete that removes nothing or throws still
            // moves the sync date.
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            return_rows_affected = contentResolver.delete(
                    HighlightTable.CONTENT_URI, whereClause, null);
        } catch (Exception e) {
            return_rows_affected = 0;
        }
        return return_rows_affected;
    }

    @Override
    public int update(HighlightEntity entity) {
        int return_rows_affected = 0;
        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // Uses the same title match as delete, so each highlight with this title receives the
            // full value set, including the current user's UserID.
            String whereClause = "HighlightsTitle = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(entity.HighlightsTitle));
            return_rows_affected = update(entity, whereClause);
        } catch (Exception e) {
            return_rows_affected = 0;
        }
        return return_rows_affected;
    }

    @Override
    public int update(HighlightEntity entity, String whereClause) {
        int return_rows_affected = 0;
        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues value = readContentValues(entity);
            int rowsAffected = contentResolver.update(
                    HighlightTable.CONTENT_URI, value, whereClause, null);
            return_rows_affected = rowsAffected;
        } catch (Exception e) {
            return_rows_affected = 0;
        }
        return return_rows_affected;
    }

    @Override
    public List<HighlightEntity> read() {
        Cursor mCursor = contentResolver.query(
                HighlightTable.CONTENT_URI, null, null, null,
                sortBy);
        return readData(mCursor);
    }

    @Override
    public List<HighlightEntity> read(String[] projection, String selection,
                                   String[] selectionArgs, String sortOrder) {
        try {
            // Passes sortBy as the query order rather than the sortOrder argument. If the query
            // itself throws, the catch below returns an empty list.
            Cursor mCursor = contentResolver.query(
                    HighlightTable.CONTENT_URI, projection,
                    selection, selectionArgs, sortBy);
            return readData(mCursor);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return new ArrayList<HighlightEntity>();
    }

    /**
     * Reads each row by column name into a new entity, with HighlightsId read as an int and the
     * rest as strings. A null or empty cursor gives an empty list. A missing column makes
     * getString throw, and the silent catch keeps only the rows already added.
     */
    @Override
    public List<HighlightEntity> readData(Cursor _cursor) {
        List<HighlightEntity> result = new ArrayList<HighlightEntity>();
        if (_cursor != null) {
            try {
                if (_cursor.getCount() > 0) {
                    if (_cursor.moveToFirst()) {
                        do {
                            HighlightEntity entity = new HighlightEntity();

                            entity.HighlightsId = (_cursor.getInt(_cursor
                                    .getColumnIndex("HighlightsId")));
                            entity.changeFont = (_cursor.getString(_cursor
                                    .getColumnIndex("changeFont")));
                            entity.verse = (_cursor.getString(_cursor
                                    .getColumnIndex("verse")));
                            entity.chapter = (_cursor.getString(_cursor
                                    .getColumnIndex("chapter")));
                            entity.detailItem = (_cursor.getString(_cursor
                                    .getColumnIndex("detailItem")));
                            entity.lineNumber = (_cursor.getString(_cursor
                                    .getColumnIndex("lineNumber")));
                            entity.ColumnNumber = (_cursor.getString(_cursor
                                    .getColumnIndex("ColumnNumber")));
                            entity.PageNumber = (_cursor.getString(_cursor
                                    .getColumnIndex("PageNumber")));
                            entity.y = (_cursor.getString(_cursor
                                    .getColumnIndex("y")));
                            entity.x = (_cursor.getString(_cursor
                                    .getColumnIndex("x")));
                            entity.SupportingLink = (_cursor.getString(_cursor
                                    .getColumnIndex("SupportingLink")));
                            entity.HighlightsDate = (_cursor
                                    .getString(_cursor
                                            .getColumnIndex("HighlightsDate")));
                            entity.HighlightsTitle = (_cursor.getString(_cursor
                                    .getColumnIndex("HighlightsTitle")));
                            entity.UserID = (_cursor.getString(_cursor
                                    .getColumnIndex("UserID")));

                            entity.FontSize = (_cursor.getString(_cursor
                                    .getColumnIndex("FontSize")));
                            entity.FontColor = (_cursor.getString(_cursor
                                    .getColumnIndex("FontColor")));

                            entity.iBookId = (_cursor.getString(_cursor
                                    .getColumnIndex("iBookId")));
                            entity.vXmlBookName = (_cursor.getString(_cursor
                                    .getColumnIndex("vXmlBookName")));

                            result.add(entity);
                        } while (_cursor.moveToNext());
                        // Closes the cursor after the last row. The later isClosed check handles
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

        // Runs on every path, including an empty list, and replaces the order the query returned.
        Collections.sort(result,new CommonUtils.HighlightsComparator());
        return result;
    }

    @Override
    public ContentValues readContentValues(HighlightEntity entity) {
        ContentValues value = new ContentValues();
        try {
            // HighlightsId is included only when positive, so an entity left at id 0 carries no id
            // in its values.
            if(entity.HighlightsId>0) {
                value.put("HighlightsId", entity.HighlightsId);
            }
            // UserID always comes from UserPreferences, so any update rewrites the owner to the
            // current user whatever the entity held.
            value.put("UserID", UserPreferences.getInstance(context).getUserId());
            value.put("HighlightsTitle", entity.HighlightsTitle);
            // A null or empty date is replaced by the current GMT date in the format CommonUtils
            // produces. This gives every written row a HighlightsDate for the descending sort.
            value.put(
                    "HighlightsDate",
                    TextUtils.isEmpty(entity.HighlightsDate) ? CommonUtils
                            .getCurrentGMTDateinIOSFormat() : entity.HighlightsDate);

            value.put("SupportingLink", entity.SupportingLink);
            value.put("x", entity.x);
            value.put("y", entity.y);
            value.put("PageNumber", entity.PageNumber);
            value.put("ColumnNumber", entity.ColumnNumber);
            value.put("lineNumber", entity.lineNumber);
            value.put("detailItem", entity.detailItem);
            value.put("chapter", entity.chapter);
            value.put("verse", entity.verse);
            value.put("changeFont", entity.changeFont);
            value.put("FontSize", entity.FontSize);
            value.put("FontColor", entity.FontColor);
            // iBookId is added only when non-empty, so an entity without one leaves that column
            // out of the values entirely.
            if (!TextUtils.isEmpty(entity.iBookId)) {
                value.put("iBookId", entity.iBookId);
            }
            value.put("vXmlBookName", entity.vXmlBookName);

        } catch (Exception e) {
        }
        return value;
    }
    /**
     * Always counts rows at HighlightTable.CONTENT_URI, using the resolver from the constructor.
     */
    @Override
    public int getRowCount(Uri _uri, ContentResolver contentResolver) {
        return super.getRowCount(
                HighlightTable.CONTENT_URI, this.contentResolver);
    }
}
