/*
 * Records a last-visited position as title, chapter and verse strings, tied to a book by iBookId
 * and vXmlBookName.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class LastVisitedBookEntity {
    public String LastVisitID = "";
    public String Title = "";
    public String Chapter = "";
    public String Verse = "";
    public String UserID = "";
    public String iBookId = "";
    public String vXmlBookName = "";
}
