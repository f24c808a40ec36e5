/*
 * Names the table of stored voice note files, linking a file path to a note id, with an array of
 * its three columns and URIs for the table or for a single row.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

@SuppressWarnings("unused")
public class StoredVoiceNotesPathEntityTable {
    public static String TABLENAME = "storedVoiceNotesTable";

    /**
     * Cursor indexes when used as projection: 0 id, 1 file_path, 2 note_id.
     */
    public static final String[] REQUEST_COLUMNS = new String[] { StoredVoiceNotesPathEntityTable.ID ,StoredVoiceNotesPathEntityTable.FILE_PATH , StoredVoiceNotesPathEntityTable.NOTE_ID};

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    /**
     * Example: rowId 5 and false give .../storedVoiceNotesTable/5?notify=false.
     */
    public static Uri getContentUri(long rowId, boolean syncToNetwork) {
        return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
                "/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
    }

    public static final String ID = "id";
    public static final String FILE_PATH= "file_path";
    public static final String NOTE_ID = "note_id";

}
