/*
 * Saves and loads the Permissions record of a module instance: an id, the instance id, and two
 * access flags, hasView and hasAdd, stored as 0/1 integers. insertPermissions writes one entity in
 * its own transaction and replaces any row that clashes on a key. loadPermissionForInstance
 * rebuilds an entity from the first row whose moduleInstanceId matches. The boolean mapping in
 * bind and the != 0 test in the loader are inverses, so a saved true reads back as true.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.Permissions;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PermissionsDao_Impl implements PermissionsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Permissions> __insertionAdapterOfPermissions;

  public PermissionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPermissions = new EntityInsertionAdapter<Permissions>(__db) {
      @Override
      public String createQuery() {
        // nullif makes an id of 0 bind as NULL, which lets the database assign the key if id is an
        // integer primary key; OR REPLACE overwrites a row that clashes on a unique or primary
        // key.
        return "INSERT OR REPLACE INTO `Permissions` (`id`,`moduleInstanceId`,`hasView`,`hasAdd`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Permissions value) {
        stmt.bindLong(1, value.getId());
        if (value.getModuleInstanceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getModuleInstanceId());
        }
        final int _tmp;
        // Booleans become 1 or 0 because SQLite stores them as integers.
        _tmp = value.getHasView() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasAdd() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
      }
    };
  }

  @Override
  public void insertPermissions(final Permissions permissions) {
    __db.assertNotSuspendingTransaction();
    // Even a single insert runs in a transaction, committed only if setTransactionSuccessful is
    // reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPermissions.insert(permissions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Permissions loadPermissionForInstance(final String moduleInstanceId) {
    // SQLite table names are case-insensitive, so permissions matches the Permissions table.
    final String _sql = "SELECT * FROM permissions WHERE moduleInstanceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which = never matches, so the method returns null.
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
        // Columns are looked up by name rather than by position in the SELECT * result, and
        // getColumnIndexOrThrow throws if a column is missing instead of reading a wrong index.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfModuleInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInstanceId");
        final int _cursorIndexOfHasView = CursorUtil.getColumnIndexOrThrow(_cursor, "hasView");
        final int _cursorIndexOfHasAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAdd");
        final Permissions _result;
        // Only the first row is mapped; no match returns null rather than an empty Permissions.
        if (_cursor.moveToFirst()) {
          _result = new Permissions();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _result.setId(_tmpId);
          final String _tmpModuleInstanceId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceId)) {
            _tmpModuleInstanceId = null;
          } else {
            _tmpModuleInstanceId = _cursor.getString(_cursorIndexOfModuleInstanceId);
          }
          _result.setModuleInstanceId(_tmpModuleInstanceId);
          final boolean _tmpHasView;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfHasView);
          // Any nonzero value reads as true; e.g. 1 gives true and 0 gives false.
          _tmpHasView = _tmp != 0;
          _result.setHasView(_tmpHasView);
          final boolean _tmpHasAdd;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasAdd);
          _tmpHasAdd = _tmp_1 != 0;
          _result.setHasAdd(_tmpHasAdd);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released even when mapping throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty, because every field maps to an int, a string or a 0/1 integer without a converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
