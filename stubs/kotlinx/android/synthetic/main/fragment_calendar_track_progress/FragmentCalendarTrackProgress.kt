// Stand-in for the view properties that the Kotlin Android Extensions plugin (not in this build) makes from
// layout/fragment_calendar_track_progress.xml for support fragments: each id of the layout, typed as its view.
package kotlinx.android.synthetic.main.fragment_calendar_track_progress

import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.widget.ImageView
import android.widget.TextView
import com.kizitonwose.calendarview.CalendarView
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.views.BibleTextView

val Fragment.bookImage: ImageView get() = view!!.findViewById(R.id.bookImage)
val Fragment.goBack: ImageView get() = view!!.findViewById(R.id.goBack)
val Fragment.shareBook: ImageView get() = view!!.findViewById(R.id.shareBook)
val Fragment.plannerTitle: BibleTextView get() = view!!.findViewById(R.id.plannerTitle)
val Fragment.exOneMonthText: TextView get() = view!!.findViewById(R.id.exOneMonthText)
val Fragment.exOneYearText: TextView get() = view!!.findViewById(R.id.exOneYearText)
val Fragment.exOneCalendar: CalendarView get() = view!!.findViewById(R.id.exOneCalendar)
val Fragment.goNext: FloatingActionButton get() = view!!.findViewById(R.id.goNext)
