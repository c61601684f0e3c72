/*
 * Stores and reads the users data source through Room's SQLite layer. Every method first checks
 * that no suspending transaction holds the connection, then runs its work inside its own
 * transaction on the shared RoomDatabase. insertAll writes the whole list through one prepared
 * statement, binding fifteen text columns. getAll reads every row back in the order COLUMNS gives,
 * so that array, the INSERT column list, the bind array and the setter calls must all keep the
 * same order. getIsoIds runs a query built by the caller and keeps only the first column of each
 * row.
 */
package com.android.isometrix.core.data.datasourcefilters;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.datasourcefilters.UserForDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the UserForDS table: the users data source, filtered by raw queries built in
 * DataSourceHandler on the columns of UserDataSourceHandler.getColumnName.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDSDao_Impl implements UserDSDao {
  // Position i here is also the slot in the row array of getAll, so _t[0] is isoId and _t[14] is
  // display. The INSERT list and the bind array repeat this order by hand, so a column added here
  // must be added there in the same place.
  private static final String[] COLUMNS = {"isoId", "surname", "userName", "email", "defaultEmail", "name",
      "udfDepartment", "udfLineManager", "view", "level", "userGroup", "designation", "title", "titleValue", "display"};

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserForDS> __insertionAdapterOfUserForDS;

  public UserDSDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter prepares the INSERT once per batch and rebinds it for each entity in the list.
    this.__insertionAdapterOfUserForDS = new EntityInsertionAdapter<UserForDS>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE keeps the stored row of a user that is already there.
        return "INSERT OR IGNORE INTO `UserForDS` (`isoId`,`surname`,`userName`,`email`,`defaultEmail`,`name`,`udfDepartment`,`udfLineManager`,`view`,`level`,`userGroup`,`designation`,`title`,`titleValue`,`display`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserForDS value) {
        // Slot i binds to placeholder i + 1, because SQLite counts placeholders from 1. For
        // example, _texts[0] (isoId) fills the first ? and _texts[14] (display) fills the
        // fifteenth.
        final String[] _texts = {value.getIsoId(), value.getSurname(), value.getUserName(), value.getEmail(),
            value.getDefaultEmail(), value.getName(), value.getUdfDepartment(), value.getUdfLineManager(),
            value.getView(), value.getLevel(), value.getUserGroup(), value.getDesignation(), value.getTitle(),
            value.getTitleValue(), value.getDisplay()};
        for (int _i = 0; _i < _texts.length; _i++) {
          // A null field has to go through bindNull, because the string binder takes only non-null
          // text.
          if (_texts[_i] == null) {
            stmt.bindNull(_i + 1);
          } else {
            stmt.bindString(_i + 1, _texts[_i]);
          }
        }
      }
    };
  }

  @Override
  public void insertAll(final List<UserForDS> users) {
    // With one transaction, either the whole list is written or none of it is. If a bind throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted.
    // An empty list commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserForDS.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserForDS> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserForDS", 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Each column index is looked up by name once, before the row loop. A column missing from
        // the table throws here rather than reading the wrong cell.
        final int[] _indexes = new int[COLUMNS.length];
        for (int _i = 0; _i < COLUMNS.length; _i++) {
          _indexes[_i] = CursorUtil.getColumnIndexOrThrow(_cursor, COLUMNS[_i]);
        }
        final List<UserForDS> _result = new ArrayList<UserForDS>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final String[] _t = new String[COLUMNS.length];
          for (int _i = 0; _i < COLUMNS.length; _i++) {
            // A NULL cell becomes a null field, and every other cell is read as text.
            _t[_i] = _cursor.isNull(_indexes[_i]) ? null : _cursor.getString(_indexes[_i]);
          }
          final UserForDS _item = new UserForDS();
          _item.setIsoId(_t[0]);
          _item.setSurname(_t[1]);
          _item.setUserName(_t[2]);
          _item.setEmail(_t[3]);
          _item.setDefaultEmail(_t[4]);
          _item.setName(_t[5]);
          _item.setUdfDepartment(_t[6]);
          _item.setUdfLineManager(_t[7]);
          _item.setView(_t[8]);
          _item.setLevel(_t[9]);
          _item.setUserGroup(_t[10]);
          _item.setDesignation(_t[11]);
          _item.setTitle(_t[12]);
          _item.setTitleValue(_t[13]);
          _item.setDisplay(_t[14]);
          _result.add(_item);
        }
        // The transaction is marked successful only after every row has been mapped. A throw while
        // reading ends the transaction without this mark.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and the pooled statement are released on every path. Releasing returns the
        // statement to the pool that acquire draws from.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM UserForDS", 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // COUNT(*) without GROUP BY always yields one row, so an empty table reads 0 from that
        // row. The moveToFirst check still guards against a cursor with no rows.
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
  public List<String> getIsoIds(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Column 0 of whatever the caller's query selects.
      final Cursor _cursor = DBUtil.query(__db, query, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while (_cursor.moveToNext()) {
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
