/*
 * Persists and reads ProcessFlowDefinition rows in a Room-managed SQLite table. A single insertion
 * adapter, built once in the constructor, turns each entity into fourteen bound statement
 * arguments. The three read methods share one pattern: bind the filter arguments, open a
 * transaction, run the query, resolve every column index once, map each row field by field into a
 * new entity, then release the cursor and the pooled statement before ending the transaction.
 * Write and read paths must agree on column order and types: booleans go out as 1/0 integers and
 * come back as "non-zero means true", and nullable strings go out as SQL NULL and come back as
 * Java null.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.ProcessFlowDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProcessFlowDao_Impl implements ProcessFlowDao {
  /**
   * Database handle shared by the insert and all three queries. Every transaction is begun and
   * ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused for every insertAll call. It holds the INSERT text and the
   * per-entity binding below.
   */
  private final EntityInsertionAdapter<ProcessFlowDefinition> __insertionAdapterOfProcessFlowDefinition;

  /**
   * The adapter needs the database at construction, so it is created here rather than lazily on
   * first insert.
   */
  public ProcessFlowDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProcessFlowDefinition = new EntityInsertionAdapter<ProcessFlowDefinition>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity with the default id leaves key
        // choice to the table definition. Any other id is stored as given, and OR REPLACE makes a
        // row that collides on a unique key overwrite the existing one instead of failing.
        // Example: inserting id 7 twice keeps one row, holding the second entity's values.
        return "INSERT OR REPLACE INTO `ProcessFlowDefinition` (`id`,`processId`,`visible`,`mandatory`,`readOnly`,`moduleId`,`moduleDefinitionId`,`phaseNumber`,`displayMin`,`displayMax`,`selectMin`,`selectMax`,`validationDate`,`linkedControl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProcessFlowDefinition value) {
        // Bind positions 1 to 14 must follow the column list in createQuery exactly. Adding or
        // reordering a column means changing both places, or values land in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each nullable string is bound as SQL NULL when absent. The read side turns NULL back
        // into Java null, so a null field survives a round trip unchanged.
        if (value.getProcessId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProcessId());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as the integer 1 or 0. The readers
        // treat any non-zero value as true.
        _tmp = value.getVisible() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getMandatory() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getReadOnly() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        if (value.getModuleId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModuleId());
        }
        if (value.getModuleDefinitionId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModuleDefinitionId());
        }
        // phaseNumber is bound with no null branch. getAllForANewRecord filters on it as an int,
        // so a stored phase always compares numerically.
        stmt.bindLong(8, value.getPhaseNumber());
        if (value.getDisplayMin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDisplayMin());
        }
        if (value.getDisplayMax() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDisplayMax());
        }
        if (value.getSelectMin() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSelectMin());
        }
        if (value.getSelectMax() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSelectMax());
        }
        if (value.getValidationDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getValidationDate());
        }
        if (value.getLinkedControl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLinkedControl());
        }
      }
    };
  }

  @Override
  public long[] insertAll(final List<ProcessFlowDefinition> processFlowDefinitionList) {
    // Room rejects blocking transactions here while a suspending (coroutine) transaction is active
    // on the same database.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped, endTransaction rolls back, and none of the batch stays stored.
    __db.beginTransaction();
    try {
      // Returns one row id per list element, in list order. Under OR REPLACE a replaced row gets
      // the id of the newly written row.
      long[] _result = __insertionAdapterOfProcessFlowDefinition.insertAndReturnIdsArray(processFlowDefinitionList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every definition whose moduleId equals the given value and whose phaseNumber equals
   * phaseNo. Returns an empty list, never null, when nothing matches.
   */
  @Override
  public List<ProcessFlowDefinition> getAllForANewRecord(final String moduleInstanceId,
      final int phaseNo) {
    // SQLite table names are case-insensitive, so the lowercase name here reaches the same table
    // as the other queries.
    final String _sql = "SELECT * FROM processflowdefinition WHERE moduleId = ? AND phaseNumber = ?";
    // Takes a pooled statement sized for two arguments. It must be given back with release, which
    // the inner finally does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and "moduleId = NULL" is never true in SQL. Passing
    // null therefore returns no rows, even for rows whose moduleId is NULL.
    if (moduleInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleInstanceId);
    }
    _argIndex = 2;
    // phaseNo is compared as an integer, matching how phaseNumber is bound on insert.
    _statement.bindLong(_argIndex, phaseNo);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction that is marked successful only after every row has been
    // mapped.
    __db.beginTransaction();
    try {
      // The query is run without cancellation support (null signal) and without copying the cursor
      // (false).
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are looked up once, before the loop, instead of per row. A missing column
        // throws here before any row is read, so a schema mismatch fails fast rather than yielding
        // half-filled entities.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatory");
        final int _cursorIndexOfReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "readOnly");
        final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfPhaseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phaseNumber");
        final int _cursorIndexOfDisplayMin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMin");
        final int _cursorIndexOfDisplayMax = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMax");
        final int _cursorIndexOfSelectMin = CursorUtil.getColumnIndexOrThrow(_cursor, "selectMin");
        final int _cursorIndexOfSelectMax = CursorUtil.getColumnIndexOrThrow(_cursor, "selectMax");
        final int _cursorIndexOfValidationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "validationDate");
        final int _cursorIndexOfLinkedControl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedControl");
        // Presized to the cursor's row count, so adding rows does not trigger a regrow.
        final List<ProcessFlowDefinition> _result = new ArrayList<ProcessFlowDefinition>(_cursor.getCount());
        // Each iteration builds a fresh entity and fills every field. No object is shared between
        // list entries.
        while(_cursor.moveToNext()) {
          final ProcessFlowDefinition _item;
          _item = new ProcessFlowDefinition();
          final int _tmpId;
          // id is read as an int even though the insert binds it as a long.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpProcessId;
          // isNull is checked first because getString on a NULL column is not relied on here. This
          // keeps null as null instead of some driver-chosen value.
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _item.setProcessId(_tmpProcessId);
          final boolean _tmpVisible;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfVisible);
          // Any non-zero integer reads as true. Example: a stored 1 gives true, and 0 gives false.
          _tmpVisible = _tmp != 0;
          _item.setVisible(_tmpVisible);
          final boolean _tmpMandatory;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfMandatory);
          _tmpMandatory = _tmp_1 != 0;
          _item.setMandatory(_tmpMandatory);
          final boolean _tmpReadOnly;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfReadOnly);
          _tmpReadOnly = _tmp_2 != 0;
          _item.setReadOnly(_tmpReadOnly);
          final String _tmpModuleId;
          if (_cursor.isNull(_cursorIndexOfModuleId)) {
            _tmpModuleId = null;
          } else {
            _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
          }
          _item.setModuleId(_tmpModuleId);
          final String _tmpModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfModuleDefinitionId)) {
            _tmpModuleDefinitionId = null;
          } else {
            _tmpModuleDefinitionId = _cursor.getString(_cursorIndexOfModuleDefinitionId);
          }
          _item.setModuleDefinitionId(_tmpModuleDefinitionId);
          final int _tmpPhaseNumber;
          _tmpPhaseNumber = _cursor.getInt(_cursorIndexOfPhaseNumber);
          _item.setPhaseNumber(_tmpPhaseNumber);
          final String _tmpDisplayMin;
          if (_cursor.isNull(_cursorIndexOfDisplayMin)) {
            _tmpDisplayMin = null;
          } else {
            _tmpDisplayMin = _cursor.getString(_cursorIndexOfDisplayMin);
          }
          _item.setDisplayMin(_tmpDisplayMin);
          final String _tmpDisplayMax;
          if (_cursor.isNull(_cursorIndexOfDisplayMax)) {
            _tmpDisplayMax = null;
          } else {
            _tmpDisplayMax = _cursor.getString(_cursorIndexOfDisplayMax);
          }
          _item.setDisplayMax(_tmpDisplayMax);
          final String _tmpSelectMin;
          if (_cursor.isNull(_cursorIndexOfSelectMin)) {
            _tmpSelectMin = null;
          } else {
            _tmpSelectMin = _cursor.getString(_cursorIndexOfSelectMin);
          }
          _item.setSelectMin(_tmpSelectMin);
          final String _tmpSelectMax;
          if (_cursor.isNull(_cursorIndexOfSelectMax)) {
            _tmpSelectMax = null;
          } else {
            _tmpSelectMax = _cursor.getString(_cursorIndexOfSelectMax);
          }
          _item.setSelectMax(_tmpSelectMax);
          final String _tmpValidationDate;
          if (_cursor.isNull(_cursorIndexOfValidationDate)) {
            _tmpValidationDate = null;
          } else {
            _tmpValidationDate = _cursor.getString(_cursorIndexOfValidationDate);
          }
          _item.setValidationDate(_tmpValidationDate);
          final String _tmpLinkedControl;
          if (_cursor.isNull(_cursorIndexOfLinkedControl)) {
            _tmpLinkedControl = null;
          } else {
            _tmpLinkedControl = _cursor.getString(_cursorIndexOfLinkedControl);
          }
          _item.setLinkedControl(_tmpLinkedControl);
          _result.add(_item);
        }
        // Reached only after the last row is mapped. An exception while mapping skips this line,
        // so the transaction ends without being marked successful.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released even when mapping throws. This happens
        // before the outer finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same mapping as getAllForANewRecord, but it filters on moduleId and processId instead of
   * phase.
   */
  @Override
  public List<ProcessFlowDefinition> getAllForARecord(final String moduleInstanceId,
      final String processID) {
    // Both filters are plain equality, so results are unordered. Callers needing an order must
    // sort the list themselves.
    final String _sql = "SELECT * FROM ProcessFlowDefinition WHERE moduleId = ? AND processId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (moduleInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleInstanceId);
    }
    _argIndex = 2;
    // As with the first argument, a null processID binds SQL NULL, and the query then matches
    // nothing.
    if (processID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, processID);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatory");
        final int _cursorIndexOfReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "readOnly");
        final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfPhaseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phaseNumber");
        final int _cursorIndexOfDisplayMin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMin");
        final int _cursorIndexOfDisplayMax = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMax");
        final int _cursorIndexOfSelectMin = CursorUtil.getColumnIndexOrThrow(_cursor, "selectMin");
        final int _cursorIndexOfSelectMax = CursorUtil.getColumnIndexOrThrow(_cursor, "selectMax");
        final int _cursorIndexOfValidationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "validationDate");
        final int _cursorIndexOfLinkedControl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedControl");
        // An empty result still gives an empty, presized list rather than null.
        final List<ProcessFlowDefinition> _result = new ArrayList<ProcessFlowDefinition>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ProcessFlowDefinition _item;
          _item = new ProcessFlowDefinition();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _item.setProcessId(_tmpProcessId);
          final boolean _tmpVisible;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfVisible);
          _tmpVisible = _tmp != 0;
          _item.setVisible(_tmpVisible);
          final boolean _tmpMandatory;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfMandatory);
          _tmpMandatory = _tmp_1 != 0;
          _item.setMandatory(_tmpMandatory);
          final boolean _tmpReadOnly;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfReadOnly);
          _tmpReadOnly = _tmp_2 != 0;
          _item.setReadOnly(_tmpReadOnly);
          final String _tmpModuleId;
          if (_cursor.isNull(_cursorIndexOfModuleId)) {
            _tmpModuleId = null;
          } else {
            _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
          }
          _item.setModuleId(_tmpModuleId);
          final String _tmpModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfModuleDefinitionId)) {
            _tmpModuleDefinitionId = null;
          } else {
            _tmpModuleDefinitionId = _cursor.getString(_cursorIndexOfModuleDefinitionId);
          }
          _item.setModuleDefinitionId(_tmpModuleDefinitionId);
          final int _tmpPhaseNumber;
          _tmpPhaseNumber = _cursor.getInt(_cursorIndexOfPhaseNumber);
          _item.setPhaseNumber(_tmpPhaseNumber);
          final String _tmpDisplayMin;
          if (_cursor.isNull(_cursorIndexOfDisplayMin)) {
            _tmpDisplayMin = null;
          } else {
            _tmpDisplayMin = _cursor.getString(_cursorIndexOfDisplayMin);
          }
          _item.setDisplayMin(_tmpDisplayMin);
          final String _tmpDisplayMax;
          if (_cursor.isNull(_cursorIndexOfDisplayMax)) {
            _tmpDisplayMax = null;
          } else {
            _tmpDisplayMax = _cursor.getString(_cursorIndexOfDisplayMax);
          }
          _item.setDisplayMax(_tmpDisplayMax);
          final String _tmpSelectMin;
          if (_cursor.isNull(_cursorIndexOfSelectMin)) {
            _tmpSelectMin = null;
          } else {
            _tmpSelectMin = _cursor.getString(_cursorIndexOfSelectMin);
          }
          _item.setSelectMin(_tmpSelectMin);
          final String _tmpSelectMax;
          if (_cursor.isNull(_cursorIndexOfSelectMax)) {
            _tmpSelectMax = null;
          } else {
            _tmpSelectMax = _cursor.getString(_cursorIndexOfSelectMax);
          }
          _item.setSelectMax(_tmpSelectMax);
          final String _tmpValidationDate;
          if (_cursor.isNull(_cursorIndexOfValidationDate)) {
            _tmpValidationDate = null;
          } else {
            _tmpValidationDate = _cursor.getString(_cursorIndexOfValidationDate);
          }
          _item.setValidationDate(_tmpValidationDate);
          final String _tmpLinkedControl;
          if (_cursor.isNull(_cursorIndexOfLinkedControl)) {
            _tmpLinkedControl = null;
          } else {
            _tmpLinkedControl = _cursor.getString(_cursorIndexOfLinkedControl);
          }
          _item.setLinkedControl(_tmpLinkedControl);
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
   * Looks up one definition by moduleId, processId and moduleDefinitionId together. Returns null
   * when no row matches, so callers must handle null.
   */
  @Override
  public ProcessFlowDefinition getProcessFlow(final String moduleInstanceId, final String processID,
      final String moduleDefID) {
    // Nothing in this query limits the match to one row. If several rows share all three values,
    // only the first the cursor returns is used, and the statement sets no order for that.
    final String _sql = "SELECT * FROM ProcessFlowDefinition WHERE moduleId = ? AND processId = ? AND moduleDefinitionId = ?";
    // Three placeholders: module, process, then module definition, bound in that order below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (moduleInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleInstanceId);
    }
    _argIndex = 2;
    if (processID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, processID);
    }
    _argIndex = 3;
    // A null moduleDefID binds SQL NULL, which guarantees the null return below.
    if (moduleDefID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleDefID);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatory");
        final int _cursorIndexOfReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "readOnly");
        final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfPhaseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phaseNumber");
        final int _cursorIndexOfDisplayMin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMin");
        final int _cursorIndexOfDisplayMax = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMax");
        final int _cursorIndexOfSelectMin = CursorUtil.getColumnIndexOrThrow(_cursor, "selectMin");
        final int _cursorIndexOfSelectMax = CursorUtil.getColumnIndexOrThrow(_cursor, "selectMax");
        final int _cursorIndexOfValidationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "validationDate");
        final int _cursorIndexOfLinkedControl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedControl");
        final ProcessFlowDefinition _result;
        // moveToFirst is false on an empty result. Only the first row is mapped, and any further
        // matching rows are ignored.
        if(_cursor.moveToFirst()) {
          _result = new ProcessFlowDefinition();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _result.setId(_tmpId);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _result.setProcessId(_tmpProcessId);
          final boolean _tmpVisible;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfVisible);
          _tmpVisible = _tmp != 0;
          _result.setVisible(_tmpVisible);
          final boolean _tmpMandatory;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfMandatory);
          _tmpMandatory = _tmp_1 != 0;
          _result.setMandatory(_tmpMandatory);
          final boolean _tmpReadOnly;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfReadOnly);
          _tmpReadOnly = _tmp_2 != 0;
          _result.setReadOnly(_tmpReadOnly);
          final String _tmpModuleId;
          if (_cursor.isNull(_cursorIndexOfModuleId)) {
            _tmpModuleId = null;
          } else {
            _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
          }
          _result.setModuleId(_tmpModuleId);
          final String _tmpModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfModuleDefinitionId)) {
            _tmpModuleDefinitionId = null;
          } else {
            _tmpModuleDefinitionId = _cursor.getString(_cursorIndexOfModuleDefinitionId);
          }
          _result.setModuleDefinitionId(_tmpModuleDefinitionId);
          final int _tmpPhaseNumber;
          _tmpPhaseNumber = _cursor.getInt(_cursorIndexOfPhaseNumber);
          _result.setPhaseNumber(_tmpPhaseNumber);
          final String _tmpDisplayMin;
          if (_cursor.isNull(_cursorIndexOfDisplayMin)) {
            _tmpDisplayMin = null;
          } else {
            _tmpDisplayMin = _cursor.getString(_cursorIndexOfDisplayMin);
          }
          _result.setDisplayMin(_tmpDisplayMin);
          final String _tmpDisplayMax;
          if (_cursor.isNull(_cursorIndexOfDisplayMax)) {
            _tmpDisplayMax = null;
          } else {
            _tmpDisplayMax = _cursor.getString(_cursorIndexOfDisplayMax);
          }
          _result.setDisplayMax(_tmpDisplayMax);
          final String _tmpSelectMin;
          if (_cursor.isNull(_cursorIndexOfSelectMin)) {
            _tmpSelectMin = null;
          } else {
            _tmpSelectMin = _cursor.getString(_cursorIndexOfSelectMin);
          }
          _result.setSelectMin(_tmpSelectMin);
          final String _tmpSelectMax;
          if (_cursor.isNull(_cursorIndexOfSelectMax)) {
            _tmpSelectMax = null;
          } else {
            _tmpSelectMax = _cursor.getString(_cursorIndexOfSelectMax);
          }
          _result.setSelectMax(_tmpSelectMax);
          final String _tmpValidationDate;
          if (_cursor.isNull(_cursorIndexOfValidationDate)) {
            _tmpValidationDate = null;
          } else {
            _tmpValidationDate = _cursor.getString(_cursorIndexOfValidationDate);
          }
          _result.setValidationDate(_tmpValidationDate);
          final String _tmpLinkedControl;
          if (_cursor.isNull(_cursorIndexOfLinkedControl)) {
            _tmpLinkedControl = null;
          } else {
            _tmpLinkedControl = _cursor.getString(_cursorIndexOfLinkedControl);
          }
          _result.setLinkedControl(_tmpLinkedControl);
        } else {
          // No match gives null, not an empty entity. The transaction is still marked successful,
          // since a miss is not an error.
          _result = null;
        }
        // Commits the read-only transaction for both the found and the not-found case.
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
   * Returns an empty list because every column maps directly to an int, boolean or String, so no
   * type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
