package com.quarovan.rorbibleipadadhoc.studyplanner

import android.util.Log
import android.view.View
import android.widget.TextView
import com.quarovan.rorbibleipadadhoc.R
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.ViewContainer

/**
 * Cell holder for one calendar day. A click stores the day of year in the shared view model,
 * clears the read state, opens StartStudyPlanPage1 and toggles this date's selection.
 */
class DayViewContainer(private val fragment: StudyPlanCalendarTrackProgressFragment, view: View) : ViewContainer(view) {
    lateinit var day: CalendarDay // Set when this container is bound to a day.
    val textView = view.findViewById<TextView>(R.id.exOneDayText)

    init {
        Log.d("Index", "init")
        view.setOnClickListener {
            // The click handler reads day, so the container must be bound before its view is
            // clicked; reading an unset lateinit throws.
            fragment.studyPlanViewModel.setDayOftheYear(day.date.dayOfYear)
            Log.d("urssTT1DDD---", day.date.dayOfYear.toString() + " ----")
            fragment.studyPlanViewModel.clearReadOT()
            fragment.studyPlanViewModel.cleaReadArticle()
            fragment.studyPlanViewModel.clearReadNT()
            val studyPlanStartFragment1 = StartStudyPlanPage1()
            fragment.startFragment(R.id.container, studyPlanStartFragment1, true)
            Log.d("currentDay5", day.date.dayOfYear.toString())

            // Check the day owner as we do not want to select in or out dates.
            if (day.owner == DayOwner.THIS_MONTH) {
                // Toggle: a second click on the same date removes it again.
                if (fragment.selectedDates.contains(day.date)) {
                    fragment.selectedDates.remove(day.date)
                } else {
                    fragment.selectedDates.add(day.date)
                }
                // Redraws only this cell so the changed selection shows.
                fragment.view!!.findViewById<CalendarView>(R.id.exOneCalendar).notifyDayChanged( day)
            }
        }
    }

    // Logs every value from the first to the last entry of the read days list.
    fun getAll() {
        // The range runs over numbers, not list entries: for [3, 5, 9] it logs 3 to 9, including
        // 4, 6, 7 and 8. An empty list throws on [0], and nothing is logged if the last value is
        // below the first.
        for (index in fragment.readDaysList[0]..fragment.readDaysList.last()) {
            Log.d("Index", index.toString())
        }
    }
}
