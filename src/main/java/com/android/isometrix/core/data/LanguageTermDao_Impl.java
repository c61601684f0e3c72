/*
 * Keeps a table of term-to-translation pairs in a Room SQLite database and reads it back.
 * insertAll adds or replaces pairs, deleteLanguages empties the table, getTermNameEx looks up one
 * translation under a fixed term prefix, and getUserTerms returns every pair. Each call runs
 * inside its own transaction, which commits only after all statement or cursor work completes, so
 * a failure leaves the table unchanged.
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

import com.android.isometrix.core.models.LanguageTerm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageTermDao_Impl implements LanguageTermDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<LanguageTerm> __insertionAdapterOfLanguageTerm;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLanguages;

  public LanguageTermDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfLanguageTerm = new EntityInsertionAdapter<LanguageTerm>(__db) {
      @Override
      public String createQuery() {
        // Slot 1 is term and slot 2 is translation; a row conflicting on a unique or primary key
        // is replaced, so loading terms again overwrites existing translations.
        return "INSERT OR REPLACE INTO `LanguageTerm` (`term`,`translation`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanguageTerm value) {
        if (value.getTerm() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTerm());
        }
        if (value.getTranslation() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTranslation());
        }
      }
    };
    this.__preparedStmtOfDeleteLanguages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every term in the table is removed.
        final String _query = "DELETE FROM languageterm";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<LanguageTerm> languageTerms) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // A failure on any element rolls back every insert from this call.
      this.__insertionAdapterOfLanguageTerm.insert(languageTerms);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteLanguages() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteLanguages.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // Released after endTransaction inside finally, so the shared statement goes back to its
      // helper even if the delete throws.
      this.__preparedStmtOfDeleteLanguages.release(_stmt);
    }
  }

  @Override
  public String getTermNameEx(final String term) {
    // The prefix is joined to the argument in SQL, so a term of 'save' looks up the stored term
    // 'mobile_userinterface_save'. A null argument makes the concatenation NULL, which matches no
    // row.
    final String _sql = "SELECT translation FROM LanguageTerm WHERE term = 'mobile_userinterface_'||?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (term == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, term);
    }
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final String _result;
        // Returns null both when no row matches and when the matching row's translation is NULL,
        // so callers cannot tell the two cases apart; only the first row is used if several match.
        if(_cursor.moveToFirst()) {
          if (_cursor.isNull(0)) {
            _result = null;
          } else {
            _result = _cursor.getString(0);
          }
        } else {
          _result = null;
        }
        this.db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public List<LanguageTerm> getUserTerms() {
    final String _sql = "SELECT * FROM LanguageTerm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
        final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
        // Capacity is preset to the row count; an empty table yields an empty list.
        final List<LanguageTerm> _result = new ArrayList<LanguageTerm>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final LanguageTerm _item;
          _item = new LanguageTerm();
          final String _tmpTerm;
          if (_cursor.isNull(_cursorIndexOfTerm)) {
            _tmpTerm = null;
          } else {
            _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
          }
          _item.setTerm(_tmpTerm);
          final String _tmpTranslation;
          if (_cursor.isNull(_cursorIndexOfTranslation)) {
            _tmpTranslation = null;
          } else {
            _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
          }
          _item.setTranslation(_tmpTranslation);
          _result.add(_item);
        }
        this.db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.db.endTransaction();
    }
  }

  // Reports that this DAO needs no converters supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
