/*
 * Plain row for one history entry, all strings defaulting to "", tied to a book by iBookId and
 * vXmlBookName; iIsFromSearch is also kept as a string.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class HistoryEntity {

    public String HistoryId = "";
    public String HistoryTitle = "";
    public String HistoryDate = "";
    public String SupportingLink = "";
    public String UserID = "";
    public String iBookId = "";
    public String vXmlBookName = "";
    public String iIsFromSearch = "";
}
