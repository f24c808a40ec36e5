/*
 * Public text fields describing one highlight: its id, title and date, page, column, line,
 * position, book, chapter, verse, font settings and user. Every field starts null, and nothing
 * checks them.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class HighlightsPOJO {

    public String HighlightsId;
    public String HighlightsTitle;
    public String HighlightsDate;
    public String PageNumber;
    public String ColumnNumber;
    public String lineNumber;
    public String FontSize;
    public String FontColor;
    public String x;
    public String y;
    public String iBookId;
    public String vXmlBookName;
    public String chapter;
    public String verse;
    public String changeFont;
    public String detailItem;
    public String SupportingLink;
    public String UserID;

}
