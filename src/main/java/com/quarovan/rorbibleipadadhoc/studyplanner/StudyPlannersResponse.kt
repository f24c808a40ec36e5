package com.quarovan.rorbibleipadadhoc.studyplanner

import java.io.Serializable

data class StudyPlannersResponse(
    val Category: String,
    val SubCategory: String ,
    val Description: String,
    val Imageurl: String,
    val PDFurl: String,
    val Price: String,
    val ProductID: String,
    val ProductSKU: String,
    val Title: String ,
    val appleID: String,
    val bookType: String ,
    val copyright: String,
    val publisher: String,
    val shortTitle: String,
    val version: String,
    val planDuration: String,
    val aboutAuthor: String

): Serializable {}
