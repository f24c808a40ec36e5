package com.quarovan.rorbibleipadadhoc.studyplanner

/**
 * The first page of a started plan: the day's devotional, OT and NT readings and their progress.
 * StudyPlanTrackUserProgress is this page; the plan screens know it under this name.
 */
typealias StartStudyPlanPage1 = StudyPlanTrackUserProgress
