// Stand-in for com.kizitonwose.calendarview.model.CalendarMonth (kizitonwose CalendarView, not served by the
// registry): a month as handed to the month scroll listener, its weeks of day cells.
package com.kizitonwose.calendarview.model

import org.threeten.bp.YearMonth

data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) {
    val year: Int get() = yearMonth.year
}
