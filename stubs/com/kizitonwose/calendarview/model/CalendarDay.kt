// Stand-in for com.kizitonwose.calendarview.model.CalendarDay (kizitonwose CalendarView, not served by the
// registry): one day cell of a month, its date and whether it belongs to the month shown.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate

data class CalendarDay(val date: LocalDate, val owner: DayOwner)
