/*
 * Keeps one cached Room database for study plan rows and hands out its DAO. getInstance builds the
 * database on the first call and returns the same object after that.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.Constants
import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.dao.StudyPlanDao
import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.entities.StudyPlanEntity

/**
 * Changing StudyPlanEntity's fields means raising this version and giving Room a migration.
 */
@Database(entities = [StudyPlanEntity::class], version = 1)
abstract class AppDatabases : RoomDatabase() {

    abstract fun getUserDao(): StudyPlanDao

    companion object {

        private var db: AppDatabases? = null

        fun getInstance(context: Context): AppDatabases {
            if (null == db) {
                db = buildDatabase(context)
            }
            // The cast cannot fail, because db was assigned just above when it was null.
            return db as AppDatabases
        }

        private fun buildDatabase(context: Context): AppDatabases {
            // The database file is named with the table constant. Renaming it would open a new,
            // empty file. allowMainThreadQueries lets DAO calls run on the UI thread.
            return Room.databaseBuilder(context, AppDatabases::class.java, Constants.STUDY_PLAN_TABLE)
                    .allowMainThreadQueries().build()
        }
    }


    // Only drops the cached instance; table contents are left untouched.
    override fun clearAllTables() {
        // The next getInstance call builds a fresh instance.
        db = null
    }
}
