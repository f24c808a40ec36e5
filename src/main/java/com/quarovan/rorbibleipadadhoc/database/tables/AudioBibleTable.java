/*
 * Holds the audio Bible table name, its four column names, an array listing all four, and URIs for
 * the table or for a single row.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

@SuppressWarnings("unused")
public class AudioBibleTable {
    public static String TABLENAME = "audioBibleKJV";

    /**
     * Qualified names allow forward reference to the constants below, which are compile-time
     * strings, so all four entries are set. If the array is used as a projection, cursor indexes
     * follow this order.
     */
    public static final String[] REQUEST_COLUMNS = new String[] { AudioBibleTable.AUDIOBIBLEID ,AudioBibleTable.BOOKNAME , AudioBibleTable.AUDIO_ID ,AudioBibleTable.AUDIOBIBLEURL};

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    /**
     * Example: rowId 7 and false give .../audioBibleKJV/7?notify=false.
     */
    public static Uri getContentUri(long rowId, boolean syncToNetwork) {
        return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
                "/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
    }

    public static final String AUDIOBIBLEID = "audiobibleId";
    public static final String BOOKNAME = "bookName";
    public static final String AUDIO_ID = "audio_id";
    public static final String AUDIOBIBLEURL = "audiobibleurl";

}
