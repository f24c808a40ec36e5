/*
 * Pairs a verse's text with its list of RefItem maps, and both are required.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

data class VersesItem(
    val ref: List<RefItem>,
    val verse: String
)
