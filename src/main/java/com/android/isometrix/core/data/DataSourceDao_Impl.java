/*
 * Stores DataSource rows and reads or updates their sort direction and last sync time, matching
 * rows by isoId together with the isApplySecurity flag. Booleans are written to SQLite as 1 or 0
 * and read back as true for any nonzero value. Inserts skip rows that clash with existing ones, so
 * a later insertAll keeps an existing row's lastSync and sortAsc, which then change only through
 * updateSortColumn and updateLastSync. Each method runs its statement in its own transaction,
 * committed only after it completes.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataSourceDao_Impl implements DataSourceDao {
  private final RoomDatabase __db;

  // Prepared insert shared by all calls to insertAll.
  private final EntityInsertionAdapter<DataSource> __insertionAdapterOfDataSource;

  // Shared update statement, acquired and released on each call to updateSortColumn.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSortColumn;

  public DataSourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataSource = new EntityInsertionAdapter<DataSource>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that clashes on a primary or unique key is skipped without error,
        // and the stored row stays unchanged.
        return "INSERT OR IGNORE INTO `DataSource` (`isoId`,`isApplySecurity`,`moduleInstanceId`,`lastSync`,`sortAsc`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataSource value) {
        if (value.getIsoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIsoId());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readers map any
        // nonzero value back to true.
        _tmp = value.isApplySecurity() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getModuleInstanceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleInstanceId());
        }
        stmt.bindLong(4, value.getLastSync());
        final int _tmp_1;
        _tmp_1 = value.getSortAsc() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
      }
    };
    this.__preparedStmtOfUpdateSortColumn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips any row whose update would break a constraint, instead of aborting the
        // whole statement.
        final String _query = "UPDATE OR IGNORE DataSource SET sortAsc = ? WHERE isApplySecurity = ? AND isoId = ? ";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Set<DataSource> dataSources) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole Set is inserted in one transaction, so either all new rows are written or none
      // are.
      __insertionAdapterOfDataSource.insert(dataSources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSortColumn(final boolean sortAsc, final String sourceId,
      final boolean isApplySecurity) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSortColumn.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = sortAsc ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // The placeholders run sortAsc, isApplySecurity, isoId, which differs from the parameter order
    // sortAsc, sourceId, isApplySecurity. The indexes follow the SQL, not the signature.
    _argIndex = 2;
    final int _tmp_1;
    _tmp_1 = isApplySecurity ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    // A null sourceId binds NULL, which matches no isoId, so the update changes nothing.
    if (sourceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sourceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSortColumn.release(_stmt);
    }
  }

  @Override
  public List<DataSource> getDataSourcesForModuleInstance(final String moduleInstanceId) {
    final String _sql = "SELECT * FROM DataSource WHERE moduleInstanceId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleInstanceId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfIsApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "isApplySecurity");
        final int _cursorIndexOfModuleInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInstanceId");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfSortAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "sortAsc");
        final List<DataSource> _result = new ArrayList<DataSource>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DataSource _item;
          _item = new DataSource();
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final boolean _tmpIsApplySecurity;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsApplySecurity);
          // For example, a stored 1 gives true and a stored 0 gives false.
          _tmpIsApplySecurity = _tmp != 0;
          _item.setApplySecurity(_tmpIsApplySecurity);
          final String _tmpModuleInstanceId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceId)) {
            _tmpModuleInstanceId = null;
          } else {
            _tmpModuleInstanceId = _cursor.getString(_cursorIndexOfModuleInstanceId);
          }
          _item.setModuleInstanceId(_tmpModuleInstanceId);
          final long _tmpLastSync;
          _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
          _item.setLastSync(_tmpLastSync);
          final boolean _tmpSortAsc;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSortAsc);
          _tmpSortAsc = _tmp_1 != 0;
          _item.setSortAsc(_tmpSortAsc);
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
  public Boolean getSortAsc(final String sourceId, final boolean isApplySecurity) {
    final String _sql = "SELECT sortAsc FROM DataSource WHERE isoId = ? AND isApplySecurity = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceId);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isApplySecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final Boolean _result;
        // Only the first matching row is read. The result is null both when no row matches and
        // when sortAsc is NULL, so callers cannot treat null as false.
        if(_cursor.moveToFirst()) {
          final Integer _tmp_1;
          if (_cursor.isNull(0)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(0);
          }
          if (_tmp_1 == null) {
            _result = null;
          } else {
            _result = _tmp_1 != 0;
          }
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
  public List<String> getModulesIds() {
    // DISTINCT collapses repeated module ids. If any row has a NULL moduleInstanceId, the list
    // gets one null entry.
    final String _sql = "SELECT DISTINCT moduleInstanceId FROM DataSource";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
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
  public void updateLastSync(final List<String> dataSourceIds, final boolean isApplySecurity,
      final long lastSync) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the IN list needs one placeholder per id. For that
    // reason it is compiled fresh each time rather than taken from a shared statement.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE OR IGNORE DataSource SET lastSync = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE isApplySecurity = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isoId IN  (");
    final int _inputSize = dataSourceIds.size();
    // For 3 ids this appends ?,?,? giving IN  (?,?,?), and the ids bind at indexes 3, 4 and 5. A
    // null list throws at size() before any SQL is built.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // lastSync is the last parameter but fills the first placeholder, which is the SET value.
    _stmt.bindLong(_argIndex, lastSync);
    _argIndex = 2;
    final int _tmp;
    _tmp = isApplySecurity ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    for (String _item : dataSourceIds) {
      // A null id is bound as NULL, which never matches in the IN list, so that entry updates no
      // row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reports no required converter classes for this table.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
