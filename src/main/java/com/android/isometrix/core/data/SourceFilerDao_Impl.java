/*
 * Stores and reads SourceFilter rows in the SourceFilter table of a Room-managed SQLite database,
 * implementing SourceFilerDao. insertAll writes a batch with INSERT OR REPLACE through an
 * insertion adapter. deleteFromDB removes rows by parentModuleDefinitionId through a shared
 * statement. Both are built once in the constructor and reused on every call. Three queries read
 * rows back: full rows by substring match, full rows by exact match, and just the isoId column by
 * exact match. Each method runs its SQL inside a transaction on the one RoomDatabase field and
 * releases its statement and cursor in finally blocks.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.SourceFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SourceFilerDao_Impl implements SourceFilerDao {
  // Database handle shared by every method; all transaction begin/commit/end calls go through it,
  // so a call here can join an outer transaction the caller already opened.
  private final RoomDatabase __db;

  // Reused for every insertAll call; its bind() must fill placeholders in exactly the column order
  // given by createQuery().
  private final EntityInsertionAdapter<SourceFilter> __insertionAdapterOfSourceFilter;

  // One compiled DELETE statement shared across deleteFromDB calls; each use must pair acquire()
  // with release(), or later calls cannot reuse it.
  private final SharedSQLiteStatement __deleteFromDBStatement;

  // Builds the insert adapter and the delete statement once, tied to the given database, so later
  // calls only bind values and execute.
  public SourceFilerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSourceFilter = new EntityInsertionAdapter<SourceFilter>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides on a unique or primary key replace the stored row
        // instead of failing the batch. The column order here fixes the 1-based bind indexes
        // below: control is 1, templateFilter 15, isoId 16, syncCount 17.
        return "INSERT OR REPLACE INTO `SourceFilter` (`control`,`matchType`,`moduleDefinitionId`,`moduleInstanceIsoId`,`moduleTemplateIsoId`,`valueDefinitionId`,`valueFilterType`,`filterOperator`,`type`,`value`,`value2`,`valueText`,`value2Text`,`parentModuleDefinitionId`,`templateFilter`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SourceFilter value) {
        if (value.getControl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getControl());
        }
        if (value.getMatchType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMatchType());
        }
        if (value.getModuleDefinitionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleDefinitionId());
        }
        if (value.getModuleInstanceIsoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModuleInstanceIsoId());
        }
        if (value.getModuleTemplateIsoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModuleTemplateIsoId());
        }
        if (value.getValueDefinitionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getValueDefinitionId());
        }
        if (value.getValueFilterType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValueFilterType());
        }
        if (value.getFilterOperator() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFilterOperator());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        if (value.getValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getValue());
        }
        if (value.getValue2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getValue2());
        }
        if (value.getValueText() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getValueText());
        }
        if (value.getValue2Text() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getValue2Text());
        }
        if (value.getParentModuleDefinitionId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getParentModuleDefinitionId());
        }
        // templateFilter and syncCount are bound as integers with no null branch, matching the
        // getInt reads used when rows are mapped back.
        stmt.bindLong(15, value.getTemplateFilter());
        if (value.getIsoId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getIsoId());
        }
        stmt.bindLong(17, value.getSyncCount());
      }
    };
    this.__deleteFromDBStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase table name still targets SourceFilter, because SQLite table names are
        // case-insensitive. An equality test against a bound NULL is never true in SQL, so
        // deleteFromDB(null) removes no rows.
        final String _query = "DELETE FROM sourcefilter WHERE parentModuleDefinitionId= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<SourceFilter> sourceFilters) {
    // Room throws here if this blocking call is made inside a suspending (coroutine) transaction,
    // before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSourceFilter.insert(sourceFilters);
      // Only reached when every insert returned normally. endTransaction in the finally block
      // commits when this flag is set and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFromDB(final String id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The value is bound before the transaction opens, and
    // the statement is handed back at 154 even if the delete throws.
    final SupportSQLiteStatement _stmt = __deleteFromDBStatement.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is not returned to the shared slot while
      // its transaction is still open.
      __deleteFromDBStatement.release(_stmt);
    }
  }

  @Override
  public List<SourceFilter> getSourceFilterForModuleDefinition(final String moduleDefinitionId) {
    final String _sql = "SELECT * FROM  SourceFilter WHERE parentModuleDefinitionId  LIKE '%' || ? || '%'";
    // Borrows a pooled query object sized for one bind argument; it is released at 311 after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleDefinitionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleDefinitionId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the SELECT with no cursor copy and no cancellation signal. The cursor is read
      // entirely inside the surrounding transaction.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are located by name once, before the loop, so the mapping does not depend on the
        // order SELECT * returns them in. A missing column throws here, before any row is read.
        final int _cursorIndexOfControl = CursorUtil.getColumnIndexOrThrow(_cursor, "control");
        final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "matchType");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInstanceIsoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleTemplateIsoId");
        final int _cursorIndexOfValueDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "valueDefinitionId");
        final int _cursorIndexOfValueFilterType = CursorUtil.getColumnIndexOrThrow(_cursor, "valueFilterType");
        final int _cursorIndexOfFilterOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "filterOperator");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfValue2 = CursorUtil.getColumnIndexOrThrow(_cursor, "value2");
        final int _cursorIndexOfValueText = CursorUtil.getColumnIndexOrThrow(_cursor, "valueText");
        final int _cursorIndexOfValue2Text = CursorUtil.getColumnIndexOrThrow(_cursor, "value2Text");
        final int _cursorIndexOfParentModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentModuleDefinitionId");
        final int _cursorIndexOfTemplateFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "templateFilter");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        // Presized to the row count; an empty result returns an empty list, never null.
        final List<SourceFilter> _result = new ArrayList<SourceFilter>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SourceFilter _item;
          // Each row becomes a fresh SourceFilter filled through setters. Each String column maps
          // SQL NULL to Java null, and every other value is read as text.
          _item = new SourceFilter();
          final String _tmpControl;
          if (_cursor.isNull(_cursorIndexOfControl)) {
            _tmpControl = null;
          } else {
            _tmpControl = _cursor.getString(_cursorIndexOfControl);
          }
          _item.setControl(_tmpControl);
          final String _tmpMatchType;
          if (_cursor.isNull(_cursorIndexOfMatchType)) {
            _tmpMatchType = null;
          } else {
            _tmpMatchType = _cursor.getString(_cursorIndexOfMatchType);
          }
          _item.setMatchType(_tmpMatchType);
          final String _tmpModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfModuleDefinitionId)) {
            _tmpModuleDefinitionId = null;
          } else {
            _tmpModuleDefinitionId = _cursor.getString(_cursorIndexOfModuleDefinitionId);
          }
          _item.setModuleDefinitionId(_tmpModuleDefinitionId);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          _item.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _item.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpValueDefinitionId;
          if (_cursor.isNull(_cursorIndexOfValueDefinitionId)) {
            _tmpValueDefinitionId = null;
          } else {
            _tmpValueDefinitionId = _cursor.getString(_cursorIndexOfValueDefinitionId);
          }
          _item.setValueDefinitionId(_tmpValueDefinitionId);
          final String _tmpValueFilterType;
          if (_cursor.isNull(_cursorIndexOfValueFilterType)) {
            _tmpValueFilterType = null;
          } else {
            _tmpValueFilterType = _cursor.getString(_cursorIndexOfValueFilterType);
          }
          _item.setValueFilterType(_tmpValueFilterType);
          final String _tmpFilterOperator;
          if (_cursor.isNull(_cursorIndexOfFilterOperator)) {
            _tmpFilterOperator = null;
          } else {
            _tmpFilterOperator = _cursor.getString(_cursorIndexOfFilterOperator);
          }
          _item.setFilterOperator(_tmpFilterOperator);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item.setValue(_tmpValue);
          final String _tmpValue2;
          if (_cursor.isNull(_cursorIndexOfValue2)) {
            _tmpValue2 = null;
          } else {
            _tmpValue2 = _cursor.getString(_cursorIndexOfValue2);
          }
          _item.setValue2(_tmpValue2);
          final String _tmpValueText;
          if (_cursor.isNull(_cursorIndexOfValueText)) {
            _tmpValueText = null;
          } else {
            _tmpValueText = _cursor.getString(_cursorIndexOfValueText);
          }
          _item.setValueText(_tmpValueText);
          final String _tmpValue2Text;
          if (_cursor.isNull(_cursorIndexOfValue2Text)) {
            _tmpValue2Text = null;
          } else {
            _tmpValue2Text = _cursor.getString(_cursorIndexOfValue2Text);
          }
          _item.setValue2Text(_tmpValue2Text);
          final String _tmpParentModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfParentModuleDefinitionId)) {
            _tmpParentModuleDefinitionId = null;
          } else {
            _tmpParentModuleDefinitionId = _cursor.getString(_cursorIndexOfParentModuleDefinitionId);
          }
          _item.setParentModuleDefinitionId(_tmpParentModuleDefinitionId);
          final int _tmpTemplateFilter;
          // Read without an isNull check, mirroring the unconditional bindLong on the write side.
          _tmpTemplateFilter = _cursor.getInt(_cursorIndexOfTemplateFilter);
          _item.setTemplateFilter(_tmpTemplateFilter);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final int _tmpSyncCount;
          _tmpSyncCount = _cursor.getInt(_cursorIndexOfSyncCount);
          _item.setSyncCount(_tmpSyncCount);
          _result.add(_item);
        }
        // Marked successful only after every row is mapped; an exception in the loop skips this,
        // and the read transaction ends unsuccessfully.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // This inner finally runs before the outer one, so the cursor is closed and the query
        // released before endTransaction at 314.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SourceFilter> getSourceFilterForController(final String moduleDefinitionId) {
    final String _sql = "SELECT * FROM  SourceFilter WHERE parentModuleDefinitionId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleDefinitionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleDefinitionId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Cursor is consumed fully inside the transaction opened at 329, and closed before that
      // transaction ends.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfControl = CursorUtil.getColumnIndexOrThrow(_cursor, "control");
        final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "matchType");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInstanceIsoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleTemplateIsoId");
        final int _cursorIndexOfValueDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "valueDefinitionId");
        final int _cursorIndexOfValueFilterType = CursorUtil.getColumnIndexOrThrow(_cursor, "valueFilterType");
        final int _cursorIndexOfFilterOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "filterOperator");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfValue2 = CursorUtil.getColumnIndexOrThrow(_cursor, "value2");
        final int _cursorIndexOfValueText = CursorUtil.getColumnIndexOrThrow(_cursor, "valueText");
        final int _cursorIndexOfValue2Text = CursorUtil.getColumnIndexOrThrow(_cursor, "value2Text");
        final int _cursorIndexOfParentModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentModuleDefinitionId");
        final int _cursorIndexOfTemplateFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "templateFilter");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        // Presized to the cursor's row count; no matching rows gives an empty list.
        final List<SourceFilter> _result = new ArrayList<SourceFilter>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SourceFilter _item;
          _item = new SourceFilter();
          final String _tmpControl;
          if (_cursor.isNull(_cursorIndexOfControl)) {
            _tmpControl = null;
          } else {
            _tmpControl = _cursor.getString(_cursorIndexOfControl);
          }
          _item.setControl(_tmpControl);
          final String _tmpMatchType;
          if (_cursor.isNull(_cursorIndexOfMatchType)) {
            _tmpMatchType = null;
          } else {
            _tmpMatchType = _cursor.getString(_cursorIndexOfMatchType);
          }
          _item.setMatchType(_tmpMatchType);
          final String _tmpModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfModuleDefinitionId)) {
            _tmpModuleDefinitionId = null;
          } else {
            _tmpModuleDefinitionId = _cursor.getString(_cursorIndexOfModuleDefinitionId);
          }
          _item.setModuleDefinitionId(_tmpModuleDefinitionId);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          _item.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _item.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpValueDefinitionId;
          if (_cursor.isNull(_cursorIndexOfValueDefinitionId)) {
            _tmpValueDefinitionId = null;
          } else {
            _tmpValueDefinitionId = _cursor.getString(_cursorIndexOfValueDefinitionId);
          }
          _item.setValueDefinitionId(_tmpValueDefinitionId);
          final String _tmpValueFilterType;
          if (_cursor.isNull(_cursorIndexOfValueFilterType)) {
            _tmpValueFilterType = null;
          } else {
            _tmpValueFilterType = _cursor.getString(_cursorIndexOfValueFilterType);
          }
          _item.setValueFilterType(_tmpValueFilterType);
          final String _tmpFilterOperator;
          if (_cursor.isNull(_cursorIndexOfFilterOperator)) {
            _tmpFilterOperator = null;
          } else {
            _tmpFilterOperator = _cursor.getString(_cursorIndexOfFilterOperator);
          }
          _item.setFilterOperator(_tmpFilterOperator);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item.setValue(_tmpValue);
          final String _tmpValue2;
          if (_cursor.isNull(_cursorIndexOfValue2)) {
            _tmpValue2 = null;
          } else {
            _tmpValue2 = _cursor.getString(_cursorIndexOfValue2);
          }
          _item.setValue2(_tmpValue2);
          final String _tmpValueText;
          if (_cursor.isNull(_cursorIndexOfValueText)) {
            _tmpValueText = null;
          } else {
            _tmpValueText = _cursor.getString(_cursorIndexOfValueText);
          }
          _item.setValueText(_tmpValueText);
          final String _tmpValue2Text;
          if (_cursor.isNull(_cursorIndexOfValue2Text)) {
            _tmpValue2Text = null;
          } else {
            _tmpValue2Text = _cursor.getString(_cursorIndexOfValue2Text);
          }
          _item.setValue2Text(_tmpValue2Text);
          final String _tmpParentModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfParentModuleDefinitionId)) {
            _tmpParentModuleDefinitionId = null;
          } else {
            _tmpParentModuleDefinitionId = _cursor.getString(_cursorIndexOfParentModuleDefinitionId);
          }
          _item.setParentModuleDefinitionId(_tmpParentModuleDefinitionId);
          final int _tmpTemplateFilter;
          _tmpTemplateFilter = _cursor.getInt(_cursorIndexOfTemplateFilter);
          _item.setTemplateFilter(_tmpTemplateFilter);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final int _tmpSyncCount;
          _tmpSyncCount = _cursor.getInt(_cursorIndexOfSyncCount);
          _item.setSyncCount(_tmpSyncCount);
          // Rows are appended in cursor order. The SQL has no ORDER BY, so that order is whatever
          // SQLite returns.
          _result.add(_item);
        }
        // Reached only when every row mapped without throwing; endTransaction at 474 then commits.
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
  public List<String> getSourceFilterIds(final String moduleDefinitionId) {
    final String _sql = "SELECT isoId FROM  SourceFilter WHERE parentModuleDefinitionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleDefinitionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleDefinitionId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The query selects a single column, so each row is read at index 0 instead of being looked
      // up by name.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item;
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getString(0);
          }
          _result.add(_item);
        }
        // Set after the loop, so any failure while reading rows leaves the transaction unmarked
        // when it ends at 510.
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

  // Empty because every column here is mapped directly with getString/getInt or
  // bindString/bindLong; no type converters are involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
