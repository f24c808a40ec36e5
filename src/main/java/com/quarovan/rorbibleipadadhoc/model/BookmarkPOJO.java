/*
 * Plain public-field record for one bookmark, with every value kept as a string, including the ids
 * and the date.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class BookmarkPOJO {
    public String BookMarkID;
    public String UserID;
    public String iBookId;
    public String vXmlBookName;
    public String BookMarkTitle;
    public String BookMarkDate;
    public String SupportingLink;
}
