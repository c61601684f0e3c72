/*
 * Loads and saves one record of a module form, which may be a top-level record or a sub-record.
 * getModuleDefinitionsForRecord runs on the IO dispatcher and does the loading: it reads settings,
 * loads the record for recordId, and gathers stored or default values per definition into
 * recordValues. It also drops submodule controls that have no submodule, fills
 * processFlowDefinitionHashMap and posts the definition list. saveRecordToDB either inserts a new
 * record under a fresh id or reloads the stored one and replaces its values; it then attaches
 * pending files and reports through saveResult. A non-null referenceModuleInstanceId marks the
 * record as a sub-record for saves and checklist updates, and getRecordFromDB sets it when the id
 * matches a sub-record.
 */
package com.android.isometrix.activities.records.recordview

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.android.isometrix.R
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.activities.views.CustomControllersViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.DefaultValue
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.ProcessFlowDefinition
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.models.SubRecord
import com.android.isometrix.core.models.Trigger
import com.android.isometrix.core.util.Constants.isVersionAbove
import com.android.isometrix.core.util.DateFormatUtil
import com.android.isometrix.core.util.DeviceDetailsUtil
import com.android.isometrix.core.util.PrefUtils
import com.android.isometrix.core.util.RecordDetailsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordViewModel(application: Application) : CustomControllersViewModel(application) {
    /**
     * Posted once loading finishes; getChecklistModuleDefId searches the last posted list.
     */
    val moduleDefinitionsListLiveData = SingleLiveEvent<List<ModuleDefinition>>()
    /**
     * Carries the record's error text, or an empty string when the record has no error
     * description.
     */
    val mismatchedAction = SingleLiveEvent<String>()
    /**
     * Carries "required_fields", "openRVDialog", the caller's after-save action, a reference
     * definition id, or "ok".
     */
    val saveResult = SingleLiveEvent<String>()
    var record: Record? = null
        private set
    /**
     * Pending attachments keyed by module definition id; saveRecordToDB writes them under the
     * record id and then empties the map.
     */
    var files: HashMap<String, ArrayList<CustomFile>>? = null
    /**
     * Keyed by definition isoId; only non-empty value lists are put here.
     */
    var recordValues: HashMap<String, List<RecordValue>>? = null
    var dateCreated: String? = null
        private set
    var referenceModuleInstanceId: String? = null
    override var processFlowId: String? = null
    var moduleTemplateId: String? = null
    var parentRecordId = -1 //used to store id of the parent record in the case the record has a parent record (submodules)
    var isDisableViews = false
    var isMismatched = false
    var isFilterChecklistOn = false
    var isChanged = false
    var isSelectiveSyncOn = false
        private set
    var processFlowDefinitionHashMap: HashMap<String, ProcessFlowDefinition> = HashMap()
        private set

    fun getModuleDefinitionsForRecord() {
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getAppDatabase(getApplication())
            val apiVer = AppDatabaseUser.getAppDatabase(getApplication()).settingsDao().getApiVersion()
            // Selective sync is on when the stored API version is above 2, compared by number.
            isSelectiveSyncOn = apiVer != null && apiVer.isVersionAbove(2)
            this@RecordViewModel.userLanguageId = AppDatabaseUser.getAppDatabase(getApplication()).userDao().getUserLanguageId()
            this@RecordViewModel.getTermsFromScreen()
            this@RecordViewModel.setFormatType(AppDatabaseUser.getAppDatabase(getApplication()).settingsDao().getDateFormat())
            var moduleDefinitions = db.moduleDefinitionDao().getDefinitionForATemplate(moduleTemplateId)
            recordValues = HashMap()
            // Taken before the record is loaded below, so it is true only when a record was
            // already held from an earlier load; it decides whether a mismatch also requests the
            // dialog.
            val addPermission = (record != null)
            // The record is loaded only for ids above 0, while stored values below are loaded for
            // any id above -1; the two thresholds differ.
            if (recordId > 0) {
                record = getRecordFromDB(db, recordId)
                record?.let {
                    processFlowId = it.processId
                    isDisableViews = !it.hasEdit
                    if (it.dateCreated != null) {
                        dateCreated = it.dateCreated
                        // Drops everything from the last dot, so a stored value ending
                        // "T10:15:30.250" becomes "...T10:15:30", matching the pattern used for
                        // new records.
                        dateCreated = dateCreated!!.substring(0, dateCreated!!.lastIndexOf("."))
                    }
                    if (!it.successful)
                        errorOnRecord(addPermission)
                }
            }
            // New records, and records stored without a creation date, take the current time.
            if (dateCreated == null)
                dateCreated = DateFormatUtil.returnTodaySDate("yyyy-MM-dd'T'HH:mm:ss")
            val toRemove = ArrayList<ModuleDefinition>()
            moduleDefinitions.forEach {
                // "smc" controls are removed unless a submodule exists for this module instance;
                // "lnk" controls become read-only when they are the template's doc control; every
                // other control gets values.
                if (it.controlType == "smc") {
                    if (db.subModulesDao().getSubmoduleFromModule(it.isoId, moduleInstanceId) == null)
                        toRemove.add(it)
                } else if (it.controlType == "lnk") {
                    // The doc control id is looked up again for each "lnk" definition.
                    val docControlId: String? = moduleTemplateId?.let { templateId -> db.moduleTemplateDao().getDocControlForQuestions(templateId) }
                    if (docControlId != null && docControlId == it.isoId)
                        it.readOnly = true
                } else {
                    var listRecordVal: List<RecordValue>
                    if (recordId > -1) {
                        listRecordVal = db.recordValueDao().loadRecordValues(it.isoId, recordId)
                    } else {
                        listRecordVal = ArrayList()
                        if (it.hasDefaultValues())
                            listRecordVal = getRecordValuesFromDefaultValues(db, it.defaultValues, !it.sourceId.isNullOrEmpty())
                    }
                    if (listRecordVal.isNotEmpty())
                        recordValues?.put(it.isoId, listRecordVal)
                }
            }
            // Removal happens after the loop so the list is not changed while forEach walks it.
            if (toRemove.isNotEmpty())
                moduleDefinitions.removeAll(toRemove)
            // The template id is passed as the parameter named moduleInstanceId.
            getProcessFlowForARecord(moduleTemplateId)
            moduleDefinitionsListLiveData.postValue(moduleDefinitions)
        }
    }

    /**
     * Turns the stored row-version mismatch code into the localized alert and sets isMismatched.
     * Other descriptions are posted unchanged, and a null description clears the flag and posts an
     * empty string.
     */
    private fun errorOnRecord(openMismatched: Boolean) {
        var errorDescription = record?.errorDescription
        if (errorDescription != null) {
            if (errorDescription == "mobile_userinterface_row_version_mismatch") {
                errorDescription = getString("row_version_mismatch", R.string.row_version_mismatch_alert)
                isMismatched = true
                if (openMismatched)
                    saveResult.postValue("openRVDialog")
            }
            mismatchedAction.postValue(errorDescription)
        } else {
            isMismatched = false
            mismatchedAction.postValue("")
        }
    }

    /**
     * Searches the records table first, then sub-records. A sub-record hit also sets
     * referenceModuleInstanceId and parentRecordId, which make later saves go to the sub-record
     * table. A stored parent id below 1 is resolved through the parent's iso id.
     */
    private fun getRecordFromDB(db: AppDatabase, recordId: Int): Record? {
        val record = db.recordDao().getRecord(recordId)
        if (record != null) {
            return record
        }
        var subRecord = db.subRecord().getSubRecord(recordId)
        if (subRecord != null) {
            referenceModuleInstanceId = subRecord.parentModuleIsoId
            parentRecordId = if (subRecord.parentRecordId < 1) {
                db.recordDao().getRecordId(subRecord.parentRecordIsoId)
            } else {
                subRecord.parentRecordId
            }
            return subRecord
        }
        return null
    }

    /**
     * Runs on the caller's thread, since it does not launch a coroutine. A null value list only
     * posts "required_fields", and nothing is written.
     */
    fun saveRecordToDB(fieldValues: List<RecordValue>?, actionAfterSave: String?) {
        val isSubmodule = (referenceModuleInstanceId != null)
        if (fieldValues == null) {
            saveResult.postValue("required_fields")
            return
        }
        val db = AppDatabase.getAppDatabase(getApplication())
        var refDocId: String? = null
        if (isSubmodule)
            // Only sub-records get a reference definition id; it becomes the posted result when no
            // after-save action is given.
            refDocId = db.subModulesDao().getReferenceModuleDefinitionId(this@RecordViewModel.moduleInstanceId, referenceModuleInstanceId)
        // A recordId of zero or less means the record has not been stored yet.
        if (this@RecordViewModel.recordId <= 0) {
            record = if (isSubmodule) SubRecord() else Record()
            record!!.moduleInstanceIsoId = moduleInstanceId
            record!!.moduleTemplateIsoId = moduleTemplateId
            record!!.systemMapId = this@RecordViewModel.getSystemMapId()
            if (getSystemMapId() != null)
                record!!.addIdInMapIdsList(getSystemMapId()!!)
            val prefs = getApplication<Application>()
            // The new id comes from the preference counter and is copied to recordId and to every
            // value before the values are inserted.
            record!!.id = PrefUtils.iterateIdsPref(prefs)
            record!!.hasChanged = true
            record!!.mobileMappingId = DeviceDetailsUtil.getUUID()
            recordId = record!!.id
            for (item in fieldValues)
                item.moduleRecordId = recordId
            db.recordValueDao().insertAll(fieldValues)
            // The name is derived from the values before the record row is inserted, so it is
            // stored with it.
            RecordDetailsUtil.addNameToRecord(db, record!!, fieldValues, formatType)
            if (!isSubmodule)
                db.recordDao().insertRecord(record!!)
            else {
                (record as SubRecord).parentRecordId = parentRecordId
                (record as SubRecord).parentRecordIsoId = getParentIsoId(db)
                (record as SubRecord).parentModuleIsoId = referenceModuleInstanceId
                db.subRecord().insertSubRecord(record as SubRecord)
            }
        } else {
            // The in-memory record is kept so that its checklist status survives the reload from
            // the database.
            val previousRecord = record
            record = if (!isSubmodule) db.recordDao().getRecord(recordId) else db.subRecord().getSubRecord(recordId)
            record?.systemMapId = getSystemMapId()
            record?.hasChanged = true
            if (previousRecord?.checklistStatusId != null) {
                record?.checklistStatusId = previousRecord.checklistStatusId
            }
            // System fields are not part of the form values, so their stored values are read back
            // and appended before all values for the record are deleted and rewritten.
            var systemCodes = db.moduleDefinitionDao().getSystemIds(moduleTemplateId)
            val systemRecordValues = db.recordValueDao().getSystemRecordValues(recordId, systemCodes)
            // Requires the caller to pass an ArrayList, because the list is extended in place.
            val list = fieldValues as ArrayList<RecordValue>
            list.addAll(systemRecordValues)
            db.recordValueDao().emptyTable(recordId)
            db.recordValueDao().insertAll(list)
            if (record != null) {
                RecordDetailsUtil.addNameToRecord(db, record!!, list, formatType)
                updateRecordDetails(db, record!!, !isSubmodule)
            }
        }
        // For a new record, recordId here is the id assigned above, so files attach to the
        // inserted row.
        isChanged = false
        files?.let {
            for ((_, filesList) in it) {
                if (filesList != null)
                    addFiles(filesList, recordId)
            }
            files?.clear()
        }
        if (actionAfterSave != null)
            saveResult.postValue(actionAfterSave)
        else
            saveResult.postValue(refDocId ?: "ok")
    }

    /**
     * Tries the records table, then sub-records; returns null when parentRecordId matches neither.
     */
    private fun getParentIsoId(db: AppDatabase): String? {
        var parentIsoId = db.recordDao().getRecordIsoId(parentRecordId)
        if (parentIsoId != null)
            return parentIsoId
        else {
            parentIsoId = db.subRecord().getSubRecordIsoId(parentRecordId)
        }
        return parentIsoId
    }

    /**
     * Without a data source, every default becomes a value. With one, a default is kept only if
     * its value names an existing data-source item, and that item's text and full text are copied
     * onto it.
     */
    private fun getRecordValuesFromDefaultValues(db: AppDatabase, defaultValues: List<DefaultValue>?, hadDataSource: Boolean): ArrayList<RecordValue> {
        val returnList = ArrayList<RecordValue>()
        if (defaultValues != null) {
            for (defaultVal in defaultValues) {
                val rv = RecordValue(defaultVal, formatType)
                if (hadDataSource) {
                    val dataSourceItem = defaultVal.value?.let { db.dataSourceItem().loadDataSourceItem(it) }
                    if (dataSourceItem != null) {
                        rv.fullText = dataSourceItem.fullText
                        rv.text = dataSourceItem.text
                        returnList.add(rv)
                    }
                } else
                    returnList.add(rv)
            }
        }
        return returnList
    }

    // Loaded from the database on first access and cached afterwards
    var triggers: List<Trigger>? = null
        get() {
            if (field == null)
                field = AppDatabase.getAppDatabase(getApplication()).triggerDao().getTriggersForModule(moduleTemplateId)
            return field
        }

    /**
     * Returns the isoId of the first "cld" definition in the posted list, or null before loading
     * has posted one.
     */
    fun getChecklistModuleDefId(): String? {
        moduleDefinitionsListLiveData.value?.let { moduleDefinitions ->
            for (moduleDefinition in moduleDefinitions) {
                if (moduleDefinition.controlType == "cld") {
                    return moduleDefinition.isoId
                }
            }
        }
        return null
    }

    private fun updateRecordDetails(db: AppDatabase, record: Record, isRecord: Boolean) {
        if (isRecord)
            db.recordDao().updateRecord(record)
        else
            db.subRecord().updateSubRecord(record as SubRecord)
    }

    /**
     * Null when no process flow definition was loaded for that field.
     */
    fun getProcessIdForField(moduleDefinitionId: String?): String? {
        return processFlowDefinitionHashMap[moduleDefinitionId]?.processId
    }

    fun getFilesForModuleDefinition(moduleDefinitionId: String?): ArrayList<CustomFile>? {
        return files?.get(moduleDefinitionId)
    }

    /**
     * Replaces any list already stored for the same definition id.
     */
    fun addFilesToModDefinition(filesForMD: ArrayList<CustomFile>, moduleDefinitionId: String) {
        if (files == null)
            files = HashMap()
        files?.put(moduleDefinitionId, filesForMD)
    }

    fun hasFiles() = if (files != null) files?.isNotEmpty() == true else false

    /**
     * Leaves record, recordId and the file map object in place; only flags and map contents are
     * reset.
     */
    fun resetData() {
        isChanged = false
        isMismatched = false
        files?.clear()
        recordValues?.clear()
    }

    /**
     * Runs in the background; nothing is posted when deletion finishes.
     */
    fun deleteRecord() {
        viewModelScope.launch(Dispatchers.IO) {
            RecordDetailsUtil.deleteARecord(AppDatabase.getAppDatabase(getApplication()), recordId)
        }
    }

    fun getAddPermission() = RecordDetailsUtil.getAddPermissions(AppDatabase.getAppDatabase(getApplication()), moduleInstanceId)

    /**
     * Acts only when the record exists and its web data version is empty but not null. It reloads
     * the record, and reruns the error handling only if the successful flag changed, passing false
     * so no dialog is requested.
     */
    fun checkForUpdates() {
        if (record != null && record?.webDataVersion != null && record?.webDataVersion?.isEmpty() == true) {
            viewModelScope.launch(Dispatchers.IO) {
                val oldSuccessful = record?.successful
                record = getRecordFromDB(AppDatabase.getAppDatabase(getApplication()), recordId)
                if (record != null) {
                    if (oldSuccessful != record?.successful)
                        errorOnRecord(false)
                }
            }
        }
    }

    /**
     * Queries the database on the calling thread.
     */
    fun getModuleInstanceName(): String? = AppDatabase.getAppDatabase(getApplication()).moduleDao().getModuleName(moduleInstanceId)

    /**
     * The sub-record table is chosen by the same referenceModuleInstanceId test used when saving.
     */
    fun updateChecklistStatusOnRecord(checklistStatus: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getAppDatabase(getApplication())
            if (referenceModuleInstanceId != null)
                db.subRecord().updateChecklistStatus(checklistStatus, recordId)
            else
                db.recordDao().updateCheckListStatus(checklistStatus, recordId)
        }
    }

    /**
     * Without a processFlowId, the flows for a new record are loaded and the first one's process
     * id is adopted. Otherwise the flows of the record's own process are loaded. Entries are keyed
     * by module definition id, so a later flow for the same definition replaces an earlier one.
     */
    private fun getProcessFlowForARecord(moduleInstanceId: String?) {
        val processFlows =
                if (processFlowId == null) {
                    val allForANewRecord = AppDatabase.getAppDatabase(getApplication()).processFlowDao().getAllForANewRecord(moduleInstanceId, 1)
                    if (allForANewRecord.isNotEmpty())
                        processFlowId = allForANewRecord[0].processId
                    allForANewRecord
                } else
                    AppDatabase.getAppDatabase(getApplication()).processFlowDao().getAllForARecord(moduleInstanceId, processFlowId)
        processFlows.forEach {
            processFlowDefinitionHashMap[it.moduleDefinitionId!!] = it
        }
    }

}
