/*
 * One typed entry of chapter content. dataType marks it as a chapter, book, verse, insp or section
 * header entry, and bid, cid and verseId give its location. Nested ChapterData lists and string
 * lists hold its sub-entries. matches and getTitle both work from the location fields.
 */
package com.quarovan.rorbibleipadadhoc.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ChapterData implements Serializable {
    public ArrayList<String> wocList = new ArrayList<>();
    public ArrayList<String> stList = new ArrayList<>();
    public ArrayList<ChapterData> inspaList = new ArrayList<>();
    public ArrayList<ChapterData> inspaListFromParser = new ArrayList<>();
    /**
     * These are values for inspDataType. They share numbers with the dataType constants below
     * (INSP_HEADER and CHAPTER are both 1), so compare each constant only against its own field.
     */
    public static final int INSP_HEADER = 1;
    public static final int INSP_TEXT = 2;
    public static final int INSP_PASTOR_TEXT = 3;
    public static final int INSP_READ_PLAY_DATA = 4;
    public static final int INSP_FOOTER_DATA = 5;
    public static final int CHAPTER = 1;
    public static final int BOOK = 2;
    public static final int VERSE = 3;
    public static final int INSP = 4;
    public static final int SECTION_HEADER = 6;
    public String verseId;
    public int inspDataType;
    public int dataType;
    public String bid;
    public String author;
    public String data;
    public String bookAddName;
    public String sectionHeader;
    public HashMap<Integer, RefItem> refItemHashMap;
    public String cid;
    public int inspaArticleNumber;


    /**
     * Shallow copy: the lists and refItemHashMap are shared with the source, so adding to wocList,
     * stList or either inspa list through one copy also changes the other.
     */
    public ChapterData(ChapterData data) {
        this.data = data.data;
        this.dataType = data.dataType;
        this.inspDataType = data.inspDataType;
        this.refItemHashMap = data.refItemHashMap;
        this.verseId = data.verseId;
        this.cid = data.cid;
        this.bid = data.bid;
        this.wocList = data.wocList;
        this.author = data.author;
        this.bookAddName = data.bookAddName;
        this.sectionHeader = data.sectionHeader;
        this.inspaList = data.inspaList;
        this.stList = data.stList;
        this.inspaArticleNumber = data.inspaArticleNumber;
        this.inspaListFromParser = data.inspaListFromParser;
    }

    public ChapterData() {

    }

    /**
     * True only for VERSE entries whose trimmed bid, cid and verseId equal the arguments, ignoring
     * case. A null field or argument throws inside the try, which makes the result false.
     */
    public boolean matches(String bid, String cid, String verseId) {
        try {
            ChapterData chapterData = this;
            if (chapterData.dataType == VERSE && chapterData.bid.trim().equalsIgnoreCase(bid.trim()) && chapterData.cid.trim().equalsIgnoreCase(cid.trim()) && chapterData.verseId.trim().equalsIgnoreCase(verseId.trim())) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Example: bid "GEN", cid "1" and verseId "5" give "GEN 1:5". If any of the three is empty or
     * null, the result is "".
     */
    public String getTitle() {
        try {
            if (!TextUtils.isEmpty(bid) && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(verseId)) {
                return bid.trim() + " " + cid.trim() + ":" + verseId.trim();
            }
            return "";
        } catch (Exception ex) {
        }
        return "";
    }
}
