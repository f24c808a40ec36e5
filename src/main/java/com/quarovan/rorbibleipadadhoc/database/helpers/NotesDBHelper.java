/*
 * Moves notes between NoteEntity objects and the provider at NotesTable.CONTENT_URI. Every write
 * path calls setLastSyncDate before the provider call, so the date advances even when the write
 * then fails. The selection-based delete, update and read append COLLATE NOCASE to any non-empty
 * selection, so their comparisons ignore case. The entity-based delete and update match on NoteID
 * when it is set and otherwise on the note's Text. readData builds entities from the cursor,
 * closes it, and re-sorts them with CommonUtils.NotesComparator.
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
import com.quarovan.rorbibleipadadhoc.database.entities.NoteEntity;
import com.quarovan.rorbibleipadadhoc.database.tables.NotesTable;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotesDBHelper extends RorBibleBaseSchema<NoteEntity> {

    private Context context;
    private ContentResolver contentResolver;
    private String sortBy =  "DateCreated DESC";
    /**
     * Suffix added to caller selections so that comparisons ignore case.
     */
    private String collateNoCase =  "COLLATE NOCASE";

    public NotesDBHelper(Context context) {
        this.context = context;
        contentResolver = this.context.getContentResolver();
    }

    @Override
    public long insert(NoteEntity noteEntity) {
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues contentValues = readContentValues(noteEntity);
            Uri uri =  contentResolver.insert(NotesTable.CONTENT_URI, contentValues);
            return ContentUris.parseId(uri);
        } catch (Exception e){
            e.printStackTrace();
            return -1;
        }
    }
    
    /**
     * Converts every entity first, then inserts them in one provider call; it returns the
     * provider's count, or -1 if anything throws, for example on a null list.
     */
    public int bulkInsert(List<NoteEntity> entities) {
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            ContentValues[] contentValues = new ContentValues[entities.size()];
            for (int i=0;i<entities.size();i++){
            	contentValues[i] = readContentValues(entities.get(i));
            }
            return contentResolver.bulkInsert(NotesTable.CONTENT_URI, contentValues);
        } catch (Exception e){
        	e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int delete(NoteEntity noteEntity) {
        int delete = 0;
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
            // Example: an empty NoteID with Text "Don't" gives "Text = 'Don''t' COLLATE NOCASE",
            // because sqlEscapeString quotes the text and doubles its quote; a null Text becomes
            // the literal 'null'. NoteID "abc" gives NoteID = "abc".
            String selection = TextUtils.isEmpty(noteEntity.NoteID) ? 
            		"Text = "+DatabaseUtils.sqlEscapeString(String.valueOf(noteEntity.Text))+" "+collateNoCase : "NoteID = \""+noteEntity.NoteID+"\"";
            delete =  delete(selection);
        } catch (Exception e){}
        return delete;
    }

    @Override
    public int delete(String selection) {
        int delete = 0;
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
        	// A null or empty selection is passed on unchanged, so the provider gets no filter.
        	if(!TextUtils.isEmpty(selection))
        		selection += " "+ collateNoCase;
            delete =  contentResolver.delete(NotesTable.CONTENT_URI, selection, null);
        } catch (Exception e){}
        return delete;
    }

    @Override
    public int update(NoteEntity noteEntity) {
        int update = 0;
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
        	// Uses the same NoteID-or-Text rule as delete(NoteEntity).
        	String selection = TextUtils.isEmpty(noteEntity.NoteID) ?  
        			"Text = "+DatabaseUtils.sqlEscapeString(String.valueOf(noteEntity.Text))+" "+collateNoCase : "NoteID = \""+noteEntity.NoteID+"\"";
            update =  update(noteEntity, selection);
        } catch (Exception e){
        }
        return update;
    }

    @Override
    public int update(NoteEntity noteEntity, String selection) {
        int update = 0;
        try {
        	UserPreferences.getInstance(context).setLastSyncDate(CommonUtils.getCurrentDate());
        	if(!TextUtils.isEmpty(selection))
        		selection += " "+ collateNoCase;
            ContentValues contentValues = readContentValues(noteEntity);
            // Every mapped column is rewritten on the matched rows, with UserID taken from
            // preferences.
            update =  contentResolver.update(NotesTable.CONTENT_URI, contentValues, selection, null);
        } catch (Exception e){
        }
        return update;
    }

    @Override
    public List<NoteEntity> read() {
        return readData(contentResolver.query(NotesTable.CONTENT_URI, null, null, null,  sortBy));
    }

    @Override
    public List<NoteEntity> read(String[] projections, String selection, String[] selectionArgs, String sortOrder) {
    	if(!TextUtils.isEmpty(selection))
    		selection += " "+ collateNoCase;
        // The query is sorted by sortBy, but readData re-sorts the result, so the sortOrder
        // argument has no effect.
        return readData(contentResolver.query(NotesTable.CONTENT_URI, projections, selection, selectionArgs, sortBy));
    }

    @Override
    public List<NoteEntity> readData(Cursor cursor) {
        List<NoteEntity> noteEntityList = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        NoteEntity noteEntity = new NoteEntity();
                        noteEntity.NoteID = cursor.getString(cursor.getColumnIndex("NoteID"));
                        noteEntity.DateCreated =  cursor.getString(cursor.getColumnIndex("DateCreated"));
                        noteEntity.Description = cursor.getString(cursor.getColumnIndex("Description"));
                        noteEntity.Text = cursor.getString(cursor.getColumnIndex("Text"));
                        noteEntity.UserID = cursor.getString(cursor.getColumnIndex("UserID"));
                        noteEntity.category = cursor.getString(cursor.getColumnIndex("category"));
                        noteEntity.bookID = cursor.getString(cursor.getColumnIndex("bookID"));
                        noteEntity.footerContent = cursor.getString(cursor.getColumnIndex("footerContent"));
                        noteEntity.VerseContent = cursor.getString(cursor.getColumnIndex("VerseContent"));
                        noteEntity.noteUniqueID = cursor.getString(cursor.getColumnIndex("noteUniqueID"));
                        noteEntity.verseType = cursor.getString(cursor.getColumnIndex("verseType"));
                        noteEntity.isMutipleVerse = cursor.getString(cursor.getColumnIndex("isMutipleVerse"));
                        noteEntity.DateUpdated = cursor.getString(cursor.getColumnIndex("DateUpdated"));
                        noteEntityList.add(noteEntity);
                    } while (cursor.moveToNext());
                    // Closed here on the normal path; the check below covers an empty result or an
                    // exception, after which rows already read are still returned.
                    cursor.close();
                }
            } catch (Exception e) {}
        }
        if(cursor != null) {
            if(!cursor.isClosed()) {
                cursor.close();
            }
        }
        // The final order comes from NotesComparator and replaces the DateCreated DESC order of
        // the query.
        Collections.sort(noteEntityList,new CommonUtils.NotesComparator()); 
        return noteEntityList;
    }

    @Override
    public ContentValues readContentValues(NoteEntity noteEntity) {
        ContentValues contentValues = new ContentValues();
        try {
            // A missing DateCreated is filled with CommonUtils.getCurrentGMTDateinIOSFormat(), so
            // every written row carries a creation date.
            contentValues.put("DateCreated", TextUtils.isEmpty(noteEntity.DateCreated) ? CommonUtils.getCurrentGMTDateinIOSFormat() : noteEntity.DateCreated);
            // An empty NoteID is left out, so an update keeps the stored ID.
            if(!TextUtils.isEmpty(noteEntity.NoteID))
                contentValues.put("NoteID", noteEntity.NoteID);
            contentValues.put("Text", noteEntity.Text);
            contentValues.put("Description", noteEntity.Description);
            contentValues.put("bookID", noteEntity.bookID);
            contentValues.put("VerseContent", noteEntity.VerseContent);
            contentValues.put("footerContent", noteEntity.footerContent);
            contentValues.put("category", noteEntity.category);
            contentValues.put("noteUniqueID", noteEntity.noteUniqueID);
            // Both flags fall back to "0" when null or empty.
            contentValues.put("verseType", TextUtils.isEmpty(noteEntity.verseType) ? "0" : noteEntity.verseType);
            contentValues.put("isMutipleVerse", TextUtils.isEmpty(noteEntity.isMutipleVerse) ? "0" : noteEntity.isMutipleVerse);
            // UserID comes from preferences and ignores noteEntity.UserID.
            contentValues.put("UserID", UserPreferences.getInstance(context).getUserId());
            // Written as given; a null value is stored as null.
            contentValues.put("DateUpdated", noteEntity.DateUpdated);
        } catch (Exception e) {
        }
        return contentValues;
    }

    @Override
    public int getRowCount(Uri uri, ContentResolver contentResolver) {
        // Both arguments are ignored in favour of this helper's URI and resolver.
        return super.getRowCount(NotesTable.CONTENT_URI, this.contentResolver);
    }
}
