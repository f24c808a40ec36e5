/*
 * Strong text parse callback that picks the parsed entry matching strongNumberSelected and stores
 * it on the activity together with a fixed footer link. It then sets scripture to the entry's
 * trimmed text plus a blank line and the bible name.
 */
package com.quarovan.rorbibleipadadhoc.note

import com.quarovan.rorbibleipadadhoc.model.KeyNumPOJO
import com.quarovan.rorbibleipadadhoc.parser.StrongTextParser

class AddNoteActivityParserTaskDoInBackgroundClosure3(val task: AddNoteActivity.ParserTask, val strongNumberSelected: String) : StrongTextParser
.StrongTextListner {

    override fun onStrongTextParsingDone(list: ArrayList<KeyNumPOJO>, arrayList: ArrayList<String>, bid: String,
                                         keynum: String, title: String) {

        for (keyNumPOJO in list) {

            if (keyNumPOJO.matches(strongNumberSelected)) {

                task.activity.keyNumPOJO = keyNumPOJO
                task.activity.FOTTER_LINK = "https://notes-app.example"
                task.activity.FOTTER_BIBLE_NAME = "ROR Bible+ - "
                task.activity.FOTTER_CONTENT = task.activity.FOTTER_BIBLE_NAME + task.activity.FOTTER_LINK
                // Only the first matching entry is kept.
                break
            }
        }
        // With no match and no earlier keyNumPOJO, the ?. chain yields null, which string
        // concatenation renders as the text "null".
        task.activity.scripture = task.activity.keyNumPOJO?.getStrongTextString()?.trim() + "\n\n" + task
        .activity
        .bibleName

    }
}
