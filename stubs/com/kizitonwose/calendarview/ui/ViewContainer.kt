// Stand-in for com.kizitonwose.calendarview.ui.ViewContainer (kizitonwose CalendarView, not served by the
// registry): holder of one day cell's view.
package com.kizitonwose.calendarview.ui

import android.view.View

open class ViewContainer(val view: View)
