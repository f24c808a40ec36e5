/*
 * Holds one study resource record, with its category, pricing, identifiers, URLs and publishing
 * details, all as strings.
 */
package com.quarovan.rorbibleipadadhoc.studycenter

data class StudyResourceResponse(
    val Category: String,
    val Description: String,
    val Imageurl: String,
    val PDFurl: String,
    val Price: String,
    val ProductID: String,
    val ProductSKU: String,
    val Title: String,
    val appleID: String,
    val bookType: String,
    val copyright: String,
    val publisher: String,
    val shortTitle: String,
    val version: String,
    val author: String
) {
    @JvmName("imageurl") fun getImageurl() = Imageurl
    @JvmName("pdfUrl") fun getPDFurl() = PDFurl
    @JvmName("productID") fun getProductID() = ProductID
    @JvmName("productSKU") fun getProductSKU() = ProductSKU
}
