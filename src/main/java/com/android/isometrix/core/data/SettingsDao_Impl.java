/*
 * Persists and reads application settings rows through Room. The constructor builds one insertion
 * adapter that maps the ten Settings properties onto an INSERT OR REPLACE statement, and
 * insertSettings runs it inside a transaction. Each read acquires a pooled RoomSQLiteQuery, runs
 * it inside its own transaction, maps the first cursor row, and closes the cursor and releases the
 * statement in finally blocks. getSettingsByUserId selects by an explicit id. The three
 * single-column getters instead find the row through a subquery on the user table's isLogin = 1
 * flag.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.Settings;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDao_Impl implements SettingsDao {
  // Shared by every method for transactions and queries.
  private final RoomDatabase db;

  // Built once in the constructor and reused by each insertSettings call.
  private final EntityInsertionAdapter<Settings> __insertionAdapterOfSettings;

  public SettingsDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSettings = new EntityInsertionAdapter<Settings>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any row that conflicts on a uniqueness constraint and
        // write the new one, so a repeated insert overwrites the old row instead of failing.
        return "INSERT OR REPLACE INTO `Settings` (`id`,`supportPhoneNo`,`showFilterSetup`,`appVersion`,`apiVersion`,`supportEmailAddress`,`savePhotosToDevice`,`siteName`,`dateFormat`,`concurrentUserEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Settings value) {
        // Placeholders are 1-based and follow the column list above, so position 1 is id, filled
        // from getUserId.
        stmt.bindLong(1, value.getUserId());
        // String properties that are null are written as SQL NULL through bindNull rather than
        // passed to bindString.
        if (value.getSupportPhoneNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSupportPhoneNo());
        }
        // The int flags showFilterSetup, savePhotosToDevice and concurrentUserEnabled are stored
        // unchanged; savePhotoToDevice later reads any non-zero value as true.
        stmt.bindLong(3, value.getShowFilterSetup());
        if (value.getAppVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppVersion());
        }
        if (value.getApiVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApiVersion());
        }
        if (value.getSupportEmailAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSupportEmailAddress());
        }
        stmt.bindLong(7, value.getSavePhotosToDevice());
        if (value.getSiteName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSiteName());
        }
        if (value.getDateFormat() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDateFormat());
        }
        stmt.bindLong(10, value.getConcurrentUserEnabled());
      }
    };
  }

  @Override
  public void insertSettings(final Settings settings) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
      // back.
      __insertionAdapterOfSettings.insert(settings);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Settings getSettingsByUserId(final int userId) {
    final String _sql = "SELECT * FROM settings WHERE id = ?";
    // The pooled query has one argument slot and must be handed back through release in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // false and null mean the cursor is not copied and no cancellation signal is used.
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        // Columns are located by name and each lookup throws if the column is absent, so a schema
        // mismatch fails before any row is read.
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSupportPhoneNo = CursorUtil.getColumnIndexOrThrow(_cursor, "supportPhoneNo");
        final int _cursorIndexOfShowFilterSetup = CursorUtil.getColumnIndexOrThrow(_cursor, "showFilterSetup");
        final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
        final int _cursorIndexOfApiVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "apiVersion");
        final int _cursorIndexOfSupportEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "supportEmailAddress");
        final int _cursorIndexOfSavePhotosToDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "savePhotosToDevice");
        final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
        final int _cursorIndexOfDateFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFormat");
        final int _cursorIndexOfConcurrentUserEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "concurrentUserEnabled");
        final Settings _result;
        // Only the first row is mapped; when no row has this id the method returns null, so
        // callers must check for null.
        if(_cursor.moveToFirst()) {
          _result = new Settings();
          _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
          if (_cursor.isNull(_cursorIndexOfSupportPhoneNo)) {
            _result.setSupportPhoneNo(null);
          } else {
            _result.setSupportPhoneNo(_cursor.getString(_cursorIndexOfSupportPhoneNo));
          }
          _result.setShowFilterSetup(_cursor.getInt(_cursorIndexOfShowFilterSetup));
          if (_cursor.isNull(_cursorIndexOfAppVersion)) {
            _result.setAppVersion(null);
          } else {
            _result.setAppVersion(_cursor.getString(_cursorIndexOfAppVersion));
          }
          if (_cursor.isNull(_cursorIndexOfApiVersion)) {
            _result.setApiVersion(null);
          } else {
            _result.setApiVersion(_cursor.getString(_cursorIndexOfApiVersion));
          }
          if (_cursor.isNull(_cursorIndexOfSupportEmailAddress)) {
            _result.setSupportEmailAddress(null);
          } else {
            _result.setSupportEmailAddress(_cursor.getString(_cursorIndexOfSupportEmailAddress));
          }
          _result.setSavePhotosToDevice(_cursor.getInt(_cursorIndexOfSavePhotosToDevice));
          if (_cursor.isNull(_cursorIndexOfSiteName)) {
            _result.setSiteName(null);
          } else {
            _result.setSiteName(_cursor.getString(_cursorIndexOfSiteName));
          }
          if (_cursor.isNull(_cursorIndexOfDateFormat)) {
            _result.setDateFormat(null);
          } else {
            _result.setDateFormat(_cursor.getString(_cursorIndexOfDateFormat));
          }
          _result.setConcurrentUserEnabled(_cursor.getInt(_cursorIndexOfConcurrentUserEnabled));
        } else {
          _result = null;
        }
        // The transaction only reads, but it is still marked successful so endTransaction commits
        // it rather than rolling it back.
        db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released before the outer finally ends the
        // transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public String getApiVersion() {
    // When no user has isLogin = 1, the subquery yields NULL, id = NULL matches nothing and the
    // method returns null. When several users do, SQLite uses the first row of the scalar
    // subquery.
    final String _sql = "SELECT apiVersion FROM settings WHERE id = (Select dbId from user WHERE isLogin = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final String _result;
        // A missing row and a NULL apiVersion both come back as null, so callers cannot tell the
        // two cases apart.
        if(_cursor.moveToFirst()) {
          if (_cursor.isNull(0)) {
            _result = null;
          } else {
            _result = _cursor.getString(0);
          }
        } else {
          _result = null;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public String getDateFormat() {
    // Same lookup as getApiVersion, here returning the stored dateFormat string or null.
    final String _sql = "SELECT dateFormat FROM settings WHERE id = (Select dbId from user WHERE isLogin = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final String _result;
        if(_cursor.moveToFirst()) {
          if (_cursor.isNull(0)) {
            _result = null;
          } else {
            _result = _cursor.getString(0);
          }
        } else {
          _result = null;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public boolean savePhotoToDevice() {
    // Resolves the logged-in user's row with the same subquery as the other getters.
    final String _sql = "SELECT savePhotosToDevice FROM settings WHERE id = (Select dbId from user WHERE isLogin = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final boolean _result;
        if(_cursor.moveToFirst()) {
          final int _tmp;
          _tmp = _cursor.getInt(0);
          // Any non-zero value counts as true; for example, a stored 2 gives true and a stored 0
          // gives false.
          _result = _tmp != 0;
        } else {
          // With no logged-in user's row, the result is false, the same as a stored 0.
          _result = false;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // This DAO uses no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
