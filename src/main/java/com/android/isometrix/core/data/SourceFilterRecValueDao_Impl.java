/*
 * Stores the record values fetched for source filters and reads them back per filter, either as
 * whole rows or as the distinct record ids. Inserts bind an auto-numbered id followed by five text
 * columns. Every read and write runs in its own transaction and releases its statement in finally.
 * getItemIdsForFilter builds its query and hands it to getSourceIds, which reads only column 0.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.SourceFilterRecordValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the SourceFilterRecordValue table: the record values fetched for each source
 * filter, which the list filters match by value or text (see FilterValuesUtil).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SourceFilterRecValueDao_Impl implements SourceFilterRecValueDao {
  // The database all statements run against; each method opens its own transaction on it.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so a row with an existing id is overwritten in full.
  private final EntityInsertionAdapter<SourceFilterRecordValue> __insertionAdapterOfSourceFilterRecordValue;

  public SourceFilterRecValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSourceFilterRecordValue = new EntityInsertionAdapter<SourceFilterRecordValue>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) numbers new rows, whose id is still 0.
        return "INSERT OR REPLACE INTO `SourceFilterRecordValue` (`id`,`sourceFilterId`,`moduleRecordIsoId`,`moduleDefinitionId`,`value`,`text`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SourceFilterRecordValue value) {
        // A new value still has id 0, which the nullif turns into NULL so SQLite assigns the next
        // id. A non-zero id targets that row and replaces it.
        stmt.bindLong(1, value.getId());
        // The five text columns are bound by position to indices 2 through 6, following the column
        // list after id. A null value is bound as SQL NULL.
        final String[] _texts = {value.getSourceFilterId(), value.getModuleRecordIsoId(), value.getModuleDefinitionId(), value.getValue(), value.getText()};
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
  public void insertAll(final List<SourceFilterRecordValue> recordValueList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure part-way rolls back every row
      // of this call.
      __insertionAdapterOfSourceFilterRecordValue.insert(recordValueList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // DISTINCT gives each record once, even when it has several values under the filter. For
  // example, rows (A, "x"), (A, "y") and (B, "x") return [A, B].
  @Override
  public List<String> getItemIdsForFilter(final String sourceFilterId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT moduleRecordIsoId FROM SourceFilterRecordValue WHERE sourceFilterId = ?", 1);
    // A null filter id binds NULL, and sourceFilterId = NULL matches nothing, so the result is an
    // empty list.
    if (sourceFilterId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sourceFilterId);
    }
    try {
      // getSourceIds does not release the statement, so it is released here in finally.
      return getSourceIds(_statement);
    } finally {
      _statement.release();
    }
  }

  // Collects column 0 of each row of any caller-built query as text, keeping NULL cells as null
  // entries. The caller owns the query and releases it.
  @Override
  public List<String> getSourceIds(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Column 0 of whatever the caller's query selects.
      final Cursor _cursor = DBUtil.query(__db, query, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SourceFilterRecordValue> getRecordValues(final String sourceFilterId) {
    // Returns every row stored for the filter, with no ORDER BY.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SourceFilterRecordValue WHERE sourceFilterId = ?", 1);
    if (sourceFilterId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sourceFilterId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Each column is looked up by name and throws if missing, so the query must select all six
        // columns.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSourceFilterId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFilterId");
        final int _cursorIndexOfModuleRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordIsoId");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final List<SourceFilterRecordValue> _result = new ArrayList<SourceFilterRecordValue>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final SourceFilterRecordValue _item = new SourceFilterRecordValue();
          // The id is read with getInt, so only ids that fit in an int come back intact.
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          _item.setSourceFilterId(_cursor.isNull(_cursorIndexOfSourceFilterId) ? null : _cursor.getString(_cursorIndexOfSourceFilterId));
          _item.setModuleRecordIsoId(_cursor.isNull(_cursorIndexOfModuleRecordIsoId) ? null : _cursor.getString(_cursorIndexOfModuleRecordIsoId));
          _item.setModuleDefinitionId(_cursor.isNull(_cursorIndexOfModuleDefinitionId) ? null : _cursor.getString(_cursorIndexOfModuleDefinitionId));
          _item.setValue(_cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue));
          _item.setText(_cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText));
          _result.add(_item);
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

  // Returns an empty list: every column is text or an integer id, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
