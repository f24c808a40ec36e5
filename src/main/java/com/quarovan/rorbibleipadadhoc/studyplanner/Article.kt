/*
 * Holds one article's name, title, author, text sections and scripture, with a page count that
 * starts at one.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

data class Article(var name:String, var title:String, var author:String, var content1:String, var scripture:String, var content2:String, var content3:String, var  number_of_pages:Int = 1 ){

    fun increaseNumberOfPages(){

        this.number_of_pages += 1
    }
}
