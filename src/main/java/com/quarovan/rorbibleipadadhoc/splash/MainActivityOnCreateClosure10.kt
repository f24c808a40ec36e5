/*
 * Click handler that opens HomeActivity for study plan 2, but first checks whether the locally
 * stored "2-Year" planner matches the server's version. When online it fetches the study planner
 * list through BiblesService. The callback reads the stored PlannerEntity rows, picks the first
 * one whose title contains "2-Year", and finds server entries with the same productSKU. A
 * differing version raises a two-button update alert. Every other path opens HomeActivity with the
 * memoryVerseScripture text as "studyKit" and studyPlan 2: offline, request failure, no stored
 * plan, no SKU match, or equal versions.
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

internal class MainActivityOnCreateClosure10 internal constructor(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.getRestAdapter()
                .create(BiblesService::class.java).getStudyPlanners(
                    object : Callback<ArrayList<StudyPlannersResponse>> {
                        override fun success(
                            studyplanners: ArrayList<StudyPlannersResponse>,
                            response: Response?
                        ) {
                            // read() may return null. A null or empty list skips straight to the
                            // default navigation at the end of success.
                            val plannerList = activity.plannerEntityHelper.read()
                            if (plannerList != null && plannerList.isNotEmpty()) {
                                // Only the first stored planner whose title contains "2-Year" is
                                // compared. For example, stored titles "1-Year Plan" and "2-Year
                                // Plan" select "2-Year Plan", and no match also falls through to
                                // the default navigation.
                                val filteredPlanList: List<PlannerEntity> = plannerList
                                    .filter { it.title.contains("2-Year") }
                                if (filteredPlanList.isNotEmpty()) {
                                    val filterPlan = filteredPlanList[0]
                                    val latestVersion = ArrayList<StudyPlannersResponse>()
                                    // Every server planner with the same productSKU is collected,
                                    // but only the first match's version is compared. For example,
                                    // installed version 3 and server version 4 for that SKU raise
                                    // the alert, while equal versions or no SKU match do not.
                                    for (object1 in studyplanners) {
                                        if (object1.productSKU == filterPlan.productSKU) {
                                            latestVersion.add(object1)
                                        }
                                    }
                                    // Offer an update when the installed plan's version differs from the server's
                                    if (latestVersion.size > 0 && latestVersion[0].version != filterPlan.version) {
                                        CommonUtils.showMutiButtonAlert(
                                            activity,
                                            "Product Update",
                                            "Do you want to update the product?",
                                            "No",
                                            "Yes",
                                            DialogInterface.OnClickListener { dialog, which ->
                                                dialog.dismiss()
                                                // First listener: dismisses the dialog and opens
                                                // HomeActivity with exactly the extras of the
                                                // default path.
                                                val i = Intent(activity, HomeActivity::class.java)
                                                i.putExtra(
                                                    "studyKit",
                                                    (activity.findViewById<View>(R.id.memoryVerseScripture) as TextView).text.toString()
                                                )
                                                i.putExtra("studyPlan", 2)
                                                activity.startActivity(i)
                                            },
                                            DialogInterface.OnClickListener { dialog, which ->
                                                dialog.dismiss()
                                                // The network is checked again because the answer
                                                // can come long after the earlier check. When
                                                // offline, only the no-network alert is shown and
                                                // nothing is opened.
                                                if (!CommonUtils.isNetworkAvailable(activity)) {
                                                    CommonUtils.showNoNetworkAlert(activity, null)
                                                } else {
                                                    val plan = Intent(activity, HomeActivity::class.java)
                                                    plan.putExtra("studyKit", "")
                                                    // This launch carries the installed plan's
                                                    // productSKU as "plantoUpdate" and an empty
                                                    // "studyKit", and it does not set "studyPlan".
                                                    plan.putExtra("plantoUpdate", filterPlan.productSKU)
                                                    activity.startActivity(plan)
                                                }
                                            })
                                        // Returning here stops the default navigation below from
                                        // also starting HomeActivity while the alert is waiting
                                        // for an answer.
                                        return
                                    }
                                }
                            }
                            // Default path, reached when there are no stored planners, no "2-Year"
                            // planner, no SKU match, or equal versions.
                            val i = Intent(activity, HomeActivity::class.java)
                            i.putExtra("studyKit", (activity.findViewById<View>(R.id.memoryVerseScripture) as TextView).text.toString())
                            i.putExtra("studyPlan", 2)
                            activity.startActivity(i)
                        }

                        // The error is not shown to the user: a failed request falls back to the
                        // same navigation, so the click still opens HomeActivity.
                        override fun failure(error: RetrofitError) {
                            val i = Intent(activity, HomeActivity::class.java)
                            i.putExtra(
                                "studyKit",
                                (activity.findViewById<View>(R.id.memoryVerseScripture) as TextView).text.toString()
                            )
                            i.putExtra("studyPlan", 2)
                            activity.startActivity(i)
                        }
                    })
        } else {
            // Offline: the version check is skipped entirely, and the activity is opened with the
            // same extras as the default path.
            val i = Intent(activity, HomeActivity::class.java)
            i.putExtra(
                "studyKit",
                (activity.findViewById<View>(R.id.memoryVerseScripture) as TextView).text.toString()
            )
            i.putExtra("studyPlan", 2)
            activity.startActivity(i)
        }
    }
}
