/*
 * Stores and reads the checklist answers kept in the CheckListValue table. Inserts go through one
 * cached adapter. The per-record UPDATE and DELETE share executeForRecord, which binds the record
 * id into a cached shared statement. Both reads share queryValues, which turns each cursor row
 * into a new CheckListValue. Every public method opens its own transaction and commits only if its
 * work finishes without throwing.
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

import com.android.isometrix.core.models.CheckListValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the CheckListValue table: the checklist answers of a local record (recordId is
 * Record.id). id is a local autoincrement key; isoId is the server's id of the answer.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CheckListValueDao_Impl implements CheckListValueDao {
  // Every statement compiles against this database and every transaction opens on it; the adapter
  // and shared statements built in the constructor hold the same instance.
  private final RoomDatabase __db;

  // Built once, so its compiled INSERT is reused for every row of every list passed to insertAll.
  private final EntityInsertionAdapter<CheckListValue> __insertionAdapterOfCheckListValue;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsoId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChecklistValuesByRecord;

  public CheckListValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCheckListValue = new EntityInsertionAdapter<CheckListValue>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite number new answers, whose id is still 0.
        return "INSERT OR REPLACE INTO `CheckListValue` (`id`,`isoId`,`questionId`,`supportInfoId`,`recordId`,`value`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      // Parameters are bound in the column order of createQuery. Null strings become SQL NULL. An
      // id of 0 becomes NULL through nullif and gets a new key. A non-zero id, say 7, replaces the
      // stored row 7 because of OR REPLACE.
      @Override
      public void bind(SupportSQLiteStatement stmt, CheckListValue value) {
        stmt.bindLong(1, value.getId());
        if (value.getIsoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIsoId());
        }
        if (value.getQuestionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionId());
        }
        if (value.getSupportInfoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSupportInfoId());
        }
        stmt.bindLong(5, value.getRecordId());
        if (value.getValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getValue());
        }
      }
    };
    this.__preparedStmtOfUpdateIsoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Used with RecordValueDao.updateIsoId when the server lost the record: the answers drop
        // their server ids so they are sent again as new.
        return "UPDATE CheckListValue SET isoId = NULL WHERE recordId = ?";
      }
    };
    // Removes every answer of one record. A record with no answers changes nothing and raises no
    // error.
    this.__preparedStmtOfDeleteChecklistValuesByRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CheckListValue WHERE recordId = ?";
      }
    };
  }

  @Override
  public void insertAll(final List<CheckListValue> checkListValues) {
    __db.assertNotSuspendingTransaction();
    // All rows go in one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCheckListValue.insert(checkListValues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CheckListValue> getValues(final int recordId, final String questionId) {
    // Ordered by id, the order in which the answers were saved.
    final String _sql = "SELECT * FROM CheckListValue WHERE recordId = ? AND questionId = ? ORDER BY id";
    // The query is released inside queryValues, so it must not be touched after that call returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, recordId);
    // A null questionId binds NULL, and `questionId = NULL` is never true in SQL, so the result is
    // empty rather than the answers with no question.
    if (questionId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, questionId);
    }
    return queryValues(_statement);
  }

  @Override
  public List<CheckListValue> selectCheckListValueForRecord(final int recordId) {
    // Answers to one question come out next to each other; their order within that question is not
    // fixed by this query.
    final String _sql = "SELECT * FROM CheckListValue WHERE recordId = ? ORDER BY questionId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, recordId);
    return queryValues(_statement);
  }

  @Override
  public void updateIsoId(final int recordId) {
    executeForRecord(__preparedStmtOfUpdateIsoId, recordId);
  }

  @Override
  public void deleteChecklistValuesByRecord(final int recordId) {
    executeForRecord(__preparedStmtOfDeleteChecklistValuesByRecord, recordId);
  }

  // The shared statement must have exactly one parameter, the record id. Releasing it in finally
  // hands it back for the next call even when execution throws.
  private void executeForRecord(final SharedSQLiteStatement _shared, final int recordId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = _shared.acquire();
    _stmt.bindLong(1, recordId);
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      _shared.release(_stmt);
    }
  }

  // The list is an ArrayList, which callers cast to.
  private List<CheckListValue> queryValues(final RoomSQLiteQuery _statement) {
    // The cursor and query are closed and released in the inner finally, before the transaction
    // ends in the outer one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
        final int _cursorIndexOfSupportInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "supportInfoId");
        final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        // The list is sized from the row count, e.g. capacity 3 for three matching answers.
        final List<CheckListValue> _result = new ArrayList<CheckListValue>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CheckListValue _item = new CheckListValue();
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          _item.setIsoId(_cursor.isNull(_cursorIndexOfIsoId) ? null : _cursor.getString(_cursorIndexOfIsoId));
          _item.setQuestionId(_cursor.isNull(_cursorIndexOfQuestionId) ? null : _cursor.getString(_cursorIndexOfQuestionId));
          _item.setSupportInfoId(_cursor.isNull(_cursorIndexOfSupportInfoId) ? null : _cursor.getString(_cursorIndexOfSupportInfoId));
          _item.setRecordId(_cursor.getInt(_cursorIndexOfRecordId));
          // setValue takes a non-null text, so a NULL value keeps the model's null.
          if (!_cursor.isNull(_cursorIndexOfValue)) {
            _item.setValue(_cursor.getString(_cursorIndexOfValue));
          }
          _result.add(_item);
        }
        // Reached only after every row is mapped. getColumnIndexOrThrow throws when a column is
        // missing, which skips this.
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

  // Every column is read as a plain string or int, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
