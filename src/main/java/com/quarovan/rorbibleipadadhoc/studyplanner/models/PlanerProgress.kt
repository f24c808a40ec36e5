/*
 * Four mutable progress flags, each false until set.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.models

data class PlanerProgress(
        var isArticleRead: Boolean = false,
        var isOTRead: Boolean = false,
        var isNTRead: Boolean = false,
        var isDbUpdated: Boolean = false
)
