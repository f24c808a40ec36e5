/*
 * Shows the study planners that are already downloaded in a RecyclerView, and can open one planner
 * in StudyPlanActivity2 when the fragment is given a "page" argument. onCreateView observes the
 * server planner list in the activity-scoped StudyCenterViewModel and builds bookList.
 * onViewCreated then wraps that same list in a StudyKitAdapter. Each onResume rebuilds the list in
 * place and notifies the adapter. A planner whose local version differs from the server entry with
 * the same SKU gets an update icon as its photoUrl.
 */
package com.quarovan.rorbibleipadadhoc.studykit

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quarovan.rorbibleipadadhoc.BaseFragment
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.studycenter.StudyCenterViewModel
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlanActivity2
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlannersResponse
import com.quarovan.rorbibleipadadhoc.util.CommonUtils

class MyStudyKitFragment : BaseFragment() {

    lateinit var preferences: UserPreferences
    lateinit var studyCenterViewModel : StudyCenterViewModel
    lateinit var studyKitAdapter: StudyKitAdapter
    internal lateinit var plannerEntityHelper: PlannerEntityHelper
    private var bookDBHelper: BookDBHelper? = null
    /**
     * Latest server planner list pushed by the ViewModel, matched to local planners by productSKU.
     */
    lateinit var studyPlanFromApiList :ArrayList<StudyPlannersResponse>
    /**
     * The list object the adapter displays; after the first build it is only changed in place, so
     * the adapter's reference stays valid.
     */
    lateinit var bookList :MutableList<PlannerEntity>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        studyPlanFromApiList = arrayListOf()
        studyCenterViewModel =  ViewModelProviders.of(activity as FragmentActivity).get(StudyCenterViewModel :: class.java)
        // The owner is the fragment, not its view, so each new view would add another observer
        // without this removal.
        studyCenterViewModel.plannerProgress.removeObservers(this)
        studyCenterViewModel.plannerProgress.observe(this, Observer {
            studyPlanFromApiList = it!!
        })
        plannerEntityHelper = PlannerEntityHelper(context)

        // Must run before onViewCreated, which reads bookList and would throw
        // UninitializedPropertyAccessException if it were never assigned.
        getStudyPlanData()

        return inflater.inflate(R.layout.fragment_my_study_kit, container, false)


    }

    fun getStudyPlanData() {


        // Later passes clear and refill the existing list rather than assigning a new one, because
        // the adapter holds this exact instance.
        if (this :: bookList.isInitialized) {
            bookList.clear()

            val planners = plannerEntityHelper.read()
            Log.e("Downnn11","avaoil"+planners.toString())

            val isDownload = CommonUtils.isPlannerDownloaded(
                context,
                "https://cdn.example/en/products/ROR-1-YearPlanner.zip"
            )

            if (isDownload) {
                Log.e("Downnnnn", "avaoil")
            } else {
                Log.e("Downnnnn", "NOn  avaoil")
            }

            // Keeps only planners whose pdfUrl reports as downloaded.
            planners.filter {

                val isPlannerDownload = CommonUtils.isPlannerDownloaded(context, it.pdfUrl)
                isPlannerDownload
            }
                .let {

                    bookList.addAll(it)
                }
            val list = BookDBHelper(context).read()


            val bookArrayList = ArrayList<BookEntity>()
            for (i in list) {

                if (i.isPlanner) {
                    bookArrayList.add(i)
                }

            }

            for (i in bookArrayList) {

                val isDownload = CommonUtils.isPlannerDownloaded(context, i.PDFUrl)

                if (isDownload) {
                    Log.e("Downnnnn", "avaoil")
                } else {
                    Log.e("Downnnnn", "NOn  avaoil")
                }
            }



            Log.e("VVVV", "${studyPlanFromApiList.size} size of data")
            for (i in bookList) {

                // Only the first server entry with the same SKU is compared; planners with no
                // server entry keep their photoUrl.
                val serverObject = studyPlanFromApiList.filter { it.productSKU == i.productSKU }
                if (serverObject.isNotEmpty()) {
                    Log.e("VVVV", "${serverObject.size} isdsddsdd")
                    // Any difference counts, for example local version 1 and server version 2, so
                    // this is not an order check.
                    if (i.version != serverObject[0].getVersion()) {

                        i.photoUrl =
                            CommonUtils.getRORBibleUpdateIcon(context, i.pdfUrl)

                    }
                }


            }

        }else{

            val planners = plannerEntityHelper.read()


            planners.filter {

                val isPlannerDownload = CommonUtils.isPlannerDownloaded(context, it.pdfUrl)
                isPlannerDownload
            }
                .let {
                    // The first pass assigns the filtered result directly; the cast works because
                    // the standard filter builds an ArrayList.
                    bookList = it as MutableList<PlannerEntity>



                }
            plannerEntityHelper.read()

            Log.e("VVVV", "${studyPlanFromApiList.size} size of data")
            for (i in bookList) {

                val serverObject = studyPlanFromApiList.filter { it.productSKU == i.productSKU }
                if (serverObject.isNotEmpty()) {
                    Log.e("VVVV", "${serverObject.size} isdsddsdd")
                    if (i.version != serverObject[0].getVersion()) {

                        i.photoUrl =
                            CommonUtils.getRORBibleUpdateIcon(context, i.pdfUrl)
                    }
                }

            }

        }


        // The adapter exists only after onViewCreated, so the pass made from onCreateView skips
        // the notify.
        if (this::studyKitAdapter.isInitialized) {
            Log.d("resumed", "isInitialized")
            studyKitAdapter.notifyDataSetChanged()
        }

    }

    override fun onResume() {
        super.onResume()
        getStudyPlanData()
    }


    /**
     * With a SKU, the planner is looked up by ProductSKU, otherwise by title; if nothing matches,
     * no activity starts.
     */
    private fun openPlanner(plannerCode: Int, plannerSku: String?) {
        if (plannerSku != null) {
            // open planner
            val selection = "ProductSKU = \"$plannerSku\""
            val list = plannerEntityHelper.read(null, selection, null, null)
            if (list != null && !list.isEmpty()) {
                val intent = Intent(context, StudyPlanActivity2::class.java)
                // The first matching row is passed as the "productData" extra.
                val productBundle = list[0]
                intent.putExtra("productData", productBundle)
                startActivity(intent)
            }
        } else {
            // open planner
            val title = if (plannerCode == 1) "1-Year" else "2-Year"
            val list = plannerEntityHelper.read()

            if (list != null && !list.isEmpty()) {
                val plannerEntityArrayList = (list as Collection<*>).filter { entity ->
                    (entity as PlannerEntity).title.contains(
                        title
                    )
                }
                if (plannerEntityArrayList.isNotEmpty()) {
                    val bookEntity = plannerEntityArrayList[0] as PlannerEntity?
                    val intent = Intent(context, StudyPlanActivity2::class.java)
                    intent.putExtra("productData", bookEntity)
                    startActivity(intent)
                }
            }

        }
    }



    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        preferences = UserPreferences.getInstance(context)
        bookDBHelper = BookDBHelper(context)



        var selectedPage = 0
        // condition to handle fragment bundle
        if (arguments != null && arguments!!.containsKey("page")) {
            // The default of 2 never applies, because containsKey was checked first.
            selectedPage = arguments!!.getInt("page", 2)
            when (selectedPage) {
                0 -> {
                    // page 0 opens no planner
                }
                1 -> {
                    openPlanner(selectedPage, null)
                }
                2 -> {
                    openPlanner(selectedPage, null)
                }
                else -> {
                    // Pages above 2 and negative pages reopen the most recent planner by SKU; if
                    // none is stored, openPlanner falls back to the title search.
                    openPlanner(selectedPage, UserPreferences.getInstance(context).getRecentStudyPlanSku())
                }
            }
        }

        val recyclerView: RecyclerView = this.view!!.findViewById(R.id.recyclerViewAllPlanners)
        recyclerView.setHasFixedSize(true)

        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerViewAllPlanners).layoutManager =
            layoutManager
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.recycler_view_divider
            )!!
        )
        this.view!!.findViewById<RecyclerView>(R.id.recyclerViewAllPlanners)
            .addItemDecoration(dividerItemDecoration)


        Log.d("lists", bookList.toString())
        // The adapter gets the same list that getStudyPlanData later refreshes, along with a
        // closure that gives it access to this fragment.
        studyKitAdapter = StudyKitAdapter(bookList, MyStudyKitFragmentOnViewCreatedClosure(this))
        this.view!!.findViewById<RecyclerView>(R.id.recyclerViewAllPlanners).adapter =
            studyKitAdapter
        studyKitAdapter.notifyDataSetChanged()

    }

    private fun getAllBooks(): Unit? {
        val whereClause = "ProductType = \"" + "Planners" + "\""
        val list = BookDBHelper(context).read(null, whereClause, null, null)
        list.size
        return Unit
    }

}
