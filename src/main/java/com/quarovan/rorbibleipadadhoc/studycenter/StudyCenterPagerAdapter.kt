/*
 * Supplies the fragments for the three study-center tabs. Positions 0 and 1 are the resources and
 * all-planners pages. Every later position gets a MyStudyKitFragment, which receives
 * studyPlanToOpen as its "page" argument unless that value equals ALL_PLANNERS_FRAGMENT. In that
 * case the fragment gets no arguments.
 */
package com.quarovan.rorbibleipadadhoc.studycenter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.quarovan.rorbibleipadadhoc.studykit.MyStudyKitFragment
import com.quarovan.rorbibleipadadhoc.studyplanner.AllStudyPlanners

class StudyCenterPagerAdapter(fm: FragmentManager,private val studyPlanToOpen: Int) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {

        return when (position) {
            0 -> StudyResourcesFragment()
            1 -> AllStudyPlanners()
            else -> {
                val bundle = Bundle()
                val myStudyKitFragment = MyStudyKitFragment()
                // For example, studyPlanToOpen 4 gives the fragment a bundle with page=4.
                if(studyPlanToOpen!=StudyCenterFragment.ALL_PLANNERS_FRAGMENT) {
                    bundle.putInt("page",studyPlanToOpen)
                    myStudyKitFragment.arguments = bundle
                }
                return myStudyKitFragment
            }
        }

    }

    companion object {
        /**
         * This is a companion var, so changing it changes the tab count for every instance.
         */
        var studyCenterNoOfTabs = 3
    }

    override fun getCount(): Int {
        return studyCenterNoOfTabs
    }

}
