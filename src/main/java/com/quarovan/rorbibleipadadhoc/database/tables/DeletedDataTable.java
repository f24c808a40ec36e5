/*
 * Names the deleted-data table, with columns for a table name, record details and a user, an array
 * listing those three, and URIs for the table or for a row.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

@SuppressWarnings("unused")
public class DeletedDataTable {
    public static String TABLENAME = "tblDeletedData";

    /**
     * No id column is declared, so this array lists only these three columns, in the order shown.
     */
    public static final String[] REQUEST_COLUMNS = new String[] { DeletedDataTable.vTablename , DeletedDataTable.vRecordDetails , DeletedDataTable.userId };

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    public static Uri getContentUri(long rowId, boolean syncToNetwork) {
        return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
                "/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
    }

    public static final String vTablename = "vTablename";
    public static final String vRecordDetails = "vRecordDetails";
    public static final String userId = "userId";

}
