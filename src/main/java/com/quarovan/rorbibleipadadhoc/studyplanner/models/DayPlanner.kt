package com.quarovan.rorbibleipadadhoc.studyplanner.models

/**
 * One day of a study plan: the devotional to read, its audio, and the OT/NT scriptures of the day.
 */
data class DayPlanner(
    var readURL: String = "",
    var audioURL: String = "",
    var oTScripture: String = "",
    var nTScripture: String = ""
)
