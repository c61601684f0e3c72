/*
 * Saves and loads trigger actions in a Room-backed SQLite database: Action rows keyed by
 * triggerId, and ActionCheckList rows found by triggerId or globalTriggerId. The constructor
 * builds two insertion adapters and one delete statement, and later calls reuse them. Reads
 * acquire a pooled query, bind one key, walk the cursor and copy each column into a new model
 * object through its setters. Each public method does its work inside its own transaction and ends
 * it in a finally block, so a thrown exception rolls the work back. The two list columns of
 * ActionCheckList are turned into strings on write and back into lists on read by converter
 * objects, so what is read back depends on the two directions agreeing.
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

import com.android.isometrix.core.models.Action;
import com.android.isometrix.core.models.triggerschecklist.ActionCheckList;
import com.android.isometrix.core.models.triggerschecklist.ControlConverter;
import com.android.isometrix.core.models.triggerschecklist.ValueConverterTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActionDao_Impl implements ActionDao {
  /**
   * Database that every statement and query below runs against; the adapters and the delete
   * statement are bound to it at construction.
   */
  private final RoomDatabase __db;

  /**
   * Created once per DAO and used both ways for the valueDB column: list to string when binding,
   * string to list when reading.
   */
  private final ValueConverterTest __valueConverterTest = new ValueConverterTest();

  /**
   * Same role as the value converter, for the control column.
   */
  private final ControlConverter __controlConverter = new ControlConverter();

  /**
   * Holds the Action insert; its insert method binds each list element in turn, so the bind
   * positions below must follow the column order in createQuery.
   */
  private final EntityInsertionAdapter<Action> __insertionAdapterOfAction;

  private final EntityInsertionAdapter<ActionCheckList> __insertionAdapterOfActionCheckList;

  /**
   * Reused compiled delete; deleteActions pairs each acquire with a release in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteActions;

  /**
   * Builds the three writers once; each takes its SQL from createQuery when first used and then
   * reuses the statement.
   */
  public ActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAction = new EntityInsertionAdapter<Action>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row whose key clashes with an existing row replace it instead of
        // failing, so inserting the same action again acts as an update.
        return "INSERT OR REPLACE INTO `Action` (`isoId`,`actionType`,`moduleDefId`,`value`,`calcType`,`calcValue`,`calcUnit`,`order`,`triggerId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Action value) {
        // Placeholders are numbered from 1 in createQuery's column order. Each nullable string
        // binds NULL explicitly, because bindString does not accept a Java null. Example: an
        // Action with isoId "a1", order 3 and every other string null binds "a1" at 1, NULL at 2
        // to 7, 3 at 8 and NULL at 9.
        if (value.getIsoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIsoId());
        }
        if (value.getActionType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getActionType());
        }
        if (value.getModuleDefId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleDefId());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getCalcType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCalcType());
        }
        if (value.getCalcValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCalcValue());
        }
        if (value.getCalcUnit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCalcUnit());
        }
        // order is a primitive, so it is bound as a number with no null check and this path never
        // stores NULL in it.
        stmt.bindLong(8, value.getOrder());
        if (value.getTriggerId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTriggerId());
        }
      }
    };
    // Insertion adapter for ActionCheckList; of its ten placeholders, two are filled from
    // converter output instead of a plain getter.
    this.__insertionAdapterOfActionCheckList = new EntityInsertionAdapter<ActionCheckList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ActionCheckList` (`questionId`,`supportInfoId`,`andor`,`type`,`valueDB`,`triggerId`,`control`,`globalTriggerId`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionCheckList value) {
        if (value.getQuestionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuestionId());
        }
        if (value.getSupportInfoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSupportInfoId());
        }
        if (value.getAndor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAndor());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        // The value list becomes one string first; if the converter returns null the column gets
        // NULL, otherwise the string is stored unchanged.
        final String _tmp = __valueConverterTest.valuesListToString(value.getValueDB());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getTriggerId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTriggerId());
        }
        // The control list is stored the same way, through the control converter.
        final String _tmp_1 = __controlConverter.controlsListToString(value.getControl());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        if (value.getGlobalTriggerId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGlobalTriggerId());
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIsoId());
        }
        stmt.bindLong(10, value.getSyncCount());
      }
    };
    this.__preparedStmtOfDeleteActions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes Action rows only; ActionCheckList rows with the same triggerId stay in place.
        final String _query = "DELETE FROM Action WHERE triggerId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Action> actions) {
    // The whole list goes in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and none of the rows are kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list runs no inserts and commits an empty transaction.
      __insertionAdapterOfAction.insert(actions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertActionsForCheckList(final List<ActionCheckList> actions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing behaviour as insertAll, applied to ActionCheckList rows.
      __insertionAdapterOfActionCheckList.insert(actions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteActions(final String triggerId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts; binding does not
    // touch the table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteActions.acquire();
    int _argIndex = 1;
    // A null triggerId binds NULL, and since `triggerId = NULL` is never true in SQL, the delete
    // then removes nothing, not even rows whose triggerId is NULL.
    if (triggerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, triggerId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and inside finally, so the statement goes back for
      // reuse even when the delete throws.
      __preparedStmtOfDeleteActions.release(_stmt);
    }
  }

  @Override
  public List<Action> getActionsForMD(final String triggerId) {
    // order needs backticks because it is an SQL keyword; `action` differs from `Action` only in
    // case, which SQLite treats as the same table.
    final String _sql = "SELECT * FROM `action` where triggerId = ? ORDER BY `order` ";
    // Pooled query with room for one argument; the inner finally releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null triggerId matches no rows, for the same reason as in deleteActions, so the result is
    // an empty list.
    if (triggerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, triggerId);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs in a transaction, so all rows come from one state of the table; nothing is
    // written.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop; a column missing from the
        // table throws here instead of filling the wrong field.
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
        final int _cursorIndexOfModuleDefId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefId");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "calcType");
        final int _cursorIndexOfCalcValue = CursorUtil.getColumnIndexOrThrow(_cursor, "calcValue");
        final int _cursorIndexOfCalcUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "calcUnit");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
        // Sized to the row count; with no matching rows the method returns an empty list, never
        // null.
        final List<Action> _result = new ArrayList<Action>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Action _item;
          _item = new Action();
          final String _tmpIsoId;
          // Each nullable column is checked with isNull first, so a SQL NULL becomes a Java null
          // in the model.
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final String _tmpActionType;
          if (_cursor.isNull(_cursorIndexOfActionType)) {
            _tmpActionType = null;
          } else {
            _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
          }
          _item.setActionType(_tmpActionType);
          final String _tmpModuleDefId;
          if (_cursor.isNull(_cursorIndexOfModuleDefId)) {
            _tmpModuleDefId = null;
          } else {
            _tmpModuleDefId = _cursor.getString(_cursorIndexOfModuleDefId);
          }
          _item.setModuleDefId(_tmpModuleDefId);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item.setValue(_tmpValue);
          final String _tmpCalcType;
          if (_cursor.isNull(_cursorIndexOfCalcType)) {
            _tmpCalcType = null;
          } else {
            _tmpCalcType = _cursor.getString(_cursorIndexOfCalcType);
          }
          _item.setCalcType(_tmpCalcType);
          final String _tmpCalcValue;
          if (_cursor.isNull(_cursorIndexOfCalcValue)) {
            _tmpCalcValue = null;
          } else {
            _tmpCalcValue = _cursor.getString(_cursorIndexOfCalcValue);
          }
          _item.setCalcValue(_tmpCalcValue);
          final String _tmpCalcUnit;
          if (_cursor.isNull(_cursorIndexOfCalcUnit)) {
            _tmpCalcUnit = null;
          } else {
            _tmpCalcUnit = _cursor.getString(_cursorIndexOfCalcUnit);
          }
          _item.setCalcUnit(_tmpCalcUnit);
          // order is read as an int with no null check, matching how it is written.
          _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
          final String _tmpTriggerId;
          if (_cursor.isNull(_cursorIndexOfTriggerId)) {
            _tmpTriggerId = null;
          } else {
            _tmpTriggerId = _cursor.getString(_cursorIndexOfTriggerId);
          }
          _item.setTriggerId(_tmpTriggerId);
          _result.add(_item);
        }
        // Marked successful only after every row is mapped; an exception while mapping skips this,
        // and the transaction is rolled back when it ends.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released before the outer finally ends the
        // transaction, on success and on failure.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ActionCheckList> getActionsForTriggers(final String triggerId) {
    // No ORDER BY, so this query does not fix the order of the returned rows.
    final String _sql = "SELECT * FROM actionchecklist where triggerId = ?";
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
        final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
        final int _cursorIndexOfSupportInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "supportInfoId");
        final int _cursorIndexOfAndor = CursorUtil.getColumnIndexOrThrow(_cursor, "andor");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfValueDB = CursorUtil.getColumnIndexOrThrow(_cursor, "valueDB");
        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
        final int _cursorIndexOfControl = CursorUtil.getColumnIndexOrThrow(_cursor, "control");
        final int _cursorIndexOfGlobalTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "globalTriggerId");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final List<ActionCheckList> _result = new ArrayList<ActionCheckList>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ActionCheckList _item;
          _item = new ActionCheckList();
          final String _tmpQuestionId;
          if (_cursor.isNull(_cursorIndexOfQuestionId)) {
            _tmpQuestionId = null;
          } else {
            _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
          }
          _item.setQuestionId(_tmpQuestionId);
          final String _tmpSupportInfoId;
          if (_cursor.isNull(_cursorIndexOfSupportInfoId)) {
            _tmpSupportInfoId = null;
          } else {
            _tmpSupportInfoId = _cursor.getString(_cursorIndexOfSupportInfoId);
          }
          _item.setSupportInfoId(_tmpSupportInfoId);
          final String _tmpAndor;
          if (_cursor.isNull(_cursorIndexOfAndor)) {
            _tmpAndor = null;
          } else {
            _tmpAndor = _cursor.getString(_cursorIndexOfAndor);
          }
          _item.setAndor(_tmpAndor);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfValueDB)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfValueDB);
          }
          // The stored string is turned back into a list by the same converter used on insert; a
          // NULL column passes null to the converter.
          _item.setValueDB(__valueConverterTest.stringToValueList(_tmp));
          final String _tmpTriggerId;
          if (_cursor.isNull(_cursorIndexOfTriggerId)) {
            _tmpTriggerId = null;
          } else {
            _tmpTriggerId = _cursor.getString(_cursorIndexOfTriggerId);
          }
          _item.setTriggerId(_tmpTriggerId);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfControl)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfControl);
          }
          // The control list is rebuilt the same way, through its converter.
          _item.setControl(__controlConverter.stringToControlList(_tmp_1));
          final String _tmpGlobalTriggerId;
          if (_cursor.isNull(_cursorIndexOfGlobalTriggerId)) {
            _tmpGlobalTriggerId = null;
          } else {
            _tmpGlobalTriggerId = _cursor.getString(_cursorIndexOfGlobalTriggerId);
          }
          _item.setGlobalTriggerId(_tmpGlobalTriggerId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          // syncCount is read as an int, matching the bindLong used on insert.
          _item.setSyncCount(_cursor.getInt(_cursorIndexOfSyncCount));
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

  /**
   * Same mapping as getActionsForTriggers; only the filter column differs, so rows match on
   * globalTriggerId whatever their triggerId holds.
   */
  @Override
  public List<ActionCheckList> getActionsForGlobalTriggers(final String globalTriggerId) {
    // A null globalTriggerId matches no rows, so the result is an empty list.
    final String _sql = "SELECT * FROM actionchecklist where globalTriggerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (globalTriggerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, globalTriggerId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
        final int _cursorIndexOfSupportInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "supportInfoId");
        final int _cursorIndexOfAndor = CursorUtil.getColumnIndexOrThrow(_cursor, "andor");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfValueDB = CursorUtil.getColumnIndexOrThrow(_cursor, "valueDB");
        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
        final int _cursorIndexOfControl = CursorUtil.getColumnIndexOrThrow(_cursor, "control");
        final int _cursorIndexOfGlobalTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "globalTriggerId");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final List<ActionCheckList> _result = new ArrayList<ActionCheckList>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ActionCheckList _item;
          _item = new ActionCheckList();
          final String _tmpQuestionId;
          if (_cursor.isNull(_cursorIndexOfQuestionId)) {
            _tmpQuestionId = null;
          } else {
            _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
          }
          _item.setQuestionId(_tmpQuestionId);
          final String _tmpSupportInfoId;
          if (_cursor.isNull(_cursorIndexOfSupportInfoId)) {
            _tmpSupportInfoId = null;
          } else {
            _tmpSupportInfoId = _cursor.getString(_cursorIndexOfSupportInfoId);
          }
          _item.setSupportInfoId(_tmpSupportInfoId);
          final String _tmpAndor;
          if (_cursor.isNull(_cursorIndexOfAndor)) {
            _tmpAndor = null;
          } else {
            _tmpAndor = _cursor.getString(_cursorIndexOfAndor);
          }
          _item.setAndor(_tmpAndor);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfValueDB)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfValueDB);
          }
          _item.setValueDB(__valueConverterTest.stringToValueList(_tmp));
          final String _tmpTriggerId;
          if (_cursor.isNull(_cursorIndexOfTriggerId)) {
            _tmpTriggerId = null;
          } else {
            _tmpTriggerId = _cursor.getString(_cursorIndexOfTriggerId);
          }
          _item.setTriggerId(_tmpTriggerId);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfControl)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfControl);
          }
          _item.setControl(__controlConverter.stringToControlList(_tmp_1));
          final String _tmpGlobalTriggerId;
          if (_cursor.isNull(_cursorIndexOfGlobalTriggerId)) {
            _tmpGlobalTriggerId = null;
          } else {
            _tmpGlobalTriggerId = _cursor.getString(_cursorIndexOfGlobalTriggerId);
          }
          _item.setGlobalTriggerId(_tmpGlobalTriggerId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          _item.setSyncCount(_cursor.getInt(_cursorIndexOfSyncCount));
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

  /**
   * Returns an empty list: the two converters this class uses come from its own field
   * initializers, so none have to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
