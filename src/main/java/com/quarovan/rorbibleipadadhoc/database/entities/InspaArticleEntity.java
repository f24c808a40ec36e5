/*
 * Plain row for one article with title, read URL and audio URL, all strings.
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class InspaArticleEntity {
    public String id = "";
    public String inspa_id = "";
    public String title = "";
    public String readURL = "";
    public String audioURL = "";
}
