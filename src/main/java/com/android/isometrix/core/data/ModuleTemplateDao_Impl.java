/*
 * Stores ModuleTemplate rows, each holding a module instance id, an isoId, a locked flag and a
 * document control string, and reads the document control back by isoId. insertAll writes a whole
 * list inside one transaction, and getDocControlForQuestions runs its select inside another
 * transaction on the same database.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.ModuleTemplate;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ModuleTemplateDao_Impl implements ModuleTemplateDao {
  private final RoomDatabase __db;

  /**
   * Reused compiled insert; its query text and column binding are set up in the constructor.
   */
  private final EntityInsertionAdapter<ModuleTemplate> __insertionAdapterOfModuleTemplate;

  public ModuleTemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModuleTemplate = new EntityInsertionAdapter<ModuleTemplate>(__db) {
      @Override
      public String createQuery() {
        // A row clashing on a unique or primary key is replaced; no nullif is applied, so every
        // value is stored as given.
        return "INSERT OR REPLACE INTO `ModuleTemplate` (`module_instance_id`,`isoId`,`locked`,`documentControl`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleTemplate value) {
        if (value.getModuleInstanceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleInstanceId());
        }
        if (value.getIsoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIsoId());
        }
        final int _tmp;
        // SQLite has no boolean type, so locked is stored as 1 for true and 0 for false.
        _tmp = value.getLocked() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getDocumentControl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDocumentControl());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<ModuleTemplate> moduleTemplates) {
    __db.assertNotSuspendingTransaction();
    // All rows go in one transaction; an exception on any row skips setTransactionSuccessful, so
    // endTransaction rolls the batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModuleTemplate.insert(moduleTemplates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getDocControlForQuestions(final String isoId) {
    final String _sql = "SELECT documentControl FROM  ModuleTemplate WHERE isoId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null isoId binds NULL, which no row matches under =, so the method returns null.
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
        String _result;
        // Reads column 0 of the first row only. No row and a NULL value both return null, and
        // without ORDER BY, SQLite decides which of several rows with the same isoId is picked.
        if(_cursor.moveToFirst()) {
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
        // The cursor closes and the pooled query is released whether or not reading throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty, because strings and the 0/1 flag need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
