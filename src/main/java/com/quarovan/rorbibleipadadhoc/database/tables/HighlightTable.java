/*
 * Names the highlight table and its columns, covering book, chapter, verse and line, page and
 * column position, x and y coordinates and font settings, with a content URI for the whole table.
 */
package com.quarovan.rorbibleipadadhoc.database.tables;

import android.net.Uri;

public class HighlightTable {
	public static String TABLENAME = "tblHighlights";

	/**
	 * Fixed when the class is loaded from TABLENAME, with notify=true; this class gives no per-row
	 * URI.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.quarovan.rorbibleipadadhoc.database.contentprovider"
			+ "/" + TABLENAME + "?notify=true");

	public static final String HighlightsId = "HighlightsId";
	public static final String HighlightsTitle = "HighlightsTitle";
	public static final String HighlightsDate = "HighlightsDate";
	public static final String chapter = "chapter";
	public static final String verse = "verse";
	public static final String lineNumber = "lineNumber";
	public static final String FontColor = "FontColor";
	public static final String iBookId = "iBookId";
	public static final String vXmlBookName = "vXmlBookName";
	public static final String UserID = "UserID";
	public static final String FontSize = "FontSize";
	public static final String x = "x";
	public static final String y = "y";
	public static final String changeFont = "changeFont";
	public static final String SupportingLink = "SupportingLink";
	public static final String PageNumber = "PageNumber";
	public static final String ColumnNumber = "ColumnNumber";

	public static final String detailItem = "detailItem";

	/**
	 * An int, unlike every other constant here, and not part of CONTENT_URI.
	 */
	public static final int CODE = 585;
}
