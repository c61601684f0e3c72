/*
 * Stores the links between parent module instances, their module definitions and the sub-module
 * instances they show, and answers single-value lookups across those links. Inserts bind an
 * auto-numbered id and four text columns. Every lookup goes through queryText, which binds the
 * string arguments in order and returns the first row's column 0 or null.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.SubModuleDefinitions;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the SubModuleDefinitions table: which module definition (control) of a parent
 * module instance (referenceModuleInstanceId) shows which sub-module instance
 * (moduleInstanceIdForDetails).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SubModulesDao_Impl implements SubModulesDao {
  // The database all statements run against; each call opens its own transaction on it.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so a row with an existing id is overwritten.
  private final EntityInsertionAdapter<SubModuleDefinitions> __insertionAdapterOfSubModuleDefinitions;

  public SubModulesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubModuleDefinitions = new EntityInsertionAdapter<SubModuleDefinitions>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) numbers new rows, whose id is still 0.
        return "INSERT OR REPLACE INTO `SubModuleDefinitions` (`id`,`moduleIdTemplate`,`moduleInstanceIdForDetails`,`referenceModuleInstanceId`,`referenceModuleDefinitionId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubModuleDefinitions value) {
        // A new row has id 0, which the nullif turns into NULL so SQLite assigns an id. A non-zero
        // id replaces that row.
        stmt.bindLong(1, value.getId());
        // The four text columns are bound by position to indices 2 through 5, following the column
        // list.
        final String[] _texts = {value.getModuleIdTemplate(), value.getModuleInstanceIdForDetails(), value.getReferenceModuleInstanceId(), value.getReferenceModuleDefinitionId()};
        for (int _i = 0; _i < _texts.length; _i++) {
          if (_texts[_i] == null) {
            stmt.bindNull(_i + 2);
          } else {
            stmt.bindString(_i + 2, _texts[_i]);
          }
        }
      }
    };
  }

  @Override
  public void insertAll(final List<SubModuleDefinitions> subModuleDefinitions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the list, so a failure rolls back every row of the call.
      __insertionAdapterOfSubModuleDefinitions.insert(subModuleDefinitions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getReferenceModuleDefinitionId(final String moduleInstanceId, final String referenceModuleId) {
    // LIMIT 1 with no ORDER BY: when several rows match, the row SQLite returns first is the one
    // used.
    return queryText("SELECT referenceModuleDefinitionId FROM SubModuleDefinitions WHERE moduleInstanceIdForDetails = ? AND referenceModuleInstanceId = ? LIMIT 1", moduleInstanceId, referenceModuleId);
  }

  @Override
  public String getSubmoduleFromModule(final String refModuleDefinitionId, final String referenceModuleId) {
    // Arguments are passed in placeholder order: the definition id binds to 1 and the parent
    // instance id to 2.
    return queryText("SELECT moduleInstanceIdForDetails FROM SubModuleDefinitions WHERE referenceModuleDefinitionId = ? AND referenceModuleInstanceId = ? LIMIT 1", refModuleDefinitionId, referenceModuleId);
  }

  @Override
  public String getSubmoduleFromModuleByRefModDefId(final String referenceModuleDefinitionId) {
    // Matches on the definition id alone, across all parent instances, and returns the first match
    // found.
    return queryText("SELECT moduleInstanceIdForDetails FROM SubModuleDefinitions WHERE referenceModuleDefinitionId = ? LIMIT 1", referenceModuleDefinitionId);
  }

  // Column 0 of the first row, or null when nothing matches (callers test for null).
  private String queryText(final String _sql, final String... args) {
    // The varargs bind to placeholders 1 to n in the order given, so each caller's argument order
    // must follow its WHERE clause. A null argument binds NULL, which matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    for (int _i = 0; _i < args.length; _i++) {
      if (args[_i] == null) {
        _statement.bindNull(_i + 1);
      } else {
        _statement.bindString(_i + 1, args[_i]);
      }
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Returns null both when no row matches and when the selected column is NULL.
        final String _result = _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list: every column is text or an integer id, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
