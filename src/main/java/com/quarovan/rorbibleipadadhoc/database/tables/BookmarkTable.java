/*
 * Names the bookmark table and its columns, and gives one content URI for the whole table; no
 * row-level URI helper is defined here.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

@SuppressWarnings("unused")
public class BookmarkTable {
    public static String TABLENAME = "tblBookMark";

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    public static final String BookMarkID = "BookMarkID";
    public static final String BookMarkTitle = "BookMarkTitle";
    public static final String iBookId = "iBookId";
    public static final String vXmlBookName = "vXmlBookName";
    public static final String UserID = "UserID";
    public static final String BookMarkDate = "BookMarkDate";
    /**
     * Same column string as SupportingLink in the highlight and history tables.
     */
    public static final String SupportingLink= "SupportingLink";
}
