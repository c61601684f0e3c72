/*
 * Stores and reads `LevelView` rows in the `LevelView` table through Room. Writes go through one
 * insertion adapter that maps each entity's five properties onto the statement's five
 * placeholders. Reads run a fixed or caller-supplied query and take only the first column of the
 * cursor. Each method first asserts it is not inside a suspending transaction. It then wraps its
 * work in a transaction that is marked successful only once the result is built, and always ends
 * that transaction in a finally block.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.LevelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LevelViewDao_Impl implements LevelViewDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<LevelView> insertionAdapterOfLevelView;

  public LevelViewDao_Impl(RoomDatabase db) {
    this.db = db;
    // Placeholders 1 to 5 in `bind` must stay in the same order as the column list in
    // `createQuery`.
    this.insertionAdapterOfLevelView = new EntityInsertionAdapter<LevelView>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid; any nonzero id is
        // stored as given. OR REPLACE replaces existing rows that hit a constraint conflict instead
        // of failing the batch.
        return "INSERT OR REPLACE INTO `LevelView` (`id`,`levelId`,`viewId`,`recordRecordSourceItemId`,`dataSourceItemId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LevelView value) {
        stmt.bindLong(1, value.getId());
        // Each nullable text column is bound as SQL NULL when its getter returns null, and as text
        // otherwise.
        if (value.getLevelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLevelId());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getViewId());
        }
        if (value.getRecordRecordSourceItemId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecordRecordSourceItemId());
        }
        if (value.getDataSourceItemId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDataSourceItemId());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<LevelView> levelViews) {
    db.assertNotSuspendingTransaction();
    // All rows go into one transaction, so a failing row leaves `setTransactionSuccessful`
    // uncalled and `endTransaction` rolls back every row. An empty list inserts nothing and
    // commits.
    db.beginTransaction();
    try {
      insertionAdapterOfLevelView.insert(levelViews);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int getAllLevelsForDS(final String dataSourceIsoId) {
    final String _sql = "SELECT id FROM LevelView WHERE dataSourceItemId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and `= NULL` matches no row in SQL, so the result is then 0.
    if (dataSourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataSourceIsoId);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _result;
        if(_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Returns the statement to the `RoomSQLiteQuery` pool only after the cursor that reads
        // from it is closed.
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<String> getSourceIds(final SupportSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, query, false, null);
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
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      db.endTransaction();
    }
  }

  // This DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
