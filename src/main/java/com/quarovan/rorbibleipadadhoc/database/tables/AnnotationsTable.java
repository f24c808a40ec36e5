/*
 * Gives the annotation table name, its column names and a content URI for the whole table, so
 * callers refer to these strings instead of typing them.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

@SuppressWarnings("unused")
public class AnnotationsTable {
    public static String TABLENAME = "tblAnnotation";

    /**
     * Built once when the class is loaded, from the value TABLENAME has then; reassigning that
     * non-final field later would not change this URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
            + "/" + TABLENAME + "?notify=true");

    public static final String ID = "ID";
    public static final String vProductSKU = "vProductSKU";
    public static final String vBook = "vBook";
    public static final String vChapter = "vChapter";
    public static final String vVerseId = "vVerseId";
    public static final String vCommentary = "vCommentary";
    public static final String vVideo = "vVideo";
    public static final String vVideoNote = "vVideoNote";
    public static final String vRendering = "vRendering";
    public static final String vPicture = "vPicture";
    public static final String vPictureNote = "vPictureNote";
    public static final String vObservation = "vObservation";
}
