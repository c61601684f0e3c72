/*
 * Stores and lists the views data source. insertAll writes the given views in one transaction
 * through INSERT OR REPLACE, so a view that is written again overwrites the row it clashes with.
 * getAll reads every row back and matches the columns by name, so the mapping does not depend on
 * the column order in the table. All nine columns are text, bound in the order of the INSERT
 * column list.
 */
package com.android.isometrix.core.data.datasourcefilters;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.datasourcefilters.ViewDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the ViewDS table (system-api/get-views).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ViewDao_Impl implements ViewDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ViewDS> __insertionAdapterOfViewDS;

  public ViewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfViewDS = new EntityInsertionAdapter<ViewDS>(__db) {
      @Override
      public String createQuery() {
        // Under OR REPLACE, a row that breaks a unique or key constraint is deleted first, so
        // fetching the views again replaces the older copies rather than failing.
        return "INSERT OR REPLACE INTO `ViewDS` (`dateModified`,`userCreated`,`dateCreated`,`level`,`name`,`userModified`,`user`,`userGroup`,`isoId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewDS value) {
        // Slot i fills placeholder i + 1, counting from 1. For example, _texts[8] (isoId) goes to
        // the ninth ?, so this array must follow the INSERT column list exactly.
        final String[] _texts = {value.getDateModified(), value.getUserCreated(), value.getDateCreated(), value.getLevel(),
            value.getName(), value.getUserModified(), value.getUser(), value.getUserGroup(), value.getIsoId()};
        for (int _i = 0; _i < _texts.length; _i++) {
          // A null field is bound as SQL NULL through bindNull, because the string binder takes
          // only non-null text.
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
  public void insertAll(final List<ViewDS> viewDS) {
    // One transaction covers the whole batch. If a bind throws, the rows already inserted roll
    // back, and an empty list commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfViewDS.insert(viewDS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ViewDS> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ViewDS", 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Each index is looked up once, before the loop, and a column missing from the table
        // throws here rather than producing a wrong mapping.
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "userCreated");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
        final int _cursorIndexOfUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroup");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        // The list is sized from the cursor's row count, so it does not grow while the loop runs.
        final List<ViewDS> _result = new ArrayList<ViewDS>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ViewDS _item = new ViewDS();
          _item.setDateModified(_cursor.isNull(_cursorIndexOfDateModified) ? null : _cursor.getString(_cursorIndexOfDateModified));
          _item.setUserCreated(_cursor.isNull(_cursorIndexOfUserCreated) ? null : _cursor.getString(_cursorIndexOfUserCreated));
          _item.setDateCreated(_cursor.isNull(_cursorIndexOfDateCreated) ? null : _cursor.getString(_cursorIndexOfDateCreated));
          _item.setLevel(_cursor.isNull(_cursorIndexOfLevel) ? null : _cursor.getString(_cursorIndexOfLevel));
          _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
          _item.setUserModified(_cursor.isNull(_cursorIndexOfUserModified) ? null : _cursor.getString(_cursorIndexOfUserModified));
          _item.setUser(_cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser));
          _item.setUserGroup(_cursor.isNull(_cursorIndexOfUserGroup) ? null : _cursor.getString(_cursorIndexOfUserGroup));
          _item.setIsoId(_cursor.getString(_cursorIndexOfIsoId));
          _result.add(_item);
        }
        // The transaction is marked successful only after every row is mapped. A throw inside the
        // loop ends it without the mark.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and the pooled statement are released on every path, including a throw while
        // reading.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
