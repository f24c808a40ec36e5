/*
 * Holds one note row as strings, with two flag fields read through fallback methods.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

import android.text.TextUtils;

public class NoteEntity {
    public String NoteID = "";
    public String Text = "";
    public String DateCreated = "";
    public String UserID = "";
    public String Description = "";
    public String DateUpdated = "";
    public String bookID = "";
    public String VerseContent = "";
    public String footerContent = "";
    public String noteUniqueID = "";
    public String category = "";
    /**
     * Both flag fields start as "0" and are read through the methods below.
     */
    public String verseType = "0";
    public String isMutipleVerse = "0";

    /**
     * Returns "0" when isMutipleVerse is null or "", otherwise the stored value unchanged.
     */
    public String isMutlipleVerse(){
        return TextUtils.isEmpty(isMutipleVerse) ? "0" : isMutipleVerse;
    }

    /**
     * Same fallback to "0" for verseType.
     */
    public String getVerseType(){
        return TextUtils.isEmpty(verseType) ? "0" : verseType;
    }
}
