/*
 * Maps download-status rows to DownloadStatusEntity objects and back through the app's
 * ContentResolver, always against DownloadStatusTable.CONTENT_URI. Writes build their columns with
 * readContentValues. The entity-based update and delete match rows by product_sku and then
 * delegate to the where-clause overloads. Reads turn a query cursor into a list through readData,
 * which closes the cursor before returning. Each write catches its own exceptions and reports -1
 * for insert or 0 rows for update and delete, so callers never see these failures as exceptions.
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
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.DownloadStatusTable;

import java.util.ArrayList;
import java.util.List;

public class DownloadStatusDBHelper extends RorBibleBaseSchema<DownloadStatusEntity> {

	private ContentResolver contentResolver;

	public DownloadStatusDBHelper(Context context) {
		contentResolver = context.getContentResolver();
	}

	@Override
	public long insert(DownloadStatusEntity entity) {
		// Stays -1 when the insert, or the parsing of the returned row URI, throws, so -1 is the
		// failure signal callers must check for.
		long id = -1;
		try {
			ContentValues value = readContentValues(entity);
			long tempId = ContentUris.parseId(contentResolver.insert(DownloadStatusTable.CONTENT_URI,
					value));
			id = tempId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	@Override
	public int delete(DownloadStatusEntity entity) {
		int return_rows_affected = 0;
		try {
			// sqlEscapeString wraps the sku in single quotes and doubles any inner quote, so sku
			// A'1 becomes product_sku = 'A''1'. A null sku becomes the text 'null' through
			// String.valueOf.
			String whereClause = "product_sku = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(entity.product_sku));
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
					DownloadStatusTable.CONTENT_URI, whereClause, null);
		} catch (Exception e) {
			return_rows_affected = 0;
		}
		return return_rows_affected;
	}

	@Override
	public int update(DownloadStatusEntity entity) {
		int return_rows_affected = 0;
		try {
			String whereClause = "product_sku = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(entity.product_sku));
			// Uses the same sku match as delete, so every row with this sku is overwritten with
			// the full value set from readContentValues.
			return_rows_affected = update(entity, whereClause);

		} catch (Exception e) {
			return_rows_affected = 0;
		}
		return return_rows_affected;
	}

	@Override
	public int update(DownloadStatusEntity entity, String whereClause) {
		int return_rows_affected = 0;
		try {
			ContentValues value = readContentValues(entity);
			int rowsAffected = contentResolver.update(
					DownloadStatusTable.CONTENT_URI, value, whereClause, null);
			return_rows_affected = rowsAffected;
		} catch (Exception e) {
			return_rows_affected = 0;
		}
		return return_rows_affected;
	}

	@Override
	public List<DownloadStatusEntity> read() {
		Cursor mCursor = contentResolver.query(DownloadStatusTable.CONTENT_URI,
				null, null, null, null);
		return readData(mCursor);
	}

	@Override
	public List<DownloadStatusEntity> read(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor mCursor = contentResolver.query(DownloadStatusTable.CONTENT_URI,
				projection, selection, selectionArgs, sortOrder);
		return readData(mCursor);
	}

	/**
	 * Builds one entity per cursor row, reading each column by name as a string. A null or empty
	 * cursor gives an empty list. If a column is missing from a narrowed projection,
	 * getColumnIndex returns -1, getString throws, and the silent catch returns only the rows read
	 * so far.
	 */
	@Override
	public List<DownloadStatusEntity> readData(Cursor _cursor) {
		List<DownloadStatusEntity> result = new ArrayList<DownloadStatusEntity>();
		if (_cursor != null) {
			try {
				if (_cursor.getCount() > 0) {
					if (_cursor.moveToFirst()) {
						do {
							DownloadStatusEntity entity = new DownloadStatusEntity();
							entity.download_id = (_cursor
									.getString(_cursor
											.getColumnIndex("download_id")));
							entity.pdfurl = (_cursor.getString(_cursor
									.getColumnIndex("pdfurl")));
							entity.product_sku = (_cursor
									.getString(_cursor
											.getColumnIndex("product_sku")));
							entity.actualFileLength = (_cursor
									.getString(_cursor
											.getColumnIndex("actualFileLength")));
							entity.downloadedFileLength = (_cursor
									.getString(_cursor
											.getColumnIndex("downloadedFileLength")));
							entity.progress = (_cursor.getString(_cursor
									.getColumnIndex("progress")));
							entity.downloadStatus = (_cursor
									.getString(_cursor
											.getColumnIndex("downloadStatus")));
							entity.actualFileLength_Updated = (_cursor
									.getString(_cursor
											.getColumnIndex("actualFileLength_Updated")));
							entity.downloadedFileLength_Updated = (_cursor
									.getString(_cursor
											.getColumnIndex("downloadedFileLength_Updated")));
							entity.progress_Updated = (_cursor
									.getString(_cursor
											.getColumnIndex("progress_Updated")));
							entity.isUnderUpdate = (_cursor
									.getString(_cursor
											.getColumnIndex("isUnderUpdate")));
							result.add(entity);
						} while (_cursor.moveToNext());
						// Closes the cursor after the last row. The check after the try covers the
						// empty-cursor and exception paths, where this line is never reached.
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
	public ContentValues readContentValues(DownloadStatusEntity entity) {
		ContentValues value = new ContentValues();
		try {
			// download_id is put only when it is non-empty, so the values carry it only for an
			// entity that already has one. Every other column is put even when its value is null.
			if (!TextUtils.isEmpty(entity.download_id)) {
				value.put("download_id", entity.download_id);
			}
			value.put("actualFileLength",
					entity.actualFileLength);
			value.put("downloadedFileLength",
					entity.downloadedFileLength);
			value.put("progress", entity.progress);
			value.put("actualFileLength_Updated",
					entity.actualFileLength_Updated);
			value.put("downloadedFileLength_Updated",
					entity.downloadedFileLength_Updated);
			value.put("progress_Updated",
					entity.progress_Updated);
			value.put("isUnderUpdate",
					entity.isUnderUpdate);
			value.put("downloadStatus",
					entity.downloadStatus);
			value.put("pdfurl", entity.pdfurl);
			value.put("product_sku", entity.product_sku);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Always counts rows at DownloadStatusTable.CONTENT_URI, using the resolver taken in the
	 * constructor.
	 */
	@Override
	public int getRowCount(Uri _uri, ContentResolver contentResolver) {
		return super.getRowCount(DownloadStatusTable.CONTENT_URI, this.contentResolver);
	}
}
