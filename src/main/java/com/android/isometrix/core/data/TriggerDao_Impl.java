/*
 * Stores and reads module triggers and checklist triggers in a Room-backed SQLite database. Two
 * insertion adapters, built once in the constructor, bind entity fields to INSERT OR REPLACE
 * statements, so a row that conflicts with an existing key replaces it rather than failing.
 * Checklist rows pass their control list and order through converter instances on the way in and
 * back out, so the write and read paths rely on the same converter pair. Each overriding method
 * first asserts it is not inside a suspending transaction, then runs its work in its own
 * transaction that is marked successful only after all work succeeds, so an exception leaves
 * nothing committed.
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

import com.android.isometrix.core.models.Trigger;
import com.android.isometrix.core.models.triggerschecklist.ControlConverter;
import com.android.isometrix.core.models.triggerschecklist.OrderConverter;
import com.android.isometrix.core.models.triggerschecklist.TriggerChecklist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TriggerDao_Impl implements TriggerDao {
  // Database shared by both adapters and the delete statement; all transactions here begin and end
  // on it.
  private final RoomDatabase __db;

  // Reused for every insertAll call; binds the five Trigger fields to the placeholders in the
  // column order of its query.
  private final EntityInsertionAdapter<Trigger> __insertionAdapterOfTrigger;

  private final EntityInsertionAdapter<TriggerChecklist> __insertionAdapterOfTriggerChecklist;

  // Held per DAO instance; the same object turns control lists into a string when inserting and
  // parses that string back when reading.
  private final ControlConverter controlConverter = new ControlConverter();

  private final OrderConverter orderConverter = new OrderConverter();

  // Reused delete statement; each acquire must be paired with a release, which deleteTriggers does
  // in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTriggers;

  public TriggerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrigger = new EntityInsertionAdapter<Trigger>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Trigger` (`moduleId`,`event`,`order`,`isoId`,`syncCount`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Trigger value) {
        // Nullable string fields bind as SQL NULL, while order and syncCount are primitive ints
        // bound with bindLong.
        if (value.getModuleId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleId());
        }
        if (value.getEvent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEvent());
        }
        // Order is stored as a plain number, so the ORDER BY in getTriggersForModule sorts
        // numerically.
        stmt.bindLong(3, value.getOrder());
        if (value.getIsoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIsoId());
        }
        stmt.bindLong(5, value.getSyncCount());
      }
    };
    this.__insertionAdapterOfTriggerChecklist = new EntityInsertionAdapter<TriggerChecklist>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TriggerChecklist` (`checklistId`,`event`,`conditionAndOr`,`control`,`order`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TriggerChecklist value) {
        if (value.getChecklistId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChecklistId());
        }
        if (value.getEvent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEvent());
        }
        if (value.getConditionAndOr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConditionAndOr());
        }
        // The whole control list is stored in one text column; a null from the converter is
        // written as NULL.
        final String _tmp = controlConverter.controlsListToString(value.getControl());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Order is converted to an int before binding; getTriggersForCheckList reverses this with
        // intToJsonElement.
        stmt.bindLong(5, orderConverter.jsonElementToInt(value.getOrder()));
        if (value.getIsoId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIsoId());
        }
        stmt.bindLong(7, value.getSyncCount());
      }
    };
    this.__preparedStmtOfDeleteTriggers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only one sync generation per module: with syncCount 5 and moduleId "A", rows of A
        // stamped 3 or 4 are removed, while rows of A stamped 5 and rows of other modules stay.
        final String _query = "DELETE FROM `Trigger` WHERE syncCount != ? and moduleId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Trigger> triggers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction, so either every row lands or, if one
      // insert throws, none do.
      __insertionAdapterOfTrigger.insert(triggers);
      // Must come before endTransaction to commit; when an exception skips it, endTransaction
      // rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCheckListTriggers(final List<TriggerChecklist> triggers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTriggerChecklist.insert(triggers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTriggers(final int syncCount, final String moduleId) {
    __db.assertNotSuspendingTransaction();
    // Placeholder 1 is the sync count and 2 the module id, matching the order in the delete query.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTriggers.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, syncCount);
    _argIndex = 2;
    // A null moduleId binds NULL, and because "moduleId = NULL" is never true in SQL, nothing is
    // deleted.
    if (moduleId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, moduleId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the shared statement is not handed out while
      // still executing.
      __preparedStmtOfDeleteTriggers.release(_stmt);
    }
  }

  @Override
  public List<Trigger> getTriggersForModule(final String moduleId) {
    // The lowercase table name still matches Trigger because SQLite table names are
    // case-insensitive.
    final String _sql = "SELECT * FROM `trigger` where moduleId = ? ORDER BY `order`";
    // Takes a pooled query object with one argument slot; it is returned to the pool in the inner
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the delete, a null moduleId matches no rows and the method returns an empty list.
    if (moduleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleId);
    }
    __db.assertNotSuspendingTransaction();
    // Wrapping the read in a transaction gives the cursor one consistent snapshot of the table.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once before the loop; a missing column makes the
        // lookup throw instead of reading the wrong field.
        final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
        final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        // Presized to the row count so the list does not grow while rows are added.
        final List<Trigger> _result = new ArrayList<Trigger>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Trigger _item;
          _item = new Trigger();
          final String _tmpModuleId;
          if (_cursor.isNull(_cursorIndexOfModuleId)) {
            _tmpModuleId = null;
          } else {
            _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
          }
          _item.setModuleId(_tmpModuleId);
          final String _tmpEvent;
          if (_cursor.isNull(_cursorIndexOfEvent)) {
            _tmpEvent = null;
          } else {
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
          }
          _item.setEvent(_tmpEvent);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item.setOrder(_tmpOrder);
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
        // Commits before returning; the inner finally closes the cursor and releases the query
        // before the outer finally ends the transaction.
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
  public List<TriggerChecklist> getTriggersForCheckList(final String checkListId) {
    // Same read pattern as getTriggersForModule, with two more columns and converter steps for
    // control and order.
    final String _sql = "SELECT * FROM TriggerChecklist where checklistId =? ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (checkListId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkListId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
        final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
        final int _cursorIndexOfConditionAndOr = CursorUtil.getColumnIndexOrThrow(_cursor, "conditionAndOr");
        final int _cursorIndexOfControl = CursorUtil.getColumnIndexOrThrow(_cursor, "control");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final List<TriggerChecklist> _result = new ArrayList<TriggerChecklist>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final TriggerChecklist _item;
          _item = new TriggerChecklist();
          final String _tmpChecklistId;
          if (_cursor.isNull(_cursorIndexOfChecklistId)) {
            _tmpChecklistId = null;
          } else {
            _tmpChecklistId = _cursor.getString(_cursorIndexOfChecklistId);
          }
          _item.setChecklistId(_tmpChecklistId);
          final String _tmpEvent;
          if (_cursor.isNull(_cursorIndexOfEvent)) {
            _tmpEvent = null;
          } else {
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
          }
          _item.setEvent(_tmpEvent);
          final String _tmpConditionAndOr;
          if (_cursor.isNull(_cursorIndexOfConditionAndOr)) {
            _tmpConditionAndOr = null;
          } else {
            _tmpConditionAndOr = _cursor.getString(_cursorIndexOfConditionAndOr);
          }
          _item.setConditionAndOr(_tmpConditionAndOr);
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfControl)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfControl);
          }
          // Rebuilds the list from the stored text; a NULL column passes null to the converter,
          // which decides the result.
          _item.setControl(controlConverter.stringToControlList(_tmp));
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfOrder);
          // The stored int is turned back into the order type the entity holds, mirroring
          // jsonElementToInt on insert.
          _item.setOrder(orderConverter.intToJsonElement(_tmp_1));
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

  // Reports no converter classes to Room, since both converters here are created directly as
  // fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
