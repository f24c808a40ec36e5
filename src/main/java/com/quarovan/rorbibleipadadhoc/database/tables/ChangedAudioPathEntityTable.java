/*
 * Names the table of changed audio paths, its three columns, an array listing all three and URIs
 * for the table or a single row by id.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

@SuppressWarnings("unused")
public class ChangedAudioPathEntityTable {
    public static String TABLENAME = "changedAudioPathTable";

    /**
     * If used as a projection, this order fixes cursor indexes: 0 id, 1 selected_bible_path, 2
     * new_json_path.
     */
    public static final String[] REQUEST_COLUMNS = new String[] { ChangedAudioPathEntityTable.ID ,ChangedAudioPathEntityTable.SELECTED_BIBLE_PATH , ChangedAudioPathEntityTable.NEW_JSON_PATH};

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    /**
     * rowId goes into the path, and the flag goes into notify as true or false.
     */
    public static Uri getContentUri(long rowId, boolean syncToNetwork) {
        return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
                "/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
    }

    public static final String ID = "id";
    public static final String SELECTED_BIBLE_PATH = "selected_bible_path";
    public static final String NEW_JSON_PATH = "new_json_path";

}
