/*
 * Names the category table, its two columns and URIs for the table or for one row.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

public class CategoryTable {
    public static String TABLENAME = "Category";

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    public static Uri getContentUri(long rowId, boolean syncToNetwork) {
        return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
                "/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
    }

    public static final String id = "id";
    /**
     * The constant is called category but its column string is name, so queries must go through
     * the constant.
     */
    public static final String category = "name";
}
