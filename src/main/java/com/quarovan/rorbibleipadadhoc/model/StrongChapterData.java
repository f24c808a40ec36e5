/*
 * A mutable bean with six String fields: the joined verse, the concordance id, the verse data, and
 * the book, chapter and verse names. Each field has a plain getter and setter that neither check
 * nor transform the value.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class StrongChapterData {
    /**
     * No field has a default, so each one is null until its setter or a direct assignment runs,
     * and its getter returns that null unchanged.
     */
    public String concatVerse;
    public String concordanceId;
    public String verserData;
    public String bookname;
    public String chapterName;
    public String verseName;

    public String getConcatVerse() {
        return concatVerse;
    }

    public void setConcatVerse(String concatVerse) {
        this.concatVerse = concatVerse;
    }

    public String getConcordanceId() {
        return concordanceId;
    }

    public void setConcordanceId(String concordanceId) {
        this.concordanceId = concordanceId;
    }

    public String getVerserData() {
        return verserData;
    }

    public void setVerserData(String verserData) {
        this.verserData = verserData;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getVerseName() {
        return verseName;
    }

    public void setVerseName(String verseName) {
        this.verseName = verseName;
    }
}
