/*
 * Reads and writes ModuleInstanceDetail rows through Room over SQLite; each row pairs a module
 * instance and template with a checklist data source and a sync count. Each public method runs its
 * statement inside its own transaction on the shared database, so a batch from insertAll either
 * commits whole or not at all. The syncCount column lets a caller write a batch tagged with one
 * count through insertAll, then drop every row with a different count through deleteFromDB.
 * getSourceId looks up the stored data source for one instance and template.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.ModuleInstanceDetail;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ModuleInstanceDetailDao_Impl implements ModuleInstanceDetailDao {
  /**
   * Database shared by every statement below; all transactions begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Compiled insert reused for every entity of a batch; its query text and column binding are set
   * up in the constructor.
   */
  private final EntityInsertionAdapter<ModuleInstanceDetail> __insertionAdapterOfModuleInstanceDetail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFromDB;

  public ModuleInstanceDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModuleInstanceDetail = new EntityInsertionAdapter<ModuleInstanceDetail>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that clashes on a unique or primary key and writes the new
        // one in its place. nullif turns an id of 0 into NULL, so if id is an integer primary key
        // the database assigns a fresh key instead of storing 0.
        return "INSERT OR REPLACE INTO `ModuleInstanceDetail` (`id`,`moduleIdTemplate`,`moduleInstanceId`,`checklistDataSource`,`syncCount`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleInstanceDetail value) {
        stmt.bindLong(1, value.getId());
        // Placeholders are numbered from 1 in column order, and a null string field is bound as
        // NULL explicitly rather than passed to bindString.
        if (value.getModuleIdTemplate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getModuleIdTemplate());
        }
        if (value.getModuleInstanceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleInstanceId());
        }
        if (value.getChecklistDataSource() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChecklistDataSource());
        }
        stmt.bindLong(5, value.getSyncCount());
      }
    };
    this.__preparedStmtOfDeleteFromDB = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only rows whose syncCount equals the argument; e.g. rows with counts 3, 4 and 4
        // and an argument of 4 leave the two rows with 4.
        final String _query = "DELETE FROM ModuleInstanceDetail WHERE syncCount != ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ModuleInstanceDetail> moduleInstanceDetail) {
    // Throws if the current thread is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfModuleInstanceDetail.insert(moduleInstanceDetail);
      // Without this call, endTransaction in the finally rolls back, so an exception on any row
      // discards the whole batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFromDB(final int syncCount) {
    __db.assertNotSuspendingTransaction();
    // Borrows the one shared compiled delete; the release in the finally hands it back even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromDB.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, syncCount);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFromDB.release(_stmt);
    }
  }

  @Override
  public String getSourceId(final String moduleId, final String moduleTempId) {
    // moduleId binds to moduleInstanceId and moduleTempId binds to moduleIdTemplate.
    final String _sql = "SELECT checklistDataSource FROM ModuleInstanceDetail WHERE moduleInstanceId= ? AND moduleIdTemplate = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and since = NULL is never true in SQL, such a call finds no row
    // and returns null.
    if (moduleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleId);
    }
    _argIndex = 2;
    if (moduleTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleTempId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The false flag asks for the cursor as is rather than a copied one, and no cancellation
      // signal is passed.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        String _result;
        // Only the first matching row is read, and with no ORDER BY, SQLite decides which of
        // several matches comes first. A missing row and a NULL column both give null.
        if(_cursor.moveToFirst()) {
          if (_cursor.isNull(0)) {
            _result = null;
          } else {
            _result = _cursor.getString(0);
          }
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The cursor is closed before the pooled query object goes back for reuse, even when
        // reading throws.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No type converters are needed because every column maps directly to a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
