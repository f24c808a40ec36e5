/*
 * Holds one highlight's title, date, position (x, y, line, column, page), chapter, verse and font
 * settings, tied to a book by iBookId and vXmlBookName.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class HighlightEntity {

    /**
     * The only int field; starts at 0.
     */
    public int HighlightsId = 0;
    public String HighlightsTitle = "";
    public String HighlightsDate = "";
    public String SupportingLink = "";
    public String x = "";
    public String y = "";
    public String lineNumber = "";
    public String ColumnNumber = "";
    public String PageNumber = "";
    public String detailItem = "";
    public String chapter = "";
    public String verse = "";
    /**
     * Has no initializer, so it starts null while every other string field starts as "".
     */
    public String UserID;
    public String changeFont = "";
    public String FontSize = "";
    public String FontColor = "";
    public String iBookId = "";
    public String vXmlBookName = "";
}
