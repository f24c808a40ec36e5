/*
 * Holds one study planner product as seventeen string fields and is Serializable, so the whole
 * object can be passed through Java serialization. The extra members below only return these
 * fields again, under JVM names that stay clear of the getters Kotlin already generates.
 */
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

): Serializable {
    val category @JvmName("category") get() = Category
    val subCategory @JvmName("subCategory") get() = SubCategory
    val productSKU @JvmName("productSKU") get() = ProductSKU
    val title @JvmName("title") get() = Title
    val pDFurl @JvmName("pDFurl") get() = PDFurl
    val imageurl @JvmName("imageurl") get() = Imageurl
    /**
     * In Kotlin this is still called as getCategory(), but on the JVM it becomes categoryOf() so
     * it does not clash with the getCategory() getter of the Category property.
     */
    @JvmName("categoryOf") fun getCategory() = Category
    @JvmName("subCategoryOf") fun getSubCategory() = SubCategory
    @JvmName("productSKUOf") fun getProductSKU() = ProductSKU
    @JvmName("pDFurlOf") fun getPDFurl() = PDFurl
    @JvmName("imageurlOf") fun getImageurl() = Imageurl
    /**
     * planDuration and version already compile to getPlanDuration() and getVersion(), so these two
     * functions need the Of names as well.
     */
    @JvmName("planDurationOf") fun getPlanDuration() = planDuration
    @JvmName("versionOf") fun getVersion() = version
}
