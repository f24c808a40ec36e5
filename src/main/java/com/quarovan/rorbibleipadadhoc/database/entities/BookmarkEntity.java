/*
 * Plain row of seven string fields for one bookmark, each defaulting to "", tied to a book by
 * iBookId and vXmlBookName.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class BookmarkEntity {
    public String BookMarkID = "";
    public String BookMarkTitle = "";
    public String BookMarkDate = "";
    public String SupportingLink = "";
    public String UserID = "";
    public String iBookId = "";
    public String vXmlBookName = "";
}
