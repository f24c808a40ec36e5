/*
 * Shows one day's study-planner article and records the reading progress for that day. On view
 * creation it subscribes to the shared StudyPlanViewModel for the day plan, progress and product,
 * then starts ParserTask, which resolves the article file and hands it to StrongConcordanceParser.
 * Results come back through onFinish, which fills the views via updateUI. The next button opens
 * StudyPlannerBibleHome with request code 500, and that result drives updateStatistics: it writes
 * the per-day tracker row and, once OT, NT and scripture are all marked, adds the day to the
 * product's daysRead list and opens PlannerCompleteActivity.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerTrackerEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerTrackerTableHelper
import com.quarovan.rorbibleipadadhoc.parser.StrongConcordanceParser
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.studyplanner.base.StudyPlannerBaseFragment
import com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader.StudyPlannerBibleHome
import com.quarovan.rorbibleipadadhoc.studyplanner.models.ArticleParsed
import com.quarovan.rorbibleipadadhoc.studyplanner.models.DayPlanner
import com.quarovan.rorbibleipadadhoc.studyplanner.models.PlanerProgress
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.quarovan.rorbibleipadadhoc.views.BibleTextView

import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat

import org.joda.time.DateTime
import org.joda.time.Days

class ArticleFragment : StudyPlannerBaseFragment(), StrongConcordanceParser.ArticleParsedListener {

    /**
     * Holds the whole list delivered to onFinish; only its first entry is shown.
     */
    private var parsedArrayList: ArrayList<ArticleParsed>? = null
    private var isPlaying: Boolean = false
    var endedArticle = false
    private var mPlayer: MediaPlayer? = null
    /**
     * Planner day this screen stands for. It stays 1 unless a "file_no" argument is given, and it
     * is the day that updateStatistics records.
     */
    private var day_of_the_year: Int = 1
    /**
     * Assigned only by the currentProduct observer, so reading it before that observer fires
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var productData: PlannerEntity
    lateinit var studyPlanViewModel: StudyPlanViewModel
    lateinit var plannerProgress: PlanerProgress
    /**
     * Stays null until the currentDayPlanner observer first fires. Until then the next button
     * starts the reader without scripture extras.
     */
    var plannerData: DayPlanner? = null
    var pdfUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_article, container, false)
    }

    /**
     * Loaded in onViewCreated and applied to the first paragraph and to every paragraph view that
     * updateUI adds.
     */
    private lateinit var typefaceRalewayMedium: Typeface
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        typefaceRalewayMedium = Typeface.createFromAsset(context!!.assets, "fonts/Raleway/Raleway-Regular_0.ttf")
        // Scoping to the host activity gives this fragment the same view model instance, and so
        // the same LiveData, as the activity and its other fragments.
        studyPlanViewModel = ViewModelProviders.of(activity as (FragmentActivity)).get(StudyPlanViewModel::class.java)
        // The activity is the owner here, so this subscription follows the activity's lifecycle
        // rather than the fragment's view.
        studyPlanViewModel.currentDayPlanner.observe(activity as LifecycleOwner, object : Observer<DayPlanner> {
            override fun onChanged(t: DayPlanner?) {
                Log.e("urs1129", t!!.audioURL)
                plannerData = t
            }

        })

        studyPlanViewModel.plannerProgress.observe(activity as LifecycleOwner, object : Observer<PlanerProgress> {
            override fun onChanged(t: PlanerProgress?) {
                plannerProgress = t!!
            }
        })

        // Removes observers this fragment registered earlier, so repeated onViewCreated calls do
        // not stack title updaters.
        studyPlanViewModel.currentProduct.removeObservers(this)
        studyPlanViewModel.currentProduct.observe(this, object : Observer<PlannerEntity> {
            override fun onChanged(t: PlannerEntity?) {
                productData = t!!
                // The safe calls skip the title update when the fragment currently has no view.
                this@ArticleFragment.view?.findViewById<TextView>(R.id.planTitle)?.text = t.title
            }
        })

        pdfUrl = arguments?.getString("pdfUrl")
        // Request code 500 routes the reader's result to the branch in onActivityResult that
        // records progress.
        view.findViewById<FloatingActionButton>(R.id.goNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, StudyPlannerBibleHome::class.java)
                if (plannerData != null) {
                    intent.putExtra("articleRead", true);
                    intent.putExtra("otVerse", plannerData!!.oTScripture)
                    intent.putExtra("ntVerse", plannerData!!.nTScripture)
                    intent.putExtra("type", "OT")
                    // Both lines need currentProduct to hold a value; the !! throws if it is
                    // empty.
                    Log.e("prodd", (studyPlanViewModel.currentProduct.value!!.title) + "-----")
                    intent.putExtra("plannerTitle", (studyPlanViewModel.currentProduct.value!!.title))
                }
                startActivityForResult(intent, 500)
            }
        })

        view.findViewById<FloatingActionButton>(R.id.goBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                studyPlanViewModel.readArticle()
            }
        })

        // The article is parsed and the day set only when "file_no" is present. Without it the
        // screen stays empty and day_of_the_year keeps 1.
        if (arguments?.get("file_no") != null) {
            loadArticle(arguments?.get("file_no") as Int)
            day_of_the_year = arguments?.get("file_no") as Int
            Log.d("pdfFF", (arguments?.get("file_no") ?: null).toString())
        }
    }

    /**
     * Parses off the main thread. The article reaches the screen through the onFinish callback,
     * not through this task's return value.
     */
    private inner class ParserTask(val day: String) : android.os.AsyncTask<String, Void, Article>() {
        override fun doInBackground(vararg artTitle: String): Article {
            var article = Article("", "", "", "", "", "", "")
            Log.e("urs88", "" + plannerData + "----" + arguments!!.getString("fileUrl"))
            var parser: StrongConcordanceParser = StrongConcordanceParser()
            // The file location is built from the pdfUrl argument and the "fileUrl" argument;
            // filepath!! throws if no file is resolved.
            var filepath: File? = CommonUtils.getRORPlannerFilesDir(context, pdfUrl, arguments!!.getString("fileUrl"))
            Log.e("urss", "" + filepath + "-----")
            parser.getArticles(filepath!!, this@ArticleFragment)
            return article

        }
    }

    private fun loadArticle(day: Int) {
        Log.d("pdf", "herer")

        ParserTask(day.toString()).execute()

    }

    /**
     * Expects at least one paragraph. content[0] goes into content1 and each later paragraph
     * becomes a new BibleTextView appended to layoutContent. For content of size 3, content1 shows
     * paragraph 0 and two views are added for paragraphs 1 and 2. runOnUiThread lets this work
     * when onFinish is called from the parser task's worker thread.
     */
    private fun updateUI(article: ArticleParsed) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                view!!.findViewById<BibleTextView>(R.id.articleTitle)!!.text = article.title
                view!!.findViewById<BibleTextView>(R.id.articleAuthor)!!.text = article.author
                view!!.findViewById<BibleTextView>(R.id.content1)!!.text = article.content[0]
                view!!.findViewById<BibleTextView>(R.id.content1)!!.typeface = typefaceRalewayMedium
                view!!.findViewById<BibleTextView>(R.id.articleScripture)!!.text = article.scripture
                val layoutparams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // setMargins takes raw pixels, not dp. One params object is shared by every added
                // view.
                layoutparams.setMargins(16, 16, 16, 16)
                for (i in 1 until article.content.size) {
                    var bibleTextView: BibleTextView = BibleTextView(context)
                    // Only screens whose smallest width is at least 800dp get 30sp text. Other
                    // screens keep the view's default size.
                    if (resources.configuration.smallestScreenWidthDp >= 800)
                        bibleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
                    bibleTextView.text = article.content[i]
                    bibleTextView.layoutParams = layoutparams
                    bibleTextView.typeface = typefaceRalewayMedium
                    view!!.findViewById<LinearLayout>(R.id.layoutContent)!!.addView(bibleTextView)
                }

            }
        })

    }

    /**
     * Gathers the days from 1 to numberOfDays that are absent from the fixed list into an
     * insertion-ordered set. For example, numberOfDays 9 gives {8, 9}. It then logs the whole days
     * from a parsed timestamp until now. Neither result is returned or stored.
     */
    fun getDaysMissedandAll(numberOfDays: Int) {
        var list: MutableList<Int?> = mutableListOf(1, 2, 3, 4, 5, 6, 7, 10, 22, 34, 56, 78, 67, 89, 200, 345, 35)
        var arr: LinkedHashSet<Int> = LinkedHashSet()
        for (day in 1..numberOfDays) {
            if (!list.contains(day))
                arr.add(day)

        }
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        val today = DateTime.now()
        // A ParseException from mismatched text is caught here and only printed.
        try {
            var date1 = sdf.parse("19/09/2012 09:29:58")
            var date2 = sdf.parse("15/07/2013 10:31:48")
            var d1 = DateTime(date1)
            var d2 = DateTime(date2)
            Days.daysBetween(d1, today)
            var daysBetween = Days.daysBetween(d1, today)
            Log.d("pdf", daysBetween.days.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * An empty list is ignored and the views stay unchanged.
     */
    override fun onFinish(articleParsedArrayList: java.util.ArrayList<ArticleParsed>) {
        if (articleParsedArrayList.size > 0) {
            Log.e("arttt", articleParsedArrayList[0].toString())
            parsedArrayList = articleParsedArrayList
            updateUI(articleParsedArrayList[0])
        }

    }

    /**
     * Only request 500 is handled here, and a null data intent records nothing. A "readNt" extra
     * marks the whole day with code 100; otherwise code 200 marks OT and scripture only. The
     * reader's resultCode is passed on unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("chanhed", "READING : $requestCode --- $resultCode")
        when (requestCode) {
            500 -> {
                if (data != null) {
                    if (data.hasExtra("readNt")) {
                        Log.e("chanhed", "ALL READ")
                        updateStatistics(day_of_the_year, 100, resultCode)

                    } else {
                        Log.e("chanhed", "PART  READ")
                        updateStatistics(day_of_the_year, 200, resultCode)
                    }
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }

        }


    }

    /**
     * Builds the flags to record from code: 100 sets OT, NT and scripture to "1", any other value
     * sets only OT and scripture. It also tells the view model what was read, then merges the
     * flags into the tracker row for this product and day. resultCode 200 closes the host activity
     * at the end.
     */
    fun updateStatistics(day: Int, code: Int, resultCode: Int) {
        var read = PlannerTrackerEntity()
        if (code != 100) {
            read.hasReadOT = "1"
            read.hasReadScripture = "1"
            studyPlanViewModel.readOT()
        } else {
            read.hasReadScripture = "1"
            read.hasReadOT = "1"
            read.hasReadNT = "1"
            studyPlanViewModel.readNT()
            studyPlanViewModel.readOT()
        }
        var trackTableHelper = (PlannerTrackerTableHelper(context))
        // Looks up rows by product SKU and day, and only the first match is used.
        var trackTableData: List<PlannerTrackerEntity> = trackTableHelper.read(null, "productSKU = \"" + productData.productSKU + "\"  AND plannerDay = \"" + day + "\" ", null, null)
        if (trackTableData.isNotEmpty()) {
            var trackTableEntity: PlannerTrackerEntity = trackTableData[0]
            Log.d("chanhed2201" + "2", trackTableEntity.toString())
            Log.d("chanhed22013UP", PlannerTrackerEntity().toString())
            Log.d("chanhed22013UDA", trackTableEntity.toString())
            // Flags are copied and saved only when shouldUpdate accepts them; otherwise the stored
            // row is left as it is.
            if (trackTableEntity.shouldUpdate(read)) {
                Log.d("chanhed22044", "updated")
                trackTableEntity!!.hasReadNT = read.hasReadNT
                trackTableEntity!!.hasReadOT = read.hasReadOT
                trackTableEntity!!.hasReadScripture = read.hasReadScripture
                Log.d("chanhed220442", trackTableEntity.toString())

                trackTableHelper.update(trackTableEntity)

            } else {
                Log.d("chanhed22044", "thesame")
            }

            // Completion is checked only for an existing row, and only while the shared progress
            // has not yet been flagged as written to the database.
            if (trackTableEntity!!.hasReadOT.equals("1") && trackTableEntity.hasReadNT.equals("1") && trackTableEntity.hasReadScripture.equals("1") && !studyPlanViewModel.plannerProgress.value!!.isDbUpdated) {
                Log.d("chanhed22013", "all done")
                var pPlannerEntityHelper = (PlannerEntityHelper(context))
                Log.d("chanhed22013PR", productData.toString() + "----")


                Log.d("chanhed22013", "here but notttt done")
                // daysRead is a comma-separated day list. For example, "3,7" with day 9 becomes
                // "3,7,9", while day 7 leaves it unchanged and does not set isDbUpdated.
                var listAll = productData.daysRead.trim().split(",")
                if (productData.daysRead.length > 0) {
                    Log.d("chanhed22013", "add day")
                    if (!listAll.contains(day_of_the_year.toString())) {
                        productData.daysRead = productData.daysRead + "," + day_of_the_year
                        pPlannerEntityHelper.update(productData)
                        studyPlanViewModel.plannerProgress.value!!.isDbUpdated = true
                        Log.d("chanhed22013", productData.toString())
                    }
                } else {
                    Log.d("chanhed22013", "add new day" + day_of_the_year)
                    // With an empty list, daysRead becomes just the day, for example "5".
                    // startDate is filled with the current time only if it is still empty.
                    productData.daysRead = productData.daysRead + day_of_the_year
                    if (productData.startDate.length == 0) {
                        productData.startDate = productData.startDate + DateTime.now().toString()

                    }
                    pPlannerEntityHelper.update(productData)
                    studyPlanViewModel.plannerProgress.value!!.isDbUpdated = true

                }
                // Started from the activity with request code 301, so the activity receives the
                // result, not this fragment. It opens whenever this block runs, even when the day
                // was already listed.
                val intent = Intent(activity, PlannerCompleteActivity::class.java)
                intent.putExtra("productData", productData as Serializable?)
                activity!!.startActivityForResult(intent, 301)


            }

        } else {
            // new Record
            Log.d("chanhed22044", "new record")
            // A first record for this day stores the SKU, the user id, the day, the current time
            // and the flags. No completion check runs for it.
            var trackTableEntity = PlannerTrackerEntity()
            trackTableEntity.productSKU = productData.ProductSKU
            trackTableEntity.userID = UserPreferences.getInstance(context!!).userId
            trackTableEntity.plannerDay = day_of_the_year.toString()
            trackTableEntity.startDate = DateTime.now().toString()
            trackTableEntity.hasReadNT = read.hasReadNT
            trackTableEntity.hasReadOT = read.hasReadOT
            trackTableEntity.hasReadScripture = read.hasReadScripture
            trackTableHelper.insert(trackTableEntity)
        }
        // A reader result of 200 closes the host activity with result 200, after the tracker has
        // been written.
        if (resultCode == 200) {
            Log.d("chanhed22044", "SET 200")

            activity!!.setResult(200)
            activity!!.finish()
        }


    }

    fun savePageData() {

    }

    inner class SaveReaderData : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg voids: Void): Void {
            TODO("not implemented")
        }
    }

    /**
     * Binds each string of the list to the textContent view of one article_content_view_holder
     * row. The item count equals the list size.
     */
    inner class ArticleAdapter(val articleParsedList: ArrayList<String>) : RecyclerView.Adapter<ArticleAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val contentTv: TextView

            init {
                contentTv = itemView.findViewById(R.id.textContent) as TextView
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ArticleAdapter.ViewHolder {
            val context = parent?.context
            val inflater = LayoutInflater.from(context)

            // attachToRoot is false because the RecyclerView attaches the row itself.
            val articleOfTheDayView = inflater.inflate(R.layout.article_content_view_holder, parent, false)

            // Return a new holder instance
            return ViewHolder(articleOfTheDayView)
        }

        override fun getItemCount(): Int {
            Log.e("contss", "herer " + articleParsedList + ".size")
            return articleParsedList.size
        }

        override fun onBindViewHolder(holder: ArticleAdapter.ViewHolder?, position: Int) {
            val article = articleParsedList[position]
            holder?.contentTv?.text = article


        }

    }

}
