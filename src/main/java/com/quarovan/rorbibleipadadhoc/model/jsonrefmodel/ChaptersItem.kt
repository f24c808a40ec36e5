/*
 * Pairs a chapter label with an optional, possibly null, verse list.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

data class ChaptersItem(
    val chapter: String,
    val verses: List<VersesItem>?
)
