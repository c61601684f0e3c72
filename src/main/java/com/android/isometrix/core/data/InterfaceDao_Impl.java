/*
 * Persists Interface records and reads them back through a Room SQLite database. Writes go through
 * three paths: a replacing batch insert, a per-entity update matched on isoId, and a delete that
 * keeps only rows carrying a given syncCount. Reads fetch the row flagged as main, one row by
 * isoId, or every row. The interfaceItems list is turned into a single string column by an
 * InterfaceItemConverter held in a field and turned back on every read. Each method asserts it is
 * not inside a suspending transaction and runs inside its own transaction, which is marked
 * successful only after all statement or cursor work finishes, so failures roll back.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.Interface;
import com.android.isometrix.core.models.typeConvertes.InterfaceItemConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InterfaceDao_Impl implements InterfaceDao {
  private final RoomDatabase db;

  // One converter instance is shared by the insert and update adapters and by all three readers,
  // so the stored text form of interfaceItems comes from this single object.
  private final InterfaceItemConverter interfaceItemConverter = new InterfaceItemConverter();

  private final EntityInsertionAdapter<Interface> __insertionAdapterOfInterface;

  // Runs the UPDATE below once for each entity passed to updateInterfaces.
  private final EntityDeletionOrUpdateAdapter<Interface> __updateAdapterOfInterface;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInterfaces;

  public InterfaceDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfInterface = new EntityInsertionAdapter<Interface>(__db) {
      @Override
      public String createQuery() {
        // Slot order: 1 name, 2 iconCode, 3 isMainInterface, 4 interfaceItems, 5 isoId, 6
        // syncCount; a conflicting key replaces the stored row rather than failing.
        return "INSERT OR REPLACE INTO `Interface` (`name`,`iconCode`,`isMainInterface`,`interfaceItems`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Interface value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getIconCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIconCode());
        }
        final int _tmp;
        // Stored as 1 for true and 0 for false; getMainInterfaceForUser relies on exactly 1 to
        // find the main row.
        _tmp = value.isMainInterface() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // A null string from the converter is stored as SQL NULL, and readers pass that null back
        // into stringToInterfaceItemsList.
        final String _tmp_1 = interfaceItemConverter.interfaceItemsListToString(value.getInterfaceItems());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsoId());
        }
        stmt.bindLong(6, value.getSyncCount());
      }
    };
    this.__updateAdapterOfInterface = new EntityDeletionOrUpdateAdapter<Interface>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort the statement and throw, which rolls back
        // the whole updateInterfaces batch. Rows are matched on isoId, and isoId is rewritten with
        // that same value, so this update never changes an entity's id.
        return "UPDATE OR ABORT `Interface` SET `name` = ?,`iconCode` = ?,`isMainInterface` = ?,`interfaceItems` = ?,`isoId` = ?,`syncCount` = ? WHERE `isoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Interface value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getIconCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIconCode());
        }
        final int _tmp;
        _tmp = value.isMainInterface() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final String _tmp_1 = interfaceItemConverter.interfaceItemsListToString(value.getInterfaceItems());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsoId());
        }
        stmt.bindLong(6, value.getSyncCount());
        // Slot 7 feeds the WHERE clause, and binding the same isoId as slot 5 keeps the match key
        // equal to the written value. A null isoId matches no row, so that entity is skipped
        // without error.
        if (value.getIsoId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIsoId());
        }
      }
    };
    this.__preparedStmtOfDeleteInterfaces = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose syncCount differs from the argument: with stored counts 3, 4 and
        // 4, a call with 4 deletes only the row holding 3.
        final String _query = "DELETE FROM Interface WHERE syncCount != ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Interface> interfaces) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Inserts in list order; a failure part-way rolls back the whole list.
      this.__insertionAdapterOfInterface.insert(interfaces);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void updateInterfaces(final List<Interface> interfaces) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Each entity is updated by its isoId; an entity with no matching row changes nothing and is
      // not inserted.
      this.__updateAdapterOfInterface.handleMultiple(interfaces);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteInterfaces(final int syncCount) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteInterfaces.acquire();
    int _argIndex = 1;
    // syncCount is a primitive int, so no null branch is needed here.
    _stmt.bindLong(_argIndex, syncCount);
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // Released after the transaction ends, inside finally, so the shared statement is returned
      // even if the delete throws.
      this.__preparedStmtOfDeleteInterfaces.release(_stmt);
    }
  }

  @Override
  public Interface getMainInterfaceForUser() {
    // The result is the first matching row in cursor order. With no ORDER BY, which of several
    // main rows wins is not defined, and a table with no main row yields null.
    final String _sql = "SELECT * FROM Interface WHERE isMainInterface = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        // Resolves every column by name before reading; getColumnIndexOrThrow throws if the result
        // lacks one.
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfIconCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iconCode");
        final int _cursorIndexOfIsMainInterface = CursorUtil.getColumnIndexOrThrow(_cursor, "isMainInterface");
        final int _cursorIndexOfInterfaceItems = CursorUtil.getColumnIndexOrThrow(_cursor, "interfaceItems");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final Interface _result;
        // moveToFirst returns false on an empty result, taking the null branch below.
        if(_cursor.moveToFirst()) {
          _result = new Interface();
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpIconCode;
          if (_cursor.isNull(_cursorIndexOfIconCode)) {
            _tmpIconCode = null;
          } else {
            _tmpIconCode = _cursor.getString(_cursorIndexOfIconCode);
          }
          _result.setIconCode(_tmpIconCode);
          final boolean _tmpIsMainInterface;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMainInterface);
          // Any nonzero stored value reads as true, even though the query itself matched only the
          // value 1.
          _tmpIsMainInterface = _tmp != 0;
          _result.setMainInterface(_tmpIsMainInterface);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInterfaceItems)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfInterfaceItems);
          }
          // Converts the stored text, possibly null, back into the item list through the same
          // converter the writers use.
          _result.setInterfaceItems(interfaceItemConverter.stringToInterfaceItemsList(_tmp_1));
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _result.setIsoId(_tmpIsoId);
          final int _tmpSyncCount;
          _tmpSyncCount = _cursor.getInt(_cursorIndexOfSyncCount);
          _result.setSyncCount(_tmpSyncCount);
        } else {
          _result = null;
        }
        // Success is marked after the cursor is read, including when _result is null, so an empty
        // result still commits normally.
        this.db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public Interface getInterfaceById(final String interfaceId) {
    // isoId is the key the update adapter matches on. Only the first matching row is returned, and
    // a null id matches nothing and returns null.
    final String _sql = "SELECT * FROM Interface WHERE isoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (interfaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, interfaceId);
    }
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfIconCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iconCode");
        final int _cursorIndexOfIsMainInterface = CursorUtil.getColumnIndexOrThrow(_cursor, "isMainInterface");
        final int _cursorIndexOfInterfaceItems = CursorUtil.getColumnIndexOrThrow(_cursor, "interfaceItems");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final Interface _result;
        if(_cursor.moveToFirst()) {
          _result = new Interface();
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpIconCode;
          if (_cursor.isNull(_cursorIndexOfIconCode)) {
            _tmpIconCode = null;
          } else {
            _tmpIconCode = _cursor.getString(_cursorIndexOfIconCode);
          }
          _result.setIconCode(_tmpIconCode);
          final boolean _tmpIsMainInterface;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMainInterface);
          _tmpIsMainInterface = _tmp != 0;
          _result.setMainInterface(_tmpIsMainInterface);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInterfaceItems)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfInterfaceItems);
          }
          _result.setInterfaceItems(interfaceItemConverter.stringToInterfaceItemsList(_tmp_1));
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _result.setIsoId(_tmpIsoId);
          final int _tmpSyncCount;
          _tmpSyncCount = _cursor.getInt(_cursorIndexOfSyncCount);
          _result.setSyncCount(_tmpSyncCount);
        } else {
          _result = null;
        }
        this.db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public List<Interface> getUserInterfaces() {
    // Reads every row with no filter and no ORDER BY, so list order is whatever SQLite returns; an
    // empty table gives an empty list, never null.
    final String _sql = "SELECT * FROM Interface ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfIconCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iconCode");
        final int _cursorIndexOfIsMainInterface = CursorUtil.getColumnIndexOrThrow(_cursor, "isMainInterface");
        final int _cursorIndexOfInterfaceItems = CursorUtil.getColumnIndexOrThrow(_cursor, "interfaceItems");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        // Capacity is preset to the row count so the list does not regrow while it fills.
        final List<Interface> _result = new ArrayList<Interface>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Interface _item;
          _item = new Interface();
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpIconCode;
          if (_cursor.isNull(_cursorIndexOfIconCode)) {
            _tmpIconCode = null;
          } else {
            _tmpIconCode = _cursor.getString(_cursorIndexOfIconCode);
          }
          _item.setIconCode(_tmpIconCode);
          final boolean _tmpIsMainInterface;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMainInterface);
          _tmpIsMainInterface = _tmp != 0;
          _item.setMainInterface(_tmpIsMainInterface);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfInterfaceItems)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfInterfaceItems);
          }
          // Deserialised per row, so each Interface gets the list built from its own column text.
          _item.setInterfaceItems(interfaceItemConverter.stringToInterfaceItemsList(_tmp_1));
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
        this.db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.db.endTransaction();
    }
  }

  // Reports no converters to be supplied from outside; InterfaceItemConverter is constructed
  // directly in a field instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
