/*
 * Names the notes table and its columns, with an array of column names and URIs for the table or
 * for a single row.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

public class NotesTable {
	public static String TABLENAME = "tblNotes";

	public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
			+ "/" + TABLENAME + "?notify=true");

	public static Uri getContentUri(long rowId, boolean syncToNetwork) {
		return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
				"/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
	}

	/**
	 * Lists eleven columns. DateUpdated and category are left out, so a query with this array as
	 * projection returns neither. footerContent sits at index 7, ahead of noteUniqueID, unlike the
	 * declaration order.
	 */
	public static final String[] REQUEST_COLUMNS = new String[] { NotesTable.NoteID, NotesTable.Text,
			NotesTable.DateCreated, NotesTable.Description, NotesTable.UserID, NotesTable.bookID, NotesTable.VerseContent, NotesTable.footerContent, NotesTable.noteUniqueID, NotesTable.verseType, NotesTable.isMutipleVerse };

	public static final String NoteID = "NoteID";
	public static final String Text = "Text";
	public static final String DateCreated = "DateCreated";
	public static final String Description = "Description";
	public static final String UserID = "UserID";
	public static final String bookID = "bookID";
	public static final String VerseContent = "VerseContent";
	public static final String noteUniqueID = "noteUniqueID";
	public static final String verseType = "verseType";
	public static final String isMutipleVerse = "isMutipleVerse";
	public static final String footerContent = "footerContent";

	/**
	 * Declared apart from the array above; callers who want these two must name them in their own
	 * projection.
	 */
	public static final String DateUpdated = "DateUpdated";
	public static final String category = "category";

}
