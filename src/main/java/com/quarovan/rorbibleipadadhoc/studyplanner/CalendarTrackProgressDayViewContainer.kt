/*
 * Binds one calendar day cell, holding its CalendarDay and its text view. A tap on a day of the
 * shown month adds its date to the fragment's selectedDates set or removes it. The calendar view
 * is then asked to redraw only that cell.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.util.Log
import android.view.View
import android.widget.TextView

import com.quarovan.rorbibleipadadhoc.R
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.ViewContainer

class CalendarTrackProgressDayViewContainer(private val fragment: CalendarTrackProgressFragment, view: View) : ViewContainer(view) {

    lateinit var day: CalendarDay
    val textView = view.findViewById<TextView>(R.id.exOneDayText)
    /**
     * Logs each value from the first to the last entry of readDaysList; an empty list throws at
     * index 0, and a last entry below the first logs nothing.
     */
    fun getAll(){


        var firstDay = fragment.readDaysList[0]
        var lastDay = fragment.readDaysList.last()
        for (i in firstDay..lastDay){
            Log.d("Index", "${i}")
        }

    }

    init {

        Log.d("Index", "init")
        // day is lateinit, so it must be bound before the first tap, or the tap throws.
        view.setOnClickListener(View.OnClickListener {
            Log.d("currentDay", "${day.date.dayOfYear}")
            // Only days of the shown month toggle their selection
            if (day.owner == DayOwner.THIS_MONTH) {
                if (fragment.selectedDates.contains(day.date)) {
                    fragment.selectedDates.remove(day.date)
                } else {
                    fragment.selectedDates.add(day.date)
                }
                fragment.view.findViewById<CalendarView>(R.id.exOneCalendar).notifyDayChanged(day)
            }
        })
    }
}
