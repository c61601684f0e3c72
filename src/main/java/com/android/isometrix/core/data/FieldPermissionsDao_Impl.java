/*
 * Stores and reads the save and view rights of each control in a local record. insertAll writes a
 * batch in one transaction. getPermissionForModuleDef maps the single matching row to a
 * FieldPermissions. deletePermissionForRecord drops every row of a record with a statement
 * compiled once in the constructor. Each method opens its own Room transaction.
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

import com.android.isometrix.core.models.FieldPermissions;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the fieldPermissions table: save and view rights of one module definition (a
 * sub-module control) in one local record.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FieldPermissionsDao_Impl implements FieldPermissionsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FieldPermissions> __insertionAdapterOfFieldPermissions;

  private final SharedSQLiteStatement __preparedStmtOfDeletePermissionForRecord;

  public FieldPermissionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFieldPermissions = new EntityInsertionAdapter<FieldPermissions>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) numbers new rows, whose id is still 0.
        return "INSERT OR REPLACE INTO `fieldPermissions` (`id`,`recordId`,`moduleDefinitionId`,`hasSave`,`hasView`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FieldPermissions value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordId());
        if (value.getModuleDefinitionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleDefinitionId());
        }
        // hasSave and hasView are stored as 1 or 0, and the lookup reads any non-zero value back
        // as true.
        stmt.bindLong(4, value.getHasSave() ? 1 : 0);
        stmt.bindLong(5, value.getHasView() ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeletePermissionForRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM fieldPermissions WHERE recordId = ?";
      }
    };
  }

  @Override
  public void insertAll(final List<FieldPermissions> fieldPermissions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on any row also rolls back the rows
      // inserted before it.
      __insertionAdapterOfFieldPermissions.insert(fieldPermissions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FieldPermissions getPermissionForModuleDef(final String moduleDefId, final int recordId) {
    final String _sql = "SELECT * FROM fieldPermissions WHERE moduleDefinitionId = ? AND recordId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null moduleDefId binds NULL, and "moduleDefinitionId = NULL" is never true in SQL, so the
    // lookup then returns null.
    if (moduleDefId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, moduleDefId);
    }
    _statement.bindLong(2, recordId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfHasSave = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSave");
        final int _cursorIndexOfHasView = CursorUtil.getColumnIndexOrThrow(_cursor, "hasView");
        final FieldPermissions _result;
        // null when the server sent no permissions for this control: callers keep their defaults.
        if (_cursor.moveToFirst()) {
          // Only the first row is mapped; LIMIT 1 keeps the cursor to at most one row anyway.
          _result = new FieldPermissions();
          _result.setId(_cursor.getInt(_cursorIndexOfId));
          _result.setRecordId(_cursor.getInt(_cursorIndexOfRecordId));
          _result.setModuleDefinitionId(_cursor.isNull(_cursorIndexOfModuleDefinitionId) ? null : _cursor.getString(_cursorIndexOfModuleDefinitionId));
          _result.setHasSave(_cursor.getInt(_cursorIndexOfHasSave) != 0);
          _result.setHasView(_cursor.getInt(_cursorIndexOfHasView) != 0);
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
  public void deletePermissionForRecord(final int recordId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePermissionForRecord.acquire();
    // The filter is recordId alone, so the rights of every control in the record are removed
    // together.
    _stmt.bindLong(1, recordId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Released in finally after the transaction ends, so the compiled statement goes back for
      // reuse even if the delete throws.
      __db.endTransaction();
      __preparedStmtOfDeletePermissionForRecord.release(_stmt);
    }
  }

  // No type converter is needed: every column is an integer, a boolean stored as an integer, or
  // text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
