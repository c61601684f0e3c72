/*
 * Persists Level records in a Room database and reads them back. insertAll hands a list to an
 * insertion adapter that the constructor builds once, and getLevels maps every row of the table to
 * a new Level. Both operations run on the RoomDatabase in __db inside a transaction that they open
 * and end themselves. Writes bind seventeen values by position while reads look columns up by
 * name, so the insert column list, the bind order and the reads must stay in step.
 */
package com.android.isometrix.core.data.datasourcefilters;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.datasourcefilters.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LevelDao_Impl implements LevelDao {
  /**
   * Shared by both methods for transactions and queries; the caller supplies it and it is never
   * replaced.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused for every insertAll call.
   */
  private final EntityInsertionAdapter<Level> __insertionAdapterOfLevel;

  public LevelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLevel = new EntityInsertionAdapter<Level>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any row that clashes with a new one on a unique or
        // primary key and then insert the new one, so inserting a level again overwrites it. The
        // seventeen placeholders match the seventeen named columns one to one. hierarchy and
        // parentId are stored as plain text.
        return "INSERT OR REPLACE INTO `Level` (`name`,`hierarchy`,`orderNumber`,`parentId`,`userModified`,`dateModified`,`userCreated`,`dateCreated`,`levelBasemapType`,`levelCentrePoint`,`levelCustomUrl`,`levelDefaultZoomLevel`,`user`,`view`,`userGroup`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Level value) {
        // Each nullable string binds SQL NULL when absent and its value otherwise, at the 1-based
        // index of its column in the list above.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getHierarchy() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHierarchy());
        }
        // orderNumber is bound as a long with no null check, between string columns. This shifts
        // the indices after it: parentId is the fourth column, so it binds at 4, not 3.
        stmt.bindLong(3, value.getOrderNumber());
        if (value.getParentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParentId());
        }
        if (value.getUserModified() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserModified());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDateModified());
        }
        if (value.getUserCreated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserCreated());
        }
        if (value.getDateCreated() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDateCreated());
        }
        if (value.getLevelBasemapType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLevelBasemapType());
        }
        if (value.getLevelCentrePoint() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLevelCentrePoint());
        }
        if (value.getLevelCustomUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLevelCustomUrl());
        }
        // The default zoom level is stored as text, not a number, so it goes through bindString
        // like the other strings.
        if (value.getLevelDefaultZoomLevel() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLevelDefaultZoomLevel());
        }
        if (value.getUser() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUser());
        }
        if (value.getView() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getView());
        }
        if (value.getUserGroup() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserGroup());
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getIsoId());
        }
        // syncCount is the last column and, like orderNumber, is bound as a long without a null
        // check.
        stmt.bindLong(17, value.getSyncCount());
      }
    };
  }

  @Override
  public void insertAll(final List<Level> levels) {
    // Fails fast if the call is made inside a suspending transaction, where this blocking work is
    // not allowed.
    __db.assertNotSuspendingTransaction();

    __db.beginTransaction();
    try {

      // Every level goes into one transaction. If any row throws, the success flag is never set
      // and endTransaction rolls back all rows inserted so far. An empty list commits without
      // changes.
      __insertionAdapterOfLevel.insert(levels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Level> getLevels() {
    // The table is named in lower case here and as Level in the insert; SQLite matches table names
    // without regard to case.
    final String _sql = "SELECT * FROM level";
    // Acquires a pooled query with no bind arguments; it must be released in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();

    // Reading inside a transaction lets the whole scan see one consistent state of the table.
    __db.beginTransaction();
    try {

      // No cancellation signal is passed, so the query cannot be cancelled partway.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {

        // All seventeen positions are resolved before the loop, and a lookup throws if its column
        // is missing. The loop then reads by stored index instead of searching by name for each
        // row.
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfHierarchy = CursorUtil.getColumnIndexOrThrow(_cursor, "hierarchy");
        final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNumber");
        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "userCreated");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLevelBasemapType = CursorUtil.getColumnIndexOrThrow(_cursor, "levelBasemapType");
        final int _cursorIndexOfLevelCentrePoint = CursorUtil.getColumnIndexOrThrow(_cursor, "levelCentrePoint");
        final int _cursorIndexOfLevelCustomUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "levelCustomUrl");
        final int _cursorIndexOfLevelDefaultZoomLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "levelDefaultZoomLevel");
        final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
        final int _cursorIndexOfView = CursorUtil.getColumnIndexOrThrow(_cursor, "view");
        final int _cursorIndexOfUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroup");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        // The list capacity is set from the row count; an empty table yields an empty list.
        final List<Level> _result = new ArrayList<Level>(_cursor.getCount());
        // Each row fills a fresh Level through its setters. A string column becomes null when it
        // stores NULL.
        while (_cursor.moveToNext()) {
          final Level _item;
          _item = new Level();
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpHierarchy;
          if (_cursor.isNull(_cursorIndexOfHierarchy)) {
            _tmpHierarchy = null;
          } else {
            _tmpHierarchy = _cursor.getString(_cursorIndexOfHierarchy);
          }
          _item.setHierarchy(_tmpHierarchy);
          final int _tmpOrderNumber;
          // orderNumber is read with getInt and no NULL check, matching the way it is always
          // written as a number.
          _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
          _item.setOrderNumber(_tmpOrderNumber);
          final String _tmpParentId;
          if (_cursor.isNull(_cursorIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
          }
          _item.setParentId(_tmpParentId);
          final String _tmpUserModified;
          if (_cursor.isNull(_cursorIndexOfUserModified)) {
            _tmpUserModified = null;
          } else {
            _tmpUserModified = _cursor.getString(_cursorIndexOfUserModified);
          }
          _item.setUserModified(_tmpUserModified);
          final String _tmpDateModified;
          if (_cursor.isNull(_cursorIndexOfDateModified)) {
            _tmpDateModified = null;
          } else {
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
          }
          _item.setDateModified(_tmpDateModified);
          final String _tmpUserCreated;
          if (_cursor.isNull(_cursorIndexOfUserCreated)) {
            _tmpUserCreated = null;
          } else {
            _tmpUserCreated = _cursor.getString(_cursorIndexOfUserCreated);
          }
          _item.setUserCreated(_tmpUserCreated);
          final String _tmpDateCreated;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmpDateCreated = null;
          } else {
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
          }
          _item.setDateCreated(_tmpDateCreated);
          final String _tmpLevelBasemapType;
          if (_cursor.isNull(_cursorIndexOfLevelBasemapType)) {
            _tmpLevelBasemapType = null;
          } else {
            _tmpLevelBasemapType = _cursor.getString(_cursorIndexOfLevelBasemapType);
          }
          _item.setLevelBasemapType(_tmpLevelBasemapType);
          final String _tmpLevelCentrePoint;
          if (_cursor.isNull(_cursorIndexOfLevelCentrePoint)) {
            _tmpLevelCentrePoint = null;
          } else {
            _tmpLevelCentrePoint = _cursor.getString(_cursorIndexOfLevelCentrePoint);
          }
          _item.setLevelCentrePoint(_tmpLevelCentrePoint);
          final String _tmpLevelCustomUrl;
          if (_cursor.isNull(_cursorIndexOfLevelCustomUrl)) {
            _tmpLevelCustomUrl = null;
          } else {
            _tmpLevelCustomUrl = _cursor.getString(_cursorIndexOfLevelCustomUrl);
          }
          _item.setLevelCustomUrl(_tmpLevelCustomUrl);
          final String _tmpLevelDefaultZoomLevel;
          if (_cursor.isNull(_cursorIndexOfLevelDefaultZoomLevel)) {
            _tmpLevelDefaultZoomLevel = null;
          } else {
            _tmpLevelDefaultZoomLevel = _cursor.getString(_cursorIndexOfLevelDefaultZoomLevel);
          }
          _item.setLevelDefaultZoomLevel(_tmpLevelDefaultZoomLevel);
          final String _tmpUser;
          if (_cursor.isNull(_cursorIndexOfUser)) {
            _tmpUser = null;
          } else {
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
          }
          _item.setUser(_tmpUser);
          final String _tmpView;
          if (_cursor.isNull(_cursorIndexOfView)) {
            _tmpView = null;
          } else {
            _tmpView = _cursor.getString(_cursorIndexOfView);
          }
          _item.setView(_tmpView);
          final String _tmpUserGroup;
          if (_cursor.isNull(_cursorIndexOfUserGroup)) {
            _tmpUserGroup = null;
          } else {
            _tmpUserGroup = _cursor.getString(_cursorIndexOfUserGroup);
          }
          _item.setUserGroup(_tmpUserGroup);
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
        // Set only after every row is mapped, so an exception during mapping leaves the
        // transaction unmarked.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closing the cursor and releasing the pooled query happen whether mapping succeeded or
        // threw, and before the outer endTransaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No type converters are needed, because every Level column is read and written directly as a
   * String or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
