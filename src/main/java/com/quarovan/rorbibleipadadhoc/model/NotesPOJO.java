/*
 * A plain record of one note row. Every value, including the IDs, the dates and the multi-verse
 * flag, is a public String with no default, so each one stays null until it is assigned.
 */
package com.quarovan.rorbibleipadadhoc.model;

/**
 * Notes Data of database.
 *
 */
public class NotesPOJO {
    public String DateUpdated;
    public String NoteID;
    public String Text;
    public String DateCreated;
    public String isMutipleVerse;
    public String Category;
    public String verseType;
    public String noteUniqueID;
    public String UserID;
    public String VerseContent;
    public String bookID;
    public String Description;
    public String footerContent;
}
