/*
 * Handles a tap that opens HomeActivity, first checking whether the stored 1-Year study plan has a
 * newer version on the server. When online, it fetches the server's study planners and compares
 * versions with the local planner of the same SKU. If they differ, it shows an update dialog and
 * leaves navigation to the dialog's buttons. In every other case, including offline or a failed
 * request, it opens HomeActivity with the memory verse text and studyPlan set to 1.
 */
package com.quarovan.rorbibleipadadhoc.splash

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.HomeActivity
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.service.BiblesService
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlannersResponse
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class MainActivityOnCreateClosure9(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // Offline taps skip the version check entirely and go straight to the default navigation
        // at the bottom.
        if (CommonUtils.isNetworkAvailable(this.activity)) {
            CommonUtils.getRestAdapter().create(BiblesService::class.java).getStudyPlanners(object : Callback<ArrayList<StudyPlannersResponse>> {
                override fun success(studyPlannersResponse: ArrayList<StudyPlannersResponse>, response: Response?) {
                    // A null or empty local planner list skips the comparison and falls through to
                    // the default navigation.
                    val studyKitPlanners = activity.plannerEntityHelper.read()
                    if (studyKitPlanners != null && !studyKitPlanners.isEmpty()) {
                        val readPlannerListL = ArrayList<PlannerEntity>()
                        for (value in studyKitPlanners) {
                            val title = value.title
                            if (title.contains("1-Year")) {
                                readPlannerListL.add(value)
                            }
                        }

                        if (!readPlannerListL.isEmpty()) {
                            // Only the first local planner whose title contains "1-Year" is
                            // compared, even if several match.
                            val filterPlan = readPlannerListL[0]
                            // The index is ignored; this keeps every server entry whose productSKU
                            // equals the local plan's SKU.
                            val filterStudyPlanners = studyPlannersResponse.filterIndexed { _, plannerEntity -> plannerEntity?.productSKU == filterPlan.productSKU }
                            // Example: local SKU X at version "2" and server SKU X at "3" shows
                            // the dialog; equal versions or no SKU match fall through to the
                            // default navigation.
                            if (filterStudyPlanners.size > 0 && filterStudyPlanners[0].version != filterPlan.version) {
                                CommonUtils.showMutiButtonAlert(activity, "Product Update",
                                        "Do you want to update the product?", "No", "Yes",
                                        DialogInterface.OnClickListener { dialog, which ->
                                            dialog.dismiss()
                                            val intent = Intent(activity, HomeActivity::class.java)
                                            intent.putExtra("studyKit", activity.findViewById<TextView>(R.id.memoryVerseScripture).text.toString())
                                            intent.putExtra("studyPlan", 1)
                                            activity.startActivity(intent)
                                        }, DialogInterface.OnClickListener { dialog, which ->
                                    dialog.dismiss()
                                    // The network is checked again because it may have dropped
                                    // while the dialog was open.
                                    if (!CommonUtils.isNetworkAvailable(activity)) {
                                        CommonUtils.showNoNetworkAlert(activity, null)
                                    } else {
                                        val intent = Intent(activity, HomeActivity::class.java)
                                        // An empty studyKit plus plantoUpdate carrying the SKU
                                        // tells HomeActivity which plan to update.
                                        intent.putExtra("studyKit", "")
                                        intent.putExtra("plantoUpdate", filterPlan.productSKU)
                                        activity.startActivity(intent)
                                    }
                                })
                                // Returning here stops the default navigation below, so
                                // HomeActivity is not started before the user answers the dialog.
                                return
                            }
                        }
                    }
                    val intent = Intent(activity, HomeActivity::class.java)
                    intent.putExtra("studyKit", activity.findViewById<TextView>(R.id.memoryVerseScripture).text.toString())
                    intent.putExtra("studyPlan", 1)
                    activity.startActivity(intent)
                }

                // Any request error falls back to the default navigation, so the tap still leads
                // to HomeActivity.
                override fun failure(error: RetrofitError) {
                    val intent = Intent(activity, HomeActivity::class.java)
                    intent.putExtra("studyKit", activity.findViewById<TextView>(R.id.memoryVerseScripture).text.toString())
                    intent.putExtra("studyPlan", 1)
                    activity.startActivity(intent)
                }
            })
        } else {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra("studyKit", activity.findViewById<TextView>(R.id.memoryVerseScripture).text.toString())
            intent.putExtra("studyPlan", 1)
            activity.startActivity(intent)
        }
    }
}
