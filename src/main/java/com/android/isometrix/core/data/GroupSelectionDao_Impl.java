/*
 * Stores and reads GroupSelection rows in a Room SQLite database: a batch insert that replaces
 * conflicting rows, a delete and two queries keyed on checklistSectionId, and a loader that takes
 * a Context and hands off to the interface's default body. Each public method first asserts it is
 * not inside a suspending transaction. It then runs its statement inside its own begin/end
 * transaction and marks success only after all work, including cursor reading, completes, so an
 * exception rolls the change back. The insertion adapter and the shared delete statement are built
 * once in the constructor and reused by every call, while query statements are taken from a pool
 * per call and released in finally blocks.
 */
package com.android.isometrix.core.data;

import android.content.Context;
import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.GroupSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupSelectionDao_Impl implements GroupSelectionDao {
  // Database that every method opens its transactions on; both statement helpers below are bound
  // to it as well.
  private final RoomDatabase db;

  private final EntityInsertionAdapter<GroupSelection> __insertionAdapterOfGroupSelection;

  // Compiled once and reused across calls, so each use must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupSelections;

  public GroupSelectionDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfGroupSelection = new EntityInsertionAdapter<GroupSelection>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique or primary key is deleted and the new
        // one inserted, so inserting the same data again does not fail.
        return "INSERT OR REPLACE INTO `GroupSelection` (`checklistSectionId`,`visible`,`name`,`checkListAnswerLabel`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupSelection value) {
        // Slot numbers follow the column order in the INSERT text above: 1 checklistSectionId, 2
        // visible, 3 name, 4 checkListAnswerLabel, 5 isoId, 6 syncCount; reordering either side
        // silently misplaces values.
        if (value.getChecklistSectionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChecklistSectionId());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; loadGroups reads any
        // nonzero value back as true.
        _tmp = value.getVisible() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCheckListAnswerLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCheckListAnswerLabel());
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsoId());
        }
        stmt.bindLong(6, value.getSyncCount());
      }
    };
    this.__preparedStmtOfDeleteGroupSelections = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GroupSelection WHERE checklistSectionId =?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<GroupSelection> groupSelections) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Inserts each element in list order; if one fails, the exception skips
      // setTransactionSuccessful and endTransaction rolls back the rows already written in this
      // call.
      this.__insertionAdapterOfGroupSelection.insert(groupSelections);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteGroupSelections(final String sectionId) {
    // Guards this blocking call from being made inside a suspending Room transaction.
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteGroupSelections.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL, and 'checklistSectionId = NULL' is never true, so a null argument
    // deletes nothing.
    if (sectionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionId);
    }
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      // The transaction is closed first, and the shared statement is then handed back to its
      // helper even when the delete throws.
      this.db.endTransaction();
      this.__preparedStmtOfDeleteGroupSelections.release(_stmt);
    }
  }

  @Override
  public List<String> loadGroupsIds(final String checklistSectionId) {
    // Returns one entry per matching row in no guaranteed order, since there is no ORDER BY; a
    // NULL isoId yields a null element, and a null argument matches no rows and yields an empty
    // list.
    final String _sql = "SELECT isoId FROM groupselection WHERE checklistSectionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (checklistSectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checklistSectionId);
    }
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item;
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getString(0);
          }
          _result.add(_item);
        }
        // Marked successful only after every row is read, so the whole read stays inside one
        // transaction.
        this.db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Returns the pooled query object; it must not be used after this.
        _statement.release();
      }
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public List<GroupSelection> loadGroups(final String checklistSectionId) {
    final String _sql = "SELECT * FROM groupselection WHERE checklistSectionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (checklistSectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checklistSectionId);
    }
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        // Column positions are resolved by name once, before the loop; a missing column throws
        // instead of reading the wrong field.
        final int _cursorIndexOfChecklistSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistSectionId");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCheckListAnswerLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "checkListAnswerLabel");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final List<GroupSelection> _result = new ArrayList<GroupSelection>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final GroupSelection _item;
          _item = new GroupSelection();
          final String _tmpChecklistSectionId;
          if (_cursor.isNull(_cursorIndexOfChecklistSectionId)) {
            _tmpChecklistSectionId = null;
          } else {
            _tmpChecklistSectionId = _cursor.getString(_cursorIndexOfChecklistSectionId);
          }
          _item.setChecklistSectionId(_tmpChecklistSectionId);
          final boolean _tmpVisible;
          final int _tmp;
          // Any nonzero stored value maps to true; for example, 2 becomes true and 0 becomes
          // false.
          _tmp = _cursor.getInt(_cursorIndexOfVisible);
          _tmpVisible = _tmp != 0;
          _item.setVisible(_tmpVisible);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpCheckListAnswerLabel;
          if (_cursor.isNull(_cursorIndexOfCheckListAnswerLabel)) {
            _tmpCheckListAnswerLabel = null;
          } else {
            _tmpCheckListAnswerLabel = _cursor.getString(_cursorIndexOfCheckListAnswerLabel);
          }
          _item.setCheckListAnswerLabel(_tmpCheckListAnswerLabel);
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

  @Override
  public List<GroupSelection> loadGroups(final Context context, final String checklistSectionId) {
    // Delegates to the default body defined on GroupSelectionDao, passing this DAO as the receiver
    // along with the context and id.
    return GroupSelectionDao.DefaultImpls.loadGroups(GroupSelectionDao_Impl.this, context, checklistSectionId);
  }

  // Reports that this DAO needs no type converters supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
