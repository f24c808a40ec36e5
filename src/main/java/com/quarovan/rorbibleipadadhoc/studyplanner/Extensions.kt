package com.quarovan.rorbibleipadadhoc.studyplanner

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.widget.TextView
import java.util.Locale
import org.threeten.bp.DayOfWeek
import org.threeten.bp.temporal.WeekFields

/**
 * Small helpers of the study planner screens: colours of the calendar cells, titles, the week of the locale.
 */

fun TextView.setTextColorRes(@ColorRes color: Int) = setTextColor(getColorCompat(context, color))

@JvmName("setTextColorResOf")
fun setTextColorRes(textView: TextView, @ColorRes color: Int) = textView.setTextColorRes(color)

fun getColorCompat(context: Context, @ColorRes color: Int) = ContextCompat.getColor(context, color)

/** "walking in faith" -> "Walking In Faith" */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.uppercase() } }

@JvmName("capitalizeWordsOf")
fun capitalizeWords(text: String) = text.capitalizeWords()

/** The days of the week in the order of the default locale, its first day first. */
fun daysOfWeekFromLocale(): Array<DayOfWeek> {
    val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    return Array(7) { firstDayOfWeek.plus(it.toLong()) }
}
