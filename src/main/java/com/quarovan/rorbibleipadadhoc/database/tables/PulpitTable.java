/*
 * Names the pulpit table, with sermon id, name, author, creation date and id columns, and URIs for
 * the table or for a single row.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

public class PulpitTable {
	public static String TABLENAME = "PulpitTable";

	public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
			+ "/" + TABLENAME + "?notify=true");

	public static Uri getContentUri(long rowId, boolean syncToNetwork) {
		return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
				"/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
	}

	public static final String sermonID = "sermonID";
	public static final String name = "name";
	public static final String author = "author";
	public static final String DateCreated = "DateCreated";
	/**
	 * Separate from sermonID; the two are distinct column strings.
	 */
	public static final String id = "id";

}
