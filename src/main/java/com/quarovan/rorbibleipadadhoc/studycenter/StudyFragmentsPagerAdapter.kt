/*
 * Supplies fragments for a two-page pager: the resources page at position 0 and all planners at
 * position 1.
 */
package com.quarovan.rorbibleipadadhoc.studycenter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.quarovan.rorbibleipadadhoc.studykit.MyStudyKitFragment
import com.quarovan.rorbibleipadadhoc.studyplanner.AllStudyPlanners

class StudyFragmentsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * getCount returns this value, so a pager asks only for positions 0 and 1.
     */
    private val numberOfPages = 2

    override fun getItem(position: Int): Fragment {

        return when (position) {
            0 -> StudyResourcesFragment()
            1 -> AllStudyPlanners()
            else -> MyStudyKitFragment()
        }

    }

    override fun getCount(): Int {
        return numberOfPages
    }
}
