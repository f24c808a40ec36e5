/*
 * Receives the parsed chapter entries plus the book, chapter and verse ids where parsing stopped.
 */
package com.quarovan.rorbibleipadadhoc.parser;

import com.quarovan.rorbibleipadadhoc.model.ChapterData;

import java.util.ArrayList;

public interface ChapterListener {
    void onChapterLoaded(ArrayList<ChapterData> chapterDataList, String current_bid, String current_cid, String current_id);
}
