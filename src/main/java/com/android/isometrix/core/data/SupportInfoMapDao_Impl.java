/*
 * Stores and reads rows of the SupportInfoMap table, each linking a checklist question to a
 * support-info entry with mandatory, visible and read-only flags and a list of default values.
 * Inserts go through an adapter built in the constructor that writes the three flags as 1 or 0. It
 * turns the default-value list into one text column with QuestionDefaultConverter, and reads turn
 * that text back into a list with the same converter. Deletion by question uses one shared
 * statement that is acquired, bound and released on each call. Every write and read runs in its
 * own transaction.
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

import com.android.isometrix.core.models.SupportInfoMap;
import com.android.isometrix.core.models.typeConvertes.QuestionDefaultConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SupportInfoMapDao_Impl implements SupportInfoMapDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SupportInfoMap> __insertionAdapterOfSupportInfoMap;

  // One converter instance shared by the insert binding and by getSIFromQuestion, so both
  // directions of the default-value mapping go through the same object.
  private final QuestionDefaultConverter __questionDefaultConverter = new QuestionDefaultConverter();

  // Delete statement reused across calls; every acquire must be matched by a release so the next
  // call can get the statement again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSupportInfoMap;

  public SupportInfoMapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupportInfoMap = new EntityInsertionAdapter<SupportInfoMap>(__db) {
      @Override
      public String createQuery() {
        // Eight columns mapped in order to bind indexes 1 to 8; a row that clashes on the primary
        // or unique key is replaced rather than rejected.
        return "INSERT OR REPLACE INTO `SupportInfoMap` (`checklistQuestionId`,`checklistSupportInfoId`,`mandatory`,`visible`,`readOnly`,`defaultValues`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportInfoMap value) {
        if (value.getChecklistQuestionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChecklistQuestionId());
        }
        if (value.getChecklistSupportInfoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChecklistSupportInfoId());
        }
        final int _tmp;
        // The three flags are stored as integers, 1 for true and 0 for false.
        _tmp = value.getMandatory() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getVisible() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getReadOnly() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final String _tmp_3;
        // The list is stored as one text value; if the converter returns null, the column is set
        // to NULL.
        _tmp_3 = __questionDefaultConverter.defaultValuesListToString(value.getDefaultValues());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIsoId());
        }
        stmt.bindLong(8, value.getSyncCount());
      }
    };
    this.__preparedStmtOfDeleteSupportInfoMap = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SupportInfoMap WHERE checklistQuestionId =? ";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<SupportInfoMap> supportInfoMaps) {
    // One transaction covers the whole list, so a failure on any row rolls back all rows inserted
    // by this call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSupportInfoMap.insert(supportInfoMaps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSupportInfoMap(final String questionId) {
    __db.assertNotSuspendingTransaction();
    // A null questionId is bound as NULL, and "= NULL" matches no row, so that call deletes
    // nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSupportInfoMap.acquire();
    int _argIndex = 1;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block after the transaction ends, so a failed delete still returns
      // the statement for reuse.
      __preparedStmtOfDeleteSupportInfoMap.release(_stmt);
    }
  }

  @Override
  public List<SupportInfoMap> getSIFromQuestion(final String questionId) {
    // The lowercase table name still reads the SupportInfoMap table because SQLite table names are
    // case-insensitive.
    final String _sql = "SELECT * FROM supportinfomap WHERE checklistQuestionId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfChecklistQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistQuestionId");
        final int _cursorIndexOfChecklistSupportInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistSupportInfoId");
        final int _cursorIndexOfMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatory");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "readOnly");
        final int _cursorIndexOfDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValues");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final List<SupportInfoMap> _result = new ArrayList<SupportInfoMap>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final SupportInfoMap _item;
          _item = new SupportInfoMap();
          final String _tmpChecklistQuestionId;
          if (_cursor.isNull(_cursorIndexOfChecklistQuestionId)) {
            _tmpChecklistQuestionId = null;
          } else {
            _tmpChecklistQuestionId = _cursor.getString(_cursorIndexOfChecklistQuestionId);
          }
          _item.setChecklistQuestionId(_tmpChecklistQuestionId);
          final String _tmpChecklistSupportInfoId;
          if (_cursor.isNull(_cursorIndexOfChecklistSupportInfoId)) {
            _tmpChecklistSupportInfoId = null;
          } else {
            _tmpChecklistSupportInfoId = _cursor.getString(_cursorIndexOfChecklistSupportInfoId);
          }
          _item.setChecklistSupportInfoId(_tmpChecklistSupportInfoId);
          final boolean _tmpMandatory;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfMandatory);
          // Any nonzero value reads as true; the same rule applies to visible and readOnly below.
          _tmpMandatory = _tmp != 0;
          _item.setMandatory(_tmpMandatory);
          final boolean _tmpVisible;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
          _tmpVisible = _tmp_1 != 0;
          _item.setVisible(_tmpVisible);
          final boolean _tmpReadOnly;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfReadOnly);
          _tmpReadOnly = _tmp_2 != 0;
          _item.setReadOnly(_tmpReadOnly);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfDefaultValues)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfDefaultValues);
          }
          // A NULL column reaches the converter as null, and whatever list the converter returns
          // is stored on the item unchanged.
          _item.setDefaultValues(__questionDefaultConverter.stringToDValuesList(_tmp_3));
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
        // Marked successful only after every row is mapped; otherwise endTransaction rolls back.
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

  // Returns an empty list; the converter used here is created directly in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
