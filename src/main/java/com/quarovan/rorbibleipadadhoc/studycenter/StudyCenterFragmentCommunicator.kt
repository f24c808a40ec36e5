/*
 * Declares the callbacks a study-center fragment uses to switch tabs, download Bibles and change
 * pages.
 */
package com.quarovan.rorbibleipadadhoc.studycenter

interface StudyCenterFragmentCommunicator {
    fun navigateToDownloadTab()
    fun downloadBible(bibleFileName: String)
    fun changePage(pageNumber: Int)
}
