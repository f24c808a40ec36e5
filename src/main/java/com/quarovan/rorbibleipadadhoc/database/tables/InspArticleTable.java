/*
 * Names the insp_articles table and its five columns, an array of all five and URIs for the table
 * or for a single row.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

public class InspArticleTable {
    public static String TABLENAME = "insp_articles";

    /**
     * Cursor indexes follow this order when the array is the projection: 0 id, 1 inspa_id, 2
     * title, 3 readURL, 4 audioURL.
     */
    public static final String[] REQUEST_COLUMNS = new String[] { InspArticleTable.ID, InspArticleTable.INSPA_ID, InspArticleTable.TITLE,
            InspArticleTable.READURL, InspArticleTable.AUDIOURL };

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    /**
     * rowId becomes a path segment, and the boolean is written out as true or false in notify.
     */
    public static Uri getContentUri(long rowId, boolean syncToNetwork) {
        return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
                "/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
    }

    public static final String ID = "id";
    public static final String INSPA_ID = "inspa_id";
    public static final String TITLE = "title";
    public static final String READURL = "readURL";
    public static final String AUDIOURL = "audioURL";
}
