/*
 * Reads and writes country rows (id and country_name) through the content provider at
 * CountryTable.CONTENT_URI, keeping only a ContentResolver from the given Context. Entity-based
 * delete and update build an "id = <value>" clause and delegate to the overloads that take a raw
 * clause. Any exception during a write turns into a 0 result. readData builds CountryEntity
 * objects, while getCountriesList runs its own query and returns only the names.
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
import com.quarovan.rorbibleipadadhoc.database.entities.CountryEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.CountryTable;

import java.util.ArrayList;
import java.util.List;

public class CountryDBHelper extends RorBibleBaseSchema<CountryEntity> {
    private ContentResolver contentResolver;

    public CountryDBHelper(Context context) {
        contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(CountryEntity entity) {
        // Stays 0 if building the values, the insert or parsing the returned URI throws.
        long entityId = 0;
        try {
            ContentValues values = readContentValues(entity);
            entityId = ContentUris.parseId(contentResolver.insert(CountryTable.CONTENT_URI, values));
        } catch (Exception e) {
        }
        return entityId;
    }

    @Override
    public int delete(CountryEntity entity) {
        try {
            // entity.id is spliced into the SQL text: id "3" gives "id = 3". A null id gives "id =
            // null", which in SQL matches no row, so 0 rows are deleted.
            String selectString = "id" + " = " + entity.id;
            return delete(selectString);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int delete(String query) {
        try {
            return contentResolver.delete(CountryTable.CONTENT_URI, query, null);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int update(CountryEntity entity) {
        try {
            // Same id clause as delete(entity). The values also carry the id when it is non-empty.
            String selectString = "id" + " = " + entity.id;
            return update(entity, selectString);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int update(CountryEntity entity, String whereClause) {
        try {
            ContentValues values = readContentValues(entity);
            // No selection arguments are bound, so whereClause must be complete SQL text.
            return contentResolver.update(CountryTable.CONTENT_URI, values, whereClause, null);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public List<CountryEntity> read() {
        // No selection and no sort, so every row comes back in the provider's default order.
        Cursor cursor = contentResolver.query(CountryTable.CONTENT_URI,
                null,
                null,
                null,
                null);
        return readData(cursor);
    }

    @Override
    public List<CountryEntity> read(String[] projection, String selection,
                                    String[] selectionArgs, String sortOrder) {
        Cursor cursor = contentResolver.query(CountryTable.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder);
        return readData(cursor);
    }

    @Override
    public List<CountryEntity> readData(Cursor cursor) {
        List<CountryEntity> list = new ArrayList<CountryEntity>();
        try {
            // A null or empty cursor yields an empty list. moveToFirst is needed before the
            // do-while reads the first row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    CountryEntity entity = new CountryEntity();
                    entity.id = cursor.getString(cursor.getColumnIndex("id"));
                    entity.name = cursor.getString(cursor.getColumnIndex("country_name"));
                    list.add(entity);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        // Closes the cursor when an exception left it open. Otherwise it was already closed inside
        // the loop block.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver contentResolver) {
        // Ignores both arguments and counts rows at the country URI with this helper's resolver.
        return super.getRowCount(CountryTable.CONTENT_URI, this.contentResolver);
    }

    @Override
    public ContentValues readContentValues(CountryEntity entity) {
        ContentValues values = new ContentValues();
        try {
            // An empty id is left out of the values, so update never overwrites the stored id with
            // an empty string.
            if (!TextUtils.isEmpty(entity.id)) {
                values.put("id", entity.id);
            }
            values.put("country_name", entity.name);
        } catch (Exception e) {
        }
        return values;
    }


    /**
     * Runs the same unfiltered query as read() but keeps only the country_name strings, in cursor
     * order. Returns an empty list when the cursor is null or empty.
     */
    public ArrayList<String> getCountriesList() {
        ArrayList<String> countryList = new ArrayList<String>();
        Cursor cursor = contentResolver.query(CountryTable.CONTENT_URI, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String country = cursor.getString(cursor.getColumnIndex("country_name"));
                    countryList.add(country);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        // Same close guard as readData, needed when an exception interrupts the loop.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return countryList;
    }
}
