/*
 * Defines the main Room database, version 26, over the checklist, trigger, record, module and
 * data-source entities, and hands out one cached instance of it. getAppDatabase reads a user id
 * from AppDatabaseUser, and instanceDB opens a file named IsoMetrix followed by that id, so each
 * user id gets its own database file. The builder registers schema migrations from 16 up to 26,
 * which Room chains by version number. A cached instance is returned as is, so clearInstance has
 * to run before a different user's file can be opened.
 */
package com.android.isometrix.core.data

import android.content.Context
import android.database.DatabaseUtils.sqlEscapeString

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.android.isometrix.core.data.datasourcefilters.LanguageDao
import com.android.isometrix.core.data.datasourcefilters.LevelDao
import com.android.isometrix.core.data.datasourcefilters.UserDSDao
import com.android.isometrix.core.data.datasourcefilters.UserGroupDao
import com.android.isometrix.core.data.datasourcefilters.ViewDao
import com.android.isometrix.core.models.*
import com.android.isometrix.core.models.datasourcefilters.*
import com.android.isometrix.core.models.triggerschecklist.*

@Database(entities = [
    CheckListModel::class,
    TriggerChecklist::class,
    GlobalTrigger::class,
    Condition::class,
    ConditionCheckList::class,
    Action::class,
    ActionCheckList::class,
    Section::class,
    CheckListValue::class,
    Question::class,
    DataSource::class,
    ErrorRequest::class,
    Record::class,
    RecordValue::class,
    CustomFile::class,
    SubRecord::class,
    Permissions::class,
    SourceFilter::class,
    FieldPermissions::class,
    SourceFilterRecordValue::class,
    LevelView::class,
    GroupSelection::class,
    ModuleInstanceDetail::class,
    LanguageTerm::class,
    DataSourceItem::class,
    UserForDS::class,
    UserGroup::class,
    Module::class,
    SubModuleMap::class,
    SubModuleDefinitions::class,
    ModuleTemplate::class,
    ModuleDefinition::class,
    ProcessFlowDefinition::class,
    SupportInfoMap::class,
    SupportInfoForCL::class,
    ViewDS::class,
    Language::class,
    Level::class,
    Interface::class,
    Trigger::class
], version = 26, exportSchema = false)
/**
 * Room generates the implementation; each abstract getter returns a DAO bound to this instance, so
 * its queries run against the per-user file this instance was opened on.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun checklistDao(): ChecklistDao
    abstract fun triggerDao(): TriggerDao
    abstract fun actionDao(): ActionDao
    abstract fun conditionDao(): ConditionDao
    abstract fun checkListValueDao(): CheckListValueDao
    abstract fun sectionsDao(): SectionsDao
    abstract fun questionDao(): QuestionDao
    abstract fun errorRequestDao(): ErrorRequestDao
    abstract fun recordDao(): RecordDao
    abstract fun subRecord(): SubRecordDao
    abstract fun recordValueDao(): RecordValueDao
    abstract fun customFileDao(): CustomFileDao
    abstract fun dataSourceDao(): DataSourceDao
    abstract fun sourceFilerDao(): SourceFilerDao
    abstract fun levelDao(): LevelDao
    abstract fun languageDao(): LanguageDao
    abstract fun languageTermDao(): LanguageTermDao
    abstract fun moduleDao(): ModuleDao
    abstract fun groupSelectionDao(): GroupSelectionDao
    abstract fun permissionsDao(): PermissionsDao
    abstract fun fieldPermissionsDao(): FieldPermissionsDao
    abstract fun moduleInstanceDetailDao(): ModuleInstanceDetailDao
    abstract fun sourceFilterRecValueDao(): SourceFilterRecValueDao
    abstract fun levelViewDao(): LevelViewDao
    abstract fun dataSourceItem(): DataSourceItemDao
    abstract fun userDSDao(): UserDSDao
    abstract fun userGroupDao(): UserGroupDao
    abstract fun subModuleMapDao(): SubModuleMapDao
    abstract fun subModulesDao(): SubModulesDao
    abstract fun viewDao(): ViewDao
    abstract fun moduleDefinitionDao(): ModuleDefinitionDao
    abstract fun moduleTemplateDao(): ModuleTemplateDao
    abstract fun interfaceDao(): InterfaceDao
    abstract fun processFlowDao(): ProcessFlowDao
    abstract fun supportInfoDao(): SupportInfoDao
    abstract fun supportInfoMapDao(): SupportInfoMapDao
    abstract fun globalTriggerDao(): GlobalTriggerDao

    companion object {
        /**
         * Adding a NOT NULL column with ALTER TABLE needs a non-null DEFAULT, which also fills
         * every existing row, here with 0.
         */
        private val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ModuleDefinition " +
                        "ADD COLUMN isSystemOther INTEGER NOT NULL DEFAULT 0;")
            }
        }
        private val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Record ADD COLUMN checklistStatusId TEXT;")
                database.execSQL("ALTER TABLE SubRecord ADD COLUMN checklistStatusId TEXT;")
                // order is an SQL keyword, so it must be quoted as an identifier here and in every
                // query that uses it.
                database.execSQL("ALTER TABLE TriggerChecklist ADD COLUMN 'order' INTEGER NOT NULL DEFAULT 0;")
            }
        }
        private val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE DataSourceItem ADD COLUMN 'order' INTEGER NOT NULL DEFAULT 0;")
            }
        }
        /**
         * Used by databases already at 20. From 19, Room takes MIGRATION_19_21 instead, since no
         * 19 to 20 migration is registered. Both paths end with the same TriggerChecklist rebuild.
         */
        private val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                recreateTriggersChecklistTable(database)
            }
        }
        private val MIGRATION_19_21 = object : Migration(19, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ModuleDefinition ADD COLUMN isGroupedDataSource INTEGER NOT NULL DEFAULT 0;")
                // Renaming first frees the DataSourceItem name for the new table with its wider
                // four-column primary key, while the old rows stay readable under the Aux name
                // until they are copied.
                database.execSQL("ALTER TABLE `DataSourceItem` RENAME TO `AuxDataSourceItem`")
                // After migrating, Room checks that the resulting tables match the entity
                // definitions and fails if they differ, so this column list has to match the
                // DataSourceItem entity.
                database.execSQL("CREATE TABLE IF NOT EXISTS `DataSourceItem` (`text` TEXT, `sourceId` TEXT NOT NULL, `ancestorId` TEXT, `fulltext` TEXT, `hasChildrenItems` TEXT, `level` INTEGER NOT NULL, `applySecurity` INTEGER NOT NULL, `isoId` TEXT NOT NULL, `hasAccess` INTEGER, `allLevelView` INTEGER NOT NULL, `order` INTEGER NOT NULL, `groupId` TEXT NOT NULL, `groupName` TEXT, PRIMARY KEY(`isoId`, `sourceId`, `applySecurity`, `groupId`))")
                // The old index keeps its name on the renamed Aux table until that table is
                // dropped, so the new index needs a different name.
                database.execSQL("CREATE INDEX index_DataSourceItem_sourceId2 ON DataSourceItem (sourceId)")
                // The whole old table is read through one cursor. Rows are written back one at a
                // time as literal SQL text, so every string value goes through escaping.
                val cursor = database.query("SELECT * FROM `AuxDataSourceItem`")
                // Old items are copied over only for tables below this size; larger ones are dropped
                if (cursor.count < 90000) {
                    while (cursor.moveToNext()) {
                        // INSERT names no columns, so values must follow the new table's column
                        // order. groupId and groupName did not exist before, so they get a fixed
                        // quoted literal, which also satisfies the NOT NULL groupId.
                        database.execSQL("INSERT INTO DataSourceItem VALUES(" +
                                "${sqlEscapeStringOrNull(cursor.getString(cursor.getColumnIndex("text")))},  " +
                                "${sqlEscapeStringOrNull(cursor.getString(cursor.getColumnIndex("sourceId")))}, " +
                                "${sqlEscapeStringOrNull(cursor.getString(cursor.getColumnIndex("ancestorId")))}, " +
                                "${sqlEscapeStringOrNull(cursor.getString(cursor.getColumnIndex("fulltext")))}, " +
                                "${sqlEscapeStringOrNull(cursor.getString(cursor.getColumnIndex("hasChildrenItems")))}, " +
                                "${cursor.getInt(cursor.getColumnIndex("level"))}, " +
                                "${cursor.getInt(cursor.getColumnIndex("applySecurity"))}, " +
                                "${sqlEscapeString(cursor.getString(cursor.getColumnIndex("isoId")))}, " +
                                "${cursor.getInt(cursor.getColumnIndex("hasAccess"))}, " +
                                "${cursor.getInt(cursor.getColumnIndex("allLevelView"))}, " +
                                "${cursor.getInt(cursor.getColumnIndex("order"))}, " +
                                "${sqlEscapeString ("")}, ${sqlEscapeString ("")});")
                    }
                }
                cursor.close()
                // Dropping the Aux table also drops the indexes it carried over from the old
                // DataSourceItem.
                database.execSQL("DROP TABLE `AuxDataSourceItem`")
                database.execSQL("ALTER TABLE DataSource ADD COLUMN sortAsc INTEGER NOT NULL DEFAULT 1;")
                database.execSQL("ALTER TABLE Question ADD COLUMN isGroupedDataSource INTEGER NOT NULL DEFAULT 0;")
                database.execSQL("ALTER TABLE SupportInfoForCL ADD COLUMN isGroupedDataSource INTEGER NOT NULL DEFAULT 0;")
                // Ends with the same rebuild as MIGRATION_20_21, so both paths reach the same
                // version 21 TriggerChecklist schema.
                recreateTriggersChecklistTable(database)
            }
        }
        private val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get a NULL globalTriggerId, which an equality test such as the one
                // in ActionDao.getActionsForGlobalTriggers never matches.
                database.execSQL("ALTER TABLE ActionCheckList ADD COLUMN globalTriggerId TEXT;")
                // New table for global triggers; as with every migration here, its columns must
                // match the GlobalTrigger entity or Room's post-migration schema check rejects it.
                database.execSQL("CREATE TABLE IF NOT EXISTS `GlobalTrigger` (`checkListItemId` TEXT, `conditionOn` TEXT, `triggerOn` TEXT, `applyTo` TEXT NOT NULL, `event` TEXT, `order` INTEGER NOT NULL DEFAULT 0, `id` TEXT NOT NULL,  PRIMARY KEY(`id`))")
                database.execSQL("CREATE INDEX index_GlobalTrigger_checkListItemId ON GlobalTrigger (checkListItemId)")
            }
        }
        private val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The DEFAULT of 1 marks every existing item as active.
                database.execSQL("ALTER TABLE DataSourceItem ADD COLUMN 'isActive' INTEGER NOT NULL DEFAULT 1;")
            }
        }
        private val MIGRATION_23_24 = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ModuleDefinition ADD COLUMN groupingSourceFilterActive INTEGER NOT NULL DEFAULT 0;")
                // Existing source filters get templateFilter 1, while the new ModuleDefinition
                // flag above defaults to 0. groupSourceItemId is nullable and stays NULL on old
                // rows.
                database.execSQL("ALTER TABLE SourceFilter ADD COLUMN templateFilter INTEGER NOT NULL DEFAULT 1;")
                database.execSQL("ALTER TABLE DataSourceItem ADD COLUMN groupSourceItemId TEXT;")
            }
        }
        private val MIGRATION_24_25 = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE GroupSelection ADD COLUMN checkListAnswerLabel TEXT;")
            }
        }
        private val MIGRATION_25_26 = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE UserForDS ADD COLUMN titleValue TEXT;")
            }
        }

        // Rebuilds TriggerChecklist with the new schema and copies the existing rows into it
        private fun recreateTriggersChecklistTable(database: SupportSQLiteDatabase) {
            // Called from both MIGRATION_19_21 and MIGRATION_20_21. It expects TriggerChecklist to
            // exist and no AuxTriggerChecklist to be present, otherwise this RENAME fails.
            database.execSQL("ALTER TABLE `TriggerChecklist` RENAME TO `AuxTriggerChecklist`")
            database.execSQL("CREATE TABLE IF NOT EXISTS `TriggerChecklist` (`checklistId` TEXT, `event` TEXT, `conditionAndOr` TEXT, `control` TEXT, `order` INTEGER, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))")
            // Index names end in 2 because the original index names still belong to the renamed
            // Aux table until it is dropped.
            database.execSQL("CREATE INDEX index_TriggerChecklist_checklistId2 ON TriggerChecklist (checklistId)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_TriggerChecklist_isoId_checklistId2 ON TriggerChecklist (isoId, checklistId)")
            database.execSQL("CREATE INDEX index_TriggerChecklist_syncCount2 ON TriggerChecklist (syncCount)")
            database.execSQL("CREATE TABLE IF NOT EXISTS `TriggerChecklist` (`checklistId` TEXT, `event` TEXT, `conditionAndOr` TEXT, `control` TEXT, `order` INTEGER, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))")

            val cursor = database.query("SELECT * FROM `AuxTriggerChecklist`")
            while (cursor.moveToNext()){
                // Copies each row field by field. A null text column passes through
                // sqlEscapeStringOrNull and lands as the SQL keyword NULL, while a value such as
                // it's becomes 'it''s'.
                database.execSQL("INSERT INTO TriggerChecklist VALUES(" +
                        "${sqlEscapeStringOrNull(cursor.getString(cursor.getColumnIndex("checklistId")))},  " +
                        "${sqlEscapeStringOrNull(cursor.getString(cursor.getColumnIndex("event")))}, " +
                        "${sqlEscapeStringOrNull(cursor.getString(cursor.getColumnIndex("conditionAndOr")))}, " +
                        "${sqlEscapeStringOrNull(cursor.getString(cursor.getColumnIndex("control")))}, " +
                        "${cursor.getInt(cursor.getColumnIndex("order"))}, " +
                        "${sqlEscapeStringOrNull(cursor.getString(cursor.getColumnIndex("isoId")))}, " +
                        "${cursor.getInt(cursor.getColumnIndex("syncCount"))});")
            }
            cursor.close()
            database.execSQL("DROP TABLE `AuxTriggerChecklist`")
        }

        /**
         * Volatile, so a thread that takes the unlocked fast path sees an instance fully published
         * by another thread.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked locking: the fast path returns the cached instance without locking, and
         * otherwise the lock lets only one thread build it.
         */
        fun getAppDatabase(context: Context) : AppDatabase {
            val tempInstance = instance
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // The user id is read from the separate user database on every locked pass, before
                // the second check, and it picks which file is opened; for example, id 3 opens
                // IsoMetrix3.
                val indexId = AppDatabaseUser.getAppDatabase(context).userDao().getUserId1()
                val i = instance
                if (i != null) {
                    return i
                }
                val newInstance =
                        instanceDB(context, indexId)
                instance = newInstance
                return newInstance
            }
        }

        /**
         * Closes the open database and empties the cache, so the next getAppDatabase call reads
         * the user id again and opens that user's file. DAOs taken from the old instance then
         * point at a closed database.
         */
        fun clearInstance () {
            instance?.close()
            instance = null
        }

        /**
         * Migrations are added one per call, but Room picks its path by version numbers, not by
         * the order here. fallbackToDestructiveMigration turns a missing path, such as one from
         * below 16, into dropping and recreating all tables instead of an error.
         */
        private fun instanceDB(context: Context, indexId: Int): AppDatabase {
            return Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java, "IsoMetrix${indexId}"
            ).addMigrations(MIGRATION_16_17)
                    .addMigrations(MIGRATION_17_18)
                    .addMigrations(MIGRATION_18_19)
                    .addMigrations(MIGRATION_19_21)
                    .addMigrations(MIGRATION_20_21)
                    .addMigrations(MIGRATION_21_22)
                    .addMigrations(MIGRATION_22_23)
                    .addMigrations(MIGRATION_23_24)
                    .addMigrations(MIGRATION_24_25)
                    .addMigrations(MIGRATION_25_26)
                    .fallbackToDestructiveMigration()
                    .build()
        }

        /**
         * Lets nullable values go into string-built SQL: null returns Kotlin null, which a string
         * template prints as null, read by SQL as NULL; any other value is wrapped in single
         * quotes with inner quotes doubled.
         */
        fun sqlEscapeStringOrNull(stringToBeEscaped: String?): String? {
            return if (stringToBeEscaped == null) null else sqlEscapeString(stringToBeEscaped)
        }
    }
}
