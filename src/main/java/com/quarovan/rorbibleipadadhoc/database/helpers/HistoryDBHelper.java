/*
 * Persists reading-history entries as HistoryEntity rows through the ContentResolver at
 * HistoryTable.CONTENT_URI. Entity-based update and delete build a where clause from HistoryId and
 * delegate to the where-clause overloads, which catch any failure and report 0 rows. Reads always
 * order by HistoryId descending, and readData maps each cursor row to an entity and closes the
 * cursor. readContentValues takes UserID from UserPreferences and defaults iIsFromSearch to "0".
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
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.HistoryTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class HistoryDBHelper extends
		RorBibleBaseSchema<HistoryEntity> {

	private ContentResolver contentResolver;
	/**
	 * Both read overloads use this order, so results come back highest HistoryId first whatever
	 * sortOrder a caller passes.
	 */
	private String sortBy = "HistoryId DESC";
	private Context context;

	public HistoryDBHelper(Context context) {
		this.context = context;
		contentResolver = context.getContentResolver();
	}

	@Override
	public long insert(HistoryEntity entity) {
		// Stays -1 when the insert, or parsing its returned URI, throws.
		long id = -1;
		try {
			ContentValues value = readContentValues(entity);
			long tempId = ContentUris.parseId(contentResolver
					.insert(HistoryTable.CONTENT_URI, value));
			id = tempId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	@Override
	public int delete(HistoryEntity entity) {
		int return_rows_affected = 0;
		try {
			// HistoryId is appended unquoted, so an id of 12 gives HistoryId = 12. A null id gives
			// HistoryId = null, which in SQL matches no row, so 0 rows are reported.
			String whereClause = "HistoryId = "
					+ entity.HistoryId;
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
					HistoryTable.CONTENT_URI, whereClause, null);
		} catch (Exception e) {
			return_rows_affected = 0;
		}
		return return_rows_affected;
	}

	@Override
	public int update(HistoryEntity entity) {
		int return_rows_affected = 0;
		try {
			// Same unquoted HistoryId match as delete, so at most the rows with that id are
			// overwritten with the full value set.
			String whereClause = "HistoryId = "
					+ entity.HistoryId;
			return_rows_affected = update(entity, whereClause);
		} catch (Exception e) {
			return_rows_affected = 0;
		}
		return return_rows_affected;
	}

	@Override
	public int update(HistoryEntity entity, String whereClause) {
		int return_rows_affected = 0;
		try {
			ContentValues value = readContentValues(entity);
			int rowsAffected = contentResolver.update(
					HistoryTable.CONTENT_URI, value, whereClause, null);
			return_rows_affected = rowsAffected;
		} catch (Exception e) {
			return_rows_affected = 0;
		}
		return return_rows_affected;
	}

	@Override
	public List<HistoryEntity> read() {
		Cursor mCursor = contentResolver.query(
				HistoryTable.CONTENT_URI, null, null, null,
				sortBy);
		return readData(mCursor);
	}

	@Override
	public List<HistoryEntity> read(String[] projection, String selection,
									String[] selectionArgs, String sortOrder) {
		Cursor mCursor = contentResolver.query(
				HistoryTable.CONTENT_URI, projection,
				selection, selectionArgs, sortBy);
		return readData(mCursor);
	}

	/**
	 * Reads every column as a string, including HistoryId. A null or empty cursor gives an empty
	 * list. An exception mid-loop, such as a column missing from a narrowed projection, is
	 * swallowed and keeps only the rows already read.
	 */
	@Override
	public List<HistoryEntity> readData(Cursor _cursor) {
		List<HistoryEntity> result = new ArrayList<HistoryEntity>();
		if (_cursor != null) {
			try {
				if (_cursor.getCount() > 0) {
					if (_cursor.moveToFirst()) {
						do {
							HistoryEntity entity = new HistoryEntity();

							entity.HistoryId = (_cursor
									.getString(_cursor
											.getColumnIndex("HistoryId")));
							entity.HistoryDate = (_cursor
									.getString(_cursor
											.getColumnIndex("HistoryDate")));

							entity.HistoryTitle = (_cursor.getString(_cursor
									.getColumnIndex("HistoryTitle")));
							entity.SupportingLink = (_cursor
									.getString(_cursor
											.getColumnIndex("SupportingLink")));
							entity.UserID = (_cursor.getString(_cursor
									.getColumnIndex("UserID")));
							entity.iBookId = (_cursor.getString(_cursor
									.getColumnIndex("iBookId")));
							entity.vXmlBookName = (_cursor
									.getString(_cursor
											.getColumnIndex("vXmlBookName")));
							entity.iIsFromSearch = (_cursor
									.getString(_cursor
											.getColumnIndex("iIsFromSearch")));
							result.add(entity);
						} while (_cursor.moveToNext());
						_cursor.close();
					}
				}
			} catch (Exception e) {

			}
		}
		// Closes the cursor on the paths the loop's own close does not reach: an empty cursor or
		// an exception.
		if (_cursor != null && !_cursor.isClosed()) {
			_cursor.close();
		}
		return result;
	}

	@Override
	public ContentValues readContentValues(HistoryEntity entity) {

		ContentValues value = new ContentValues();
		try {

			value.put("HistoryDate", entity.HistoryDate);
			// HistoryId is put only when non-empty, so an entity without one supplies no id in its
			// values.
			if (!TextUtils.isEmpty(entity.HistoryId)) {
				value.put("HistoryId", entity.HistoryId);
			}
			value.put("HistoryTitle", entity.HistoryTitle);
			value.put("SupportingLink", entity.SupportingLink);
			// UserID is taken from preferences and never from the entity, so an update also
			// rewrites it to the current user.
			value.put("UserID", UserPreferences.getInstance(context).getUserId());
			if (!TextUtils.isEmpty(entity.iBookId)) {
				value.put("iBookId", entity.iBookId);
			}
			value.put("vXmlBookName", entity.vXmlBookName);
			// A null or empty flag is stored as "0"; a set value such as "1" is kept as given.
			value.put(
					"iIsFromSearch",
					TextUtils.isEmpty(entity.iIsFromSearch) ? "0"
							: entity.iIsFromSearch);
		} catch (Exception e) {
		}
		return value;
	}
	/**
	 * Always counts rows at HistoryTable.CONTENT_URI, using the resolver from the constructor.
	 */
	@Override
	public int getRowCount(Uri _uri, ContentResolver contentResolver) {
		return super.getRowCount(
				HistoryTable.CONTENT_URI, this.contentResolver);
	}
}
