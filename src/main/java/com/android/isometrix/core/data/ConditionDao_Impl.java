/*
 * Stores and reads trigger conditions in two SQLite tables, Condition and ConditionCheckList,
 * through Room's RoomDatabase. Both insert paths bind each entity field to a numbered placeholder
 * in a prepared INSERT OR REPLACE. The list fields of ConditionCheckList pass through the two
 * converter instances: they become strings on the way in and are parsed back into lists on the way
 * out. Every write and read here runs in its own transaction, which is marked successful only
 * after the work completes, so an exception before that point rolls it back. The query methods
 * build objects from a cursor by column name and turn SQL NULL into Java null.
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

import com.android.isometrix.core.models.Condition;
import com.android.isometrix.core.models.triggerschecklist.ConditionCheckList;
import com.android.isometrix.core.models.triggerschecklist.ControlConverter;
import com.android.isometrix.core.models.triggerschecklist.ValueConverterTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConditionDao_Impl implements ConditionDao {
  // Database that owns every adapter and statement below; each method begins and ends its
  // transaction on it.
  private final RoomDatabase __db;

  // Prepared insert for Condition rows, bound once per element of the list passed to insertAll.
  private final EntityInsertionAdapter<Condition> __insertionAdapterOfCondition;

  // One instance serves both directions for ConditionCheckList.control. It turns the list into the
  // string stored in column 4 and parses that string back in getConditionsForTriggerCld, so both
  // conversions must agree on the format.
  private final ControlConverter __controlConverter = new ControlConverter();

  // Plays the same two-way role for ConditionCheckList.valueList, which is stored as a string in
  // column 6.
  private final ValueConverterTest __valueConverterTest = new ValueConverterTest();

  private final EntityInsertionAdapter<ConditionCheckList> __insertionAdapterOfConditionCheckList;

  // Shared delete statement: each call acquires it, binds the trigger id and releases it in a
  // finally block, so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteConditions;

  public ConditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCondition = new EntityInsertionAdapter<Condition>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an incoming row that clashes with an existing one on a primary or
        // unique key replaces it instead of failing. The column order here fixes placeholder
        // indexes 1 to 9, and bind must follow that order.
        return "INSERT OR REPLACE INTO `Condition` (`isoId`,`matchType`,`control`,`value`,`moduleDefId`,`order`,`triggerId`,`operator`,`processFlowId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Condition value) {
        // Each nullable string is bound as SQL NULL when it is null, because bindString does not
        // accept a null value.
        if (value.getIsoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIsoId());
        }
        if (value.getMatchType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMatchType());
        }
        if (value.getControl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getControl());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getModuleDefId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModuleDefId());
        }
        // order is a primitive int, so this column always gets a number and is never NULL.
        stmt.bindLong(6, value.getOrder());
        if (value.getTriggerId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTriggerId());
        }
        if (value.getOperator() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOperator());
        }
        if (value.getProcessFlowId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProcessFlowId());
        }
      }
    };
    this.__insertionAdapterOfConditionCheckList = new EntityInsertionAdapter<ConditionCheckList>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders in this column order; bind below uses indexes 1 to 8 in the same
        // sequence.
        return "INSERT OR REPLACE INTO `ConditionCheckList` (`andor`,`matchType`,`type`,`control`,`triggerId`,`valueList`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionCheckList value) {
        if (value.getAndor() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAndor());
        }
        if (value.getMatchType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMatchType());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        final String _tmp;
        // The list is serialized first; if the converter returns null, column 4 is stored as NULL.
        _tmp = __controlConverter.controlsListToString(value.getControl());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getTriggerId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTriggerId());
        }
        final String _tmp_1;
        // Same for valueList: the converter's string, or NULL when it returns null, goes to column
        // 6.
        _tmp_1 = __valueConverterTest.valuesListToString(value.getValueList());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIsoId());
        }
        // syncCount is a primitive, so it is always bound as a number.
        stmt.bindLong(8, value.getSyncCount());
      }
    };
    this.__preparedStmtOfDeleteConditions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Passing a null trigger id binds NULL, and triggerId = NULL is never true in SQL, so that
        // call deletes nothing.
        final String _query = "DELETE FROM Condition WHERE triggerId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Condition> conditions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is inserted inside this one transaction, so an exception partway through
      // leaves none of the list written.
      __insertionAdapterOfCondition.insert(conditions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertConditionChecklist(final List<ConditionCheckList> conditions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConditionCheckList.insert(conditions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteConditions(final String triggerId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and is only released after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConditions.acquire();
    if (triggerId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, triggerId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction on both the success path and the error path, which
      // returns the statement for reuse.
      __preparedStmtOfDeleteConditions.release(_stmt);
    }
  }

  @Override
  public List<Condition> getConditionsForMD(final String triggerId, final String moduleDefId) {
    // SQLite's IS NOT treats NULL as a comparable value, so the second branch is true for any
    // processFlowId except the empty string, including NULL. For moduleDefId 'A', a row with
    // moduleDefId 'B' and processFlowId 'P' or NULL is returned, but one with processFlowId '' is
    // not. The backticks are needed because order is an SQL keyword.
    final String _sql = "SELECT * FROM Condition where triggerId = ? and (moduleDefId =? OR processFlowId is not '') ORDER BY `order` ";
    // Reserves a query object for two arguments; it is released in the inner finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (triggerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, triggerId);
    }
    _argIndex = 2;
    if (moduleDefId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleDefId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
        // if a column is missing, so a changed schema fails here rather than reading the wrong
        // field.
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "matchType");
        final int _cursorIndexOfControl = CursorUtil.getColumnIndexOrThrow(_cursor, "control");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfModuleDefId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefId");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
        final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
        final int _cursorIndexOfProcessFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "processFlowId");
        // The list is sized from the cursor's row count. It is empty, never null, when no row
        // matches.
        final List<Condition> _result = new ArrayList<Condition>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Condition _item;
          _item = new Condition();
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final String _tmpMatchType;
          if (_cursor.isNull(_cursorIndexOfMatchType)) {
            _tmpMatchType = null;
          } else {
            _tmpMatchType = _cursor.getString(_cursorIndexOfMatchType);
          }
          _item.setMatchType(_tmpMatchType);
          final String _tmpControl;
          if (_cursor.isNull(_cursorIndexOfControl)) {
            _tmpControl = null;
          } else {
            _tmpControl = _cursor.getString(_cursorIndexOfControl);
          }
          _item.setControl(_tmpControl);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item.setValue(_tmpValue);
          final String _tmpModuleDefId;
          if (_cursor.isNull(_cursorIndexOfModuleDefId)) {
            _tmpModuleDefId = null;
          } else {
            _tmpModuleDefId = _cursor.getString(_cursorIndexOfModuleDefId);
          }
          _item.setModuleDefId(_tmpModuleDefId);
          final int _tmpOrder;
          // order is read with getInt without a null check, unlike the string columns around it.
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item.setOrder(_tmpOrder);
          final String _tmpTriggerId;
          if (_cursor.isNull(_cursorIndexOfTriggerId)) {
            _tmpTriggerId = null;
          } else {
            _tmpTriggerId = _cursor.getString(_cursorIndexOfTriggerId);
          }
          _item.setTriggerId(_tmpTriggerId);
          final String _tmpOperator;
          if (_cursor.isNull(_cursorIndexOfOperator)) {
            _tmpOperator = null;
          } else {
            _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
          }
          _item.setOperator(_tmpOperator);
          final String _tmpProcessFlowId;
          if (_cursor.isNull(_cursorIndexOfProcessFlowId)) {
            _tmpProcessFlowId = null;
          } else {
            _tmpProcessFlowId = _cursor.getString(_cursorIndexOfProcessFlowId);
          }
          _item.setProcessFlowId(_tmpProcessFlowId);
          _result.add(_item);
        }
        // Success is marked before return. The finally blocks then close the cursor, release the
        // query and end the transaction, in that order.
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
  public List<Condition> getConditionsForTrigger(final String triggerId) {
    // Same read as getConditionsForMD but filtered only by trigger id, still sorted by `order`.
    final String _sql = "SELECT * FROM Condition where triggerId = ? ORDER BY `order` ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (triggerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, triggerId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "matchType");
        final int _cursorIndexOfControl = CursorUtil.getColumnIndexOrThrow(_cursor, "control");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfModuleDefId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefId");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
        final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
        final int _cursorIndexOfProcessFlowId = CursorUtil.getColumnIndexOrThrow(_cursor, "processFlowId");
        // The row-to-Condition mapping below matches getConditionsForMD field for field, so a
        // column change must be made in both methods.
        final List<Condition> _result = new ArrayList<Condition>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Condition _item;
          _item = new Condition();
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final String _tmpMatchType;
          if (_cursor.isNull(_cursorIndexOfMatchType)) {
            _tmpMatchType = null;
          } else {
            _tmpMatchType = _cursor.getString(_cursorIndexOfMatchType);
          }
          _item.setMatchType(_tmpMatchType);
          final String _tmpControl;
          if (_cursor.isNull(_cursorIndexOfControl)) {
            _tmpControl = null;
          } else {
            _tmpControl = _cursor.getString(_cursorIndexOfControl);
          }
          _item.setControl(_tmpControl);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item.setValue(_tmpValue);
          final String _tmpModuleDefId;
          if (_cursor.isNull(_cursorIndexOfModuleDefId)) {
            _tmpModuleDefId = null;
          } else {
            _tmpModuleDefId = _cursor.getString(_cursorIndexOfModuleDefId);
          }
          _item.setModuleDefId(_tmpModuleDefId);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item.setOrder(_tmpOrder);
          final String _tmpTriggerId;
          if (_cursor.isNull(_cursorIndexOfTriggerId)) {
            _tmpTriggerId = null;
          } else {
            _tmpTriggerId = _cursor.getString(_cursorIndexOfTriggerId);
          }
          _item.setTriggerId(_tmpTriggerId);
          final String _tmpOperator;
          if (_cursor.isNull(_cursorIndexOfOperator)) {
            _tmpOperator = null;
          } else {
            _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
          }
          _item.setOperator(_tmpOperator);
          final String _tmpProcessFlowId;
          if (_cursor.isNull(_cursorIndexOfProcessFlowId)) {
            _tmpProcessFlowId = null;
          } else {
            _tmpProcessFlowId = _cursor.getString(_cursorIndexOfProcessFlowId);
          }
          _item.setProcessFlowId(_tmpProcessFlowId);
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

  @Override
  public List<ConditionCheckList> getConditionsForTriggerCld(final String triggerId) {
    // There is no ORDER BY, so the result order is whatever SQLite returns.
    final String _sql = "SELECT * FROM ConditionCheckList where triggerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (triggerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, triggerId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfAndor = CursorUtil.getColumnIndexOrThrow(_cursor, "andor");
        final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "matchType");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfControl = CursorUtil.getColumnIndexOrThrow(_cursor, "control");
        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
        final int _cursorIndexOfValueList = CursorUtil.getColumnIndexOrThrow(_cursor, "valueList");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final List<ConditionCheckList> _result = new ArrayList<ConditionCheckList>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ConditionCheckList _item;
          _item = new ConditionCheckList();
          final String _tmpAndor;
          if (_cursor.isNull(_cursorIndexOfAndor)) {
            _tmpAndor = null;
          } else {
            _tmpAndor = _cursor.getString(_cursorIndexOfAndor);
          }
          _item.setAndor(_tmpAndor);
          final String _tmpMatchType;
          if (_cursor.isNull(_cursorIndexOfMatchType)) {
            _tmpMatchType = null;
          } else {
            _tmpMatchType = _cursor.getString(_cursorIndexOfMatchType);
          }
          _item.setMatchType(_tmpMatchType);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfControl)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfControl);
          }
          // The raw string, which may be null, is passed to the converter; what a NULL column
          // becomes depends on stringToControlList.
          _item.setControl(__controlConverter.stringToControlList(_tmp));
          final String _tmpTriggerId;
          if (_cursor.isNull(_cursorIndexOfTriggerId)) {
            _tmpTriggerId = null;
          } else {
            _tmpTriggerId = _cursor.getString(_cursorIndexOfTriggerId);
          }
          _item.setTriggerId(_tmpTriggerId);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfValueList)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfValueList);
          }
          // valueList is restored the same way, through the converter that serialized it.
          _item.setValueList(__valueConverterTest.stringToValueList(_tmp_1));
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final int _tmpSyncCount;
          // syncCount is read with getInt without a null check.
          _tmpSyncCount = _cursor.getInt(_cursorIndexOfSyncCount);
          _item.setSyncCount(_tmpSyncCount);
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

  // Reports no required converter classes; the two converters used here are created directly as
  // fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
