/*
 * Stores user accounts and reads the logged-in user, meaning the row with isLogin = 1. Writes bind
 * fourteen columns through bindUser, and the update adds the dbId again as its WHERE key. Blocking
 * reads run in their own transactions, while getUserLiveData reruns its query whenever the User
 * table changes. Single-column lookups share two helpers that return null or 0 when no user is
 * logged in.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.User;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the User table of AppDatabaseUser. The logged-in user is the row with isLogin = 1;
 * dbId is the local key that also names that user's AppDatabase file.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // The database all statements run against; each blocking call opens its own transaction on it.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so a user whose dbId already exists replaces that row whole.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Writes with UPDATE OR ABORT: a constraint conflict aborts the statement, and through this
  // method's transaction nothing is written.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign dbId for a new user, whose dbId is still 0.
        return "INSERT OR REPLACE INTO `User` (`dbId`,`id`,`email`,`firstName`,`lastName`,`accessToken`,`isLogin`,`isSynchronise`,`isSSOLogin`,`isSuper`,`lastSync`,`language`,`url`,`languageId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // The same binder serves the UPDATE, so both write the fourteen columns identically.
        bindUser(stmt, value);
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `User` SET `dbId` = ?,`id` = ?,`email` = ?,`firstName` = ?,`lastName` = ?,`accessToken` = ?,`isLogin` = ?,`isSynchronise` = ?,`isSSOLogin` = ?,`isSuper` = ?,`lastSync` = ?,`language` = ?,`url` = ?,`languageId` = ? WHERE `dbId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
        // Parameter 15 is the WHERE dbId, the same value as parameter 1, so an update never
        // changes a user's dbId.
        stmt.bindLong(15, value.getDbId());
      }
    };
  }

  // Binds the 14 columns in the order of the INSERT and UPDATE column lists above.
  private static void bindUser(SupportSQLiteStatement stmt, User value) {
    // On insert, dbId 0 passes through nullif as NULL and SQLite assigns a new key; any other
    // value targets that row.
    stmt.bindLong(1, value.getDbId());
    if (value.getId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getId());
    }
    if (value.getEmail() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getEmail());
    }
    if (value.getFirstName() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getFirstName());
    }
    if (value.getLastName() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getLastName());
    }
    if (value.getAccessToken() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getAccessToken());
    }
    // isLogin, isSynchronise, isSSOLogin and isSuper are stored as 1 or 0 and read back as != 0.
    stmt.bindLong(7, value.isLogin() ? 1 : 0);
    stmt.bindLong(8, value.isSynchronise() ? 1 : 0);
    stmt.bindLong(9, value.isSSOLogin() ? 1 : 0);
    stmt.bindLong(10, value.isSuper() ? 1 : 0);
    stmt.bindLong(11, value.getLastSync());
    if (value.getLanguage() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getLanguage());
    }
    if (value.getUrl() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, value.getUrl());
    }
    if (value.getLanguageId() == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, value.getLanguageId());
    }
  }

  @Override
  public void insertUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only this user's row is written; the isLogin flags of other rows are left as they are.
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matched by dbId; a user whose dbId is not in the table updates nothing.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public User getUserLogin() {
    // LIMIT 1 with no ORDER BY: if several rows have isLogin = 1, the first row SQLite returns
    // wins. Returns null when none does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE isLogin = 1 LIMIT 1", 0);
    return querySingleUser(_statement);
  }

  @Override
  public LiveData<User> getUserLiveData() {
    // The statement is created once and reused for every rerun of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE isLogin = 1 LIMIT 1", 0);
    // The tracker reruns the query whenever the User table changes while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"User"}, false, new Callable<User>() {
      @Override
      public User call() {
        // The cursor is closed after every run, but the statement stays acquired between runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readUser(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement is released only when this callable is finalized, not after each
        // query.
        _statement.release();
      }
    });
  }

  @Override
  public User loadUserById(final String userId, final String url) {
    // Both id and url must match, so the same server id under two urls gives two separate users. A
    // null argument matches nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE id = ? AND url = ? LIMIT 1", 2);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (url == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, url);
    }
    return querySingleUser(_statement);
  }

  @Override
  public String getUserServerId() {
    // Each of these lookups returns null when no user is logged in or the column is NULL.
    return queryLoggedInText("SELECT id FROM User WHERE isLogin = 1 LIMIT 1");
  }

  @Override
  public String getUserLanguageId() {
    return queryLoggedInText("SELECT languageId FROM User WHERE isLogin = 1 LIMIT 1");
  }

  @Override
  public String getUserUrl() {
    return queryLoggedInText("SELECT url FROM User WHERE isLogin = 1 LIMIT 1");
  }

  @Override
  public String getToken() {
    return queryLoggedInText("SELECT accessToken FROM User WHERE isLogin = 1 LIMIT 1");
  }

  // dbId is read as a long and narrowed to int.
  @Override
  public int getUserId1() {
    // 0 when nobody is logged in, which opens the database file "IsoMetrix0".
    return (int) queryLoggedInLong("SELECT dbId FROM User WHERE isLogin = 1 LIMIT 1");
  }

  @Override
  public boolean isSuperUser() {
    // Any non-zero isSuper counts as true; false when no user is logged in.
    return queryLoggedInLong("SELECT isSuper FROM User WHERE isLogin = 1 LIMIT 1") != 0;
  }

  // Text of column 0 of the first row, or null when no user is logged in.
  private String queryLoggedInText(final String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final String _result;
        if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
          _result = _cursor.getString(0);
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

  // Number in column 0 of the first row, or 0 when no user is logged in.
  private long queryLoggedInLong(final String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Returns 0 when there is no row, which callers cannot tell apart from a stored 0.
        final long _result = _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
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

  // Runs the given statement in its own transaction and releases it in finally, so callers must
  // not reuse it.
  private User querySingleUser(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final User _result = readUser(_cursor);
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

  // Maps the first row to a User, or returns null for an empty cursor. errorDescription is not a
  // column: it only carries the server's login error.
  private static User readUser(final Cursor _cursor) {
    // Column indices are looked up before moveToFirst, so a missing column throws even when the
    // cursor is empty.
    final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
    final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
    final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
    final int _cursorIndexOfIsSynchronise = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynchronise");
    final int _cursorIndexOfIsSSOLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isSSOLogin");
    final int _cursorIndexOfIsSuper = CursorUtil.getColumnIndexOrThrow(_cursor, "isSuper");
    final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
    if (!_cursor.moveToFirst()) {
      return null;
    }
    final User _result = new User();
    // dbId is read with getInt, matching the int that getUserId1 returns.
    _result.setDbId(_cursor.getInt(_cursorIndexOfDbId));
    _result.setId(_cursor.getString(_cursorIndexOfId));
    _result.setEmail(_cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail));
    _result.setFirstName(_cursor.isNull(_cursorIndexOfFirstName) ? null : _cursor.getString(_cursorIndexOfFirstName));
    _result.setLastName(_cursor.isNull(_cursorIndexOfLastName) ? null : _cursor.getString(_cursorIndexOfLastName));
    _result.setAccessToken(_cursor.isNull(_cursorIndexOfAccessToken) ? null : _cursor.getString(_cursorIndexOfAccessToken));
    _result.setLogin(_cursor.getInt(_cursorIndexOfIsLogin) != 0);
    _result.setSynchronise(_cursor.getInt(_cursorIndexOfIsSynchronise) != 0);
    _result.setSSOLogin(_cursor.getInt(_cursorIndexOfIsSSOLogin) != 0);
    _result.setSuper(_cursor.getInt(_cursorIndexOfIsSuper) != 0);
    _result.setLastSync(_cursor.getLong(_cursorIndexOfLastSync));
    _result.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
    // url is read without a NULL check, unlike language and languageId.
    _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
    _result.setLanguageId(_cursor.isNull(_cursorIndexOfLanguageId) ? null : _cursor.getString(_cursorIndexOfLanguageId));
    return _result;
  }

  // Returns an empty list: every column is text, a long or a 0/1 boolean, so no type converters
  // are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
