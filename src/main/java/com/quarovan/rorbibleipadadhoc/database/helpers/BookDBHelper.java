/*
 * Moves book records between BookEntity objects and the provider at BookTable.CONTENT_URI through
 * the Context's resolver. readContentValues builds the columns for insert and update and fills
 * UserID from UserPreferences rather than from the entity, while readData maps cursor rows back,
 * UserID included, and closes the cursor. The entity-level delete and update select rows by id
 * through the String overloads. Both read overloads order by sortBy, highest id first, and write
 * errors are caught and surface only as the starting return value.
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
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.BookTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class BookDBHelper extends RorBibleBaseSchema<BookEntity> {
    private Context context;
    private ContentResolver contentResolver;
    /**
     * Descending id, e.g. rows with ids 1, 3 and 2 are returned as 3, 2, 1.
     */
    private String sortBy = "id DESC";

    public BookDBHelper(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(BookEntity object) {
        // Stays -1 if building the values, the insert, or parsing the returned row Uri throws.
        long rowID = -1;
        try {
            ContentValues cv = readContentValues(object);
            Uri uri = contentResolver.insert(BookTable.CONTENT_URI, cv);
            rowID = ContentUris.parseId(uri);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rowID;
    }

    @Override
    public int delete(BookEntity object) {
        int rowCount = 0;
        try {
            // id is appended without quotes, e.g. id 9 gives the clause id = 9.
            String query = "id = " + object.id ;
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
            rowCount = contentResolver.delete(BookTable.CONTENT_URI, query, null);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public int update(BookEntity object) {
        int rowCount = 0;
        try {
            // Same id clause as delete; the update also rewrites UserID from preferences.
            String query = "id = " + object.id ;
            rowCount = update(object, query);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public int update(BookEntity object, String query) {
        int rowCount = 0;
        try {
            ContentValues cv = readContentValues(object);
            rowCount = contentResolver.update(BookTable.CONTENT_URI, cv, query, null);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public List<BookEntity> read() {
        // Uses sortBy, so the list comes back with the highest id first.
        Cursor mCursor = contentResolver.query(BookTable.CONTENT_URI, null, null, null, sortBy);
        return readData(mCursor);
    }

    @Override
    public List<BookEntity> read(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor mCursor = contentResolver.query(BookTable.CONTENT_URI, projection, selection, selectionArgs, sortBy);
        return readData(mCursor);
    }

    @Override
    public List<BookEntity> readData(Cursor mCursor) {
        BookEntity mObject;
        List<BookEntity> objectList = new ArrayList<BookEntity>();

        if (mCursor != null) {
            try {
                if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {
                    do {
                        mObject = new BookEntity();
                        // Every column is read as a string by name; one missing from the cursor
                        // gives index -1, and reading it can throw and cut the list short.
                        mObject.id                 = mCursor.getString(mCursor.getColumnIndex("id"));
                        mObject.ProductId          = mCursor.getString(mCursor.getColumnIndex("ProductId"));
                        mObject.Title              = mCursor.getString(mCursor.getColumnIndex("Title"));
                        mObject.Description        = mCursor.getString(mCursor.getColumnIndex("Description"));
                        mObject.PhotoUrl           = mCursor.getString(mCursor.getColumnIndex("PhotoUrl"));
                        mObject.Price              = mCursor.getString(mCursor.getColumnIndex("Price"));
                        mObject.PDFUrl             = mCursor.getString(mCursor.getColumnIndex("PDFUrl"));
                        mObject.PurchasedDate      = mCursor.getString(mCursor.getColumnIndex("PurchasedDate"));
                        mObject.UserID             = mCursor.getString(mCursor.getColumnIndex("UserID"));
                        mObject.ProductType        = mCursor.getString(mCursor.getColumnIndex("ProductType"));
                        mObject.ProductSKU         = mCursor.getString(mCursor.getColumnIndex("ProductSKU"));
                        mObject.vBookType          = mCursor.getString(mCursor.getColumnIndex("vBookType"));
                        mObject.version            = mCursor.getString(mCursor.getColumnIndex("version"));
                        mObject.vBookVersion       = mCursor.getString(mCursor.getColumnIndex("vBookVersion"));
                        mObject.vShortTitle        = mCursor.getString(mCursor.getColumnIndex("vShortTitle"));
                        mObject.Category           = mCursor.getString(mCursor.getColumnIndex("Category"));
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
    public ContentValues readContentValues(BookEntity object) {
        // A null entity throws before any column is put and yields empty values; if
        // UserPreferences throws, only the columns put before UserID are returned.
        ContentValues cv = new ContentValues();
        try {
            // id is included only when non-empty, so an entity with a null id is inserted without
            // that column.
            if (!TextUtils.isEmpty(object.id)) {
                cv.put("id", object.id);
            }
            cv.put("ProductId", object.ProductId);
            cv.put("Title", object.Title);
            cv.put("Description", object.Description);
            cv.put("PhotoUrl",object.PhotoUrl);
            cv.put("Price",object.Price);
            cv.put("PDFUrl",object.PDFUrl);
            cv.put("PurchasedDate",object.PurchasedDate);
            // UserID comes from UserPreferences for this context, so object.UserID is never
            // written; it is only filled when rows are read back.
            cv.put("UserID", UserPreferences.getInstance(context).getUserId());
            cv.put("ProductType",object.ProductType);
            cv.put("ProductSKU",object.ProductSKU);
            cv.put("vBookType",object.vBookType);
            cv.put("version",object.version);
            cv.put("vBookVersion",object.vBookVersion);
            cv.put("vShortTitle",object.vShortTitle);
            cv.put("Category",object.Category);
        } catch (Exception e) {
        }
        return cv;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver cr) {
        // Counts through the base class using this table's URI and the cached resolver.
        return super.getRowCount(BookTable.CONTENT_URI, contentResolver);
    }
}
