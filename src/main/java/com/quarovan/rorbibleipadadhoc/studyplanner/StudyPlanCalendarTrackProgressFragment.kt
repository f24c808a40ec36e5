/*
 * Shows a study plan's reading progress on a month calendar, marking read days green and missed
 * days red. The plan comes from an activity-scoped StudyPlanViewModel. getDaysLists splits the
 * plan's comma-separated daysRead string into day-of-year lists for the current year and for the
 * following year, held in readDaysList and nextYearList. The calendar's day binder reads those
 * fields each time it binds a cell, and hasOverSpill chooses which set of colouring rules applies.
 * A month scroll listener keeps the month and year headers in step with the visible range, and
 * onStart and onStop swap the status bar colour.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.FloatingActionButton
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerTrackerTableHelper
import com.quarovan.rorbibleipadadhoc.studyplanner.base.StudyPlannerBaseFragment
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.quarovan.rorbibleipadadhoc.views.BibleTextView
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.getYearMonth
import com.squareup.picasso.Picasso
import java.util.Calendar
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter

class StudyPlanCalendarTrackProgressFragment : StudyPlannerBaseFragment(), StudyPlannerBaseFragment.IOnBackPressed {
    /**
     * Returns true on every call, whatever the fragment's state.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    var mode = 1
    lateinit var studyPlanViewModel: StudyPlanViewModel
    lateinit var productData: PlannerEntity
    lateinit var plannerEntityHelper: PlannerEntityHelper
    lateinit var plannerTrackerTableHelper: PlannerTrackerTableHelper

    /**
     * Starts empty, and readDaysList and nextYearList below are set to this same list instance, so
     * until plan data arrives all three names refer to one object.
     */
    val daysList = mutableListOf<Int>()
    var currentYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Lower bound for the day-of-year checks in the day binder; day-of-year values start at 1, so
     * at this value every `>= startedDate` check passes.
     */
    val startedDate = 1
    var readDaysList = daysList
    var nextYearList = daysList
    /**
     * Set to true in convertNumberToDate when a shifted day passes 365, and never reset to false
     * in this class; it decides which branch of the day binder colours the cells.
     */
    var hasOverSpill: Boolean = false
    private var isComplete: Boolean = false
    val selectedDates = mutableSetOf<LocalDate>()
    private val today = LocalDateTime.now()
    /**
     * The "MMMM" pattern gives the full month name used in the calendar header.
     */
    private val monthTitleFormatter = DateTimeFormatter.ofPattern("MMMM")


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_calendar_track_progress, container, false)
    }

    override fun onResume() {
        super.onResume()
        // productData is lateinit and is only assigned by the ViewModel observer, so the guard
        // avoids an UninitializedPropertyAccessException when the fragment resumes before a plan
        // has been delivered.
        if (::productData.isInitialized) {
            val lists = getDaysLists(productData.daysRead)
            readDaysList = lists["sameYear"] ?: mutableListOf<Int>()
            nextYearList = lists["nextYear"] ?: mutableListOf<Int>()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        plannerEntityHelper = PlannerEntityHelper(context)
        plannerTrackerTableHelper = PlannerTrackerTableHelper(context)
        Log.e("daysListStudyPlan", daysList.toString())
        Log.e("daysList", readDaysList.toString())

        // Scoped to the activity rather than the fragment, so the same ViewModel instance and its
        // currentProduct are shared with other fragments hosted by this activity.
        studyPlanViewModel = ViewModelProviders.of(requireActivity()).get(StudyPlanViewModel::class.java)
        studyPlanViewModel.currentProduct.observe(this, Observer { planEnt ->
            planEnt?.let {
                productData = planEnt
                // The day binder reads these fields when it binds each cell, so only cells bound
                // after this assignment use the new lists.
                val lists = getDaysLists(productData.daysRead)
                readDaysList = lists["sameYear"] ?: mutableListOf<Int>()
                nextYearList = lists["nextYear"] ?: mutableListOf<Int>()
                Log.e("daysListPlanDetails", planEnt.toString())

                // The banner is loaded from the plan's local files directory keyed by pdfUrl, and
                // Picasso falls back to the offline drawable if that file cannot be loaded.
                val filePath = CommonUtils.getRORPlannerFilesImagesDir(context, planEnt.pdfUrl, "banner.png")
                Picasso.with(context).load(filePath).error(R.drawable.myshelf_offline).into(requireView().findViewById<ImageView>(R.id.bookImage))
                val titleView = requireView().findViewById<BibleTextView>(R.id.plannerTitle)
                titleView.text = (planEnt.title)

                plannerTrackerTableHelper.read()
            }

        })

        val daysOfWeek = daysOfWeekFromLocale()

        requireView().findViewById<FloatingActionButton>(R.id.goNext).setOnClickListener {
            // Stores a fixed day value on the shared ViewModel before StartStudyPlanPage1 replaces
            // this fragment in R.id.container.
            studyPlanViewModel.setDayOftheYear(10000)
            val nextFragment = StartStudyPlanPage1()
            startFragment(R.id.container, nextFragment, true)
        }
        // Reads productData when tapped, so this needs the observer to have delivered a plan
        // first; otherwise the lateinit access throws.
        requireView().findViewById<ImageView>(R.id.shareBook).setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                resources.getString(R.string.share_study_planner, productData.title, productData.planDuration)
            )
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.study_planner_share_subject))
            sendIntent.type = "text/plain"
            val shareIntent = Intent.createChooser(sendIntent, "Share Message with a Loved One")
            startActivity(shareIntent)
        }

        val currentMonth = YearMonth.now()

        // The calendar spans 21 months, running from ten months before the current month to ten
        // months after it.
        val firstMonth = currentMonth.minusMonths(10)
        val lastMonth = currentMonth.plusMonths(10)

        // The first entry of daysOfWeek is passed as the week's starting day, so the calendar's
        // column order follows that list.
        requireView().findViewById<CalendarView>(R.id.exOneCalendar).setup(firstMonth, lastMonth, daysOfWeek.first())

        requireView().findViewById<CalendarView>(R.id.exOneCalendar).scrollToMonth(currentMonth)

        requireView().findViewById<CalendarView>(R.id.exOneCalendar).dayBinder = object : DayBinder<DayViewContainer> {
            // Called only when a new container is needed.
            override fun create(view: View) = DayViewContainer(view)

            // Called every time we need to reuse a container.
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                // The day is stored on the container because containers are reused across dates.
                container.day = day
                val textView = container.textView
                textView.text = day.date.dayOfMonth.toString()

                // These are read fresh on each bind, whereas currentYear, which the overspill
                // branch uses, was fixed when the fragment was created.
                val dayOfYearToday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                val thisYear = Calendar.getInstance().get(Calendar.YEAR)

                Log.e("mont--", thisYear.toString() + "---" + day.date.year.toString())

                // Leading and trailing days from neighbouring months are hidden and not coloured.
                if (day.owner == DayOwner.THIS_MONTH) {
                    textView.visibility = View.VISIBLE

                    if (!hasOverSpill) {

                        // Example with today at day 100 of this year: an unread day 50 this year
                        // turns red, day 150 falls through to plain. A day from another year turns
                        // green if its day-of-year is in nextYearList, and red if it is missing
                        // and not past day 100.
                        if (readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear >= startedDate && day.date.year == thisYear) {

                            // Marked cells replace the number with a space, so only the coloured
                            // background shows.
                            textView.text = " "
                            setTextColorRes(textView, R.color.example_1_bg)
                            textView.setBackgroundResource(R.drawable.green_copy_3)

                        } else if (!readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear <= dayOfYearToday && day.date.year == thisYear) {

                            textView.text = " "
                            setTextColorRes(textView, R.color.example_2_black)
                            textView.setBackgroundResource(R.drawable.red_copy)
                        }
                        else if (nextYearList.contains(day.date.dayOfYear) && day.date.dayOfYear >= startedDate && day.date.year != thisYear) {
                            textView.text = " "
                            setTextColorRes(textView, R.color.example_1_bg)
                            textView.setBackgroundResource(R.drawable.green_copy_3)

                        } else if (!nextYearList.contains(day.date.dayOfYear) && day.date.dayOfYear <= dayOfYearToday && day.date.year != thisYear) {
                            textView.text = " "
                            setTextColorRes(textView, R.color.example_2_black)
                            textView.setBackgroundResource(R.drawable.red_copy)

                        } else {
                            Log.d("pdf", "empty")
                            setTextColorRes(textView, R.color.example_2_black)
                            // The background is cleared explicitly because a reused container may
                            // still carry green or red from a previously bound date.
                            textView.background = null
                        }

                    } else {

                        // The plan runs past the end of the year: read days are green, missed days in range are red
                        when {

                            // The branches are tested top-down and the first match wins, so an
                            // unread day between the list's first and last entries is caught by
                            // the second branch before the fourth is tried.
                            readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear < startedDate && day.date.year != currentYear -> {
                                textView.text = " "
                                setTextColorRes(textView, R.color.example_1_bg)
                                textView.setBackgroundResource(R.drawable.green_copy_3)
                            }

                            // first() and last() throw NoSuchElementException on an empty
                            // readDaysList. They are the first and last stored entries, and
                            // getDaysLists does not sort, so they act as bounds only when daysRead
                            // is in ascending order.
                            !readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear < readDaysList.last() && day.date.dayOfYear > readDaysList.first() && day.date.dayOfYear > startedDate -> {
                                textView.text = " "
                                setTextColorRes(textView, R.color.example_2_black)
                                textView.setBackgroundResource(R.drawable.red_copy)
                            }


                            readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear >= startedDate && day.date.year == currentYear && day.date.dayOfYear < 366 -> {
                                textView.text = " "
                                setTextColorRes(textView, R.color.example_1_bg)
                                textView.setBackgroundResource(R.drawable.green_copy_3)
                            }



                            !readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear < readDaysList.last() && day.date.dayOfYear > readDaysList.first() && day.date.year > currentYear && day.date.dayOfYear <= Calendar.getInstance().get(Calendar.DAY_OF_YEAR) -> {
                                textView.text = " "
                                setTextColorRes(textView, R.color.example_2_black)
                                textView.setBackgroundResource(R.drawable.red_copy)
                            }

                            else -> {
                                setTextColorRes(textView, R.color.example_2_black)
                                textView.background = null
                            }

                        }


                      }


                } else {
                    // INVISIBLE rather than GONE keeps the cell's space, so the grid columns stay
                    // aligned.
                    textView.visibility = View.INVISIBLE
                }
            }
        }

        // With six rows the calendar shows whole months and the header uses that month. Otherwise
        // the header is built from the first and last visible dates.
        requireView().findViewById<CalendarView>(R.id.exOneCalendar).monthScrollListener = {
            Log.e("monttt", it.year.toString())
            if (requireView().findViewById<CalendarView>(R.id.exOneCalendar).maxRowCount == 6) {
                requireView().findViewById<TextView>(R.id.exOneYearText).text = it.yearMonth.year.toString()
                requireView().findViewById<TextView>(R.id.exOneMonthText).text =
                    monthTitleFormatter.format(it.yearMonth)
            } else {
                // First date of the first visible week and last date of the last one.
                val firstDate = it.weekDays.first().first().date
                val lastDate = it.weekDays.last().last().date
                if (firstDate.getYearMonth() == lastDate.getYearMonth()) {
                    requireView().findViewById<TextView>(R.id.exOneYearText).text = firstDate.getYearMonth().year.toString()
                    requireView().findViewById<TextView>(R.id.exOneMonthText).text =
                        monthTitleFormatter.format(firstDate)
                } else {
                    // A week running from late December into early January shows "December -
                    // January" and, since the years differ, both years joined by " - ".
                    requireView().findViewById<TextView>(R.id.exOneMonthText).text =
                        "${monthTitleFormatter.format(firstDate)} - ${monthTitleFormatter.format(lastDate)}"
                    if (firstDate.year == lastDate.year) {
                        requireView().findViewById<TextView>(R.id.exOneYearText).text = firstDate.getYearMonth().year.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.exOneYearText).text =
                            "${firstDate.getYearMonth().year} - ${lastDate.getYearMonth().year}"
                    }
                }
            }
        }
    }

    /**
     * Window.statusBarColor exists only from API 21, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onStart() {
        super.onStart()
        requireActivity().window.statusBarColor = getColorCompat(requireContext(), R.color.example_1_bg_light)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onStop() {
        super.onStop()
        // Puts the status bar back to colorPrimaryDark once the fragment is no longer visible.
        requireActivity().window.statusBarColor = getColorCompat(requireContext(), R.color.colorPrimaryDark)
    }

    /**
     * Turns 1-based plan day numbers into days of the year counted from startDate, wrapping past
     * 365. For example, with startDate 360, plan day 3 gives 362 and plan day 10 gives 369, which
     * wraps to 4 and sets hasOverSpill; the result is sorted, giving [4, 362].
     */
    fun convertNumberToDate(startDate: Int, list: List<Int>): List<Int> =
        list.mapNotNull {
            if (it + startDate - 1 <= 365) {
                it + startDate - 1
            } else {
                hasOverSpill = true
                it + startDate - 1 - 365
            }
        }.sorted().toMutableList()

    /**
     * Splits daysRead on commas: entries up to 365 go to "sameYear" unchanged, and larger ones go
     * to "nextYear" minus 365. For example, "3,200,370" gives sameYear [3, 200] and nextYear [5].
     * split always returns at least one element, so both keys are always present.
     */
    fun getDaysLists(daysRead: String): MutableMap<String, MutableList<Int>> {
        var map = mutableMapOf<String, MutableList<Int>>()
        var list = daysRead.trim().split(",")
        Log.e("siii", list.size.toString())
        if (list.isNotEmpty()) {
            // An empty or trailing-comma string yields "" entries, which are dropped here; an
            // empty daysRead therefore gives two empty lists.
            list = list.filter { it.isNotEmpty() }
            // toInt does not trim, so an entry such as " 4" from "3, 4" throws
            // NumberFormatException; only the whole string's outer whitespace is removed.
            map = mutableMapOf("sameYear" to list.filter { (it.toInt()) <= 365 }.map { (it.toInt()) }.toMutableList(),
                "nextYear" to list.filter { (it.toInt()) >  365 }.map { (it.toInt()-365) }.toMutableList())
        }
        return map

    }

    /**
     * Parses every comma-separated entry as an Int in stored order, for example "1,2,3" gives [1,
     * 2, 3]. Each entry must be a number.
     */
    fun getDayStats(daysRead: String) : List<Int>{
        return daysRead.trim().split(",").let {
            // The empty-string guard is needed because "".split(",") yields [""], which toInt
            // would reject.
            if (daysRead.isNotEmpty()) {
                it.map { it.toInt() }.toMutableList()
            }
            else{
               mutableListOf<Int>()
            }
        }


    }

    /**
     * The TextView is looked up once per container, and bind sets day each time the container is
     * reused.
     */
    inner class DayViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay
        val textView = view.findViewById<TextView>(R.id.exOneDayText)
    }
}
