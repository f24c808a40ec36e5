package com.quarovan.rorbibleipadadhoc.studyplanner

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity

/**
 * Shown when the day's devotional, OT and NT readings are all read: the plan's progress, share, and Done,
 * which closes the day (result 200: the screens of the plan below close as well).
 * Extra "productData": the plan's PlannerEntity with the day added to its daysRead.
 */
class PlannerCompleteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_planner_complete)
        val productData = intent.getSerializableExtra("productData") as PlannerEntity
        val daysRead = productData.daysRead.split(",").filter { it.isNotEmpty() }.size

        findViewById<TextView>(R.id.planTitle).text = productData.title
        findViewById<TextView>(R.id.daysProgress).text =
                getString(R.string.days_covered, daysRead.toString(), productData.planDuration)
        findViewById<TextView>(R.id.shareBook).setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.share_study_planner, productData.title, productData.planDuration))
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.study_planner_share_subject))
            sendIntent.type = "text/plain"
            startActivity(Intent.createChooser(sendIntent, "Share Message with a Loved One"))
        }
        findViewById<TextView>(R.id.txt_done).setOnClickListener {
            setResult(200)
            finish()
        }
    }
}
