package com.quarovan.rorbibleipadadhoc.studyplanner

/**
 * What the pages of a study plan ask of the screen that holds them: move to another page or close.
 */
interface FragmentToViewPagerCommunicator {

    fun startPlan(day_of_plan: Int)

    fun openCalendar()

    fun closeActivity()

    fun openArticle()
}
