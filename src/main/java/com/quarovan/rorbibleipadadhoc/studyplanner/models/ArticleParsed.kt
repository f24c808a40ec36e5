package com.quarovan.rorbibleipadadhoc.studyplanner.models

import java.util.ArrayList

class ArticleParsed {
    var id: String? = ""
    var title: String = ""
    var author: String = ""
    var content: ArrayList<String> = arrayListOf()
    var scripture: String = ""

    fun addContent(word: String) {
        content.add(word)
    }
}
