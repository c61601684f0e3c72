/*
 * Stores the sub-module links of checklist questions and reads or deletes them per question.
 * Inserts bind eight columns, with booleans stored as 1 or 0. Reads rebuild SubModuleMap objects
 * from the rows, and deletes reuse one shared statement. Each method runs in its own transaction
 * and releases its statement in finally.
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

import com.android.isometrix.core.models.SubModuleMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the SubModuleMap table: the sub-module instances a checklist question links to.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SubModuleMapDao_Impl implements SubModuleMapDao {
  // The database all statements run against; each method opens its own transaction on it.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so a link that conflicts on a key replaces the stored row
  // whole.
  private final EntityInsertionAdapter<SubModuleMap> __insertionAdapterOfSubModuleMap;

  // A single compiled DELETE reused across calls to deleteSupportMap; it is acquired and released
  // on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSupportMap;

  public SubModuleMapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubModuleMap = new EntityInsertionAdapter<SubModuleMap>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the parameter indices 1 to 8 used in bind below, and the two
        // must change together.
        return "INSERT OR REPLACE INTO `SubModuleMap` (`visible`,`mandatory`,`checklistQuestionId`,`isClickable`,`moduleInstanceId`,`label`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubModuleMap value) {
        // visible, mandatory and isClickable are stored as 1 or 0 and read back as != 0.
        stmt.bindLong(1, value.getVisible() ? 1 : 0);
        stmt.bindLong(2, value.getMandatory() ? 1 : 0);
        if (value.getChecklistQuestionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChecklistQuestionId());
        }
        stmt.bindLong(4, value.isClickable() ? 1 : 0);
        if (value.getModuleInstanceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getModuleInstanceId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLabel());
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIsoId());
        }
        // Stores the sync marker as given; nothing in this class filters or deletes by it.
        stmt.bindLong(8, value.getSyncCount());
      }
    };
    this.__preparedStmtOfDeleteSupportMap = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM SubModuleMap WHERE checklistQuestionId = ?";
      }
    };
  }

  @Override
  public void insertAll(final List<SubModuleMap> subModuleMaps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so one failing row rolls back all of them.
      __insertionAdapterOfSubModuleMap.insert(subModuleMaps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SubModuleMap> getAllForAQuestion(final String questionId) {
    // A null questionId binds NULL and matches no row, so the result is an empty list. Rows come
    // back with no fixed order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SubModuleMap WHERE checklistQuestionId = ?", 1);
    if (questionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, questionId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are looked up by name once and throw if missing, so the query must select all
        // eight.
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatory");
        final int _cursorIndexOfChecklistQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistQuestionId");
        final int _cursorIndexOfIsClickable = CursorUtil.getColumnIndexOrThrow(_cursor, "isClickable");
        final int _cursorIndexOfModuleInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInstanceId");
        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final List<SubModuleMap> _result = new ArrayList<SubModuleMap>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final SubModuleMap _item = new SubModuleMap();
          _item.setVisible(_cursor.getInt(_cursorIndexOfVisible) != 0);
          _item.setMandatory(_cursor.getInt(_cursorIndexOfMandatory) != 0);
          _item.setChecklistQuestionId(_cursor.isNull(_cursorIndexOfChecklistQuestionId) ? null : _cursor.getString(_cursorIndexOfChecklistQuestionId));
          _item.setClickable(_cursor.getInt(_cursorIndexOfIsClickable) != 0);
          _item.setModuleInstanceId(_cursor.isNull(_cursorIndexOfModuleInstanceId) ? null : _cursor.getString(_cursorIndexOfModuleInstanceId));
          _item.setLabel(_cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel));
          // isoId is read without a NULL check, unlike the other text columns.
          _item.setIsoId(_cursor.getString(_cursorIndexOfIsoId));
          _item.setSyncCount(_cursor.getInt(_cursorIndexOfSyncCount));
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

  // Removes every link of the question in one statement. It runs in its own transaction, separate
  // from insertAll's, so a delete followed by an insert is two commits. A null questionId deletes
  // nothing.
  @Override
  public void deleteSupportMap(final String questionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSupportMap.acquire();
    if (questionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, questionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the shared statement returns to its pool even if the
      // delete throws.
      __preparedStmtOfDeleteSupportMap.release(_stmt);
    }
  }

  // Returns an empty list: every column is text, an integer or a 0/1 boolean, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
