/*
 * Names the last-visited-book table, whose columns hold a title, chapter, verse, user and book
 * ids, with an array of all seven and URIs for the table or for a row.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

@SuppressWarnings("unused")
public class LastVisitedBookTable {
    public static String TABLENAME = "tblLastVisitedBook";

    /**
     * Indexes 0 to 6 follow this order, from LastVisitID to vXmlBookName; a new column constant
     * has to be added here too if queries using this array need it.
     */
    public static final String[] REQUEST_COLUMNS = new String[] { LastVisitedBookTable.LastVisitID, LastVisitedBookTable.Title,
            LastVisitedBookTable.Chapter, LastVisitedBookTable.Verse ,LastVisitedBookTable.UserID,LastVisitedBookTable.iBookId, LastVisitedBookTable.vXmlBookName};

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    /**
     * Example: rowId 1 and true give .../tblLastVisitedBook/1?notify=true.
     */
    public static Uri getContentUri(long rowId, boolean syncToNetwork) {
        return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
                "/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
    }

    public static final String LastVisitID = "LastVisitID";
    public static final String Title = "Title";
    public static final String Chapter = "Chapter";
    public static final String Verse = "Verse";
    public static final String UserID = "UserID";
    public static final String iBookId = "iBookId";
    public static final String vXmlBookName = "vXmlBookName";

}
