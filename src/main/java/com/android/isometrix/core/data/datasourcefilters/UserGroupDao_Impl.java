/*
 * Stores user groups and finds them by isoId, by text inside their names, or all at once. The
 * transactions list has no column type of its own, so TransactionConverter turns it into text on
 * insert and back into a list on every read; both directions must agree for a row to survive a
 * round trip. All three lookups hand their statement to queryGroups, which runs it in a
 * transaction, maps each row by column name and releases the statement. Inserts use OR REPLACE, so
 * a group that is written again replaces the stored row it clashes with.
 */
package com.android.isometrix.core.data.datasourcefilters;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.datasourcefilters.TransactionConverter;
import com.android.isometrix.core.models.datasourcefilters.UserGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the UserGroup table (system-api/get-user-groups). The group's translated names are
 * stored as the JSON text of its transactions list.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserGroupDao_Impl implements UserGroupDao {
  private final RoomDatabase __db;

  // One converter instance serves both the insert binding and every read.
  private final TransactionConverter __transactionConverter = new TransactionConverter();

  private final EntityInsertionAdapter<UserGroup> __insertionAdapterOfUserGroup;

  public UserGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserGroup = new EntityInsertionAdapter<UserGroup>(__db) {
      @Override
      public String createQuery() {
        // Under OR REPLACE, a row that breaks a unique or key constraint is deleted before the new
        // one is written, so fetching the groups again overwrites the older copies.
        return "INSERT OR REPLACE INTO `UserGroup` (`dateModified`,`userCreated`,`dateCreated`,`userModified`,`level`,`transactions`,`user`,`isoId`,`view`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserGroup value) {
        // The order must match the INSERT column list. The sixth slot holds the transactions list
        // already turned into text, so placeholder 6 receives that text.
        final String[] _texts = {value.getDateModified(), value.getUserCreated(), value.getDateCreated(),
            value.getUserModified(), value.getLevel(), __transactionConverter.transactionsListToString(value.getTransactions()),
            value.getUser(), value.getIsoId(), value.getView()};
        for (int _i = 0; _i < _texts.length; _i++) {
          // A null value goes through bindNull, because the string binder takes only non-null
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
  public void insertAll(final List<UserGroup> users) {
    // The batch is written as one transaction: if any bind throws, the rows already inserted are
    // rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserGroup.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserGroup> getUserGroups(final String id) {
    // The statement acquired here is released by queryGroups after the rows are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserGroup WHERE isoId = ?", 1);
    // A null id binds SQL NULL. Because `isoId = NULL` is never true, the lookup then returns an
    // empty list.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    return queryGroups(_statement);
  }

  @Override
  public List<UserGroup> getAllUserGroups() {
    // There is no WHERE clause and nothing to bind, so every stored group comes back.
    return queryGroups(RoomSQLiteQuery.acquire("SELECT * FROM UserGroup", 0));
  }

  @Override
  public List<UserGroup> getAllUserGroups(final String name) {
    // The names are inside the stored transactions JSON; the caller supplies any wildcards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserGroup WHERE transactions LIKE ?", 1);
    // LIKE runs on the whole stored text, so a pattern such as "%Admin%" matches any group whose
    // converted transactions contain that text anywhere. SQLite's LIKE ignores case for ASCII
    // letters by default. A null pattern binds NULL, which matches no row.
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    return queryGroups(_statement);
  }

  // This method takes ownership of the statement and releases it in the finally block, so callers
  // must not use it again.
  private List<UserGroup> queryGroups(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Each column is looked up by name once, before the loop, and a missing column throws
        // here. Looking up by name makes the mapping independent of the column order in the table.
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "userCreated");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transactions");
        final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfView = CursorUtil.getColumnIndexOrThrow(_cursor, "view");
        final List<UserGroup> _result = new ArrayList<UserGroup>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final UserGroup _item = new UserGroup();
          _item.setDateModified(_cursor.isNull(_cursorIndexOfDateModified) ? null : _cursor.getString(_cursorIndexOfDateModified));
          _item.setUserCreated(_cursor.isNull(_cursorIndexOfUserCreated) ? null : _cursor.getString(_cursorIndexOfUserCreated));
          _item.setDateCreated(_cursor.isNull(_cursorIndexOfDateCreated) ? null : _cursor.getString(_cursorIndexOfDateCreated));
          _item.setUserModified(_cursor.isNull(_cursorIndexOfUserModified) ? null : _cursor.getString(_cursorIndexOfUserModified));
          _item.setLevel(_cursor.isNull(_cursorIndexOfLevel) ? null : _cursor.getString(_cursorIndexOfLevel));
          // The stored text is handed back to the converter to rebuild the list, and a NULL column
          // is passed on as null.
          _item.setTransactions(__transactionConverter.stringToTransactionList(_cursor.isNull(_cursorIndexOfTransactions) ? null : _cursor.getString(_cursorIndexOfTransactions)));
          _item.setUser(_cursor.isNull(_cursorIndexOfUser) ? null : _cursor.getString(_cursorIndexOfUser));
          _item.setIsoId(_cursor.getString(_cursorIndexOfIsoId));
          _item.setView(_cursor.isNull(_cursorIndexOfView) ? null : _cursor.getString(_cursorIndexOfView));
          _result.add(_item);
        }
        // The mark is set only after every row has been mapped. A throw while reading ends the
        // transaction without it.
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
