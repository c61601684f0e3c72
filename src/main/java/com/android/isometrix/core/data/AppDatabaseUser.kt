/*
 * Keeps a small Room database of User and Settings rows in one fixed file named IsoMetrix, using
 * the same cached-singleton pattern as AppDatabase. AppDatabase reads a user id from this database
 * to choose its own file, so this one is opened first. Migrations cover versions 1 to 4, and any
 * other version gap drops and recreates both tables.
 */
package com.android.isometrix.core.data

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.android.isometrix.core.models.*

@Database(entities = [User::class, Settings::class],
    version = 4, exportSchema = false)
abstract class AppDatabaseUser : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun settingsDao(): SettingsDao

    companion object {
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE User " +
                        "ADD COLUMN isSuper INTEGER NOT NULL DEFAULT 0;")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // A data-only step with no schema change: it sets lastSync on every existing User
                // row, once, as the database passes version 3.
                database.execSQL("UPDATE User SET lastSync = 0;")
            }
        }
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Settings ADD COLUMN concurrentUserEnabled INTEGER NOT NULL DEFAULT 0;")
            }
        }

        @Volatile
        private var instance: AppDatabaseUser? = null

        /**
         * No method here resets the cached instance, unlike AppDatabase.clearInstance.
         */
        fun getAppDatabase(context: Context) : AppDatabaseUser {
            val tempInstance =
                    instance
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                val i =
                        instance
                if (i != null) {
                    return i
                }
                val newInstance = instanceDB(context)

                instance = newInstance
                return newInstance
            }
        }

        /**
         * The file name is fixed and does not depend on any user id, unlike
         * AppDatabase.instanceDB.
         */
        private fun instanceDB(context: Context): AppDatabaseUser {
            return Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabaseUser::class.java, "IsoMetrix"
            ).addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .fallbackToDestructiveMigration()
                    .build()
        }
    }
}
