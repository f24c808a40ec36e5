// Stand-in for com.kizitonwose.calendarview.ui.MonthScrollListener (kizitonwose CalendarView, not served by
// the registry): called with the month that the calendar shows.
package com.kizitonwose.calendarview.ui

import com.kizitonwose.calendarview.model.CalendarMonth

typealias MonthScrollListener = (CalendarMonth) -> Unit
