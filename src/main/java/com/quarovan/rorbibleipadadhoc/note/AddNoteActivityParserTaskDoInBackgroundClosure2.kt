/*
 * Chapter-loaded callback for a single verse. It scans the loaded chapters for the first one
 * matching the activity's bid, cid and id_2, and stores it as mychapterData. From those same
 * coordinates it builds the footer link and content. Scripture is then set to mychapterData's text
 * with delimiters removed, followed by a blank line and the bible name.
 */
package com.quarovan.rorbibleipadadhoc.note

import com.quarovan.rorbibleipadadhoc.model.ChapterData
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

class AddNoteActivityParserTaskDoInBackgroundClosure2(val task: AddNoteActivity.ParserTask) : ChapterListener {
    override fun onChapterLoaded(chapterDataList: ArrayList<ChapterData>, bid: String, cid: String, title: String) {

        for (chapterData in chapterDataList) {

            if (chapterData.matches(task.activity.bid, task.activity.cid, task.activity.id_2)) {

                task.activity.mychapterData = chapterData

                task.activity.FOTTER_LINK = CommonUtils.getDeepLinkUrlWithShortName(task.activity, task.activity
                .bid, task.activity.cid, task.activity.id_2, if (task.activity.noteEntity == null) task.activity
                .bibleId else task.activity.noteEntity?.bookID)
                task.activity.FOTTER_BIBLE_NAME = "ROR Bible+ - "
                task.activity.FOTTER_CONTENT = task.activity.FOTTER_BIBLE_NAME + task.activity.FOTTER_LINK

                // Stops at the first match, so later matching entries never overwrite the stored
                // chapter or the footer.
                break
            }
        }

        // This runs even when nothing matched, and then uses whatever mychapterData held before
        // this call.
        task.activity.scripture = CommonUtils.removeDelimiter(task.activity.mychapterData?.data) + "\n\n" + task
        .activity
        .bibleName

    }
}
