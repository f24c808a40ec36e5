/*
 * Builds the five pages of the study plan pager: positions 0 to 2 always get the same three
 * fragment types, and every later position gets a progress calendar whose kind depends on
 * isYearPlan.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class StudyPlanPagerAdapter(fm: FragmentManager, val isYearPlan: Boolean) : FragmentStatePagerAdapter(fm) {

    val number_of_study_plan_pages  = 5

    override fun getItem(position: Int): Fragment {
      val  fragment : Fragment = when (position) {
            0 ->  StudyPlanFragment1()
            1 ->  ArticleFragment()
            2 ->  StartStudyPlanPage1()
            else -> if (isYearPlan) StudyPlanCalendarTrackProgressFragment() else CalendarTrackProgressFragment()
        }
       return fragment
    }

    override fun getCount(): Int {
       return number_of_study_plan_pages
    }
}
