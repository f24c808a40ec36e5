/*
 * Each method of StoredVoiceNotesDBHelper stores and loads records that link a voice-note file
 * path to a note id, as StoredVoiceNotesPathEntity objects, through the content provider URI of
 * StoredVoiceNotesPathEntityTable. Unlike the planner and pulpit helpers it does not touch the
 * last sync date in preferences. Writes convert entities with readContentValues and reads convert
 * cursor rows with readData. Exceptions are caught, with a fallback value returned in their place.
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
import com.quarovan.rorbibleipadadhoc.database.entities.StoredVoiceNotesPathEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.StoredVoiceNotesPathEntityTable;

import java.util.ArrayList;
import java.util.List;

public class StoredVoiceNotesDBHelper extends
		RorBibleBaseSchema<StoredVoiceNotesPathEntity> {

	private Context context;
	private ContentResolver contentResolver;

	public StoredVoiceNotesDBHelper(Context context) {
		this.context = context;
		contentResolver = context.getContentResolver();
	}

	@Override
	public long insert(StoredVoiceNotesPathEntity storedVoiceNotesPathEntity) {
		// Starts at 0 rather than -1, so a failed insert here reports 0.
		long retValue = 0;

		try {
			ContentValues contentValues = readContentValues(storedVoiceNotesPathEntity);

			retValue = ContentUris
					.parseId(contentResolver.insert(
							StoredVoiceNotesPathEntityTable.CONTENT_URI,
							contentValues));
		} catch (Exception e) {
		}

		return retValue;
	}

	public int bulkInsert(
			List<StoredVoiceNotesPathEntity> storedVoiceNotesPathEntities) {
		int retValue = -1;
		// Logged once per call, before the array is built.
		Log.d("insert", "we are inserting now to DB");
		try {

			// One ContentValues per entity, in list order; an empty list sends a zero-length
			// array.
			ContentValues[] values = new ContentValues[storedVoiceNotesPathEntities
					.size()];
			for (int i = 0; i < storedVoiceNotesPathEntities.size(); i++) {
				values[i] = readContentValues(storedVoiceNotesPathEntities
						.get(i));
			}

			return contentResolver.bulkInsert(
					StoredVoiceNotesPathEntityTable.CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when building the array or the bulk insert throws.
		return retValue;
	}

	@Override
	public int delete(StoredVoiceNotesPathEntity storedVoiceNotesPathEntity) {
		int retValue = 0;

		try {
			// Matches one row by its text id; the file path and note id are not checked.
			retValue = contentResolver.delete(
					StoredVoiceNotesPathEntityTable.CONTENT_URI, "id = ?",
					new String[] { storedVoiceNotesPathEntity.id });
		} catch (Exception e) {
		}

		return retValue;
	}

	@Override
	public int delete(String query) {
		int retValue = 0;
		// The full where clause is written to the debug log before the delete runs.
		Log.d("delete", "we are deleting with querry " + query);
		try {

			// The caller's string is used as the raw where clause with no arguments.
			retValue = contentResolver.delete(
					StoredVoiceNotesPathEntityTable.CONTENT_URI, query, null);
		} catch (Exception e) {
		}

		return retValue;
	}

	@Override
	public int update(StoredVoiceNotesPathEntity storedVoiceNotesPathEntity) {
		int retValue = 0;

		try {
			ContentValues contentValues = readContentValues(storedVoiceNotesPathEntity);

			// Rewrites id, file_path and note_id on the row whose id matches the entity's id.
			retValue = contentResolver.update(
					StoredVoiceNotesPathEntityTable.CONTENT_URI, contentValues,
					"id = ?", new String[] { storedVoiceNotesPathEntity.id });
		} catch (Exception e) {
		}

		return retValue;
	}

	@Override
	public int update(StoredVoiceNotesPathEntity storedVoiceNotesPathEntity,
			String query) {
		int retValue = 0;

		try {
			ContentValues contentValues = readContentValues(storedVoiceNotesPathEntity);

			// The same three columns are written to every row matching the caller's clause.
			retValue = contentResolver.update(
					StoredVoiceNotesPathEntityTable.CONTENT_URI, contentValues,
					query, null);
		} catch (Exception e) {
		}

		return retValue;
	}

	@Override
	public List<StoredVoiceNotesPathEntity> read() {
		List<StoredVoiceNotesPathEntity> storedVoiceNotesPathEntities = null;

		Cursor c = contentResolver.query(
				StoredVoiceNotesPathEntityTable.CONTENT_URI, null, null, null,
				null);

		storedVoiceNotesPathEntities = readData(c);

		return storedVoiceNotesPathEntities;
	}

	@Override
	public List<StoredVoiceNotesPathEntity> read(String[] columns, String where,
			String[] whereArgs, String sortby) {
		List<StoredVoiceNotesPathEntity> storedVoiceNotesPathEntities = null;

		Cursor c = contentResolver.query(
				StoredVoiceNotesPathEntityTable.CONTENT_URI, columns, where,
				whereArgs, sortby);
		storedVoiceNotesPathEntities = readData(c);

		return storedVoiceNotesPathEntities;
	}

	@Override
	public List<StoredVoiceNotesPathEntity> readData(Cursor cursor) {
		List<StoredVoiceNotesPathEntity> storedVoiceNotesPathEntities = new ArrayList<StoredVoiceNotesPathEntity>();
		StoredVoiceNotesPathEntity storedVoiceNotesPathEntity = null;

		if (cursor != null) {
			try {
				// An empty cursor skips the loop and yields an empty list.
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {

					do {

						storedVoiceNotesPathEntity = new StoredVoiceNotesPathEntity();

						storedVoiceNotesPathEntity.id = cursor
								.getString(cursor
										.getColumnIndex("id"));

						// Column names in the table use underscores, while the entity fields use
						// camel case.
						storedVoiceNotesPathEntity.filePath = cursor
								.getString(cursor
										.getColumnIndex("file_path"));

						storedVoiceNotesPathEntity.noteId = cursor
								.getString(cursor
										.getColumnIndex("note_id"));

						storedVoiceNotesPathEntities
								.add(storedVoiceNotesPathEntity);

					} while (cursor.moveToNext());
					// Closed after a full walk; the check below closes it when the loop was
					// skipped or an exception broke out of it.
					cursor.close();
				}
			} catch (Exception e) {
			}
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return storedVoiceNotesPathEntities;
	}

	@Override
	public ContentValues readContentValues(
			StoredVoiceNotesPathEntity storedVoiceNotesPathEntity) {
		ContentValues values = new ContentValues();

		try {
			// Unlike the planner helpers, the id is put even when empty, so the entity's id value
			// is always part of the row.
			values.put("id",
					storedVoiceNotesPathEntity.id);

			values.put("file_path",
					storedVoiceNotesPathEntity.filePath);

			values.put("note_id",
					storedVoiceNotesPathEntity.noteId);
		} catch (Exception e) {
		}

		return values;
	}

	@Override
	public int getRowCount(Uri uri, ContentResolver resolver) {
		return super.getRowCount(
				StoredVoiceNotesPathEntityTable.CONTENT_URI, contentResolver);
	}

}
