/*
 * Stores and reads Question rows in a SQLite table through Room, implementing QuestionDao. Writes
 * go through one insert adapter that maps each Question field to a numbered parameter, turning
 * booleans into 1/0 and the default-values list into text with QuestionDefaultConverter. Reads
 * reverse that mapping column by column into new Question objects. Each DAO method runs in its own
 * transaction on the RoomDatabase given to the constructor, and each statement or cursor it takes
 * is released in a finally block. The adapter, converter and delete statement are built once per
 * instance and shared by all calls.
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

import com.android.isometrix.core.models.Question;
import com.android.isometrix.core.models.QuestionDefault;
import com.android.isometrix.core.models.typeConvertes.QuestionDefaultConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionDao_Impl implements QuestionDao {
  // Database every statement and transaction in this class runs against; it is set once in the
  // constructor.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertAll call, so the insert SQL is
  // compiled only as the adapter needs it rather than on each call.
  private final EntityInsertionAdapter<Question> __insertionAdapterOfQuestion;

  // Shared by the insert adapter and both load methods, so one object both turns default-value
  // lists into stored text and turns that text back into lists.
  private final QuestionDefaultConverter __questionDefaultConverter = new QuestionDefaultConverter();

  // Reusable compiled DELETE keyed by checklistGroupId; deleteQuestions acquires it and must
  // release it after each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestions;

  // Builds the insert and delete statements against the given database; nothing is executed here,
  // so creating the object has no effect on stored data.
  public QuestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestion = new EntityInsertionAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes with an existing key is replaced instead of making the insert fail,
        // so inserting a Question that is already stored overwrites it. The sixteen columns here
        // fix the parameter order that bind fills, from 1 for fileUploadEnabled to 16 for
        // syncCount.
        return "INSERT OR REPLACE INTO `Question` (`fileUploadEnabled`,`fileUploadMandatory`,`mandatory`,`order`,`checklistGroupId`,`answerControlType`,`sourceId`,`timeFormat`,`readOnly`,`visible`,`sectionId`,`question`,`defaultValues`,`isGroupedDataSource`,`isoId`,`syncCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        // Booleans are written as integers: true becomes 1 and false becomes 0, which the readers
        // turn back with a nonzero test.
        final int _tmp;
        _tmp = value.getFileUploadEnabled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getFileUploadMandatory() ? 1 : 0;
        stmt.bindLong(2, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getMandatory() ? 1 : 0;
        stmt.bindLong(3, _tmp_2);
        // Each nullable string is bound as SQL NULL rather than passed to bindString, so a missing
        // value is stored as NULL and read back as null.
        if (value.getOrder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrder());
        }
        if (value.getChecklistGroupId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChecklistGroupId());
        }
        if (value.getAnswerControlType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAnswerControlType());
        }
        if (value.getSourceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSourceId());
        }
        if (value.getTimeFormat() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimeFormat());
        }
        final int _tmp_3;
        _tmp_3 = value.getReadOnly() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getVisible() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        if (value.getSectionId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSectionId());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getQuestion());
        }
        // The default-values list is stored in one text column; whatever string the converter
        // returns is bound, and a null result is stored as NULL.
        final String _tmp_5 = __questionDefaultConverter.defaultValuesListToString(value.getDefaultValues());
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final int _tmp_6;
        _tmp_6 = value.isGroupedDataSource() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        if (value.getIsoId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getIsoId());
        }
        // syncCount goes in with no null branch, unlike the string fields above.
        stmt.bindLong(16, value.getSyncCount());
      }
    };
    this.__preparedStmtOfDeleteQuestions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null argument the test becomes checklistGroupId = NULL, which is never true in
        // SQL, so no rows are removed.
        final String _query = "DELETE FROM Question WHERE checklistGroupId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Question> questions) {
    // Room check that this blocking call is not being made inside a suspending transaction on the
    // current thread.
    __db.assertNotSuspendingTransaction();
    // All rows of the list are written in one transaction: if any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch, so a list
    // of three with a failing third row leaves none stored. An empty list commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(questions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQuestions(final String checklistGroupId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled DELETE; it is bound fresh on each call and handed back in the
    // finally block so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestions.acquire();
    int _argIndex = 1;
    if (checklistGroupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, checklistGroupId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement is returned even when the delete
      // throws.
      __preparedStmtOfDeleteQuestions.release(_stmt);
    }
  }

  // Returns the Question whose isoId equals id, or null when no row matches.
  @Override
  public Question loadQuestionById(final String id) {
    final String _sql = "SELECT * FROM question WHERE isoId = ?";
    // A pooled query object with room for one argument; it is released in the inner finally once
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so all column values come from one consistent view of the
    // table.
    __db.beginTransaction();
    try {
      // The cursor is used as returned, without being copied, and no cancellation signal is
      // passed.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once before reading; getColumnIndexOrThrow throws
        // if a column is missing from the result, so the table's columns must keep these names.
        final int _cursorIndexOfFileUploadEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploadEnabled");
        final int _cursorIndexOfFileUploadMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploadMandatory");
        final int _cursorIndexOfMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatory");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfChecklistGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistGroupId");
        final int _cursorIndexOfAnswerControlType = CursorUtil.getColumnIndexOrThrow(_cursor, "answerControlType");
        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfTimeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "timeFormat");
        final int _cursorIndexOfReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "readOnly");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
        final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
        final int _cursorIndexOfDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValues");
        final int _cursorIndexOfIsGroupedDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupedDataSource");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        final Question _result;
        // Only the first row is read; if several rows share the same isoId the rest are ignored,
        // and with no rows the result is null.
        if(_cursor.moveToFirst()) {
          _result = new Question();
          final boolean _tmpFileUploadEnabled;
          // Any nonzero stored integer reads as true: 1 gives true, 0 gives false, and 2 would
          // also give true.
          _tmpFileUploadEnabled = _cursor.getInt(_cursorIndexOfFileUploadEnabled) != 0;
          _result.setFileUploadEnabled(_tmpFileUploadEnabled);
          final boolean _tmpFileUploadMandatory;
          _tmpFileUploadMandatory = _cursor.getInt(_cursorIndexOfFileUploadMandatory) != 0;
          _result.setFileUploadMandatory(_tmpFileUploadMandatory);
          final boolean _tmpMandatory;
          _tmpMandatory = _cursor.getInt(_cursorIndexOfMandatory) != 0;
          _result.setMandatory(_tmpMandatory);
          final String _tmpOrder;
          // isNull is checked first so a stored NULL stays null in the Question instead of being
          // read through getString.
          if (_cursor.isNull(_cursorIndexOfOrder)) {
            _tmpOrder = null;
          } else {
            _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
          }
          _result.setOrder(_tmpOrder);
          final String _tmpChecklistGroupId;
          if (_cursor.isNull(_cursorIndexOfChecklistGroupId)) {
            _tmpChecklistGroupId = null;
          } else {
            _tmpChecklistGroupId = _cursor.getString(_cursorIndexOfChecklistGroupId);
          }
          _result.setChecklistGroupId(_tmpChecklistGroupId);
          final String _tmpAnswerControlType;
          if (_cursor.isNull(_cursorIndexOfAnswerControlType)) {
            _tmpAnswerControlType = null;
          } else {
            _tmpAnswerControlType = _cursor.getString(_cursorIndexOfAnswerControlType);
          }
          _result.setAnswerControlType(_tmpAnswerControlType);
          final String _tmpSourceId;
          if (_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
          }
          _result.setSourceId(_tmpSourceId);
          final String _tmpTimeFormat;
          if (_cursor.isNull(_cursorIndexOfTimeFormat)) {
            _tmpTimeFormat = null;
          } else {
            _tmpTimeFormat = _cursor.getString(_cursorIndexOfTimeFormat);
          }
          _result.setTimeFormat(_tmpTimeFormat);
          final boolean _tmpReadOnly;
          _tmpReadOnly = _cursor.getInt(_cursorIndexOfReadOnly) != 0;
          _result.setReadOnly(_tmpReadOnly);
          final boolean _tmpVisible;
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible) != 0;
          _result.setVisible(_tmpVisible);
          final String _tmpSectionId;
          if (_cursor.isNull(_cursorIndexOfSectionId)) {
            _tmpSectionId = null;
          } else {
            _tmpSectionId = _cursor.getString(_cursorIndexOfSectionId);
          }
          _result.setSectionId(_tmpSectionId);
          final String _tmpQuestion;
          if (_cursor.isNull(_cursorIndexOfQuestion)) {
            _tmpQuestion = null;
          } else {
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
          }
          _result.setQuestion(_tmpQuestion);
          // The raw text is read first, keeping NULL as null, and the converter then rebuilds the
          // QuestionDefault list from it, reversing the conversion done in bind.
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfDefaultValues)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfDefaultValues);
          }
          final List<QuestionDefault> _tmpDefaultValues;
          _tmpDefaultValues = __questionDefaultConverter.stringToDValuesList(_tmp);
          _result.setDefaultValues(_tmpDefaultValues);
          final boolean _tmpIsGroupedDataSource;
          _tmpIsGroupedDataSource = _cursor.getInt(_cursorIndexOfIsGroupedDataSource) != 0;
          _result.setGroupedDataSource(_tmpIsGroupedDataSource);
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
        // Marks the read-only transaction as successful so endTransaction commits it rather than
        // rolling back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query object released before the outer finally ends the
        // transaction, and they are on every path, including when reading a column throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every Question whose checklistGroupId equals the argument, in the order the database
  // yields them, since the query has no ORDER BY.
  @Override
  public List<Question> loadQuestionByGroupId(final String checklistGroupId) {
    final String _sql = "SELECT * FROM Question WHERE checklistGroupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (checklistGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checklistGroupId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfFileUploadEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploadEnabled");
        final int _cursorIndexOfFileUploadMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploadMandatory");
        final int _cursorIndexOfMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatory");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfChecklistGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistGroupId");
        final int _cursorIndexOfAnswerControlType = CursorUtil.getColumnIndexOrThrow(_cursor, "answerControlType");
        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfTimeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "timeFormat");
        final int _cursorIndexOfReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "readOnly");
        final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
        final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
        final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
        final int _cursorIndexOfDefaultValues = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultValues");
        final int _cursorIndexOfIsGroupedDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupedDataSource");
        final int _cursorIndexOfIsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "isoId");
        final int _cursorIndexOfSyncCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncCount");
        // The list is sized to the row count up front; with no matching rows, including a null
        // argument, an empty list is returned, never null.
        final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
        // The cursor starts before the first row, so moveToNext both advances and ends the loop
        // after the last row.
        while(_cursor.moveToNext()) {
          final Question _item;
          _item = new Question();
          final boolean _tmpFileUploadEnabled;
          _tmpFileUploadEnabled = _cursor.getInt(_cursorIndexOfFileUploadEnabled) != 0;
          _item.setFileUploadEnabled(_tmpFileUploadEnabled);
          final boolean _tmpFileUploadMandatory;
          _tmpFileUploadMandatory = _cursor.getInt(_cursorIndexOfFileUploadMandatory) != 0;
          _item.setFileUploadMandatory(_tmpFileUploadMandatory);
          final boolean _tmpMandatory;
          _tmpMandatory = _cursor.getInt(_cursorIndexOfMandatory) != 0;
          _item.setMandatory(_tmpMandatory);
          final String _tmpOrder;
          if (_cursor.isNull(_cursorIndexOfOrder)) {
            _tmpOrder = null;
          } else {
            _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
          }
          _item.setOrder(_tmpOrder);
          final String _tmpChecklistGroupId;
          if (_cursor.isNull(_cursorIndexOfChecklistGroupId)) {
            _tmpChecklistGroupId = null;
          } else {
            _tmpChecklistGroupId = _cursor.getString(_cursorIndexOfChecklistGroupId);
          }
          _item.setChecklistGroupId(_tmpChecklistGroupId);
          final String _tmpAnswerControlType;
          if (_cursor.isNull(_cursorIndexOfAnswerControlType)) {
            _tmpAnswerControlType = null;
          } else {
            _tmpAnswerControlType = _cursor.getString(_cursorIndexOfAnswerControlType);
          }
          _item.setAnswerControlType(_tmpAnswerControlType);
          final String _tmpSourceId;
          if (_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
          }
          _item.setSourceId(_tmpSourceId);
          final String _tmpTimeFormat;
          if (_cursor.isNull(_cursorIndexOfTimeFormat)) {
            _tmpTimeFormat = null;
          } else {
            _tmpTimeFormat = _cursor.getString(_cursorIndexOfTimeFormat);
          }
          _item.setTimeFormat(_tmpTimeFormat);
          final boolean _tmpReadOnly;
          _tmpReadOnly = _cursor.getInt(_cursorIndexOfReadOnly) != 0;
          _item.setReadOnly(_tmpReadOnly);
          final boolean _tmpVisible;
          _tmpVisible = _cursor.getInt(_cursorIndexOfVisible) != 0;
          _item.setVisible(_tmpVisible);
          final String _tmpSectionId;
          if (_cursor.isNull(_cursorIndexOfSectionId)) {
            _tmpSectionId = null;
          } else {
            _tmpSectionId = _cursor.getString(_cursorIndexOfSectionId);
          }
          _item.setSectionId(_tmpSectionId);
          final String _tmpQuestion;
          if (_cursor.isNull(_cursorIndexOfQuestion)) {
            _tmpQuestion = null;
          } else {
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
          }
          _item.setQuestion(_tmpQuestion);
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfDefaultValues)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfDefaultValues);
          }
          final List<QuestionDefault> _tmpDefaultValues;
          _tmpDefaultValues = __questionDefaultConverter.stringToDValuesList(_tmp);
          _item.setDefaultValues(_tmpDefaultValues);
          final boolean _tmpIsGroupedDataSource;
          _tmpIsGroupedDataSource = _cursor.getInt(_cursorIndexOfIsGroupedDataSource) != 0;
          _item.setGroupedDataSource(_tmpIsGroupedDataSource);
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
          // Each row builds a new Question, so the returned objects share no state with one
          // another.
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

  // Room calls this to learn which type converters the database must supply; it reports none,
  // since QuestionDefaultConverter is created directly in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
