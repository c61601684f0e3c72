/*
 * Stores and reads support-info rows for checklist items in the SQLite table SupportInfoForCL
 * through Room. The constructor builds one insertion adapter that binds an entity's ten fields, in
 * column order, to an INSERT OR REPLACE statement, and insertAll runs it for a whole list. Each
 * read binds its id argument, queries inside a transaction, and maps rows back onto new entity
 * objects. It closes the cursor and releases the pooled query before the transaction ends.
 * Deletion builds its SQL on each call, with one placeholder per id.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.SupportInfoForCL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SupportInfoDao_Impl implements SupportInfoDao {
  // Database every operation runs against; each method opens and ends its own transaction on it
  // rather than sharing one across calls.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertAll call.
  private final EntityInsertionAdapter<SupportInfoForCL> __insertionAdapterOfSupportInfoForCL;

  public SupportInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupportInfoForCL = new EntityInsertionAdapter<SupportInfoForCL>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any existing row that clashes on the table's primary or unique
        // key and writes the new one, so inserting the same item again overwrites it instead of
        // failing. The ten columns map in order to bind indexes 1 to 10 below.
        return "INSERT OR REPLACE INTO `SupportInfoForCL` (`checklistItemId`,`controlType`,`sourceId`,`timeFormat`,`timeType`,`label`,`order`,`isGroupedDataSource`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportInfoForCL value) {
        // Each nullable string is bound as SQL NULL when absent, otherwise as text; the index must
        // match the column's position in createQuery.
        if (value.getChecklistItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChecklistItemId());
        }
        if (value.getControlType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getControlType());
        }
        if (value.getSourceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSourceId());
        }
        if (value.getTimeFormat() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTimeFormat());
        }
        if (value.getTimeType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimeType());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLabel());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOrder());
        }
        final int _tmp;
        // The flag is stored as an integer: true becomes 1, false becomes 0.
        _tmp = value.isGroupedDataSource() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getIsoId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIsoId());
        }
        // syncCount is bound as a number with no null branch, unlike the string columns.
        stmt.bindLong(10, value.getSyncCount());
      }
    };
  }

  @Override
  public void insertAll(final List<SupportInfoForCL> supportInfoList) {
    // The whole list is inserted in one transaction, so if any row throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSupportInfoForCL.insert(supportInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SupportInfoForCL> loadSupportInfoByChecklist(final String checklistId) {
    // A null checklistId is bound as NULL, and "= NULL" is never true in SQL, so that call returns
    // an empty list.
    final String _sql = "SELECT * FROM SupportInfoForCL  WHERE checklistItemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (checklistId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checklistId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once before the loop; the lookup throws if a
        // column is missing from the result.
        final int _cursorIndexOfChecklistItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistItemId");
        final int _cursorIndexOfControlType = CursorUtil.getColumnIndexOrThrow(_cursor, "controlType");
        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfTimeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "timeFormat");
        final int _cursorIndexOfTimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfIsGroupedDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupedDataSource");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        // Presized to the row count so adding every row needs no resizing.
        final List<SupportInfoForCL> _result = new ArrayList<SupportInfoForCL>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final SupportInfoForCL _item;
          _item = new SupportInfoForCL();
          final String _tmpChecklistItemId;
          // A NULL column becomes a null field rather than a string.
          if (_cursor.isNull(_cursorIndexOfChecklistItemId)) {
            _tmpChecklistItemId = null;
          } else {
            _tmpChecklistItemId = _cursor.getString(_cursorIndexOfChecklistItemId);
          }
          _item.setChecklistItemId(_tmpChecklistItemId);
          final String _tmpControlType;
          if (_cursor.isNull(_cursorIndexOfControlType)) {
            _tmpControlType = null;
          } else {
            _tmpControlType = _cursor.getString(_cursorIndexOfControlType);
          }
          _item.setControlType(_tmpControlType);
          final String _tmpSourceId;
          if (_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
          }
          _item.setSourceId(_tmpSourceId);
          final String _tmpTimeFormat;
          if (_cursor.isNull(_cursorIndexOfTimeFormat)) {
            _tmpTimeFormat = null;
          } else {
            _tmpTimeFormat = _cursor.getString(_cursorIndexOfTimeFormat);
          }
          _item.setTimeFormat(_tmpTimeFormat);
          final String _tmpTimeType;
          if (_cursor.isNull(_cursorIndexOfTimeType)) {
            _tmpTimeType = null;
          } else {
            _tmpTimeType = _cursor.getString(_cursorIndexOfTimeType);
          }
          _item.setTimeType(_tmpTimeType);
          final String _tmpLabel;
          if (_cursor.isNull(_cursorIndexOfLabel)) {
            _tmpLabel = null;
          } else {
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          }
          _item.setLabel(_tmpLabel);
          final String _tmpOrder;
          if (_cursor.isNull(_cursorIndexOfOrder)) {
            _tmpOrder = null;
          } else {
            _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
          }
          _item.setOrder(_tmpOrder);
          final boolean _tmpIsGroupedDataSource;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsGroupedDataSource);
          // Any nonzero value reads as true: 1 or 2 give true, 0 gives false.
          _tmpIsGroupedDataSource = _tmp != 0;
          _item.setGroupedDataSource(_tmpIsGroupedDataSource);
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
        // Marked successful only after every row is mapped; an exception during mapping skips this
        // and the transaction is rolled back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Runs whether mapping succeeds or throws, and before the outer finally ends the
        // transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean hasGroupedDataSource(final String supportInfoId) {
    // Only the flag column is selected, so it is read at index 0 below.
    final String _sql = "SELECT isGroupedDataSource FROM SupportInfoForCL WHERE isoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (supportInfoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, supportInfoId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final boolean _result;
        // Only the first row counts; if several rows share the isoId the rest are ignored. No
        // matching row gives false, the same answer as a stored 0.
        if (_cursor.moveToFirst()) {
          final int _tmp;
          _tmp = _cursor.getInt(0);
          _result = _tmp != 0;
        } else {
          _result = false;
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
  public void deleteSupportInfoForChecklist(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on every call because the placeholder count equals the list size; three ids
    // give "IN (?,?,?)", bound at indexes 1, 2 and 3. A null list throws at ids.size().
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM SupportInfoForCL WHERE checklistItemId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id is bound as NULL, which matches no row in the IN list.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Compiling and binding happen before the transaction begins; only the delete itself runs
    // inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list, so no converter classes are listed for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
