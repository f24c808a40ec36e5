/*
 * A single shared click listener whose onClick does nothing.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.view.View

internal object StudyPlannerSettingsFragmentOnViewCreatedClosure3  :  View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
