/*
 * Stores and reads categories through the content provider at CategoryTable.CONTENT_URI. Each
 * Category is turned into a single name column, and each row is turned back into a Category with a
 * name and an id. Entity-based delete and update pick rows by id, falling back to a name match
 * when the id is empty. The clauses callers pass to delete, update and read get COLLATE NOCASE
 * appended as text. Every write stamps the current date as the last sync date in UserPreferences
 * before contacting the provider.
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
import com.quarovan.rorbibleipadadhoc.database.entities.Category;
import com.quarovan.rorbibleipadadhoc.database.tables.CategoryTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryDBHelper extends RorBibleBaseSchema<Category> {
    private ContentResolver contentResolver;
    private Context context;
    /**
     * Text appended after a selection so that its comparison ignores letter case.
     */
    private String collateNoCase = "COLLATE NOCASE";

    public CategoryDBHelper(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(Category entity) {
        // Returned unchanged as -1 if building the values, the insert or parsing the returned URI
        // throws. The sync date is already stamped by then.
        long entityId = -1;
        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues values = readContentValues(entity);
            entityId = ContentUris.parseId(contentResolver.insert(CategoryTable.CONTENT_URI, values));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityId;
    }

    public int bulkInsert(List<Category> list) {
        // Becomes the provider's count of inserted rows, or stays -1 when any step throws.
        int entityId = -1;
        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues[] values = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                values[i] = readContentValues(list.get(i));
            }

            entityId = contentResolver.bulkInsert(CategoryTable.CONTENT_URI, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityId;
    }

    @Override
    public int delete(Category entity) {
        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // Example: id "7" selects id = '7'. With an empty id and category "Prayer", the
            // fallback name clause also removes a row named "prayer".
            String selectString = "id" + " = ? " + collateNoCase;
            String[] selectionArgs = new String[]{entity.id};
            // TextUtils.isEmpty treats both null and "" as missing, so an entity built only from a
            // name still finds its row by name.
            if (TextUtils.isEmpty(entity.id)) {
                selectString = "name" + " = ? " + collateNoCase;
                selectionArgs = new String[]{entity.category};
            }
            return contentResolver.delete(CategoryTable.CONTENT_URI, selectString, selectionArgs);
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int delete(String query) {
        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            if (!TextUtils.isEmpty(query)) {
                // The suffix is joined as plain text, so the caller's clause must end with an
                // expression that COLLATE can follow. An empty or null clause is passed through
                // unchanged.
                query = query + " " + collateNoCase;
            }
            return contentResolver.delete(CategoryTable.CONTENT_URI, query, null);
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int update(Category entity) {
        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            String selectString = "id" + " = ? " + collateNoCase;
            String[] selectionArgs = new String[]{entity.id};
            if (TextUtils.isEmpty(entity.id)) {
                selectString = "name" + " = ? " + collateNoCase;
                selectionArgs = new String[]{entity.category};
            }
            // Only the name is written, so an update renames the matched rows and never changes
            // their id.
            ContentValues values = readContentValues(entity);
            return contentResolver.update(CategoryTable.CONTENT_URI, values, selectString, selectionArgs);
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int update(Category entity, String whereClause) {
        try {
            UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            if (!TextUtils.isEmpty(whereClause)) {
                // Same textual suffix rule as delete(String). No selection arguments are bound, so
                // the clause must be complete on its own.
                whereClause = whereClause + " " + collateNoCase;
            }
            ContentValues values = readContentValues(entity);
            return contentResolver.update(CategoryTable.CONTENT_URI, values, whereClause, null);
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public List<Category> read() {
        // No selection and no sort order, so all rows arrive in the provider's default order.
        Cursor cursor = contentResolver.query(CategoryTable.CONTENT_URI, null, null, null, null);
        return readData(cursor);
    }

    @Override
    public List<Category> read(String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        // Gets the same COLLATE suffix as the write clauses, while selectionArgs are still bound
        // normally and sortOrder is passed through.
        if (!TextUtils.isEmpty(selection)) {
            selection = selection + " " + collateNoCase;
        }
        Cursor cursor = contentResolver.query(CategoryTable.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        return readData(cursor);
    }

    @Override
    public List<Category> readData(Cursor cursor) {
        List<Category> list = new ArrayList<Category>();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // The name column becomes the Category's constructor argument, and the integer
                    // id column is stored as its decimal string, e.g. 12 becomes "12".
                    Category entity = new Category(cursor.getString(cursor.getColumnIndex("name")));
                    entity.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                    list.add(entity);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        // Closes the cursor if an exception left it open. Already-closed cursors are not closed
        // twice.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver contentResolver) {
        // The arguments are ignored in favour of the category URI and this helper's resolver.
        return super.getRowCount(CategoryTable.CONTENT_URI, this.contentResolver);
    }

    @Override
    public ContentValues readContentValues(Category entity) {
        ContentValues values = new ContentValues();
        try {
            // id is never put into the values, so neither insert nor update can set it from the
            // entity.
            values.put("name", entity.category);
        } catch (Exception e) {
        }
        return values;
    }
}
