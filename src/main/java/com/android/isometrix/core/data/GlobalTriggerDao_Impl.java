/*
 * Saves checklist triggers and loads those of one checklist, sorted by their order value. On
 * write, the three converter fields turn conditionOn and triggerOn into JSON text and applyTo into
 * a JSON array. On read, the same converters rebuild those fields from the text. Both methods open
 * their own Room transaction.
 */
package com.android.isometrix.core.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.isometrix.core.models.triggerschecklist.ConditionOnConverter;
import com.android.isometrix.core.models.triggerschecklist.GlobalTrigger;
import com.android.isometrix.core.models.triggerschecklist.TriggerOnConverter;
import com.android.isometrix.core.models.typeConvertes.ArrayConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the GlobalTrigger table (created by MIGRATION_21_22). triggerOn and conditionOn are
 * stored as JSON text, applyTo as a JSON array; the trigger's actions live in ActionCheckList.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GlobalTriggerDao_Impl implements GlobalTriggerDao {
  private final RoomDatabase __db;

  // Each converter is created once per DAO and reused for every row that is bound or read.
  private final TriggerOnConverter __triggerOnConverter = new TriggerOnConverter();

  private final ConditionOnConverter __conditionOnConverter = new ConditionOnConverter();

  private final ArrayConverter __arrayConverter = new ArrayConverter();

  private final EntityInsertionAdapter<GlobalTrigger> __insertionAdapterOfGlobalTrigger;

  public GlobalTriggerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalTrigger = new EntityInsertionAdapter<GlobalTrigger>(__db) {
      @Override
      public String createQuery() {
        // order is quoted because ORDER is an SQL keyword, and the SELECT quotes it the same way.
        // The id goes in as given, with no nullif, and a row that conflicts is replaced instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `GlobalTrigger` (`checkListItemId`,`conditionOn`,`triggerOn`,`applyTo`,`event`,`order`,`id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalTrigger value) {
        if (value.getCheckListItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCheckListItemId());
        }
        if (value.getConditionOn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, __conditionOnConverter.jsonObjectToString(value.getConditionOn()));
        }
        if (value.getTriggerOn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, __triggerOnConverter.jsonObjectToString(value.getTriggerOn()));
        }
        // applyTo is NOT NULL; the converter gives "[]" for an empty list.
        stmt.bindString(4, __arrayConverter.interfaceItemsListToString(value.getApplyTo()));
        if (value.getEvent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEvent());
        }
        stmt.bindLong(6, value.getOrder());
        // The string id is bound last, matching its seventh place in the column list.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
  }

  @Override
  public void insertGlobalTriggers(final List<GlobalTrigger> triggers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All triggers of the list are written in one transaction, so a failure rolls back the ones
      // already written.
      __insertionAdapterOfGlobalTrigger.insert(triggers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GlobalTrigger> getTriggersForCheckList(final String checkListId) {
    // Rows come back in ascending order value, and rows with equal values have no set order
    // between them. A null checkListId binds NULL, which matches nothing, so the list is empty.
    final String _sql = "SELECT * FROM GlobalTrigger WHERE checkListItemId = ? ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (checkListId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, checkListId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfCheckListItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkListItemId");
        final int _cursorIndexOfConditionOn = CursorUtil.getColumnIndexOrThrow(_cursor, "conditionOn");
        final int _cursorIndexOfTriggerOn = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerOn");
        final int _cursorIndexOfApplyTo = CursorUtil.getColumnIndexOrThrow(_cursor, "applyTo");
        final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        // Presized to the row count; an empty result gives an empty list, not null.
        final List<GlobalTrigger> _result = new ArrayList<GlobalTrigger>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final GlobalTrigger _item = new GlobalTrigger();
          _item.setCheckListItemId(_cursor.isNull(_cursorIndexOfCheckListItemId) ? null : _cursor.getString(_cursorIndexOfCheckListItemId));
          // Each stored text, or null when the column is NULL, goes back through the converter
          // that produced it, so the model gets objects again rather than raw JSON.
          _item.setConditionOn(__conditionOnConverter.stringToJsonObject(_cursor.isNull(_cursorIndexOfConditionOn) ? null : _cursor.getString(_cursorIndexOfConditionOn)));
          _item.setTriggerOn(__triggerOnConverter.stringToJsonObject(_cursor.isNull(_cursorIndexOfTriggerOn) ? null : _cursor.getString(_cursorIndexOfTriggerOn)));
          _item.setApplyTo(__arrayConverter.stringToInterfaceItemsList(_cursor.isNull(_cursorIndexOfApplyTo) ? null : _cursor.getString(_cursorIndexOfApplyTo)));
          _item.setEvent(_cursor.isNull(_cursorIndexOfEvent) ? null : _cursor.getString(_cursorIndexOfEvent));
          _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
          _item.setId(_cursor.getString(_cursorIndexOfId));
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

  // Returns no converters: this class creates its own three converter instances in its fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
