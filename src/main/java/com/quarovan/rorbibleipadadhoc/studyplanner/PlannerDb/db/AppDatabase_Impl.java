package com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;

import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.dao.StudyPlanDao;
import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.dao.StudyPlanDao_AppDatabase_Impl;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  private volatile StudyPlanDao _studyPlanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new SupportSQLiteOpenHelper.Callback(1) {
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `study_plan_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userEmail` TEXT, `sku` TEXT, `title` TEXT, `pdfUrl` TEXT, `daysRead` TEXT, `firstDayRead` TEXT)");
      }

      @Override
      public void onUpgrade(SupportSQLiteDatabase _db, int _oldVersion, int _newVersion) {
        throw new IllegalStateException("A migration from " + _oldVersion + " to " + _newVersion + " was required but not found.");
      }
    };
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    super.beginTransaction();
    try {
      super.compileStatement("DELETE FROM `study_plan_table`").executeUpdateDelete();
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public StudyPlanDao getUserDao() {
    if (_studyPlanDao != null) {
      return _studyPlanDao;
    } else {
      synchronized(this) {
        if(_studyPlanDao == null) {
          _studyPlanDao = new StudyPlanDao_AppDatabase_Impl(this);
        }
        return _studyPlanDao;
      }
    }
  }
}
