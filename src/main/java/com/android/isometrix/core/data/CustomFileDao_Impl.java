/*
 * Keeps the file rows that belong to local records. Each public method runs its statement in its
 * own Room transaction. Reads share one mapper that turns each cursor row into a new CustomFile.
 * Writes reuse statements compiled in the constructor: the insertion adapter adds or replaces
 * rows, the deletion adapter removes one row by id, and shared statements handle whole-record
 * deletes, clearing server ids and renaming after a download. Every two-parameter lookup binds its
 * string key first and recordId second.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.CustomFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the CustomFile table: files of a local record (recordId is Record.id), either of a
 * file or image control (moduleDefinitionId) or of a checklist question (questionId). fileId is
 * the server's id of the file; id is a local autoincrement key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomFileDao_Impl implements CustomFileDao {
  // The database behind every statement and transaction in this class; each method opens and ends
  // its own transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CustomFile> __insertionAdapterOfCustomFile;

  private final EntityDeletionOrUpdateAdapter<CustomFile> __deletionAdapterOfCustomFile;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFiles;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsoId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileName;

  public CustomFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds all twelve columns in the order of the column list. A conflict replaces the whole
    // existing row, so every column is rewritten, not only the fields that changed.
    this.__insertionAdapterOfCustomFile = new EntityInsertionAdapter<CustomFile>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) numbers new files, whose id is still 0, instead of overwriting file 0.
        return "INSERT OR REPLACE INTO `CustomFile` (`id`,`questionId`,`fileId`,`fileName`,`fileType`,`fileSize`,`lastModified`,`moduleDefinitionId`,`filePath`,`recordId`,`isUrl`,`isSecondaryFile`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomFile value) {
        stmt.bindLong(1, value.getId());
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuestionId());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileId());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileName());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileType());
        }
        // fileSize is bound as a long but read back with getInt, so it round-trips only while it
        // fits in an int.
        stmt.bindLong(6, value.getFileSize());
        if (value.getLastModified() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastModified());
        }
        if (value.getModuleDefinitionId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModuleDefinitionId());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFilePath());
        }
        stmt.bindLong(10, value.getRecordId());
        // Booleans are stored as 1 or 0, and queryFiles maps any non-zero value back to true.
        stmt.bindLong(11, value.isUrl() ? 1 : 0);
        stmt.bindLong(12, value.isSecondaryFile() ? 1 : 0);
      }
    };
    // Deletes by the primary key alone; the other fields of the passed file play no part.
    this.__deletionAdapterOfCustomFile = new EntityDeletionOrUpdateAdapter<CustomFile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CustomFile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomFile value) {
        // The nullif in the insert query never writes id 0, so deleting a file that still has id 0
        // removes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    // Removes every file row of one record, whether it belongs to a control or to a question.
    this.__preparedStmtOfDeleteFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CustomFile WHERE recordId = ?";
      }
    };
    this.__preparedStmtOfUpdateIsoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Used with RecordValueDao.updateIsoId when the server lost the record: the files drop
        // their server ids so their content is uploaded again with the record.
        return "UPDATE CustomFile SET fileId = NULL WHERE recordId = ?";
      }
    };
    // Matches on the server file id rather than the local id, so every row carrying that fileId,
    // in any record, gets the new name, path and type.
    this.__preparedStmtOfUpdateFileName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE CustomFile SET fileName = ?, filePath = ?, fileType = ? WHERE fileId = ?";
      }
    };
  }

  @Override
  public List<CustomFile> loadRecordFiles(final String moduleDefinitionId, final int recordId) {
    // Files of one control in a record, in ascending local id. A null moduleDefinitionId binds
    // NULL, and "= NULL" is never true in SQL, so the list is then empty.
    return queryFiles("SELECT * FROM CustomFile WHERE moduleDefinitionId = ? AND recordId = ? ORDER BY id", moduleDefinitionId, recordId);
  }

  @Override
  public List<CustomFile> loadQuestionsFiles(final String questionId, final int recordId) {
    return queryFiles("SELECT * FROM CustomFile WHERE questionId = ? AND recordId = ? ORDER BY id", questionId, recordId);
  }

  @Override
  public List<CustomFile> loadQuestionsFilesForRec(final int recordId) {
    // Keeps only checklist-question files. For record 7 with control files 3 and 5 and question
    // file 4, this returns [4], while loadRecordFiles with that control's id returns [3, 5].
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CustomFile WHERE recordId = ? AND questionId IS NOT NULL ORDER BY id", 1);
    _statement.bindLong(1, recordId);
    return queryFiles(_statement);
  }

  @Override
  public CustomFile loadSecFileForController(final String moduleDefinitionId, final int recordId) {
    // LIMIT 1 yields at most one secondary file of the control; with none the list is empty and
    // null is returned.
    final List<CustomFile> _files = queryFiles("SELECT * FROM CustomFile WHERE moduleDefinitionId = ? AND recordId = ? AND isSecondaryFile = 1 LIMIT 1", moduleDefinitionId, recordId);
    return _files.isEmpty() ? null : _files.get(0);
  }

  @Override
  public List<CustomFile> loadFilesForController(final String moduleDefinitionId, final int recordId) {
    return queryFiles("SELECT * FROM CustomFile WHERE moduleDefinitionId = ? AND recordId = ? ORDER BY id", moduleDefinitionId, recordId);
  }

  @Override
  public int recordFilesCount(final String moduleDefinitionId, final int recordId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM CustomFile WHERE moduleDefinitionId = ? AND recordId = ?", 2);
    bindKey(_statement, moduleDefinitionId, recordId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // COUNT(*) always yields one row, so the fallback 0 applies only if the cursor cannot
        // move. A null moduleDefinitionId matches nothing and counts 0.
        final int _result = _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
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
  public void insertAll(final List<CustomFile> customFiles) {
    __db.assertNotSuspendingTransaction();
    // All files go in one transaction. If any row fails, endTransaction runs without the success
    // mark and the rows already inserted from the list roll back too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomFile.insert(customFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFiles(final int recordId) {
    executeForRecord(__preparedStmtOfDeleteFiles, recordId);
  }

  @Override
  public void updateIsoId(final int recordId) {
    executeForRecord(__preparedStmtOfUpdateIsoId, recordId);
  }

  @Override
  public void delete(final CustomFile customFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCustomFile.handle(customFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFileName(final String fileNAme, final String filePath, final String fileType, final String isoId) {
    // isoId is the server's file id (CustomFile.fileId) of the downloaded file.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileName.acquire();
    // Array order must follow the placeholders: the three SET values, then the fileId of the WHERE
    // clause. A null isoId binds NULL, which matches no row, so nothing changes.
    final String[] _args = {fileNAme, filePath, fileType, isoId};
    for (int _i = 0; _i < _args.length; _i++) {
      if (_args[_i] == null) {
        _stmt.bindNull(_i + 1);
      } else {
        _stmt.bindString(_i + 1, _args[_i]);
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFileName.release(_stmt);
    }
  }

  // Runs a shared statement whose only placeholder is recordId, for deleteFiles and updateIsoId.
  // The statement is bound before the transaction starts and released in finally after
  // endTransaction, so it goes back for reuse even if the update throws.
  private void executeForRecord(final SharedSQLiteStatement _shared, final int recordId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = _shared.acquire();
    _stmt.bindLong(1, recordId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      _shared.release(_stmt);
    }
  }

  // Binds the string key to placeholder 1 and recordId to 2, so every query passed through here
  // must test the key column before recordId.
  private static void bindKey(final RoomSQLiteQuery _statement, final String key, final int recordId) {
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    _statement.bindLong(2, recordId);
  }

  private List<CustomFile> queryFiles(final String _sql, final String key, final int recordId) {
    // Two arguments are reserved, matching the two placeholders that bindKey fills.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindKey(_statement, key, recordId);
    return queryFiles(_statement);
  }

  // The list is an ArrayList, which callers cast to.
  private List<CustomFile> queryFiles(final RoomSQLiteQuery _statement) {
    // The read runs in a transaction so all rows come from one snapshot. The success mark is set
    // only after the loop, and the cursor is closed and the query released before endTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up once per query, not per row; a missing column throws
        // before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
        final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
        final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
        final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
        final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
        final int _cursorIndexOfModuleDefinitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDefinitionId");
        final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
        final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
        final int _cursorIndexOfIsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "isUrl");
        final int _cursorIndexOfIsSecondaryFile = CursorUtil.getColumnIndexOrThrow(_cursor, "isSecondaryFile");
        // Presized to the row count; an empty result gives an empty list, never null.
        final List<CustomFile> _result = new ArrayList<CustomFile>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CustomFile _item = new CustomFile();
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          // Nullable text columns go through isNull, so SQL NULL stays null in the model instead
          // of being read as text.
          _item.setQuestionId(_cursor.isNull(_cursorIndexOfQuestionId) ? null : _cursor.getString(_cursorIndexOfQuestionId));
          _item.setFileId(_cursor.isNull(_cursorIndexOfFileId) ? null : _cursor.getString(_cursorIndexOfFileId));
          _item.setFileName(_cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName));
          _item.setFileType(_cursor.isNull(_cursorIndexOfFileType) ? null : _cursor.getString(_cursorIndexOfFileType));
          _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
          _item.setLastModified(_cursor.isNull(_cursorIndexOfLastModified) ? null : _cursor.getString(_cursorIndexOfLastModified));
          _item.setModuleDefinitionId(_cursor.isNull(_cursorIndexOfModuleDefinitionId) ? null : _cursor.getString(_cursorIndexOfModuleDefinitionId));
          _item.setFilePath(_cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath));
          _item.setRecordId(_cursor.getInt(_cursorIndexOfRecordId));
          _item.setUrl(_cursor.getInt(_cursorIndexOfIsUrl) != 0);
          _item.setSecondaryFile(_cursor.getInt(_cursorIndexOfIsSecondaryFile) != 0);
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

  // No type converter is needed here: every column is a String, a number or a boolean stored as an
  // integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
