/*
 * Stores SubRecord objects as rows of the SubRecord table through a Room database and reads those
 * rows back as either SubRecord or Record objects. Writes go through one insertion adapter, two
 * full-row update adapters that differ only in conflict handling, and reusable shared statements
 * for fixed single-column updates and deletes. Methods that take a list build their SQL text on
 * each call so the IN clause has one placeholder per element. Every DAO method opens its own
 * transaction, marks it successful only after its work completes, and ends it in a finally block.
 * One ArrayConverter turns the systemMapIds list into a single text column on write and parses it
 * back on read.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.Record;
import com.android.isometrix.core.models.SubRecord;
import com.android.isometrix.core.models.typeConvertes.ArrayConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The annotation silences unchecked and deprecation warnings for the whole class. Each overriding
 * method maps one DAO call to one SQL statement against the SubRecord table, except
 * getSubRecordsWithRecValues, which runs the interface's default logic.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SubRecordDao_Impl implements SubRecordDao {
  // The database that owns every connection, transaction and compiled statement used in this
  // class. All adapters and shared statements below are created against this same instance, so
  // they all take part in whatever transaction is open on it.
  private final RoomDatabase __db;

  // The single converter instance used by every write path to serialize the systemMapIds list into
  // the systemMapIds text column, and by every read path to parse that text back. When the column
  // is NULL, the read paths pass null to stringToInterfaceItemsList unchanged, so whatever that
  // method returns for null becomes the object's list.
  private final ArrayConverter arrayConverter = new ArrayConverter();

  // Writes one or many SubRecord rows with INSERT OR REPLACE. A new row that collides with an
  // existing row on a primary or unique key makes SQLite delete the old row first, so the insert
  // does not fail.
  private final EntityInsertionAdapter<SubRecord> __insertionAdapterOfSubRecord;

  // Full-row update that resolves constraint conflicts with REPLACE. Only updateSubRecord uses it,
  // for a single object.
  private final EntityDeletionOrUpdateAdapter<SubRecord> __updateAdapterOfSubRecord;

  // Full-row update with the same column list and binding as the adapter above, but with ABORT
  // conflict handling, so a constraint violation fails the statement. Only updateSubRecords uses
  // it, for lists, so the single-object and list update paths react differently when a changed
  // value collides with another row.
  private final EntityDeletionOrUpdateAdapter<SubRecord> __updateAdapterOfSubRecord_1;

  // Reusable DELETE keyed on parentRecordId. It removes all child rows of one parent in a single
  // statement, not one row.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable DELETE of the row whose id matches the single bound argument.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSubRecord;

  // Reusable DELETE with no arguments. It removes every row whose successful column holds 0.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFailedSubRecords;

  // Reusable UPDATE that rewrites only parentQuestionIsoId on the row with the given id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateQuestionId;

  // Reusable UPDATE that sets only the hasChanged flag on the row with the given id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRecordWhenIsDirty;

  // Reusable UPDATE that sets parentRecordIsoId on every row sharing a parentRecordId, so one call
  // can change many rows.
  private final SharedSQLiteStatement __preparedStmtOfUpdateParentIsoId;

  // Reusable UPDATE that sets only checklistStatusId on the row with the given id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateChecklistStatus;

  // Builds every adapter and shared statement up front against the given database. Each one
  // compiles its fixed createQuery text lazily, on first acquire. Each bind method must therefore
  // keep its positions in step with that text.
  public SubRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter. createQuery lists the 28 columns in a fixed order, and bind fills
    // placeholder n with the nth column. Adding or moving a column means editing both in the same
    // position, and the two update adapters as well.
    this.__insertionAdapterOfSubRecord = new EntityInsertionAdapter<SubRecord>(__db) {
      @Override
      public String createQuery() {
        // Placeholders are 1-based and follow the column list from left to right. For example,
        // position 6 is id, 16 is systemMapIds and 28 is checklistStatusId. The 28 question marks
        // must match the 28 names.
        return "INSERT OR REPLACE INTO `SubRecord` (`parentRecordId`,`parentRecordIsoId`,`parentModuleIsoId`,`parentQuestionIsoId`,`recordNumber`,`id`,`isoId`,`module_template_iso_id`,`data_version`,`module_instance_iso_id`,`successful`,`hasDelete`,`hasEdit`,`processId`,`systemMapId`,`systemMapIds`,`hasChanged`,`dateCreated`,`lastSync`,`webDataVersion`,`dateModified`,`userModified`,`errorDescription`,`name`,`caption`,`description`,`mobileMappingId`,`checklistStatusId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubRecord value) {
        // parentRecordId, recordNumber, id and lastSync are bound directly with bindLong and have
        // no null branch. Every String column instead checks for null first.
        stmt.bindLong(1, value.getParentRecordId());
        // A null Java string is written as SQL NULL, not as an empty string. The read paths map
        // NULL back to null, so a null value survives a write and read round trip unchanged.
        if (value.getParentRecordIsoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentRecordIsoId());
        }
        if (value.getParentModuleIsoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentModuleIsoId());
        }
        if (value.getParentQuestionIsoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParentQuestionIsoId());
        }
        // recordNumber goes to position 5 and id to position 6. An int is widened to long for
        // bindLong, so no value is lost.
        stmt.bindLong(5, value.getRecordNumber());
        stmt.bindLong(6, value.getId());
        if (value.getIsoId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIsoId());
        }
        if (value.getModuleTemplateIsoId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModuleTemplateIsoId());
        }
        if (value.getDataVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDataVersion());
        }
        if (value.getModuleInstanceIsoId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModuleInstanceIsoId());
        }
        // Booleans are stored as integers: true binds 1 and false binds 0. The successful = 0,
        // successful = 1 and hasChanged = 1 filters in the queries below depend on exactly these
        // two values.
        final int _tmp;
        _tmp = value.getSuccessful() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasDelete() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getHasEdit() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        if (value.getProcessId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProcessId());
        }
        if (value.getSystemMapId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSystemMapId());
        }
        // The list is serialized before binding. If the converter returns null, the column gets
        // SQL NULL; otherwise it gets the resulting text. The LIKE queries later search that text
        // as a plain string.
        final String _tmp_3;
        _tmp_3 = arrayConverter.interfaceItemsListToString(value.getSystemMapIdsArray());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.getHasChanged() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        if (value.getDateCreated() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDateCreated());
        }
        // lastSync is bound with bindLong, so its full 64-bit value is kept. Every read path uses
        // getLong to match.
        stmt.bindLong(19, value.getLastSync());
        if (value.getWebDataVersion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getWebDataVersion());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDateModified());
        }
        if (value.getUserModified() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUserModified());
        }
        if (value.getErrorDescription() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getErrorDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getName());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCaption());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getDescription());
        }
        if (value.getMobileMappingId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMobileMappingId());
        }
        // checklistStatusId is the last column and fills placeholder 28. updateChecklistStatus and
        // getChecklistStatusId also write and read this column on its own.
        if (value.getChecklistStatusId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getChecklistStatusId());
        }
      }
    };
    // Update adapter keyed by id. Its SET list repeats all 28 columns in insert order, and a 29th
    // placeholder feeds the WHERE clause.
    this.__updateAdapterOfSubRecord = new EntityDeletionOrUpdateAdapter<SubRecord>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE: if the new values collide with a different row on a unique
        // constraint, SQLite deletes that other row so this update can go through.
        return "UPDATE OR REPLACE `SubRecord` SET `parentRecordId` = ?,`parentRecordIsoId` = ?,`parentModuleIsoId` = ?,`parentQuestionIsoId` = ?,`recordNumber` = ?,`id` = ?,`isoId` = ?,`module_template_iso_id` = ?,`data_version` = ?,`module_instance_iso_id` = ?,`successful` = ?,`hasDelete` = ?,`hasEdit` = ?,`processId` = ?,`systemMapId` = ?,`systemMapIds` = ?,`hasChanged` = ?,`dateCreated` = ?,`lastSync` = ?,`webDataVersion` = ?,`dateModified` = ?,`userModified` = ?,`errorDescription` = ?,`name` = ?,`caption` = ?,`description` = ?,`mobileMappingId` = ?,`checklistStatusId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubRecord value) {
        // Positions 1 to 28 are bound exactly as in the insertion adapter. The three bind methods
        // must stay in the same order whenever columns change.
        stmt.bindLong(1, value.getParentRecordId());
        if (value.getParentRecordIsoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentRecordIsoId());
        }
        if (value.getParentModuleIsoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentModuleIsoId());
        }
        if (value.getParentQuestionIsoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParentQuestionIsoId());
        }
        stmt.bindLong(5, value.getRecordNumber());
        stmt.bindLong(6, value.getId());
        if (value.getIsoId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIsoId());
        }
        if (value.getModuleTemplateIsoId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModuleTemplateIsoId());
        }
        if (value.getDataVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDataVersion());
        }
        if (value.getModuleInstanceIsoId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModuleInstanceIsoId());
        }
        final int _tmp;
        _tmp = value.getSuccessful() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasDelete() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getHasEdit() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        if (value.getProcessId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProcessId());
        }
        if (value.getSystemMapId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSystemMapId());
        }
        final String _tmp_3;
        _tmp_3 = arrayConverter.interfaceItemsListToString(value.getSystemMapIdsArray());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.getHasChanged() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        if (value.getDateCreated() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDateCreated());
        }
        stmt.bindLong(19, value.getLastSync());
        if (value.getWebDataVersion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getWebDataVersion());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDateModified());
        }
        if (value.getUserModified() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUserModified());
        }
        if (value.getErrorDescription() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getErrorDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getName());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCaption());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getDescription());
        }
        if (value.getMobileMappingId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMobileMappingId());
        }
        if (value.getChecklistStatusId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getChecklistStatusId());
        }
        // Position 29 feeds WHERE id = ?. It takes the same value as position 6, so this path
        // rewrites a row in place but cannot move a row to a different id. An id with no row
        // updates nothing and raises no error.
        stmt.bindLong(29, value.getId());
      }
    };
    // Second update adapter, with binding identical to the one above; only the conflict clause in
    // its SQL differs.
    this.__updateAdapterOfSubRecord_1 = new EntityDeletionOrUpdateAdapter<SubRecord>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: a constraint violation stops this statement and throws. In
        // updateSubRecords that exception skips setTransactionSuccessful, so the whole
        // transaction, including earlier elements of the list, is rolled back.
        return "UPDATE OR ABORT `SubRecord` SET `parentRecordId` = ?,`parentRecordIsoId` = ?,`parentModuleIsoId` = ?,`parentQuestionIsoId` = ?,`recordNumber` = ?,`id` = ?,`isoId` = ?,`module_template_iso_id` = ?,`data_version` = ?,`module_instance_iso_id` = ?,`successful` = ?,`hasDelete` = ?,`hasEdit` = ?,`processId` = ?,`systemMapId` = ?,`systemMapIds` = ?,`hasChanged` = ?,`dateCreated` = ?,`lastSync` = ?,`webDataVersion` = ?,`dateModified` = ?,`userModified` = ?,`errorDescription` = ?,`name` = ?,`caption` = ?,`description` = ?,`mobileMappingId` = ?,`checklistStatusId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubRecord value) {
        stmt.bindLong(1, value.getParentRecordId());
        if (value.getParentRecordIsoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentRecordIsoId());
        }
        if (value.getParentModuleIsoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentModuleIsoId());
        }
        if (value.getParentQuestionIsoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParentQuestionIsoId());
        }
        stmt.bindLong(5, value.getRecordNumber());
        stmt.bindLong(6, value.getId());
        if (value.getIsoId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIsoId());
        }
        if (value.getModuleTemplateIsoId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModuleTemplateIsoId());
        }
        if (value.getDataVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDataVersion());
        }
        if (value.getModuleInstanceIsoId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModuleInstanceIsoId());
        }
        final int _tmp;
        _tmp = value.getSuccessful() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasDelete() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getHasEdit() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        if (value.getProcessId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProcessId());
        }
        if (value.getSystemMapId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSystemMapId());
        }
        final String _tmp_3;
        _tmp_3 = arrayConverter.interfaceItemsListToString(value.getSystemMapIdsArray());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.getHasChanged() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        if (value.getDateCreated() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDateCreated());
        }
        stmt.bindLong(19, value.getLastSync());
        if (value.getWebDataVersion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getWebDataVersion());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDateModified());
        }
        if (value.getUserModified() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUserModified());
        }
        if (value.getErrorDescription() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getErrorDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getName());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCaption());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getDescription());
        }
        if (value.getMobileMappingId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMobileMappingId());
        }
        if (value.getChecklistStatusId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getChecklistStatusId());
        }
        // The WHERE id is bound from the object itself, the same as the REPLACE adapter, so the
        // object's own id selects the row to overwrite.
        stmt.bindLong(29, value.getId());
      }
    };
    // Deletes by parent rather than by row id. A parent id with no children deletes nothing and
    // raises no error.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubRecord WHERE parentRecordId =?";
        return _query;
      }
    };
    // SQLite table names are case-insensitive, so SUBRECORD here and subrecord further down name
    // the same SubRecord table as the other statements.
    this.__preparedStmtOfDeleteSubRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SUBRECORD WHERE id =?";
        return _query;
      }
    };
    // This statement takes no arguments, so callers execute the acquired statement without binding
    // anything.
    this.__preparedStmtOfDeleteAllFailedSubRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SubRecord WHERE successful = 0";
        return _query;
      }
    };
    // Binds the new question iso id first and the row id second, in the order of the two
    // placeholders in the SQL text.
    this.__preparedStmtOfUpdateQuestionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update SubRecord SET parentQuestionIsoId =? WHERE id= ?";
        return _query;
      }
    };
    // The first placeholder receives 1 or 0 converted from a boolean, and the second receives the
    // row id.
    this.__preparedStmtOfUpdateRecordWhenIsDirty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update subrecord SET hasChanged =? WHERE id= ?";
        return _query;
      }
    };
    // The WHERE clause uses parentRecordId, not id, so every child of that parent receives the
    // same parentRecordIsoId in one statement.
    this.__preparedStmtOfUpdateParentIsoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update subrecord SET parentRecordIsoId =? WHERE parentRecordId= ?";
        return _query;
      }
    };
    // Binds the status text first and the row id second. Binding null clears the column.
    this.__preparedStmtOfUpdateChecklistStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update SubRecord SET checklistStatusId =? WHERE id= ?";
        return _query;
      }
    };
  }

  // Stores one SubRecord, replacing any conflicting row, inside its own transaction. If the caller
  // already holds a transaction on this database, this one nests inside it and its write commits
  // only when the outer transaction commits.
  @Override
  public void insertSubRecord(final SubRecord subRecord) {
    // Room's guard against running this blocking call from a coroutine context that belongs to a
    // suspending transaction without holding that transaction's connection. It throws instead of
    // running the write on the wrong connection.
    __db.assertNotSuspendingTransaction();
    // Every method here follows the pattern begin, work, mark successful, end in finally. If the
    // work throws, setTransactionSuccessful is skipped and endTransaction rolls the work back.
    __db.beginTransaction();
    try {
      // Binds all 28 columns of the object and runs the INSERT OR REPLACE once. The row id the
      // insert produces is not returned to the caller.
      __insertionAdapterOfSubRecord.insert(subRecord);
      // Reached only when the insert returned normally, so only a completed write is committed.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, so the transaction opened above is always closed
      // before the method exits.
      __db.endTransaction();
    }
  }

  // Inserts each element of the list with the same compiled statement, all inside one transaction.
  // Either every row is written or, if any insert throws, none is kept. An empty list opens and
  // commits an empty transaction.
  @Override
  public void insertAll(final List<? extends SubRecord> subRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Processes the list in order. If two elements collide on a key, the later one replaces the
      // earlier because each insert uses OR REPLACE; for example, two objects with id 5 leave only
      // the second stored.
      __insertionAdapterOfSubRecord.insert(subRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites every column of the row whose id equals the object's id. The count of changed rows is
  // discarded, so an id with no row is a silent no-op.
  @Override
  public void updateSubRecord(final SubRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and runs the UPDATE OR REPLACE once.
      __updateAdapterOfSubRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each element with UPDATE OR ABORT inside one transaction. If one element hits a
  // conflict, it throws and the updates of all elements before it are rolled back too.
  @Override
  public void updateSubRecords(final List<? extends SubRecord> record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element in list order and sums the changed-row
      // counts, which this method does not use.
      __updateAdapterOfSubRecord_1.handleMultiple(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs no SQL itself. The default implementation receives this instance, so any DAO calls it
  // makes run on the same database and nest inside the transaction opened here.
  @Override
  public List<Record> getSubRecordsWithRecValues(final Context context, final int parentRecId,
      final String moduleIsoId, final String moduleDefinitionId, final List<String> modDefIds) {
    // Runs the interface's default implementation inside a single transaction.
    __db.beginTransaction();
    try {
      // Delegates to SubRecordDao.DefaultImpls, passing this instance and all five arguments
      // unchanged. The list it returns is handed back as is.
      List<Record> _result = SubRecordDao.DefaultImpls.getSubRecordsWithRecValues(SubRecordDao_Impl.this, context, parentRecId, moduleIsoId, moduleDefinitionId, modDefIds);
      // Marked successful only after the delegate returns. An exception from the delegate
      // therefore rolls back any writes it made through this DAO during the call.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes all children of one parent record id in a single statement. A parent with no children
  // leaves the table unchanged.
  @Override
  public void deleteAll(final int parentRecId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled DELETE, or a fresh statement if the shared one is
    // already held by another caller, so two concurrent calls never overwrite each other's
    // bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction opens; binding only sets the argument and does not
    // touch the table.
    _stmt.bindLong(_argIndex, parentRecId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction inside the finally block, so the shared statement is
      // returned for reuse even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes the row with this id and no other row. An unknown id deletes nothing and raises no
  // error.
  @Override
  public void deleteSubRecord(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubRecord.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Same execute, commit and release sequence as deleteAll, with the id bound at position 1.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSubRecord.release(_stmt);
    }
  }

  // Removes every row whose successful column holds 0, in one statement; rows stored with
  // successful = 1 are kept. Because the adapters only ever write 0 or 1, this matches exactly the
  // rows saved with successful false.
  @Override
  public void deleteAllFailedSubRecords() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFailedSubRecords.acquire();
    __db.beginTransaction();
    try {
      // Nothing was bound, so the statement runs with the SQL exactly as written.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFailedSubRecords.release(_stmt);
    }
  }

  // Assigns one row to a different question by rewriting parentQuestionIsoId. Passing null stores
  // NULL, after which getAllForAQuestion and getNoOfSubRecordForAQuestion cannot match the row by
  // any question id, since = never matches NULL.
  @Override
  public void updateQuestionId(final String questionId, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuestionId.acquire();
    int _argIndex = 1;
    // A null questionId binds SQL NULL rather than an empty string.
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    // Placeholder 2 is the WHERE id. Binding follows the order of the placeholders in the SQL
    // text, not the order of the method parameters.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQuestionId.release(_stmt);
    }
  }

  // Sets hasChanged on one row. Storing true makes the row eligible for getAllUpdated, which also
  // requires successful = 1.
  @Override
  public void updateRecordWhenIsDirty(final boolean isEdited, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecordWhenIsDirty.acquire();
    int _argIndex = 1;
    final int _tmp;
    // Uses the same 1/0 rule as the adapters: isEdited false binds 0 and true binds 1.
    _tmp = isEdited ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRecordWhenIsDirty.release(_stmt);
    }
  }

  // Copies one parentRecordIsoId onto every row whose parentRecordId equals parentId. For example,
  // with three children under parent 7, one call with parentId 7 updates all three rows.
  @Override
  public void updateParentIsoId(final String parentIsoId, final int parentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateParentIsoId.acquire();
    int _argIndex = 1;
    // A null parentIsoId writes NULL to every matched row.
    if (parentIsoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, parentIsoId);
    }
    _argIndex = 2;
    // parentId fills the second placeholder, which belongs to the WHERE parentRecordId clause.
    _stmt.bindLong(_argIndex, parentId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateParentIsoId.release(_stmt);
    }
  }

  // Sets or clears the checklist status of one row. getChecklistStatusId reads the same column
  // back.
  @Override
  public void updateChecklistStatus(final String checklistStatusId, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChecklistStatus.acquire();
    int _argIndex = 1;
    // A null status binds SQL NULL, so a later getChecklistStatusId returns null for this row.
    if (checklistStatusId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, checklistStatusId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChecklistStatus.release(_stmt);
    }
  }

  // Returns the rows under one parent that belong to one question and one module instance, mapped
  // to Record objects rather than SubRecord. SELECT * also returns the four parent columns, but
  // this mapping never reads them into the result.
  @Override
  public List<Record> getAllForAQuestion(final int parentRecId, final String questionId,
      final String moduleId) {
    // All three filters use =, so a null questionId or moduleId matches no row, because NULL =
    // NULL is not true in SQL.
    final String _sql = "SELECT * FROM SubRecord WHERE parentRecordId =? AND parentQuestionIsoId =? and module_instance_iso_id =?";
    // Takes a pooled query object sized for three arguments. It must be released only after the
    // cursor is closed, which the inner finally does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentRecId);
    _argIndex = 2;
    // A null argument binds SQL NULL, which by the rule above yields an empty list.
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    _argIndex = 3;
    if (moduleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleId);
    }
    // The check and the transaction come after binding; binding only fills the pooled query and
    // does not touch the database.
    __db.assertNotSuspendingTransaction();
    // Reading inside a transaction gives the SELECT and the row mapping a single consistent view
    // of the table.
    __db.beginTransaction();
    try {
      // false asks DBUtil not to copy the cursor into memory, and null means no cancellation
      // signal is passed.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are resolved by name once per query rather than once per row. A missing
        // column throws here, before any row is read, and lookup by name keeps the mapping correct
        // whatever order SELECT * returns.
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
        // Presized to the row count. The loop adds exactly one element per row, so no match gives
        // an empty list, never null.
        final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
        // Rows are added in the order the cursor yields them; the SQL has no ORDER BY, so callers
        // should not rely on a particular order.
        while(_cursor.moveToNext()) {
          final Record _item;
          _item = new Record();
          // Integer columns are read with getInt and no null check, unlike the text columns below.
          _item.setRecordNumber(_cursor.getInt(_cursorIndexOfRecordNumber));
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          final String _tmpIsoId;
          // Each nullable text column is tested with isNull first, so SQL NULL maps to Java null.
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
          // Any nonzero stored value reads as true and 0 reads as false; for example, a stored 2
          // becomes true.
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
          final ArrayList<String> _tmpSystemMapIdsArray;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          // The stored text, or null for SQL NULL, goes through the same converter used on write.
          // The list it returns is set on the record.
          _tmpSystemMapIdsArray = arrayConverter.stringToInterfaceItemsList(_tmp_3);
          _item.setSystemMapIdsArray(_tmpSystemMapIdsArray);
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
          // Read as long to keep values outside the int range intact.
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
        // Marking this read-only transaction successful lets it end with a commit rather than a
        // rollback; either way no data changes.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released in the inner finally, before the
        // transaction ends, so both happen even when mapping a row throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction opened above whether the query succeeded or threw.
      __db.endTransaction();
    }
  }

  // Counts the rows that getAllForAQuestion would return for the same three arguments, without
  // building any objects.
  @Override
  public int getNoOfSubRecordForAQuestion(final int parentRecordId, final String questionId,
      final String moduleId) {
    // Same three filters as getAllForAQuestion, so a null questionId or moduleId counts nothing
    // and yields 0.
    final String _sql = "SELECT COUNT(*) FROM SubRecord WHERE parentRecordId =? AND parentQuestionIsoId =? AND module_instance_iso_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentRecordId);
    _argIndex = 2;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    _argIndex = 3;
    if (moduleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same query path as the list methods, but only one column of one row is read.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        // COUNT(*) without GROUP BY always yields one row, so the first branch is the normal path.
        // The 0 fallback only covers an empty cursor.
        if (_cursor.moveToFirst()) {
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

  // Finds rows whose serialized systemMapIds text contains systemMapId and whose module instance
  // is one of instancesIds. The rows are returned as Record objects without the parent fields.
  @Override
  public List<Record> loadSubRecordsBySysMapId(final String systemMapId,
      final List<String> instancesIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // LIKE with % on both sides matches systemMapId anywhere inside the stored text. It is a text
    // search, case-insensitive for ASCII letters, and any % or _ inside systemMapId acts as a
    // wildcard.
    _stringBuilder.append("SELECT * FROM SubRecord WHERE systemMapIds LIKE '%' || ");
    _stringBuilder.append("?");
    // The SQL is built per call because the IN list needs one placeholder per element. The LIKE
    // pattern stays the first placeholder.
    _stringBuilder.append(" || '%' AND module_instance_iso_id in (");
    // An empty instancesIds gives IN (), which SQLite accepts and treats as matching nothing, so
    // the result is empty. The list must not be null, because size() is called on it.
    final int _inputSize = instancesIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One placeholder for the pattern plus one per instance id. For example, with three instance
    // ids the SQL ends in IN (?,?,?) and the query holds 4 arguments. Together they must stay
    // within SQLite's limit on bound parameters.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null systemMapId makes the whole pattern NULL through ||, so no row matches.
    if (systemMapId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, systemMapId);
    }
    // Instance ids fill positions 2 onward in list order; in the example above they bind to 2, 3
    // and 4.
    _argIndex = 2;
    for (String _item : instancesIds) {
      // A null element binds SQL NULL, which never matches inside IN, so that element contributes
      // no rows.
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
      // The cursor is read inside the transaction opened above and closed in the inner finally,
      // the same as the other list queries.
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
        // One Record per row in cursor order. Fields not read from the row keep whatever the
        // Record constructor sets.
        final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Record _item_1;
          _item_1 = new Record();
          _item_1.setRecordNumber(_cursor.getInt(_cursorIndexOfRecordNumber));
          _item_1.setId(_cursor.getInt(_cursorIndexOfId));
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
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp != 0;
          _item_1.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_1 != 0;
          _item_1.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_2 != 0;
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
          final ArrayList<String> _tmpSystemMapIdsArray;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          // systemMapIds is parsed back with the same converter that wrote it, so stored text that
          // the converter produced round-trips to an equal list.
          _tmpSystemMapIdsArray = arrayConverter.stringToInterfaceItemsList(_tmp_3);
          _item_1.setSystemMapIdsArray(_tmpSystemMapIdsArray);
          final boolean _tmpHasChanged;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_4 != 0;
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

  // Returns full SubRecord objects, including the four parent columns, for one parent record id
  // and one module instance id.
  @Override
  public List<SubRecord> getSubRecordsForADefinition(final int parentRecId,
      final String referenceModuleInstanceId) {
    // A null referenceModuleInstanceId matches no row, since the comparison uses =.
    final String _sql = "SELECT * FROM SubRecord WHERE parentRecordId =? AND module_instance_iso_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentRecId);
    _argIndex = 2;
    if (referenceModuleInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceModuleInstanceId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Unlike the Record-returning queries, this mapping also reads parentRecordId,
        // parentRecordIsoId, parentModuleIsoId and parentQuestionIsoId, so all 28 stored columns
        // reach the object.
        final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordId");
        final int _cursorIndexOfParentRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordIsoId");
        final int _cursorIndexOfParentModuleIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentModuleIsoId");
        final int _cursorIndexOfParentQuestionIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentQuestionIsoId");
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
        // One SubRecord per row in cursor order. No match gives an empty list rather than null.
        final List<SubRecord> _result = new ArrayList<SubRecord>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SubRecord _item;
          _item = new SubRecord();
          // parentRecordId is read with getInt and no null check, the same as id and recordNumber.
          _item.setParentRecordId(_cursor.getInt(_cursorIndexOfParentRecordId));
          final String _tmpParentRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfParentRecordIsoId)) {
            _tmpParentRecordIsoId = null;
          } else {
            _tmpParentRecordIsoId = _cursor.getString(_cursorIndexOfParentRecordIsoId);
          }
          _item.setParentRecordIsoId(_tmpParentRecordIsoId);
          final String _tmpParentModuleIsoId;
          if (_cursor.isNull(_cursorIndexOfParentModuleIsoId)) {
            _tmpParentModuleIsoId = null;
          } else {
            _tmpParentModuleIsoId = _cursor.getString(_cursorIndexOfParentModuleIsoId);
          }
          _item.setParentModuleIsoId(_tmpParentModuleIsoId);
          final String _tmpParentQuestionIsoId;
          if (_cursor.isNull(_cursorIndexOfParentQuestionIsoId)) {
            _tmpParentQuestionIsoId = null;
          } else {
            _tmpParentQuestionIsoId = _cursor.getString(_cursorIndexOfParentQuestionIsoId);
          }
          _item.setParentQuestionIsoId(_tmpParentQuestionIsoId);
          _item.setRecordNumber(_cursor.getInt(_cursorIndexOfRecordNumber));
          _item.setId(_cursor.getInt(_cursorIndexOfId));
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
          final ArrayList<String> _tmpSystemMapIdsArray;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _tmpSystemMapIdsArray = arrayConverter.stringToInterfaceItemsList(_tmp_3);
          _item.setSystemMapIdsArray(_tmpSystemMapIdsArray);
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
        // Committed only after every row has been mapped without error.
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

  // Returns only the ids of rows that match the same filter as getSubRecordsForADefinition.
  // Without ORDER BY, the order is whatever SQLite yields.
  @Override
  public List<Integer> getSubRecordsIds(final int parentRecId,
      final String referenceModuleInstanceId) {
    // Only the id column is selected, so the cursor has one column, at index 0.
    final String _sql = "SELECT id FROM SubRecord WHERE parentRecordId =? AND module_instance_iso_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentRecId);
    _argIndex = 2;
    if (referenceModuleInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceModuleInstanceId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Integer _item;
          // A NULL id would be added as a null element rather than skipped, because the list holds
          // Integer objects.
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

  // Returns every row under one parent record id as SubRecord objects, whatever their question,
  // module or successful flag. An unknown parent gives an empty list.
  @Override
  public List<SubRecord> getAllForARecords(final int parentRecId) {
    final String _sql = "SELECT * FROM SubRecord WHERE parentRecordId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder takes the parent id, widened to long.
    _statement.bindLong(_argIndex, parentRecId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordId");
        final int _cursorIndexOfParentRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordIsoId");
        final int _cursorIndexOfParentModuleIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentModuleIsoId");
        final int _cursorIndexOfParentQuestionIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentQuestionIsoId");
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
        // Presized to the cursor's row count, with one element added per row.
        final List<SubRecord> _result = new ArrayList<SubRecord>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SubRecord _item;
          _item = new SubRecord();
          _item.setParentRecordId(_cursor.getInt(_cursorIndexOfParentRecordId));
          final String _tmpParentRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfParentRecordIsoId)) {
            _tmpParentRecordIsoId = null;
          } else {
            _tmpParentRecordIsoId = _cursor.getString(_cursorIndexOfParentRecordIsoId);
          }
          _item.setParentRecordIsoId(_tmpParentRecordIsoId);
          final String _tmpParentModuleIsoId;
          if (_cursor.isNull(_cursorIndexOfParentModuleIsoId)) {
            _tmpParentModuleIsoId = null;
          } else {
            _tmpParentModuleIsoId = _cursor.getString(_cursorIndexOfParentModuleIsoId);
          }
          _item.setParentModuleIsoId(_tmpParentModuleIsoId);
          final String _tmpParentQuestionIsoId;
          if (_cursor.isNull(_cursorIndexOfParentQuestionIsoId)) {
            _tmpParentQuestionIsoId = null;
          } else {
            _tmpParentQuestionIsoId = _cursor.getString(_cursorIndexOfParentQuestionIsoId);
          }
          _item.setParentQuestionIsoId(_tmpParentQuestionIsoId);
          _item.setRecordNumber(_cursor.getInt(_cursorIndexOfRecordNumber));
          _item.setId(_cursor.getInt(_cursorIndexOfId));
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
          final ArrayList<String> _tmpSystemMapIdsArray;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _tmpSystemMapIdsArray = arrayConverter.stringToInterfaceItemsList(_tmp_3);
          _item.setSystemMapIdsArray(_tmpSystemMapIdsArray);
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

  // Loads full SubRecord objects for a list of ids. Ids with no row are simply absent, duplicate
  // ids do not duplicate rows, and the result order follows SQLite, not the input list.
  @Override
  public List<SubRecord> getAllSelectedRecords(final List<Integer> selectedRecordsIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // No fixed argument precedes the IN list, so the placeholders start at position 1.
    _stringBuilder.append("SELECT * FROM SubRecord WHERE id in (");
    final int _inputSize = selectedRecordsIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is just the list size: three ids give IN (?,?,?) and 3 arguments, while
    // an empty list gives IN () and an empty result.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : selectedRecordsIds) {
      // A null element binds SQL NULL, which matches no id inside IN.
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
        final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordId");
        final int _cursorIndexOfParentRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordIsoId");
        final int _cursorIndexOfParentModuleIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentModuleIsoId");
        final int _cursorIndexOfParentQuestionIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentQuestionIsoId");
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
        final List<SubRecord> _result = new ArrayList<SubRecord>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SubRecord _item_1;
          _item_1 = new SubRecord();
          _item_1.setParentRecordId(_cursor.getInt(_cursorIndexOfParentRecordId));
          final String _tmpParentRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfParentRecordIsoId)) {
            _tmpParentRecordIsoId = null;
          } else {
            _tmpParentRecordIsoId = _cursor.getString(_cursorIndexOfParentRecordIsoId);
          }
          _item_1.setParentRecordIsoId(_tmpParentRecordIsoId);
          final String _tmpParentModuleIsoId;
          if (_cursor.isNull(_cursorIndexOfParentModuleIsoId)) {
            _tmpParentModuleIsoId = null;
          } else {
            _tmpParentModuleIsoId = _cursor.getString(_cursorIndexOfParentModuleIsoId);
          }
          _item_1.setParentModuleIsoId(_tmpParentModuleIsoId);
          final String _tmpParentQuestionIsoId;
          if (_cursor.isNull(_cursorIndexOfParentQuestionIsoId)) {
            _tmpParentQuestionIsoId = null;
          } else {
            _tmpParentQuestionIsoId = _cursor.getString(_cursorIndexOfParentQuestionIsoId);
          }
          _item_1.setParentQuestionIsoId(_tmpParentQuestionIsoId);
          _item_1.setRecordNumber(_cursor.getInt(_cursorIndexOfRecordNumber));
          _item_1.setId(_cursor.getInt(_cursorIndexOfId));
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
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp != 0;
          _item_1.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_1 != 0;
          _item_1.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_2 != 0;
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
          final ArrayList<String> _tmpSystemMapIdsArray;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _tmpSystemMapIdsArray = arrayConverter.stringToInterfaceItemsList(_tmp_3);
          _item_1.setSystemMapIdsArray(_tmpSystemMapIdsArray);
          final boolean _tmpHasChanged;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_4 != 0;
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

  // Looks up one row by isoId and returns it, or null when none matches. If several rows share the
  // iso id, only the first one the cursor yields is returned.
  @Override
  public SubRecord getSubRecordWithIsoId(final String isoId) {
    final String _sql = "SELECT * FROM SubRecord WHERE isoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null isoId matches nothing, so the method returns null.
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
        final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordId");
        final int _cursorIndexOfParentRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordIsoId");
        final int _cursorIndexOfParentModuleIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentModuleIsoId");
        final int _cursorIndexOfParentQuestionIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentQuestionIsoId");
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
        final SubRecord _result;
        // moveToFirst reads at most one row; the absence of a loop is what limits the result to a
        // single object.
        if(_cursor.moveToFirst()) {
          _result = new SubRecord();
          _result.setParentRecordId(_cursor.getInt(_cursorIndexOfParentRecordId));
          final String _tmpParentRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfParentRecordIsoId)) {
            _tmpParentRecordIsoId = null;
          } else {
            _tmpParentRecordIsoId = _cursor.getString(_cursorIndexOfParentRecordIsoId);
          }
          _result.setParentRecordIsoId(_tmpParentRecordIsoId);
          final String _tmpParentModuleIsoId;
          if (_cursor.isNull(_cursorIndexOfParentModuleIsoId)) {
            _tmpParentModuleIsoId = null;
          } else {
            _tmpParentModuleIsoId = _cursor.getString(_cursorIndexOfParentModuleIsoId);
          }
          _result.setParentModuleIsoId(_tmpParentModuleIsoId);
          final String _tmpParentQuestionIsoId;
          if (_cursor.isNull(_cursorIndexOfParentQuestionIsoId)) {
            _tmpParentQuestionIsoId = null;
          } else {
            _tmpParentQuestionIsoId = _cursor.getString(_cursorIndexOfParentQuestionIsoId);
          }
          _result.setParentQuestionIsoId(_tmpParentQuestionIsoId);
          _result.setRecordNumber(_cursor.getInt(_cursorIndexOfRecordNumber));
          _result.setId(_cursor.getInt(_cursorIndexOfId));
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
          final ArrayList<String> _tmpSystemMapIdsArray;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _tmpSystemMapIdsArray = arrayConverter.stringToInterfaceItemsList(_tmp_3);
          _result.setSystemMapIdsArray(_tmpSystemMapIdsArray);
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
          // An empty cursor yields null, so callers must check the result before use.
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

  // Returns the iso id of one row, or null both when the row does not exist and when its isoId
  // column is NULL; the result alone cannot tell these two cases apart.
  @Override
  public String getSubRecordIsoId(final int id) {
    final String _sql = "SELECT isoId FROM SubRecord WHERE  id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final String _result;
        // Only the first row is read; a missing row takes the else branch and returns null.
        if (_cursor.moveToFirst()) {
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

  // Returns parentModuleIsoId from a row with this module instance id. With several matches, the
  // value comes from whichever row the cursor yields first, as there is no ORDER BY.
  @Override
  public String getParentModuleIsoId(final String moduleInstanceId) {
    final String _sql = "SELECT parentModuleIsoId FROM SubRecord WHERE  module_instance_iso_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null moduleInstanceId matches no row, so the method returns null.
    if (moduleInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleInstanceId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final String _result;
        if (_cursor.moveToFirst()) {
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

  // Returns the parent record id of one row, or 0 when no row has this id. A stored parent id of 0
  // gives the same result, so 0 is ambiguous.
  @Override
  public int getParentRecordId(final int id) {
    final String _sql = "SELECT parentRecordId FROM SubRecord WHERE  id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        if (_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          // Fallback for a missing row; there is no null for an int return.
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

  // Returns the id for an iso id, or 0 when nothing matches or isoId is null. If several rows
  // share the iso id, the first row the cursor yields wins.
  @Override
  public int getSubRecordId(final String isoId) {
    final String _sql = "SELECT id FROM SubRecord WHERE  isoId= ?";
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
        if (_cursor.moveToFirst()) {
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

  // Loads one full SubRecord by id, or null when the id is unknown. The mapping matches
  // getSubRecordWithIsoId; only the WHERE clause differs.
  @Override
  public SubRecord getSubRecord(final int id) {
    final String _sql = "SELECT * FROM SubRecord WHERE  id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordId");
        final int _cursorIndexOfParentRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordIsoId");
        final int _cursorIndexOfParentModuleIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentModuleIsoId");
        final int _cursorIndexOfParentQuestionIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentQuestionIsoId");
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
        final SubRecord _result;
        // A primary lookup by id yields at most one row here, so moveToFirst is enough.
        if(_cursor.moveToFirst()) {
          _result = new SubRecord();
          _result.setParentRecordId(_cursor.getInt(_cursorIndexOfParentRecordId));
          final String _tmpParentRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfParentRecordIsoId)) {
            _tmpParentRecordIsoId = null;
          } else {
            _tmpParentRecordIsoId = _cursor.getString(_cursorIndexOfParentRecordIsoId);
          }
          _result.setParentRecordIsoId(_tmpParentRecordIsoId);
          final String _tmpParentModuleIsoId;
          if (_cursor.isNull(_cursorIndexOfParentModuleIsoId)) {
            _tmpParentModuleIsoId = null;
          } else {
            _tmpParentModuleIsoId = _cursor.getString(_cursorIndexOfParentModuleIsoId);
          }
          _result.setParentModuleIsoId(_tmpParentModuleIsoId);
          final String _tmpParentQuestionIsoId;
          if (_cursor.isNull(_cursorIndexOfParentQuestionIsoId)) {
            _tmpParentQuestionIsoId = null;
          } else {
            _tmpParentQuestionIsoId = _cursor.getString(_cursorIndexOfParentQuestionIsoId);
          }
          _result.setParentQuestionIsoId(_tmpParentQuestionIsoId);
          _result.setRecordNumber(_cursor.getInt(_cursorIndexOfRecordNumber));
          _result.setId(_cursor.getInt(_cursorIndexOfId));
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
          final ArrayList<String> _tmpSystemMapIdsArray;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _tmpSystemMapIdsArray = arrayConverter.stringToInterfaceItemsList(_tmp_3);
          _result.setSystemMapIdsArray(_tmpSystemMapIdsArray);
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

  // Same as getSubRecordWithIsoId, but restricted to rows stored with successful = 1. A row that
  // exists with successful 0 gives null.
  @Override
  public SubRecord getSubRecordForDelete(final String isoId) {
    // successful = 1 matches the value the adapters write for true. The isoId filter uses =, so a
    // null isoId returns null.
    final String _sql = "SELECT * FROM SubRecord WHERE isoId= ? AND successful = 1";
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
        final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordId");
        final int _cursorIndexOfParentRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordIsoId");
        final int _cursorIndexOfParentModuleIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentModuleIsoId");
        final int _cursorIndexOfParentQuestionIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentQuestionIsoId");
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
        final SubRecord _result;
        if(_cursor.moveToFirst()) {
          _result = new SubRecord();
          _result.setParentRecordId(_cursor.getInt(_cursorIndexOfParentRecordId));
          final String _tmpParentRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfParentRecordIsoId)) {
            _tmpParentRecordIsoId = null;
          } else {
            _tmpParentRecordIsoId = _cursor.getString(_cursorIndexOfParentRecordIsoId);
          }
          _result.setParentRecordIsoId(_tmpParentRecordIsoId);
          final String _tmpParentModuleIsoId;
          if (_cursor.isNull(_cursorIndexOfParentModuleIsoId)) {
            _tmpParentModuleIsoId = null;
          } else {
            _tmpParentModuleIsoId = _cursor.getString(_cursorIndexOfParentModuleIsoId);
          }
          _result.setParentModuleIsoId(_tmpParentModuleIsoId);
          final String _tmpParentQuestionIsoId;
          if (_cursor.isNull(_cursorIndexOfParentQuestionIsoId)) {
            _tmpParentQuestionIsoId = null;
          } else {
            _tmpParentQuestionIsoId = _cursor.getString(_cursorIndexOfParentQuestionIsoId);
          }
          _result.setParentQuestionIsoId(_tmpParentQuestionIsoId);
          _result.setRecordNumber(_cursor.getInt(_cursorIndexOfRecordNumber));
          _result.setId(_cursor.getInt(_cursorIndexOfId));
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
          final ArrayList<String> _tmpSystemMapIdsArray;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _tmpSystemMapIdsArray = arrayConverter.stringToInterfaceItemsList(_tmp_3);
          _result.setSystemMapIdsArray(_tmpSystemMapIdsArray);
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

  // Collects the iso ids of rows whose serialized systemMapIds text contains systemMapId, skipping
  // rows that have no iso id.
  @Override
  public List<String> getSubRecordIsoIds(final String systemMapId) {
    // The is not null filter means every returned element is a non-null string. The LIKE match is
    // the same substring test as in loadSubRecordsBySysMapId, so a null systemMapId gives an empty
    // list.
    final String _sql = "SELECT isoId FROM SubRecord WHERE systemMapIds LIKE '%' || ? || '%' AND isoId is not null";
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
        // One string per matching row; duplicates are kept if several rows share an iso id.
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

  // Maps a list of ids to the iso ids of those rows that have one. Ids with no row, or whose row
  // has a NULL iso id, drop out, so the result can be shorter than the input and follows SQLite's
  // order.
  @Override
  public List<String> getIsoIds(final List<Integer> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The fixed text ends right before the IN list, so ids bind from position 1. For example, two
    // ids give IN (?,?) with 2 arguments, and an empty list gives IN () and an empty result.
    _stringBuilder.append("SELECT isoId FROM SubRecord WHERE isoId is not null AND id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id binds SQL NULL and matches nothing.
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

  // Returns the ids of rows under one parent that are stored with successful = 1.
  // getAllDependentsIds runs the same query without that filter.
  @Override
  public List<Integer> getDependentsIds(final int parentId) {
    // Both conditions must hold, so rows with successful 0 under the same parent are left out.
    final String _sql = "SELECT id FROM SubRecord WHERE  parentRecordId = ? and successful = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Integer _item;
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

  // Returns the ids of every row under one parent, successful or not. An unknown parent gives an
  // empty list.
  @Override
  public List<Integer> getAllDependentsIds(final int parentId) {
    final String _sql = "SELECT id FROM SubRecord WHERE  parentRecordId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Presized to the row count. Each id is boxed, and a NULL id would appear as null.
        final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Integer _item;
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

  // Loads full SubRecord objects whose systemMapIds text contains systemMapId, with no other
  // filter, across all parents and modules.
  @Override
  public List<SubRecord> getSubRecordsBySystemMap(final String systemMapId) {
    // '%' || ? || '%' builds the pattern in SQL, so systemMapId ab becomes %ab% and matches stored
    // text that contains ab anywhere. A null argument makes the pattern NULL and matches nothing.
    final String _sql = "SELECT * FROM SubRecord WHERE systemMapIds LIKE '%' || ? || '%'";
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
        final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordId");
        final int _cursorIndexOfParentRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordIsoId");
        final int _cursorIndexOfParentModuleIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentModuleIsoId");
        final int _cursorIndexOfParentQuestionIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentQuestionIsoId");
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
        // One SubRecord per row, in cursor order, with all 28 columns mapped.
        final List<SubRecord> _result = new ArrayList<SubRecord>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SubRecord _item;
          _item = new SubRecord();
          _item.setParentRecordId(_cursor.getInt(_cursorIndexOfParentRecordId));
          final String _tmpParentRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfParentRecordIsoId)) {
            _tmpParentRecordIsoId = null;
          } else {
            _tmpParentRecordIsoId = _cursor.getString(_cursorIndexOfParentRecordIsoId);
          }
          _item.setParentRecordIsoId(_tmpParentRecordIsoId);
          final String _tmpParentModuleIsoId;
          if (_cursor.isNull(_cursorIndexOfParentModuleIsoId)) {
            _tmpParentModuleIsoId = null;
          } else {
            _tmpParentModuleIsoId = _cursor.getString(_cursorIndexOfParentModuleIsoId);
          }
          _item.setParentModuleIsoId(_tmpParentModuleIsoId);
          final String _tmpParentQuestionIsoId;
          if (_cursor.isNull(_cursorIndexOfParentQuestionIsoId)) {
            _tmpParentQuestionIsoId = null;
          } else {
            _tmpParentQuestionIsoId = _cursor.getString(_cursorIndexOfParentQuestionIsoId);
          }
          _item.setParentQuestionIsoId(_tmpParentQuestionIsoId);
          _item.setRecordNumber(_cursor.getInt(_cursorIndexOfRecordNumber));
          _item.setId(_cursor.getInt(_cursorIndexOfId));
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
          final ArrayList<String> _tmpSystemMapIdsArray;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _tmpSystemMapIdsArray = arrayConverter.stringToInterfaceItemsList(_tmp_3);
          _item.setSystemMapIdsArray(_tmpSystemMapIdsArray);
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

  // Loads full SubRecord objects for a list of iso ids. Unknown or null iso ids contribute no
  // rows, and an iso id shared by several rows returns all of them.
  @Override
  public List<SubRecord> loadSubRecordsByIsoIds(final List<String> isoIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For example, two iso ids give IN (?,?) with 2 arguments, bound in list order from position
    // 1. An empty list gives IN () and an empty result.
    _stringBuilder.append("SELECT * FROM SubRecord WHERE isoId IN (");
    final int _inputSize = isoIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : isoIds) {
      // A null element binds SQL NULL, which never equals any stored isoId.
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
        final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordId");
        final int _cursorIndexOfParentRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordIsoId");
        final int _cursorIndexOfParentModuleIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentModuleIsoId");
        final int _cursorIndexOfParentQuestionIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentQuestionIsoId");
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
        final List<SubRecord> _result = new ArrayList<SubRecord>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SubRecord _item_1;
          _item_1 = new SubRecord();
          _item_1.setParentRecordId(_cursor.getInt(_cursorIndexOfParentRecordId));
          final String _tmpParentRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfParentRecordIsoId)) {
            _tmpParentRecordIsoId = null;
          } else {
            _tmpParentRecordIsoId = _cursor.getString(_cursorIndexOfParentRecordIsoId);
          }
          _item_1.setParentRecordIsoId(_tmpParentRecordIsoId);
          final String _tmpParentModuleIsoId;
          if (_cursor.isNull(_cursorIndexOfParentModuleIsoId)) {
            _tmpParentModuleIsoId = null;
          } else {
            _tmpParentModuleIsoId = _cursor.getString(_cursorIndexOfParentModuleIsoId);
          }
          _item_1.setParentModuleIsoId(_tmpParentModuleIsoId);
          final String _tmpParentQuestionIsoId;
          if (_cursor.isNull(_cursorIndexOfParentQuestionIsoId)) {
            _tmpParentQuestionIsoId = null;
          } else {
            _tmpParentQuestionIsoId = _cursor.getString(_cursorIndexOfParentQuestionIsoId);
          }
          _item_1.setParentQuestionIsoId(_tmpParentQuestionIsoId);
          _item_1.setRecordNumber(_cursor.getInt(_cursorIndexOfRecordNumber));
          _item_1.setId(_cursor.getInt(_cursorIndexOfId));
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
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSuccessful);
          _tmpSuccessful = _tmp != 0;
          _item_1.setSuccessful(_tmpSuccessful);
          final boolean _tmpHasDelete;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasDelete);
          _tmpHasDelete = _tmp_1 != 0;
          _item_1.setHasDelete(_tmpHasDelete);
          final boolean _tmpHasEdit;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEdit);
          _tmpHasEdit = _tmp_2 != 0;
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
          final ArrayList<String> _tmpSystemMapIdsArray;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _tmpSystemMapIdsArray = arrayConverter.stringToInterfaceItemsList(_tmp_3);
          _item_1.setSystemMapIdsArray(_tmpSystemMapIdsArray);
          final boolean _tmpHasChanged;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasChanged);
          _tmpHasChanged = _tmp_4 != 0;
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

  // Returns every row flagged hasChanged = 1 that is also stored with successful = 1. Rows are
  // sorted by parentRecordId, so rows of one parent come together; the SQL does not define their
  // order within one parent.
  @Override
  public List<SubRecord> getAllUpdated() {
    // Both flags compare against 1, the value the adapters and updateRecordWhenIsDirty write for
    // true.
    final String _sql = "SELECT * FROM SubRecord WHERE hasChanged = 1 AND successful = 1 ORDER BY parentRecordId";
    // No arguments: the pooled query is taken with a count of 0 and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordId");
        final int _cursorIndexOfParentRecordIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRecordIsoId");
        final int _cursorIndexOfParentModuleIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentModuleIsoId");
        final int _cursorIndexOfParentQuestionIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentQuestionIsoId");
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
        // One SubRecord per row, in the sorted cursor order, so the list keeps the parentRecordId
        // grouping.
        final List<SubRecord> _result = new ArrayList<SubRecord>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SubRecord _item;
          _item = new SubRecord();
          _item.setParentRecordId(_cursor.getInt(_cursorIndexOfParentRecordId));
          final String _tmpParentRecordIsoId;
          if (_cursor.isNull(_cursorIndexOfParentRecordIsoId)) {
            _tmpParentRecordIsoId = null;
          } else {
            _tmpParentRecordIsoId = _cursor.getString(_cursorIndexOfParentRecordIsoId);
          }
          _item.setParentRecordIsoId(_tmpParentRecordIsoId);
          final String _tmpParentModuleIsoId;
          if (_cursor.isNull(_cursorIndexOfParentModuleIsoId)) {
            _tmpParentModuleIsoId = null;
          } else {
            _tmpParentModuleIsoId = _cursor.getString(_cursorIndexOfParentModuleIsoId);
          }
          _item.setParentModuleIsoId(_tmpParentModuleIsoId);
          final String _tmpParentQuestionIsoId;
          if (_cursor.isNull(_cursorIndexOfParentQuestionIsoId)) {
            _tmpParentQuestionIsoId = null;
          } else {
            _tmpParentQuestionIsoId = _cursor.getString(_cursorIndexOfParentQuestionIsoId);
          }
          _item.setParentQuestionIsoId(_tmpParentQuestionIsoId);
          _item.setRecordNumber(_cursor.getInt(_cursorIndexOfRecordNumber));
          _item.setId(_cursor.getInt(_cursorIndexOfId));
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
          final ArrayList<String> _tmpSystemMapIdsArray;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSystemMapIdsArray)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSystemMapIdsArray);
          }
          _tmpSystemMapIdsArray = arrayConverter.stringToInterfaceItemsList(_tmp_3);
          _item.setSystemMapIdsArray(_tmpSystemMapIdsArray);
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

  // Returns checklistStatusId for one row, or null when the row is missing or the column is NULL.
  @Override
  public String getChecklistStatusId(final int id) {
    final String _sql = "SELECT checklistStatusId FROM SubRecord WHERE id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final String _result;
        // At most one row is read; a missing row takes the else branch.
        if (_cursor.moveToFirst()) {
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

  // Deletes every row whose id is in the list, in one statement inside one transaction. An empty
  // list gives IN () and deletes nothing; a null list throws at size().
  @Override
  public void deleteSubRecords(final List<Integer> ids) {
    // The check runs before the SQL is built, so a wrong calling context fails before any
    // statement is compiled.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM SUBRECORD WHERE id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call rather than taken from a shared statement, because
    // its text changes with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids bind from position 1 in list order. For example, ids 5 and 8 produce DELETE FROM
    // SUBRECORD WHERE id in (?,?) with 5 at position 1 and 8 at position 2.
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // One statement removes all listed rows at once; its returned count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Re-parents the rows with the given ids by setting parentRecordId to one value. Only listed
  // rows change, and their parentRecordIsoId is left as it was; updateParentIsoId sets that column
  // separately.
  @Override
  public void updateParentRecordId(final int parentRecId, final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The new parent id takes a fixed first placeholder, followed by the IN list. For example, ids
    // 4 and 9 give UPDATE SubRecord SET parentRecordId = ? WHERE id IN (?,?) with 3 arguments.
    _stringBuilder.append("UPDATE SubRecord SET parentRecordId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Position 1 always takes the new parent id, so the ids start at position 2; binding them from
    // 1 would overwrite the parent id.
    _stmt.bindLong(_argIndex, parentRecId);
    _argIndex = 2;
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // All listed rows change in one statement, so either every listed row gets the new parent
      // or, on failure, none does.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reports no externally supplied type converters, because the ArrayConverter used for
  // systemMapIds is created directly as a field of this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
