/*
 * Stores Record objects in the SQLite table Record through Room and reads them back. Writes use
 * three entity adapters (insert or replace, delete by id, update or replace by id) and four
 * reusable prepared statements that delete rows or change one column. Reads build pooled queries
 * and copy each cursor row into a fresh Record, looking columns up by name. Only systemMapIds
 * passes through the ArrayConverter: it is stored as text and read back as a list. Every DAO
 * method wraps its work in a transaction that commits only once the work completes, so a write
 * that fails is rolled back.
 */
package com.android.isometrix.core.data;

import android.content.Context;
import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.Record;
import com.android.isometrix.core.models.typeConvertes.ArrayConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements RecordDao for the one RoomDatabase given to its constructor, and every adapter and
 * prepared statement it holds is bound to that database. All methods block: each runs its SQL on
 * the calling thread and returns once the statement has executed or the cursor has been copied.
 * Room's beginTransaction refuses to run on the main thread unless the database was built to allow
 * main-thread queries, so callers must use a worker thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordDao_Impl implements RecordDao {
  // Shared by every method. Its transactions nest, so a DAO call made while the same thread
  // already holds a transaction joins that outer transaction, and its changes commit or roll back
  // with it.
  private final RoomDatabase __db;

  // Writes a whole Record with INSERT OR REPLACE. When the new row would break a primary key or
  // unique constraint, SQLite deletes the existing row and inserts this one instead of raising an
  // error, so insertRecord also acts as an overwrite.
  private final EntityInsertionAdapter<Record> __insertionAdapterOfRecord;

  // Matches on id only, because the adapter binds nothing but getId(). A Record whose other fields
  // are stale still deletes the stored row that has the same id.
  private final EntityDeletionOrUpdateAdapter<Record> __deletionAdapterOfRecord;

  // Rewrites all 24 columns of the row whose id equals the record's id. Because of OR REPLACE, if
  // the new values collide with a unique constraint held by some other row, SQLite removes that
  // other row instead of failing the update.
  private final EntityDeletionOrUpdateAdapter<Record> __updateAdapterOfRecord;

  // Used by deleteRecord. acquire returns the cached compiled statement, or a fresh one while the
  // cached statement is in use, and release hands it back. For this reason every acquire in this
  // class is paired with a release in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecord;

  // Takes no parameters and removes every row whose successful flag is 0, including the rows that
  // loadFailedRecords leaves out of its list.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFailedRecords;

  // Changes only hasChanged of one row. It can flag a record without rewriting the other 23
  // columns the way the update adapter does.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRecordWhenIsDirty;

  // Changes only checklistStatusId of one row. updateCheckListStatus can bind NULL to this
  // statement to clear the column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCheckListStatus;

  // One converter handles every write and read of systemMapIds, so the stored text format is the
  // same for insert, update and every query. It is created here rather than supplied to the
  // database, which is why getRequiredConverters has nothing to list.
  private final ArrayConverter __arrayConverter = new ArrayConverter();

  // Only stores the database and builds the statement holders. Each holder calls its createQuery
  // when it is first acquired, so a bad query string shows up on first use, not here.
  public RecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind must fill the 24 placeholders in exactly the column order written in createQuery. If
    // the order drifts, values whose types SQLite accepts are stored in the wrong columns without
    // any error.
    this.__insertionAdapterOfRecord = new EntityInsertionAdapter<Record>(__db) {
      @Override
      public String createQuery() {
        // Parameter positions follow this list: recordNumber is 1, id is 2, systemMapIds is 12,
        // hasChanged is 13, lastSync is 15 and checklistStatusId is 24. Adding a column needs a
        // new name here, a new ? and a new bind call at the same position.
        return "INSERT OR REPLACE INTO `Record` (`recordNumber`,`id`,`isoId`,`module_template_iso_id`,`data_version`,`module_instance_iso_id`,`successful`,`hasDelete`,`hasEdit`,`processId`,`systemMapId`,`systemMapIds`,`hasChanged`,`dateCreated`,`lastSync`,`webDataVersion`,`dateModified`,`userModified`,`errorDescription`,`name`,`caption`,`description`,`mobileMappingId`,`checklistStatusId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Record value) {
        // Numeric fields are bound directly. Every String field below is tested for null first,
        // because the platform's bindString rejects a null string and SQL NULL has to be bound
        // explicitly with bindNull.
        stmt.bindLong(1, value.getRecordNumber());
        stmt.bindLong(2, value.getId());
        // A null isoId is stored as NULL. getAllUpdated and checkForEditedRecords find such rows
        // through isoId IS NULL, and getRecordIsoIds leaves them out.
        if (value.getIsoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIsoId());
        }
        // module_template_iso_id, data_version and module_instance_iso_id are snake_case column
        // names fed from camelCase getters. Where each value lands is set by the column list in
        // createQuery, not by the getter names.
        if (value.getModuleTemplateIsoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModuleTemplateIsoId());
        }
        if (value.getDataVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDataVersion());
        }
        if (value.getModuleInstanceIsoId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModuleInstanceIsoId());
        }
        final int _tmp;
        // Flags are stored as 1 for true and 0 for false. getAllUpdated, getRecordForDeleted,
        // deleteAllFailedRecords and loadFailedRecords compare with those exact literals, so any
        // other encoding would change which rows they see.
        _tmp = value.getSuccessful() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasDelete() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getHasEdit() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getProcessId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProcessId());
        }
        // systemMapId (position 11) and systemMapIds (position 12) are separate columns.
        // getRecordIsoIds filters on the single value, while the LIKE queries search the converted
        // list text.
        if (value.getSystemMapId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSystemMapId());
        }
        // The converter turns the id list into one string, and a null result is stored as NULL.
        // loadRecordsBySysMapId, loadRecordsForCentralModules and loadRecordIdsBySystemMap search
        // inside this string with LIKE, so its text form decides what they match.
        final String _tmp_3 = __arrayConverter.interfaceItemsListToString(value.getSystemMapIdsArray());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final int _tmp_4;
        // hasChanged uses the same 1/0 encoding. updateRecordWhenIsDirty can set this column by
        // itself, and getAllUpdated and checkForEditedRecords select rows where it equals 1.
        _tmp_4 = value.getHasChanged() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        // dateCreated, dateModified and the other text fields are stored exactly as the record
        // holds them; nothing here parses or formats dates.
        if (value.getDateCreated() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDateCreated());
        }
        // lastSync is written with bindLong and read back with getLong, so any long value survives
        // the round trip unchanged.
        stmt.bindLong(15, value.getLastSync());
        if (value.getWebDataVersion() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getWebDataVersion());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDateModified());
        }
        if (value.getUserModified() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUserModified());
        }
        // errorDescription is stored as given. loadFailedRecords later compares it with one fixed
        // text, so the exact characters of the error string affect which rows that query returns.
        if (value.getErrorDescription() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getErrorDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getName());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCaption());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDescription());
        }
        if (value.getMobileMappingId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getMobileMappingId());
        }
        // Last of the 24 positions. The INSERT has no WHERE clause, so no key is bound after it.
        if (value.getChecklistStatusId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getChecklistStatusId());
        }
      }
    };
    // handle executes this DELETE and returns the rows affected: 1 when a row with that id
    // existed, 0 when none did. delete passes that count on to its caller.
    this.__deletionAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Record` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Record value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Its bind has one more position than the insertion adapter's. Positions 1 to 24 carry the new
    // values in insert order, and position 25 is the id used to find the row.
    this.__updateAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause keys on id, so a Record whose id is not in the table updates zero rows
        // and raises no error. Nothing is inserted in that case.
        return "UPDATE OR REPLACE `Record` SET `recordNumber` = ?,`id` = ?,`isoId` = ?,`module_template_iso_id` = ?,`data_version` = ?,`module_instance_iso_id` = ?,`successful` = ?,`hasDelete` = ?,`hasEdit` = ?,`processId` = ?,`systemMapId` = ?,`systemMapIds` = ?,`hasChanged` = ?,`dateCreated` = ?,`lastSync` = ?,`webDataVersion` = ?,`dateModified` = ?,`userModified` = ?,`errorDescription` = ?,`name` = ?,`caption` = ?,`description` = ?,`mobileMappingId` = ?,`checklistStatusId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Record value) {
        stmt.bindLong(1, value.getRecordNumber());
        // id appears both as a SET value and as the WHERE key. For a record with id 7, positions 2
        // and 25 both receive 7, giving SET id = 7 … WHERE id = 7, so this statement never moves a
        // row to another id.
        stmt.bindLong(2, value.getId());
        // Null handling matches the insertion adapter: a null String field overwrites the stored
        // value with NULL instead of keeping the old one, so a partly filled Record blanks the
        // columns it leaves null.
        if (value.getIsoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIsoId());
        }
        if (value.getModuleTemplateIsoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModuleTemplateIsoId());
        }
        if (value.getDataVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDataVersion());
        }
        if (value.getModuleInstanceIsoId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModuleInstanceIsoId());
        }
        final int _tmp;
        // Each flag is rewritten on every update, so the stored flags always end up equal to the
        // record's current values, even when the caller meant to change only some other field.
        _tmp = value.getSuccessful() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasDelete() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getHasEdit() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getProcessId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProcessId());
        }
        if (value.getSystemMapId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSystemMapId());
        }
        // This is the same converter call as on insert, so a row keeps one stored format no matter
        // which path last wrote it.
        final String _tmp_3 = __arrayConverter.interfaceItemsListToString(value.getSystemMapIdsArray());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.getHasChanged() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        if (value.getDateCreated() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDateCreated());
        }
        stmt.bindLong(15, value.getLastSync());
        if (value.getWebDataVersion() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getWebDataVersion());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDateModified());
        }
        if (value.getUserModified() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUserModified());
        }
        if (value.getErrorDescription() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getErrorDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getName());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCaption());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDescription());
        }
        if (value.getMobileMappingId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getMobileMappingId());
        }
        if (value.getChecklistStatusId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getChecklistStatusId());
        }
        // Position 25 feeds WHERE `id` = ?. Without this bind the parameter would stay NULL, the
        // comparison would never be true, and no row would be updated.
        stmt.bindLong(25, value.getId());
      }
    };
    // Deletes by a plain id rather than by a Record, for callers that hold only the number.
    this.__preparedStmtOfDeleteRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Record WHERE id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFailedRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike loadFailedRecords, no errorDescription condition is applied here, so failed rows
        // are removed whatever their error text.
        final String _query = "DELETE FROM  Record WHERE successful = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecordWhenIsDirty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase table name reaches the same Record table because SQLite matches table
        // names without regard to case.
        final String _query = "Update record SET hasChanged =? WHERE id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCheckListStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same layout as the hasChanged statement: the new value is parameter 1 and the row id is
        // parameter 2.
        final String _query = "Update record SET checklistStatusId =? WHERE id= ?";
        return _query;
      }
    };
  }

  // Inserts one record, or overwrites it on a key conflict, inside its own transaction. Nothing is
  // returned, so the caller does not learn from this call which row was written.
  @Override
  public void insertRecord(final Record record) {
    // Room throws here when the call comes from a coroutine context inherited from a suspending
    // transaction while this thread holds no transaction. This stops the write from running
    // outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecord.insert(record);
      // Success is marked only after insert returns. If binding or executing throws, this step is
      // skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both paths: it commits when success was marked and rolls back otherwise. Inside an
      // outer transaction, a rollback here forces the outer transaction to roll back too, and a
      // commit waits until the outer transaction ends.
      __db.endTransaction();
    }
  }

  // Deletes the stored row carrying this record's id and returns how many rows went, which is 0 or
  // 1 for a single id.
  @Override
  public int delete(final Record record) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _total starts at 0 and is added to only after handle succeeds. An exception therefore
      // propagates without returning any count.
      _total +=__deletionAdapterOfRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  // Overwrites the row with the record's id in one transaction. The row count from handle is
  // dropped, so a missing row goes unreported.
  @Override
  public void updateRecord(final Record record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every record in the list inside one transaction. If any record throws, none of the
  // earlier updates in the list are kept. An empty list runs no statement and commits an empty
  // transaction.
  @Override
  public void updateRecords(final List<? extends Record> record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple reuses one compiled statement for the whole list and rebinds it for each
      // element in order. If two elements share an id, the later element's values are the ones
      // left in the row.
      __updateAdapterOfRecord.handleMultiple(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default body for this query, reached through RecordDao.DefaultImpls,
  // inside one transaction. Any DAO calls that body makes on this instance nest into that
  // transaction, so they see the same state and commit together.
  @Override
  public List<Record> getRecordsWithRecValues(final Context context,
      final String systemMapId, final List<String> modDefIds,
      final List<String> instancesIds) {
    __db.beginTransaction();
    try {
      // Passing RecordDao_Impl.this lets the default body call back into this class's queries;
      // context, systemMapId and both id lists are passed on unchanged.
      List<Record> _result = RecordDao.DefaultImpls.getRecordsWithRecValues(RecordDao_Impl.this, context, systemMapId, modDefIds, instancesIds);
      __db.setTransactionSuccessful();
      // Returning inside try still runs finally, so the transaction ends after the result is built
      // and before the caller receives it.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with this id and returns the number of rows removed, which is 0 when no row
  // has that id.
  @Override
  public int deleteRecord(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. It is released after
    // endTransaction in the same finally, so the cached statement is free again whether or not
    // execution threw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecord.acquire();
    int _argIndex = 1;
    // SQLite parameter positions start at 1, so the id goes to the single ? in the DELETE.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows the DELETE removed, and that number becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecord.release(_stmt);
    }
  }

  // Removes every row whose successful flag is 0 in one transaction. The number of rows removed is
  // not returned.
  @Override
  public void deleteAllFailedRecords() {
    __db.assertNotSuspendingTransaction();
    // No arguments are bound, so the cached statement runs exactly as acquired.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFailedRecords.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFailedRecords.release(_stmt);
    }
  }

  // Sets hasChanged for one row and returns how many rows changed: 1 when the id exists, 0
  // otherwise.
  @Override
  public int updateRecordWhenIsDirty(final boolean isEdited, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecordWhenIsDirty.acquire();
    int _argIndex = 1;
    // true is written as 1 and false as 0. For example, updateRecordWhenIsDirty(true, 12) runs SET
    // hasChanged = 1 WHERE id = 12. After that, getAllUpdated includes row 12 if its successful
    // flag is 1.
    final int _tmp = isEdited ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // The id is the second ? in the statement, after the flag value.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRecordWhenIsDirty.release(_stmt);
    }
  }

  // Writes or clears checklistStatusId for one row and returns the number of rows changed, which
  // is 0 for an unknown id.
  @Override
  public int updateCheckListStatus(final String checklistStatusId, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCheckListStatus.acquire();
    int _argIndex = 1;
    // A null status is bound as SQL NULL, which clears the column. getChecklistStatusId then
    // returns null for that row, the same value it returns for an id that does not exist.
    if (checklistStatusId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, checklistStatusId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released last, after the transaction has ended, so the statement holder can give the
      // compiled statement to the next caller.
      __preparedStmtOfUpdateCheckListStatus.release(_stmt);
    }
  }

  // Lists records that either never received an isoId or are flagged as changed, keeping only
  // those marked successful.
  @Override
  public List<Record> getAllUpdated() {
    // The parentheses make OR apply before AND. A row with isoId NULL, hasChanged 0 and successful
    // 1 is included. A row with an isoId, hasChanged 1 and successful 1 is included. A row with an
    // isoId and hasChanged 0 is left out, as is any row with successful 0.
    final String _sql = "SELECT * FROM Record WHERE (isoId IS NULL OR hasChanged = 1) AND successful = 1";
    // The pooled query object is taken with 0 arguments. It has to go back to the pool after use,
    // which the inner finally does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // DBUtil.query runs the statement on this thread with no cancellation signal and without
      // copying the cursor, so the cursor stays tied to this transaction until it is closed.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop, so the column order that
        // SELECT * returns does not matter. A column missing from the table makes
        // getColumnIndexOrThrow throw.
        final int _cursorIndexOfRecordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordNumber");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_iso_id");
        final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_instance_iso_id");
        final int _cursorIndexOfSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "successful");
        final int _cursorIndexOfHasDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDelete");
        final int _cursorIndexOfHasEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEdit");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfSystemMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapId");
        final int _cursorIndexOfSystemMapIdsArray = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapIds");
        final int _cursorIndexOfHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChanged");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfWebDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "webDataVersion");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfMobileMappingId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileMappingId");
        final int _cursorIndexOfChecklistStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistStatusId");
        // The list is sized to the cursor's row count. An empty result returns an empty list,
        // never null.
        final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
        // The cursor starts before the first row, so moveToNext visits every row once and stops
        // after the last one.
        while(_cursor.moveToNext()) {
          final Record _item;
          _item = new Record();
          final int _tmpRecordNumber;
          // The two integer keys are read with getInt and no null test, unlike the text columns
          // that follow, each of which checks isNull first.
          _tmpRecordNumber = _cursor.getInt(_cursorIndexOfRecordNumber);
          _item.setRecordNumber(_tmpRecordNumber);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpIsoId;
          // isNull is checked before getString so that a NULL cell becomes an explicit null field
          // on the Record.
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _item.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpDataVersion;
          if (_cursor.isNull(_cursorIndexOfDataVersion)) {
            _tmpDataVersion = null;
          } else {
            _tmpDataVersion = _cursor.getString(_cursorIndexOfDataVersion);
          }
          _item.setDataVersion(_tmpDataVersion);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          _item.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final boolean _tmpSuccessful;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSuccessful);
          // Any non-zero stored value reads as true: a flag written as 1 comes back true, and 0
          // comes back false.
          _tmpSuccessful = _tmp != 0;
          _item.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_1 != 0;
          _item.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_2 != 0;
          _item.setHasEdit(_tmpHasEdit);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _item.setProcessId(_tmpProcessId);
          final String _tmpSystemMapId;
          if (_cursor.isNull(_cursorIndexOfSystemMapId)) {
            _tmpSystemMapId = null;
          } else {
            _tmpSystemMapId = _cursor.getString(_cursorIndexOfSystemMapId);
          }
          _item.setSystemMapId(_tmpSystemMapId);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          // The stored text, or null when the column is NULL, goes back through the converter, and
          // the list it returns becomes the record's system map ids.
          _item.setSystemMapIdsArray(__arrayConverter.stringToInterfaceItemsList(_tmp_3));
          final boolean _tmpHasChanged;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_4 != 0;
          _item.setHasChanged(_tmpHasChanged);
          final String _tmpDateCreated;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmpDateCreated = null;
          } else {
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
          }
          _item.setDateCreated(_tmpDateCreated);
          final long _tmpLastSync;
          // lastSync is read as a long with no null test, in the same way it was bound.
          _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
          _item.setLastSync(_tmpLastSync);
          final String _tmpWebDataVersion;
          if (_cursor.isNull(_cursorIndexOfWebDataVersion)) {
            _tmpWebDataVersion = null;
          } else {
            _tmpWebDataVersion = _cursor.getString(_cursorIndexOfWebDataVersion);
          }
          _item.setWebDataVersion(_tmpWebDataVersion);
          final String _tmpDateModified;
          if (_cursor.isNull(_cursorIndexOfDateModified)) {
            _tmpDateModified = null;
          } else {
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
          }
          _item.setDateModified(_tmpDateModified);
          final String _tmpUserModified;
          if (_cursor.isNull(_cursorIndexOfUserModified)) {
            _tmpUserModified = null;
          } else {
            _tmpUserModified = _cursor.getString(_cursorIndexOfUserModified);
          }
          _item.setUserModified(_tmpUserModified);
          final String _tmpErrorDescription;
          if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
          }
          _item.setErrorDescription(_tmpErrorDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          _item.setCaption(_tmpCaption);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item.setDescription(_tmpDescription);
          final String _tmpMobileMappingId;
          if (_cursor.isNull(_cursorIndexOfMobileMappingId)) {
            _tmpMobileMappingId = null;
          } else {
            _tmpMobileMappingId = _cursor.getString(_cursorIndexOfMobileMappingId);
          }
          _item.setMobileMappingId(_tmpMobileMappingId);
          final String _tmpChecklistStatusId;
          if (_cursor.isNull(_cursorIndexOfChecklistStatusId)) {
            _tmpChecklistStatusId = null;
          } else {
            _tmpChecklistStatusId = _cursor.getString(_cursorIndexOfChecklistStatusId);
          }
          _item.setChecklistStatusId(_tmpChecklistStatusId);
          _result.add(_item);
        }
        // Even a read marks the transaction successful, and only after every row has been copied,
        // so all returned rows come from within one transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released before endTransaction runs in the
        // outer finally.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Loads every record whose id is in recordIds. Ids that match no row are simply absent from the
  // result, and an id listed twice still yields its row once.
  @Override
  public List<Record> getAllSelectedRecords(final List<Integer> recordIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Record WHERE id IN (");
    // size() is called without a null check, so recordIds must be a list, even if an empty one.
    final int _inputSize = recordIds.size();
    // One ? is appended per id. For ids [4, 9, 15] the SQL becomes SELECT * FROM Record WHERE id
    // IN (?,?,?), and the three ids are bound in list order. An empty list gives IN (), which
    // SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameter comes before the list, hence 0 plus the list size. Each id uses one host
    // parameter, so the list length is bounded by SQLite's limit on parameters per statement.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : recordIds) {
      // A null element is bound as NULL. id IN (NULL) is never true, so that element adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfRecordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordNumber");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_iso_id");
        final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_instance_iso_id");
        final int _cursorIndexOfSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "successful");
        final int _cursorIndexOfHasDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDelete");
        final int _cursorIndexOfHasEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEdit");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfSystemMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapId");
        final int _cursorIndexOfSystemMapIdsArray = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapIds");
        final int _cursorIndexOfHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChanged");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfWebDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "webDataVersion");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfMobileMappingId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileMappingId");
        final int _cursorIndexOfChecklistStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistStatusId");
        // Rows come in whatever order SQLite returns them. Without ORDER BY, this order need not
        // follow the order of recordIds.
        final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Record _item_1;
          _item_1 = new Record();
          final int _tmpRecordNumber;
          _tmpRecordNumber = _cursor.getInt(_cursorIndexOfRecordNumber);
          _item_1.setRecordNumber(_tmpRecordNumber);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          // The id copied here is always one of the requested ids, so callers can pair each result
          // with their input even though the order is not kept.
          _item_1.setId(_tmpId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item_1.setIsoId(_tmpIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _item_1.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpDataVersion;
          if (_cursor.isNull(_cursorIndexOfDataVersion)) {
            _tmpDataVersion = null;
          } else {
            _tmpDataVersion = _cursor.getString(_cursorIndexOfDataVersion);
          }
          _item_1.setDataVersion(_tmpDataVersion);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          _item_1.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final boolean _tmpSuccessful;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp_1 != 0;
          _item_1.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_2 != 0;
          _item_1.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_3 != 0;
          _item_1.setHasEdit(_tmpHasEdit);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _item_1.setProcessId(_tmpProcessId);
          final String _tmpSystemMapId;
          if (_cursor.isNull(_cursorIndexOfSystemMapId)) {
            _tmpSystemMapId = null;
          } else {
            _tmpSystemMapId = _cursor.getString(_cursorIndexOfSystemMapId);
          }
          _item_1.setSystemMapId(_tmpSystemMapId);
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _item_1.setSystemMapIdsArray(__arrayConverter.stringToInterfaceItemsList(_tmp_4));
          final boolean _tmpHasChanged;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_5 != 0;
          _item_1.setHasChanged(_tmpHasChanged);
          final String _tmpDateCreated;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmpDateCreated = null;
          } else {
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
          }
          _item_1.setDateCreated(_tmpDateCreated);
          final long _tmpLastSync;
          _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
          _item_1.setLastSync(_tmpLastSync);
          final String _tmpWebDataVersion;
          if (_cursor.isNull(_cursorIndexOfWebDataVersion)) {
            _tmpWebDataVersion = null;
          } else {
            _tmpWebDataVersion = _cursor.getString(_cursorIndexOfWebDataVersion);
          }
          _item_1.setWebDataVersion(_tmpWebDataVersion);
          final String _tmpDateModified;
          if (_cursor.isNull(_cursorIndexOfDateModified)) {
            _tmpDateModified = null;
          } else {
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
          }
          _item_1.setDateModified(_tmpDateModified);
          final String _tmpUserModified;
          if (_cursor.isNull(_cursorIndexOfUserModified)) {
            _tmpUserModified = null;
          } else {
            _tmpUserModified = _cursor.getString(_cursorIndexOfUserModified);
          }
          _item_1.setUserModified(_tmpUserModified);
          final String _tmpErrorDescription;
          if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
          }
          _item_1.setErrorDescription(_tmpErrorDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.setName(_tmpName);
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          _item_1.setCaption(_tmpCaption);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item_1.setDescription(_tmpDescription);
          final String _tmpMobileMappingId;
          if (_cursor.isNull(_cursorIndexOfMobileMappingId)) {
            _tmpMobileMappingId = null;
          } else {
            _tmpMobileMappingId = _cursor.getString(_cursorIndexOfMobileMappingId);
          }
          _item_1.setMobileMappingId(_tmpMobileMappingId);
          final String _tmpChecklistStatusId;
          if (_cursor.isNull(_cursorIndexOfChecklistStatusId)) {
            _tmpChecklistStatusId = null;
          } else {
            _tmpChecklistStatusId = _cursor.getString(_cursorIndexOfChecklistStatusId);
          }
          _item_1.setChecklistStatusId(_tmpChecklistStatusId);
          _result.add(_item_1);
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

  // Returns one record that either lacks an isoId or is flagged as changed, whatever its
  // successful flag, or null when no such record exists.
  @Override
  public Record checkForEditedRecords() {
    // Unlike getAllUpdated, successful is not tested, so failed rows count too. The query may
    // match many rows, but only one is returned.
    final String _sql = "SELECT * FROM Record WHERE (isoId IS NULL OR hasChanged = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are resolved before moveToFirst is called, so a missing column throws
        // even when no row matches.
        final int _cursorIndexOfRecordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordNumber");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_iso_id");
        final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_instance_iso_id");
        final int _cursorIndexOfSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "successful");
        final int _cursorIndexOfHasDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDelete");
        final int _cursorIndexOfHasEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEdit");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfSystemMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapId");
        final int _cursorIndexOfSystemMapIdsArray = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapIds");
        final int _cursorIndexOfHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChanged");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfWebDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "webDataVersion");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfMobileMappingId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileMappingId");
        final int _cursorIndexOfChecklistStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistStatusId");
        final Record _result;
        // moveToFirst decides the result: true maps the first matching row, and false leaves the
        // result null. With no ORDER BY, SQLite decides which matching row comes first.
        if(_cursor.moveToFirst()) {
          _result = new Record();
          final int _tmpRecordNumber;
          _tmpRecordNumber = _cursor.getInt(_cursorIndexOfRecordNumber);
          _result.setRecordNumber(_tmpRecordNumber);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _result.setId(_tmpId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _result.setIsoId(_tmpIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _result.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpDataVersion;
          if (_cursor.isNull(_cursorIndexOfDataVersion)) {
            _tmpDataVersion = null;
          } else {
            _tmpDataVersion = _cursor.getString(_cursorIndexOfDataVersion);
          }
          _result.setDataVersion(_tmpDataVersion);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          _result.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final boolean _tmpSuccessful;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp != 0;
          _result.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_1 != 0;
          _result.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_2 != 0;
          _result.setHasEdit(_tmpHasEdit);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _result.setProcessId(_tmpProcessId);
          final String _tmpSystemMapId;
          if (_cursor.isNull(_cursorIndexOfSystemMapId)) {
            _tmpSystemMapId = null;
          } else {
            _tmpSystemMapId = _cursor.getString(_cursorIndexOfSystemMapId);
          }
          _result.setSystemMapId(_tmpSystemMapId);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _result.setSystemMapIdsArray(__arrayConverter.stringToInterfaceItemsList(_tmp_3));
          final boolean _tmpHasChanged;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_4 != 0;
          _result.setHasChanged(_tmpHasChanged);
          final String _tmpDateCreated;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmpDateCreated = null;
          } else {
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
          }
          _result.setDateCreated(_tmpDateCreated);
          final long _tmpLastSync;
          _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
          _result.setLastSync(_tmpLastSync);
          final String _tmpWebDataVersion;
          if (_cursor.isNull(_cursorIndexOfWebDataVersion)) {
            _tmpWebDataVersion = null;
          } else {
            _tmpWebDataVersion = _cursor.getString(_cursorIndexOfWebDataVersion);
          }
          _result.setWebDataVersion(_tmpWebDataVersion);
          final String _tmpDateModified;
          if (_cursor.isNull(_cursorIndexOfDateModified)) {
            _tmpDateModified = null;
          } else {
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
          }
          _result.setDateModified(_tmpDateModified);
          final String _tmpUserModified;
          if (_cursor.isNull(_cursorIndexOfUserModified)) {
            _tmpUserModified = null;
          } else {
            _tmpUserModified = _cursor.getString(_cursorIndexOfUserModified);
          }
          _result.setUserModified(_tmpUserModified);
          final String _tmpErrorDescription;
          if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
          }
          _result.setErrorDescription(_tmpErrorDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          _result.setCaption(_tmpCaption);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _result.setDescription(_tmpDescription);
          final String _tmpMobileMappingId;
          if (_cursor.isNull(_cursorIndexOfMobileMappingId)) {
            _tmpMobileMappingId = null;
          } else {
            _tmpMobileMappingId = _cursor.getString(_cursorIndexOfMobileMappingId);
          }
          _result.setMobileMappingId(_tmpMobileMappingId);
          final String _tmpChecklistStatusId;
          if (_cursor.isNull(_cursorIndexOfChecklistStatusId)) {
            _tmpChecklistStatusId = null;
          } else {
            _tmpChecklistStatusId = _cursor.getString(_cursorIndexOfChecklistStatusId);
          }
          _result.setChecklistStatusId(_tmpChecklistStatusId);
        } else {
          // Null means no row matched, so a caller can tell from the return value alone whether
          // any record without an isoId or with hasChanged set exists.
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

  // Finds the record whose isoId equals the argument, or returns null when none does.
  @Override
  public Record getRecordWithIsoId(final String isoId) {
    // If several rows share the same isoId, only the first row the cursor yields is mapped.
    final String _sql = "SELECT * FROM Record WHERE isoId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null isoId is bound as NULL, and isoId = NULL is never true in SQL. The method then
    // returns null rather than a record that lacks an isoId; checkForEditedRecords is the query
    // that finds those.
    if (isoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfRecordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordNumber");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_iso_id");
        final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_instance_iso_id");
        final int _cursorIndexOfSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "successful");
        final int _cursorIndexOfHasDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDelete");
        final int _cursorIndexOfHasEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEdit");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfSystemMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapId");
        final int _cursorIndexOfSystemMapIdsArray = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapIds");
        final int _cursorIndexOfHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChanged");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfWebDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "webDataVersion");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfMobileMappingId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileMappingId");
        final int _cursorIndexOfChecklistStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistStatusId");
        final Record _result;
        if(_cursor.moveToFirst()) {
          // The returned record's isoId always equals the argument, because only rows holding that
          // exact value pass the WHERE clause.
          _result = new Record();
          final int _tmpRecordNumber;
          _tmpRecordNumber = _cursor.getInt(_cursorIndexOfRecordNumber);
          _result.setRecordNumber(_tmpRecordNumber);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _result.setId(_tmpId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _result.setIsoId(_tmpIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _result.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpDataVersion;
          if (_cursor.isNull(_cursorIndexOfDataVersion)) {
            _tmpDataVersion = null;
          } else {
            _tmpDataVersion = _cursor.getString(_cursorIndexOfDataVersion);
          }
          _result.setDataVersion(_tmpDataVersion);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          _result.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final boolean _tmpSuccessful;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp != 0;
          _result.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_1 != 0;
          _result.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_2 != 0;
          _result.setHasEdit(_tmpHasEdit);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _result.setProcessId(_tmpProcessId);
          final String _tmpSystemMapId;
          if (_cursor.isNull(_cursorIndexOfSystemMapId)) {
            _tmpSystemMapId = null;
          } else {
            _tmpSystemMapId = _cursor.getString(_cursorIndexOfSystemMapId);
          }
          _result.setSystemMapId(_tmpSystemMapId);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _result.setSystemMapIdsArray(__arrayConverter.stringToInterfaceItemsList(_tmp_3));
          final boolean _tmpHasChanged;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_4 != 0;
          _result.setHasChanged(_tmpHasChanged);
          final String _tmpDateCreated;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmpDateCreated = null;
          } else {
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
          }
          _result.setDateCreated(_tmpDateCreated);
          final long _tmpLastSync;
          _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
          _result.setLastSync(_tmpLastSync);
          final String _tmpWebDataVersion;
          if (_cursor.isNull(_cursorIndexOfWebDataVersion)) {
            _tmpWebDataVersion = null;
          } else {
            _tmpWebDataVersion = _cursor.getString(_cursorIndexOfWebDataVersion);
          }
          _result.setWebDataVersion(_tmpWebDataVersion);
          final String _tmpDateModified;
          if (_cursor.isNull(_cursorIndexOfDateModified)) {
            _tmpDateModified = null;
          } else {
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
          }
          _result.setDateModified(_tmpDateModified);
          final String _tmpUserModified;
          if (_cursor.isNull(_cursorIndexOfUserModified)) {
            _tmpUserModified = null;
          } else {
            _tmpUserModified = _cursor.getString(_cursorIndexOfUserModified);
          }
          _result.setUserModified(_tmpUserModified);
          final String _tmpErrorDescription;
          if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
          }
          _result.setErrorDescription(_tmpErrorDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          _result.setCaption(_tmpCaption);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _result.setDescription(_tmpDescription);
          final String _tmpMobileMappingId;
          if (_cursor.isNull(_cursorIndexOfMobileMappingId)) {
            _tmpMobileMappingId = null;
          } else {
            _tmpMobileMappingId = _cursor.getString(_cursorIndexOfMobileMappingId);
          }
          _result.setMobileMappingId(_tmpMobileMappingId);
          final String _tmpChecklistStatusId;
          if (_cursor.isNull(_cursorIndexOfChecklistStatusId)) {
            _tmpChecklistStatusId = null;
          } else {
            _tmpChecklistStatusId = _cursor.getString(_cursorIndexOfChecklistStatusId);
          }
          _result.setChecklistStatusId(_tmpChecklistStatusId);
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

  // Reads only the isoId column of the row with this id, without building a Record.
  @Override
  public String getRecordIsoId(final int id) {
    // With a single selected column, the value is read by position 0 rather than by name.
    final String _sql = "SELECT isoId FROM Record WHERE  id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final String _result;
        if(_cursor.moveToFirst()) {
          // Null comes back in two cases: no row has this id, or the row exists but its isoId is
          // NULL. The result alone does not tell the two apart.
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

  // Looks up the local id of the row carrying this isoId.
  @Override
  public int getRecordId(final String isoId) {
    final String _sql = "SELECT id FROM Record WHERE isoId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        // With no match the method returns 0, which looks the same as a matching row whose id is
        // 0. A null isoId never matches, so it also yields 0.
        if(_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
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

  // Same lookup as getRecordWithIsoId, but only among rows marked successful.
  @Override
  public Record getRecordForDeleted(final String isoId) {
    // For example, a row with this isoId and successful 1 is returned. The same row after being
    // marked unsuccessful yields null, as does an unknown isoId.
    final String _sql = "SELECT * FROM Record WHERE isoId= ? AND successful = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfRecordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordNumber");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_iso_id");
        final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_instance_iso_id");
        final int _cursorIndexOfSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "successful");
        final int _cursorIndexOfHasDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDelete");
        final int _cursorIndexOfHasEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEdit");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfSystemMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapId");
        final int _cursorIndexOfSystemMapIdsArray = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapIds");
        final int _cursorIndexOfHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChanged");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfWebDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "webDataVersion");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfMobileMappingId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileMappingId");
        final int _cursorIndexOfChecklistStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistStatusId");
        final Record _result;
        if(_cursor.moveToFirst()) {
          _result = new Record();
          final int _tmpRecordNumber;
          _tmpRecordNumber = _cursor.getInt(_cursorIndexOfRecordNumber);
          _result.setRecordNumber(_tmpRecordNumber);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _result.setId(_tmpId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _result.setIsoId(_tmpIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _result.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpDataVersion;
          if (_cursor.isNull(_cursorIndexOfDataVersion)) {
            _tmpDataVersion = null;
          } else {
            _tmpDataVersion = _cursor.getString(_cursorIndexOfDataVersion);
          }
          _result.setDataVersion(_tmpDataVersion);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          _result.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final boolean _tmpSuccessful;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp != 0;
          // Every record returned here has successful set to true, because the query admits only
          // rows stored with 1.
          _result.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_1 != 0;
          _result.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_2 != 0;
          _result.setHasEdit(_tmpHasEdit);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _result.setProcessId(_tmpProcessId);
          final String _tmpSystemMapId;
          if (_cursor.isNull(_cursorIndexOfSystemMapId)) {
            _tmpSystemMapId = null;
          } else {
            _tmpSystemMapId = _cursor.getString(_cursorIndexOfSystemMapId);
          }
          _result.setSystemMapId(_tmpSystemMapId);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _result.setSystemMapIdsArray(__arrayConverter.stringToInterfaceItemsList(_tmp_3));
          final boolean _tmpHasChanged;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_4 != 0;
          _result.setHasChanged(_tmpHasChanged);
          final String _tmpDateCreated;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmpDateCreated = null;
          } else {
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
          }
          _result.setDateCreated(_tmpDateCreated);
          final long _tmpLastSync;
          _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
          _result.setLastSync(_tmpLastSync);
          final String _tmpWebDataVersion;
          if (_cursor.isNull(_cursorIndexOfWebDataVersion)) {
            _tmpWebDataVersion = null;
          } else {
            _tmpWebDataVersion = _cursor.getString(_cursorIndexOfWebDataVersion);
          }
          _result.setWebDataVersion(_tmpWebDataVersion);
          final String _tmpDateModified;
          if (_cursor.isNull(_cursorIndexOfDateModified)) {
            _tmpDateModified = null;
          } else {
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
          }
          _result.setDateModified(_tmpDateModified);
          final String _tmpUserModified;
          if (_cursor.isNull(_cursorIndexOfUserModified)) {
            _tmpUserModified = null;
          } else {
            _tmpUserModified = _cursor.getString(_cursorIndexOfUserModified);
          }
          _result.setUserModified(_tmpUserModified);
          final String _tmpErrorDescription;
          if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
          }
          _result.setErrorDescription(_tmpErrorDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          _result.setCaption(_tmpCaption);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _result.setDescription(_tmpDescription);
          final String _tmpMobileMappingId;
          if (_cursor.isNull(_cursorIndexOfMobileMappingId)) {
            _tmpMobileMappingId = null;
          } else {
            _tmpMobileMappingId = _cursor.getString(_cursorIndexOfMobileMappingId);
          }
          _result.setMobileMappingId(_tmpMobileMappingId);
          final String _tmpChecklistStatusId;
          if (_cursor.isNull(_cursorIndexOfChecklistStatusId)) {
            _tmpChecklistStatusId = null;
          } else {
            _tmpChecklistStatusId = _cursor.getString(_cursorIndexOfChecklistStatusId);
          }
          _result.setChecklistStatusId(_tmpChecklistStatusId);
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

  // Collects the isoIds of all rows whose single systemMapId column exactly equals the argument.
  @Override
  public List<String> getRecordIsoIds(final String systemMapId) {
    // This compares the systemMapId column, not the systemMapIds text searched by the LIKE
    // queries. The is not null test keeps rows without an isoId out of the list.
    final String _sql = "SELECT isoId FROM Record WHERE  systemMapId = ? AND isoId is not null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (systemMapId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, systemMapId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item;
          // The SQL already excludes NULL isoIds, so this null branch never adds an element and
          // the list holds only strings.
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

  // Returns the records whose stored systemMapIds text contains the argument anywhere in it.
  @Override
  public List<Record> loadRecordsBySysMapId(final String systemMapId) {
    // The argument is wrapped in % on both sides, so this is a substring test on characters, not
    // on list elements. For argument 12, stored text containing 12, 112 or 120 all match. By
    // default SQLite's LIKE ignores case for ASCII letters, and % or _ inside the argument act as
    // wildcards.
    final String _sql = "SELECT * FROM  Record WHERE systemMapIds LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument makes the whole pattern NULL, so LIKE yields NULL and no row is returned.
    // Rows whose systemMapIds is NULL never match either.
    if (systemMapId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, systemMapId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfRecordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordNumber");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_iso_id");
        final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_instance_iso_id");
        final int _cursorIndexOfSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "successful");
        final int _cursorIndexOfHasDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDelete");
        final int _cursorIndexOfHasEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEdit");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfSystemMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapId");
        final int _cursorIndexOfSystemMapIdsArray = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapIds");
        final int _cursorIndexOfHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChanged");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfWebDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "webDataVersion");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfMobileMappingId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileMappingId");
        final int _cursorIndexOfChecklistStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistStatusId");
        final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Record _item;
          // Every row becomes a new Record that is not cached anywhere. Editing a returned object
          // changes nothing in the table until it is written back, for example with updateRecord.
          _item = new Record();
          final int _tmpRecordNumber;
          _tmpRecordNumber = _cursor.getInt(_cursorIndexOfRecordNumber);
          _item.setRecordNumber(_tmpRecordNumber);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _item.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpDataVersion;
          if (_cursor.isNull(_cursorIndexOfDataVersion)) {
            _tmpDataVersion = null;
          } else {
            _tmpDataVersion = _cursor.getString(_cursorIndexOfDataVersion);
          }
          _item.setDataVersion(_tmpDataVersion);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          _item.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final boolean _tmpSuccessful;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp != 0;
          _item.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_1 != 0;
          _item.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_2 != 0;
          _item.setHasEdit(_tmpHasEdit);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _item.setProcessId(_tmpProcessId);
          final String _tmpSystemMapId;
          if (_cursor.isNull(_cursorIndexOfSystemMapId)) {
            _tmpSystemMapId = null;
          } else {
            _tmpSystemMapId = _cursor.getString(_cursorIndexOfSystemMapId);
          }
          _item.setSystemMapId(_tmpSystemMapId);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _item.setSystemMapIdsArray(__arrayConverter.stringToInterfaceItemsList(_tmp_3));
          final boolean _tmpHasChanged;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_4 != 0;
          _item.setHasChanged(_tmpHasChanged);
          final String _tmpDateCreated;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmpDateCreated = null;
          } else {
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
          }
          _item.setDateCreated(_tmpDateCreated);
          final long _tmpLastSync;
          _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
          _item.setLastSync(_tmpLastSync);
          final String _tmpWebDataVersion;
          if (_cursor.isNull(_cursorIndexOfWebDataVersion)) {
            _tmpWebDataVersion = null;
          } else {
            _tmpWebDataVersion = _cursor.getString(_cursorIndexOfWebDataVersion);
          }
          _item.setWebDataVersion(_tmpWebDataVersion);
          final String _tmpDateModified;
          if (_cursor.isNull(_cursorIndexOfDateModified)) {
            _tmpDateModified = null;
          } else {
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
          }
          _item.setDateModified(_tmpDateModified);
          final String _tmpUserModified;
          if (_cursor.isNull(_cursorIndexOfUserModified)) {
            _tmpUserModified = null;
          } else {
            _tmpUserModified = _cursor.getString(_cursorIndexOfUserModified);
          }
          _item.setUserModified(_tmpUserModified);
          final String _tmpErrorDescription;
          if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
          }
          _item.setErrorDescription(_tmpErrorDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          _item.setCaption(_tmpCaption);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item.setDescription(_tmpDescription);
          final String _tmpMobileMappingId;
          if (_cursor.isNull(_cursorIndexOfMobileMappingId)) {
            _tmpMobileMappingId = null;
          } else {
            _tmpMobileMappingId = _cursor.getString(_cursorIndexOfMobileMappingId);
          }
          _item.setMobileMappingId(_tmpMobileMappingId);
          final String _tmpChecklistStatusId;
          if (_cursor.isNull(_cursorIndexOfChecklistStatusId)) {
            _tmpChecklistStatusId = null;
          } else {
            _tmpChecklistStatusId = _cursor.getString(_cursorIndexOfChecklistStatusId);
          }
          _item.setChecklistStatusId(_tmpChecklistStatusId);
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

  // Narrows the substring search of loadRecordsBySysMapId to rows whose module_instance_iso_id is
  // in instancesIds; a row must pass both tests.
  @Override
  public List<Record> loadRecordsForCentralModules(final String systemMapId,
      final List<String> instancesIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The fixed ? for the system map id is appended before the list, so it is parameter 1 and the
    // list starts at parameter 2.
    _stringBuilder.append("SELECT * FROM  Record WHERE systemMapIds LIKE '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' AND module_instance_iso_id in (");
    final int _inputSize = instancesIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // For example, with systemMapId S and three instance ids, the query has 4 parameters: S at 1
    // and the ids at 2, 3 and 4. An empty instancesIds gives in (), which matches nothing.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (systemMapId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, systemMapId);
    }
    // Set to 2 explicitly so the list binding starts at the right position whichever branch bound
    // the first parameter.
    _argIndex = 2;
    for (String _item : instancesIds) {
      if (_item == null) {
        // A null instance id adds no match, since module_instance_iso_id in (NULL) is never true.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfRecordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordNumber");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_iso_id");
        final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_instance_iso_id");
        final int _cursorIndexOfSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "successful");
        final int _cursorIndexOfHasDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDelete");
        final int _cursorIndexOfHasEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEdit");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfSystemMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapId");
        final int _cursorIndexOfSystemMapIdsArray = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapIds");
        final int _cursorIndexOfHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChanged");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfWebDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "webDataVersion");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfMobileMappingId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileMappingId");
        final int _cursorIndexOfChecklistStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistStatusId");
        final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Record _item_1;
          _item_1 = new Record();
          final int _tmpRecordNumber;
          _tmpRecordNumber = _cursor.getInt(_cursorIndexOfRecordNumber);
          _item_1.setRecordNumber(_tmpRecordNumber);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item_1.setIsoId(_tmpIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _item_1.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpDataVersion;
          if (_cursor.isNull(_cursorIndexOfDataVersion)) {
            _tmpDataVersion = null;
          } else {
            _tmpDataVersion = _cursor.getString(_cursorIndexOfDataVersion);
          }
          _item_1.setDataVersion(_tmpDataVersion);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          // Every returned record's module_instance_iso_id is one of the requested instance ids,
          // as the IN filter requires.
          _item_1.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final boolean _tmpSuccessful;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp_1 != 0;
          _item_1.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_2 != 0;
          _item_1.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_3 != 0;
          _item_1.setHasEdit(_tmpHasEdit);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _item_1.setProcessId(_tmpProcessId);
          final String _tmpSystemMapId;
          if (_cursor.isNull(_cursorIndexOfSystemMapId)) {
            _tmpSystemMapId = null;
          } else {
            _tmpSystemMapId = _cursor.getString(_cursorIndexOfSystemMapId);
          }
          _item_1.setSystemMapId(_tmpSystemMapId);
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _item_1.setSystemMapIdsArray(__arrayConverter.stringToInterfaceItemsList(_tmp_4));
          final boolean _tmpHasChanged;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_5 != 0;
          _item_1.setHasChanged(_tmpHasChanged);
          final String _tmpDateCreated;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmpDateCreated = null;
          } else {
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
          }
          _item_1.setDateCreated(_tmpDateCreated);
          final long _tmpLastSync;
          _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
          _item_1.setLastSync(_tmpLastSync);
          final String _tmpWebDataVersion;
          if (_cursor.isNull(_cursorIndexOfWebDataVersion)) {
            _tmpWebDataVersion = null;
          } else {
            _tmpWebDataVersion = _cursor.getString(_cursorIndexOfWebDataVersion);
          }
          _item_1.setWebDataVersion(_tmpWebDataVersion);
          final String _tmpDateModified;
          if (_cursor.isNull(_cursorIndexOfDateModified)) {
            _tmpDateModified = null;
          } else {
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
          }
          _item_1.setDateModified(_tmpDateModified);
          final String _tmpUserModified;
          if (_cursor.isNull(_cursorIndexOfUserModified)) {
            _tmpUserModified = null;
          } else {
            _tmpUserModified = _cursor.getString(_cursorIndexOfUserModified);
          }
          _item_1.setUserModified(_tmpUserModified);
          final String _tmpErrorDescription;
          if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
          }
          _item_1.setErrorDescription(_tmpErrorDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.setName(_tmpName);
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          _item_1.setCaption(_tmpCaption);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item_1.setDescription(_tmpDescription);
          final String _tmpMobileMappingId;
          if (_cursor.isNull(_cursorIndexOfMobileMappingId)) {
            _tmpMobileMappingId = null;
          } else {
            _tmpMobileMappingId = _cursor.getString(_cursorIndexOfMobileMappingId);
          }
          _item_1.setMobileMappingId(_tmpMobileMappingId);
          final String _tmpChecklistStatusId;
          if (_cursor.isNull(_cursorIndexOfChecklistStatusId)) {
            _tmpChecklistStatusId = null;
          } else {
            _tmpChecklistStatusId = _cursor.getString(_cursorIndexOfChecklistStatusId);
          }
          _item_1.setChecklistStatusId(_tmpChecklistStatusId);
          _result.add(_item_1);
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

  // Loads every record whose isoId is in isoIds.
  @Override
  public List<Record> loadRecordsByIsoIds(final List<String> isoIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Built the same way as getAllSelectedRecords but on the text isoId column: each element
    // becomes one ?, bound in list order.
    _stringBuilder.append("SELECT * FROM  Record WHERE isoId IN (");
    final int _inputSize = isoIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : isoIds) {
      // Rows whose isoId is NULL are never returned, even when the list contains null, because
      // NULL never equals anything in an IN list.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfRecordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordNumber");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_iso_id");
        final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_instance_iso_id");
        final int _cursorIndexOfSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "successful");
        final int _cursorIndexOfHasDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDelete");
        final int _cursorIndexOfHasEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEdit");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfSystemMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapId");
        final int _cursorIndexOfSystemMapIdsArray = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapIds");
        final int _cursorIndexOfHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChanged");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfWebDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "webDataVersion");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfMobileMappingId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileMappingId");
        final int _cursorIndexOfChecklistStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistStatusId");
        final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Record _item_1;
          _item_1 = new Record();
          final int _tmpRecordNumber;
          _tmpRecordNumber = _cursor.getInt(_cursorIndexOfRecordNumber);
          _item_1.setRecordNumber(_tmpRecordNumber);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          // Each returned isoId is one of the requested values. Asking for the same isoId twice
          // still returns its rows only once.
          _item_1.setIsoId(_tmpIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _item_1.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpDataVersion;
          if (_cursor.isNull(_cursorIndexOfDataVersion)) {
            _tmpDataVersion = null;
          } else {
            _tmpDataVersion = _cursor.getString(_cursorIndexOfDataVersion);
          }
          _item_1.setDataVersion(_tmpDataVersion);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          _item_1.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final boolean _tmpSuccessful;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp_1 != 0;
          _item_1.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_2 != 0;
          _item_1.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_3 != 0;
          _item_1.setHasEdit(_tmpHasEdit);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _item_1.setProcessId(_tmpProcessId);
          final String _tmpSystemMapId;
          if (_cursor.isNull(_cursorIndexOfSystemMapId)) {
            _tmpSystemMapId = null;
          } else {
            _tmpSystemMapId = _cursor.getString(_cursorIndexOfSystemMapId);
          }
          _item_1.setSystemMapId(_tmpSystemMapId);
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _item_1.setSystemMapIdsArray(__arrayConverter.stringToInterfaceItemsList(_tmp_4));
          final boolean _tmpHasChanged;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_5 != 0;
          _item_1.setHasChanged(_tmpHasChanged);
          final String _tmpDateCreated;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmpDateCreated = null;
          } else {
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
          }
          _item_1.setDateCreated(_tmpDateCreated);
          final long _tmpLastSync;
          _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
          _item_1.setLastSync(_tmpLastSync);
          final String _tmpWebDataVersion;
          if (_cursor.isNull(_cursorIndexOfWebDataVersion)) {
            _tmpWebDataVersion = null;
          } else {
            _tmpWebDataVersion = _cursor.getString(_cursorIndexOfWebDataVersion);
          }
          _item_1.setWebDataVersion(_tmpWebDataVersion);
          final String _tmpDateModified;
          if (_cursor.isNull(_cursorIndexOfDateModified)) {
            _tmpDateModified = null;
          } else {
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
          }
          _item_1.setDateModified(_tmpDateModified);
          final String _tmpUserModified;
          if (_cursor.isNull(_cursorIndexOfUserModified)) {
            _tmpUserModified = null;
          } else {
            _tmpUserModified = _cursor.getString(_cursorIndexOfUserModified);
          }
          _item_1.setUserModified(_tmpUserModified);
          final String _tmpErrorDescription;
          if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
          }
          _item_1.setErrorDescription(_tmpErrorDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.setName(_tmpName);
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          _item_1.setCaption(_tmpCaption);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item_1.setDescription(_tmpDescription);
          final String _tmpMobileMappingId;
          if (_cursor.isNull(_cursorIndexOfMobileMappingId)) {
            _tmpMobileMappingId = null;
          } else {
            _tmpMobileMappingId = _cursor.getString(_cursorIndexOfMobileMappingId);
          }
          _item_1.setMobileMappingId(_tmpMobileMappingId);
          final String _tmpChecklistStatusId;
          if (_cursor.isNull(_cursorIndexOfChecklistStatusId)) {
            _tmpChecklistStatusId = null;
          } else {
            _tmpChecklistStatusId = _cursor.getString(_cursorIndexOfChecklistStatusId);
          }
          _item_1.setChecklistStatusId(_tmpChecklistStatusId);
          _result.add(_item_1);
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

  // Same substring search as loadRecordsBySysMapId, but it returns only ids, so neither the
  // converter nor the full-row mapping runs.
  @Override
  public List<Integer> loadRecordIdsBySystemMap(final String systemMapId) {
    // The WHERE clause is the same LIKE pattern, so the same substring, case and null rules decide
    // which ids come back.
    final String _sql = "SELECT id FROM Record WHERE systemMapIds LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (systemMapId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, systemMapId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Integer _item;
          // The id is read into a boxed Integer, so a NULL cell becomes a null element rather than
          // a number.
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getInt(0);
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

  // Lists rows marked unsuccessful, leaving out those whose error text is one particular value.
  @Override
  public List<Record> loadFailedRecords() {
    // In SQL, != compared with NULL is neither true nor false. Rows with successful 0 and a NULL
    // errorDescription are therefore left out as well, and only failed rows with some other
    // non-null error text are returned. deleteAllFailedRecords has no errorDescription condition.
    final String _sql = "SELECT * FROM  Record WHERE successful = 0 AND errorDescription != 'mobile_userinterface_row_version_mismatch'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfRecordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordNumber");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_iso_id");
        final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_instance_iso_id");
        final int _cursorIndexOfSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "successful");
        final int _cursorIndexOfHasDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDelete");
        final int _cursorIndexOfHasEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEdit");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfSystemMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapId");
        final int _cursorIndexOfSystemMapIdsArray = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapIds");
        final int _cursorIndexOfHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChanged");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfWebDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "webDataVersion");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfMobileMappingId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileMappingId");
        final int _cursorIndexOfChecklistStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistStatusId");
        final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Record _item;
          _item = new Record();
          final int _tmpRecordNumber;
          _tmpRecordNumber = _cursor.getInt(_cursorIndexOfRecordNumber);
          _item.setRecordNumber(_tmpRecordNumber);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _item.setIsoId(_tmpIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _item.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpDataVersion;
          if (_cursor.isNull(_cursorIndexOfDataVersion)) {
            _tmpDataVersion = null;
          } else {
            _tmpDataVersion = _cursor.getString(_cursorIndexOfDataVersion);
          }
          _item.setDataVersion(_tmpDataVersion);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          _item.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final boolean _tmpSuccessful;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp != 0;
          // Every record returned here has successful false, and an errorDescription that is
          // non-null and different from the excluded text.
          _item.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_1 != 0;
          _item.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_2 != 0;
          _item.setHasEdit(_tmpHasEdit);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _item.setProcessId(_tmpProcessId);
          final String _tmpSystemMapId;
          if (_cursor.isNull(_cursorIndexOfSystemMapId)) {
            _tmpSystemMapId = null;
          } else {
            _tmpSystemMapId = _cursor.getString(_cursorIndexOfSystemMapId);
          }
          _item.setSystemMapId(_tmpSystemMapId);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _item.setSystemMapIdsArray(__arrayConverter.stringToInterfaceItemsList(_tmp_3));
          final boolean _tmpHasChanged;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_4 != 0;
          _item.setHasChanged(_tmpHasChanged);
          final String _tmpDateCreated;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmpDateCreated = null;
          } else {
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
          }
          _item.setDateCreated(_tmpDateCreated);
          final long _tmpLastSync;
          _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
          _item.setLastSync(_tmpLastSync);
          final String _tmpWebDataVersion;
          if (_cursor.isNull(_cursorIndexOfWebDataVersion)) {
            _tmpWebDataVersion = null;
          } else {
            _tmpWebDataVersion = _cursor.getString(_cursorIndexOfWebDataVersion);
          }
          _item.setWebDataVersion(_tmpWebDataVersion);
          final String _tmpDateModified;
          if (_cursor.isNull(_cursorIndexOfDateModified)) {
            _tmpDateModified = null;
          } else {
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
          }
          _item.setDateModified(_tmpDateModified);
          final String _tmpUserModified;
          if (_cursor.isNull(_cursorIndexOfUserModified)) {
            _tmpUserModified = null;
          } else {
            _tmpUserModified = _cursor.getString(_cursorIndexOfUserModified);
          }
          _item.setUserModified(_tmpUserModified);
          final String _tmpErrorDescription;
          if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
          }
          _item.setErrorDescription(_tmpErrorDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          _item.setCaption(_tmpCaption);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item.setDescription(_tmpDescription);
          final String _tmpMobileMappingId;
          if (_cursor.isNull(_cursorIndexOfMobileMappingId)) {
            _tmpMobileMappingId = null;
          } else {
            _tmpMobileMappingId = _cursor.getString(_cursorIndexOfMobileMappingId);
          }
          _item.setMobileMappingId(_tmpMobileMappingId);
          final String _tmpChecklistStatusId;
          if (_cursor.isNull(_cursorIndexOfChecklistStatusId)) {
            _tmpChecklistStatusId = null;
          } else {
            _tmpChecklistStatusId = _cursor.getString(_cursorIndexOfChecklistStatusId);
          }
          _item.setChecklistStatusId(_tmpChecklistStatusId);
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

  // Loads one record by id, returning null when no row has that id.
  @Override
  public Record getRecord(final int recordId) {
    final String _sql = "SELECT * FROM  Record WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding, which keeps every int value exact.
    _statement.bindLong(_argIndex, recordId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfRecordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordNumber");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfModuleTemplateIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_template_iso_id");
        final int _cursorIndexOfDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "data_version");
        final int _cursorIndexOfModuleInstanceIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_instance_iso_id");
        final int _cursorIndexOfSuccessful = CursorUtil.getColumnIndexOrThrow(_cursor, "successful");
        final int _cursorIndexOfHasDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDelete");
        final int _cursorIndexOfHasEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEdit");
        final int _cursorIndexOfProcessId = CursorUtil.getColumnIndexOrThrow(_cursor, "processId");
        final int _cursorIndexOfSystemMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapId");
        final int _cursorIndexOfSystemMapIdsArray = CursorUtil.getColumnIndexOrThrow(_cursor, "systemMapIds");
        final int _cursorIndexOfHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChanged");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
        final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSync");
        final int _cursorIndexOfWebDataVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "webDataVersion");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
        final int _cursorIndexOfUserModified = CursorUtil.getColumnIndexOrThrow(_cursor, "userModified");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfMobileMappingId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileMappingId");
        final int _cursorIndexOfChecklistStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistStatusId");
        final Record _result;
        if(_cursor.moveToFirst()) {
          _result = new Record();
          final int _tmpRecordNumber;
          _tmpRecordNumber = _cursor.getInt(_cursorIndexOfRecordNumber);
          _result.setRecordNumber(_tmpRecordNumber);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          // The id read back is the key that the delete and update adapters match on, so a Record
          // read here can be passed straight to updateRecord or delete to reach the same row.
          _result.setId(_tmpId);
          final String _tmpIsoId;
          if (_cursor.isNull(_cursorIndexOfIsoId)) {
            _tmpIsoId = null;
          } else {
            _tmpIsoId = _cursor.getString(_cursorIndexOfIsoId);
          }
          _result.setIsoId(_tmpIsoId);
          final String _tmpModuleTemplateIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleTemplateIsoId)) {
            _tmpModuleTemplateIsoId = null;
          } else {
            _tmpModuleTemplateIsoId = _cursor.getString(_cursorIndexOfModuleTemplateIsoId);
          }
          _result.setModuleTemplateIsoId(_tmpModuleTemplateIsoId);
          final String _tmpDataVersion;
          if (_cursor.isNull(_cursorIndexOfDataVersion)) {
            _tmpDataVersion = null;
          } else {
            _tmpDataVersion = _cursor.getString(_cursorIndexOfDataVersion);
          }
          _result.setDataVersion(_tmpDataVersion);
          final String _tmpModuleInstanceIsoId;
          if (_cursor.isNull(_cursorIndexOfModuleInstanceIsoId)) {
            _tmpModuleInstanceIsoId = null;
          } else {
            _tmpModuleInstanceIsoId = _cursor.getString(_cursorIndexOfModuleInstanceIsoId);
          }
          _result.setModuleInstanceIsoId(_tmpModuleInstanceIsoId);
          final boolean _tmpSuccessful;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp != 0;
          _result.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_1 != 0;
          _result.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_2 != 0;
          _result.setHasEdit(_tmpHasEdit);
          final String _tmpProcessId;
          if (_cursor.isNull(_cursorIndexOfProcessId)) {
            _tmpProcessId = null;
          } else {
            _tmpProcessId = _cursor.getString(_cursorIndexOfProcessId);
          }
          _result.setProcessId(_tmpProcessId);
          final String _tmpSystemMapId;
          if (_cursor.isNull(_cursorIndexOfSystemMapId)) {
            _tmpSystemMapId = null;
          } else {
            _tmpSystemMapId = _cursor.getString(_cursorIndexOfSystemMapId);
          }
          _result.setSystemMapId(_tmpSystemMapId);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _result.setSystemMapIdsArray(__arrayConverter.stringToInterfaceItemsList(_tmp_3));
          final boolean _tmpHasChanged;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_4 != 0;
          _result.setHasChanged(_tmpHasChanged);
          final String _tmpDateCreated;
          if (_cursor.isNull(_cursorIndexOfDateCreated)) {
            _tmpDateCreated = null;
          } else {
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
          }
          _result.setDateCreated(_tmpDateCreated);
          final long _tmpLastSync;
          _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
          _result.setLastSync(_tmpLastSync);
          final String _tmpWebDataVersion;
          if (_cursor.isNull(_cursorIndexOfWebDataVersion)) {
            _tmpWebDataVersion = null;
          } else {
            _tmpWebDataVersion = _cursor.getString(_cursorIndexOfWebDataVersion);
          }
          _result.setWebDataVersion(_tmpWebDataVersion);
          final String _tmpDateModified;
          if (_cursor.isNull(_cursorIndexOfDateModified)) {
            _tmpDateModified = null;
          } else {
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
          }
          _result.setDateModified(_tmpDateModified);
          final String _tmpUserModified;
          if (_cursor.isNull(_cursorIndexOfUserModified)) {
            _tmpUserModified = null;
          } else {
            _tmpUserModified = _cursor.getString(_cursorIndexOfUserModified);
          }
          _result.setUserModified(_tmpUserModified);
          final String _tmpErrorDescription;
          if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
          }
          _result.setErrorDescription(_tmpErrorDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpCaption;
          if (_cursor.isNull(_cursorIndexOfCaption)) {
            _tmpCaption = null;
          } else {
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
          }
          _result.setCaption(_tmpCaption);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _result.setDescription(_tmpDescription);
          final String _tmpMobileMappingId;
          if (_cursor.isNull(_cursorIndexOfMobileMappingId)) {
            _tmpMobileMappingId = null;
          } else {
            _tmpMobileMappingId = _cursor.getString(_cursorIndexOfMobileMappingId);
          }
          _result.setMobileMappingId(_tmpMobileMappingId);
          final String _tmpChecklistStatusId;
          if (_cursor.isNull(_cursorIndexOfChecklistStatusId)) {
            _tmpChecklistStatusId = null;
          } else {
            _tmpChecklistStatusId = _cursor.getString(_cursorIndexOfChecklistStatusId);
          }
          _result.setChecklistStatusId(_tmpChecklistStatusId);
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

  // Reads only checklistStatusId of one row, without building a Record.
  @Override
  public String getChecklistStatusId(final int id) {
    final String _sql = "SELECT checklistStatusId FROM Record WHERE id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final String _result;
        if(_cursor.moveToFirst()) {
          // Read by position 0 because the query returns one column. A status cleared with
          // updateCheckListStatus(null, id) reads back here as null.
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

  // Runs a query that the caller builds and returns an int taken from its result, inside a
  // transaction.
  @Override
  public int updateRecord(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The caller's SupportSQLiteQuery goes through the cursor-based read path, so whatever SQL
      // it carries runs through a cursor, and its parameters are bound from the query object
      // itself.
      final Cursor _cursor = DBUtil.query(__db, query, false, null);
      try {
        final int _result;
        if(_cursor.moveToFirst()) {
          // The result is the first column of the first row, read as an int; a query that yields
          // no row gives 0. For example, a query whose first row starts with 5 returns 5.
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Only the cursor is closed here. Unlike the other queries there is no release call,
        // because this query object came from the caller and not from the pool.
        _cursor.close();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Room reads this list to learn which converter instances must be supplied when the database is
  // built. It is empty because ArrayConverter is created directly in this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
