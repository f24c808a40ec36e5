/*
 * A mutable article that a parser fills step by step: text pieces are appended and the page count
 * is raised.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.models

import java.util.ArrayList

class ArticleParsedpp{
    var id: String=""
    var name: String = ""
    var title : String =""
    var author: String = ""
    var content : ArrayList<String> = arrayListOf()
    var scripture: String=""
    /**
     * Starts at 1, so two calls to increaseNumberOfPages give 3.
     */
    var number_of_pages : Int =1




    fun increaseNumberOfPages(){
        number_of_pages +=1
    }

    /**
     * Appends in call order and keeps duplicates.
     */
    fun addContent(word : String ){
        content.add(word)
    }

    override fun toString(): String {
        return "ArticleParsed(id='$id', name='$name', title='$title', author='$author', content=$content, scripture='$scripture', number_of_pages=$number_of_pages)"
    }

}
