/*
 * Maps bookmark rows to and from BookmarkEntity objects through the content provider at
 * BookmarkTable.CONTENT_URI. Each write (insert, bulkInsert, both deletes, both updates) first
 * stamps the current date as the last sync date in UserPreferences. It then builds ContentValues
 * with readContentValues and passes them to the ContentResolver. Reads query the same URI and give
 * the cursor to readData, which builds entities, closes the cursor and sorts the list with
 * CommonUtils.BookmarksComparator. The bookmark title is the key for single-entity delete and
 * update.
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
import com.quarovan.rorbibleipadadhoc.database.entities.BookmarkEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.BookmarkTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookmarkDBHelper extends RorBibleBaseSchema<BookmarkEntity> {
	private ContentResolver contentResolver;
	private Context context;
	/**
	 * Both read overloads pass this order to the query, but readData re-sorts afterwards, so
	 * BookmarksComparator decides the order callers finally get.
	 */
	private String sortBy = "BookMarkDate" + " DESC";


	public BookmarkDBHelper(Context context) {
		this.context = context;
		this.contentResolver = context.getContentResolver();
	}

	@Override
	public long insert(BookmarkEntity entity) {
		// Stays -1 when readContentValues, the insert or ContentUris.parseId throws, so callers
		// can tell a failed insert from a real row id.
		long entityId = -1;
		try {
			// The sync date is written before the insert, so it changes even when the insert then
			// fails.
			UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
			ContentValues values = readContentValues(entity);
			entityId = ContentUris.parseId(contentResolver.insert(BookmarkTable.CONTENT_URI, values));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityId;
	}

	public int bulkInsert(List<BookmarkEntity> list) {
		// Holds the provider's count of inserted rows. It stays -1 if building the values or the
		// insert throws. An empty list sends an empty array to the provider.
		int entityId = -1;
		try {
			UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
			ContentValues[] values = new ContentValues[list.size()];
			for (int i = 0; i < list.size(); i++) {
				values[i] = readContentValues(list.get(i));
			}
				entityId = contentResolver.bulkInsert(BookmarkTable.CONTENT_URI,
						values);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityId;
	}

	@Override
	public int delete(BookmarkEntity entity) {
		try {
			UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
			// Matches by title alone, so every bookmark sharing this title is removed. Any
			// exception is reported as 0 rows.
			String selectString = "BookMarkTitle" + " = ?";
			return contentResolver.delete(BookmarkTable.CONTENT_URI, selectString,
					new String[] { entity.BookMarkTitle });
		} catch (Exception e) {
			return 0;
		}

	}

	@Override
	public int delete(String query) {
		try {
			UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
			// The caller's clause goes to the provider as raw SQL text with no selection
			// arguments.
			return contentResolver.delete(BookmarkTable.CONTENT_URI, query,
					null);
		} catch (Exception e) {
			return 0;
		}

	}

	@Override
	public int update(BookmarkEntity entity) {
		try {
			UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
			// Every row with this title receives the same values, including a freshly generated
			// date if the entity has none.
			String selectString = "BookMarkTitle" + " = ?";
			ContentValues values = readContentValues(entity);
			return contentResolver.update(BookmarkTable.CONTENT_URI, values,
					selectString, new String[] { entity.BookMarkTitle });
		} catch (Exception e) {
			return 0;
		}

	}

	@Override
	public int update(BookmarkEntity entity, String whereClause) {
		try {
			UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
			ContentValues values = readContentValues(entity);
			// No selection arguments are bound, so any values must already be written into
			// whereClause.
			return contentResolver.update(BookmarkTable.CONTENT_URI, values,
					whereClause, null);
		} catch (Exception e) {
			return 0;
		}

	}

	@Override
	public List<BookmarkEntity> read() {
		Cursor cursor = contentResolver.query(BookmarkTable.CONTENT_URI, null,
				null, null, sortBy);
		return readData(cursor);

	}

	@Override
	public List<BookmarkEntity> read(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = contentResolver.query(BookmarkTable.CONTENT_URI,
				projection, selection, selectionArgs, sortBy);
		return readData(cursor);
	}

	@Override
	public List<BookmarkEntity> readData(Cursor cursor) {
		List<BookmarkEntity> list = new ArrayList<BookmarkEntity>();
		try {
			// A null or empty cursor skips the loop and yields an empty list. moveToFirst is
			// needed because the do-while reads the current row before it advances.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					BookmarkEntity entity = new BookmarkEntity();
					entity.BookMarkID = cursor.getString(cursor
							.getColumnIndex("BookMarkID"));
					entity.BookMarkDate = cursor.getString(cursor
							.getColumnIndex("BookMarkDate"));
					entity.SupportingLink = cursor.getString(cursor
							.getColumnIndex("SupportingLink"));
					entity.BookMarkTitle = cursor.getString(cursor
							.getColumnIndex("BookMarkTitle"));
					entity.UserID = cursor.getString(cursor
							.getColumnIndex("UserID"));
					entity.iBookId = cursor.getString(cursor
							.getColumnIndex("iBookId"));
					entity.vXmlBookName = cursor.getString(cursor
							.getColumnIndex("vXmlBookName"));
					list.add(entity);
				} while (cursor.moveToNext());
				cursor.close();
			}
		} catch (Exception e) {
		}
		// Closes a cursor that an exception left open mid-loop. The isClosed check avoids closing
		// it a second time after the normal path.
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		
		// This sort replaces the query's order for every list this helper returns, including lists
		// built from cursors passed in by callers.
		Collections.sort(list, new CommonUtils.BookmarksComparator());
		return list;
	}

	@Override
	public int getRowCount(Uri uri, ContentResolver contentResolver) {
		// Both parameters are ignored. The count always comes from the bookmark URI and this
		// helper's own resolver.
		return super.getRowCount(BookmarkTable.CONTENT_URI, this.contentResolver);
	}

	@Override
	public ContentValues readContentValues(BookmarkEntity entity) {
		ContentValues values = new ContentValues();
		try {
			// An empty or null date gets the current GMT time in CommonUtils' iOS-style format.
			// Values built here therefore always carry a BookMarkDate.
			if (TextUtils.isEmpty(entity.BookMarkDate)) {
				values.put("BookMarkDate",
						CommonUtils.getCurrentGMTDateinIOSFormat());
			} else {
				values.put("BookMarkDate",
						entity.BookMarkDate);
			}
			// Empty BookMarkID and iBookId values are left out. In an update, this leaves those
			// stored columns unchanged.
			if (!TextUtils.isEmpty(entity.BookMarkID)) {
				values.put("BookMarkID",
						entity.BookMarkID);
			}
			values.put("BookMarkTitle",
					entity.BookMarkTitle);
			// UserID always comes from the user id stored in preferences, not from entity.UserID.
			values.put("UserID",
					UserPreferences.getInstance(context).getUserId());
			if (!TextUtils.isEmpty(entity.iBookId)) {
				values.put("iBookId", entity.iBookId);
			}
			values.put("vXmlBookName",
					entity.vXmlBookName);
			values.put("SupportingLink",
					entity.SupportingLink);
		} catch (Exception e) {
		}
		return values;
	}
}
