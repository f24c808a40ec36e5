/*
 * Pairs a book name with its list of ChaptersItem entries, and both are required.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

data class ReferenceItem(
    val chapters: List<ChaptersItem>,
    val book: String
)
