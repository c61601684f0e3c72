/*
 * Persists checklist definitions in the CheckListModel table and answers lookups keyed by module
 * instance and source item. Writes use an OR REPLACE insertion adapter, a cached DELETE by module,
 * and a DELETE by isoId that is built for each call to fit the size of the list. Lookups by module
 * and source item bind both keys through bindTwo. Queries that return a single string column share
 * queryStrings. Every method runs in its own transaction and commits only when it completes
 * without throwing. The Context overload of getCheckListModel passes the call to the interface's
 * default body.
 */
package com.android.isometrix.core.data;

import android.content.Context;
import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.CheckListModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for the CheckListModel table: one checklist per module instance and data source item.
 * Sections, support info and triggers are kept in their own tables; hasGlobalTriggers and
 * hasNormalTriggers are read from the sync JSON only, so they are not columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChecklistDao_Impl implements ChecklistDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CheckListModel> __insertionAdapterOfCheckListModel;

  // A cached one-parameter DELETE by module instance. It is acquired and released on each call to
  // deleteModuleCheckLists.
  private final SharedSQLiteStatement __preparedStmtOfDeleteModuleCheckLists;

  public ChecklistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCheckListModel = new EntityInsertionAdapter<CheckListModel>(__db) {
      // Because of OR REPLACE, a row that conflicts with a stored row on a key or unique
      // constraint overwrites it instead of failing.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CheckListModel` (`sourceItemId`,`mobileExpandSupportingInfo`,`mobileMultipleQuestionsPerPage`,`moduleInstanceId`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckListModel value) {
        if (value.getSourceItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSourceItemId());
        }
        // Booleans are stored as 1 or 0 and read back with `!= 0`, so any non-zero value is true.
        stmt.bindLong(2, value.getMobileExpandSupportingInfo() ? 1 : 0);
        stmt.bindLong(3, value.getMobileMultipleQuestionsPerPage() ? 1 : 0);
        if (value.getModuleInstanceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModuleInstanceId());
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsoId());
        }
        // syncCount is bound as a long.
        stmt.bindLong(6, value.getSyncCount());
      }
    };
    this.__preparedStmtOfDeleteModuleCheckLists = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CheckListModel WHERE moduleInstanceId = ?";
      }
    };
  }

  @Override
  public void insertAll(final List<CheckListModel> checkListModels) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction, so a failure partway leaves none of it stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCheckListModel.insert(checkListModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CheckListModel getCheckListModel(final String moduleId, final String sourceItemId) {
    // There is no ORDER BY, so if several rows match, the one read is whichever SQLite returns
    // first.
    final String _sql = "SELECT * FROM CheckListModel WHERE moduleInstanceId = ? AND sourceItemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindTwo(_statement, moduleId, sourceItemId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceItemId");
        final int _cursorIndexOfMobileExpandSupportingInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileExpandSupportingInfo");
        final int _cursorIndexOfMobileMultipleQuestionsPerPage = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileMultipleQuestionsPerPage");
        final int _cursorIndexOfModuleInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInstanceId");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final CheckListModel _result;
        // Only the first matching row is read; no match returns null.
        if (_cursor.moveToFirst()) {
          _result = new CheckListModel();
          _result.setSourceItemId(_cursor.isNull(_cursorIndexOfSourceItemId) ? null : _cursor.getString(_cursorIndexOfSourceItemId));
          _result.setMobileExpandSupportingInfo(_cursor.getInt(_cursorIndexOfMobileExpandSupportingInfo) != 0);
          _result.setMobileMultipleQuestionsPerPage(_cursor.getInt(_cursorIndexOfMobileMultipleQuestionsPerPage) != 0);
          _result.setModuleInstanceId(_cursor.isNull(_cursorIndexOfModuleInstanceId) ? null : _cursor.getString(_cursorIndexOfModuleInstanceId));
          _result.setIsoId(_cursor.getString(_cursorIndexOfIsoId));
          _result.setSyncCount(_cursor.getInt(_cursorIndexOfSyncCount));
        } else {
          _result = null;
        }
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

  @Override
  public CheckListModel getCheckListModel(final Context context, final String moduleId, final String sourceItemId) {
    // Passes this DAO to the interface's default body, so that logic runs against this class's
    // queries.
    return ChecklistDao.DefaultImpls.getCheckListModel(ChecklistDao_Impl.this, context, moduleId, sourceItemId);
  }

  @Override
  public boolean areMultipleQuestionsPerPage(final String moduleId, final String sourceItemId) {
    // Only the flag column is selected, so it is read as column 0.
    final String _sql = "SELECT mobileMultipleQuestionsPerPage FROM CheckListModel WHERE moduleInstanceId = ? AND sourceItemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindTwo(_statement, moduleId, sourceItemId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With several matching rows, only the first one is consulted.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // No checklist reads as false: one question per page.
        final boolean _result = _cursor.moveToFirst() && _cursor.getInt(0) != 0;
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

  @Override
  public void deleteCheckLists(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // One placeholder is written per id, so the statement is compiled on every call rather than
    // cached. For example, three ids give `IN (?,?,?)`, bound at indexes 1 to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM CheckListModel WHERE isoId IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id binds NULL, which matches no row because `isoId IN (NULL)` is never true.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens; only the execute runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteModuleCheckLists(final String moduleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModuleCheckLists.acquire();
    // A null moduleId binds NULL and deletes nothing, because `= NULL` never matches.
    if (moduleId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, moduleId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteModuleCheckLists.release(_stmt);
    }
  }

  @Override
  public String getId(final String moduleId, final String sourceItemId) {
    final String _sql = "SELECT isoId FROM CheckListModel WHERE moduleInstanceId = ? AND sourceItemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindTwo(_statement, moduleId, sourceItemId);
    // Every matching isoId is read but only the first is used. A stored NULL isoId also returns
    // null, so a null result does not show whether a row exists.
    final List<String> _ids = queryStrings(_statement);
    // null when the item has no checklist.
    return _ids.isEmpty() ? null : _ids.get(0);
  }

  @Override
  public List<String> getModuleIdsForChk(final Set<String> ids) {
    // The module instances among ids that have checklists stored here.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DISTINCT moduleInstanceId FROM CheckListModel WHERE moduleInstanceId IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    // The argument count equals ids.size(), matching the placeholders just appended.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size());
    // Binding starts at index 1 in the Set's iteration order. The order does not matter for IN.
    bindAll(_statement, 1, ids);
    return queryStrings(_statement);
  }

  @Override
  public List<String> getSourceItemsIdsWithChecklists(final String moduleId, final List<String> sourceItemsIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DISTINCT sourceItemId FROM CheckListModel WHERE moduleInstanceId = ? AND sourceItemId IN (");
    StringUtil.appendPlaceholders(_stringBuilder, sourceItemsIds.size());
    _stringBuilder.append(")");
    // Index 1 holds moduleId and the source items follow from index 2. For example, two items give
    // `moduleInstanceId = ? AND sourceItemId IN (?,?)`, bound at 1, 2 and 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 1 + sourceItemsIds.size());
    if (moduleId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, moduleId);
    }
    bindAll(_statement, 2, sourceItemsIds);
    // DISTINCT returns each source item once, even if it has several checklist rows.
    return queryStrings(_statement);
  }

  // Binds first to index 1 and second to index 2, matching the moduleInstanceId-then-sourceItemId
  // order of every query that calls it.
  private static void bindTwo(final RoomSQLiteQuery _statement, final String first, final String second) {
    if (first == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, first);
    }
    if (second == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, second);
    }
  }

  // Fills consecutive indexes from _argIndex onward, so the caller must start after any parameters
  // it has already bound.
  private static void bindAll(final RoomSQLiteQuery _statement, int _argIndex, final Collection<String> values) {
    for (String _item : values) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
  }

  // Column 0 of every row; SQL NULL stays a null entry.
  private List<String> queryStrings(final RoomSQLiteQuery _statement) {
    // The wanted value must be the query's first column. The query is released here, so the caller
    // cannot reuse it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
        }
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

  // Every column maps directly to a string, boolean or int, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
