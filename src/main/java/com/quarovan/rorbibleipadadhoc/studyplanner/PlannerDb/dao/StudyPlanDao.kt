/*
 * Room data access for study plan rows: insert one row, read every row, or read the rows that
 * match a sku. The queries run synchronously and return plain lists.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.entities.StudyPlanEntity

@Dao
interface StudyPlanDao {

    @Insert
    fun insert(userEntity: StudyPlanEntity): Long

    /**
     * The table name is written literally here. It must stay equal to Constants.STUDY_PLAN_TABLE,
     * which names the entity's table.
     */
    @Query("SELECT * FROM study_plan_table")
    fun getAllPlanners(): List<StudyPlanEntity>

    /**
     * sku is not unique, so this returns an empty list when nothing matches and every row when
     * there are duplicates.
     */
    @Query("SELECT * FROM study_plan_table WHERE sku = :sku")
    fun getPlannerBySku(sku: String): List<StudyPlanEntity>
}
