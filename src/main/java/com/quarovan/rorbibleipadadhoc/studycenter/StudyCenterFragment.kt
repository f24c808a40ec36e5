/*
 * Builds a three-tab study screen: onViewCreated connects a ViewPager to a TabLayout and sets up a
 * search box that suggests study plans. Picking a suggestion opens the stored copy of the plan, or
 * the store detail screen if there is none. Typing schedules a delayed handler message and a
 * search action sends it at once; StudyCenterFragmentOnViewCreatedClosure5 handles that message. A
 * StudyCenterViewModel shared through the activity carries a SKU in bibleSkuToUpdate, and the
 * observer here marks that SKU's download-status row as under update and re-downloads it through
 * downloadBible. The observer is registered against the activity, so onDestroyView must remove it.
 */
package com.quarovan.rorbibleipadadhoc.studycenter

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatAutoCompleteTextView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.BaseFragment
import com.quarovan.rorbibleipadadhoc.DownloadService
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.StoreProductDetailActivity
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlanActivity2
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlannersResponse
import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog

class StudyCenterFragment: BaseFragment(), StudyCenterFragmentCommunicator {

    lateinit var studyCenterViewModel: StudyCenterViewModel
    lateinit var studyCenterPagerAdapter: StudyCenterPagerAdapter
    /**
     * Request code for the store detail screen; onActivityResult only acts on results carrying
     * this code.
     */
    val DOWNLOAD_THIS_PLAN = 201
    lateinit var handler: Handler
    lateinit var myProgressDialog: MyProgressDialog
    /**
     * The `what` of the handler message that triggers a suggestion search; each listener removes a
     * pending copy before sending a new one, so at most one is queued.
     */
    internal val TRIGGER_AUTO_COMPLETE = 100
    /**
     * Delay in milliseconds after the last keystroke before the search message is delivered.
     */
    private val AUTO_COMPLETE_DELAY = 6000L
    /**
     * Kept so onDestroyView can detach this exact observer from the activity-scoped LiveData.
     */
    private var skuObserver: Observer<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_study_planner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RelativeLayout>(R.id.goToStore).setOnClickListener {
            homeActivity.mNavigationDrawerFragment.navigateToStoreDownloadsFragment(3)
        }
        // Scoped to the activity rather than this fragment, so other fragments that ask the same
        // activity for this ViewModel get the same instance and the same bibleSkuToUpdate.
        studyCenterViewModel = ViewModelProviders.of(activity as FragmentActivity).get(StudyCenterViewModel::class.java)
        searchStudyPlanAdapter = SearchStudyPlanAdapter(context, R.layout.search_study_plan_view_holder, plannersResponseList, object : SearchStudyPlanAdapter.OnClickListener{
            override fun itemClicked(response: StudyPlannersResponse) {
                val plannerHelper = PlannerEntityHelper(context)
                // Reads every stored planner and filters in memory by SKU; if several match, the
                // first one is opened.
                val planners = plannerHelper.read().filter { it.productSKU == response.productSKU }
                if (planners.isNotEmpty()) {
                    val plan = planners[0]
                    val intent = Intent(context, StudyPlanActivity2::class.java)
                    intent.putExtra("productData", plan)
                    startActivity(intent)
                } else {
                    val intent = Intent(context, StoreProductDetailActivity::class.java)
                    intent.putExtra("book_type", "study_planner")
                    intent.putExtra("category", response.category)
                    intent.putExtra("subCategory", response.subCategory)
                    intent.putExtra("planDuration", response.planDuration)
                    intent.putExtra(StoreProductDetailActivity.KEY_PRODUCT_SKU, response.productSKU)
                    startActivityForResult(intent, DOWNLOAD_THIS_PLAN)
                }
            }

        })
        // An empty string means there is nothing to update. After handling a SKU the observer
        // posts "" itself, which calls it again, and the isNotEmpty check ends that loop. A null
        // value would throw on `it!!`.
        val observer = Observer<String> {
            Log.e("VVVV", "updating $it----")
            if (it!!.isNotEmpty()) {
                val downloadStatusDBHelper = DownloadStatusDBHelper(context)

                // The SKU is placed between double quotes inside the raw selection string.
                val statusList =
                    downloadStatusDBHelper.read(null, "product_sku = \"" + it + "\"", null,
                        null)
                // The download only restarts when a status row exists for the SKU; either way the
                // value is reset to empty below.
                if (statusList != null && !statusList.isEmpty() && statusList[0] != null) {
                    val status = statusList[0]
                    status?.isUnderUpdate = "1"
                    status?.downloadStatus = ""
                    // The row is saved as under update with a blank status before the download
                    // starts.
                    downloadStatusDBHelper.update(status)
                    downloadBible(it)
                }

                studyCenterViewModel.updateBible("")
            }
        }
        skuObserver = observer
        // Observed with the activity as owner, so it stays active after this view is gone until
        // onDestroyView removes it.
        studyCenterViewModel.bibleSkuToUpdate.observe(activity as LifecycleOwner, observer)

        // handler is lateinit and only assigned further down; this works because the listener runs
        // after onViewCreated has returned. Returning true consumes every editor action, not only
        // search.
        this.view!!.findViewById<AppCompatAutoCompleteTextView>(R.id.searchPlanners).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId ==  EditorInfo.IME_ACTION_SEARCH) {
                    handler.let {
                        it.removeMessages(TRIGGER_AUTO_COMPLETE)
                        // A zero delay replaces any pending 6-second message, so pressing search
                        // runs the lookup at once.
                        it.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, 0)
                    }
                }
                return true
            }
        })
        handler = Handler(StudyCenterFragmentOnViewCreatedClosure5(this))
        this.view!!.findViewById<AppCompatAutoCompleteTextView>(R.id.searchPlanners).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                handler.let {
                    it.removeMessages(TRIGGER_AUTO_COMPLETE)
                    // Each keystroke pushes the deadline back. For example, keys at 0 s and 2 s
                    // leave a single message due at 8 s.
                    it.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY)
                }
            }

        })

        // Suggestions can appear after a single typed character.
        this.view!!.findViewById<AppCompatAutoCompleteTextView>(R.id.searchPlanners).threshold = 1
        this.view!!.findViewById<AppCompatAutoCompleteTextView>(R.id.searchPlanners).setAdapter(searchStudyPlanAdapter)
        val tabDrawables: List<Int> = listOf(R.drawable.ic_study_kit, R.drawable.ic_study_planners, R.drawable.ic_downloaded_study_planners)

        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TabLayout>(R.id.studyCenterTabs).setupWithViewPager(this.view!!.findViewById(R.id.studyCenterViewPager))
        view.findViewById<TextView>(R.id.pageName).text = "Study Resources"

        val typeface = Typeface.createFromAsset(activity?.assets, "fonts/Raleway/Raleway-Medium_0.ttf")
        view.findViewById<TextView>(R.id.pageName).typeface = typeface


        // The "page" argument is passed to the adapter unchanged; the default of 2 is only a
        // fallback, because containsKey has already been checked.
        if (arguments != null && arguments!!.containsKey("page")) {
            val pageNumber = arguments!!.getInt("page", 2)
            studyCenterPagerAdapter = StudyCenterPagerAdapter(fragmentManager!!, pageNumber)
        } else {
            studyCenterPagerAdapter = StudyCenterPagerAdapter(fragmentManager!!, 0)
        }
        this.view!!.findViewById<ViewPager>(R.id.studyCenterViewPager).adapter = studyCenterPagerAdapter
        // The order of tabDrawables matches tab positions 0 to 2. The `!!` calls require the
        // adapter to produce at least three tabs.
        this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(0)!!.setIcon(tabDrawables[0])
        this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(1)!!.setIcon(tabDrawables[1])
        this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(2)!!.setIcon(tabDrawables[2])
        // The selection listener is attached later, so the tint for the initially selected tab has
        // to be applied here by hand.
        if (this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).selectedTabPosition == 0) {
            this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(0)!!.icon!!.setColorFilter(this.resources.getColor(R.color.study_plan_selected), android.graphics.PorterDuff.Mode.SRC_IN)
            this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(1)!!.icon!!.clearColorFilter()
            this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(2)!!.icon!!.clearColorFilter()
        }
        // A page argument equal to ALL_PLANNERS_FRAGMENT (4) opens pager item 1, and any other
        // value opens item 2. For example, page 0 lands on item 2.
        if (arguments != null && arguments!!.containsKey("page")) {
            val pageNumber = arguments!!.getInt("page", 2)

            if (pageNumber == ALL_PLANNERS_FRAGMENT) {
                this.view!!.findViewById<ViewPager>(R.id.studyCenterViewPager).currentItem = 1
                this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(0)!!.icon!!.clearColorFilter()
                this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(2)!!.icon!!.clearColorFilter()
                this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(1)!!.icon!!.setColorFilter(this.resources.getColor(R.color.study_plan_selected), android.graphics.PorterDuff.Mode.SRC_IN)
            } else {
                this.view!!.findViewById<ViewPager>(R.id.studyCenterViewPager).currentItem = 2
                this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(0)!!.icon!!.clearColorFilter()
                this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(2)!!.icon!!.setColorFilter(this.resources.getColor(R.color.study_plan_selected), android.graphics.PorterDuff.Mode.SRC_IN)
            }
        }

        // Added after the initial tinting, so it only reacts to later tab changes: the tab being
        // left loses its tint and the newly selected tab gains it.
        this.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabPosition: Int = tab!!.position
                this@StudyCenterFragment.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getTabAt(tabPosition)!!.icon!!.clearColorFilter()
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabPosition: Int = tab!!.position
                val vgTab = (this@StudyCenterFragment.view!!.findViewById<TabLayout>(R.id.studyCenterTabs).getChildAt(0) as ViewGroup).getChildAt(tabPosition)
                tab.icon!!.setColorFilter(this@StudyCenterFragment.resources.getColor(R.color.study_plan_selected), android.graphics.PorterDuff.Mode.SRC_IN)
            }
        })

        this.view!!.findViewById<ViewPager>(R.id.studyCenterViewPager)!!.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            // Keeps the header title in step with the pager: item 0 and item 1 have their own
            // titles, and every other index shows the download-kit title.
            override fun onPageSelected(page: Int) {
                when (page) {
                    0 -> {
                        this@StudyCenterFragment.view!!.findViewById<TextView>(R.id.pageName).text = "Study Resources"
                    }
                    1 -> {
                        this@StudyCenterFragment.view!!.findViewById<TextView>(R.id.pageName).text = "All Study Planners"
                    }
                    else -> {
                        this@StudyCenterFragment.view!!.findViewById<TextView>(R.id.pageName).text = "My Study Kit"
                    }
                }
            }

            override fun onPageScrolled(page: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(page: Int) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the store detail screen starts a download. The result must
        // carry a "sku" extra, because `data!!` throws on a null intent.
        if (requestCode == DOWNLOAD_THIS_PLAN && resultCode == Activity.RESULT_OK) downloadBible(data!!.getStringExtra("sku"))
    }

    override fun onDestroyView() {
        // Detaches the observer before the view goes away. Without this, the activity-owned
        // LiveData would keep calling into a fragment whose view no longer exists.
        skuObserver?.let { studyCenterViewModel.bibleSkuToUpdate.removeObserver(it) }
        skuObserver = null
        super.onDestroyView()
    }

    override fun changePage(pageNumber: Int) {
        // Sets the pager item directly; the page listener then updates the title and the tab
        // listener updates the tints.
        this.view!!.findViewById<ViewPager>(R.id.studyCenterViewPager).currentItem = pageNumber
    }

    companion object {
       /**
        * Compared with the "page" argument in onViewCreated, not used as a pager index.
        */
       val ALL_PLANNERS_FRAGMENT = 4
    }

    override fun navigateToDownloadTab() {
        changePage(3)
    }

    override fun downloadBible(sku: String) {
        try {
            // Looks up the book row by ProductSKU, using the same quoted raw selection form as the
            // status lookup.
            var selectionString = "ProductSKU = \"$sku\""
            val bibleDBHelper = BookDBHelper(context)
            // If no row matches, indexing [0] throws. The catch below swallows it, so neither the
            // download nor the navigation happens.
            val book = bibleDBHelper.read(null, selectionString, null, null)[0] as BookEntity
             val downloadService = Intent(activity, DownloadService::class.java)
             downloadService.putExtra("BUNDLE_PDF_URL", book.PDFUrl)
             downloadService.putExtra("BUNDLE_PRODUCT_SKU", book.ProductSKU)
             // DownloadService receives the book's PDF URL and SKU as extras and is started from
             // the host activity.
             homeActivity.startService(downloadService)


            // The store downloads screen is opened only after the service has been started without
            // an exception.
            homeActivity.mNavigationDrawerFragment.navigateToStoreDownloadsFragment(3)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
