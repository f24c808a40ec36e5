/*
 * Stores and loads annotation records through the context's ContentResolver at the
 * AnnotationsTable content URI. Writes first turn an AnnotationsEntity into ContentValues with
 * readContentValues, then call the resolver. Reads pass the resolver's cursor to readData, which
 * builds a list of entities and closes the cursor. The write methods catch exceptions and return a
 * fallback count instead of throwing: -1 for insert and bulkInsert, 0 for delete and update.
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
import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.AnnotationsTable;

import java.util.ArrayList;
import java.util.List;

public class AnnotationsDBHelper extends RorBibleBaseSchema<AnnotationsEntity> {
    private Context context;
    private ContentResolver contentResolver;
    /**
     * It stays null in this class, so read() passes a null sort order and rows come back in the
     * provider's default order.
     */
    private String sortBy = null;
    private int i;

    public AnnotationsDBHelper(Context context) {
        this.context = context;
        // The resolver is fetched once here and reused by every query and write in this helper.
        contentResolver = context.getContentResolver();
    }

    @Override
    public long insert(AnnotationsEntity object) {
        long rowID = -1;
        try {
            ContentValues cv = readContentValues(object);
            Uri uri = contentResolver.insert(AnnotationsTable.CONTENT_URI, cv);
            // parseId takes the trailing numeric segment of the returned URI, so a result ending
            // in /5 yields 5. A null or non-numeric URI throws, and -1 is returned.
            rowID = ContentUris.parseId(uri);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rowID;
    }

    public int bulkInsert(List<AnnotationsEntity> objectList) {
        int rowCount = -1;
        try {
            // Each entity maps to the ContentValues at the same index. An empty list sends an
            // empty array. A null list throws and leaves -1.
            ContentValues[] cvArray = new ContentValues[objectList.size()];
            for (int i = 0; i < objectList.size(); i++) {
                cvArray[i] = readContentValues(objectList.get(i));
            }
            rowCount = contentResolver.bulkInsert(AnnotationsTable.CONTENT_URI, cvArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rowCount;
    }

    @Override
    public int delete(AnnotationsEntity object) {
        int rowCount = 0;
        try {
            // Matches on vBook, not ID, so all rows sharing this entity's book are removed
            // together.
            String query = "vBook = \"" + object.vBook + "\"";
            rowCount = delete(query);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public int delete(String query) {
        int rowCount = 0;
        try {
            // The caller's string is the full selection, and no selection arguments are bound.
            rowCount = contentResolver.delete(AnnotationsTable.CONTENT_URI, query, null);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public int update(AnnotationsEntity object) {
        int rowCount = 0;
        try {
            // Selects the row by ID, compared as a quoted string. The new values come from
            // readContentValues, which also rewrites ID when it is non-empty.
            String query = "ID = \"" + object.ID + "\"";
            rowCount = update(object, query);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public int update(AnnotationsEntity object, String query) {
        int rowCount = 0;
        try {
            ContentValues cv = readContentValues(object);
            rowCount = contentResolver.update(AnnotationsTable.CONTENT_URI, cv, query, null);
        } catch (Exception e) {
        }
        return rowCount;
    }

    @Override
    public List<AnnotationsEntity> read() {
        Cursor mCursor = contentResolver.query(AnnotationsTable.CONTENT_URI, null, null, null, sortBy);
        return readData(mCursor);
    }

    @Override
    public List<AnnotationsEntity> read(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor mCursor = contentResolver.query(AnnotationsTable.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        return readData(mCursor);
    }

    @Override
    public List<AnnotationsEntity> readData(Cursor mCursor) {
        AnnotationsEntity mObject;
        List<AnnotationsEntity> objectList = new ArrayList<AnnotationsEntity>();

        if (mCursor != null) {
            try {
                // The count check skips the loop for an empty cursor. The close inside this branch
                // then never runs, so the later close covers that case.
                if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {
                    do {
                        mObject = new AnnotationsEntity();
                        // If a column is missing, getColumnIndex returns -1 and getString throws.
                        // The catch then returns only the entities built before that row.
                        mObject.ID = mCursor.getString(mCursor.getColumnIndex("ID"));
                        mObject.vBook = mCursor.getString(mCursor.getColumnIndex("vBook"));
                        mObject.vChapter = mCursor.getString(mCursor.getColumnIndex("vChapter"));
                        mObject.vCommentary = mCursor.getString(mCursor.getColumnIndex("vCommentary"));
                        mObject.vObservation = mCursor.getString(mCursor.getColumnIndex("vObservation"));
                        mObject.vPicture = mCursor.getString(mCursor.getColumnIndex("vPicture"));
                        mObject.vProductSKU = mCursor.getString(mCursor.getColumnIndex("vProductSKU"));
                        mObject.vRendering = mCursor.getString(mCursor.getColumnIndex("vRendering"));
                        mObject.vVerseId = mCursor.getString(mCursor.getColumnIndex("vVerseId"));
                        mObject.vVideo = mCursor.getString(mCursor.getColumnIndex("vVideo"));
                        mObject.vPictureNote = mCursor.getString(mCursor.getColumnIndex("vPictureNote"));
                        mObject.vVideoNote = mCursor.getString(mCursor.getColumnIndex("vVideoNote"));
                        objectList.add(mObject);
                    } while (mCursor.moveToNext());

                    mCursor.close();
                }
            } catch (Exception ex) {
            }
        }

        // Closes the cursor on the paths that skipped the earlier close: an empty result, or an
        // exception thrown mid-loop.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return objectList;
    }

    @Override
    public ContentValues readContentValues(AnnotationsEntity object) {
        ContentValues cv = new ContentValues();
        try {
            cv.put("vBook", object.vBook);
            cv.put("vChapter", object.vChapter);
            cv.put("vCommentary", object.vCommentary);
            cv.put("vObservation", object.vObservation);
            cv.put("vPicture", object.vPicture);
            cv.put("vProductSKU", object.vProductSKU);
            cv.put("vRendering", object.vRendering);
            cv.put("vVerseId", object.vVerseId);
            cv.put("vVideo", object.vVideo);
            // Null notes are stored as empty strings. The other text fields are written exactly as
            // given, nulls included.
            if (object.vVideoNote == null) {
                cv.put("vVideoNote", "");
            } else {
                cv.put("vVideoNote", object.vVideoNote);
            }
            if (object.vPictureNote != null) {
                cv.put("vPictureNote", object.vPictureNote);
            } else {
                cv.put("vPictureNote", "");
            }

            // ID is added only when non-empty. Inserts without an ID leave the key to the
            // provider, and updates without one keep the stored ID.
            if (!TextUtils.isEmpty(object.ID)) {
                cv.put("ID", object.ID);
            }
        } catch (Exception e) {
        }
        return cv;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver cr) {
        // Counts rows at the annotations URI through this helper's own resolver.
        return super.getRowCount(AnnotationsTable.CONTENT_URI, contentResolver);
    }
}
