/*
 * Moves last-visited reading positions between LastVisitedBookEntity objects and the provider at
 * LastVisitedBookTable.CONTENT_URI, using the ContentResolver of the given context. Writes pass
 * through readContentValues, which also stamps the UserID held in UserPreferences. Reads pass
 * through readData, which turns each cursor row into an entity and closes the cursor. The
 * entity-based delete and update build a "LastVisitID = ..." selection and hand it to the
 * selection-based overloads. Exceptions are caught: insert then returns -1, delete and update
 * return 0, and reads return whatever rows were collected.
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
import com.quarovan.rorbibleipadadhoc.database.entities.LastVisitedBookEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.LastVisitedBookTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class LastVisitedBookDBHelper extends RorBibleBaseSchema<LastVisitedBookEntity> {

    private Context context;
    private ContentResolver contentResolver;
    /**
     * Default order for read(), and for read(...) when its sortOrder is null or empty.
     */
    private String sortBy =  "LastVisitID DESC";

    public LastVisitedBookDBHelper(Context context) {
        this.context = context;
        // The resolver is fetched once and reused by every call; the context is kept so
        // readContentValues can reach UserPreferences.
        contentResolver = this.context.getContentResolver();
    }

    @Override
    public long insert(LastVisitedBookEntity visitedBookEntity) {
        try {
            ContentValues contentValues = readContentValues(visitedBookEntity);
            Uri uri =  contentResolver.insert(LastVisitedBookTable.CONTENT_URI, contentValues);
            // parseId takes the row id from the returned Uri's last path segment; a null Uri or a
            // non-numeric segment throws into the catch and yields -1.
            return ContentUris.parseId(uri);
        } catch (Exception e){
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int delete(LastVisitedBookEntity visitedBookEntity) {
        int delete = 0;
        try {
            // The ID is concatenated without quotes, so a null LastVisitID gives "LastVisitID =
            // null", which SQL never treats as true; nothing is deleted and 0 is returned.
            delete =  delete("LastVisitID = "+visitedBookEntity.LastVisitID);
        } catch (Exception e){}
        return delete;
    }

    @Override
    public int delete(String selection) {
        int delete = 0;
        try {
            // selectionArgs is always null, so any values must already be written inline in the
            // selection string.
            delete =  contentResolver.delete(LastVisitedBookTable.CONTENT_URI, selection, null);
        } catch (Exception e){}
        return delete;
    }

    @Override
    public int update(LastVisitedBookEntity visitedBookEntity) {
        int update = 0;
        try {
            // Matches by the entity's own ID and rewrites every mapped column of that row, UserID
            // included.
            update =  update(visitedBookEntity, "LastVisitID = "+visitedBookEntity.LastVisitID);
        } catch (Exception e){
            e.printStackTrace();
        }
        return update;
    }

    @Override
    public int update(LastVisitedBookEntity visitedBookEntity, String selection) {
        int update = 0;
        try {
            ContentValues contentValues = readContentValues(visitedBookEntity);
            update =  contentResolver.update(LastVisitedBookTable.CONTENT_URI, contentValues, selection, null);
        } catch (Exception e){
            e.printStackTrace();
        }
        return update;
    }

    @Override
    public List<LastVisitedBookEntity> read() {
        return readData(contentResolver.query(LastVisitedBookTable.CONTENT_URI, null, null, null,  sortBy));
    }

    @Override
    public List<LastVisitedBookEntity> read(String[] projections, String selection, String[] selectionArgs, String sortOrder) {
        // Example: read(null, sel, null, "") falls back to sortBy and returns rows in LastVisitID
        // DESC order.
        return readData(contentResolver.query(LastVisitedBookTable.CONTENT_URI, projections, selection, selectionArgs, TextUtils.isEmpty(sortOrder) ? sortBy : sortOrder));
    }

    @Override
    public List<LastVisitedBookEntity> readData(Cursor cursor) {
        List<LastVisitedBookEntity> lastVisitList = new ArrayList<>();
        if (cursor != null) {
            try {
                // An empty result skips the loop, leaving the cursor to be closed by the check
                // below.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        LastVisitedBookEntity lastVisitedBookEntity = new LastVisitedBookEntity();
                        // Each column is looked up by name on every row, and every value is read
                        // as a string.
                        lastVisitedBookEntity.LastVisitID = cursor.getString(cursor.getColumnIndex("LastVisitID"));
                        lastVisitedBookEntity.Chapter =  cursor.getString(cursor.getColumnIndex("Chapter"));
                        lastVisitedBookEntity.Title = cursor.getString(cursor.getColumnIndex("Title"));
                        lastVisitedBookEntity.Verse = cursor.getString(cursor.getColumnIndex("Verse"));
                        lastVisitedBookEntity.UserID = cursor.getString(cursor.getColumnIndex("UserID"));
                        lastVisitedBookEntity.iBookId = cursor.getString(cursor.getColumnIndex("iBookId"));
                        lastVisitedBookEntity.vXmlBookName = cursor.getString(cursor.getColumnIndex("vXmlBookName"));
                        lastVisitList.add(lastVisitedBookEntity);
                    } while (cursor.moveToNext());
                    // This close covers the normal path; the later check closes the cursor after
                    // an empty result or a mid-loop exception, and rows added before the exception
                    // are still returned.
                    cursor.close();
                }
            } catch (Exception e) {}
        }
        if(cursor != null) {
            if(!cursor.isClosed()) {
                cursor.close();
            }
        }

        return lastVisitList;
    }

    @Override
    public ContentValues readContentValues(LastVisitedBookEntity visitedBookEntity) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("Chapter", visitedBookEntity.Chapter);
            // An empty LastVisitID is left out, so an update keeps the stored ID and an insert
            // does not write an empty string into that column.
            if(!TextUtils.isEmpty(visitedBookEntity.LastVisitID))
                contentValues.put("LastVisitID", visitedBookEntity.LastVisitID);
            contentValues.put("Title", visitedBookEntity.Title);
            contentValues.put("Verse", visitedBookEntity.Verse);
            // UserID comes from preferences at write time and ignores visitedBookEntity.UserID.
            contentValues.put("UserID", UserPreferences.getInstance(context).getUserId());
            if(!TextUtils.isEmpty(visitedBookEntity.iBookId)) {
                contentValues.put("iBookId", visitedBookEntity.iBookId);
            }
            contentValues.put("vXmlBookName", visitedBookEntity.vXmlBookName);
        } catch (Exception e) {}
        return contentValues;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver contentResolver) {
        // Both arguments are ignored; the count always uses this helper's table URI and its own
        // resolver.
        return super.getRowCount(LastVisitedBookTable.CONTENT_URI, this.contentResolver);
    }
}
