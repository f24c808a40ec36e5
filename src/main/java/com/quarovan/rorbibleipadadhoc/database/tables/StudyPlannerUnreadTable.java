/*
 * Names the tblStudyPlannerRead table with read id, title and user columns, an array of all three
 * and URIs for the table or for a single row.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

@SuppressWarnings("unused")
public class StudyPlannerUnreadTable {
    public static String TABLENAME = "tblStudyPlannerRead";

    /**
     * This order sets cursor indexes: 0 ReadID, 1 Title, 2 UserID.
     */
    public static final String[] REQUEST_COLUMNS = new String[] { StudyPlannerUnreadTable.ReadID, StudyPlannerUnreadTable.Title, StudyPlannerUnreadTable.UserID };

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    /**
     * The flag is written into notify as the text true or false.
     */
    public static Uri getContentUri(long rowId, boolean syncToNetwork) {
        return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
                "/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
    }

    public static final String ReadID = "ReadID";
    public static final String Title = "Title";
    public static final String UserID = "UserID";

}
