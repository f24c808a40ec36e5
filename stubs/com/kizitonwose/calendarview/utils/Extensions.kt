// Stand-in for the date extensions of com.kizitonwose.calendarview.utils (kizitonwose CalendarView, not
// served by the registry): the month of a date.
package com.kizitonwose.calendarview.utils

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

val LocalDate.yearMonth: YearMonth
    get() = YearMonth.of(year, month)

@JvmName("yearMonthOf")
fun LocalDate.getYearMonth(): YearMonth = yearMonth
