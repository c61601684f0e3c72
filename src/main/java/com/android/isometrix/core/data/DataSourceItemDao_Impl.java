/*
 * Stores DataSourceItem rows in SQLite through Room and reads them back in several shapes: lists
 * by parent, level, group or id set, single items, and single column values or ids. Writes go
 * through an insertion adapter built once in the constructor, whose bind method fills the fifteen
 * columns of an INSERT OR REPLACE in a fixed order, and through deleteItems, which compiles its
 * own DELETE. Each read builds or acquires a parameterised statement and binds arguments by
 * 1-based position. It then runs the statement inside its own transaction on the shared
 * RoomDatabase and turns the rows into DataSourceItem objects or plain values. Cursors are closed,
 * and any pooled statement the read acquired is released, in finally blocks. Several list reads
 * bind the same boolean twice so that one pair of CASE expressions can switch the text sort
 * between ascending and descending.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.DataSourceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Holds one RoomDatabase and one reusable insertion adapter and no other state, so consistency
 * between calls rests entirely on the per-call transactions opened on db.
 */
public final class DataSourceItemDao_Impl implements DataSourceItemDao {
  /**
   * The shared database handle. Every method runs its statements and transactions on it, and the
   * insertion adapter is created against the same instance, so inserts and reads see the same
   * data.
   */
  private final RoomDatabase db;

  /**
   * Created once in the constructor and reused by every insertAll call. It prepares the statement
   * returned by createQuery and fills it for each entity through bind.
   */
  private final EntityInsertionAdapter<DataSourceItem> insertionAdapterOfDataSourceItem;

  /**
   * Sets db before building the adapter, which receives the same handle. This way the adapter
   * exists before any DAO method can run, and insertAll never meets a null field.
   */
  public DataSourceItemDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfDataSourceItem = new EntityInsertionAdapter<DataSourceItem>(db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides with an existing one on a unique or primary-key
        // constraint replace that row instead of failing, so inserting an item again overwrites
        // it. The order of the fifteen names here fixes the placeholder numbers that bind uses.
        // `order` is quoted because ORDER is an SQL keyword. Reordering this list without
        // renumbering bind would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `DataSourceItem` (`text`,`sourceId`,`ancestorId`,`fulltext`,`hasChildrenItems`,`level`,`applySecurity`,`isoId`,`hasAccess`,`allLevelView`,`order`,`groupId`,`groupName`,`isActive`,`groupSourceItemId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataSourceItem value) {
        if (value.getText() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getText());
        }
        if (value.getSourceIsoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSourceIsoId());
        }
        if (value.getParentDataSourceItemIsoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentDataSourceItemIsoId());
        }
        if (value.getFullText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFullText());
        }
        if (value.getHasChildrenItems() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHasChildrenItems());
        }
        // level is a primitive int, so it is always bound as a number and never as NULL;
        // getMaxLevel and loadDataSourceItemByLevel compare against this value.
        stmt.bindLong(6, value.getLevel());
        final int _tmp;
        // applySecurity is a primitive boolean written as 1 for true and 0 for false. Every query
        // in this class filters on it with the same 1/0 encoding, so an item written with true is
        // only found by calls that pass true.
        _tmp = value.getApplySecurity() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getIsoId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIsoId());
        }
        // hasAccess is a nullable Boolean kept in three states: null becomes SQL NULL, true
        // becomes 1 and false becomes 0. The read methods check isNull before getInt, so a stored
        // NULL comes back as null and not as false.
        final Integer _tmp_1;
        if (value.getHasAccess() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHasAccess() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final int _tmp_2;
        // allLevelView is stored as 1/0 like applySecurity. isAllLevelView reads it back from the
        // first row of a source.
        _tmp_2 = value.getAllLevelView() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        // order is written as a number. It is the first sort key in most list queries below, ahead
        // of the text.
        stmt.bindLong(11, value.getOrder());
        // groupId is what the grouped reads filter on and what loadGroupedParents returns. A null
        // is stored as NULL, and such a row never satisfies groupId = ? in the grouped queries.
        if (value.getGroupId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGroupName());
        }
        final int _tmp_3;
        // isActive is stored as 1/0. loadActiveChildren depends on this encoding because it
        // filters with the literal isActive = 1.
        _tmp_3 = value.isActive() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        if (value.getGroupSourceItemId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGroupSourceItemId());
        }
      }
    };
  }

  /**
   * Writes the whole list inside one transaction. setTransactionSuccessful is reached only after
   * every item is inserted, so if any insert throws, endTransaction rolls back the items already
   * written by this call. An empty list opens and commits an empty transaction.
   */
  @Override
  public void insertAll(final List<DataSourceItem> dataSourceItems) {
    // Fails fast when called from inside a coroutine-based Room transaction on another context,
    // where this blocking API may not run. Every method here makes this check before touching the
    // database.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapterOfDataSourceItem.insert(dataSourceItems);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns the children of any of the given parents within one source and security flag. Rows are
   * sorted by `order`, then by text ignoring case, ascending when sortAsc is true and descending
   * otherwise. The SQL is assembled per call because the number of IN placeholders equals
   * ids.size().
   */
  @Override
  public List<DataSourceItem> loadDataSourceItemByParents(String sourceIsoId, List<String> ids,
      boolean isSecurity, boolean sortAsc) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM  DataSourceItem WHERE sourceId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ancestorId IN (");
    // ids must not be null, since its size is read before any binding. An empty list writes no
    // placeholders, leaving an empty IN list that no row can match, and the argument count drops
    // to the four fixed ones.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND applySecurity = ");
    _stringBuilder.append("?");
    // The two CASE terms form a direction switch, and both placeholders get the same 1/0 from
    // sortAsc. With sortAsc true, the first CASE yields text and the second yields NULL for every
    // row, so only the ascending key has effect; with false, the reverse happens and text sorts
    // descending. In SQLite, NULL text sorts first ascending and last descending.
    _stringBuilder.append(" ORDER BY `order`, CASE WHEN ");
    _stringBuilder.append("?");
    // COLLATE NOCASE folds only ASCII letters, so "apple" and "Apple" compare equal, but accented
    // capitals still order apart from their lower-case forms.
    _stringBuilder.append(" = 1 THEN text COLLATE NOCASE END ASC,CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 0 THEN text COLLATE NOCASE END DESC");
    final String _sql = _stringBuilder.toString();
    // Four fixed arguments (sourceId, applySecurity and the two sort flags) plus one per parent
    // id. With ids = ["p1","p2"] that is 4 + 2 = 6, and acquire sizes the pooled statement to
    // match.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null sourceIsoId is bound as NULL, and sourceId = NULL is never true in SQL, so the query
    // then returns an empty list rather than rows from every source.
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    // Parent ids take positions 2 to 1 + ids.size() in list order. A null entry is bound as NULL
    // and, like a null source id, can never match.
    _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Positions after the list are computed from _inputSize rather than the loop counter. That
    // gives 2 + n for the security flag and 3 + n and 4 + n for the sort flags; with two parents
    // these are 4, 5 and 6.
    _argIndex = 2 + _inputSize;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3 + _inputSize;
    final int _tmp_1;
    _tmp_1 = sortAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 4 + _inputSize;
    final int _tmp_2;
    _tmp_2 = sortAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    db.assertNotSuspendingTransaction();
    // The read runs inside a transaction that is marked successful only after every row has been
    // copied. endTransaction in the outer finally always closes it, even when mapping throws.
    db.beginTransaction();
    try {
      // The copy flag is false, so the live cursor is returned rather than a copy, and no
      // cancellation signal is passed, so the query cannot be cancelled from outside once started.
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        // Column positions are resolved by name once per query and reused for every row.
        // getColumnIndexOrThrow throws if a column is missing, so the table must carry all fifteen
        // mapped columns for SELECT * to succeed.
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        // getCount only presizes the list. Rows are then added one by one as moveToNext steps from
        // before the first row until it returns false.
        final List<DataSourceItem> _result = new ArrayList<DataSourceItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DataSourceItem _item_1;
          _item_1 = new DataSourceItem();
          final String _tmpText;
          // Each String column is checked with isNull first, so a NULL column is copied as an
          // explicit null into the item.
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item_1.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _item_1.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _item_1.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item_1.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _item_1.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          // level, order and the three non-null flags are read with getInt without an isNull
          // check, so these columns are expected to always hold numbers.
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _item_1.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfApplySecurity);
          // Any non-zero stored value reads back as true. This is the inverse of the 1/0 that bind
          // writes, so a boolean survives an insert and read unchanged.
          _tmpApplySecurity = _tmp_3 != 0;
          _item_1.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item_1.setIsoId(_tmpIsoId);
          final Boolean _tmpHasAccess;
          final Integer _tmp_4;
          // hasAccess is decoded in two steps: first NULL to a null Integer, then null Integer to
          // a null Boolean. The three states written by bind therefore survive: NULL gives null, 0
          // gives false, and anything else gives true.
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_4 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_4 != 0;
          }
          _item_1.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_5 != 0;
          _item_1.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item_1.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _item_1.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item_1.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_6 != 0;
          _item_1.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _item_1.setGroupSourceItemId(_tmpGroupSourceItemId);
          _result.add(_item_1);
        }
        // Success is marked only after the loop, so an exception while mapping skips it and the
        // transaction ends unsuccessful. For a read this discards nothing but the transaction
        // itself.
        db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the statement is released. release returns the
        // RoomSQLiteQuery to Room's shared pool, so _statement must not be touched after this
        // point.
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns items of one source and security flag that sit at exactly the given level, with the
   * same `order`-then-text ordering and the same direction switch as loadDataSourceItemByParents.
   * With no list argument the SQL is constant, so acquire always asks for five arguments:
   * sourceId, level, applySecurity, and sortAsc twice.
   */
  @Override
  public List<DataSourceItem> loadDataSourceItemByLevel(String sourceIsoId, int level,
      boolean isSecurity, boolean sortAsc) {
    final String _sql = "SELECT * FROM  DataSourceItem WHERE sourceId = ?  AND level = ? AND applySecurity = ? ORDER BY `order`, CASE WHEN ? = 1 THEN text COLLATE NOCASE END ASC,CASE WHEN ? = 0 THEN text COLLATE NOCASE END DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 2;
    // level is bound as a long; an int widens to it without loss.
    _statement.bindLong(_argIndex, level);
    _argIndex = 3;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    final int _tmp_1;
    _tmp_1 = sortAsc ? 1 : 0;
    // Positions 4 and 5 both receive sortAsc as 1 or 0. With sortAsc true, ? = 1 at position 4
    // holds and ? = 0 at position 5 fails, so text sorts ascending within each `order` value.
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 5;
    final int _tmp_2;
    _tmp_2 = sortAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    db.assertNotSuspendingTransaction();
    // As in every read here, the transaction wraps both the query and the row copying, so all rows
    // come from one transaction.
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        final List<DataSourceItem> _result = new ArrayList<DataSourceItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DataSourceItem _item;
          // Each row becomes a fresh DataSourceItem filled only through setters. String fields and
          // hasAccess whose columns are NULL are set to null explicitly, not left at whatever the
          // constructor chose.
          _item = new DataSourceItem();
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _item.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _item.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _item.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _item.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_3 != 0;
          _item.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          // The same three-state hasAccess decoding as in the parent query keeps null distinct
          // from false.
          final Boolean _tmpHasAccess;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_4 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_4 != 0;
          }
          _item.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_5 != 0;
          _item.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _item.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_6 != 0;
          _item.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _item.setGroupSourceItemId(_tmpGroupSourceItemId);
          _result.add(_item);
        }
        // Reached only if every row mapped without an exception.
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

  /**
   * Returns MAX(level) over the items of one source and security flag. Two arguments are bound:
   * the source id, and the flag as 1/0.
   */
  @Override
  public int getMaxLevel(String sourceIsoId, boolean isSecurity) {
    final String _sql = "SELECT MAX(level) FROM  DataSourceItem WHERE sourceId = ? AND applySecurity = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _result;
        // An aggregate query without GROUP BY yields one row even when no item matches, so
        // moveToFirst normally succeeds. In that case column 0 holds NULL and the result comes
        // from getInt on it. The else branch, returning 0, applies only if the cursor has no row
        // at all.
        if(_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        // Nothing is written, so success only lets the transaction end normally.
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

  /**
   * Returns the top-level items of a source: those whose ancestorId is the empty string. A row
   * whose ancestorId is NULL is not returned, because NULL = '' is not true in SQL. Sorting is
   * fixed, `order` first and then text ascending ignoring case, with no direction flag.
   */
  @Override
  public List<DataSourceItem> loadDataSourceWithoutAncestorId(String sourceIsoId, boolean isSecurity) {
    // The '' is a literal in the SQL, so only two placeholders exist and acquire is sized to 2:
    // the source id, and the security flag.
    final String _sql = "SELECT * FROM  DataSourceItem WHERE sourceId = ? AND ancestorId = '' AND applySecurity = ? ORDER BY `order`, text COLLATE NOCASE ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // From here the row mapping matches loadDataSourceItemByParents column for column; only the
      // temporary variable names differ.
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        // An empty result is an empty list, never null, so callers can iterate without a check.
        final List<DataSourceItem> _result = new ArrayList<DataSourceItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DataSourceItem _item;
          _item = new DataSourceItem();
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _item.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _item.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _item.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _item.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_1 != 0;
          _item.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final Boolean _tmpHasAccess;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_2 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_2 != 0;
          }
          _item.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_3 != 0;
          _item.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _item.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_4 != 0;
          _item.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _item.setGroupSourceItemId(_tmpGroupSourceItemId);
          _result.add(_item);
        }
        // Committed after the whole cursor has been copied into _result.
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

  /**
   * Returns the direct children of one item within one source and security flag, in the same fixed
   * `order`-then-text order as the top-level query. Passing "" as sourceItemId returns the same
   * rows as loadDataSourceWithoutAncestorId. Passing null returns none, since ancestorId = NULL
   * never holds.
   */
  @Override
  public List<DataSourceItem> loadDataSourceWithAncestorId(String sourceIsoId, String sourceItemId,
      boolean isSecurity) {
    // Three placeholders in order: sourceId, ancestorId, applySecurity. The binding below must
    // follow this order.
    final String _sql = "SELECT * FROM  DataSourceItem WHERE sourceId = ? AND ancestorId = ? AND applySecurity = ? ORDER BY `order`, text COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 2;
    // A null parent id is bound as NULL rather than skipped, keeping position 3 for the security
    // flag.
    if (sourceItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceItemId);
    }
    _argIndex = 3;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        final List<DataSourceItem> _result = new ArrayList<DataSourceItem>(_cursor.getCount());
        // Rows arrive already sorted by the ORDER BY, and the list keeps that order.
        while(_cursor.moveToNext()) {
          final DataSourceItem _item;
          _item = new DataSourceItem();
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _item.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _item.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _item.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _item.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_1 != 0;
          _item.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final Boolean _tmpHasAccess;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_2 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_2 != 0;
          }
          _item.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_3 != 0;
          _item.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _item.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_4 != 0;
          _item.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _item.setGroupSourceItemId(_tmpGroupSourceItemId);
          _result.add(_item);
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

  /**
   * Returns the items of one group within a source and security flag. Only text, ignoring case, is
   * sorted here, not `order`, so orderAsc alone decides the sequence. Five arguments: sourceId,
   * groupId, applySecurity, then orderAsc at positions 4 and 5.
   */
  @Override
  public List<DataSourceItem> loadGroupedDataSource(String sourceIsoId, String groupId,
      boolean isSecurity, boolean orderAsc) {
    final String _sql = "SELECT * FROM  DataSourceItem WHERE sourceId = ? AND groupId = ? AND applySecurity = ? ORDER BY CASE WHEN ? = 1 THEN text COLLATE NOCASE END ASC,CASE WHEN ? = 0 THEN text COLLATE NOCASE END DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 2;
    // A null groupId matches no row, since groupId = NULL is never true, so items stored without a
    // group cannot be fetched through this method.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 3;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    final int _tmp_1;
    _tmp_1 = orderAsc ? 1 : 0;
    // As with sortAsc elsewhere, the same 1/0 goes to both CASE placeholders. With orderAsc false,
    // position 4 fails ? = 1 and position 5 satisfies ? = 0, so text sorts descending.
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 5;
    final int _tmp_2;
    _tmp_2 = orderAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        final List<DataSourceItem> _result = new ArrayList<DataSourceItem>(_cursor.getCount());
        // Mapping is the same as in the other SELECT * reads; each row yields a new DataSourceItem
        // added in sorted order.
        while(_cursor.moveToNext()) {
          final DataSourceItem _item;
          _item = new DataSourceItem();
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _item.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _item.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _item.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _item.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_3 != 0;
          _item.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final Boolean _tmpHasAccess;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_4 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_4 != 0;
          }
          _item.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_5 != 0;
          _item.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _item.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_6 != 0;
          _item.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _item.setGroupSourceItemId(_tmpGroupSourceItemId);
          _result.add(_item);
        }
        // Reached after the last row; a mapping exception skips it.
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

  /**
   * Narrows loadGroupedDataSource to the given isoIds, with the same text-only, direction-switched
   * sort. The fixed filters come first here, so the list starts at position 4 and the sort flags
   * follow it.
   */
  @Override
  public List<DataSourceItem> loadFilteredGroupedDataSource(String sourceIsoId, String groupId,
      boolean isSecurity, List<String> isoIds, boolean orderAsc) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM  DataSourceItem WHERE sourceId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND groupId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND applySecurity = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isoId IN (");
    // isoIds must not be null. An empty list leaves the IN list without placeholders, so no row
    // can match, and the argument count becomes 5.
    final int _inputSize = isoIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 1 THEN text COLLATE NOCASE END ASC,CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 0 THEN text COLLATE NOCASE END DESC");
    final String _sql = _stringBuilder.toString();
    // Five fixed arguments plus one per id. With three isoIds the list takes positions 4 to 6, the
    // flags take 7 and 8, and acquire is sized 5 + 3 = 8.
    final int _argCount = 5 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 3;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    for (String _item : isoIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Resetting to 4 + n makes the flag positions independent of how far the loop advanced.
    _argIndex = 4 + _inputSize;
    final int _tmp_1;
    _tmp_1 = orderAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 5 + _inputSize;
    final int _tmp_2;
    _tmp_2 = orderAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        final List<DataSourceItem> _result = new ArrayList<DataSourceItem>(_cursor.getCount());
        // The loop variable is _item_1 because _item already names the String used in the binding
        // loop above.
        while(_cursor.moveToNext()) {
          final DataSourceItem _item_1;
          _item_1 = new DataSourceItem();
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item_1.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _item_1.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _item_1.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item_1.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _item_1.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _item_1.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_3 != 0;
          _item_1.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item_1.setIsoId(_tmpIsoId);
          final Boolean _tmpHasAccess;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_4 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_4 != 0;
          }
          _item_1.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_5 != 0;
          _item_1.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item_1.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _item_1.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item_1.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_6 != 0;
          _item_1.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _item_1.setGroupSourceItemId(_tmpGroupSourceItemId);
          _result.add(_item_1);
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

  /**
   * Returns the text of an item found by isoId alone, across every source and security flag. With
   * no ORDER BY or LIMIT, when several rows share the isoId the value comes from whichever row the
   * cursor yields first.
   */
  @Override
  public String loadDataSourceName(String isoId) {
    final String _sql = "SELECT text FROM  DataSourceItem WHERE isoId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoId);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final String _result;
        // Returns null both when no row matches and when the matching row's text is NULL, so
        // callers cannot tell these two cases apart from the result.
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

  /**
   * Looks an item up by isoId alone and maps only the first cursor row. Further matching rows from
   * other sources or security flags are ignored, and no ORDER BY fixes which one comes first.
   */
  @Override
  public DataSourceItem loadDataSourceItem(String isoId) {
    final String _sql = "SELECT * FROM  DataSourceItem WHERE isoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoId);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        final DataSourceItem _result;
        // moveToFirst returning false is the not-found case and produces null, so callers must
        // handle a null item.
        if(_cursor.moveToFirst()) {
          _result = new DataSourceItem();
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _result.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _result.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _result.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _result.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _result.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _result.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp != 0;
          _result.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _result.setIsoId(_tmpIsoId);
          final Boolean _tmpHasAccess;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_1 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_1 != 0;
          }
          _result.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_2 != 0;
          _result.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _result.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _result.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _result.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_3 != 0;
          _result.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _result.setGroupSourceItemId(_tmpGroupSourceItemId);
        } else {
          _result = null;
        }
        // Marked successful on both the found and the not-found path; only an exception during
        // mapping prevents it.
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

  /**
   * Like loadDataSourceItem but also requires the source id, so rows sharing the isoId in other
   * sources are excluded. Rows that differ only in applySecurity can still both match, and then
   * the first one the cursor yields is returned.
   */
  @Override
  public DataSourceItem loadDataSourceItemById(String isoId, String sourceIsoId) {
    // Two placeholders: isoId first, then sourceId, matching the parameter order of the method.
    final String _sql = "SELECT * FROM  DataSourceItem WHERE isoId = ? and sourceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (isoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoId);
    }
    _argIndex = 2;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        final DataSourceItem _result;
        // Only the first row is copied; null is returned when nothing matches.
        if(_cursor.moveToFirst()) {
          _result = new DataSourceItem();
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _result.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _result.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _result.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _result.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _result.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _result.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp != 0;
          _result.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _result.setIsoId(_tmpIsoId);
          final Boolean _tmpHasAccess;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_1 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_1 != 0;
          }
          _result.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_2 != 0;
          _result.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _result.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _result.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _result.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_3 != 0;
          _result.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _result.setGroupSourceItemId(_tmpGroupSourceItemId);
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

  /**
   * Matches isoId, source and security flag together, and returns the first matching row or null.
   * The flag is bound as 1 or 0, the same encoding bind writes, so the comparison is exact.
   */
  @Override
  public DataSourceItem loadDataSourceItemByIdAndSec(String isoId, String sourceIsoId,
      boolean applySecurity) {
    final String _sql = "SELECT * FROM  DataSourceItem WHERE isoId = ? and sourceId = ? and applySecurity = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (isoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoId);
    }
    _argIndex = 2;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 3;
    final int _tmp;
    // true gives 1 and false gives 0, so false selects only rows stored with applySecurity false.
    _tmp = applySecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        final DataSourceItem _result;
        // Same single-row mapping as loadDataSourceItem; the temporaries are numbered from _tmp_1
        // because _tmp already holds the bound flag.
        if(_cursor.moveToFirst()) {
          _result = new DataSourceItem();
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _result.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _result.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _result.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _result.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _result.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _result.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_1 != 0;
          _result.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _result.setIsoId(_tmpIsoId);
          final Boolean _tmpHasAccess;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_2 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_2 != 0;
          }
          _result.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_3 != 0;
          _result.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _result.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _result.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _result.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_4 != 0;
          _result.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _result.setGroupSourceItemId(_tmpGroupSourceItemId);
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

  /**
   * Returns the ancestorId of the first row with the given isoId, or null when there is none or
   * when that column is NULL. A top-level item stored with '' returns the empty string, not null,
   * so callers may see either.
   */
  @Override
  public String loadParentId(String isoId) {
    final String _sql = "SELECT ancestorId FROM  DataSourceItem WHERE isoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoId);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final String _result;
        // Reads column 0 by position, since the SELECT names only ancestorId.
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

  /**
   * Returns the groupId of every row with this isoId, one entry per row. Without DISTINCT, the
   * same item stored under several sources or security flags gives repeated values, and a NULL
   * groupId is added as a null element. An unknown isoId gives an empty list, never null.
   */
  @Override
  public List<String> loadGroupedParents(String isoId) {
    final String _sql = "SELECT groupId FROM  DataSourceItem WHERE isoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoId);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        // Each row adds exactly one element, including nulls, so the list size equals the number
        // of matching rows.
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
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Collects the distinct group ids for a set of items in one source. DISTINCT lists each group
   * once even when many of the items belong to it, though a NULL groupId can still appear once as
   * null. No security filter is applied here.
   */
  @Override
  public List<String> loadGroupedParents(String sourceId, List<String> isoIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DISTINCT groupId FROM  DataSourceItem WHERE sourceId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isoId in (");
    final int _inputSize = isoIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument for sourceId plus one per isoId. With isoIds = ["x","y"] the SQL ends in isoId
    // in (?,?) and the count is 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (sourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceId);
    }
    // Ids start right after the source id at position 2, in list order.
    _argIndex = 2;
    for (String _item : isoIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item_1;
          if (_cursor.isNull(0)) {
            _item_1 = null;
          } else {
            _item_1 = _cursor.getString(0);
          }
          _result.add(_item_1);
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

  /**
   * Fetches specific items of one source and security flag, sorted by `order` and then text in the
   * requested direction. The list comes first in the SQL, so its values take positions 1 to n, and
   * the fixed arguments follow at n + 1 to n + 4.
   */
  @Override
  public List<DataSourceItem> getDataSourceItemsFromIDs(List<String> ids, String dataSourceIsoId,
      boolean applySecurity, boolean sortAsc) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM DataSourceItem WHERE isoId IN (");
    // ids must not be null; an empty list leaves an empty IN list that matches nothing.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND sourceId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND applySecurity = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY `order`, CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 1 THEN text COLLATE NOCASE END ASC,CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 0 THEN text COLLATE NOCASE END DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // As in deleteItems, the list precedes the source id, so the offsets start at 1 + n. With two
    // ids, sourceId is at 3, applySecurity at 4, and the sort flags at 5 and 6.
    _argIndex = 1 + _inputSize;
    if (dataSourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataSourceIsoId);
    }
    _argIndex = 2 + _inputSize;
    final int _tmp;
    _tmp = applySecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3 + _inputSize;
    final int _tmp_1;
    _tmp_1 = sortAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 4 + _inputSize;
    final int _tmp_2;
    _tmp_2 = sortAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        final List<DataSourceItem> _result = new ArrayList<DataSourceItem>(_cursor.getCount());
        // Rows are copied in the order the ORDER BY produced, not the order of ids.
        while(_cursor.moveToNext()) {
          final DataSourceItem _item_1;
          _item_1 = new DataSourceItem();
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item_1.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _item_1.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _item_1.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item_1.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _item_1.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _item_1.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_3 != 0;
          _item_1.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item_1.setIsoId(_tmpIsoId);
          final Boolean _tmpHasAccess;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_4 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_4 != 0;
          }
          _item_1.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_5 != 0;
          _item_1.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item_1.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _item_1.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item_1.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_6 != 0;
          _item_1.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _item_1.setGroupSourceItemId(_tmpGroupSourceItemId);
          _result.add(_item_1);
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

  /**
   * Reads allLevelView from the first row of a source and security flag and returns it for the
   * whole source. Other rows are not consulted, and no ORDER BY decides which row is first.
   */
  @Override
  public boolean isAllLevelView(String sourceIsoId, boolean isSecurity) {
    final String _sql = "SELECT allLevelView FROM  DataSourceItem WHERE sourceId = ? AND applySecurity = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final boolean _result;
        // getInt(0) != 0 turns the stored 1/0 into a boolean. When the source has no rows for this
        // flag, the result is false.
        if (_cursor.moveToFirst()) {
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(0);
          _result = _tmp_1 != 0;
        } else {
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

  /**
   * Same filter and order as loadDataSourceWithoutAncestorId, but returns only the isoId values.
   * Called with equal arguments and no writes in between, the two results line up index for index.
   */
  @Override
  public List<String> loadDataSourceIds(String sourceIsoId, boolean isSecurity) {
    final String _sql = "SELECT isoId FROM  DataSourceItem WHERE sourceId = ? AND ancestorId = '' AND applySecurity = ? ORDER BY `order`, text COLLATE NOCASE ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        // One string per row in sorted order; a NULL isoId would appear as a null element.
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
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns the isoId of every item of a source and security flag, with no ancestorId or groupId
   * filter, sorted by `order` and then text ignoring case.
   */
  @Override
  public List<String> loadGroupedDataSourceIds(String sourceIsoId, boolean isSecurity) {
    final String _sql = "SELECT isoId FROM DataSourceItem WHERE sourceId = ? AND applySecurity = ? ORDER BY `order`, text COLLATE NOCASE ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        // The list follows the ORDER BY sequence, so position in the list reflects `order` and
        // then text.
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
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns the direct children of one parent within a source and security flag, keeping only rows
   * with isActive = 1. The literal matches the 1 that bind writes for true. There is no ORDER BY,
   * so the order of the list is not fixed by the query.
   */
  @Override
  public List<DataSourceItem> loadActiveChildren(String parentIsoId, String sourceIsoId,
      boolean applySecurity) {
    // Three placeholders in order: ancestorId, sourceId, applySecurity. The parent id comes first
    // here, unlike the other tree queries.
    final String _sql = "SELECT * FROM  DataSourceItem WHERE ancestorId = ? and sourceId = ? and applySecurity = ? and isActive = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null parentIsoId matches nothing. To get top-level children, pass the empty string, which
    // is how those rows store ancestorId.
    if (parentIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentIsoId);
    }
    _argIndex = 2;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 3;
    final int _tmp;
    _tmp = applySecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        final List<DataSourceItem> _result = new ArrayList<DataSourceItem>(_cursor.getCount());
        // Every returned item has isActive true because of the filter, yet the flag is still read
        // from its column like the others.
        while(_cursor.moveToNext()) {
          final DataSourceItem _item;
          _item = new DataSourceItem();
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _item.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _item.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _item.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _item.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_1 != 0;
          _item.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final Boolean _tmpHasAccess;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_2 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_2 != 0;
          }
          _item.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_3 != 0;
          _item.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _item.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_4 != 0;
          _item.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _item.setGroupSourceItemId(_tmpGroupSourceItemId);
          _result.add(_item);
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

  /**
   * Fetches the items whose isoIds are given, in one source and security flag, ordered by text
   * only in the direction orderAsc selects. isoIds is a Set, so each id is bound once, in the
   * set's iteration order; the ORDER BY, not that order, decides the result sequence.
   */
  @Override
  public List<DataSourceItem> loadGroupedDSParents(String sourceId, boolean isSecurity,
      Set<String> isoIds, boolean orderAsc) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM  DataSourceItem WHERE sourceId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND applySecurity = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND isoId in (");
    final int _inputSize = isoIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 1 THEN text COLLATE NOCASE END ASC,CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 0 THEN text COLLATE NOCASE END DESC");
    final String _sql = _stringBuilder.toString();
    // Four fixed arguments plus one per id: sourceId at 1, applySecurity at 2, ids from 3 to 2 +
    // n, then flags at 3 + n and 4 + n. With one id the flags sit at 4 and 5 and the count is 5.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (sourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceId);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    for (String _item : isoIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Recomputed from the set size, matching the placeholders appended when the SQL was built.
    _argIndex = 3 + _inputSize;
    final int _tmp_1;
    _tmp_1 = orderAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 4 + _inputSize;
    final int _tmp_2;
    _tmp_2 = orderAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfSourceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfParentDataSourceItemIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fulltext");
        final int _cursorIndexOfHasChildrenItems = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildrenItems");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAccess");
        final int _cursorIndexOfAllLevelView = CursorUtil.getColumnIndexOrThrow(_cursor, "allLevelView");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
        final int _cursorIndexOfGroupSourceItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSourceItemId");
        final List<DataSourceItem> _result = new ArrayList<DataSourceItem>(_cursor.getCount());
        // Rows are mapped with the full fifteen-column mapping used by the other SELECT * reads.
        while(_cursor.moveToNext()) {
          final DataSourceItem _item_1;
          _item_1 = new DataSourceItem();
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item_1.setText(_tmpText);
          final String _tmpSourceIsoId;
          if (_cursor.isNull(_cursorIndexOfSourceIsoId)) {
            _tmpSourceIsoId = null;
          } else {
            _tmpSourceIsoId = _cursor.getString(_cursorIndexOfSourceIsoId);
          }
          _item_1.setSourceIsoId(_tmpSourceIsoId);
          final String _tmpParentDataSourceItemIsoId;
          if (_cursor.isNull(_cursorIndexOfParentDataSourceItemIsoId)) {
            _tmpParentDataSourceItemIsoId = null;
          } else {
            _tmpParentDataSourceItemIsoId = _cursor.getString(_cursorIndexOfParentDataSourceItemIsoId);
          }
          _item_1.setParentDataSourceItemIsoId(_tmpParentDataSourceItemIsoId);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item_1.setFullText(_tmpFullText);
          final String _tmpHasChildrenItems;
          if (_cursor.isNull(_cursorIndexOfHasChildrenItems)) {
            _tmpHasChildrenItems = null;
          } else {
            _tmpHasChildrenItems = _cursor.getString(_cursorIndexOfHasChildrenItems);
          }
          _item_1.setHasChildrenItems(_tmpHasChildrenItems);
          final int _tmpLevel;
          _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
          _item_1.setLevel(_tmpLevel);
          final boolean _tmpApplySecurity;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_3 != 0;
          _item_1.setApplySecurity(_tmpApplySecurity);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item_1.setIsoId(_tmpIsoId);
          final Boolean _tmpHasAccess;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfHasAccess)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasAccess);
          }
          if (_tmp_4 == null) {
            _tmpHasAccess = null;
          } else {
            _tmpHasAccess = _tmp_4 != 0;
          }
          _item_1.setHasAccess(_tmpHasAccess);
          final boolean _tmpAllLevelView;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAllLevelView);
          _tmpAllLevelView = _tmp_5 != 0;
          _item_1.setAllLevelView(_tmpAllLevelView);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          _item_1.setOrder(_tmpOrder);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          _item_1.setGroupId(_tmpGroupId);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item_1.setGroupName(_tmpGroupName);
          final boolean _tmpIsActive;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIsActive = _tmp_6 != 0;
          _item_1.setActive(_tmpIsActive);
          final String _tmpGroupSourceItemId;
          if (_cursor.isNull(_cursorIndexOfGroupSourceItemId)) {
            _tmpGroupSourceItemId = null;
          } else {
            _tmpGroupSourceItemId = _cursor.getString(_cursorIndexOfGroupSourceItemId);
          }
          _item_1.setGroupSourceItemId(_tmpGroupSourceItemId);
          _result.add(_item_1);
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

  /**
   * Returns the distinct isoIds of items that belong to any of the given groups within a source
   * and security flag. DISTINCT collapses an item found in several listed groups to a single
   * entry. There is no ORDER BY, so the order is not fixed by the query.
   */
  @Override
  public List<String> loadGroupedChildren(String sourceIsoId, List<String> groupIds,
      boolean isSecurity) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DISTINCT isoId FROM  DataSourceItem WHERE sourceId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND groupId in (");
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND applySecurity = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // sourceId at 1, group ids from 2 to 1 + n, applySecurity at 2 + n. With groupIds =
    // ["g1","g2"] the flag goes to position 4, giving 4 arguments.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (sourceIsoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceIsoId);
    }
    _argIndex = 2;
    // A null group id is bound as NULL and can never match; an empty list leaves an empty IN list,
    // and the result is empty.
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 2 + _inputSize;
    final int _tmp;
    _tmp = isSecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item_1;
          if (_cursor.isNull(0)) {
            _item_1 = null;
          } else {
            _item_1 = _cursor.getString(0);
          }
          _result.add(_item_1);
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

  /**
   * Deletes the listed items of one source and security flag in one transaction, and ignores the
   * affected-row count that executeUpdateDelete returns. Rows whose isoId is listed but whose
   * source or flag differ are kept. The lower-case table name refers to the same DataSourceItem
   * table, since SQLite table names are not case-sensitive.
   */
  @Override
  public void deleteItems(List<String> ids, String sourceId, boolean applySecurity) {
    db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM datasourceitem WHERE isoId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND sourceId =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND applySecurity =");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled per call because its text depends on the number of ids. It is not
    // taken from the RoomSQLiteQuery pool used by the reads.
    final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // With ids = ["a","b","c"] the ids take positions 1 to 3, sourceId goes to 4, and
    // applySecurity to 5.
    _argIndex = 1 + _inputSize;
    if (sourceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sourceId);
    }
    _argIndex = 2 + _inputSize;
    final int _tmp;
    _tmp = applySecurity ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // The transaction starts only after binding, so a failure while binding leaves no transaction
    // open. The delete is committed only if executeUpdateDelete returns without throwing.
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Runs a query supplied by the caller and returns column 0 of every row as a string, whatever
   * that column holds; a NULL value becomes a null element. The query is the caller's object, so
   * only the cursor is closed here.
   */
  @Override
  public List<String> getSourceIds(SupportSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The same copy and cancellation settings as the built-in reads: the live cursor, and no
      // cancellation signal.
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

  /**
   * Runs a caller-supplied query and maps each row through convertCursorToDataSourceItem, which
   * accepts a partial column list. A query that selects only some columns still yields items, with
   * the remaining fields as a new DataSourceItem has them.
   */
  @Override
  public List<DataSourceItem> getSourceItems(SupportSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, query, false, null);
      try {
        final List<DataSourceItem> _result = new ArrayList<DataSourceItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DataSourceItem _item;
          // Conversion works on the row the cursor is on now and does not move the cursor, so the
          // loop's moveToNext alone advances it.
          _item = convertCursorToDataSourceItem(_cursor);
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

  /**
   * Tells Room that this DAO needs no type converters, since every column is a String, a number or
   * a 1/0 flag. The returned list is the immutable empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps the current cursor row to a DataSourceItem by column name. It uses getColumnIndex, which
   * returns -1 for a column the query did not select, and sets each field only when its index is
   * not -1. The indices are looked up again on every call, that is once for every row
   * getSourceItems converts.
   */
  private DataSourceItem convertCursorToDataSourceItem(Cursor cursor) {
    final int textIndex = cursor.getColumnIndex("text");
    final int sourceIsoIdIndex = cursor.getColumnIndex("sourceId");
    final int parentDataSourcetemIsoIdIndex = cursor.getColumnIndex("ancestorId");
    final int fullTextIndex = cursor.getColumnIndex("fulltext");
    final int hasChildrenItemsIndex = cursor.getColumnIndex("hasChildrenItems");
    final int levelIndex = cursor.getColumnIndex("level");
    final int applySecurityIndex = cursor.getColumnIndex("applySecurity");
    final int isoIdIndex = cursor.getColumnIndex("isoId");
    final int hasAccessIndex = cursor.getColumnIndex("hasAccess");
    final int allLevelViewIndex = cursor.getColumnIndex("allLevelView");
    final int orderIndex = cursor.getColumnIndex("order");
    final int groupIdIndex = cursor.getColumnIndex("groupId");
    final int groupNameIndex = cursor.getColumnIndex("groupName");
    final int isActiveIndex = cursor.getColumnIndex("isActive");
    final int groupSourceItemIdIndex = cursor.getColumnIndex("groupSourceItemId");

    DataSourceItem dataSourceItem = new DataSourceItem();
    // For SELECT isoId, text FROM DataSourceItem, only textIndex and isoIdIndex are non-negative,
    // so just setText and setIsoId run and every other field keeps its initial value.
    if (textIndex != -1) {
      dataSourceItem.setText(cursor.isNull(textIndex) ? null : cursor.getString(textIndex));
    }
    if (sourceIsoIdIndex != -1) {
      dataSourceItem.setSourceIsoId(cursor.isNull(sourceIsoIdIndex) ? null : cursor.getString(sourceIsoIdIndex));
    }
    if (parentDataSourcetemIsoIdIndex != -1) {
      dataSourceItem.setParentDataSourceItemIsoId(cursor.isNull(parentDataSourcetemIsoIdIndex) ? null : cursor.getString(parentDataSourcetemIsoIdIndex));
    }
    if (fullTextIndex != -1) {
      dataSourceItem.setFullText(cursor.isNull(fullTextIndex) ? null : cursor.getString(fullTextIndex));
    }
    if (hasChildrenItemsIndex != -1) {
      dataSourceItem.setHasChildrenItems(cursor.isNull(hasChildrenItemsIndex) ? null : cursor.getString(hasChildrenItemsIndex));
    }
    if (levelIndex != -1) {
      // level, order and the three non-null flags are read without an isNull check, unlike the
      // string columns.
      dataSourceItem.setLevel(cursor.getInt(levelIndex));
    }
    if (applySecurityIndex != -1) {
      dataSourceItem.setApplySecurity(cursor.getInt(applySecurityIndex) != 0);
    }
    if (isoIdIndex != -1) {
      dataSourceItem.setIsoId(cursor.isNull(isoIdIndex) ? null : cursor.getString(isoIdIndex));
    }
    if (hasAccessIndex != -1) {
      // hasAccess keeps its three states here too: NULL gives null, and otherwise any non-zero
      // value means true.
      dataSourceItem.setHasAccess(cursor.isNull(hasAccessIndex) ? null : cursor.getInt(hasAccessIndex) != 0);
    }
    if (allLevelViewIndex != -1) {
      dataSourceItem.setAllLevelView(cursor.getInt(allLevelViewIndex) != 0);
    }
    if (orderIndex != -1) {
      dataSourceItem.setOrder(cursor.getInt(orderIndex));
    }
    if (groupIdIndex != -1) {
      dataSourceItem.setGroupId(cursor.isNull(groupIdIndex) ? null : cursor.getString(groupIdIndex));
    }
    if (groupNameIndex != -1) {
      dataSourceItem.setGroupName(cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex));
    }
    if (isActiveIndex != -1) {
      dataSourceItem.setActive(cursor.getInt(isActiveIndex) != 0);
    }
    if (groupSourceItemIdIndex != -1) {
      dataSourceItem.setGroupSourceItemId(cursor.isNull(groupSourceItemIdIndex) ? null : cursor.getString(groupSourceItemIdIndex));
    }
    // The item is returned even when no known column was present; in that case all of its fields
    // keep their initial values.
    return dataSourceItem;
  }
}
