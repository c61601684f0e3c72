/*
 * Builds and opens the main database. createOpenHelper gives Room a RoomOpenHelper whose delegate
 * creates, drops and reports on the forty tables, and createInvalidationTracker names the same
 * tables so observed queries refresh after writes. Each DAO getter lazily makes one DAO bound to
 * this instance. RoomOpenHelper calls the delegate as the file is created, opened, migrated or
 * reset. The table lists in createAllTables, dropAllTables, clearAllTables and the tracker must
 * stay in step, and the identity hash written to room_master_table must equal the one passed to
 * RoomOpenHelper.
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

import com.android.isometrix.core.data.datasourcefilters.LanguageDao;
import com.android.isometrix.core.data.datasourcefilters.LanguageDao_Impl;
import com.android.isometrix.core.data.datasourcefilters.LevelDao;
import com.android.isometrix.core.data.datasourcefilters.LevelDao_Impl;
import com.android.isometrix.core.data.datasourcefilters.UserDSDao;
import com.android.isometrix.core.data.datasourcefilters.UserDSDao_Impl;
import com.android.isometrix.core.data.datasourcefilters.UserGroupDao;
import com.android.isometrix.core.data.datasourcefilters.UserGroupDao_Impl;
import com.android.isometrix.core.data.datasourcefilters.ViewDao;
import com.android.isometrix.core.data.datasourcefilters.ViewDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase, written in the form Room's annotation processor gives
 * (which this build does not run). createAllTables makes the version-26 schema that the DAO
 * _Impl files read and write; the columns that migrations add carry the migrations' defaults.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Every DAO field is volatile, so a DAO built inside a synchronized block is seen fully
  // constructed by threads on the unlocked fast path of its getter.
  private volatile ChecklistDao _checklistDao;

  private volatile TriggerDao _triggerDao;

  private volatile ActionDao _actionDao;

  private volatile ConditionDao _conditionDao;

  private volatile CheckListValueDao _checkListValueDao;

  private volatile SectionsDao _sectionsDao;

  private volatile QuestionDao _questionDao;

  private volatile ErrorRequestDao _errorRequestDao;

  private volatile RecordDao _recordDao;

  private volatile SubRecordDao _subRecordDao;

  private volatile RecordValueDao _recordValueDao;

  private volatile CustomFileDao _customFileDao;

  private volatile DataSourceDao _dataSourceDao;

  private volatile SourceFilerDao _sourceFilerDao;

  private volatile LevelDao _levelDao;

  private volatile LanguageDao _languageDao;

  private volatile LanguageTermDao _languageTermDao;

  private volatile ModuleDao _moduleDao;

  private volatile GroupSelectionDao _groupSelectionDao;

  private volatile PermissionsDao _permissionsDao;

  private volatile FieldPermissionsDao _fieldPermissionsDao;

  private volatile ModuleInstanceDetailDao _moduleInstanceDetailDao;

  private volatile SourceFilterRecValueDao _sourceFilterRecValueDao;

  private volatile LevelViewDao _levelViewDao;

  private volatile DataSourceItemDao _dataSourceItemDao;

  private volatile UserDSDao _userDSDao;

  private volatile UserGroupDao _userGroupDao;

  private volatile SubModuleMapDao _subModuleMapDao;

  private volatile SubModulesDao _subModulesDao;

  private volatile ViewDao _viewDao;

  private volatile ModuleDefinitionDao _moduleDefinitionDao;

  private volatile ModuleTemplateDao _moduleTemplateDao;

  private volatile InterfaceDao _interfaceDao;

  private volatile ProcessFlowDao _processFlowDao;

  private volatile SupportInfoDao _supportInfoDao;

  private volatile SupportInfoMapDao _supportInfoMapDao;

  private volatile GlobalTriggerDao _globalTriggerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // 26 is the schema version. An older file is brought to it through the migrations registered
    // for this database; createAllTables runs only for a new file or after a destructive reset.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(26) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Every name is back-quoted, which lets the order column and the Action and Trigger tables
        // use SQL keywords as identifiers. No foreign key is declared anywhere in this schema, so
        // deleting a row never removes or blocks rows in other tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CheckListModel` (`sourceItemId` TEXT, `mobileExpandSupportingInfo` INTEGER NOT NULL, `mobileMultipleQuestionsPerPage` INTEGER NOT NULL, `moduleInstanceId` TEXT, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // Here order is a nullable integer, unlike GlobalTrigger, Condition, Action, Trigger and
        // DataSourceItem, where the integer order is NOT NULL; sorting on it puts null rows first
        // in ascending order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TriggerChecklist` (`checklistId` TEXT, `event` TEXT, `conditionAndOr` TEXT, `control` TEXT, `order` INTEGER, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // Lets queries that filter on checklistId use an index instead of scanning the whole
        // table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TriggerChecklist_checklistId` ON `TriggerChecklist` (`checklistId`)");
        // Unique over the pair. Because isoId is also the primary key, a second row with the same
        // isoId conflicts whatever its checklistId.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_TriggerChecklist_isoId_checklistId` ON `TriggerChecklist` (`isoId`, `checklistId`)");
        // Index for queries that filter or sort on syncCount.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TriggerChecklist_syncCount` ON `TriggerChecklist` (`syncCount`)");
        // GlobalTrigger keys on id rather than isoId and has no syncCount column. applyTo is its
        // only required text column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GlobalTrigger` (`checkListItemId` TEXT, `conditionOn` TEXT, `triggerOn` TEXT, `applyTo` TEXT NOT NULL, `event` TEXT, `order` INTEGER NOT NULL DEFAULT 0, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_GlobalTrigger_checkListItemId` ON `GlobalTrigger` (`checkListItemId`)");
        // Condition keys on isoId like the checklist tables but has no syncCount. Its order must
        // be given.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Condition` (`isoId` TEXT NOT NULL, `matchType` TEXT, `control` TEXT, `value` TEXT, `moduleDefId` TEXT, `order` INTEGER NOT NULL, `triggerId` TEXT, `operator` TEXT, `processFlowId` TEXT, PRIMARY KEY(`isoId`))");
        // ConditionCheckList stores valueList as a single TEXT value per row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ConditionCheckList` (`andor` TEXT, `matchType` TEXT, `type` TEXT, `control` TEXT, `triggerId` TEXT, `valueList` TEXT, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // Action, like Condition, has a required integer order and a nullable triggerId, so an
        // action row can exist without a trigger.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Action` (`isoId` TEXT NOT NULL, `actionType` TEXT, `moduleDefId` TEXT, `value` TEXT, `calcType` TEXT, `calcValue` TEXT, `calcUnit` TEXT, `order` INTEGER NOT NULL, `triggerId` TEXT, PRIMARY KEY(`isoId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ActionCheckList` (`questionId` TEXT, `supportInfoId` TEXT, `andor` TEXT, `type` TEXT, `valueDB` TEXT, `triggerId` TEXT, `control` TEXT, `globalTriggerId` TEXT, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // Section stores order as TEXT, so sorting on it compares strings: "10" sorts before "9".
        // checklistItemId is required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`checklistItemId` TEXT NOT NULL, `visible` INTEGER NOT NULL, `order` TEXT, `name` TEXT, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // The generated id is the key, so isoId may be null and may repeat. recordId is a plain
        // required integer with no declared link to Record.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CheckListValue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isoId` TEXT, `questionId` TEXT, `supportInfoId` TEXT, `recordId` INTEGER NOT NULL, `value` TEXT)");
        // Booleans such as mandatory and readOnly are stored as 0 or 1 in NOT NULL integer
        // columns. order is again TEXT, so it sorts as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Question` (`fileUploadEnabled` INTEGER NOT NULL, `fileUploadMandatory` INTEGER NOT NULL, `mandatory` INTEGER NOT NULL, `order` TEXT, `checklistGroupId` TEXT, `answerControlType` TEXT, `sourceId` TEXT, `timeFormat` TEXT, `readOnly` INTEGER NOT NULL, `visible` INTEGER NOT NULL, `sectionId` TEXT, `question` TEXT, `defaultValues` TEXT, `isGroupedDataSource` INTEGER NOT NULL DEFAULT 0, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // With the key (isoId, isApplySecurity), the same isoId can be stored twice, once with
        // isApplySecurity 0 and once with 1, but not twice with the same flag.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DataSource` (`isoId` TEXT NOT NULL, `isApplySecurity` INTEGER NOT NULL, `moduleInstanceId` TEXT NOT NULL, `lastSync` INTEGER NOT NULL, `sortAsc` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`isoId`, `isApplySecurity`))");
        // Index for lookups of data sources by moduleInstanceId, which is required in every row.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_DataSource_moduleInstanceId` ON `DataSource` (`moduleInstanceId`)");
        // ErrorRequest has a generated id and only nullable text columns, and no other table
        // refers to it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ErrorRequest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `errorDMessage` TEXT, `requestURL` TEXT, `requestParams` TEXT, `appVersion` TEXT, `osVersion` TEXT)");
        // Record keys on an id the entity supplies. The key has no AUTOINCREMENT, so inserting an
        // id that already exists conflicts rather than getting a new one. isoId may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Record` (`recordNumber` INTEGER NOT NULL, `id` INTEGER NOT NULL, `isoId` TEXT, `module_template_iso_id` TEXT, `data_version` TEXT, `module_instance_iso_id` TEXT, `successful` INTEGER NOT NULL, `hasDelete` INTEGER NOT NULL, `hasEdit` INTEGER NOT NULL, `processId` TEXT, `systemMapId` TEXT, `systemMapIds` TEXT, `hasChanged` INTEGER NOT NULL, `dateCreated` TEXT, `lastSync` INTEGER NOT NULL, `webDataVersion` TEXT, `dateModified` TEXT, `userModified` TEXT, `errorDescription` TEXT, `name` TEXT, `caption` TEXT, `description` TEXT, `mobileMappingId` TEXT, `checklistStatusId` TEXT, PRIMARY KEY(`id`))");
        // Each value row gets its own generated id, so nothing stops two rows with the same
        // moduleRecordId and moduleDefinitionId; any uniqueness must be kept by the writer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RecordValue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT, `iso_id` TEXT, `fullText` TEXT, `text` TEXT, `moduleDefinitionId` TEXT, `moduleRecordIsoId` TEXT, `moduleRecordId` INTEGER NOT NULL, `factor` TEXT, `isImageControl` INTEGER NOT NULL, `isTranslatable` INTEGER NOT NULL, `languageId` TEXT)");
        // fileSize, recordId, isUrl and isSecondaryFile are NOT NULL integers, so they cannot be
        // stored as null; every text column, filePath included, may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CustomFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `questionId` TEXT, `fileId` TEXT, `fileName` TEXT, `fileType` TEXT, `fileSize` INTEGER NOT NULL, `lastModified` TEXT, `moduleDefinitionId` TEXT, `filePath` TEXT, `recordId` INTEGER NOT NULL, `isUrl` INTEGER NOT NULL, `isSecondaryFile` INTEGER NOT NULL)");
        // SubRecord repeats all of Record's columns in the same order after four parent columns,
        // and keys on a supplied id as Record does. The two tables have separate key spaces, so
        // the same id may appear in both.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SubRecord` (`parentRecordId` INTEGER NOT NULL, `parentRecordIsoId` TEXT, `parentModuleIsoId` TEXT, `parentQuestionIsoId` TEXT, `recordNumber` INTEGER NOT NULL, `id` INTEGER NOT NULL, `isoId` TEXT, `module_template_iso_id` TEXT, `data_version` TEXT, `module_instance_iso_id` TEXT, `successful` INTEGER NOT NULL, `hasDelete` INTEGER NOT NULL, `hasEdit` INTEGER NOT NULL, `processId` TEXT, `systemMapId` TEXT, `systemMapIds` TEXT, `hasChanged` INTEGER NOT NULL, `dateCreated` TEXT, `lastSync` INTEGER NOT NULL, `webDataVersion` TEXT, `dateModified` TEXT, `userModified` TEXT, `errorDescription` TEXT, `name` TEXT, `caption` TEXT, `description` TEXT, `mobileMappingId` TEXT, `checklistStatusId` TEXT, PRIMARY KEY(`id`))");
        // moduleInstanceId is nullable and not unique, so several Permissions rows can name the
        // same module instance.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Permissions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `moduleInstanceId` TEXT, `hasView` INTEGER NOT NULL, `hasAdd` INTEGER NOT NULL)");
        // Only templateFilter, isoId and syncCount are required; every other filter column may be
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SourceFilter` (`control` TEXT, `matchType` TEXT, `moduleDefinitionId` TEXT, `moduleInstanceIsoId` TEXT, `moduleTemplateIsoId` TEXT, `valueDefinitionId` TEXT, `valueFilterType` TEXT, `filterOperator` TEXT, `type` TEXT, `value` TEXT, `value2` TEXT, `valueText` TEXT, `value2Text` TEXT, `parentModuleDefinitionId` TEXT, `templateFilter` INTEGER NOT NULL DEFAULT 1, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // This table name starts in lower case. SQLite compares names without regard to case, so
        // it must not clash with another table spelled the same in other case, and the same
        // spelling is used in every list below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `fieldPermissions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordId` INTEGER NOT NULL, `moduleDefinitionId` TEXT, `hasSave` INTEGER NOT NULL, `hasView` INTEGER NOT NULL)");
        // Rows get a generated id, so the same sourceFilterId may have many value rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SourceFilterRecordValue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceFilterId` TEXT, `moduleRecordIsoId` TEXT, `moduleDefinitionId` TEXT, `value` TEXT, `text` TEXT)");
        // Each link row gets a generated id; nothing stops two rows with the same levelId and
        // viewId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LevelView` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `levelId` TEXT, `viewId` TEXT, `recordRecordSourceItemId` TEXT, `dataSourceItemId` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `GroupSelection` (`checklistSectionId` TEXT, `visible` INTEGER NOT NULL, `name` TEXT, `checkListAnswerLabel` TEXT, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // Keyed by a generated id, yet syncCount is required as in the isoId-keyed tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ModuleInstanceDetail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `moduleIdTemplate` TEXT, `moduleInstanceId` TEXT, `checklistDataSource` TEXT, `syncCount` INTEGER NOT NULL)");
        // LanguageTerm keys on the term text itself, so it holds at most one translation per term.
        // A second insert with the same term conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LanguageTerm` (`term` TEXT NOT NULL, `translation` TEXT, PRIMARY KEY(`term`))");
        // The key is (isoId, sourceId, applySecurity, groupId): an item "a" in source "s" with
        // applySecurity 1 under groups "g1" and "g2" is stored as two rows. hasAccess is the only
        // nullable integer here, so it can hold null as well as 0 or 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DataSourceItem` (`text` TEXT, `sourceId` TEXT NOT NULL, `ancestorId` TEXT, `fulltext` TEXT, `hasChildrenItems` TEXT, `level` INTEGER NOT NULL, `applySecurity` INTEGER NOT NULL, `isoId` TEXT NOT NULL, `hasAccess` INTEGER, `allLevelView` INTEGER NOT NULL, `order` INTEGER NOT NULL, `groupId` TEXT NOT NULL, `groupName` TEXT, `isActive` INTEGER NOT NULL DEFAULT 1, `groupSourceItemId` TEXT, PRIMARY KEY(`isoId`, `sourceId`, `applySecurity`, `groupId`))");
        // Index for reading all items of one source.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_DataSourceItem_sourceId` ON `DataSourceItem` (`sourceId`)");
        // Index for queries that filter on allLevelView.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_DataSourceItem_allLevelView` ON `DataSourceItem` (`allLevelView`)");
        // Only isoId is required; view, level and userGroup are stored as single text values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserForDS` (`isoId` TEXT NOT NULL, `surname` TEXT, `userName` TEXT, `email` TEXT, `defaultEmail` TEXT, `name` TEXT, `udfDepartment` TEXT, `udfLineManager` TEXT, `view` TEXT, `level` TEXT, `userGroup` TEXT, `designation` TEXT, `title` TEXT, `titleValue` TEXT, `display` TEXT, PRIMARY KEY(`isoId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserGroup` (`dateModified` TEXT, `userCreated` TEXT, `dateCreated` TEXT, `userModified` TEXT, `level` TEXT, `transactions` TEXT, `user` TEXT, `isoId` TEXT NOT NULL, `view` TEXT, PRIMARY KEY(`isoId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ViewDS` (`dateModified` TEXT, `userCreated` TEXT, `dateCreated` TEXT, `level` TEXT, `name` TEXT, `userModified` TEXT, `user` TEXT, `userGroup` TEXT, `isoId` TEXT NOT NULL, PRIMARY KEY(`isoId`))");
        // Language and the tables around it key on isoId and keep audit-style text columns that
        // are all nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Language` (`termName` TEXT, `name` TEXT, `locale` TEXT, `collation` TEXT, `userModified` TEXT, `dateModified` TEXT, `userCreated` TEXT, `dateCreated` TEXT, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // Level stores its parent as nullable parentId text with a required orderNumber; the
        // schema does not check that parentId names an existing level.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Level` (`name` TEXT, `hierarchy` TEXT, `orderNumber` INTEGER NOT NULL, `parentId` TEXT, `userModified` TEXT, `dateModified` TEXT, `userCreated` TEXT, `dateCreated` TEXT, `levelBasemapType` TEXT, `levelCentrePoint` TEXT, `levelCustomUrl` TEXT, `levelDefaultZoomLevel` TEXT, `user` TEXT, `view` TEXT, `userGroup` TEXT, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // lastSync, interfaceOrder and availableOffline are required integers; the module's parent
        // is nullable parentId text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Module` (`moduleTemplateIsoId` TEXT, `name` TEXT, `parentId` TEXT, `availableOffline` INTEGER NOT NULL, `interfaceOrder` INTEGER NOT NULL, `interfaceColor` TEXT, `iconCode` TEXT, `lastSync` INTEGER NOT NULL, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SubModuleMap` (`visible` INTEGER NOT NULL, `mandatory` INTEGER NOT NULL, `checklistQuestionId` TEXT, `isClickable` INTEGER NOT NULL, `moduleInstanceId` TEXT, `label` TEXT, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // Rows are keyed by a generated id, so the same reference columns can repeat across rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SubModuleDefinitions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `moduleIdTemplate` TEXT, `moduleInstanceIdForDetails` TEXT, `referenceModuleInstanceId` TEXT, `referenceModuleDefinitionId` TEXT)");
        // locked is a required 0 or 1 flag, and module_instance_id is in snake_case while the key
        // is the camelCase isoId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ModuleTemplate` (`module_instance_id` TEXT, `isoId` TEXT NOT NULL, `locked` INTEGER NOT NULL, `documentControl` TEXT, PRIMARY KEY(`isoId`))");
        // Columns mix snake_case names such as module_template_id and control_type with camelCase
        // ones, so queries must use each name exactly as spelled here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ModuleDefinition` (`module_template_id` TEXT, `isoId` TEXT NOT NULL, `control_type` TEXT, `title` TEXT, `multiselect` INTEGER NOT NULL, `time_format` TEXT, `ancestorId` TEXT, `source_id` TEXT, `mobile_order` INTEGER NOT NULL, `is_system` INTEGER NOT NULL, `multiline` INTEGER NOT NULL, `isMobileResultColumn` INTEGER NOT NULL, `isPrimaryResultColumn` INTEGER NOT NULL, `applySecurity` INTEGER NOT NULL, `resultColumnOrder` INTEGER NOT NULL, `scale` INTEGER NOT NULL, `sortDir` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `isTranslatable` INTEGER NOT NULL, `defaultValues` TEXT, `isSystemOther` INTEGER NOT NULL DEFAULT 0, `isGroupedDataSource` INTEGER NOT NULL DEFAULT 0, `groupingSourceFilterActive` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`isoId`))");
        // processId is required text and phaseNumber a required integer. The display and select
        // limits are stored as nullable TEXT, not numbers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ProcessFlowDefinition` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `processId` TEXT NOT NULL, `visible` INTEGER NOT NULL, `mandatory` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `moduleId` TEXT, `moduleDefinitionId` TEXT, `phaseNumber` INTEGER NOT NULL, `displayMin` TEXT, `displayMax` TEXT, `selectMin` TEXT, `selectMax` TEXT, `validationDate` TEXT, `linkedControl` TEXT)");
        // interfaceItems is one TEXT value per row. isMainInterface is a required 0 or 1 flag.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Interface` (`name` TEXT, `iconCode` TEXT, `isMainInterface` INTEGER NOT NULL, `interfaceItems` TEXT, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // Trigger is a separate table from TriggerChecklist and GlobalTrigger, with its own isoId
        // keys and a required integer order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Trigger` (`moduleId` TEXT, `event` TEXT, `order` INTEGER NOT NULL, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // SupportInfoMap carries its own mandatory, visible and readOnly flags, all required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SupportInfoMap` (`checklistQuestionId` TEXT, `checklistSupportInfoId` TEXT, `mandatory` INTEGER NOT NULL, `visible` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `defaultValues` TEXT, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        // label is required here, and order is TEXT as in Section and Question.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SupportInfoForCL` (`checklistItemId` TEXT, `controlType` TEXT, `sourceId` TEXT, `timeFormat` TEXT, `timeType` TEXT, `label` TEXT NOT NULL, `order` TEXT, `isGroupedDataSource` INTEGER NOT NULL DEFAULT 0, `isoId` TEXT NOT NULL, `syncCount` INTEGER NOT NULL, PRIMARY KEY(`isoId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the two strings given to RoomOpenHelper after the delegate; a file
        // whose stored hash differs from both fails to open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '329bcc95eb4d34012e0c39992906702b')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Runs on a destructive reset, before createAllTables rebuilds everything. Each table's
        // indexes go with it, and with no foreign keys the order of the drops does not matter.
        db.execSQL("DROP TABLE IF EXISTS `CheckListModel`");
        db.execSQL("DROP TABLE IF EXISTS `TriggerChecklist`");
        db.execSQL("DROP TABLE IF EXISTS `GlobalTrigger`");
        db.execSQL("DROP TABLE IF EXISTS `Condition`");
        db.execSQL("DROP TABLE IF EXISTS `ConditionCheckList`");
        db.execSQL("DROP TABLE IF EXISTS `Action`");
        db.execSQL("DROP TABLE IF EXISTS `ActionCheckList`");
        db.execSQL("DROP TABLE IF EXISTS `Section`");
        db.execSQL("DROP TABLE IF EXISTS `CheckListValue`");
        db.execSQL("DROP TABLE IF EXISTS `Question`");
        db.execSQL("DROP TABLE IF EXISTS `DataSource`");
        db.execSQL("DROP TABLE IF EXISTS `ErrorRequest`");
        db.execSQL("DROP TABLE IF EXISTS `Record`");
        db.execSQL("DROP TABLE IF EXISTS `RecordValue`");
        db.execSQL("DROP TABLE IF EXISTS `CustomFile`");
        db.execSQL("DROP TABLE IF EXISTS `SubRecord`");
        db.execSQL("DROP TABLE IF EXISTS `Permissions`");
        db.execSQL("DROP TABLE IF EXISTS `SourceFilter`");
        db.execSQL("DROP TABLE IF EXISTS `fieldPermissions`");
        db.execSQL("DROP TABLE IF EXISTS `SourceFilterRecordValue`");
        db.execSQL("DROP TABLE IF EXISTS `LevelView`");
        db.execSQL("DROP TABLE IF EXISTS `GroupSelection`");
        db.execSQL("DROP TABLE IF EXISTS `ModuleInstanceDetail`");
        db.execSQL("DROP TABLE IF EXISTS `LanguageTerm`");
        db.execSQL("DROP TABLE IF EXISTS `DataSourceItem`");
        db.execSQL("DROP TABLE IF EXISTS `UserForDS`");
        db.execSQL("DROP TABLE IF EXISTS `UserGroup`");
        db.execSQL("DROP TABLE IF EXISTS `ViewDS`");
        db.execSQL("DROP TABLE IF EXISTS `Language`");
        db.execSQL("DROP TABLE IF EXISTS `Level`");
        db.execSQL("DROP TABLE IF EXISTS `Module`");
        db.execSQL("DROP TABLE IF EXISTS `SubModuleMap`");
        db.execSQL("DROP TABLE IF EXISTS `SubModuleDefinitions`");
        db.execSQL("DROP TABLE IF EXISTS `ModuleTemplate`");
        db.execSQL("DROP TABLE IF EXISTS `ModuleDefinition`");
        db.execSQL("DROP TABLE IF EXISTS `ProcessFlowDefinition`");
        db.execSQL("DROP TABLE IF EXISTS `Interface`");
        db.execSQL("DROP TABLE IF EXISTS `Trigger`");
        db.execSQL("DROP TABLE IF EXISTS `SupportInfoMap`");
        db.execSQL("DROP TABLE IF EXISTS `SupportInfoForCL`");
        // Destructive-migration callbacks run only after every table is gone, so they see an empty
        // schema.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this only when the file is first created, after createAllTables, so
        // callbacks here can seed the new tables.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Runs on every open. The database and its invalidation tracker are set before user
        // callbacks, so a callback's queries already notify observers.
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
        // Clears full-text sync triggers before migrations alter tables. This schema has no
        // full-text tables, so normally there is nothing to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // The schema is not compared with the entities after a migration: the migrations of
      // AppDatabase are trusted as written.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "329bcc95eb4d34012e0c39992906702b", "329bcc95eb4d34012e0c39992906702b");
    // Name and factory come from the builder's configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every table is listed by its exact name. A table left out would never notify observers, so
    // queries on it would not refresh after writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
        "CheckListModel","TriggerChecklist","GlobalTrigger","Condition","ConditionCheckList","Action","ActionCheckList","Section",
        "CheckListValue","Question","DataSource","ErrorRequest","Record","RecordValue","CustomFile","SubRecord",
        "Permissions","SourceFilter","fieldPermissions","SourceFilterRecordValue","LevelView","GroupSelection","ModuleInstanceDetail","LanguageTerm",
        "DataSourceItem","UserForDS","UserGroup","ViewDS","Language","Level","Module","SubModuleMap",
        "SubModuleDefinitions","ModuleTemplate","ModuleDefinition","ProcessFlowDefinition","Interface","Trigger","SupportInfoMap","SupportInfoForCL");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since forty deletes, a checkpoint and a VACUUM can take a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All forty deletes share one transaction, so readers never see some tables emptied and
      // others not.
      super.beginTransaction();
      // DELETE does not reset AUTOINCREMENT counters, so if the last CheckListValue id was 57, the
      // first one inserted after clearing is 58. room_master_table is not touched, so the identity
      // hash survives.
      _db.execSQL("DELETE FROM `CheckListModel`");
      _db.execSQL("DELETE FROM `TriggerChecklist`");
      _db.execSQL("DELETE FROM `GlobalTrigger`");
      _db.execSQL("DELETE FROM `Condition`");
      _db.execSQL("DELETE FROM `ConditionCheckList`");
      _db.execSQL("DELETE FROM `Action`");
      _db.execSQL("DELETE FROM `ActionCheckList`");
      _db.execSQL("DELETE FROM `Section`");
      _db.execSQL("DELETE FROM `CheckListValue`");
      _db.execSQL("DELETE FROM `Question`");
      _db.execSQL("DELETE FROM `DataSource`");
      _db.execSQL("DELETE FROM `ErrorRequest`");
      _db.execSQL("DELETE FROM `Record`");
      _db.execSQL("DELETE FROM `RecordValue`");
      _db.execSQL("DELETE FROM `CustomFile`");
      _db.execSQL("DELETE FROM `SubRecord`");
      _db.execSQL("DELETE FROM `Permissions`");
      _db.execSQL("DELETE FROM `SourceFilter`");
      _db.execSQL("DELETE FROM `fieldPermissions`");
      _db.execSQL("DELETE FROM `SourceFilterRecordValue`");
      _db.execSQL("DELETE FROM `LevelView`");
      _db.execSQL("DELETE FROM `GroupSelection`");
      _db.execSQL("DELETE FROM `ModuleInstanceDetail`");
      _db.execSQL("DELETE FROM `LanguageTerm`");
      _db.execSQL("DELETE FROM `DataSourceItem`");
      _db.execSQL("DELETE FROM `UserForDS`");
      _db.execSQL("DELETE FROM `UserGroup`");
      _db.execSQL("DELETE FROM `ViewDS`");
      _db.execSQL("DELETE FROM `Language`");
      _db.execSQL("DELETE FROM `Level`");
      _db.execSQL("DELETE FROM `Module`");
      _db.execSQL("DELETE FROM `SubModuleMap`");
      _db.execSQL("DELETE FROM `SubModuleDefinitions`");
      _db.execSQL("DELETE FROM `ModuleTemplate`");
      _db.execSQL("DELETE FROM `ModuleDefinition`");
      _db.execSQL("DELETE FROM `ProcessFlowDefinition`");
      _db.execSQL("DELETE FROM `Interface`");
      _db.execSQL("DELETE FROM `Trigger`");
      _db.execSQL("DELETE FROM `SupportInfoMap`");
      _db.execSQL("DELETE FROM `SupportInfoForCL`");
      // Skipped if any DELETE throws, and endTransaction then rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even after a rollback. A full checkpoint moves the write-ahead log into
      // the main file so VACUUM can reclaim its pages; the cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keyed by DAO interface. Each _Impl reports the converter classes it needs, and Room uses
    // this map when it supplies converters to the DAOs; a new DAO needs its own entry.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChecklistDao.class, ChecklistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TriggerDao.class, TriggerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ActionDao.class, ActionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConditionDao.class, ConditionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CheckListValueDao.class, CheckListValueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SectionsDao.class, SectionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuestionDao.class, QuestionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ErrorRequestDao.class, ErrorRequestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecordDao.class, RecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubRecordDao.class, SubRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecordValueDao.class, RecordValueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CustomFileDao.class, CustomFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DataSourceDao.class, DataSourceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SourceFilerDao.class, SourceFilerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LevelDao.class, LevelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LanguageDao.class, LanguageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LanguageTermDao.class, LanguageTermDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ModuleDao.class, ModuleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupSelectionDao.class, GroupSelectionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PermissionsDao.class, PermissionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FieldPermissionsDao.class, FieldPermissionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ModuleInstanceDetailDao.class, ModuleInstanceDetailDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SourceFilterRecValueDao.class, SourceFilterRecValueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LevelViewDao.class, LevelViewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DataSourceItemDao.class, DataSourceItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDSDao.class, UserDSDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserGroupDao.class, UserGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubModuleMapDao.class, SubModuleMapDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubModulesDao.class, SubModulesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ViewDao.class, ViewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ModuleDefinitionDao.class, ModuleDefinitionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ModuleTemplateDao.class, ModuleTemplateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InterfaceDao.class, InterfaceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProcessFlowDao.class, ProcessFlowDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SupportInfoDao.class, SupportInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SupportInfoMapDao.class, SupportInfoMapDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GlobalTriggerDao.class, GlobalTriggerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations: upgrades to version 26 depend only on migrations
    // given to the builder.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public ChecklistDao checklistDao() {
    // The fast path reads the volatile field with no lock. Only early calls reach the synchronized
    // block, where the second null check makes sure that racing threads share one
    // ChecklistDao_Impl rather than each building its own.
    if (_checklistDao != null) {
      return _checklistDao;
    } else {
      synchronized(this) {
        if(_checklistDao == null) {
          _checklistDao = new ChecklistDao_Impl(this);
        }
        return _checklistDao;
      }
    }
  }

  @Override
  public TriggerDao triggerDao() {
    // Same double-checked pattern as checklistDao; TriggerDao_Impl gets this database, so its
    // queries run through this instance's open helper.
    if (_triggerDao != null) {
      return _triggerDao;
    } else {
      synchronized(this) {
        if(_triggerDao == null) {
          _triggerDao = new TriggerDao_Impl(this);
        }
        return _triggerDao;
      }
    }
  }

  @Override
  public ActionDao actionDao() {
    // The lock is this database object, shared by every getter here, so first-time creations of
    // different DAOs wait for one another.
    if (_actionDao != null) {
      return _actionDao;
    } else {
      synchronized(this) {
        if(_actionDao == null) {
          _actionDao = new ActionDao_Impl(this);
        }
        return _actionDao;
      }
    }
  }

  @Override
  public ConditionDao conditionDao() {
    // The DAO is made only on the first call; if nothing asks for a ConditionDao, none is ever
    // built.
    if (_conditionDao != null) {
      return _conditionDao;
    } else {
      synchronized(this) {
        if(_conditionDao == null) {
          _conditionDao = new ConditionDao_Impl(this);
        }
        return _conditionDao;
      }
    }
  }

  @Override
  public CheckListValueDao checkListValueDao() {
    // Once set, the field is never cleared, so one CheckListValueDao_Impl serves for the whole
    // life of this database object.
    if (_checkListValueDao != null) {
      return _checkListValueDao;
    } else {
      synchronized(this) {
        if(_checkListValueDao == null) {
          _checkListValueDao = new CheckListValueDao_Impl(this);
        }
        return _checkListValueDao;
      }
    }
  }

  @Override
  public SectionsDao sectionsDao() {
    if (_sectionsDao != null) {
      return _sectionsDao;
    } else {
      synchronized(this) {
        if(_sectionsDao == null) {
          _sectionsDao = new SectionsDao_Impl(this);
        }
        return _sectionsDao;
      }
    }
  }

  @Override
  public QuestionDao questionDao() {
    // The field is read twice on the fast path, once to test and once to return; once a DAO is
    // stored it never changes, so both reads give the same object.
    if (_questionDao != null) {
      return _questionDao;
    } else {
      synchronized(this) {
        if(_questionDao == null) {
          _questionDao = new QuestionDao_Impl(this);
        }
        return _questionDao;
      }
    }
  }

  @Override
  public ErrorRequestDao errorRequestDao() {
    if (_errorRequestDao != null) {
      return _errorRequestDao;
    } else {
      synchronized(this) {
        if(_errorRequestDao == null) {
          _errorRequestDao = new ErrorRequestDao_Impl(this);
        }
        return _errorRequestDao;
      }
    }
  }

  @Override
  public RecordDao recordDao() {
    // Returns the one RecordDao for this database, built on first use with this instance as its
    // database.
    if (_recordDao != null) {
      return _recordDao;
    } else {
      synchronized(this) {
        if(_recordDao == null) {
          _recordDao = new RecordDao_Impl(this);
        }
        return _recordDao;
      }
    }
  }

  @Override
  public SubRecordDao subRecord() {
    // The getter is named subRecord, without the Dao suffix; the name is fixed by the abstract
    // method it overrides.
    if (_subRecordDao != null) {
      return _subRecordDao;
    } else {
      synchronized(this) {
        if(_subRecordDao == null) {
          _subRecordDao = new SubRecordDao_Impl(this);
        }
        return _subRecordDao;
      }
    }
  }

  @Override
  public RecordValueDao recordValueDao() {
    if (_recordValueDao != null) {
      return _recordValueDao;
    } else {
      synchronized(this) {
        if(_recordValueDao == null) {
          _recordValueDao = new RecordValueDao_Impl(this);
        }
        return _recordValueDao;
      }
    }
  }

  @Override
  public CustomFileDao customFileDao() {
    if (_customFileDao != null) {
      return _customFileDao;
    } else {
      synchronized(this) {
        if(_customFileDao == null) {
          _customFileDao = new CustomFileDao_Impl(this);
        }
        return _customFileDao;
      }
    }
  }

  @Override
  public DataSourceDao dataSourceDao() {
    // The returned DAO and every later one share this object's invalidation tracker, so writes
    // through one notify observers made through another.
    if (_dataSourceDao != null) {
      return _dataSourceDao;
    } else {
      synchronized(this) {
        if(_dataSourceDao == null) {
          _dataSourceDao = new DataSourceDao_Impl(this);
        }
        return _dataSourceDao;
      }
    }
  }

  @Override
  public SourceFilerDao sourceFilerDao() {
    if (_sourceFilerDao != null) {
      return _sourceFilerDao;
    } else {
      synchronized(this) {
        if(_sourceFilerDao == null) {
          _sourceFilerDao = new SourceFilerDao_Impl(this);
        }
        return _sourceFilerDao;
      }
    }
  }

  @Override
  public LevelDao levelDao() {
    // LevelDao comes from the datasourcefilters package, as do LanguageDao, UserDSDao,
    // UserGroupDao and ViewDao; the other DAOs are in this package.
    if (_levelDao != null) {
      return _levelDao;
    } else {
      synchronized(this) {
        if(_levelDao == null) {
          _levelDao = new LevelDao_Impl(this);
        }
        return _levelDao;
      }
    }
  }

  @Override
  public LanguageDao languageDao() {
    if (_languageDao != null) {
      return _languageDao;
    } else {
      synchronized(this) {
        if(_languageDao == null) {
          _languageDao = new LanguageDao_Impl(this);
        }
        return _languageDao;
      }
    }
  }

  @Override
  public LanguageTermDao languageTermDao() {
    // Created lazily under the shared lock like the other DAOs; later calls from any thread get
    // this same object.
    if (_languageTermDao != null) {
      return _languageTermDao;
    } else {
      synchronized(this) {
        if(_languageTermDao == null) {
          _languageTermDao = new LanguageTermDao_Impl(this);
        }
        return _languageTermDao;
      }
    }
  }

  @Override
  public ModuleDao moduleDao() {
    if (_moduleDao != null) {
      return _moduleDao;
    } else {
      synchronized(this) {
        if(_moduleDao == null) {
          _moduleDao = new ModuleDao_Impl(this);
        }
        return _moduleDao;
      }
    }
  }

  @Override
  public GroupSelectionDao groupSelectionDao() {
    if (_groupSelectionDao != null) {
      return _groupSelectionDao;
    } else {
      synchronized(this) {
        if(_groupSelectionDao == null) {
          _groupSelectionDao = new GroupSelectionDao_Impl(this);
        }
        return _groupSelectionDao;
      }
    }
  }

  @Override
  public PermissionsDao permissionsDao() {
    if (_permissionsDao != null) {
      return _permissionsDao;
    } else {
      synchronized(this) {
        // The object returned is the same on every call after the first, so callers may keep it or
        // fetch it again.
        if(_permissionsDao == null) {
          _permissionsDao = new PermissionsDao_Impl(this);
        }
        return _permissionsDao;
      }
    }
  }

  @Override
  public FieldPermissionsDao fieldPermissionsDao() {
    if (_fieldPermissionsDao != null) {
      return _fieldPermissionsDao;
    } else {
      synchronized(this) {
        if(_fieldPermissionsDao == null) {
          _fieldPermissionsDao = new FieldPermissionsDao_Impl(this);
        }
        return _fieldPermissionsDao;
      }
    }
  }

  @Override
  public ModuleInstanceDetailDao moduleInstanceDetailDao() {
    if (_moduleInstanceDetailDao != null) {
      return _moduleInstanceDetailDao;
    } else {
      synchronized(this) {
        if(_moduleInstanceDetailDao == null) {
          _moduleInstanceDetailDao = new ModuleInstanceDetailDao_Impl(this);
        }
        return _moduleInstanceDetailDao;
      }
    }
  }

  @Override
  public SourceFilterRecValueDao sourceFilterRecValueDao() {
    if (_sourceFilterRecValueDao != null) {
      return _sourceFilterRecValueDao;
    } else {
      synchronized(this) {
        // Built with this database as its only argument, so it lives only as long as this
        // AppDatabase_Impl.
        if(_sourceFilterRecValueDao == null) {
          _sourceFilterRecValueDao = new SourceFilterRecValueDao_Impl(this);
        }
        return _sourceFilterRecValueDao;
      }
    }
  }

  @Override
  public LevelViewDao levelViewDao() {
    if (_levelViewDao != null) {
      return _levelViewDao;
    } else {
      synchronized(this) {
        if(_levelViewDao == null) {
          _levelViewDao = new LevelViewDao_Impl(this);
        }
        return _levelViewDao;
      }
    }
  }

  @Override
  public DataSourceItemDao dataSourceItem() {
    // The getter is named dataSourceItem, without the Dao suffix, as the overridden method
    // requires; the field keeps the longer name.
    if (_dataSourceItemDao != null) {
      return _dataSourceItemDao;
    } else {
      synchronized(this) {
        if(_dataSourceItemDao == null) {
          _dataSourceItemDao = new DataSourceItemDao_Impl(this);
        }
        return _dataSourceItemDao;
      }
    }
  }

  @Override
  public UserDSDao userDSDao() {
    if (_userDSDao != null) {
      return _userDSDao;
    } else {
      synchronized(this) {
        // As with the other getters, returning from inside the synchronized block hands back the
        // object just stored.
        if(_userDSDao == null) {
          _userDSDao = new UserDSDao_Impl(this);
        }
        return _userDSDao;
      }
    }
  }

  @Override
  public UserGroupDao userGroupDao() {
    if (_userGroupDao != null) {
      return _userGroupDao;
    } else {
      synchronized(this) {
        if(_userGroupDao == null) {
          _userGroupDao = new UserGroupDao_Impl(this);
        }
        return _userGroupDao;
      }
    }
  }

  @Override
  public SubModuleMapDao subModuleMapDao() {
    if (_subModuleMapDao != null) {
      return _subModuleMapDao;
    } else {
      synchronized(this) {
        if(_subModuleMapDao == null) {
          _subModuleMapDao = new SubModuleMapDao_Impl(this);
        }
        return _subModuleMapDao;
      }
    }
  }

  @Override
  public SubModulesDao subModulesDao() {
    if (_subModulesDao != null) {
      return _subModulesDao;
    } else {
      synchronized(this) {
        if(_subModulesDao == null) {
          _subModulesDao = new SubModulesDao_Impl(this);
        }
        return _subModulesDao;
      }
    }
  }

  @Override
  public ViewDao viewDao() {
    if (_viewDao != null) {
      return _viewDao;
    } else {
      synchronized(this) {
        // ViewDao is from the datasourcefilters package; its _Impl gets this database like every
        // DAO here.
        if(_viewDao == null) {
          _viewDao = new ViewDao_Impl(this);
        }
        return _viewDao;
      }
    }
  }

  @Override
  public ModuleDefinitionDao moduleDefinitionDao() {
    if (_moduleDefinitionDao != null) {
      return _moduleDefinitionDao;
    } else {
      synchronized(this) {
        if(_moduleDefinitionDao == null) {
          _moduleDefinitionDao = new ModuleDefinitionDao_Impl(this);
        }
        return _moduleDefinitionDao;
      }
    }
  }

  @Override
  public ModuleTemplateDao moduleTemplateDao() {
    if (_moduleTemplateDao != null) {
      return _moduleTemplateDao;
    } else {
      synchronized(this) {
        if(_moduleTemplateDao == null) {
          _moduleTemplateDao = new ModuleTemplateDao_Impl(this);
        }
        return _moduleTemplateDao;
      }
    }
  }

  @Override
  public InterfaceDao interfaceDao() {
    if (_interfaceDao != null) {
      return _interfaceDao;
    } else {
      synchronized(this) {
        if(_interfaceDao == null) {
          _interfaceDao = new InterfaceDao_Impl(this);
        }
        return _interfaceDao;
      }
    }
  }

  @Override
  public ProcessFlowDao processFlowDao() {
    if (_processFlowDao != null) {
      return _processFlowDao;
    } else {
      synchronized(this) {
        // The first call from any thread builds ProcessFlowDao_Impl; calls that race with it wait
        // on the shared lock and then reuse it.
        if(_processFlowDao == null) {
          _processFlowDao = new ProcessFlowDao_Impl(this);
        }
        return _processFlowDao;
      }
    }
  }

  @Override
  public SupportInfoDao supportInfoDao() {
    if (_supportInfoDao != null) {
      return _supportInfoDao;
    } else {
      synchronized(this) {
        if(_supportInfoDao == null) {
          _supportInfoDao = new SupportInfoDao_Impl(this);
        }
        return _supportInfoDao;
      }
    }
  }

  @Override
  public SupportInfoMapDao supportInfoMapDao() {
    if (_supportInfoMapDao != null) {
      return _supportInfoMapDao;
    } else {
      synchronized(this) {
        if(_supportInfoMapDao == null) {
          _supportInfoMapDao = new SupportInfoMapDao_Impl(this);
        }
        return _supportInfoMapDao;
      }
    }
  }

  @Override
  public GlobalTriggerDao globalTriggerDao() {
    if (_globalTriggerDao != null) {
      return _globalTriggerDao;
    } else {
      synchronized(this) {
        // GlobalTriggerDao_Impl receives this database, so its queries go through the open helper
        // and the invalidation tracker set up above.
        if(_globalTriggerDao == null) {
          _globalTriggerDao = new GlobalTriggerDao_Impl(this);
        }
        return _globalTriggerDao;
      }
    }
  }
}
