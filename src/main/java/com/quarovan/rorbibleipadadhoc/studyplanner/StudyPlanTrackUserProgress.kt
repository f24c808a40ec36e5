/*
 * Shows one day of a reading plan as three tasks (devotional article, Old Testament, New
 * Testament), colours each task from a shared view model, and records completion in two local
 * tables. In onViewCreated the fragment subscribes to three LiveData streams from the
 * activity-scoped StudyPlanViewModel. The product stream fills productData. The day-of-year stream
 * picks the plan day, loads its DayPlanner from the plan's files and calls getDayStats. The
 * progress stream repaints the check icons. Tapping a task starts a reader activity for a result;
 * onActivityResult then sets view-model flags and calls updateStatistics, which writes the per-day
 * tracker row and, once all three flags are "1", appends the day to the product's daysRead list.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.FragmentActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerTrackerEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerTrackerTableHelper
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences
import com.quarovan.rorbibleipadadhoc.studyplanner.base.StudyPlannerBaseFragment
import com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader.StudyPlannerBibleHome
import com.quarovan.rorbibleipadadhoc.studyplanner.models.DayPlanner
import com.quarovan.rorbibleipadadhoc.studyplanner.models.PlanerProgress
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.Days

/**
 * Most state lives in StudyPlanViewModel; the fields below cache what the observers and database
 * lookups last delivered, and later steps read them back.
 */
class StudyPlanTrackUserProgress : StudyPlannerBaseFragment() {


    /**
     * Readings for the day on screen, loaded by CommonUtils.getAudioPlannerForTheDay; the OT and
     * NT click handlers add their extras only while it is non-null.
     */
    private var dayPlanner: DayPlanner? = null

    /**
     * Plan day used for tracker queries, intent extras and labels. It starts as the incoming day
     * or one derived from the calendar or daysRead, and plans longer than 365 days may raise it by
     * 365, so it can exceed 365.
     */
    private var day_of_the_year = 0
    /**
     * Obtained through the activity, so the same instance is shared with the host activity and any
     * other fragment in it; assigned in onViewCreated before any observer or handler uses it.
     */
    lateinit var studyPlanViewModel: StudyPlanViewModel
    /**
     * Last product delivered by getCurrentProduct. Most code dereferences it with !!, so the
     * product must arrive before the day-of-year stream or a result callback runs.
     */
    var productData: PlannerEntity? = null
    /**
     * Directory text for the current plan's files, rebuilt from productData.PDFUrl each time a day
     * is loaded.
     */
    lateinit var selectedBiblePath: String

    /**
     * Tracker row for the day on screen. getDayStats and onActivityResult assign it; the OT/NT
     * click handlers and updateStatistics read it, so a click before any day has loaded finds it
     * uninitialized.
     */
    private lateinit var currentPlannerTrackerData: PlannerTrackerEntity


    /**
     * Only inflates the layout; every lookup and listener is set in onViewCreated, where getView()
     * is already non-null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_study_plan_track_user_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast requires the host to be a FragmentActivity.
        studyPlanViewModel =
            ViewModelProviders.of(activity as FragmentActivity).get(StudyPlanViewModel::class.java)

        // The semi-bold face goes on the three task labels, the date and the question; the medium
        // face only on the days-progress line.
        val typeface =
            Typeface.createFromAsset(
                context.assets,
                "fonts/Raleway/Raleway-SemiBold_0.ttf"
            )

        val typeface_regular =
            Typeface.createFromAsset(
                context.assets,
                "fonts/Raleway/Raleway-Medium_0.ttf"
            )

// Applying font
        getView()!!.findViewById<TextView>(R.id.dailyDevotionalCheck)
            .setTypeface(typeface)
        getView()!!.findViewById<TextView>(R.id.dailyNewTestamentCheck)
            .setTypeface(typeface)
        getView()!!.findViewById<TextView>(R.id.dailyOldTestamentCheck)
            .setTypeface(typeface)
        getView()!!.findViewById<TextView>(R.id.daysProgress)
            .setTypeface(typeface_regular)
        getView()!!.findViewById<TextView>(R.id.dateOfYear)
            .setTypeface(typeface)

        getView()!!.findViewById<TextView>(R.id.readQuestion)
            .setTypeface(typeface)




        // Repaints the left icon of each task label whenever the shared progress changes:
        // green_copy_3 when its flag is true, red_copy when false. A null value leaves the icons
        // as they were. This observer holds every icon change in this class, so getDayStats and
        // updateStatistics only need to change view-model state.
        studyPlanViewModel.getPlannerProgress().observe(this as LifecycleOwner,
            object : Observer<PlanerProgress> {
                override fun onChanged(progress: PlanerProgress?) {
                    Log.e("changed18", progress.toString() + "-----")

                    if (progress != null) {
                        if (progress.isDbUpdated) {
                        }

                        Log.e("changed1", progress.isArticleRead.toString())

                        if (progress.isArticleRead) {

                            // The drawable goes in the start slot; the three zeros leave top,
                            // right and bottom without a drawable.
                            getView()!!.findViewById<TextView>(R.id.dailyDevotionalCheck)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.green_copy_3,
                                    0,
                                    0,
                                    0
                                );
                        } else {
                            getView()!!.findViewById<TextView>(R.id.dailyDevotionalCheck)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.red_copy,
                                    0,
                                    0,
                                    0
                                );

                        }

                        if (progress.isNTRead) {

                            getView()!!.findViewById<TextView>(R.id.dailyNewTestamentCheck)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.green_copy_3,
                                    0,
                                    0,
                                    0
                                );


                        } else {
                            getView()!!.findViewById<TextView>(R.id.dailyNewTestamentCheck)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.red_copy,
                                    0,
                                    0,
                                    0
                                );


                        }

                        if (progress.isOTRead) {

                            getView()!!.findViewById<TextView>(R.id.dailyOldTestamentCheck)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.green_copy_3,
                                    0,
                                    0,
                                    0
                                );

                        } else {

                            getView()!!.findViewById<TextView>(R.id.dailyOldTestamentCheck)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.red_copy,
                                    0,
                                    0,
                                    0
                                );

                        }

                    }


                }


            }
        )

        // Only caches the product and redraws nothing; the labels change when the next day value
        // is processed.
        studyPlanViewModel.getCurrentProduct().observe(this as LifecycleOwner,
            object : Observer<PlannerEntity> {
                override fun onChanged(prod: PlannerEntity?) {
                    productData = prod


                }
            })
        // Main loader. Any value other than 10000 is taken as the plan day to show; 10000 makes
        // the code derive the day itself from the plan length, today's date and the product's
        // daysRead list. Every branch ends the same way: getDayStats syncs the tracker row, then
        // the task labels and the progress line are filled from the loaded DayPlanner.
        studyPlanViewModel.getDayOftheYear().observe(this as LifecycleOwner,
            object : Observer<Int> {
                override fun onChanged(dayOfYear: Int?) {
                    Log.d("", "$dayOfYear----")


                    // Runs before the null check, so productData must be set even when the
                    // incoming day is null.
                    val path = productData!!.PDFUrl;
                    selectedBiblePath =
                        CommonUtils.getRORYearPlannerFilesDir(context, path).toString()
                    // Loaded with the raw incoming value; the 10000 branches replace it with the
                    // planner for the day they derive.
                    dayPlanner =
                        CommonUtils.getAudioPlannerForTheDay("$dayOfYear", selectedBiblePath)
                    if (dayOfYear != null) {
                        if (dayOfYear != 10000) {
                            day_of_the_year = dayOfYear
                            val calendar: Calendar = Calendar.getInstance()
                            // Moves today's calendar to that day of the current year, e.g. day 32
                            // becomes the first of February; year and time of day stay as today's.
                            calendar[Calendar.DAY_OF_YEAR] = day_of_the_year
                            val dateMonNameFormatter = SimpleDateFormat("MMM dd, yyyy")
                            calendar.time
                            // A formatting failure is only printed; the date label then keeps its
                            // previous text.
                            try {


                                val dateMonthName: String =
                                    dateMonNameFormatter.format(calendar.time)

                                getView()!!.findViewById<TextView>(R.id.dateOfYear)
                                    .setText(dateMonthName)

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // The 365-day offset applies only when a start date exists and the
                            // plan is longer than 365 days; planDuration must parse as an integer,
                            // and this parseInt sits outside the try.
                            if (productData!!.startDate.length > 0) {
                                if (Integer.parseInt(productData!!.getPlanDuration()) > 365) {
                                    try {

                                        val date2: DateTime = DateTime.now()
                                        val userSDF =
                                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")

                                        val startDate: Date? =
                                            userSDF.parse(productData!!.startDate)

                                        val date1: DateTime = DateTime(startDate)
                                        val now1 = date1
                                        // Whole days from the plan start to now; a start date that
                                        // fails to parse is caught below and leaves the day
                                        // unchanged.
                                        val daysSince: Days = Days.daysBetween(date1, date2)

                                        // Moves into the plan's second year: with a start 400 days
                                        // ago, incoming day 40 becomes 405. Only one offset of 365
                                        // is ever added, however many years have passed.
                                        if (daysSince.days >= 365) {
                                            day_of_the_year = day_of_the_year + 365

                                        }

                                        // Repeats daysSince and is only logged.
                                        val diff1: Days = Days.daysBetween(now1, date2)
                                        Log.e("urssPDF000", diff1.days.toString())


                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }


                            }
                            Log.d("urssTT1", "$dayOfYear----")
                            Log.e("urssPDF", "here2")

                            // Loads or creates the tracker row for the adjusted day and pushes its
                            // flags into the view model; it must run before any click handler
                            // reads currentPlannerTrackerData.
                            getDayStats(day_of_the_year, productData!!.ProductSKU)
                            var chap = dayPlanner!!.readURL
                            Log.e("urssPDFWW78", "$dayPlanner")
                            // Turns the devotional file name into a title: readURL
                            // 12_grace_and_truth.pdf becomes 12 grace and truth.pdf, then grace
                            // and truth.pdf once digits go and trim strips the leading space, and
                            // substringBefore cuts at the first dot to give grace and truth.
                            // Without a dot the whole text is kept.
                            chap = chap.replace("_", " ").filterNot { it.isDigit() };

                            val words: String = chap.trim().substringBefore(".");
                            getView()!!.findViewById<TextView>(R.id.dailyDevotionalCheck)
                                .setText(capitalizeWords(words));
                            getView()!!.findViewById<TextView>(R.id.dailyOldTestamentCheck)
                                .setText(dayPlanner!!.oTScripture)
                            getView()!!.findViewById<TextView>(R.id.dailyNewTestamentCheck)
                                .setText(dayPlanner!!.nTScripture)
                            // Shows the incoming dayOfYear, not day_of_the_year, so the 365 offset
                            // above never appears in this label.
                            getView()!!.findViewById<TextView>(R.id.daysProgress)
                                .setText(
                                    resources.getString(
                                        R.string.days_covered,
                                        dayOfYear.toString(),
                                        productData!!.planDuration
                                    )
                                )


                        } else {

                            // 10000 path for plans of 365 days or more: the plan day follows the
                            // calendar, starting from today's day of the year and raised by 365
                            // under the same conditions as above.
                            if (Integer.parseInt(productData!!.planDuration) >= 365) {
                                selectedBiblePath =
                                    CommonUtils.getRORYearPlannerFilesDir(context, path)
                                        .toString()
                                day_of_the_year = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

                                if (productData!!.startDate.length > 0) {
                                    if (Integer.parseInt(productData!!.getPlanDuration()) > 365) {
                                        try {

                                            val date2: DateTime = DateTime.now()
                                            val userSDF =
                                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")

                                            val startDate: Date? =
                                                userSDF.parse(productData!!.startDate)

                                            val date1: DateTime = DateTime(startDate)
                                            val now1 = date1
                                            val daysSince: Days = Days.daysBetween(date1, date2)

                                            if (daysSince.days >= 365) {
                                                day_of_the_year = day_of_the_year + 365

                                            }

                                            val diff1: Days = Days.daysBetween(now1, date2)
                                            Log.e("urssPDF000", diff1.days.toString())


                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }


                                }

                                // Reloaded because the planner fetched before the branch was
                                // looked up with 10000, not the derived day.
                                dayPlanner =
                                    CommonUtils.getAudioPlannerForTheDay(
                                        java.lang.String.valueOf(day_of_the_year),
                                        selectedBiblePath
                                    )

                                getDayStats(day_of_the_year, productData!!.ProductSKU)


                                var chap = dayPlanner!!.readURL
                                Log.e("urssPDFWW", "$dayPlanner")
                                chap = chap.replace("_", " ").filterNot { it.isDigit() };

                                val words: String = chap.trim().substringBefore(".");
                                Log.e("words", words)
                                getView()!!.findViewById<TextView>(R.id.dailyDevotionalCheck)
                                    .setText(capitalizeWords(words));
                                getView()!!.findViewById<TextView>(R.id.dailyOldTestamentCheck)
                                    .setText(dayPlanner!!.oTScripture)
                                getView()!!.findViewById<TextView>(R.id.dailyNewTestamentCheck)
                                    .setText(dayPlanner!!.nTScripture)
                                // Unlike the first branch, this label shows day_of_the_year,
                                // offset included.
                                getView()!!.findViewById<TextView>(R.id.daysProgress)
                                    .setText(
                                        resources.getString(
                                            R.string.days_covered,
                                            day_of_the_year.toString(),
                                            productData!!.planDuration
                                        )
                                    )


                            } else {

                                // Plans shorter than 365 days advance by finished days rather than
                                // by the calendar; planDuration caps the next day.
                                val productDura =
                                    Integer.parseInt(productData!!.planDuration)
                                val helper: PlannerEntityHelper =
                                    PlannerEntityHelper(context)
                                // Default for a plan with no start date or no days read yet.
                                day_of_the_year = 1
                                val calendar: Calendar = Calendar.getInstance()

                                // An empty startDate marks a plan not yet begun: the label shows
                                // today's date, startDate is stamped with now and the product
                                // persisted before day 1 is loaded.
                                if (productData!!.startDate.length == 0) {


                                    try {

                                        val dateMonNameFormatter =
                                            SimpleDateFormat("MMM dd, yyyy")

                                        val dateMonthName: String =
                                            dateMonNameFormatter.format(calendar.time)

                                        getView()!!.findViewById<TextView>(R.id.dateOfYear)
                                            .setText(dateMonthName)

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    productData!!.startDate = DateTime.now().toString()
                                    // Persisting the start date sends later loads of this product
                                    // into the else branch below.
                                    helper.update(productData);

                                    Log.e("urssPDF90", "here88")
                                    selectedBiblePath =
                                        CommonUtils.getRORYearPlannerFilesDir(context, path)
                                            .toString()

                                    dayPlanner =
                                        CommonUtils.getAudioPlannerForTheDay(
                                            java.lang.String.valueOf(day_of_the_year),
                                            selectedBiblePath
                                        )

                                    getDayStats(day_of_the_year, productData!!.ProductSKU)

                                    var chap = dayPlanner!!.readURL
                                    Log.e("urssPDFWW88", "$dayPlanner")
                                    chap = chap.replace("_", " ").filterNot { it.isDigit() };

                                    val words: String = chap.trim().substringBefore(".");
                                    Log.e("words", words)
                                    getView()!!.findViewById<TextView>(R.id.dailyDevotionalCheck)
                                        .setText(capitalizeWords(words));
                                    getView()!!.findViewById<TextView>(R.id.dailyOldTestamentCheck)
                                        .setText(dayPlanner!!.oTScripture)
                                    getView()!!.findViewById<TextView>(R.id.dailyNewTestamentCheck)
                                        .setText(dayPlanner!!.nTScripture)
                                    getView()!!.findViewById<TextView>(R.id.daysProgress)
                                        .setText(
                                            resources.getString(
                                                R.string.days_covered,
                                                day_of_the_year.toString(),
                                                productData!!.planDuration
                                            )
                                        )
                                    // Only the shorter-plan branches publish the day planner to
                                    // the view model.
                                    studyPlanViewModel.setCurrentDayPlanner(dayPlanner!!)
                                } else {
                                    // daysRead is a comma-separated list of finished days built by
                                    // appending, so its last entry is the most recently finished
                                    // day.
                                    if (productData!!.daysRead.length > 0) {
                                        val days =
                                            productData!!.daysRead.split(",");
                                        if (days.isNotEmpty()) {
                                            // Next day is one past the last finished day, capped
                                            // at the plan length: with daysRead 1,2,3 and a 30-day
                                            // plan the day is 4; with 29,30 it stays 30.
                                            val nextDay = Integer.parseInt(days.last());
                                            if (nextDay < productDura)
                                                day_of_the_year = nextDay + 1
                                            else {
                                                day_of_the_year = productDura;
                                            }
                                            try {

                                                // If startDate does not match this pattern, parse
                                                // throws, the catch prints it and the date label
                                                // keeps its previous text.
                                                val scheduler =
                                                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                                                val sdfSet = SimpleDateFormat("E, MMMM dd")
                                                val joiningDate =
                                                    scheduler.parse(productData!!.startDate)
                                                calendar.time = joiningDate
                                                // Date of this plan day is the start date plus
                                                // day_of_the_year days: a start on day 100 of its
                                                // year with plan day 4 shows day 104. Calendar is
                                                // lenient by default, so a sum past the year's end
                                                // rolls into the next year.
                                                calendar[Calendar.DAY_OF_YEAR] =
                                                    calendar[Calendar.DAY_OF_YEAR] + day_of_the_year
                                                val dateMonNameFormatter =
                                                    SimpleDateFormat("MMM dd, yyyy")

                                                val dateMonthName: String =
                                                    dateMonNameFormatter.format(calendar.time)

                                                getView()!!.findViewById<TextView>(R.id.dateOfYear)
                                                    .setText(dateMonthName)

                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    } else {
                                        // No days read yet: plan day 1 labelled with today's date,
                                        // while the stored startDate stays as it is.
                                        day_of_the_year = 1
                                        try {

                                            val dateMonNameFormatter = SimpleDateFormat("MMM dd, yyyy")

                                            val dateMonthName: String = dateMonNameFormatter.format(calendar.getTime())

                                            getView()!!.findViewById<TextView>(R.id.dateOfYear).setText(dateMonthName)

                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }


                                    Log.e("urssPDF", "here");
                                    selectedBiblePath =
                                        CommonUtils.getRORYearPlannerFilesDir(context, path).toString()

                                    // Loaded for the derived day, then getDayStats syncs its
                                    // tracker row, as in the other branches.
                                    dayPlanner =
                                        CommonUtils.getAudioPlannerForTheDay(java.lang.String.valueOf(day_of_the_year), selectedBiblePath)

                                    getDayStats(day_of_the_year, productData!!.ProductSKU)


                                    var chap = dayPlanner!!.readURL
                                    Log.e("urssPDFWW", "$dayPlanner");
                                    chap = chap.replace("_", " ").filterNot { it.isDigit() };

                                    val words: String = chap.trim().substringBefore(".");
                                    Log.e("words", words);
                                    getView()!!.findViewById<TextView>(R.id.dailyDevotionalCheck)
                                        .setText(capitalizeWords(words));
                                    getView()!!.findViewById<TextView>(R.id.dailyOldTestamentCheck)
                                        .setText(dayPlanner!!.oTScripture)
                                    getView()!!.findViewById<TextView>(R.id.dailyNewTestamentCheck)
                                        .setText(dayPlanner!!.nTScripture)
                                    getView()!!.findViewById<TextView>(R.id.daysProgress)
                                        .setText(
                                            resources.getString(
                                                R.string.days_covered,
                                                day_of_the_year.toString(),
                                                productData!!.planDuration
                                            )
                                        );
                                    studyPlanViewModel.setCurrentDayPlanner(dayPlanner!!)
                                }
                            }

                        }



                        Log.d(
                            "urssTTPPP",
                            "${studyPlanViewModel.getPlannerProgress()}----"
                        )

                    }
                }
            })
        // Next jumps straight to the devotional task by replaying that label's click.
        getView()!!.findViewById<FloatingActionButton>(R.id.goNext)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getView()!!.findViewById<TextView>(R.id.dailyDevotionalCheck).performClick()
                }
            })

        // Previous closes the whole host activity rather than stepping back a day.
        getView()!!.findViewById<FloatingActionButton>(R.id.goPrevious)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity!!.finish()
                }
            })
        // Opens the article reader with the current plan day and the view model's product; request
        // code 100 routes the return to the article case of onActivityResult.
        getView()!!.findViewById<TextView>(R.id.dailyDevotionalCheck)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val article_reader = Intent(getActivity(), ArticleReaderActivity::class.java)
                    article_reader.putExtra("day", day_of_the_year)
                    Log.e("chanFF", "${studyPlanViewModel.getDayOftheYear().value}")
                    // The product is cast to Serializable for the extra, so PlannerEntity must
                    // implement it or the cast throws; a null product is passed as null.
                    article_reader.putExtra(
                        "productData",
                        studyPlanViewModel.getCurrentProduct().value as Serializable?
                    )

                    startActivityForResult(article_reader, 100)


                }
            })
        // OT and NT open the same Bible screen and differ only in the type extra and the request
        // code, 200 for OT and 300 for NT.
        getView()!!.findViewById<TextView>(R.id.dailyOldTestamentCheck)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val ot_intent = Intent(getActivity(), StudyPlannerBibleHome::class.java);

                    val planner = dayPlanner
                    if (planner != null) {
                        // articleRead comes from currentPlannerTrackerData rather than from the
                        // view-model progress.
                        if (currentPlannerTrackerData.hasReadScripture == "1") {

                            ot_intent.putExtra("articleRead", true)
                        } else {
                            ot_intent.putExtra("articleRead", false)
                        }

                        ot_intent.putExtra("otVerse", planner.oTScripture)
                        ot_intent.putExtra("ntVerse", planner.nTScripture)
                        ot_intent.putExtra("type", "OT")
                        ot_intent.putExtra(
                            "plannerTitle",
                            studyPlanViewModel.getCurrentProduct().value!!.title
                        )
                    }
                    // The activity is started even when dayPlanner is null, then without any
                    // extras.
                    startActivityForResult(ot_intent, 200);


                }
            })
        getView()!!.findViewById<TextView>(R.id.dailyNewTestamentCheck)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val nt_intent = Intent(getActivity(), StudyPlannerBibleHome::class.java);

                    val planner = dayPlanner
                    if (planner != null) {
                        if (currentPlannerTrackerData.hasReadScripture == "1") {

                            nt_intent.putExtra("articleRead", true)
                        } else {
                            nt_intent.putExtra("articleRead", false)
                        }

                        nt_intent.putExtra("otVerse", planner.oTScripture)
                        nt_intent.putExtra("ntVerse", planner.nTScripture)
                        nt_intent.putExtra("type", "NT")
                        nt_intent.putExtra(
                            "plannerTitle",
                            studyPlanViewModel.getCurrentProduct().value!!.title
                        )
                    }
                    startActivityForResult(nt_intent, 300)


                }
            })
    }

    /**
     * Finds the tracker row for this SKU and plan day and makes it currentPlannerTrackerData. A
     * missing row is inserted with SKU, day, current time and user id, and all three view-model
     * flags are cleared. For an existing row each flag stored as "1" is switched on; flags not "1"
     * leave whatever the view model already held.
     */
    fun getDayStats(day: Int, sku: String) {

        Log.d("chanhed22", "updating for $day")
        val studyPlannerHelper: PlannerTrackerTableHelper = PlannerTrackerTableHelper(context);
        // Both values are put inside double quotes in the where text, so the day is matched as
        // text, e.g. plannerDay = "4".
        var strWhere = "productSKU = \"${sku}\"  AND plannerDay = \"${day}\" ";

        val plannerEntities: List<PlannerTrackerEntity> =
            studyPlannerHelper.read(null, strWhere, null, null);
        Log.d("chanhed22", "${plannerEntities.size}")
        if (plannerEntities != null) {
            if (plannerEntities.isEmpty())
            {

                //no record
                val newDay = PlannerTrackerEntity();
                // SKU is taken from productData rather than the sku argument; every call in this
                // class passes productData's SKU, so they agree.
                newDay.productSKU = productData?.ProductSKU;
                newDay.plannerDay = "$day";
                newDay.startDate = DateTime.now().toString()
                val preferences: UserPreferences = UserPreferences.getInstance(context);
                newDay.userID = preferences.userId;
                // Inserted before being cached, so onActivityResult can later read it back with
                // its [0]!! lookup.
                studyPlannerHelper.insert(newDay);

                currentPlannerTrackerData = newDay;
                studyPlanViewModel.cleaReadArticle()
                studyPlanViewModel.clearReadNT()
                studyPlanViewModel.clearReadOT()
                //record created now
                Log.d("chanhed224", "created")

            } else {

                // Only the first match is used if several rows share the SKU and day.
                currentPlannerTrackerData = plannerEntities[0];
                Log.d("chanhed22044", "$currentPlannerTrackerData");

                if (currentPlannerTrackerData.hasReadScripture == "1") {
                    studyPlanViewModel.readArticle()
                }
                if (currentPlannerTrackerData.hasReadNT == "1") {
                    studyPlanViewModel.readNT()
                }
                if (currentPlannerTrackerData.hasReadOT == "1") {
                    studyPlanViewModel.readOT()
                }

            }
        }


    }

    /**
     * Writes the view model's current progress into the tracker row for the given day, then, if
     * all three stored flags are "1" and the progress is not yet marked saved, adds
     * day_of_the_year to the product's daysRead. With no row it only inserts an empty one for
     * day_of_the_year.
     */
    fun updateStats(day: Int, sku: String) {

        Log.d("chanhed22011", "will update")
        val studyPlannerHelper: PlannerTrackerTableHelper = PlannerTrackerTableHelper(context);
        var strWhere = "productSKU = \"${sku}\"  AND plannerDay = \"${day}\" ";

        val plannerEntities: List<PlannerTrackerEntity> =
            studyPlannerHelper.read(null, strWhere, null, null);
        if (!plannerEntities.isEmpty()) {
            // This local shadows the Int parameter, so from here on day is the tracker row.
            val day: PlannerTrackerEntity = plannerEntities[0]
            Log.d("chanhed22012", "$day");

            // Built from the progress flags only; false flags keep the entity's default value.
            val newCurrent = PlannerTrackerEntity();
            val prog = studyPlanViewModel.getPlannerProgress().value
            if (prog != null) {
                Log.d("chanhed22013", prog.toString())
                if (prog.isOTRead) {
                    newCurrent.hasReadOT = "1";
                }
                if (prog.isNTRead) {
                    newCurrent.hasReadNT = "1";
                }
                if (prog.isArticleRead) {
                    newCurrent.hasReadScripture = "1";
                }
                Log.d("chanhed22013UP", "$newCurrent")
                Log.d("chanhed22013UDA", "$day")
                // shouldUpdate decides whether the row differs; when it returns true the three
                // flags are copied over and the row saved.
                if (day.shouldUpdate(newCurrent)) {
                    Log.d("chanhed22044", "updated")
                    day.hasReadNT = newCurrent.hasReadNT
                    day.hasReadOT = newCurrent.hasReadOT
                    day.hasReadScripture = newCurrent.hasReadScripture
                    Log.d("chanhed220442", "$day")
                    //found record with days records found, needs to update
                    studyPlannerHelper.update(day);
                } else
                Log.d("chanhed22044", "thesame")



                //complete update


                    if (day.hasReadOT == "1" && day.hasReadNT == "1" && day.hasReadScripture == "1" && !prog.isDbUpdated) {
                        // Reached only when all three stored flags are "1" and the progress is not
                        // marked saved. This check runs after both outcomes of shouldUpdate,
                        // because the else above covers only its log line.
                        Log.d("chanhed22013", "all done")
                        val helper: PlannerEntityHelper = PlannerEntityHelper(context)
                        Log.d("chanhed22013PR", "$productData----")
                        Log.d("chanhed22013", "here but notttt done")
                        // Splitting lets a day already listed be skipped; with daysRead 3,4 and
                        // day 5 the product becomes 3,4,5.
                        val daysProgress: List<String> = productData!!.daysRead.trim().split(",")


                        if (productData!!.daysRead.length > 0) {
                            Log.d("chanhed22013", "add day")
                            if (!daysProgress.contains("$day_of_the_year")) {



                                productData!!.daysRead =
                                    "${productData!!.daysRead},${day_of_the_year}"

                                helper.update(productData);
                                // Marks the progress saved so repeat calls for the same day skip
                                // this block; the empty-list branch below does not set it.
                                prog.isDbUpdated = true
                                Log.d("chanhed22013", "$productData")


                            }

                        } else {
                            Log.d("chanhed22013", "add new day$day_of_the_year")

                            // First finished day: daysRead is empty, so it becomes just the day
                            // number, e.g. 1, and an empty startDate is stamped with now.
                            productData!!.daysRead = "${productData!!.daysRead}${day_of_the_year}";//add day
                            if (productData!!.startDate.length == 0) {
                                productData!!.startDate  =
                                    "${productData!!.startDate}${DateTime.now().toString()}";
                            }
                            helper.update(productData);
                            Log.d("chanhed220138", "${productData}")

                        }
                        //add to day read
                    }


            }


        } else {
            // The new row takes day_of_the_year, not the day argument, and has no read flags set.
            Log.d("chanhed22044", "new record")
            //no record
            val newDay = PlannerTrackerEntity();
            newDay.productSKU = productData?.ProductSKU;

            val preferences: UserPreferences = UserPreferences.getInstance(context);
            newDay.userID = preferences.userId;
            newDay.plannerDay = "$day_of_the_year";
            newDay.startDate = DateTime.now().toString();
            studyPlannerHelper.insert(newDay);
        }

    }


    /**
     * Handles returns from the three task screens whatever the resultCode. It first reloads the
     * tracker row for the current day into currentPlannerTrackerData, which requires a row to
     * exist, as getDayStats ensures, then sets view-model flags and calls updateStatistics.
     * Unknown request codes still run the reload before reaching super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val studyPlannerHelper = PlannerTrackerTableHelper(context)
        // Uses day_of_the_year, so it matches the row getDayStats created or found for the day on
        // screen.
        val strWhere = "productSKU = \"${productData!!.getProductSKU()}\"  AND plannerDay = \"${day_of_the_year}\" "
        val plannerEntities: List<PlannerTrackerEntity?> =
            studyPlannerHelper.read(null, strWhere, null, null)
        currentPlannerTrackerData = plannerEntities[0]!!
        when (requestCode) {
            100 -> {
                // The article return marks the article read, and also OT when a result intent came
                // back.
                studyPlanViewModel.readArticle()
                if (data != null) {
                    Log.d(
                        "chanhedRes11",
                        data.extras.toString() + "studyPlanc33--- " + requestCode + data.toString()
                    );
                    studyPlanViewModel.readOT()
                }
                updateStatistics(day_of_the_year, productData!!.getProductSKU(), requestCode, resultCode)

            }

            200 -> {
                // The OT return marks OT read, and also NT when a result intent came back.
                studyPlanViewModel.readOT()
                if (data != null) {
                    Log.d(
                        "chanhed",
                        data.extras.toString() + "studyPlanc--- " + requestCode + data.toString()
                    );
                    studyPlanViewModel.readNT()
                }
                // Passes 300 rather than the request code, so updateStatistics sets both hasReadNT
                // and hasReadOT on the row.
                updateStatistics(day_of_the_year, productData!!.getProductSKU(), 300, resultCode)
            }

            300 -> {
                // Marks only NT in the view model, though updateStatistics with 300 stores both NT
                // and OT as "1".
                studyPlanViewModel.readNT()

                updateStatistics(day_of_the_year, productData!!.getProductSKU(), requestCode, resultCode)

            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * Applies one finished task to currentPlannerTrackerData by code, saves the row if
     * shouldUpdate reports a change, and otherwise republishes the row's flags as a fresh
     * PlanerProgress so the icons match it. If all three stored flags are "1", day_of_the_year is
     * appended to daysRead as in updateStats. A resultCode of 200 then closes the host activity.
     */
    fun updateStatistics(day: Int, sku: String, code:Int, resultCode:Int) {

        // 100 sets hasReadScripture, 200 hasReadOT, 300 both NT and OT, and any other code
        // hasReadNT; this method only ever sets flags to "1".
        when (code) {
            100 -> {//scripture viewed
                currentPlannerTrackerData.hasReadScripture = "1"
            }
            200 ->{

                //ot read
                currentPlannerTrackerData.hasReadOT = "1"
            }

            300 ->
            {
                currentPlannerTrackerData.hasReadNT = "1";
                currentPlannerTrackerData.hasReadOT = "1"
            }

            else -> {
                currentPlannerTrackerData.hasReadNT = "1";
            }
        }

        Log.d("chanhed22012----", "$day")
        val studyPlannerHelper: PlannerTrackerTableHelper = PlannerTrackerTableHelper(context);
        var strWhere = "productSKU = \"${sku}\"  AND plannerDay = \"${day}\" ";

        val plannerEntities: List<PlannerTrackerEntity> =
            studyPlannerHelper.read(null, strWhere, null, null);
        if (!plannerEntities.isEmpty()) {
            // Shadows the day parameter; from here day is the stored row.
            val day: PlannerTrackerEntity = plannerEntities[0]!!
            Log.d("chanhed22012", "$day");


                    Log.d("chanhed22013UDA", day.toString())
                    Log.d("chanhed22044UP", currentPlannerTrackerData.toString())
                    // When true, the row is saved and the view model keeps the flags
                    // onActivityResult set; when false, the progress is rebuilt from the in-memory
                    // row.
                    if (day.shouldUpdate(currentPlannerTrackerData)) {
                        Log.d("chanhed22044", "updated")
                        day.hasReadNT = currentPlannerTrackerData.hasReadNT
                        day.hasReadOT = currentPlannerTrackerData.hasReadOT
                        day.hasReadScripture = currentPlannerTrackerData.hasReadScripture
                        Log.d("chanhed220442", "$day")
                        //found record with days records found, needs to update
                        studyPlannerHelper.update(day);

                    } else {
                        Log.d("chanhed22044", "thesame")
                        val prog = PlanerProgress()
                        if (currentPlannerTrackerData.hasReadOT == "1") {
                            prog.isOTRead = true
                        }
                        if (currentPlannerTrackerData.hasReadScripture == "1") {
                            prog.isArticleRead = true
                        }
                        if (currentPlannerTrackerData.hasReadNT == "1") {
                            prog.isNTRead = true
                        }
                        // postValue applies the new value later on the main thread, so the
                        // completion check below still reads the previous progress value and its
                        // isDbUpdated.
                        studyPlanViewModel.getPlannerProgress().postValue(prog)
                    }



                    //complete update


                    if (day.hasReadOT == "1" && day.hasReadNT == "1" && day.hasReadScripture == "1" && !studyPlanViewModel.getPlannerProgress().value!!.isDbUpdated
                    ) {
                        // Needs all three stored flags to be "1" and a non-null progress value
                        // that is not yet marked saved; the !! throws if the progress has no
                        // value.
                        Log.d("chanhed22013", "all done")
                        val helper: PlannerEntityHelper = PlannerEntityHelper(context)
                        Log.d("chanhed22013PR", "$productData----")
                        Log.d("chanhed22013", "here but notttt done")
                        // Same append rule as updateStats: a day already listed is not added
                        // twice, and 3,4 with day 5 becomes 3,4,5.
                        val daysProgress: List<String> = productData!!.daysRead.trim().split(",")


                        if (productData!!.daysRead.length > 0) {
                            Log.d("chanhed22013", "add day")
                            if (!daysProgress.contains("$day_of_the_year")) {



                                productData!!.daysRead =
                                    "${productData!!.daysRead},${day_of_the_year}"

                                helper.update(productData);
                                // Sets the flag on the current object without posting, so no
                                // observer is notified of it.
                                studyPlanViewModel.getPlannerProgress().value!!.isDbUpdated = true
                                Log.d("chanhed22013", "$productData")


                            }

                        } else {
                            Log.d("chanhed22013", "add new day$day_of_the_year")

                            // First finished day for this product; a missing startDate is stamped
                            // with now at the same time.
                            productData!!.daysRead = "${productData!!.daysRead}${day_of_the_year}";//add day
                            if (productData!!.startDate.length == 0) {
                                productData!!.startDate  =
                                    "${productData!!.startDate}${DateTime.now().toString()}";
                            }
                            helper.update(productData);
                            Log.d("chanhed220138", "${productData}")

                        }
                        //add to day read
                    }



        } else {
            // No row for the day: an empty one is inserted for day_of_the_year, and the flag set
            // on currentPlannerTrackerData above is not stored in it.
            Log.d("chanhed22044", "new record")
            //no record
            val newDay = PlannerTrackerEntity();
            newDay.productSKU = productData?.ProductSKU;

            val preferences: UserPreferences = UserPreferences.getInstance(context);
            newDay.userID = preferences.userId;
            newDay.plannerDay = "$day_of_the_year";
            newDay.startDate = DateTime.now().toString();
            studyPlannerHelper.insert(newDay);
        }


        // Checked after all database work, so the task is recorded before the host activity
        // closes.
        if (resultCode == 200) {
            activity!!.finish()
        }
    }
}
