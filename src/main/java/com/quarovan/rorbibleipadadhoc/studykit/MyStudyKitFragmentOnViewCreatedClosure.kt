/*
 * Implements the study kit list's tap callbacks on behalf of a fragment: opening a study plan,
 * sharing it and resetting its progress. A planner tap looks up the matching entity in the
 * fragment's bookList and either opens StudyPlanActivity2 with it or first offers a product
 * update. A restart clears the stored progress in the planner table, deletes that product's
 * tracker rows and reloads the fragment's data. All state it reads or changes lives on the
 * fragment.
 */
package com.quarovan.rorbibleipadadhoc.studykit

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerTrackerTableHelper
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlanActivity2
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

import java.io.Serializable

class MyStudyKitFragmentOnViewCreatedClosure(private val fragment: MyStudyKitFragment) : StudyKitAdapter.onPlannerInterface {
    override fun plannerClicked(sku: String) {

        // The SKU is saved as the recent plan before the lookup, so it is stored even when no
        // entity matches.
        fragment.preferences.recentStudyPlanSku = sku

        // Every match is kept, but only the first is used below.
        val plannerData = fragment.bookList.filter {
            (it as PlannerEntity).productSKU == sku
        }

        if (plannerData.isEmpty())
            return


        // A cover URL without "http" means the product is outdated, so an update is offered first
        if (plannerData[0].PhotoUrl.contains("http")) {
            val intent = Intent(fragment.context, StudyPlanActivity2::class.java)
            intent.putExtra("productData", plannerData[0] as Serializable)
            fragment.startActivity(intent)
        } else {

            // The first listener opens the plan without updating. The second dismisses the dialog
            // and asks the view model to update the product.
            CommonUtils.showMutiButtonAlert(fragment.homeActivity as Activity,
                    "Product Update",
                    "Do you want to update the product?","No","Yes", DialogInterface.OnClickListener { dialog, p1 ->
                val intent = Intent(fragment.context, StudyPlanActivity2::class.java)
                intent.putExtra("productData", plannerData[0] as Serializable)
                fragment.startActivity(intent)

            },DialogInterface.OnClickListener { dialog, p1 ->


                dialog.dismiss()

                // Without a network the alert is shown and only this listener returns, so no
                // update is requested.
                if (!CommonUtils.isNetworkAvailable(fragment.homeActivity as Context)) {
                    CommonUtils.showNoNetworkAlert(fragment.homeActivity as Activity,
                            null)
                    return@OnClickListener
                }

                fragment.studyCenterViewModel.updateBible(sku)



            })
        }
    }

    override fun shareClicked(planner: PlannerEntity) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                fragment.resources.getString(
                        R.string.share_study_planner,
                        planner.title,
                        planner.getPlanDuration(),
                )
        )
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.study_planner_share_subject))
        sendIntent.type = "text/plain"

        val chooserIntent = Intent.createChooser(sendIntent, "Share Message with a Loved One")
        fragment.startActivity(chooserIntent)
    }

    override fun restartClicked(sku: String) {

        // Rows are selected with a filter string that puts the SKU in double quotes.
        val plannerData: List<PlannerEntity>? = fragment.plannerEntityHelper.read(
                null, "ProductSKU = \"" + sku + "\"", null, null
        )


        if (plannerData.isNullOrEmpty())
            return

        // An empty daysRead makes the adapter count zero days read, so the plan shows 0% again.
        plannerData[0].daysRead = ""
        plannerData[0].completed = "no"
        fragment.plannerEntityHelper.update(plannerData[0])
        fragment.getStudyPlanData()
        val plannerTrackerTableHelper = PlannerTrackerTableHelper(fragment.context)
        val read = plannerTrackerTableHelper.read(
                null, "ProductSKU = \"" + sku + "\"", null, null
        )
        // Tracker rows for the SKU are removed one by one. A null or empty result skips this step.
        if (!read.isNullOrEmpty()) {
            for (plannerTracker in read) {
                plannerTrackerTableHelper.delete(plannerTracker)
            }
        }
        // The list reloads again after the tracker rows are removed.
        fragment.getStudyPlanData()

        CommonUtils.showAlert(fragment.activity as Activity, "You have reset Your Study Plan", false)


    }

}
