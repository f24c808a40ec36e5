/*
 * Shows a study planner's progress on a month calendar, marking read days with a green background
 * and missed days with a red one. During property initialization, convertNumberToDate shifts the
 * planned offsets in daysList by startedDate into day-of-year numbers, and sets hasOverSpill when
 * the plan runs past day 365. onViewCreated binds the shared StudyPlanViewModel to the cover image
 * and title, sets the calendar range and header, and installs a DayBinder whose colour rules
 * branch on hasOverSpill. getReadDays reads a stored comma-separated list of days for a product
 * through plannerEntityHelper, which is assigned only in onViewCreated.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.FragmentActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
import com.quarovan.rorbibleipadadhoc.studyplanner.base.StudyPlannerBaseFragment
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.utils.yearMonth
import com.squareup.picasso.Picasso
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_calendar_track_progress.*
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter

class CalendarTrackProgressFragment : StudyPlannerBaseFragment(), StudyPlannerBaseFragment.IOnBackPressed {

    // Declared before readDaysList so that convertNumberToDate can set it during initialization
    var hasOverSpill = false
    lateinit var studyPlanViewModel: StudyPlanViewModel
    /**
     * Offsets counted from 1, where offset 1 is startedDate itself.
     */
    var daysList: List<Int> = mutableListOf(
        1,
        8,
        9,
        13,
        14,
        16,
        17,
        18,
        20,
        21,
        23,
        25,
        27,
        33,
        37,
        39,
        40,
        41
    )
    var currentYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Day of the year, counted from 1, on which the plan starts.
     */
    var startedDate = 350
    /**
     * With startedDate 350 this yields [1, 2, 4, 5, 7, 9, 11, 17, 21, 23, 24, 25, 350, 357, 358,
     * 362, 363, 365] and sets hasOverSpill, so bind applies its overspill rules.
     */
    var readDaysList: List<Int> = convertNumberToDate(startedDate, daysList)

    val selectedDates = mutableSetOf<LocalDate>()
    private val today = LocalDateTime.now()
    private val monthTitleFormatter = DateTimeFormatter.ofPattern("MMMM")
    /**
     * Assigned in onViewCreated, so getReadDays can only be called after the view is created.
     */
    lateinit var plannerEntityHelper: PlannerEntityHelper

    var mode = 1
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_calendar_track_progress, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.e("daysListNormal", daysList.toString())
        Log.e("daysListNormals", readDaysList.toString())

        plannerEntityHelper = PlannerEntityHelper(context)

        // Scoped to the activity, so this instance is shared with the activity's other fragments
        // rather than tied to this fragment.
        studyPlanViewModel = ViewModelProviders.of(activity as FragmentActivity).get(StudyPlanViewModel::class.java)
        studyPlanViewModel.currentProduct.observe(this, Observer {
            // currentProduct may deliver null, so the path and the title use it?.; if the image
            // fails to load, Picasso shows myshelf_offline instead.
            val imagePath = CommonUtils.getRORPlannerFilesImagesDir(
                context,
                it?.PDFUrl,
                "splash.png"
            )

            Picasso.with(context).load(imagePath)
                .error(R.drawable.myshelf_offline)
                .into(bookImage);

            plannerTitle.text = it?.title


        })


        val daysOfWeek = daysOfWeekFromLocale()
        // startPlan runs on the host activity before the next page is pushed; the cast throws if
        // the host is not a StudyPlanActivity.
        goNext.setOnClickListener {
            (activity as StudyPlanActivity).startPlan(10000)
            val fragment = StartStudyPlanPage1()
            startFragment(R.id.container, fragment, true)
        }
        goBack.setOnClickListener {
            closeFragment()
        }
        val currentMonth = YearMonth.now()
        val startMonth = currentMonth.minusMonths(10)
        val endMonth = currentMonth.plusMonths(10)
        // The calendar spans ten months on each side of the current month, and weeks start on the
        // first day returned by daysOfWeekFromLocale.
        exOneCalendar.setup(startMonth, endMonth, daysOfWeek.first())
        exOneCalendar.scrollToMonth(currentMonth)


        exOneCalendar.dayBinder = object : DayBinder<CalendarTrackProgressDayViewContainer> {
            // Called only when a new container is needed.
            override fun create(view: View) = CalendarTrackProgressDayViewContainer(this@CalendarTrackProgressFragment, view)
            // Day cells are recycled, so every branch sets both the text colour and the
            // background; otherwise a reused cell would keep the previous day's green or red.
            override fun bind(container: CalendarTrackProgressDayViewContainer, day: CalendarDay) {
                container.day = day
                val textView = container.textView
                textView.text = day.date.dayOfMonth.toString()
                // Days from neighbouring months that pad the grid are hidden rather than coloured.
                if (day.owner == DayOwner.THIS_MONTH) {
                    textView.visibility = View.VISIBLE

                    // Without overspill, every planned day lies between startedDate and 365 in one
                    // year; the dayOfYear < 366 checks leave December 31 of a leap year
                    // uncoloured.
                    if (!hasOverSpill) {
                        if (readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear >= startedDate && day.date.dayOfYear < 366) {
                            textView.text = " "
                            textView.setTextColorRes(R.color.example_1_bg)
                            textView.setBackgroundResource(R.drawable.green_copy_3)
                        } else if (!readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear < readDaysList.last() &&
                            day.date.dayOfYear > readDaysList.first() && day.date.dayOfYear > startedDate && day.date.dayOfYear < 366
                        ) {

                            textView.text = " "
                            textView.setTextColorRes(R.color.example_2_black)
                            textView.setBackgroundResource(R.drawable.red_copy)

                        } else if (readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear < startedDate && (day.date.year == currentYear + 1) && day.date.dayOfYear < 366) {
                            textView.text = " "
                            textView.setTextColorRes(R.color.example_1_bg)
                            textView.setBackgroundResource(R.drawable.green_copy_3)

                        } else if (!readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear < readDaysList.last() &&
                            day.date.dayOfYear > readDaysList.first() && day.date.dayOfYear > startedDate && (day.date.year == currentYear + 1) && day.date.dayOfYear < 366
                        ) {
                            textView.text = " "
                            textView.setTextColorRes(R.color.example_2_black)

                            textView.setBackgroundResource(R.drawable.red_copy)

                        } else {
                            Log.d("pdf", "empty")
                            textView.setTextColorRes(R.color.example_2_black)

                            textView.background = null
                        }
                    } else {


                        // Read days below startedDate belong to the wrapped part of the plan, so
                        // they turn green only outside currentYear, e.g. day 4 of next year.
                        // readDaysList.first() and last() here and below need a non-empty list.
                        if (readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear < startedDate && (day.date.year != currentYear)) {

                            textView.text = " "
                            textView.setTextColorRes(R.color.example_1_bg)
                            textView.setBackgroundResource(R.drawable.green_copy_3)

                        } else if (!readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear < readDaysList.last() &&
                            day.date.dayOfYear > readDaysList.first() && day.date.dayOfYear > startedDate
                        ) {
                            // A gap between the first and last planned day that is also after
                            // startedDate turns red in any year, e.g. day 351 when readDaysList
                            // spans 1 to 365.
                            textView.text = " "
                            textView.setTextColorRes(R.color.example_2_black)

                            textView.setBackgroundResource(R.drawable.red_copy)

                        } else if (readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear >= startedDate && (day.date.year == currentYear) && day.date.dayOfYear < 366) {

                            // Planned days from startedDate to the year's end turn green only
                            // within currentYear, e.g. day 357.
                            textView.text = " "
                            textView.setTextColorRes(R.color.example_1_bg)
                            textView.setBackgroundResource(R.drawable.green_copy_3)

                        } else if (!readDaysList.contains(day.date.dayOfYear) && day.date.dayOfYear < readDaysList.last() &&
                            day.date.dayOfYear > readDaysList.first() && (day.date.year > currentYear) && (day.date.dayOfYear <= Calendar.getInstance()
                                .get(Calendar.DAY_OF_YEAR))
                        ) {

                            // Gaps in the wrapped part turn red only in a later year and only up
                            // to today's day of year. If today is day 10, day 3 of next year is
                            // red and day 12 is blank.
                            textView.text = " "
                            textView.setTextColorRes(R.color.example_2_black)

                            textView.setBackgroundResource(R.drawable.red_copy)

                        } else {
                            // Any other day of the month gets the default text colour and no
                            // background.
                            textView.setTextColorRes(R.color.example_2_black)

                            textView.background = null
                        }
                    }
                } else {
                    textView.visibility = View.INVISIBLE
                }
            }
        }
        exOneCalendar.monthScrollListener = {
            if (exOneCalendar.maxRowCount == 6) {
                exOneYearText.text = it.yearMonth.year.toString()
                exOneMonthText.text = monthTitleFormatter.format(it.yearMonth)
            } else {
                // In week mode, we show the header a bit differently.
                // Cells in one row can belong to different
                // months/years.
                val firstDate = it.weekDays.first().first().date
                // weekDays is a list of weeks, each a list of days, so these are the first and
                // last cells shown.
                val lastDate = it.weekDays.last().last().date
                if (firstDate.yearMonth == lastDate.yearMonth) {
                    exOneYearText.text = firstDate.yearMonth.year.toString()
                    exOneMonthText.text = monthTitleFormatter.format(firstDate)
                } else {
                    // A week from 29 December to 4 January shows "December - January", and the
                    // year line below shows both years.
                    exOneMonthText.text = "${monthTitleFormatter.format(firstDate)} - ${monthTitleFormatter.format(lastDate)}"
                    if (firstDate.year == lastDate.year) {
                        exOneYearText.text = firstDate.yearMonth.year.toString()
                    } else {
                        exOneYearText.text = "${firstDate.yearMonth.year} - ${lastDate.yearMonth.year}"
                    }
                }
            }
        }


    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onStart() {
        super.onStart()
        // onStart sets the status bar to the calendar's light background and onStop restores
        // colorPrimaryDark, so the two must stay paired.
        requireActivity().window.statusBarColor = getColorCompat(requireContext(), R.color.example_1_bg_light);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onStop() {
        super.onStop()
        requireActivity().window.statusBarColor = getColorCompat(requireContext(), R.color.colorPrimaryDark);
    }

    private fun convertNumberToDate(startDate: Int, list: List<Int>): List<Int> {
        var finalEndDate: MutableList<Int> = mutableListOf()
        for (i in list.indices) {
            // Maps each offset to offset + startDate - 1, wrapping by 365 past the year's end.
            // With startDate 350, offset 16 gives 365 and offset 17 gives 366 - 365 = 1.
            if (list[i] + startDate - 1 <= 365) {
                finalEndDate.add(list[i] + startDate - 1)
            } else {
                finalEndDate.add(list[i] + startDate - 1 - 365)
                // A single wrapped entry is enough to switch the calendar to the overspill rules.
                hasOverSpill = true;
            }
        }

        // Sorting makes first() and last() in bind the lowest and highest day numbers; after
        // wrapping, these are the start of the wrapped part and the year's end.
        return finalEndDate.sorted()
    }

    fun getReadDays(plannerEntity: PlannerEntity): List<Int> {
        // Rows are matched on ProductSKU, and only the first matching row's daysRead is used.
        val whereClause = "ProductSKU = \"" + plannerEntity.productSKU + "\" "
        val query = plannerEntityHelper.read(null, whereClause, null, null)
        if (query.isNotEmpty()) {
            var daysRead: String = query[0].daysRead
            // daysRead such as "1,8,9" gives [1, 8, 9]; a piece that is not a plain integer, such
            // as " 8", makes toInt throw NumberFormatException.
            return daysRead.split(",").map { it.toInt() };
        }
        // When no row matches, the result is an empty list.
        return emptyList()
    }


    /**
     * Returns true for every back press.
     */
    override fun onBackPressed() = true

}
