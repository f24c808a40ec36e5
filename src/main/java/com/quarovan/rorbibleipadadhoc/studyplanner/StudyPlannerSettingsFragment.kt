/*
 * Shows the progress and settings of the study plan that is the current product in an
 * activity-scoped StudyPlanViewModel, and lets the user switch its alarm on or off. onCreateView
 * inflates the layout, and onViewCreated applies fonts and then observes currentProduct. On each
 * change it fills in the title, progress bar, day count, missed days and start and end dates.
 * Plans of 365 or more days are measured against today's day of the year; shorter ones are
 * measured against the last entry in daysRead. The alarm switch writes alarmTime back through
 * PlannerEntityHelper and schedules or cancels the alarm through AlarmReceiver, so it acts only
 * once the observer has set productData.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.quarovan.rorbibleipadadhoc.AlarmReceiver
import com.quarovan.rorbibleipadadhoc.R
import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class StudyPlannerSettingsFragment : Fragment() {

    lateinit var studyPlanViewModel : StudyPlanViewModel
    lateinit var rootView : View
    /**
     * Last entity delivered by the observer; the switch listener checks isInitialized before using
     * it, because the switch can change before any update arrives.
     */
    lateinit var productData: PlannerEntity
    lateinit var helper: PlannerEntityHelper
    lateinit var productSku: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_study_planner_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view

       // ralewayMediumTf is loaded from the SemiBold asset and is applied to the label views;
       // ralewayMedium is loaded from the Medium asset and is applied to the value views.
       var ralewayMediumTf = Typeface.createFromAsset(context!!.assets, "fonts/Raleway/Raleway-SemiBold_0.ttf")
       var ralewayMedium = Typeface.createFromAsset(context!!.assets, "fonts/Raleway/Raleway-Medium_0.ttf")
        (getView()!!.findViewById(R.id.dayCount) as TextView).setTypeface(ralewayMedium)
        (getView()!!.findViewById(R.id.startDate) as TextView).setTypeface(ralewayMedium)
        (getView()!!.findViewById(R.id.endDate) as TextView).setTypeface(ralewayMedium)

        (getView()!!.findViewById(R.id.language) as TextView).setTypeface(ralewayMediumTf)
        (getView()!!.findViewById(R.id.setAlarm) as TextView)
        (getView()!!.findViewById(R.id.notification) as TextView).setTypeface(ralewayMediumTf)
        (getView()!!.findViewById(R.id.privacy) as TextView).setTypeface(ralewayMediumTf)
        (getView()!!.findViewById(R.id.privacyOption) as TextView).setTypeface(ralewayMediumTf)
        (getView()!!.findViewById(R.id.spinnerText) as TextView).setTypeface(ralewayMedium)

        // Used only by the alarm switch, to persist alarmTime changes on productData.
        helper = PlannerEntityHelper(context)


        Date()
        // Parses the entity's startDate, which is expected as an ISO-8601 timestamp with
        // milliseconds and a zone offset; text in any other shape makes parse throw and sends the
        // code into the catch branches below.
        var format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        // Scoped to the activity rather than the fragment, so this fragment sees the same
        // currentProduct as anything else fetching StudyPlanViewModel from that activity.
        studyPlanViewModel = ViewModelProviders.of(activity as FragmentActivity).get(StudyPlanViewModel::class.java)
        // The observer is tied to the fragment's lifecycle, not the view's, so without this a
        // second onViewCreated on the same fragment would register a second observer and run every
        // update twice.
        studyPlanViewModel.currentProduct.removeObservers(this)
        studyPlanViewModel.currentProduct.observe(this, object : Observer<PlannerEntity>{
            override fun onChanged(t: PlannerEntity?) {
                productSku = t?.ProductSKU.toString()
                // onChanged needs a non-null entity; a null update fails here after productSku has
                // been set to the text "null".
                productData = t!!
                Log.e("startDate",t.startDate)

                var alrt = t.alarmTime
                if(alrt.length>0){
                    //Alarm is set for this product
                   (getView()!!.findViewById(R.id.setAlarm) as TextView).setText(t.alarmTime)
                   (getView()!!.findViewById(R.id.switchAlarm) as Switch).isChecked = true

                }

                // An empty planDuration counts as 20 days; l then picks the branch: 365 or more
                // uses calendar-year tracking, anything less uses last-day-read tracking.
                var l = t.planDuration.run { if(length==0)20 else toInt() }
                if(l>=365){
                    var cal = Calendar.getInstance()
                    // For year-long plans the current day is today's day of the year, whatever has
                    // been read.
                    val currentDay = cal.get(Calendar.DAY_OF_YEAR)
                    var dayz :List<String> = listOf<String>()
                    var prog = 0.0
                    if(t.daysRead.length>0){
                       var days = t.daysRead
                        if(days.length!=0) {
                            val sds = days.split(",")
                            dayz = sds
                            // Progress is the share of entries in daysRead, e.g. 73 entries on a
                            // 365-day plan give 20 percent.
                            prog = (sds.size.toDouble()/t.planDuration.toDouble())*100
                        }
                    }

                    var totalDays = t.planDuration?.run { if(length==0)20 else toInt() }
                    (getView()!!.findViewById(R.id.bookTitle) as TextView).setText(t.title)
                    (getView()!!.findViewById(R.id.studyPlanProgress) as ProgressBar).setProgress(prog.toInt())
                    (getView()!!.findViewById(R.id.dayCount) as TextView).setText(getString(R.string.count_day_progress, currentDay, totalDays) + "  ("+prog.toInt()+"%)")

                    var missedDayCount = 0
                    // Counts days before today that are absent from daysRead; with currentDay 10
                    // and days "1,2,5" recorded, days 3, 4 and 6 to 9 are missing, giving 6. When
                    // nothing is recorded, the count becomes currentDay, or stays 0 on day 1
                    // because the loop does not run.
                    for(i in 1..currentDay-1) {
                        if(dayz.isNotEmpty()) {

                            if (!dayz.contains(i.toString())) {
                                missedDayCount++

                            }
                        }
                        else{
                            missedDayCount = currentDay
                        }
                    }

                    (getView()!!.findViewById(R.id.missedDays) as TextView).setText(getString(R.string.missed_days,missedDayCount))
                    var duration = t.planDuration.toInt()
                    var Calender  = Calendar.getInstance()

                    // The calendar is moved to January 1 of the current year and keeps the current
                    // time of day.
                    Calender.setTime(Date())
                    Calender.set(Calendar.MONTH,0)
                    Calender.set(Calendar.DAY_OF_MONTH,1)
                    val sdf = SimpleDateFormat("MMM dd, yyyy")
                    try {
                        val d = format.parse(t.startDate)
                        val dateStr = sdf.format(d!!)
                        (getView()!!.findViewById(R.id.startDate) as TextView).setText(context!!.resources.getString(R.string.start_date, dateStr))

                        // The end date is January 1 of this year plus planDuration days, not the
                        // parsed start plus the duration; a 365-day plan in a non-leap year ends
                        // on January 1 of the next year.
                        Calender.add(Calendar.DATE,t.planDuration.toInt())
                        var nd = sdf.format(Calender.getTime())
                        (getView()!!.findViewById(R.id.endDate) as TextView).setText(context!!.resources.getString(R.string.end_date, nd))
                    }
                    catch (ex: Exception) {
                        ex.printStackTrace()
                        // If startDate cannot be parsed, January 1 of the current year is shown as
                        // the start date.
                        val dateStr = sdf.format(Calender.getTime())

                        (getView()!!.findViewById(R.id.startDate) as TextView).setText(context!!.resources.getString(R.string.start_date, dateStr))

                        Calender.add(Calendar.DATE,t.planDuration.toInt())
                        var nd = sdf.format(Calender.getTime())
                        (getView()!!.findViewById(R.id.endDate) as TextView).setText(context!!.resources.getString(R.string.end_date, nd))
                    }
                }
                if(l<365) {
                    // Starts at the plan length and is lowered below to the day after the last
                    // entry in daysRead; e.g. with l 30 and "1,2,3" it becomes 4, and a last entry
                    // of 30 or more leaves it at 30.
                    var currentDay = l
                    if(t.daysRead.length>0){
                        var daysStr = t.daysRead
                        var daysArr = daysStr.split(",")
                        // split always returns at least one element, so this branch is taken
                        // whenever daysRead is non-empty.
                        if(!daysArr.isEmpty()) {
                            var lastDayRead = daysArr.last().toInt()
                            if (lastDayRead < currentDay) {
                                currentDay = lastDayRead + 1
                            }
                        }
                        else{
                            currentDay = 1
                        }
                    }
                    else
                    {
                        // With nothing read yet, the plan is on day 1, so the missed-days loop
                        // below does not run and reports 0.
                        currentDay = 1
                    }

                    var dayz :List<String> = listOf<String>()
                    var prog = 0.0
                    if(t.daysRead.length>0){
                        var days = t.daysRead
                        if(days.length!=0)
                        {
                            val sds = days.split(",")
                            dayz = sds
                            // Progress here divides by l, so an empty planDuration is treated as a
                            // 20-day plan; e.g. 3 entries give 15 percent.
                            prog = (sds.size.toDouble()/l.toDouble())*100
                        }
                    }
                    var totalDays = t.planDuration?.run { if(length==0)20 else toInt() }
                    (getView()!!.findViewById(R.id.bookTitle) as TextView).setText(t.title)
                    (getView()!!.findViewById(R.id.studyPlanProgress) as ProgressBar).setProgress(prog.toInt())
                    (getView()!!.findViewById(R.id.dayCount) as TextView).setText(getString(R.string.count_day_progress, currentDay, totalDays) + "  ("+prog.toInt()+"%)")

                    var missedDayCount = 0


                    // Same counting as for year-long plans, but only over plan days before
                    // currentDay; with "1,2,3" recorded, currentDay is 4 and days 1 to 3 are all
                    // present, giving 0.
                    for(i in 1..currentDay-1) {
                        if(dayz.isNotEmpty()) {

                            if (!dayz.contains(i.toString())) {
                                missedDayCount++

                            }
                        }
                        else{
                            missedDayCount = currentDay
                        }
                    }

                    (getView()!!.findViewById(R.id.missedDays) as TextView).setText(getString(R.string.missed_days,missedDayCount))


                    try
                    {
                        // The remaining plan days; for l 30 and currentDay 4, the end date shown
                        // is the start date plus 26 days.
                        var duration = l - currentDay
                        val d = format.parse(t.startDate)
                        val sdf = SimpleDateFormat("MMM dd, yyyy")
                        val dateStr = sdf.format(d!!)
                        (getView()!!.findViewById(R.id.startDate) as TextView).setText(dateStr)
                        (getView()!!.findViewById(R.id.startDate) as TextView).setText(context!!.resources.getString(R.string.start_date, dateStr))
                        // Re-parsing the formatted text drops the time of day, so the calendar
                        // starts at local midnight of the start day before the remaining days are
                        // added.
                        val sd = sdf.parse(dateStr)
                        val cal = Calendar.getInstance()
                        cal.setTime(sd!!)
                        cal.add(Calendar.DATE,duration)
                        var endDate = sdf.format(cal.getTime())
                        (getView()!!.findViewById(R.id.endDate) as TextView).setText(endDate.toString())

                        (getView()!!.findViewById(R.id.endDate) as TextView).setText(context!!.resources.getString(R.string.end_date, endDate))
                    }catch (ex: Exception) {
                      // A startDate that cannot be parsed, including an empty one, is shown as a
                      // plan that has not been started, and the end date is cleared.
                      ex.printStackTrace()
                       (getView()!!.findViewById(R.id.startDate) as TextView).setText("You Have Not Yet Started this Study Plan")
                        (getView()!!.findViewById(R.id.endDate) as TextView).setText("")

                    }
               }

          }

        })

        (getView()!!.findViewById(R.id.setAlarm) as TextView).setOnClickListener(StudyPlannerSettingsFragmentOnViewCreatedClosure2(this))


        (getView()!!.findViewById(R.id.stopPlan) as TextView).setOnClickListener(StudyPlannerSettingsFragmentOnViewCreatedClosure3)

        (getView()!!.findViewById(R.id.switchAlarm) as Switch).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            // p1 is the new checked state of the switch.
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                if(p1)
                {
                    if(::productData.isInitialized)
                    {
                        var previous = productData.alarmTime
                        // Only a time that differs from the stored one is saved and scheduled, so
                        // re-checking the switch with an unchanged time does nothing.
                        if(previous!=((getView()!!.findViewById(R.id.setAlarm) as TextView).text.toString()).trim().toString())
                        {
                            productData.alarmTime = ((getView()!!.findViewById(R.id.setAlarm) as TextView).text.toString()).trim().toString()
                            helper.update(productData)
                            // Pushing the updated entity into the view model also redelivers it to
                            // this fragment's observer, which redraws the screen with the new
                            // alarm time.
                            studyPlanViewModel.setCurrentProduct(productData)
                            // The alarm is keyed by the current product's id converted to Int;
                            // cancelAlarm below uses the same key, so a cancel matches an alarm
                            // started here.
                            AlarmReceiver.startAlarm(context!!, studyPlanViewModel.currentProduct.value!!.getId().toInt(), ((getView()!!.findViewById(R.id.setAlarm) as TextView).text.toString()).trim().toString())
                            var alarm = Toast.makeText(context,
                                "Study Alarm has been Set For "+((getView()!!.findViewById(R.id.setAlarm) as TextView).text.toString()).trim().toString(), Toast.LENGTH_LONG
                            )
                            // The toast's background and text are recolored before it is shown;
                            // the same styling is repeated for the turn-off message.
                            alarm.view.background.setColorFilter(ContextCompat.getColor(context!!, R.color.menu_level_1), PorterDuff.Mode.SRC_IN);
                            alarm.view.findViewById<TextView>(android.R.id.message).setTextColor(ContextCompat.getColor(context!!,
                                R.color.white)
                            );
                            alarm.show()

                        }
                    }
                }
                else
                {
                   //turn off alarm right here
                    if(::productData.isInitialized){
                        // Clearing alarmTime to an empty string is how the observer later knows to
                        // leave the switch unchecked; unlike the set path, the view model is not
                        // updated here.
                        productData.alarmTime = ""
                        helper.update(productData)
                        AlarmReceiver.cancelAlarm(context!!, studyPlanViewModel.currentProduct.value!!.getId().toInt())
                        var alarm = Toast.makeText(context,
                            "Study Alarm has been turned off for this product!", Toast.LENGTH_LONG
                        )
                        alarm.view.background.setColorFilter(ContextCompat.getColor(context!!, R.color.menu_level_1), PorterDuff.Mode.SRC_IN);
                        alarm.view.findViewById<TextView>(android.R.id.message).setTextColor(ContextCompat.getColor(context!!,
                            R.color.white)
                        );
                        alarm.show()
                    }


                }

            }

        })
    }

}
