/*
 * Room data access implementation for StudyPlanEntity rows in study_plan_table, working over the
 * RoomDatabase it is given. insert writes one entity through a prepared insertion adapter inside a
 * transaction and returns the new row id. getAllPlanners and getPlannerBySku each run a SELECT,
 * map every cursor row to a fresh StudyPlanEntity column by column, and close the cursor and
 * release the pooled query in a finally block. The database handle and the adapter are the only
 * state shared between calls.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb.entities.StudyPlanEntity;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanDao_AppDatabase_Impl implements StudyPlanDao {
  private final RoomDatabase db;

  /**
   * Built once in the constructor and reused for every insert; it prepares the INSERT text from
   * createQuery and fills the placeholders through bind.
   */
  private final EntityInsertionAdapter insertionAdapterOfStudyPlanEntity;

  public StudyPlanDao_AppDatabase_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfStudyPlanEntity = new EntityInsertionAdapter<StudyPlanEntity>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity still holding id 0 lets SQLite
        // choose the key when id is an integer primary key, while any other id is inserted as
        // given; OR ABORT makes a key clash fail the insert instead of replacing the existing row.
        return "INSERT OR ABORT INTO `study_plan_table`(`id`,`userEmail`,`sku`,`title`,`pdfUrl`,`daysRead`,`firstDayRead`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudyPlanEntity value) {
        // Placeholder positions 1 to 7 follow the column order in createQuery, so adding or moving
        // a column means changing both together.
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL explicitly because bindString does not accept a null
        // value.
        if (value.getUserEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserEmail());
        }
        if (value.getSku() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSku());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getPdfUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPdfUrl());
        }
        if (value.getDaysRead() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDaysRead());
        }
        if (value.getFirstDayRead() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstDayRead());
        }
      }
    };
  }

  @Override
  public long insert(StudyPlanEntity studyPlanEntity) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in the
    // finally block rolls the insert back; otherwise the row is committed and its id returned.
    db.beginTransaction();
    try {
      long _result = insertionAdapterOfStudyPlanEntity.insertAndReturnId(studyPlanEntity);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<StudyPlanEntity> getAllPlanners() {
    final String _sql = "SELECT * FROM study_plan_table";
    // Taken from Room's shared query pool with zero arguments; it has to be released in the
    // finally block so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are resolved once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserEmail = _cursor.getColumnIndexOrThrow("userEmail");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPdfUrl = _cursor.getColumnIndexOrThrow("pdfUrl");
      final int _cursorIndexOfDaysRead = _cursor.getColumnIndexOrThrow("daysRead");
      final int _cursorIndexOfFirstDayRead = _cursor.getColumnIndexOrThrow("firstDayRead");
      // Sized from the row count; an empty table yields an empty list, not null.
      final List<StudyPlanEntity> _result = new ArrayList<StudyPlanEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudyPlanEntity _item;
        _item = new StudyPlanEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserEmail;
        _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        _item.setUserEmail(_tmpUserEmail);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _item.setSku(_tmpSku);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpPdfUrl;
        _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
        _item.setPdfUrl(_tmpPdfUrl);
        final String _tmpDaysRead;
        _tmpDaysRead = _cursor.getString(_cursorIndexOfDaysRead);
        _item.setDaysRead(_tmpDaysRead);
        final String _tmpFirstDayRead;
        _tmpFirstDayRead = _cursor.getString(_cursorIndexOfFirstDayRead);
        _item.setFirstDayRead(_tmpFirstDayRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when column lookup or row mapping throws, so the cursor is closed and the
      // statement returned to the pool in every case.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StudyPlanEntity> getPlannerBySku(String sku) {
    final String _sql = "SELECT * FROM study_plan_table WHERE sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sku is bound as NULL, but sku = NULL is never true in SQL, so a null argument yields
    // an empty list rather than the rows whose sku is missing.
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserEmail = _cursor.getColumnIndexOrThrow("userEmail");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPdfUrl = _cursor.getColumnIndexOrThrow("pdfUrl");
      final int _cursorIndexOfDaysRead = _cursor.getColumnIndexOrThrow("daysRead");
      final int _cursorIndexOfFirstDayRead = _cursor.getColumnIndexOrThrow("firstDayRead");
      final List<StudyPlanEntity> _result = new ArrayList<StudyPlanEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudyPlanEntity _item;
        _item = new StudyPlanEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserEmail;
        _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
        _item.setUserEmail(_tmpUserEmail);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _item.setSku(_tmpSku);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpPdfUrl;
        _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
        _item.setPdfUrl(_tmpPdfUrl);
        final String _tmpDaysRead;
        _tmpDaysRead = _cursor.getString(_cursorIndexOfDaysRead);
        _item.setDaysRead(_tmpDaysRead);
        final String _tmpFirstDayRead;
        _tmpFirstDayRead = _cursor.getString(_cursorIndexOfFirstDayRead);
        _item.setFirstDayRead(_tmpFirstDayRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
