/*
 * Immutable data holder wrapping one string path, compared by value.
 */
package com.quarovan.rorbibleipadadhoc.model.bible

data class BibleBundle(
    val pathToBible : String
)
