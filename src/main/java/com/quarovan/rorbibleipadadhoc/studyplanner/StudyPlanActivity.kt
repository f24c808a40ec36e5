package com.quarovan.rorbibleipadadhoc.studyplanner

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity

/**
 * A study plan as a pager of its pages (StudyPlanPagerAdapter: info, article, the day's readings, the
 * progress calendar), moved by the pages themselves; pages they open go into the container above it.
 * Started with the plan's PlannerEntity as extra "productData".
 */
class StudyPlanActivity : AppCompatActivity(), FragmentToViewPagerCommunicator {

    lateinit var studyPlanViewModel: StudyPlanViewModel
    lateinit var viewPager: CustomViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_plan)
        val productData = intent.getSerializableExtra("productData") as PlannerEntity
        studyPlanViewModel = ViewModelProviders.of(this).get(StudyPlanViewModel::class.java)
        studyPlanViewModel.setCurrentProduct(productData)
        viewPager = findViewById(R.id.studyPlanViewPager)
        viewPager.setPagingEnabled(false)
        viewPager.adapter = StudyPlanPagerAdapter(supportFragmentManager, productData.planDuration.toInt() >= 365)
    }

    override fun startPlan(day_of_plan: Int) {
        studyPlanViewModel.setDayOftheYear(day_of_plan)
        viewPager.currentItem = 2
    }

    override fun openCalendar() {
        viewPager.currentItem = 3
    }

    override fun closeActivity() {
        finish()
    }

    override fun openArticle() {
        viewPager.currentItem = 1
    }
}
