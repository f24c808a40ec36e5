// Stand-in for com.kizitonwose.calendarview.model.DayOwner (kizitonwose CalendarView, not served by the
// registry): the month a day cell belongs to (in-dates and out-dates fill the first and last week).
package com.kizitonwose.calendarview.model

enum class DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
