/*
 * One stored study plan row. The id of 0 lets Room assign the key on insert, and insert returns
 * that key.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.Constants

/**
 * The sku property keeps that exact name because the DAO's query filters on the sku column.
 */
@Entity(tableName = Constants.STUDY_PLAN_TABLE)
data class StudyPlanEntity(
        @PrimaryKey(autoGenerate = true) var id: Long = 0,
        var userEmail : String = " ",
        var sku : String = "",
        var title: String = "",
        var pdfUrl: String = "",
        var daysRead: String = " ",
        var firstDayRead: String = " "
)
