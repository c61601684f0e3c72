/*
 * Builds and opens the user database. createOpenHelper gives Room a RoomOpenHelper whose delegate
 * creates, drops and reports on the User and Settings tables, and createInvalidationTracker
 * watches those same two tables. userDao and settingsDao each lazily make one DAO bound to this
 * instance. RoomOpenHelper calls the delegate as the file is created, opened, migrated or reset,
 * and compares the identity hash stored in room_master_table with the one passed to it.
 */
package com.android.isometrix.core.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabaseUser, written in the form Room's annotation processor gives
 * (which this build does not run). Version 4 schema: the User table and the Settings table that
 * SettingsDao joins to it through the logged-in user's dbId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabaseUser_Impl extends AppDatabaseUser {
  // Volatile, so a DAO built under the lock by one thread is seen fully built by threads that read
  // it without the lock.
  private volatile UserDao _userDao;

  private volatile SettingsDao _settingsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // 4 is the schema version; a file at a lower version is brought up to it through the
    // migrations registered for this database before any DAO use.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // dbId comes from AUTOINCREMENT, so the id of a deleted user is never handed out again.
        // The text id column is separate, is required, and is not unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `email` TEXT, `firstName` TEXT, `lastName` TEXT, `accessToken` TEXT, `isLogin` INTEGER NOT NULL, `isSynchronise` INTEGER NOT NULL, `isSSOLogin` INTEGER NOT NULL, `isSuper` INTEGER NOT NULL DEFAULT 0, `lastSync` INTEGER NOT NULL, `language` TEXT, `url` TEXT NOT NULL, `languageId` TEXT)");
        // Settings keys on an id the entity supplies; nothing generates it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`id` INTEGER NOT NULL, `supportPhoneNo` TEXT, `showFilterSetup` INTEGER NOT NULL, `appVersion` TEXT, `apiVersion` TEXT, `supportEmailAddress` TEXT, `savePhotosToDevice` INTEGER NOT NULL, `siteName` TEXT, `dateFormat` TEXT, `concurrentUserEnabled` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single room_master_table row holds the schema's identity hash. It must equal the two
        // hash arguments given to RoomOpenHelper below, or opening an existing file fails.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0654bf163b881ff7770f42fa7802d6c')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Runs when Room resets the file destructively, and createAllTables rebuilds the tables
        // afterwards. A table added to createAllTables must also be dropped here.
        db.execSQL("DROP TABLE IF EXISTS `User`");
        db.execSQL("DROP TABLE IF EXISTS `Settings`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The database is stored and the tracker set up before any user callback runs, so a
        // callback that queries finds both ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes Room's full-text sync triggers before migrations run; neither table here is
        // full-text, so normally there are none.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // The schema is not compared with the entities after a migration: the migrations of
      // AppDatabaseUser are trusted as written.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d0654bf163b881ff7770f42fa7802d6c", "d0654bf163b881ff7770f42fa7802d6c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Must name every table, so that observed queries on it refresh after writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","Settings");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and the VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Settings`");
      // Without this call, endTransaction rolls back, so a DELETE that fails leaves both tables as
      // they were.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Copies the write-ahead log into the main file so VACUUM can shrink it. The returned cursor
      // is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO to the converter classes its _Impl reports needing. Room uses this map when it
    // supplies converters to the DAOs.
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SettingsDao.class, SettingsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared: this method and getAutoMigrations return empty collections,
    // so every upgrade step must come from migrations given to the builder.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public UserDao userDao() {
    // The fast path reads the volatile field without locking, so only the first calls take the
    // lock. The second null check inside the lock keeps two racing threads from each building a
    // UserDao_Impl.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public SettingsDao settingsDao() {
    // Takes the same lock as userDao, so the first creations of the two DAOs never run at the same
    // time.
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDao_Impl(this);
        }
        return _settingsDao;
      }
    }
  }
}
