/*
 * Click handler that opens a 24-hour time picker preset to the current time; choosing a time
 * writes it into the setAlarm text and unchecks switchAlarm.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.app.TimePickerDialog
import android.view.View
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker

import com.quarovan.rorbibleipadadhoc.R

import java.util.Calendar

internal class StudyPlannerSettingsFragmentOnViewCreatedClosure2(private val fragment: StudyPlannerSettingsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {

        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val mTimePicker = TimePickerDialog(fragment.context, object : TimePickerDialog.OnTimeSetListener {

            override fun onTimeSet(timePicker: TimePicker, selectedHour: Int, selectedMinute: Int) {
                // Only minutes are zero-padded: 7 hours and 5 minutes give "7:05", while 14 and 30
                // give "14:30".
                val minuteText = if (selectedMinute < 10) "0$selectedMinute" else selectedMinute.toString()
                 val timeText = "$selectedHour:$minuteText"
                // view!! throws if the fragment's view is gone when the time is set.
                fragment.view!!.findViewById<TextView>(R.id.setAlarm).text = timeText
                val switchAlarm = fragment.view!!.findViewById<Switch>(R.id.switchAlarm)
                switchAlarm.isChecked = false
            }
        }, hour, minute, true)// 24 hour time
        mTimePicker.show()
    }
}
