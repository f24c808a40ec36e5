/*
 * Finds the planner file for a day in the app's external files folder by comparing each file
 * name's text before its first underscore.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.content.Context

import java.io.File

class ArticleParser(val context: Context?) {

    fun getArticleFromDay(day:String):File{
        // Context must be non-null here, or the !! throws.
        val rorText = context?.getExternalFilesDir(null)!!.absolutePath
        val File = File(rorText + "/RORBibleFiles/ROR-1-YearPlanner/ROR-1-YearPlanner/")


        // An empty path is returned if the folder cannot be listed or no name matches; with
        // several matches, the last one listed wins.
        var article:File = File("")


        for (file in File.listFiles() ?: return article) {

            val fileName = file.name

            // For "12_notes", the key is "12"; a name with no underscore keys as the whole name.
            val fileNameArray = fileName.substringBefore("_")


            if(fileNameArray == day){


                article  = file
            }



        }



        return article


    }





    var number_of_pages = mutableSetOf<String>()


    interface ArticleListener{

        fun onArticleparsed(article:Article)
    }
}
