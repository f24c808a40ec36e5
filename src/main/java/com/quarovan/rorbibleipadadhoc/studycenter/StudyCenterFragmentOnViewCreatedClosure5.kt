/*
 * Handles Handler messages for the planner search field on a StudyCenterFragment and reads and
 * writes that fragment's fields directly. When a TRIGGER_AUTO_COMPLETE message arrives and the
 * field holds text, it shows a progress dialog and searches planners by that text. On success the
 * results go into the fragment's search adapter and the suggestion drop-down opens; on failure
 * only the dialog is closed.
 */
package com.quarovan.rorbibleipadadhoc.studycenter

import android.os.Handler
import android.os.Message
import android.support.v7.widget.AppCompatAutoCompleteTextView
import android.text.TextUtils
import android.util.Log

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlannersResponse
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class StudyCenterFragmentOnViewCreatedClosure5(private val fragment: StudyCenterFragment) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {

        // Any other message.what passes through untouched.
        if (message.what == fragment.TRIGGER_AUTO_COMPLETE) {
            val enSearchPlanners: AppCompatAutoCompleteTextView = fragment.view.findViewById(R.id.searchPlanners)
            // An empty query makes no request and shows no dialog.
            if (!TextUtils.isEmpty(enSearchPlanners.text.toString())) {

                // The new dialog is stored on the fragment so that either callback can dismiss it.
                fragment.myProgressDialog = MyProgressDialog.show(fragment.context, "",
                        "", false, false, null)
                fragment.myProgressDialog.show()
                fragment.plannerService.searchPlannersByKeyword(fragment.view.findViewById<AppCompatAutoCompleteTextView>(R.id.searchPlanners).text.toString(), object : Callback<ArrayList<StudyPlannersResponse>> {
                    override fun success(data: ArrayList<StudyPlannersResponse>, response: Response?) {
                        fragment.myProgressDialog.dismiss()
                        // The adapter must hold the new data before showDropDown, or the drop-down
                        // would list the old results.
                        fragment.searchStudyPlanAdapter.setData(data)
                        fragment.view?.findViewById<AppCompatAutoCompleteTextView>(R.id.searchPlanners)?.showDropDown()
                        Log.e("VVVV---", "fetched" + data.toString())
                    }

                    override fun failure(error: RetrofitError?) {
                        fragment.myProgressDialog.dismiss()
                        Log.e("VVVV---", "failedddd " + error!!.localizedMessage)
                    }
                })
            }
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false
    }
}
