/*
 * Names the reader settings table and its columns, with one content URI that addresses the whole
 * table under the shared provider authority.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

public class BibleSettingsTable {
    /**
     * Not final, so it could be reassigned, but CONTENT_URI keeps the value it had when the class
     * was loaded.
     */
    public static String TABLENAME = "BibleSettings";

    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    public static final String SettingsID = "SettingsID";
    public static final String iBookId = "iBookId";

    public static final String FontSize = "FontSize"; 
    public static final String FontName = "FontName"; 
    public static final String NightMode = "NightMode"; 
    public static final String WordsFontColor = "WordsFontColor"; 
    public static final String AllowRotation = "AllowRotation";
    public static final String UserID = "UserID";

}
