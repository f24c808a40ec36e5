package com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.Constants
import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.dao.StudyPlanDao
import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.entities.StudyPlanEntity

/**
 * The study plans the user got from the store (Room). Same database as AppDatabases: both open the
 * same file, so plans saved through either are seen by both.
 */
@Database(entities = [StudyPlanEntity::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getUserDao(): StudyPlanDao

    companion object {

        private var db: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase {
            if (null == db) {
                db = Room.databaseBuilder(context, AppDatabase::class.java, Constants.STUDY_PLAN_TABLE)
                        .allowMainThreadQueries().build()
            }
            return db as AppDatabase
        }
    }
}
