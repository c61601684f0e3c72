/*
 * Stores and reads module instances in the Module table. Writes bind a Module's ten columns
 * through one shared binder, and reads turn cursor rows back into Module objects or pull out
 * column 0 as strings. Each public method opens its own transaction, and every acquired statement
 * is released in a finally block. Sync bookkeeping relies on syncCount: rows written with the
 * current count are kept, and deleteModules removes every row whose count differs.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.Module;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for the Module table: module instances from module/get-module-instances, keyed by the
 * instance id (isoId); parentId is the instance they are a sub-module of.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ModuleDao_Impl implements ModuleDao {
  // The database every statement runs against. Each public method begins and ends its own
  // transaction on it, so no call here joins a caller's open transaction implicitly.
  private final RoomDatabase __db;

  // INSERT OR REPLACE: when a written row conflicts on a key, SQLite deletes the stored row and
  // writes the new one whole, so every column comes from the new Module.
  private final EntityInsertionAdapter<Module> __insertionAdapterOfModule;

  // Updates existing rows matched by isoId. Modules whose isoId is not stored are left out; they
  // are not inserted.
  private final EntityDeletionOrUpdateAdapter<Module> __updateAdapterOfModule;

  // A single compiled DELETE reused across calls. deleteModules acquires it, binds it and releases
  // it every time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteModules;

  public ModuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModule = new EntityInsertionAdapter<Module>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter indices 1 to 10 that bindModule uses.
        // Reordering one side without the other binds values into the wrong columns.
        return "INSERT OR REPLACE INTO `Module` (`moduleTemplateIsoId`,`name`,`parentId`,`availableOffline`,`interfaceOrder`,`interfaceColor`,`iconCode`,`lastSync`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Module value) {
        // The same binder serves the UPDATE, so inserts and updates write the columns identically.
        bindModule(stmt, value);
      }
    };
    this.__updateAdapterOfModule = new EntityDeletionOrUpdateAdapter<Module>(__db) {
      @Override
      public String createQuery() {
        // SET also rewrites isoId from parameter 9, but parameter 11 in the WHERE is bound from
        // the same getIsoId(), so an update never moves a row to a new key.
        return "UPDATE OR REPLACE `Module` SET `moduleTemplateIsoId` = ?,`name` = ?,`parentId` = ?,`availableOffline` = ?,`interfaceOrder` = ?,`interfaceColor` = ?,`iconCode` = ?,`lastSync` = ?,`isoId` = ?,`syncCount` = ? WHERE `isoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Module value) {
        bindModule(stmt, value);
        // Parameter 11 is the WHERE isoId; a null isoId binds NULL, which equals nothing, so that
        // module updates no row.
        if (value.getIsoId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIsoId());
        }
      }
    };
    this.__preparedStmtOfDeleteModules = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the modules that the current sync (syncCount) did not write.
        return "DELETE FROM Module WHERE syncCount != ?";
      }
    };
  }

  // Binds the 10 columns in the order of the INSERT and UPDATE column lists above.
  private static void bindModule(SupportSQLiteStatement stmt, Module value) {
    // The three leading text columns are bound by position: moduleTemplateIsoId to 1, name to 2,
    // parentId to 3. A null value is bound as SQL NULL, so a top-level module with no parentId
    // stores NULL in column 3.
    final String[] _texts = {value.getModuleTemplateIsoId(), value.getName(), value.getParentId()};
    for (int _i = 0; _i < _texts.length; _i++) {
      if (_texts[_i] == null) {
        stmt.bindNull(_i + 1);
      } else {
        stmt.bindString(_i + 1, _texts[_i]);
      }
    }
    // Booleans are stored as 1 or 0; queryModules reads them back as != 0.
    stmt.bindLong(4, value.getAvailableOffline() ? 1 : 0);
    stmt.bindLong(5, value.getInterfaceOrder());
    if (value.getInterfaceColor() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getInterfaceColor());
    }
    if (value.getIconCode() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getIconCode());
    }
    stmt.bindLong(8, value.getLastSync());
    if (value.getIsoId() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getIsoId());
    }
    // The sync marker that deleteModules compares against.
    stmt.bindLong(10, value.getSyncCount());
  }

  // insertAll and insertModulesForDS share one path and behave identically.
  @Override
  public void insertAll(final List<Module> modules) {
    insertModules(modules);
  }

  @Override
  public void insertModulesForDS(final List<Module> modules) {
    insertModules(modules);
  }

  // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row of the list.
  private void insertModules(final List<Module> modules) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfModule.insert(modules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<Module> modules) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one UPDATE per module by isoId, all inside this single transaction.
      __updateAdapterOfModule.handleMultiple(modules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row whose syncCount is not the given value, whether it is lower or higher. For
  // example, with rows at 4, 5 and 5, deleteModules(5) removes one row and keeps two. The module
  // rows of the current sync must therefore already carry that count before this is called.
  @Override
  public void deleteModules(final int syncCount) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in finally, after
    // endTransaction, so it goes back to its pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModules.acquire();
    _stmt.bindLong(1, syncCount);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteModules.release(_stmt);
    }
  }

  @Override
  public Module getModule(final String moduleId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Module WHERE isoId = ?", 1);
    // A null moduleId binds NULL, and isoId = NULL matches no row, so the result is null.
    bindAll(_statement, 1, Collections.singletonList(moduleId));
    final List<Module> _modules = queryModules(_statement);
    // null for an instance that was not synced.
    return _modules.isEmpty() ? null : _modules.get(0);
  }

  // Returns null both when no module has this isoId and when the stored name is NULL.
  @Override
  public String getModuleName(final String moduleId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT name FROM Module WHERE isoId = ?", 1);
    bindAll(_statement, 1, Collections.singletonList(moduleId));
    // queryStrings goes through getIsoIds, which reads only column 0, here the name.
    final List<String> _names = queryStrings(_statement);
    return _names.isEmpty() ? null : _names.get(0);
  }

  @Override
  public List<String> getSyncedModule() {
    // Every stored isoId, with no ORDER BY, so the order is whatever SQLite returns.
    return queryStrings(RoomSQLiteQuery.acquire("SELECT isoId FROM Module", 0));
  }

  // Runs any caller-built query and collects column 0 of each row as text. It does not release the
  // query; the caller owns it, and queryStrings is the path that releases RoomSQLiteQuery
  // instances.
  @Override
  public List<String> getIsoIds(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Column 0 of whatever the caller's query selects.
      final Cursor _cursor = DBUtil.query(__db, query, false, null);
      try {
        // Sized to the row count so the list never grows while it is filled.
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          // NULL cells are kept as null entries, so the list has one entry per row.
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
  public int getCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Module", 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // COUNT(*) always returns one row; the 0 fallback only covers a cursor with no first row.
        final int _result = _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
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
  public List<Module> getModuleById(final Set<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Module WHERE isoId IN (");
    // One placeholder per id. For example, three ids give "IN (?,?,?)", bound to 1, 2 and 3 in the
    // set's iteration order. Rows come back in SQLite's order, not the set's.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size());
    bindAll(_statement, 1, ids);
    return queryModules(_statement);
  }

  @Override
  public List<String> getSubModuleById(final List<String> ids) {
    // The sub-module instances of the given parent instances.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Matches on parentId, so it returns the children of the given instances, not the instances
    // themselves. Duplicate ids in the list only repeat a placeholder; each matching row is still
    // returned once.
    _stringBuilder.append("SELECT isoId FROM Module WHERE parentId IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size());
    bindAll(_statement, 1, ids);
    return queryStrings(_statement);
  }

  @Override
  public List<Module> getModulesForDataSource() {
    // The only read here with a fixed order: alphabetical by name.
    return queryModules(RoomSQLiteQuery.acquire("SELECT * FROM Module ORDER BY name", 0));
  }

  // Binds values to consecutive indices starting at _argIndex; a null value becomes SQL NULL,
  // which no = or IN comparison matches.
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

  // Wraps getIsoIds, which leaves the statement open, and releases the statement afterwards, even
  // on failure.
  private List<String> queryStrings(final RoomSQLiteQuery _statement) {
    try {
      return getIsoIds(_statement);
    } finally {
      _statement.release();
    }
  }

  // Maps every row to a Module. The column indices are looked up by name once before the loop, and
  // getColumnIndexOrThrow throws if the query does not select all ten columns, so callers pass
  // SELECT * queries.
  private List<Module> queryModules(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleTemplateIsoId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
        final int _cursorIndexOfAvailableOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "availableOffline");
        final int _cursorIndexOfInterfaceOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "interfaceOrder");
        final int _cursorIndexOfInterfaceColor = CursorUtil.getColumnIndexOrThrow(_cursor, "interfaceColor");
        final int _cursorIndexOfIconCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iconCode");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final List<Module> _result = new ArrayList<Module>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Module _item = new Module();
          _item.setModuleTemplateIsoId(_cursor.isNull(_cursorIndexOfModuleTemplateIsoId) ? null : _cursor.getString(_cursorIndexOfModuleTemplateIsoId));
          _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
          _item.setParentId(_cursor.isNull(_cursorIndexOfParentId) ? null : _cursor.getString(_cursorIndexOfParentId));
          // Any non-zero stored value reads as true.
          _item.setAvailableOffline(_cursor.getInt(_cursorIndexOfAvailableOffline) != 0);
          _item.setInterfaceOrder(_cursor.getInt(_cursorIndexOfInterfaceOrder));
          _item.setInterfaceColor(_cursor.isNull(_cursorIndexOfInterfaceColor) ? null : _cursor.getString(_cursorIndexOfInterfaceColor));
          _item.setIconCode(_cursor.isNull(_cursorIndexOfIconCode) ? null : _cursor.getString(_cursorIndexOfIconCode));
          _item.setLastSync(_cursor.getLong(_cursorIndexOfLastSync));
          _item.setIsoId(_cursor.getString(_cursorIndexOfIsoId));
          _item.setSyncCount(_cursor.getInt(_cursorIndexOfSyncCount));
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Releases the caller's statement here, so callers must not use it after this returns.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list: every column binds as text, integer or a 0/1 boolean, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
