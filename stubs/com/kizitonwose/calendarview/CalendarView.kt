// Stand-in for com.kizitonwose.calendarview.CalendarView (kizitonwose CalendarView, not served by the
// registry). Shows one month of the range given to setup(): its weeks as rows of day cells, each cell
// inflated from the layout named by the cv_dayViewResource attribute and handed to the DayBinder.
// As in the library (a RecyclerView), the cells are bound on the next pass of the main thread after a
// change, not at once; the month scroll listener then hears of the month shown.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthScrollListener
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.yearMonth
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth

open class CalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var dayViewResource = 0

    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            requestShowMonth()
        }

    var monthScrollListener: MonthScrollListener? = null

    var maxRowCount = 6

    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var firstDayOfWeek = DayOfWeek.MONDAY
    private var currentMonth: YearMonth? = null
    private val containers = mutableMapOf<CalendarDay, ViewContainer>()
    private var showMonthPending = false
    private val showMonthRunnable = Runnable {
        showMonthPending = false
        showMonth()
    }

    init {
        orientation = VERTICAL
        val attr = context.resources.getIdentifier("cv_dayViewResource", "attr", context.packageName)
        if (attr != 0) {
            val values = context.obtainStyledAttributes(attrs, intArrayOf(attr))
            dayViewResource = values.getResourceId(0, 0)
            values.recycle()
        }
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.startMonth = startMonth
        this.endMonth = endMonth
        this.firstDayOfWeek = firstDayOfWeek
        currentMonth = startMonth
        requestShowMonth()
    }

    fun scrollToMonth(month: YearMonth) {
        val start = startMonth ?: return
        val end = endMonth ?: return
        if (month.isBefore(start) || month.isAfter(end)) return
        currentMonth = month
        requestShowMonth()
    }

    fun notifyDayChanged(day: CalendarDay) {
        containers[day]?.let { bind(it, day) }
    }

    private fun requestShowMonth() {
        if (!showMonthPending) {
            showMonthPending = true
            post(showMonthRunnable)
        }
    }

    private fun showMonth() {
        val month = currentMonth ?: return
        val calendarMonth = CalendarMonth(month, weeksOf(month))
        removeAllViews()
        containers.clear()
        val binder = dayBinder
        if (binder != null) {
            for (week in calendarMonth.weekDays.take(maxRowCount)) {
                val row = LinearLayout(context)
                row.orientation = HORIZONTAL
                for (day in week) {
                    val view = LayoutInflater.from(context).inflate(dayViewResource, row, false)
                    view.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    val container = binder.create(view)
                    containers[day] = container
                    bind(container, day)
                    row.addView(view)
                }
                addView(row)
            }
        }
        monthScrollListener?.invoke(calendarMonth)
    }

    @Suppress("UNCHECKED_CAST")
    private fun bind(container: ViewContainer, day: CalendarDay) {
        (dayBinder as DayBinder<ViewContainer>).bind(container, day)
    }

    // Whole weeks from the one holding the 1st to the one holding the last day of the month.
    private fun weeksOf(month: YearMonth): List<List<CalendarDay>> {
        val weeks = mutableListOf<List<CalendarDay>>()
        val inDays = (month.atDay(1).dayOfWeek.value - firstDayOfWeek.value + 7) % 7
        var date = month.atDay(1).minusDays(inDays.toLong())
        while (!date.isAfter(month.atEndOfMonth())) {
            val week = mutableListOf<CalendarDay>()
            repeat(7) {
                val owner = when {
                    date.yearMonth.isBefore(month) -> DayOwner.PREVIOUS_MONTH
                    date.yearMonth.isAfter(month) -> DayOwner.NEXT_MONTH
                    else -> DayOwner.THIS_MONTH
                }
                week.add(CalendarDay(date, owner))
                date = date.plusDays(1)
            }
            weeks.add(week)
        }
        return weeks
    }
}
