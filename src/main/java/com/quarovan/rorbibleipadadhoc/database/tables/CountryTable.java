/*
 * Names the country table, its id and country name columns, a two-column array and URIs for the
 * table or for one row.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

@SuppressWarnings("unused")
public class CountryTable {
    public static String TABLENAME = "country";

    /**
     * As a projection, this array gives index 0 to id and index 1 to country_name.
     */
    public static final String[] REQUEST_COLUMNS = new String[] { CountryTable.ID ,CountryTable.COUNTRY_NAME };

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    /**
     * Example: rowId 3 and true give .../country/3?notify=true.
     */
    public static Uri getContentUri(long rowId, boolean syncToNetwork) {
        return Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider" +
                "/" + TABLENAME + "/"+ rowId +"?notify=" + syncToNetwork);
    }

    public static final String ID = "id";
    public static final String COUNTRY_NAME = "country_name";

}
