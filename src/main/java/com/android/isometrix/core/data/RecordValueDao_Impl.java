/*
 * Stores and reads `RecordValue` rows in the `RecordValue` table on top of Room's `RoomDatabase`.
 * The constructor builds three reusable statement objects once: an insert-or-replace adapter for
 * writes, a shared DELETE and a shared UPDATE, both keyed by `moduleRecordId`. The query methods
 * instead acquire a pooled `RoomSQLiteQuery` per call and bind their arguments by position. They
 * walk the cursor and build one new `RecordValue` per row, keeping NULL text columns as null and
 * turning the 0/1 integer columns back into booleans. Every method except `getSystemRecordValues`
 * does its work inside a begin/mark-successful/end transaction on the shared database, and every
 * method first asserts it is not inside a suspending transaction.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.RecordValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one database handle and three statement objects that are created in the constructor and
 * reused by every later call. Each instance therefore belongs to the single database passed in at
 * construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordValueDao_Impl implements RecordValueDao {
  // All transactions, queries and statements in this class run against this one database. The
  // `beginTransaction` and `endTransaction` calls in each method are made on it.
  private final RoomDatabase __db;

  // Writes whole `RecordValue` objects using the INSERT OR REPLACE text and the twelve-column
  // binding defined in the constructor. Only `insertAll` uses it.
  private final EntityInsertionAdapter<RecordValue> __insertionAdapterOfRecordValue;

  // Reusable DELETE-by-`moduleRecordId` statement used only by `emptyTable`. Each use takes it
  // with `acquire` and must hand it back with `release`.
  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  // Reusable UPDATE statement used only by `updateIsoId`. Like the delete, each use is paired as
  // `acquire` then `release`.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsoId;

  // Builds all three statement objects up front from the given database. Every method depends on
  // them, so the instance is ready only once this constructor has returned.
  public RecordValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordValue = new EntityInsertionAdapter<RecordValue>(__db) {
      @Override
      public String createQuery() {
        // The twelve placeholders line up with the twelve listed columns, and `bind` below must
        // fill them in this exact order. `nullif(?, 0)` turns a bound id of 0 into NULL, so an
        // object whose id is still 0 is not stored with a literal 0; if `id` is the table's
        // integer key, SQLite then picks the key itself. OR REPLACE makes a row whose key clashes
        // with an existing one replace that row instead of failing.
        return "INSERT OR REPLACE INTO `RecordValue` (`id`,`value`,`iso_id`,`fullText`,`text`,`moduleDefinitionId`,`moduleRecordIsoId`,`moduleRecordId`,`factor`,`isImageControl`,`isTranslatable`,`languageId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordValue value) {
        // Index 1 is `id` and index 8 is `moduleRecordId`. Both are bound as numbers with no null
        // branch, unlike the text columns.
        stmt.bindLong(1, value.getId());
        // Each text column gets an explicit `bindNull` when its getter returns null, because
        // `bindString` takes no null value. A null `value` is therefore stored as SQL NULL, and
        // the read methods return it as null again.
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
        if (value.getIso_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIso_id());
        }
        if (value.getFullText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFullText());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getModuleDefinitionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModuleDefinitionId());
        }
        if (value.getModuleRecordIsoId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModuleRecordIsoId());
        }
        // Position 8 is `moduleRecordId`, the key the delete, update and most query methods filter
        // on.
        stmt.bindLong(8, value.getModuleRecordId());
        if (value.getFactor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFactor());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The read methods
        // reverse this with `!= 0`.
        final int _tmp;
        _tmp = value.isImageControl() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isTranslatable() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // `languageId` is the last of the twelve positions. Adding a column means extending both
        // the INSERT text and this sequence in step.
        if (value.getLanguageId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLanguageId());
        }
      }
    };
    // Built once and shared by every `emptyTable` call. The single placeholder is filled with the
    // `moduleRecordId` to clear.
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row belonging to one `moduleRecordId`. Rows of other records are
        // untouched.
        final String _query = "DELETE FROM RecordValue WHERE moduleRecordId= ?";
        return _query;
      }
    };
    // Built once and shared by every `updateIsoId` call.
    this.__preparedStmtOfUpdateIsoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears both iso columns for all rows of one `moduleRecordId` and leaves every other
        // column as it was. Afterwards those rows no longer match `getRecordValuesByIsoId` for
        // their old iso id.
        final String _query = "Update RecordValue SET iso_id = null, moduleRecordIsoId = null WHERE moduleRecordId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<RecordValue> recordList) {
    // Every entry point makes this check first. A call from inside Room's coroutine-based
    // transaction fails here before any statement runs.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any row's insert throws,
    // `setTransactionSuccessful` is skipped, and `endTransaction` undoes every row written so far.
    // The list is therefore stored all or nothing. An empty list commits an empty transaction.
    __db.beginTransaction();
    try {
      // Rows are written in list order with insert-or-replace. If two entries in the list share a
      // key, the later entry is the one left in the table.
      __insertionAdapterOfRecordValue.insert(recordList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void emptyTable(final int records) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement. The `finally` block releases it, so the next `emptyTable` call
    // can reuse it even after an exception.
    final SupportSQLiteStatement _stmt = __preparedStmtOfEmptyTable.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction starts. Only the execution itself runs inside the
    // transaction.
    _stmt.bindLong(_argIndex, records);
    __db.beginTransaction();
    try {
      // The number of deleted rows that `executeUpdateDelete` returns is ignored, so callers
      // cannot tell how many rows went.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after `endTransaction`, so the statement is handed back only once the
      // transaction has closed.
      __preparedStmtOfEmptyTable.release(_stmt);
    }
  }

  @Override
  public void updateIsoId(final int records) {
    __db.assertNotSuspendingTransaction();
    // Same acquire/bind/execute/release pattern as `emptyTable`, here using the UPDATE statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsoId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, records);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared UPDATE statement for reuse, whether the update succeeded or threw.
      __preparedStmtOfUpdateIsoId.release(_stmt);
    }
  }

  @Override
  public List<RecordValue> getAll(final int recordId) {
    final String _sql = "SELECT * FROM RecordValue WHERE moduleRecordId = ?";
    // Takes a pooled query object sized for one argument. It is released in the inner `finally`,
    // after the cursor has been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordId);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction that is marked successful only after every row has been
    // mapped.
    __db.beginTransaction();
    try {
      // Passing `false` and `null` means the cursor is not copied and no cancellation signal is
      // used. Rows are read straight from the live cursor.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop. A column missing from the
        // result throws here, so a renamed column fails loudly instead of reading the wrong field.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_id");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fullText");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfModuleRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordIsoId");
        final int _cursorIndexOfModuleRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordId");
        final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "factor");
        final int _cursorIndexOfIsImageControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageControl");
        final int _cursorIndexOfIsTranslatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslatable");
        final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
        // Capacity is set from the row count, so the list does not grow while filling. With no
        // matching rows this is an empty, non-null list.
        final List<RecordValue> _result = new ArrayList<RecordValue>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final RecordValue _item;
          _item = new RecordValue();
          final int _tmpId;
          // `id` and `moduleRecordId` are read as ints with no NULL check, unlike the text
          // columns.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpValue;
          // Each text column is tested with `isNull` first, so SQL NULL reaches the object as Java
          // null.
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item.setValue(_tmpValue);
          final String _tmpIso_id;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIso_id = null;
          } else {
            _tmpIso_id = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIso_id(_tmpIso_id);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item.setFullText(_tmpFullText);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item.setText(_tmpText);
          final String _tmpModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfModuleDefinitionId)) {
            _tmpModuleDefinitionId = null;
          } else {
            _tmpModuleDefinitionId = _cursor.getString(_cursorIndexOfModuleDefinitionId);
          }
          _item.setModuleDefinitionId(_tmpModuleDefinitionId);
          final String _tmpModuleRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleRecordIsoId)) {
            _tmpModuleRecordIsoId = null;
          } else {
            _tmpModuleRecordIsoId = _cursor.getString(_cursorIndexOfModuleRecordIsoId);
          }
          _item.setModuleRecordIsoId(_tmpModuleRecordIsoId);
          final int _tmpModuleRecordId;
          _tmpModuleRecordId = _cursor.getInt(_cursorIndexOfModuleRecordId);
          _item.setModuleRecordId(_tmpModuleRecordId);
          final String _tmpFactor;
          if (_cursor.isNull(_cursorIndexOfFactor)) {
            _tmpFactor = null;
          } else {
            _tmpFactor = _cursor.getString(_cursorIndexOfFactor);
          }
          _item.setFactor(_tmpFactor);
          final boolean _tmpIsImageControl;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsImageControl);
          // Any nonzero stored value counts as true. For example, 1 gives true and 0 gives false,
          // matching what `bind` writes.
          _tmpIsImageControl = _tmp != 0;
          _item.setImageControl(_tmpIsImageControl);
          final boolean _tmpIsTranslatable;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTranslatable);
          _tmpIsTranslatable = _tmp_1 != 0;
          _item.setTranslatable(_tmpIsTranslatable);
          final String _tmpLanguageId;
          if (_cursor.isNull(_cursorIndexOfLanguageId)) {
            _tmpLanguageId = null;
          } else {
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
          }
          _item.setLanguageId(_tmpLanguageId);
          // Each row produces its own new `RecordValue`, so entries in the returned list never
          // share an object.
          _result.add(_item);
        }
        // Reached only when every row was mapped without an exception. A mapping failure skips it,
        // and the transaction is ended unmarked.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released before the outer `finally` ends the
        // transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RecordValue> getRecordValuesByIsoId(final String isoId) {
    final String _sql = "SELECT * FROM RecordValue WHERE moduleRecordIsoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null takes `bindNull`, because `bindString` takes no null value.
    if (isoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoId);
    }
    __db.assertNotSuspendingTransaction();
    // Like `getAll`, the read is wrapped in a transaction that is committed after mapping.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_id");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fullText");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfModuleRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordIsoId");
        final int _cursorIndexOfModuleRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordId");
        final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "factor");
        final int _cursorIndexOfIsImageControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageControl");
        final int _cursorIndexOfIsTranslatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslatable");
        final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
        final List<RecordValue> _result = new ArrayList<RecordValue>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final RecordValue _item;
          _item = new RecordValue();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item.setValue(_tmpValue);
          final String _tmpIso_id;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIso_id = null;
          } else {
            _tmpIso_id = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIso_id(_tmpIso_id);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item.setFullText(_tmpFullText);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item.setText(_tmpText);
          final String _tmpModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfModuleDefinitionId)) {
            _tmpModuleDefinitionId = null;
          } else {
            _tmpModuleDefinitionId = _cursor.getString(_cursorIndexOfModuleDefinitionId);
          }
          _item.setModuleDefinitionId(_tmpModuleDefinitionId);
          final String _tmpModuleRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleRecordIsoId)) {
            _tmpModuleRecordIsoId = null;
          } else {
            _tmpModuleRecordIsoId = _cursor.getString(_cursorIndexOfModuleRecordIsoId);
          }
          _item.setModuleRecordIsoId(_tmpModuleRecordIsoId);
          final int _tmpModuleRecordId;
          _tmpModuleRecordId = _cursor.getInt(_cursorIndexOfModuleRecordId);
          _item.setModuleRecordId(_tmpModuleRecordId);
          final String _tmpFactor;
          if (_cursor.isNull(_cursorIndexOfFactor)) {
            _tmpFactor = null;
          } else {
            _tmpFactor = _cursor.getString(_cursorIndexOfFactor);
          }
          _item.setFactor(_tmpFactor);
          final boolean _tmpIsImageControl;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsImageControl);
          _tmpIsImageControl = _tmp != 0;
          _item.setImageControl(_tmpIsImageControl);
          final boolean _tmpIsTranslatable;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTranslatable);
          _tmpIsTranslatable = _tmp_1 != 0;
          _item.setTranslatable(_tmpIsTranslatable);
          final String _tmpLanguageId;
          if (_cursor.isNull(_cursorIndexOfLanguageId)) {
            _tmpLanguageId = null;
          } else {
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
          }
          _item.setLanguageId(_tmpLanguageId);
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

  @Override
  public List<RecordValue> getSystemRecordValues(final int recordId, final List<String> systemModules) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM RecordValue WHERE moduleRecordId= ");
    _stringBuilder.append("?");
    // The IN list is built with one placeholder per element. For example, three names give `...
    // moduleDefinitionId in (?,?,?)`.
    _stringBuilder.append(" AND moduleDefinitionId in (");
    final int _inputSize = systemModules.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One slot for `recordId` plus one per name. Three names give 4 arguments: index 1 is
    // `recordId` and indexes 2 to 4 are the names in list order.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordId);
    // Names start at index 2 because index 1 already holds `recordId`.
    _argIndex = 2;
    for (String _item : systemModules) {
      // A null name is bound as NULL. NULL never equals anything inside IN, so that entry matches
      // no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // The query runs directly, without `beginTransaction` or `endTransaction` around it, so only
    // the cursor and statement need closing below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_id");
      final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fullText");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
      final int _cursorIndexOfModuleRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordIsoId");
      final int _cursorIndexOfModuleRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordId");
      final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "factor");
      final int _cursorIndexOfIsImageControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageControl");
      final int _cursorIndexOfIsTranslatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslatable");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      // Same column-by-name mapping as `getAll`. The loop variable is `_item_1` because `_item`
      // was already used by the binding loop above.
      final List<RecordValue> _result = new ArrayList<RecordValue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecordValue _item_1;
        _item_1 = new RecordValue();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        _item_1.setValue(_tmpValue);
        final String _tmpIso_id;
        if (_cursor.isNull(_cursorIndexOfIsoId)) {
          _tmpIso_id = null;
        } else {
          _tmpIso_id = _cursor.getString(_cursorIndexOfIsoId);
        }
        _item_1.setIso_id(_tmpIso_id);
        final String _tmpFullText;
        if (_cursor.isNull(_cursorIndexOfFullText)) {
          _tmpFullText = null;
        } else {
          _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
        }
        _item_1.setFullText(_tmpFullText);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item_1.setText(_tmpText);
        final String _tmpModuleDefinitionId;
        if (_cursor.isNull(_cursorIndexOfModuleDefinitionId)) {
          _tmpModuleDefinitionId = null;
        } else {
          _tmpModuleDefinitionId = _cursor.getString(_cursorIndexOfModuleDefinitionId);
        }
        _item_1.setModuleDefinitionId(_tmpModuleDefinitionId);
        final String _tmpModuleRecordIsoId;
        if (_cursor.isNull(_cursorIndexOfModuleRecordIsoId)) {
          _tmpModuleRecordIsoId = null;
        } else {
          _tmpModuleRecordIsoId = _cursor.getString(_cursorIndexOfModuleRecordIsoId);
        }
        _item_1.setModuleRecordIsoId(_tmpModuleRecordIsoId);
        final int _tmpModuleRecordId;
        _tmpModuleRecordId = _cursor.getInt(_cursorIndexOfModuleRecordId);
        _item_1.setModuleRecordId(_tmpModuleRecordId);
        final String _tmpFactor;
        if (_cursor.isNull(_cursorIndexOfFactor)) {
          _tmpFactor = null;
        } else {
          _tmpFactor = _cursor.getString(_cursorIndexOfFactor);
        }
        _item_1.setFactor(_tmpFactor);
        final boolean _tmpIsImageControl;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsImageControl);
        _tmpIsImageControl = _tmp != 0;
        _item_1.setImageControl(_tmpIsImageControl);
        final boolean _tmpIsTranslatable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsTranslatable);
        _tmpIsTranslatable = _tmp_1 != 0;
        _item_1.setTranslatable(_tmpIsTranslatable);
        final String _tmpLanguageId;
        if (_cursor.isNull(_cursorIndexOfLanguageId)) {
          _tmpLanguageId = null;
        } else {
          _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
        }
        _item_1.setLanguageId(_tmpLanguageId);
        _result.add(_item_1);
      }
      // No transaction is open here, so the method returns without calling
      // `setTransactionSuccessful`.
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query whether mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecordValue> loadRecordValues(final List<String> idValues, final int recordId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // `DISTINCT *` drops a row only when every column equals that of another row. Rows that differ
    // in any column, such as `id`, are all kept.
    _stringBuilder.append("SELECT DISTINCT * FROM  RecordValue WHERE moduleRecordId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND lower(moduleDefinitionId) in (");
    // `idValues` must not be null, because its size sets both the placeholder count and the
    // argument count.
    final int _inputSize = idValues.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // As in `getSystemRecordValues`, index 1 is `recordId` and the ids follow from index 2 in list
    // order.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordId);
    _argIndex = 2;
    for (String _item : idValues) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Unlike `getSystemRecordValues`, this read is wrapped in a begin/commit/end transaction.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_id");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fullText");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfModuleRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordIsoId");
        final int _cursorIndexOfModuleRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordId");
        final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "factor");
        final int _cursorIndexOfIsImageControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageControl");
        final int _cursorIndexOfIsTranslatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslatable");
        final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
        final List<RecordValue> _result = new ArrayList<RecordValue>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final RecordValue _item_1;
          _item_1 = new RecordValue();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item_1.setValue(_tmpValue);
          final String _tmpIso_id;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIso_id = null;
          } else {
            _tmpIso_id = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item_1.setIso_id(_tmpIso_id);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item_1.setFullText(_tmpFullText);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item_1.setText(_tmpText);
          final String _tmpModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfModuleDefinitionId)) {
            _tmpModuleDefinitionId = null;
          } else {
            _tmpModuleDefinitionId = _cursor.getString(_cursorIndexOfModuleDefinitionId);
          }
          _item_1.setModuleDefinitionId(_tmpModuleDefinitionId);
          final String _tmpModuleRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleRecordIsoId)) {
            _tmpModuleRecordIsoId = null;
          } else {
            _tmpModuleRecordIsoId = _cursor.getString(_cursorIndexOfModuleRecordIsoId);
          }
          _item_1.setModuleRecordIsoId(_tmpModuleRecordIsoId);
          final int _tmpModuleRecordId;
          _tmpModuleRecordId = _cursor.getInt(_cursorIndexOfModuleRecordId);
          _item_1.setModuleRecordId(_tmpModuleRecordId);
          final String _tmpFactor;
          if (_cursor.isNull(_cursorIndexOfFactor)) {
            _tmpFactor = null;
          } else {
            _tmpFactor = _cursor.getString(_cursorIndexOfFactor);
          }
          _item_1.setFactor(_tmpFactor);
          final boolean _tmpIsImageControl;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsImageControl);
          _tmpIsImageControl = _tmp != 0;
          _item_1.setImageControl(_tmpIsImageControl);
          final boolean _tmpIsTranslatable;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTranslatable);
          _tmpIsTranslatable = _tmp_1 != 0;
          _item_1.setTranslatable(_tmpIsTranslatable);
          final String _tmpLanguageId;
          if (_cursor.isNull(_cursorIndexOfLanguageId)) {
            _tmpLanguageId = null;
          } else {
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
          }
          _item_1.setLanguageId(_tmpLanguageId);
          _result.add(_item_1);
        }
        // Marked successful only after every row has been mapped.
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
  public List<RecordValue> loadRecordsForURL(final String idValue, final int recordId) {
    // The placeholders follow the SQL order rather than the parameter order: `idValue` is bound at
    // 1 and `recordId` at 2.
    final String _sql = "SELECT DISTINCT * FROM  RecordValue WHERE lower(moduleDefinitionId) = ? AND moduleRecordId = ? AND value LIKE '%http%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null `idValue` is bound as NULL, which no `lower(moduleDefinitionId)` can equal, so the
    // result is empty.
    if (idValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idValue);
    }
    // Index 2 is the `moduleRecordId` placeholder, which comes second in the SQL text.
    _argIndex = 2;
    _statement.bindLong(_argIndex, recordId);
    __db.assertNotSuspendingTransaction();
    // Same transaction wrapping as the other single-record reads.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_id");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fullText");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfModuleRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordIsoId");
        final int _cursorIndexOfModuleRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordId");
        final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "factor");
        final int _cursorIndexOfIsImageControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageControl");
        final int _cursorIndexOfIsTranslatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslatable");
        final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
        final List<RecordValue> _result = new ArrayList<RecordValue>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final RecordValue _item;
          _item = new RecordValue();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item.setValue(_tmpValue);
          final String _tmpIso_id;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIso_id = null;
          } else {
            _tmpIso_id = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIso_id(_tmpIso_id);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item.setFullText(_tmpFullText);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item.setText(_tmpText);
          final String _tmpModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfModuleDefinitionId)) {
            _tmpModuleDefinitionId = null;
          } else {
            _tmpModuleDefinitionId = _cursor.getString(_cursorIndexOfModuleDefinitionId);
          }
          _item.setModuleDefinitionId(_tmpModuleDefinitionId);
          final String _tmpModuleRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleRecordIsoId)) {
            _tmpModuleRecordIsoId = null;
          } else {
            _tmpModuleRecordIsoId = _cursor.getString(_cursorIndexOfModuleRecordIsoId);
          }
          _item.setModuleRecordIsoId(_tmpModuleRecordIsoId);
          final int _tmpModuleRecordId;
          _tmpModuleRecordId = _cursor.getInt(_cursorIndexOfModuleRecordId);
          _item.setModuleRecordId(_tmpModuleRecordId);
          final String _tmpFactor;
          if (_cursor.isNull(_cursorIndexOfFactor)) {
            _tmpFactor = null;
          } else {
            _tmpFactor = _cursor.getString(_cursorIndexOfFactor);
          }
          _item.setFactor(_tmpFactor);
          final boolean _tmpIsImageControl;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsImageControl);
          _tmpIsImageControl = _tmp != 0;
          _item.setImageControl(_tmpIsImageControl);
          final boolean _tmpIsTranslatable;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTranslatable);
          _tmpIsTranslatable = _tmp_1 != 0;
          _item.setTranslatable(_tmpIsTranslatable);
          final String _tmpLanguageId;
          if (_cursor.isNull(_cursorIndexOfLanguageId)) {
            _tmpLanguageId = null;
          } else {
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
          }
          _item.setLanguageId(_tmpLanguageId);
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

  @Override
  public List<RecordValue> loadRecordValues(final String moduleDefinitionId, final int moduleRecordId) {
    final String _sql = "SELECT DISTINCT * FROM  RecordValue WHERE lower(moduleDefinitionId) = ? AND moduleRecordId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (moduleDefinitionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleDefinitionId);
    }
    // `moduleRecordId` takes the second placeholder, matching its position in the SQL.
    _argIndex = 2;
    _statement.bindLong(_argIndex, moduleRecordId);
    __db.assertNotSuspendingTransaction();
    // The read is again committed only after the whole result list is built.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "iso_id");
        final int _cursorIndexOfFullText = CursorUtil.getColumnIndexOrThrow(_cursor, "fullText");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfModuleRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordIsoId");
        final int _cursorIndexOfModuleRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleRecordId");
        final int _cursorIndexOfFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "factor");
        final int _cursorIndexOfIsImageControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageControl");
        final int _cursorIndexOfIsTranslatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslatable");
        final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
        final List<RecordValue> _result = new ArrayList<RecordValue>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final RecordValue _item;
          _item = new RecordValue();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item.setValue(_tmpValue);
          final String _tmpIso_id;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIso_id = null;
          } else {
            _tmpIso_id = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIso_id(_tmpIso_id);
          final String _tmpFullText;
          if (_cursor.isNull(_cursorIndexOfFullText)) {
            _tmpFullText = null;
          } else {
            _tmpFullText = _cursor.getString(_cursorIndexOfFullText);
          }
          _item.setFullText(_tmpFullText);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item.setText(_tmpText);
          final String _tmpModuleDefinitionId;
          if (_cursor.isNull(_cursorIndexOfModuleDefinitionId)) {
            _tmpModuleDefinitionId = null;
          } else {
            _tmpModuleDefinitionId = _cursor.getString(_cursorIndexOfModuleDefinitionId);
          }
          _item.setModuleDefinitionId(_tmpModuleDefinitionId);
          final String _tmpModuleRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleRecordIsoId)) {
            _tmpModuleRecordIsoId = null;
          } else {
            _tmpModuleRecordIsoId = _cursor.getString(_cursorIndexOfModuleRecordIsoId);
          }
          _item.setModuleRecordIsoId(_tmpModuleRecordIsoId);
          final int _tmpModuleRecordId;
          _tmpModuleRecordId = _cursor.getInt(_cursorIndexOfModuleRecordId);
          _item.setModuleRecordId(_tmpModuleRecordId);
          final String _tmpFactor;
          if (_cursor.isNull(_cursorIndexOfFactor)) {
            _tmpFactor = null;
          } else {
            _tmpFactor = _cursor.getString(_cursorIndexOfFactor);
          }
          _item.setFactor(_tmpFactor);
          final boolean _tmpIsImageControl;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsImageControl);
          _tmpIsImageControl = _tmp != 0;
          _item.setImageControl(_tmpIsImageControl);
          final boolean _tmpIsTranslatable;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTranslatable);
          _tmpIsTranslatable = _tmp_1 != 0;
          _item.setTranslatable(_tmpIsTranslatable);
          final String _tmpLanguageId;
          if (_cursor.isNull(_cursorIndexOfLanguageId)) {
            _tmpLanguageId = null;
          } else {
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
          }
          _item.setLanguageId(_tmpLanguageId);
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

  @Override
  public List<String> loadValuesForChecklist(final String moduleDefinitionId,
      final List<Integer> moduleTestValueRecordId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // `moduleDefinitionId` is compared with the column lowercased, so it must be passed in
    // lowercase, as in the other `lower(...)` queries.
    _stringBuilder.append("SELECT DISTINCT lower(value) FROM  RecordValue WHERE lower(moduleDefinitionId) = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND moduleRecordId in (");
    // The record id list must not be null. Its size sets the number of IN placeholders, and one
    // more argument is added for `moduleDefinitionId`.
    final int _inputSize = moduleTestValueRecordId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (moduleDefinitionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleDefinitionId);
    }
    _argIndex = 2;
    // Record ids fill positions 2 onward. A null element is bound as NULL and matches no row; any
    // other element is unboxed and bound as a long.
    for (Integer _item : moduleTestValueRecordId) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // The result has one unnamed `lower(value)` column, so it is read by position 0 instead of
        // by name.
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final String _item_1;
          // A NULL `lower(value)`, which comes from a NULL `value`, is added to the list as null
          // instead of being skipped.
          if (_cursor.isNull(0)) {
            _item_1 = null;
          } else {
            _item_1 = _cursor.getString(0);
          }
          _result.add(_item_1);
        }
        // Marked successful only after every value has been read.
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

  // This DAO needs no type converters: every column maps directly to a string, an int or a 0/1
  // boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
