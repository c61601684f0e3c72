/*
 * Stores and loads Language rows in a Room database. insertAll writes a list through an insertion
 * adapter that the constructor builds once, and getAll reads the whole table back into new
 * Language objects. Both methods use the RoomDatabase held in __db and open and end their own
 * transaction on it, so each call is all-or-nothing. Values are written by position and read by
 * column name, so both sides must follow the same ten columns.
 */
package com.android.isometrix.core.data.datasourcefilters;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.datasourcefilters.Language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LanguageDao_Impl implements LanguageDao {
  private final RoomDatabase __db;

  /**
   * Built once for each DAO and reused by every insertAll call; it supplies the SQL and binds one
   * Language to its placeholders.
   */
  private final EntityInsertionAdapter<Language> __insertionAdapterOfLanguage;

  public LanguageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanguage = new EntityInsertionAdapter<Language>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any existing row that clashes with a new one on a
        // unique or primary key and then insert the new one, so inserting a record again
        // overwrites it instead of failing. bind fills the ten placeholders by position, so a new
        // column must be added to both lists in step.
        return "INSERT OR REPLACE INTO `Language` (`termName`,`name`,`locale`,`collation`,`userModified`,`dateModified`,`userCreated`,`dateCreated`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Language value) {
        // A missing string is bound as SQL NULL. Placeholder indices are 1-based and follow the
        // column list: for example, locale is the third column, so it binds at index 3.
        if (value.getTermName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTermName());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getLocale() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocale());
        }
        if (value.getCollation() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCollation());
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
        if (value.getIsoId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIsoId());
        }
        // syncCount is bound without a null check and widened to long; it is the only numeric
        // column.
        stmt.bindLong(10, value.getSyncCount());
      }
    };
  }

  @Override
  public void insertAll(final List<Language> languages) {
    // Fails fast if the call is made inside a suspending transaction, where this blocking work is
    // not allowed.
    __db.assertNotSuspendingTransaction();

    __db.beginTransaction();
    try {

      // Inserts the elements in list order inside one transaction. If any row throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every row. An empty list
      // commits an empty transaction.
      __insertionAdapterOfLanguage.insert(languages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Language> getAll() {
    // The table name is lower case here but Language in the insert; SQLite ignores case in table
    // names, so both reach the same table.
    final String _sql = "SELECT * FROM language";
    // Takes a pooled query with zero bind arguments; the finally below releases it so it can be
    // reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();

    __db.beginTransaction();
    try {

      // No cancellation signal is passed, so the query runs to completion.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {

        // Column positions are resolved by name once, before the loop, and a lookup throws if its
        // column is missing from the result. A renamed column therefore fails here instead of
        // giving wrong data.
        final int _cursorIndexOfTermName = CursorUtil.getColumnIndexOrThrow(_cursor, "termName");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfCollation = CursorUtil.getColumnIndexOrThrow(_cursor, "collation");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "userCreated");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        // The list is sized to the row count; an empty table gives an empty list, never null.
        final List<Language> _result = new ArrayList<Language>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Language _item;
          _item = new Language();
          final String _tmpTermName;
          // A string column that stores NULL is read as null.
          if (_cursor.isNull(_cursorIndexOfTermName)) {
            _tmpTermName = null;
          } else {
            _tmpTermName = _cursor.getString(_cursorIndexOfTermName);
          }
          _item.setTermName(_tmpTermName);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpLocale;
          if (_cursor.isNull(_cursorIndexOfLocale)) {
            _tmpLocale = null;
          } else {
            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
          }
          _item.setLocale(_tmpLocale);
          final String _tmpCollation;
          if (_cursor.isNull(_cursorIndexOfCollation)) {
            _tmpCollation = null;
          } else {
            _tmpCollation = _cursor.getString(_cursorIndexOfCollation);
          }
          _item.setCollation(_tmpCollation);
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
        // The transaction is marked successful only after every row has been mapped. The cursor is
        // closed and the query released before endTransaction runs in the outer finally.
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

  /**
   * The list is empty because every column maps directly to a String or an int and needs no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
