/*
 * Keeps failed requests locally. It can read one back by id, read them all, or clear the table at
 * once. Each method runs in its own Room transaction. getError and getAll share queryErrors, which
 * maps each cursor row to a new ErrorRequest, and deleteAll empties the table with one statement
 * compiled in the constructor.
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

import com.android.isometrix.core.models.ErrorRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the ErrorRequest table: failed requests kept until they are sent to the server's
 * error log.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ErrorRequestDao_Impl implements ErrorRequestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ErrorRequest> __insertionAdapterOfErrorRequest;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ErrorRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfErrorRequest = new EntityInsertionAdapter<ErrorRequest>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) numbers new errors, whose id is still 0.
        return "INSERT OR REPLACE INTO `ErrorRequest` (`id`,`errorDMessage`,`requestURL`,`requestParams`,`appVersion`,`osVersion`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorRequest value) {
        // Placeholder 1 is the id, and the five texts follow in column-list order, so text i goes
        // to placeholder i + 2; requestURL, at index 1, binds to 3. Reordering the array without
        // the column list would store fields in the wrong columns.
        stmt.bindLong(1, value.getId());
        final String[] _texts = {value.getErrorDMessage(), value.getRequestURL(), value.getRequestParams(), value.getAppVersion(), value.getOsVersion()};
        for (int _i = 0; _i < _texts.length; _i++) {
          if (_texts[_i] == null) {
            stmt.bindNull(_i + 2);
          } else {
            stmt.bindString(_i + 2, _texts[_i]);
          }
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ErrorRequest";
      }
    };
  }

  @Override
  public void insertError(final ErrorRequest errorRequest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row with the same id as an existing one replaces it, so saving an already stored error
      // again keeps a single row.
      __insertionAdapterOfErrorRequest.insert(errorRequest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ErrorRequest getError(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ErrorRequest WHERE id = ? LIMIT 1", 1);
    _statement.bindLong(1, id);
    final List<ErrorRequest> _errors = queryErrors(_statement);
    // null when the error was already sent and deleted.
    return _errors.isEmpty() ? null : _errors.get(0);
  }

  @Override
  public List<ErrorRequest> getAll() {
    // No placeholders, so nothing is bound; an empty table gives an empty list, not null.
    return queryErrors(RoomSQLiteQuery.acquire("SELECT * FROM ErrorRequest", 0));
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // One statement with no filter removes every stored error, whatever its id.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  private List<ErrorRequest> queryErrors(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The read runs inside a transaction so the rows form one snapshot. The cursor is closed and
      // the query released before endTransaction runs.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfErrorDMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDMessage");
        final int _cursorIndexOfRequestURL = CursorUtil.getColumnIndexOrThrow(_cursor, "requestURL");
        final int _cursorIndexOfRequestParams = CursorUtil.getColumnIndexOrThrow(_cursor, "requestParams");
        final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
        final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osVersion");
        final List<ErrorRequest> _result = new ArrayList<ErrorRequest>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ErrorRequest _item = new ErrorRequest();
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          _item.setErrorDMessage(_cursor.isNull(_cursorIndexOfErrorDMessage) ? null : _cursor.getString(_cursorIndexOfErrorDMessage));
          _item.setRequestURL(_cursor.isNull(_cursorIndexOfRequestURL) ? null : _cursor.getString(_cursorIndexOfRequestURL));
          _item.setRequestParams(_cursor.isNull(_cursorIndexOfRequestParams) ? null : _cursor.getString(_cursorIndexOfRequestParams));
          _item.setAppVersion(_cursor.isNull(_cursorIndexOfAppVersion) ? null : _cursor.getString(_cursorIndexOfAppVersion));
          _item.setOsVersion(_cursor.isNull(_cursorIndexOfOsVersion) ? null : _cursor.getString(_cursorIndexOfOsVersion));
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

  // No type converter is needed: the id is an integer and every other column is text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
