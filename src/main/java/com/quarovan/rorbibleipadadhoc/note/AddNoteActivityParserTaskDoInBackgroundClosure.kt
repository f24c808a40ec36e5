/*
 * Chapter-loaded callback that builds the scripture text for a multi-verse selection on the
 * activity. It keeps only the chapters that CommonUtils.isVerseFound matches against
 * multipleVerseList, collecting them and joining their data with newlines. From the kept chapters
 * it derives the footer link and content. Finally it sets scripture to the trimmed verse text
 * followed by the bible name.
 */
package com.quarovan.rorbibleipadadhoc.note

import com.quarovan.rorbibleipadadhoc.model.ChapterData
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

class AddNoteActivityParserTaskDoInBackgroundClosure(val task: AddNoteActivity.ParserTask) : ChapterListener {

    override fun onChapterLoaded(chapterDataList: ArrayList<ChapterData>, bid: String, cid: String, title: String) {

        // Both the list and the builder are reset first, so a repeated load replaces the previous
        // selection instead of appending to it.
        task.activity.multipleChapterList.clear()
        task.activity.verseBuilder = StringBuilder()

        for (chapterData in chapterDataList) {

            val isFound = CommonUtils.isVerseFound(task.activity.multipleVerseList, chapterData)

            if (isFound) {
                task.activity.multipleChapterList.add(chapterData)
                task.activity.verseBuilder.append(chapterData.data).append("\n")

            }
        }

        while (task.activity.verseBuilder.toString().endsWith("D")) {
            task.activity.verseBuilder.deleteCharAt(task.activity.verseBuilder.length - 1)

        }


        // The bible ID for the link is bibleId when noteEntity is null, and noteEntity.bookID
        // otherwise.
        task.activity.FOTTER_LINK = CommonUtils.getDeepLinkUrl(task.activity.verseType, task
        .activity.multipleChapterList, task.activity, if (task.activity.noteEntity == null) task.activity.bibleId else task.activity.noteEntity?.bookID)
        task.activity.FOTTER_BIBLE_NAME = "ROR Bible+ - "
        task.activity.FOTTER_CONTENT = task.activity.FOTTER_BIBLE_NAME + task.activity.FOTTER_LINK


        // For kept verses "a" and "b" and bible name "X", the builder holds "a\nb\n", trim drops
        // the last newline, and scripture becomes "a\nb\n\nX".
        task.activity.scripture = task.activity.verseBuilder.toString().trim() + "\n\n" + task.activity
        .bibleName
    }
}
