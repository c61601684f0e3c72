/*
 * Stores and reads the ModuleDefinition table of a Room database and maps each row to a
 * ModuleDefinition object or to narrower results such as IdValueModel items and plain strings.
 * Writes go through one insertion adapter that binds 23 values in a fixed column order, storing
 * booleans as 1 or 0 and the default-value list as a string made by DefaultValueConverter. Deletes
 * reuse one shared compiled statement. Each read binds its argument into a pooled RoomSQLiteQuery,
 * runs inside its own transaction, finds column indexes by name, copies every row field by field,
 * and closes the cursor and releases the query in finally blocks. The only shared state is the
 * database, the two prepared helpers and the converter.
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

import com.android.isometrix.core.models.DefaultValue;
import com.android.isometrix.core.models.IdValueModel;
import com.android.isometrix.core.models.ModuleDefinition;
import com.android.isometrix.core.models.typeConvertes.DefaultValueConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ModuleDefinitionDao on top of a single RoomDatabase. Each interface method opens and
 * ends its own transaction, so a caller needs no setup beyond passing in an open database. The
 * column list in the insert query, the bind indexes and the column names read back by every query
 * must stay in step. Adding or renaming a field means changing all of them together, or some reads
 * will throw from getColumnIndexOrThrow.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ModuleDefinitionDao_Impl implements ModuleDefinitionDao {
  // The database that every method below uses for transactions, cursors and compiled statements.
  // It is fixed at construction and shared by the insertion adapter and the delete statement.
  private final RoomDatabase __db;

  // Compiles the INSERT OR REPLACE statement once and binds each ModuleDefinition into it.
  // insertAll relies on this adapter for both single-row binding and iteration over the list.
  private final EntityInsertionAdapter<ModuleDefinition> __insertionAdapterOfModuleDefinition;

  // One reusable compiled DELETE statement. acquire hands out the statement and release returns
  // it, so each acquire must be matched by a release, as deleteModuleDefinition does in its
  // finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteModuleDefinition;

  // The only converter this DAO uses. It turns the defaultValues list into the string stored in
  // column 20 on insert, and turns that string back into a list on every full-row read. It is
  // created here, which is why getRequiredConverters can report none.
  private final DefaultValueConverter __defaultValueConverter = new DefaultValueConverter();

  // Builds both prepared helpers against the given database. No SQL runs here; each helper
  // compiles its query only when it is first used.
  public ModuleDefinitionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL text and the per-object binding that
    // EntityInsertionAdapter runs for each element inserted.
    this.__insertionAdapterOfModuleDefinition = new EntityInsertionAdapter<ModuleDefinition>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n binds to the nth column named here, so bind must use index 1 for
        // module_template_id, 4 for title, 20 for defaultValues and 23 for
        // groupingSourceFilterActive. OR REPLACE means that a row clashing on a unique or primary
        // key of the table is deleted and replaced by the new one, not rejected.
        return "INSERT OR REPLACE INTO `ModuleDefinition` (`module_template_id`,`isoId`,`control_type`,`title`,`multiselect`,`time_format`,`ancestorId`,`source_id`,`mobile_order`,`is_system`,`multiline`,`isMobileResultColumn`,`isPrimaryResultColumn`,`applySecurity`,`resultColumnOrder`,`scale`,`sortDir`,`sortOrder`,`isTranslatable`,`defaultValues`,`isSystemOther`,`isGroupedDataSource`,`groupingSourceFilterActive`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the 23 values of one ModuleDefinition in the column order of the query above.
      // Nullable strings become SQL NULL, booleans become 1 or 0, and ints are bound as longs. The
      // defaultValues list is first turned into text by the converter.
      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleDefinition value) {
        // Every string column uses this null check, because bindString does not accept a null
        // value and the column must receive an explicit NULL instead.
        if (value.getModuleTemplateIsoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleTemplateIsoId());
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIsoId());
        }
        if (value.getControlType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getControlType());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final int _tmp;
        // Booleans are stored as integers: true is bound as 1 and false as 0. The readers below
        // treat any nonzero value as true, and getDefinitionForGroupedDataSources compares against
        // this same 1 or 0 encoding.
        _tmp = value.getMultiselect() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getTimeFormat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimeFormat());
        }
        if (value.getAncestorId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAncestorId());
        }
        if (value.getSourceId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSourceId());
        }
        // Column 9, mobile_order, is a plain int with no null check. getDefinitionForATemplate and
        // getDefinitionForATemplateSync sort their results by this value.
        stmt.bindLong(9, value.getMobileOrder());
        final int _tmp_1;
        _tmp_1 = value.isSystem() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getMultiline() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isMobileResultColumn() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isPrimaryResultColumn() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getApplySecurity() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        // Columns 15 to 18 (resultColumnOrder, scale, sortDir, sortOrder) are ints bound directly.
        // getDefinitionForFilters selects only rows whose sortOrder is greater than 0, and
        // getDefinitionForARecord orders by resultColumnOrder.
        stmt.bindLong(15, value.getResultColumnOrder());
        stmt.bindLong(16, value.getScale());
        stmt.bindLong(17, value.getSortDir());
        stmt.bindLong(18, value.getSortOrder());
        final int _tmp_6;
        _tmp_6 = value.isTranslatable() ? 1 : 0;
        stmt.bindLong(19, _tmp_6);
        final String _tmp_7;
        // The converter turns the list into the text kept in the defaultValues column. Whatever
        // string it produces here must be one that stringToDValuesList can read back in the
        // queries below.
        _tmp_7 = __defaultValueConverter.defaultValuesListToString(value.getDefaultValues());
        // The converter may return null, and that case is stored as SQL NULL rather than passed to
        // bindString.
        if (_tmp_7 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_7);
        }
        final int _tmp_8;
        _tmp_8 = value.isSystemOther() ? 1 : 0;
        stmt.bindLong(21, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isGroupedDataSource() ? 1 : 0;
        stmt.bindLong(22, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.getGroupingSourceFilterActive() ? 1 : 0;
        stmt.bindLong(23, _tmp_10);
      }
    };
    // Compiled once and reused by every deleteModuleDefinition call through acquire and release.
    this.__preparedStmtOfDeleteModuleDefinition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder takes the template id. Under SQL rules, comparing with a bound
        // NULL is never true, so a null id deletes nothing. A non-null id removes every row of
        // that template at once.
        final String _query = "DELETE FROM ModuleDefinition WHERE  module_template_id =? ";
        return _query;
      }
    };
  }

  // Writes the whole list in a single transaction, so either every row is stored or none is. An
  // empty list starts and commits a transaction that writes nothing.
  @Override
  public void insertAll(final List<ModuleDefinition> moduleDefinitions) {
    // Room's guard that throws when this blocking call runs inside a suspending transaction. It is
    // checked before any transaction is begun here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes once per element in iteration order. If two elements clash
      // on a key, the later one replaces the earlier one because of OR REPLACE.
      __insertionAdapterOfModuleDefinition.insert(moduleDefinitions);
      // Marks the work for commit. If insert throws before this line, endTransaction below rolls
      // the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when insert throws. It commits only if setTransactionSuccessful was reached, and
      // otherwise undoes all rows written in this call.
      __db.endTransaction();
    }
  }

  // Deletes all rows for one template id inside a transaction. The number of rows removed is not
  // returned, so a caller cannot tell whether anything matched.
  @Override
  public void deleteModuleDefinition(final String templateId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be given back with release, which happens in
    // the finally block below even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModuleDefinition.acquire();
    int _argIndex = 1;
    // Argument index 1 matches the single placeholder. A null id is bound as NULL and, per the
    // note on the query, matches no row.
    if (templateId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, templateId);
    }
    // The binding above happens outside the transaction. Only the execution is wrapped, so a
    // failing delete is rolled back.
    __db.beginTransaction();
    try {
      // Runs the DELETE and discards the affected-row count it returns.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended, so it is never reused by
      // another caller while this delete is still open.
      __preparedStmtOfDeleteModuleDefinition.release(_stmt);
    }
  }

  // Returns the row whose isoId equals the argument, or null when no row matches. When several
  // rows match, only the first row the cursor yields is mapped. The query has no ORDER BY, so
  // SQLite decides which row that is.
  @Override
  public ModuleDefinition getModuleDef(final String isoId) {
    final String _sql = "SELECT * FROM ModuleDefinition where isoId =?";
    // Takes a pooled query object with one argument slot. It is returned to the pool by release in
    // the inner finally block and must not be touched afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoId);
    }
    // The guard runs after binding but before the transaction opens. Binding only fills the pooled
    // query object and does not touch the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // Reads run inside a transaction so that the whole cursor walk sees one database state, even
    // if the cursor loads its rows in several window fills.
    try {
      // Runs the bound query and returns the cursor as is (maybeCopy false) with no cancellation
      // signal. The cursor is closed in the finally block below.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Each column index is looked up by name, once, before any row is read.
        // getColumnIndexOrThrow throws if the table lacks a column, which ends the transaction
        // without marking it successful.
        final int _cursorIndexOfModuleTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfControlType = CursorUtil.getColumnIndexOrThrow(_cursor, "control_type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfMultiselect = CursorUtil.getColumnIndexOrThrow(_cursor, "multiselect");
        final int _cursorIndexOfTimeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "time_format");
        final int _cursorIndexOfAncestorId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
        final int _cursorIndexOfMobileOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_order");
        final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "is_system");
        final int _cursorIndexOfMultiline = CursorUtil.getColumnIndexOrThrow(_cursor, "multiline");
        final int _cursorIndexOfIsMobileResultColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "isMobileResultColumn");
        final int _cursorIndexOfIsPrimaryResultColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryResultColumn");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfResultColumnOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "resultColumnOrder");
        final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
        final int _cursorIndexOfSortDir = CursorUtil.getColumnIndexOrThrow(_cursor, "sortDir");
        final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
        final int _cursorIndexOfIsTranslatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslatable");
        final int _cursorIndexOfDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValues");
        final int _cursorIndexOfIsSystemOther = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemOther");
        final int _cursorIndexOfIsGroupedDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupedDataSource");
        final int _cursorIndexOfGroupingSourceFilterActive = CursorUtil.getColumnIndexOrThrow(_cursor, "groupingSourceFilterActive");
        final ModuleDefinition _result;
        // Only the first row is used. An empty cursor leads to the else branch and a null result,
        // which callers must handle.
        if(_cursor.moveToFirst()) {
          _result = new ModuleDefinition();
          final String _tmpModuleTemplateIsoId;
          // A NULL module_template_id is copied as null rather than read with getString. This
          // pattern repeats for each string column below.
          if (_cursor.isNull(_cursorIndexOfModuleTemplateId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateId);
          }
          _result.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _result.setIsoId(_tmpIsoId);
          final String _tmpControlType;
          if (_cursor.isNull(_cursorIndexOfControlType)) {
            _tmpControlType = null;
          } else {
            _tmpControlType = _cursor.getString(_cursorIndexOfControlType);
          }
          _result.setControlType(_tmpControlType);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.setName(_tmpName);
          final boolean _tmpMultiselect;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfMultiselect);
          // Converts the stored integer back to a boolean: 0 gives false and any other value gives
          // true. A row written by insertAll holds 1 or 0, but a stored 2 would also read as true.
          _tmpMultiselect = _tmp != 0;
          _result.setMultiselect(_tmpMultiselect);
          final String _tmpTimeFormat;
          if (_cursor.isNull(_cursorIndexOfTimeFormat)) {
            _tmpTimeFormat = null;
          } else {
            _tmpTimeFormat = _cursor.getString(_cursorIndexOfTimeFormat);
          }
          _result.setTimeFormat(_tmpTimeFormat);
          final String _tmpAncestorId;
          if (_cursor.isNull(_cursorIndexOfAncestorId)) {
            _tmpAncestorId = null;
          } else {
            _tmpAncestorId = _cursor.getString(_cursorIndexOfAncestorId);
          }
          _result.setAncestorId(_tmpAncestorId);
          final String _tmpSourceId;
          if (_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
          }
          _result.setSourceId(_tmpSourceId);
          final int _tmpMobileOrder;
          // Int columns are read with getInt without an isNull check, unlike the string columns.
          _tmpMobileOrder = _cursor.getInt(_cursorIndexOfMobileOrder);
          _result.setMobileOrder(_tmpMobileOrder);
          final boolean _tmpIsSystem;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSystem);
          _tmpIsSystem = _tmp_1 != 0;
          _result.setSystem(_tmpIsSystem);
          final boolean _tmpMultiline;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfMultiline);
          _tmpMultiline = _tmp_2 != 0;
          _result.setMultiline(_tmpMultiline);
          final boolean _tmpIsMobileResultColumn;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsMobileResultColumn);
          _tmpIsMobileResultColumn = _tmp_3 != 0;
          _result.setMobileResultColumn(_tmpIsMobileResultColumn);
          final boolean _tmpIsPrimaryResultColumn;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryResultColumn);
          _tmpIsPrimaryResultColumn = _tmp_4 != 0;
          _result.setPrimaryResultColumn(_tmpIsPrimaryResultColumn);
          final boolean _tmpApplySecurity;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_5 != 0;
          _result.setApplySecurity(_tmpApplySecurity);
          final int _tmpResultColumnOrder;
          _tmpResultColumnOrder = _cursor.getInt(_cursorIndexOfResultColumnOrder);
          _result.setResultColumnOrder(_tmpResultColumnOrder);
          final int _tmpScale;
          _tmpScale = _cursor.getInt(_cursorIndexOfScale);
          _result.setScale(_tmpScale);
          final int _tmpSortDir;
          _tmpSortDir = _cursor.getInt(_cursorIndexOfSortDir);
          _result.setSortDir(_tmpSortDir);
          final int _tmpSortOrder;
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
          _result.setSortOrder(_tmpSortOrder);
          final boolean _tmpIsTranslatable;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsTranslatable);
          _tmpIsTranslatable = _tmp_6 != 0;
          _result.setTranslatable(_tmpIsTranslatable);
          final String _tmp_7;
          if (_cursor.isNull(_cursorIndexOfDefaultValues)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getString(_cursorIndexOfDefaultValues);
          }
          final List<DefaultValue> _tmpDefaultValues;
          // Rebuilds the default-value list from its stored text. The converter is called even
          // when the column is NULL, in which case it receives null.
          _tmpDefaultValues = __defaultValueConverter.stringToDValuesList(_tmp_7);
          _result.setDefaultValues(_tmpDefaultValues);
          final boolean _tmpIsSystemOther;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsSystemOther);
          _tmpIsSystemOther = _tmp_8 != 0;
          _result.setSystemOther(_tmpIsSystemOther);
          final boolean _tmpIsGroupedDataSource;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsGroupedDataSource);
          _tmpIsGroupedDataSource = _tmp_9 != 0;
          _result.setGroupedDataSource(_tmpIsGroupedDataSource);
          final boolean _tmpGroupingSourceFilterActive;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfGroupingSourceFilterActive);
          _tmpGroupingSourceFilterActive = _tmp_10 != 0;
          _result.setGroupingSourceFilterActive(_tmpGroupingSourceFilterActive);
        } else {
          // The no-match case still reaches setTransactionSuccessful, so an empty lookup commits
          // normally.
          _result = null;
        }
        // Marked successful just before returning. An exception anywhere in the mapping above
        // skips this line, and the read transaction is then ended without it.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released before the outer finally ends the
        // transaction. This order frees cursor resources even when mapping throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Always ends the transaction opened at the top of the method, whether the body returned
      // normally or threw.
      __db.endTransaction();
    }
  }

  // Lists every non-system field of one template, sorted by mobile_order, as full ModuleDefinition
  // objects. No row yields an empty list, never null.
  @Override
  public List<ModuleDefinition> getDefinitionForATemplate(final String moduleTemplateId) {
    // is_system = 0 keeps only rows stored with isSystem false. ORDER BY mobile_order sorts
    // ascending, for example rows with orders 3, 1 and 2 come back as 1, 2, 3. Ties are left in
    // whatever order SQLite returns them.
    final String _sql = "SELECT * FROM ModuleDefinition WHERE module_template_id = ? AND is_system = 0 ORDER BY mobile_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleTemplateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleTemplateId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction-wrapped, uncopied cursor pattern as getModuleDef, with the same close,
      // release and end order in the finally blocks.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfModuleTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfControlType = CursorUtil.getColumnIndexOrThrow(_cursor, "control_type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfMultiselect = CursorUtil.getColumnIndexOrThrow(_cursor, "multiselect");
        final int _cursorIndexOfTimeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "time_format");
        final int _cursorIndexOfAncestorId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
        final int _cursorIndexOfMobileOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_order");
        final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "is_system");
        final int _cursorIndexOfMultiline = CursorUtil.getColumnIndexOrThrow(_cursor, "multiline");
        final int _cursorIndexOfIsMobileResultColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "isMobileResultColumn");
        final int _cursorIndexOfIsPrimaryResultColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryResultColumn");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfResultColumnOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "resultColumnOrder");
        final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
        final int _cursorIndexOfSortDir = CursorUtil.getColumnIndexOrThrow(_cursor, "sortDir");
        final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
        final int _cursorIndexOfIsTranslatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslatable");
        final int _cursorIndexOfDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValues");
        final int _cursorIndexOfIsSystemOther = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemOther");
        final int _cursorIndexOfIsGroupedDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupedDataSource");
        final int _cursorIndexOfGroupingSourceFilterActive = CursorUtil.getColumnIndexOrThrow(_cursor, "groupingSourceFilterActive");
        // Sized from the row count so that adding each mapped row does not force the list to grow.
        final List<ModuleDefinition> _result = new ArrayList<ModuleDefinition>(_cursor.getCount());
        // moveToNext starts before the first row, so this loop visits every row once and does not
        // run at all for an empty result.
        while(_cursor.moveToNext()) {
          final ModuleDefinition _item;
          _item = new ModuleDefinition();
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateId);
          }
          _item.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final String _tmpControlType;
          if (_cursor.isNull(_cursorIndexOfControlType)) {
            _tmpControlType = null;
          } else {
            _tmpControlType = _cursor.getString(_cursorIndexOfControlType);
          }
          _item.setControlType(_tmpControlType);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final boolean _tmpMultiselect;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfMultiselect);
          _tmpMultiselect = _tmp != 0;
          _item.setMultiselect(_tmpMultiselect);
          final String _tmpTimeFormat;
          if (_cursor.isNull(_cursorIndexOfTimeFormat)) {
            _tmpTimeFormat = null;
          } else {
            _tmpTimeFormat = _cursor.getString(_cursorIndexOfTimeFormat);
          }
          _item.setTimeFormat(_tmpTimeFormat);
          final String _tmpAncestorId;
          if (_cursor.isNull(_cursorIndexOfAncestorId)) {
            _tmpAncestorId = null;
          } else {
            _tmpAncestorId = _cursor.getString(_cursorIndexOfAncestorId);
          }
          _item.setAncestorId(_tmpAncestorId);
          final String _tmpSourceId;
          if (_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
          }
          _item.setSourceId(_tmpSourceId);
          final int _tmpMobileOrder;
          _tmpMobileOrder = _cursor.getInt(_cursorIndexOfMobileOrder);
          _item.setMobileOrder(_tmpMobileOrder);
          final boolean _tmpIsSystem;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSystem);
          _tmpIsSystem = _tmp_1 != 0;
          _item.setSystem(_tmpIsSystem);
          final boolean _tmpMultiline;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfMultiline);
          _tmpMultiline = _tmp_2 != 0;
          _item.setMultiline(_tmpMultiline);
          final boolean _tmpIsMobileResultColumn;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsMobileResultColumn);
          _tmpIsMobileResultColumn = _tmp_3 != 0;
          _item.setMobileResultColumn(_tmpIsMobileResultColumn);
          final boolean _tmpIsPrimaryResultColumn;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryResultColumn);
          _tmpIsPrimaryResultColumn = _tmp_4 != 0;
          _item.setPrimaryResultColumn(_tmpIsPrimaryResultColumn);
          final boolean _tmpApplySecurity;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_5 != 0;
          _item.setApplySecurity(_tmpApplySecurity);
          final int _tmpResultColumnOrder;
          _tmpResultColumnOrder = _cursor.getInt(_cursorIndexOfResultColumnOrder);
          _item.setResultColumnOrder(_tmpResultColumnOrder);
          final int _tmpScale;
          _tmpScale = _cursor.getInt(_cursorIndexOfScale);
          _item.setScale(_tmpScale);
          final int _tmpSortDir;
          _tmpSortDir = _cursor.getInt(_cursorIndexOfSortDir);
          _item.setSortDir(_tmpSortDir);
          final int _tmpSortOrder;
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
          _item.setSortOrder(_tmpSortOrder);
          final boolean _tmpIsTranslatable;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsTranslatable);
          _tmpIsTranslatable = _tmp_6 != 0;
          _item.setTranslatable(_tmpIsTranslatable);
          final String _tmp_7;
          if (_cursor.isNull(_cursorIndexOfDefaultValues)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getString(_cursorIndexOfDefaultValues);
          }
          final List<DefaultValue> _tmpDefaultValues;
          // Same converter step as in getModuleDef: the stored text, or null for a NULL column, is
          // turned back into the list.
          _tmpDefaultValues = __defaultValueConverter.stringToDValuesList(_tmp_7);
          _item.setDefaultValues(_tmpDefaultValues);
          final boolean _tmpIsSystemOther;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsSystemOther);
          _tmpIsSystemOther = _tmp_8 != 0;
          _item.setSystemOther(_tmpIsSystemOther);
          final boolean _tmpIsGroupedDataSource;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsGroupedDataSource);
          _tmpIsGroupedDataSource = _tmp_9 != 0;
          _item.setGroupedDataSource(_tmpIsGroupedDataSource);
          final boolean _tmpGroupingSourceFilterActive;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfGroupingSourceFilterActive);
          _tmpGroupingSourceFilterActive = _tmp_10 != 0;
          _item.setGroupingSourceFilterActive(_tmpGroupingSourceFilterActive);
          // Each row becomes its own ModuleDefinition object, added in cursor order, which here is
          // mobile_order order.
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

  // Returns the sortable fields of one template as light IdValueModel items carrying isoId,
  // sortDir and control_type. They come back in ascending sortOrder.
  @Override
  public List<IdValueModel> getDefinitionForFilters(final String moduleTemplateId) {
    // sortOrder > 0 drops rows whose sortOrder is 0 or negative. For example, rows with sortOrder
    // 0, 2 and 1 return only the last two, in the order 1 then 2. Only three columns are selected,
    // so only three indexes are looked up below.
    final String _sql = "SELECT isoId, sortDir, control_type FROM ModuleDefinition WHERE module_template_id = ? AND sortOrder > 0 ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleTemplateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleTemplateId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSortDir = CursorUtil.getColumnIndexOrThrow(_cursor, "sortDir");
        final int _cursorIndexOfControlType = CursorUtil.getColumnIndexOrThrow(_cursor, "control_type");
        // Presized from the row count, as in the full-row queries.
        final List<IdValueModel> _result = new ArrayList<IdValueModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final IdValueModel _item;
          _item = new IdValueModel();
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          // Only isoId, sortDir and controlType are set on each IdValueModel. No other setter is
          // called here.
          _item.setIsoId(_tmpIsoId);
          final int _tmpSortDir;
          _tmpSortDir = _cursor.getInt(_cursorIndexOfSortDir);
          // sortDir is copied as the raw stored int, with no null check.
          _item.setSortDir(_tmpSortDir);
          final String _tmpControlType;
          if (_cursor.isNull(_cursorIndexOfControlType)) {
            _tmpControlType = null;
          } else {
            _tmpControlType = _cursor.getString(_cursorIndexOfControlType);
          }
          _item.setControlType(_tmpControlType);
          // Items are appended in cursor order, which follows sortOrder.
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

  // Returns full ModuleDefinition rows of one template whose system and "system other" flags are
  // both set. No ORDER BY is given, so the result order is whatever SQLite produces.
  @Override
  public List<ModuleDefinition> getDefinitionForALocation(final String moduleTemplateId) {
    // Both flag tests compare against 1, the value insertAll stores for true. A row with is_system
    // true but isSystemOther false is excluded here and is picked up by getSystemIds instead.
    final String _sql = "SELECT * FROM ModuleDefinition WHERE module_template_id = ? AND is_system = 1 AND isSystemOther = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleTemplateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleTemplateId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfModuleTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfControlType = CursorUtil.getColumnIndexOrThrow(_cursor, "control_type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfMultiselect = CursorUtil.getColumnIndexOrThrow(_cursor, "multiselect");
        final int _cursorIndexOfTimeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "time_format");
        final int _cursorIndexOfAncestorId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
        final int _cursorIndexOfMobileOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_order");
        final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "is_system");
        final int _cursorIndexOfMultiline = CursorUtil.getColumnIndexOrThrow(_cursor, "multiline");
        final int _cursorIndexOfIsMobileResultColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "isMobileResultColumn");
        final int _cursorIndexOfIsPrimaryResultColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryResultColumn");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfResultColumnOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "resultColumnOrder");
        final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
        final int _cursorIndexOfSortDir = CursorUtil.getColumnIndexOrThrow(_cursor, "sortDir");
        final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
        final int _cursorIndexOfIsTranslatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslatable");
        final int _cursorIndexOfDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValues");
        final int _cursorIndexOfIsSystemOther = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemOther");
        final int _cursorIndexOfIsGroupedDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupedDataSource");
        final int _cursorIndexOfGroupingSourceFilterActive = CursorUtil.getColumnIndexOrThrow(_cursor, "groupingSourceFilterActive");
        // Same full-row mapping as getDefinitionForATemplate; only the WHERE clause differs.
        final List<ModuleDefinition> _result = new ArrayList<ModuleDefinition>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ModuleDefinition _item;
          _item = new ModuleDefinition();
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateId);
          }
          _item.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final String _tmpControlType;
          if (_cursor.isNull(_cursorIndexOfControlType)) {
            _tmpControlType = null;
          } else {
            _tmpControlType = _cursor.getString(_cursorIndexOfControlType);
          }
          _item.setControlType(_tmpControlType);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final boolean _tmpMultiselect;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfMultiselect);
          _tmpMultiselect = _tmp != 0;
          _item.setMultiselect(_tmpMultiselect);
          final String _tmpTimeFormat;
          if (_cursor.isNull(_cursorIndexOfTimeFormat)) {
            _tmpTimeFormat = null;
          } else {
            _tmpTimeFormat = _cursor.getString(_cursorIndexOfTimeFormat);
          }
          _item.setTimeFormat(_tmpTimeFormat);
          final String _tmpAncestorId;
          if (_cursor.isNull(_cursorIndexOfAncestorId)) {
            _tmpAncestorId = null;
          } else {
            _tmpAncestorId = _cursor.getString(_cursorIndexOfAncestorId);
          }
          _item.setAncestorId(_tmpAncestorId);
          final String _tmpSourceId;
          if (_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
          }
          _item.setSourceId(_tmpSourceId);
          final int _tmpMobileOrder;
          _tmpMobileOrder = _cursor.getInt(_cursorIndexOfMobileOrder);
          _item.setMobileOrder(_tmpMobileOrder);
          final boolean _tmpIsSystem;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSystem);
          _tmpIsSystem = _tmp_1 != 0;
          _item.setSystem(_tmpIsSystem);
          final boolean _tmpMultiline;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfMultiline);
          _tmpMultiline = _tmp_2 != 0;
          _item.setMultiline(_tmpMultiline);
          final boolean _tmpIsMobileResultColumn;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsMobileResultColumn);
          _tmpIsMobileResultColumn = _tmp_3 != 0;
          _item.setMobileResultColumn(_tmpIsMobileResultColumn);
          final boolean _tmpIsPrimaryResultColumn;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryResultColumn);
          _tmpIsPrimaryResultColumn = _tmp_4 != 0;
          _item.setPrimaryResultColumn(_tmpIsPrimaryResultColumn);
          final boolean _tmpApplySecurity;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_5 != 0;
          _item.setApplySecurity(_tmpApplySecurity);
          final int _tmpResultColumnOrder;
          _tmpResultColumnOrder = _cursor.getInt(_cursorIndexOfResultColumnOrder);
          _item.setResultColumnOrder(_tmpResultColumnOrder);
          final int _tmpScale;
          _tmpScale = _cursor.getInt(_cursorIndexOfScale);
          _item.setScale(_tmpScale);
          final int _tmpSortDir;
          _tmpSortDir = _cursor.getInt(_cursorIndexOfSortDir);
          _item.setSortDir(_tmpSortDir);
          final int _tmpSortOrder;
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
          _item.setSortOrder(_tmpSortOrder);
          final boolean _tmpIsTranslatable;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsTranslatable);
          _tmpIsTranslatable = _tmp_6 != 0;
          _item.setTranslatable(_tmpIsTranslatable);
          final String _tmp_7;
          if (_cursor.isNull(_cursorIndexOfDefaultValues)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getString(_cursorIndexOfDefaultValues);
          }
          final List<DefaultValue> _tmpDefaultValues;
          // Default values are rebuilt per row by the shared converter field.
          _tmpDefaultValues = __defaultValueConverter.stringToDValuesList(_tmp_7);
          _item.setDefaultValues(_tmpDefaultValues);
          final boolean _tmpIsSystemOther;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsSystemOther);
          _tmpIsSystemOther = _tmp_8 != 0;
          _item.setSystemOther(_tmpIsSystemOther);
          final boolean _tmpIsGroupedDataSource;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsGroupedDataSource);
          _tmpIsGroupedDataSource = _tmp_9 != 0;
          _item.setGroupedDataSource(_tmpIsGroupedDataSource);
          final boolean _tmpGroupingSourceFilterActive;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfGroupingSourceFilterActive);
          _tmpGroupingSourceFilterActive = _tmp_10 != 0;
          _item.setGroupingSourceFilterActive(_tmpGroupingSourceFilterActive);
          // Every matched row is appended. An empty match returns an empty list.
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

  // Returns only the isoId values of the template's rows with is_system = 1 and isSystemOther = 0.
  // This is the complement, within system rows, of getDefinitionForALocation.
  @Override
  public List<String> getSystemIds(final String moduleTemplateId) {
    // The two flags split system rows into two sets. For example, flags (1,1) go to
    // getDefinitionForALocation, (1,0) come back here, and (0,x) are returned by neither method.
    final String _sql = "SELECT isoId FROM ModuleDefinition WHERE module_template_id = ? AND is_system = 1 AND isSystemOther = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleTemplateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleTemplateId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // No column lookup by name is needed, because the query selects a single column.
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item;
          // With one selected column, isoId is always at index 0. A NULL isoId would be added to
          // the list as a null entry rather than skipped.
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getString(0);
          }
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

  // Like getDefinitionForATemplate but without the is_system filter. It keeps system rows and
  // excludes rows whose control_type is 'lbl', again ordered by mobile_order.
  @Override
  public List<ModuleDefinition> getDefinitionForATemplateSync(final String moduleTemplateId) {
    // The string pieces join with spaces, so the SQL stays well formed. Under SQL three-valued
    // logic, a row with NULL control_type fails control_type != 'lbl' and is left out along with
    // the 'lbl' rows.
    final String _sql = "SELECT * FROM ModuleDefinition WHERE module_template_id = ?  "
            + " AND control_type != 'lbl' "
            + "ORDER BY mobile_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleTemplateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleTemplateId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfModuleTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfControlType = CursorUtil.getColumnIndexOrThrow(_cursor, "control_type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfMultiselect = CursorUtil.getColumnIndexOrThrow(_cursor, "multiselect");
        final int _cursorIndexOfTimeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "time_format");
        final int _cursorIndexOfAncestorId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
        final int _cursorIndexOfMobileOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_order");
        final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "is_system");
        final int _cursorIndexOfMultiline = CursorUtil.getColumnIndexOrThrow(_cursor, "multiline");
        final int _cursorIndexOfIsMobileResultColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "isMobileResultColumn");
        final int _cursorIndexOfIsPrimaryResultColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryResultColumn");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfResultColumnOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "resultColumnOrder");
        final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
        final int _cursorIndexOfSortDir = CursorUtil.getColumnIndexOrThrow(_cursor, "sortDir");
        final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
        final int _cursorIndexOfIsTranslatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslatable");
        final int _cursorIndexOfDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValues");
        final int _cursorIndexOfIsSystemOther = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemOther");
        final int _cursorIndexOfIsGroupedDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupedDataSource");
        final int _cursorIndexOfGroupingSourceFilterActive = CursorUtil.getColumnIndexOrThrow(_cursor, "groupingSourceFilterActive");
        // Presized from the row count, with the same mapping steps as the other full-row queries.
        final List<ModuleDefinition> _result = new ArrayList<ModuleDefinition>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ModuleDefinition _item;
          _item = new ModuleDefinition();
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateId);
          }
          _item.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final String _tmpControlType;
          if (_cursor.isNull(_cursorIndexOfControlType)) {
            _tmpControlType = null;
          } else {
            _tmpControlType = _cursor.getString(_cursorIndexOfControlType);
          }
          _item.setControlType(_tmpControlType);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final boolean _tmpMultiselect;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfMultiselect);
          _tmpMultiselect = _tmp != 0;
          _item.setMultiselect(_tmpMultiselect);
          final String _tmpTimeFormat;
          if (_cursor.isNull(_cursorIndexOfTimeFormat)) {
            _tmpTimeFormat = null;
          } else {
            _tmpTimeFormat = _cursor.getString(_cursorIndexOfTimeFormat);
          }
          _item.setTimeFormat(_tmpTimeFormat);
          final String _tmpAncestorId;
          if (_cursor.isNull(_cursorIndexOfAncestorId)) {
            _tmpAncestorId = null;
          } else {
            _tmpAncestorId = _cursor.getString(_cursorIndexOfAncestorId);
          }
          _item.setAncestorId(_tmpAncestorId);
          final String _tmpSourceId;
          if (_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
          }
          _item.setSourceId(_tmpSourceId);
          final int _tmpMobileOrder;
          _tmpMobileOrder = _cursor.getInt(_cursorIndexOfMobileOrder);
          _item.setMobileOrder(_tmpMobileOrder);
          final boolean _tmpIsSystem;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSystem);
          _tmpIsSystem = _tmp_1 != 0;
          _item.setSystem(_tmpIsSystem);
          final boolean _tmpMultiline;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfMultiline);
          _tmpMultiline = _tmp_2 != 0;
          _item.setMultiline(_tmpMultiline);
          final boolean _tmpIsMobileResultColumn;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsMobileResultColumn);
          _tmpIsMobileResultColumn = _tmp_3 != 0;
          _item.setMobileResultColumn(_tmpIsMobileResultColumn);
          final boolean _tmpIsPrimaryResultColumn;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryResultColumn);
          _tmpIsPrimaryResultColumn = _tmp_4 != 0;
          _item.setPrimaryResultColumn(_tmpIsPrimaryResultColumn);
          final boolean _tmpApplySecurity;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_5 != 0;
          _item.setApplySecurity(_tmpApplySecurity);
          final int _tmpResultColumnOrder;
          _tmpResultColumnOrder = _cursor.getInt(_cursorIndexOfResultColumnOrder);
          _item.setResultColumnOrder(_tmpResultColumnOrder);
          final int _tmpScale;
          _tmpScale = _cursor.getInt(_cursorIndexOfScale);
          _item.setScale(_tmpScale);
          final int _tmpSortDir;
          _tmpSortDir = _cursor.getInt(_cursorIndexOfSortDir);
          _item.setSortDir(_tmpSortDir);
          final int _tmpSortOrder;
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
          _item.setSortOrder(_tmpSortOrder);
          final boolean _tmpIsTranslatable;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsTranslatable);
          _tmpIsTranslatable = _tmp_6 != 0;
          _item.setTranslatable(_tmpIsTranslatable);
          final String _tmp_7;
          if (_cursor.isNull(_cursorIndexOfDefaultValues)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getString(_cursorIndexOfDefaultValues);
          }
          final List<DefaultValue> _tmpDefaultValues;
          // Default values come back through the same converter used when the row was inserted.
          _tmpDefaultValues = __defaultValueConverter.stringToDValuesList(_tmp_7);
          _item.setDefaultValues(_tmpDefaultValues);
          final boolean _tmpIsSystemOther;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsSystemOther);
          _tmpIsSystemOther = _tmp_8 != 0;
          _item.setSystemOther(_tmpIsSystemOther);
          final boolean _tmpIsGroupedDataSource;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsGroupedDataSource);
          _tmpIsGroupedDataSource = _tmp_9 != 0;
          _item.setGroupedDataSource(_tmpIsGroupedDataSource);
          final boolean _tmpGroupingSourceFilterActive;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfGroupingSourceFilterActive);
          _tmpGroupingSourceFilterActive = _tmp_10 != 0;
          _item.setGroupingSourceFilterActive(_tmpGroupingSourceFilterActive);
          // Rows are added in mobile_order order, with each non-'lbl' row appearing once.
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

  // Returns the template's result-column fields. Mobile result columns come first, then
  // primary-only ones, each group sorted by resultColumnOrder.
  @Override
  public List<ModuleDefinition> getDefinitionForARecord(final String moduleTemplateId) {
    // AND binds tighter than OR, so the filter reads (primary = 1 AND mobile = 0) OR mobile = 1.
    // Flags (primary, mobile) of (1,0), (0,1) and (1,1) are kept, and (0,0) is dropped. ORDER BY
    // mobile DESC puts the mobile = 1 rows first. DISTINCT removes only rows identical in every
    // column.
    final String _sql = "SELECT DISTINCT * FROM ModuleDefinition WHERE module_template_id = ? AND (isPrimaryResultColumn = 1 AND isMobileResultColumn = 0 OR isMobileResultColumn = 1) ORDER BY isMobileResultColumn DESC, resultColumnOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleTemplateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleTemplateId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction and cursor handling as the other reads. The inner finally closes the
      // cursor and releases the query before the transaction ends.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfModuleTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfControlType = CursorUtil.getColumnIndexOrThrow(_cursor, "control_type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfMultiselect = CursorUtil.getColumnIndexOrThrow(_cursor, "multiselect");
        final int _cursorIndexOfTimeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "time_format");
        final int _cursorIndexOfAncestorId = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestorId");
        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
        final int _cursorIndexOfMobileOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_order");
        final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "is_system");
        final int _cursorIndexOfMultiline = CursorUtil.getColumnIndexOrThrow(_cursor, "multiline");
        final int _cursorIndexOfIsMobileResultColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "isMobileResultColumn");
        final int _cursorIndexOfIsPrimaryResultColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryResultColumn");
        final int _cursorIndexOfApplySecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "applySecurity");
        final int _cursorIndexOfResultColumnOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "resultColumnOrder");
        final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
        final int _cursorIndexOfSortDir = CursorUtil.getColumnIndexOrThrow(_cursor, "sortDir");
        final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
        final int _cursorIndexOfIsTranslatable = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslatable");
        final int _cursorIndexOfDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValues");
        final int _cursorIndexOfIsSystemOther = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemOther");
        final int _cursorIndexOfIsGroupedDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupedDataSource");
        final int _cursorIndexOfGroupingSourceFilterActive = CursorUtil.getColumnIndexOrThrow(_cursor, "groupingSourceFilterActive");
        // Presized list; duplicates identical in every column have already been removed by
        // DISTINCT.
        final List<ModuleDefinition> _result = new ArrayList<ModuleDefinition>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ModuleDefinition _item;
          _item = new ModuleDefinition();
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateId);
          }
          _item.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final String _tmpControlType;
          if (_cursor.isNull(_cursorIndexOfControlType)) {
            _tmpControlType = null;
          } else {
            _tmpControlType = _cursor.getString(_cursorIndexOfControlType);
          }
          _item.setControlType(_tmpControlType);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final boolean _tmpMultiselect;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfMultiselect);
          _tmpMultiselect = _tmp != 0;
          _item.setMultiselect(_tmpMultiselect);
          final String _tmpTimeFormat;
          if (_cursor.isNull(_cursorIndexOfTimeFormat)) {
            _tmpTimeFormat = null;
          } else {
            _tmpTimeFormat = _cursor.getString(_cursorIndexOfTimeFormat);
          }
          _item.setTimeFormat(_tmpTimeFormat);
          final String _tmpAncestorId;
          if (_cursor.isNull(_cursorIndexOfAncestorId)) {
            _tmpAncestorId = null;
          } else {
            _tmpAncestorId = _cursor.getString(_cursorIndexOfAncestorId);
          }
          _item.setAncestorId(_tmpAncestorId);
          final String _tmpSourceId;
          if (_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
          }
          _item.setSourceId(_tmpSourceId);
          final int _tmpMobileOrder;
          _tmpMobileOrder = _cursor.getInt(_cursorIndexOfMobileOrder);
          _item.setMobileOrder(_tmpMobileOrder);
          final boolean _tmpIsSystem;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSystem);
          _tmpIsSystem = _tmp_1 != 0;
          _item.setSystem(_tmpIsSystem);
          final boolean _tmpMultiline;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfMultiline);
          _tmpMultiline = _tmp_2 != 0;
          _item.setMultiline(_tmpMultiline);
          final boolean _tmpIsMobileResultColumn;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsMobileResultColumn);
          _tmpIsMobileResultColumn = _tmp_3 != 0;
          _item.setMobileResultColumn(_tmpIsMobileResultColumn);
          final boolean _tmpIsPrimaryResultColumn;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryResultColumn);
          _tmpIsPrimaryResultColumn = _tmp_4 != 0;
          _item.setPrimaryResultColumn(_tmpIsPrimaryResultColumn);
          final boolean _tmpApplySecurity;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfApplySecurity);
          _tmpApplySecurity = _tmp_5 != 0;
          _item.setApplySecurity(_tmpApplySecurity);
          final int _tmpResultColumnOrder;
          _tmpResultColumnOrder = _cursor.getInt(_cursorIndexOfResultColumnOrder);
          _item.setResultColumnOrder(_tmpResultColumnOrder);
          final int _tmpScale;
          _tmpScale = _cursor.getInt(_cursorIndexOfScale);
          _item.setScale(_tmpScale);
          final int _tmpSortDir;
          _tmpSortDir = _cursor.getInt(_cursorIndexOfSortDir);
          _item.setSortDir(_tmpSortDir);
          final int _tmpSortOrder;
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
          _item.setSortOrder(_tmpSortOrder);
          final boolean _tmpIsTranslatable;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsTranslatable);
          _tmpIsTranslatable = _tmp_6 != 0;
          _item.setTranslatable(_tmpIsTranslatable);
          final String _tmp_7;
          if (_cursor.isNull(_cursorIndexOfDefaultValues)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getString(_cursorIndexOfDefaultValues);
          }
          final List<DefaultValue> _tmpDefaultValues;
          // The default-value text is converted back into a list, as in every full-row read.
          _tmpDefaultValues = __defaultValueConverter.stringToDValuesList(_tmp_7);
          _item.setDefaultValues(_tmpDefaultValues);
          final boolean _tmpIsSystemOther;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsSystemOther);
          _tmpIsSystemOther = _tmp_8 != 0;
          _item.setSystemOther(_tmpIsSystemOther);
          final boolean _tmpIsGroupedDataSource;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsGroupedDataSource);
          _tmpIsGroupedDataSource = _tmp_9 != 0;
          _item.setGroupedDataSource(_tmpIsGroupedDataSource);
          final boolean _tmpGroupingSourceFilterActive;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfGroupingSourceFilterActive);
          _tmpGroupingSourceFilterActive = _tmp_10 != 0;
          _item.setGroupingSourceFilterActive(_tmpGroupingSourceFilterActive);
          // Appended in the order given by the ORDER BY clause.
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

  // Works as an existence check: it returns the matching isoId when some row has that isoId, or
  // null when none does. A null argument matches nothing, so it returns null.
  @Override
  public String findModuleDefDB(final String valueDefinitionId) {
    // Selects only isoId, so the value read back is the stored copy of the key that was searched
    // for.
    final String _sql = "SELECT isoId FROM ModuleDefinition WHERE isoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (valueDefinitionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, valueDefinitionId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final String _result;
        // Only the first row matters. An empty cursor gives null through the else branch.
        if(_cursor.moveToFirst()) {
          // A matched row compared equal to a non-null argument, so its isoId is not NULL in
          // practice. The check mirrors the handling of nullable columns elsewhere.
          if (_cursor.isNull(0)) {
            _result = null;
          } else {
            _result = _cursor.getString(0);
          }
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

  // Returns the source_id of every grouped-data-source field of one template whose applySecurity
  // flag equals the given boolean. A NULL source_id is added as a null entry.
  @Override
  public List<String> getDefinitionForGroupedDataSources(final String moduleTemplateId,
      final boolean applySecurity) {
    // Two placeholders are used: the template id, then the applySecurity value encoded as 1 or 0,
    // matching how insertAll stores that flag.
    final String _sql = "SELECT source_id FROM ModuleDefinition WHERE module_template_id = ? AND isGroupedDataSource = 1 AND applySecurity =?";
    // Two argument slots are reserved, one for each placeholder in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (moduleTemplateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleTemplateId);
    }
    // The second placeholder is index 2. Each placeholder must receive a value or it runs as NULL.
    _argIndex = 2;
    final int _tmp;
    // true is bound as 1 and false as 0. For example, passing false selects only rows stored with
    // applySecurity false.
    _tmp = applySecurity ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Single-column result, read by index 0 without a name lookup, as in getSystemIds.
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
        // Committed after every row has been copied, then returned. The cursor and query are freed
        // in the finally block.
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

  // Reports that no converter classes must be supplied from outside. The one converter this DAO
  // needs is the DefaultValueConverter it creates itself in a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
