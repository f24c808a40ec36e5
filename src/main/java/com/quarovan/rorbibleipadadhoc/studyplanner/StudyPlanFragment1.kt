/*
 * Shows a study plan's header screen with a two-tab pager holding plan info and settings. Once the
 * view exists, it binds the activity-scoped StudyPlanViewModel and observes the current product.
 * The observer loads the product's banner and keeps the product in studyPlanEntity for the share
 * button. The fragment also implements FragmentToViewPagerCommunicator and forwards startPlan and
 * closeActivity to the host that was captured in onAttach.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.studyplanner.base.StudyPlannerBaseFragment
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.squareup.picasso.Picasso

class StudyPlanFragment1 : StudyPlannerBaseFragment(), FragmentToViewPagerCommunicator {

    /**
     * Assigned only by the product observer, so tapping share before the first product emission
     * finds it uninitialized.
     */
    lateinit var studyPlanEntity: PlannerEntity
    /**
     * Set in onAttach from the host context, and used to reach the host from startPlan and
     * closeActivity.
     */
    lateinit var fragmentToViewPagerCommunicator: FragmentToViewPagerCommunicator
    lateinit var studyPlanViewModel: StudyPlanViewModel
    /**
     * Asks the host to open the calendar first, then stores the chosen day in the shared view
     * model.
     */
    override fun startPlan(day_of_plan: Int) {
        fragmentToViewPagerCommunicator.openCalendar()
        studyPlanViewModel.setDayOftheYear(day_of_plan)
    }

    /**
     * Has no effect here, because opening the calendar is forwarded to the host only through
     * startPlan.
     */
    override fun openCalendar() {
    }

    override fun closeActivity() {
        fragmentToViewPagerCommunicator.closeActivity()
    }

    override fun openArticle() {
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_study_plan_fragment1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity gives every fragment of that activity the same view model, so
        // the day and product are shared.
        studyPlanViewModel = ViewModelProviders.of(activity as FragmentActivity).get(StudyPlanViewModel::class.java)
        studyPlanViewModel.getCurrentProduct().observe(this, Observer<PlannerEntity> { productEntity ->
            if (!productEntity?.PhotoUrl.isNullOrBlank()) {
                // The banner comes from the local planner files directory, keyed by the product's
                // PDF URL, and Picasso shows the offline drawable if loading fails.
                val image = CommonUtils.getRORPlannerFilesImagesDir(context, productEntity?.getPDFUrl(), "banner.png")
                Picasso.with(context).load(image).error(R.drawable.myshelf_offline).into(this.view!!.findViewById(R.id.bookImage) as ImageView)
            }
            // Keeps the latest product for the share text; a null emission throws instead.
            if (productEntity != null) {
                studyPlanEntity = productEntity
            } else {
                throw NullPointerException()
            }

        })
        // The child fragment manager is used because the info and settings pages are nested inside
        // this fragment.
        val pagerAdapter1 = PagerAdapter(childFragmentManager)
        this.view!!.findViewById<CustomViewPager>(R.id.studyPlannerFragment1ViewPager).adapter = pagerAdapter1

        this.view!!.findViewById<TabLayout>(R.id.studyPlannerFragment1TabLayout).setupWithViewPager(this.view!!.findViewById<CustomViewPager>(R.id.studyPlannerFragment1ViewPager))
        // The adapter supplies no page titles, so the two tabs made by setupWithViewPager are
        // named here; the non-null assertions hold because getCount returns 2.
        this.view!!.findViewById<TabLayout>(R.id.studyPlannerFragment1TabLayout).getTabAt(0)!!.text = getString(R.string.plan_info)
        this.view!!.findViewById<TabLayout>(R.id.studyPlannerFragment1TabLayout).getTabAt(1)!!.text = getString(R.string.settings)

        this.view!!.findViewById<ImageView>(R.id.goBack).setOnClickListener {v->
            activity!!.finish()
        }
        this.view!!.findViewById<ImageView>(R.id.shareBook).setOnClickListener {v->
            var intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // The share text is the share_study_planner string, formatted with the plan's
                    // title and duration.
                    putExtra(Intent.EXTRA_TEXT, resources.getString(
                            R.string.share_study_planner,
                        studyPlanEntity.getTitle(),studyPlanEntity.getPlanDuration()
                    ))
                putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.study_planner_share_subject)
                )
                type = "text/plain"
            }
            var shareIntent = Intent.createChooser(intent, "Share Message with a Loved One")
            startActivity(shareIntent)
        }
    }

    class PagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * Must match the cases in getItem: position 0 is the info page, and every other position
         * is settings.
         */
        val number_of_study_plan_pages = 2
        override fun getCount(): Int {
            return number_of_study_plan_pages
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> StudyPlanInfoFragment()
                else -> StudyPlannerSettingsFragment()
            }
        }
    }

    override fun onAttach(context: Context?) {

        super.onAttach(context)
        try {
            // If the host does not implement the interface, the failed cast is only printed and
            // the property stays unset.
            fragmentToViewPagerCommunicator = context as FragmentToViewPagerCommunicator
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



}
