/*
 * Stores records fetched from the server in the local database, along with their values, checklist
 * values, files, field permissions and sub records. In saveNewRecordDetails, a record either takes
 * over the id of its existing local row, whose old values, checklist values and files are deleted
 * first, or gets a new id from preferences. That id is then stamped onto its record values in
 * getRecordValues and onto its checklist values in saveCheckListsForRecords. Both of those paths
 * pass attached files through saveCustomFile, which sets the owner ids and a path under the app's
 * files directory. saveAllRecords links sub records to parent ids before a bulk insert, and
 * getDeletedIdFromDB removes a row by iso id.
 */
package com.android.isometrix.core.request

import android.content.Context

import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CheckListValue
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.FieldPermissions
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.models.SubRecord
import com.android.isometrix.core.util.PrefUtils
import com.android.isometrix.core.util.RecordDetailsUtil

object FetchRecordHandler {

    /**
     * Links each sub record whose parentRecordId is below 1 to a parent before all sub records are
     * inserted in one call. A parent found in the same map supplies its id directly, so that
     * parent must already have its id set; otherwise the record table is asked first, and a result
     * of 0 falls back to the sub record table.
     */
    fun saveAllRecords(appDatabase: AppDatabase, subRecords: HashMap<String, SubRecord>) {
        val listSubRecord: MutableList<SubRecord> = ArrayList()
        val subRecordEntrySet: Set<Map.Entry<String, SubRecord>> = subRecords.entries
        for ((_, value) in subRecordEntrySet) {
            if (value.parentRecordId < 1) {
                // The map is looked up by parentRecordIsoId, so a parent is found here only if the
                // map is keyed by iso id.
                var record = subRecords[value.parentRecordIsoId]
                if (record == null) {
                    val recordId = appDatabase.recordDao().getRecordId(value.parentRecordIsoId)
                    value.parentRecordId = if (recordId == 0) {
                        appDatabase.subRecord().getSubRecordId(value.parentRecordIsoId)
                    } else {
                        recordId
                    }
                } else {
                    value.parentRecordId = record.id
                }

            }
            listSubRecord.add(value)
        }
        appDatabase.subRecord().insertAll(listSubRecord)
    }

    /**
     * Each permission is changed in place to point at recordId before the whole list is inserted.
     */
    fun saveFieldPermission(appDatabase: AppDatabase,fieldPermissionsList: List<FieldPermissions>, recordId: Int) {
        for (permission in fieldPermissionsList) {
            permission.recordId = recordId
        }
        appDatabase.fieldPermissionsDao().insertAll(fieldPermissionsList)
    }

    fun saveNewRecordDetails(syncViewModel: ParentSyncViewModel, recordFromDB: Record?, record: Record) {
        val context: Context = syncViewModel.application
        val appDatabase = AppDatabase.getAppDatabase(context)
        if (recordFromDB != null) {
            // Reusing the stored id makes the insert below overwrite the existing row's data
            // instead of creating a second record.
            record.id = recordFromDB.id
            if (record.mobileMappingId != null && record.mobileMappingId!!.isNotEmpty()) {
                record.mobileMappingId = record.mobileMappingId
            }
            updateRecordFromDB(record, appDatabase, recordFromDB)
        } else {
            val mapId = record.systemMapId
            if (mapId != null) record.addIdInMapIdsList(mapId)
            // A record with no local copy gets a fresh id from preferences, and every value and
            // file saved below is keyed on it.
            record.id = PrefUtils.iterateIdsPref(syncViewModel.application)
        }
        val recordValues = record.recordValues
        if (recordValues != null) getRecordValues(syncViewModel, appDatabase, recordValues, record.id)
        var checkListValue: MutableList<CheckListValue>? = null

        val checklistValues = record.checklistValues
        if (checklistValues != null) {
            // keep only the first checklist value per iso id
            val uniqueIsoIds = HashSet<String?>()
            checkListValue = ArrayList()
            for(item in checklistValues){
                // HashSet.add returns false for a repeated iso id, so iso ids A, B, A keep the
                // first A and B. A null iso id also counts once.
                if (uniqueIsoIds.add(item.isoId)) {
                    checkListValue.add(item)
                }
            }
        }
        if (checkListValue != null && checkListValue.isNotEmpty()) {
            saveCheckListsForRecords(syncViewModel, record, checkListValue)
        }
    }

    fun getRecordValues(syncViewModel: ParentSyncViewModel, appDatabase: AppDatabase, recordValues: List<RecordValue>, recordId: Int) {
        val files: MutableList<CustomFile> = ArrayList()
        for (recordValue in recordValues) {
            recordValue.moduleRecordId = recordId
            // When only the raw value arrived, the display text comes from the data source items,
            // with the value lowercased first, so "Open" is looked up as "open".
            if (recordValue.text.isNullOrEmpty() && recordValue.value != null) {
                if (recordValue.value!!.isNotEmpty()) recordValue.text = appDatabase.dataSourceItem().loadDataSourceName(recordValue.value!!.lowercase())
            }
            if (recordValue.file != null) {
                saveFilesFromServer(syncViewModel, recordValue, recordValue.file!!, files)
            }
        }
        // Record values are inserted even when they have no file, and files are collected across
        // the loop so they go in one insert.
        appDatabase.recordValueDao().insertAll(recordValues)
        appDatabase.customFileDao().insertAll(files)
    }

    /**
     * This method will only be accessed from [FetchRecordHandler.getRecordValues]
     */
    private fun saveFilesFromServer(syncViewModel: ParentSyncViewModel, recordValue: RecordValue, file: CustomFile, files: MutableList<CustomFile>) {
        val moduleTemplateIsoId = recordValue.moduleDefinitionId
        // Without a module definition id the file is not prepared, registered or added to the
        // insert list.
        if (moduleTemplateIsoId != null) {
            val context: Context = syncViewModel.application
            saveCustomFile(context, file, recordValue.moduleRecordId, moduleTemplateIsoId)
            // Non-image files with a fileId are handed to the view model, while image-control
            // files are saved through saveFilesInDB instead.
            if (!recordValue.isImageControl) {
                if (file.fileId != null) {
                    syncViewModel.addFile(file.fileId!!, file)
                }
            } else {
                file.saveFilesInDB(context, null)
            }
            files.add(file)
            // A secondary file is prepared with the same owner ids, flagged, saved, and inserted
            // alongside the primary file.
            if (recordValue.secondaryFile != null) {
                val secondaryFile = recordValue.secondaryFile
                saveCustomFile(context, secondaryFile, recordValue.moduleRecordId, moduleTemplateIsoId)
                secondaryFile!!.isSecondaryFile = true
                secondaryFile.saveFilesInDB(context, null)
                files.add(secondaryFile)
            }
        }
    }

    /**
     * Merges the incoming systemMapId into the stored list and gives the incoming record that
     * list. It then clears the old rows for this id, which has to happen before
     * saveNewRecordDetails inserts the new ones, or stale values would remain.
     */
    private fun updateRecordFromDB(record: Record, appDatabase: AppDatabase, recordFromDB: Record) {
        val id = record.id
        if (record.systemMapId != null) recordFromDB.addIdInMapIdsList(record.systemMapId!!)
        record.systemMapIdsArray = recordFromDB.systemMapIdsArray
        appDatabase.recordValueDao().emptyTable(id)
        appDatabase.checkListValueDao().deleteChecklistValuesByRecord(id)
        appDatabase.customFileDao().deleteFiles(id)
    }

    /**
     * Checklist values that carry a file are registered and inserted only through their file, and
     * the remaining checklist values are inserted as rows.
     */
    private fun saveCheckListsForRecords(syncViewModel: ParentSyncViewModel, record: Record, checkListValueList: List<CheckListValue>) {
        val nonFileCheckListValues = ArrayList<CheckListValue>()
        val files = ArrayList<CustomFile>()
        val context: Context = syncViewModel.application
        for (checkListValue in checkListValueList) {
            checkListValue.recordId = record.id
            if (checkListValue.file != null) {
                checkListValue.file!!.questionId = checkListValue.questionId
                val moduleTemplateIsoId = record.moduleTemplateIsoId
                var moduleDefinitionId: String? = null
                // The doc control looked up for the template supplies the module definition id. If
                // it is missing, the file keeps its current path and ids but is still registered
                // when it has a fileId.
                if (moduleTemplateIsoId != null) moduleDefinitionId = AppDatabase.getAppDatabase(context).moduleTemplateDao().getDocControlForQuestions(moduleTemplateIsoId)
                if (moduleDefinitionId != null) saveCustomFile(context, checkListValue.file, record.id, moduleDefinitionId)
                if (checkListValue.file!!.fileId != null) {
                    syncViewModel.addFile(checkListValue.file!!.fileId!!, checkListValue.file!!)
                    files.add(checkListValue.file!!)
                }
            } else nonFileCheckListValues.add(checkListValue)
        }
        AppDatabase.getAppDatabase(context).checkListValueDao().insertAll(nonFileCheckListValues)
        if (files.isNotEmpty()) AppDatabase.getAppDatabase(context).customFileDao().insertAll(files)
    }

    /**
     * This method is only used in two functions to prepare files before they are saved in the database.
     */
    private fun saveCustomFile(context: Context, file: CustomFile?, recordId: Int, moduleDefinitionId: String) {
        file!!.recordId = recordId
        file.moduleDefinitionId = moduleDefinitionId
        file.checkFileName()
        // For fileName "report", fileId "12" and fileType "pdf", the path becomes
        // "<filesDir>/report12.pdf".
        file.filePath = context.filesDir.absolutePath + "/" + file.fileName + file.fileId + "." + file.fileType
    }

    /**
     * Finds a record or sub record in the local database with the given iso id and deletes it
     * unless it has failed dependents.
     *
     * @return -1 if nothing was deleted, else the local id of the deleted record.
     */
    fun getDeletedIdFromDB(appDatabase: AppDatabase, isoId: String?): Int {
        val record = appDatabase.recordDao().getRecordForDeleted(isoId)
        if (record == null) {
            val subRecord = appDatabase.subRecord().getSubRecordForDelete(isoId)
            // Sub records are checked only when no record matched the iso id.
            if (subRecord != null && !RecordDetailsUtil.hasFailedDependents(appDatabase, subRecord.id)) {
                appDatabase.subRecord().deleteSubRecord(subRecord.id)
                return subRecord.id
            }
        } else {
            // A record with failed dependents is kept, and the method falls through to return -1.
            if (!RecordDetailsUtil.hasFailedDependents(appDatabase, record.id)) {
                appDatabase.recordDao().delete(record)
                return record.id
            }
        }
        return -1
    }
}
