package com.quarovan.rorbibleipadadhoc.studyplanner

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity

/**
 * A study plan from the study kit: its info and settings first (StudyPlanFragment1); the pages of the
 * started plan (calendar, the day's readings) are shown over it in the container, Back returns.
 * Started with the plan's PlannerEntity as extra "productData".
 */
class StudyPlanActivity2 : AppCompatActivity(), FragmentToViewPagerCommunicator {

    lateinit var studyPlanViewModel: StudyPlanViewModel
    lateinit var productData: PlannerEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_plan2)
        productData = intent.getSerializableExtra("productData") as PlannerEntity
        studyPlanViewModel = ViewModelProviders.of(this).get(StudyPlanViewModel::class.java)
        studyPlanViewModel.setCurrentProduct(productData)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, StudyPlanFragment1()).commit()
        }
    }

    override fun startPlan(day_of_plan: Int) {
        studyPlanViewModel.setDayOftheYear(day_of_plan)
        showPage(StartStudyPlanPage1())
    }

    override fun openCalendar() {
        showPage(StudyPlanCalendarTrackProgressFragment())
    }

    override fun closeActivity() {
        finish()
    }

    override fun openArticle() {
        val intent = Intent(this, ArticleReaderActivity::class.java)
        intent.putExtra("day", studyPlanViewModel.dayOftheYear.value!!)
        intent.putExtra("productData", productData)
        startActivity(intent)
    }

    private fun showPage(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, fragment.javaClass.name)
                .addToBackStack(null)
                .commit()
    }
}
