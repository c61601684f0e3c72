/*
 * Stores and reads Section rows in a SQLite table through Room, implementing SectionsDao. One
 * insert adapter maps a Section's six fields to parameters, with visible stored as 1/0, and the
 * loaders rebuild Sections or their isoIds from query cursors. Each database method runs in its
 * own transaction and frees its statement or cursor in a finally block. The two overloads taking a
 * Context hand the call, together with this instance, to SectionsDao.DefaultImpls.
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

import com.android.isometrix.core.models.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SectionsDao_Impl implements SectionsDao {
  // Database every statement and transaction here runs against, fixed at construction.
  private final RoomDatabase __db;

  // Insert adapter built once and reused by each insertAll call.
  private final EntityInsertionAdapter<Section> __insertionAdapterOfSection;

  // Reusable compiled DELETE keyed by checklistItemId, acquired and released by deleteSections on
  // each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSections;

  public SectionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes with an existing key is replaced rather than failing. Parameters 1 to
        // 6 follow this column list: checklistItemId, visible, order, name, isoId, syncCount.
        return "INSERT OR REPLACE INTO `Section` (`checklistItemId`,`visible`,`order`,`name`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        if (value.getChecklistItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChecklistItemId());
        }
        final int _tmp;
        // visible is stored as an integer, 1 for true and 0 for false.
        _tmp = value.getVisible() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getOrder() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrder());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsoId());
        }
        stmt.bindLong(6, value.getSyncCount());
      }
    };
    this.__preparedStmtOfDeleteSections = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null argument the comparison is checklistItemId = NULL, which SQL never treats as
        // true, so nothing is deleted.
        final String _query = "DELETE FROM Section WHERE checklistItemId =?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Section> sections) {
    // The whole list is inserted in one transaction; an exception on any row skips
    // setTransactionSuccessful, so endTransaction rolls back every row of that call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSections(final String checklistItemId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound fresh on each call and returned in the finally block, after
    // endTransaction, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSections.acquire();
    int _argIndex = 1;
    if (checklistItemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, checklistItemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSections.release(_stmt);
    }
  }

  // Returns only the isoId values of sections under the given checklist item, one entry per row,
  // with no ordering applied.
  @Override
  public List<String> loadSectionsIds(final String checklistItemId) {
    final String _sql = "SELECT isoId FROM Section WHERE checklistItemId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (checklistItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checklistItemId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item;
          // Index 0 is used because the query selects just the isoId column; a stored NULL gives a
          // null entry in the list, so the list can hold nulls.
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getString(0);
          }
          _result.add(_item);
        }
        // Commits the read-only transaction; the cursor and query object are then freed in the
        // finally blocks, with the transaction ended last.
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
  public List<Section> loadSections(final String checklistItemId) {
    // order is quoted with backticks because it is an SQL keyword; rows come back sorted by that
    // column, and with no match the list is empty, never null.
    final String _sql = "SELECT * FROM Section WHERE checklistItemId= ? ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (checklistItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checklistItemId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are resolved by name once; a renamed or missing column makes
        // getColumnIndexOrThrow throw before any row is read.
        final int _cursorIndexOfChecklistItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistItemId");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Section _item;
          _item = new Section();
          final String _tmpChecklistItemId;
          if (_cursor.isNull(_cursorIndexOfChecklistItemId)) {
            _tmpChecklistItemId = null;
          } else {
            _tmpChecklistItemId = _cursor.getString(_cursorIndexOfChecklistItemId);
          }
          _item.setChecklistItemId(_tmpChecklistItemId);
          final boolean _tmpVisible;
          // Any nonzero stored value reads as true, matching the 1/0 written by bind.
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible) != 0;
          _item.setVisible(_tmpVisible);
          final String _tmpOrder;
          if (_cursor.isNull(_cursorIndexOfOrder)) {
            _tmpOrder = null;
          } else {
            _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
          }
          _item.setOrder(_tmpOrder);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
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

  // Returns the Section whose isoId equals id, or null when none matches.
  @Override
  public Section loadSectionById(final String id) {
    final String _sql = "SELECT * FROM Section WHERE isoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfChecklistItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistItemId");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final Section _result;
        // Only the first row is used; extra rows with the same isoId are ignored and an empty
        // result yields null.
        if(_cursor.moveToFirst()) {
          _result = new Section();
          final String _tmpChecklistItemId;
          if (_cursor.isNull(_cursorIndexOfChecklistItemId)) {
            _tmpChecklistItemId = null;
          } else {
            _tmpChecklistItemId = _cursor.getString(_cursorIndexOfChecklistItemId);
          }
          _result.setChecklistItemId(_tmpChecklistItemId);
          final boolean _tmpVisible;
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible) != 0;
          _result.setVisible(_tmpVisible);
          final String _tmpOrder;
          if (_cursor.isNull(_cursorIndexOfOrder)) {
            _tmpOrder = null;
          } else {
            _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
          }
          _result.setOrder(_tmpOrder);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _result.setIsoId(_tmpIsoId);
          final int _tmpSyncCount;
          _tmpSyncCount = _cursor.getInt(_cursorIndexOfSyncCount);
          _result.setSyncCount(_tmpSyncCount);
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

  // Overload taking a Context; it adds no logic here and hands the call, with this DAO instance,
  // to the interface's DefaultImpls.
  @Override
  public List<Section> loadSections(final Context context, final String checklistItemId) {
    return SectionsDao.DefaultImpls.loadSections(this, context, checklistItemId);
  }

  // As with the overload above, the work is left to SectionsDao.DefaultImpls, which receives this
  // instance as its DAO.
  @Override
  public Section loadSectionById(final Context context, final String id) {
    return SectionsDao.DefaultImpls.loadSectionById(this, context, id);
  }

  // Reports that this DAO needs no type converters from the database, as Section's fields are
  // bound and read directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
