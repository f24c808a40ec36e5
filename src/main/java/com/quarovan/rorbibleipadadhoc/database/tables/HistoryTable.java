/*
 * Names the history table and its eight columns, with an array of all of them and URIs for the
 * table or for a single row.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

public class HistoryTable {

    public static String TABLENAME = "tblHistory";

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    /**
     * Example: rowId 12 and false give .../tblHistory/12?notify=false.
     */
    public static Uri getContentUri(long rowId, boolean syncToNetwork) {
        return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
                "/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
    }

    /**
     * Declared before the constants, yet every entry is set, because qualified references to
     * compile-time string constants are resolved at compile time. Indexes run from 0 for HistoryId
     * to 7 for iIsFromSearch.
     */
    public static final String[] REQUEST_COLUMNS = new String[] { HistoryTable.HistoryId, HistoryTable.UserID,
            HistoryTable.HistoryTitle, HistoryTable.HistoryDate, HistoryTable.SupportingLink, HistoryTable.iBookId, HistoryTable.vXmlBookName, HistoryTable.iIsFromSearch};

    public static final String HistoryId = "HistoryId";
    public static final String UserID = "UserID";
    public static final String HistoryTitle = "HistoryTitle";
    public static final String HistoryDate = "HistoryDate";
    public static final String SupportingLink = "SupportingLink";
    public static final String iBookId = "iBookId";
    public static final String vXmlBookName = "vXmlBookName";
    public static final String iIsFromSearch = "iIsFromSearch";
}
