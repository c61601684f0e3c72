/*
 * Loads and prepares the record lists shown on a records screen, running database reads on the IO
 * dispatcher and publishing results through SingleLiveEvent fields. getInterfaceItems resolves
 * names, ids, title and the selective-sync flag for the module items and posts them to
 * interfaceItemLiveData. getRecordList then builds the visible list through
 * getRecordListForAnItem, which reads records, adds sub-records for central modules, resolves
 * dependents and sorts by filter definitions. State such as listType, subModuleDetails, title and
 * userLanguageId is shared across these coroutines, so listType and subModuleDetails must be set
 * before loading. The synchronous helpers at the end read interfaceItemLiveData's current value
 * and return defaults until items have been posted.
 */
package com.android.isometrix.activities.records.recordslist

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.action.ModuleItem
import com.android.isometrix.activities.records.customviews.action.SubModuleDetails
import com.android.isometrix.activities.viewmodel.BasicViewModel
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.IdValueModel
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.util.Constants.isVersionAbove
import com.android.isometrix.core.util.RecordDetailsUtil
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordsViewModel(application: Application) : BasicViewModel(application) {

    /**
     * Holds a flat list that mixes String section headers (module names, global view only) with
     * Record rows, so consumers must check each element's type.
     */
    val itemsLiveData = SingleLiveEvent<List<Any>>()

    val filterType = SingleLiveEvent<String>()

    val updateRecord = SingleLiveEvent<androidx.core.util.Pair<Int, Record?>>()

    val interfaceItemLiveData = SingleLiveEvent<List<ModuleItem>>()

    /**
     * When non-null the screen lists sub-module records; getSubModules fills in its instance,
     * template and view-permission values, which getNewRecord later reads.
     */
    var subModuleDetails: SubModuleDetails? = null

    var isFilteredByFailed = false

    var isSelectiveSyncON = false

    /**
     * Only ever set to true, by getInterfaceItems when the first item is central; nothing here
     * resets it.
     */
    var isDisableAddRecords = false

    var listType = 0
        // Type 3 > Global view
        // Type 4 > Sub Modules

    var title = ""

    var clickedPosition = -2

    private var userLanguageId: String? = null

    /**
     * Mutates the given items in place and posts that same list. When listType is not 3 it reads
     * index 0, so an empty list throws inside the coroutine.
     */
    fun getInterfaceItems(moduleItems: MutableList<ModuleItem>) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getAppDatabase(getApplication())
            userLanguageId = AppDatabaseUser.getAppDatabase(getApplication()).userDao().getUserLanguageId()
            getTermsFromScreen()

            val apiVersion = AppDatabaseUser.getAppDatabase(getApplication()).settingsDao().getApiVersion()
            // Selective sync is on only when the stored API version is above 2, compared by number,
            // so "2" itself and a null version leave it off.
            isSelectiveSyncON = apiVersion != null && apiVersion.isVersionAbove(2)

            // Outside the global view the title and the add-records lock come from the first item
            // only.
            if (listType != 3) {
                if (moduleItems[0].isCentral) {
                    isDisableAddRecords = true
                }

                title = moduleItems[0].name
            }
            else{
                title = getString("global_view", R.string.global_view)
                // Alphabetical Order
                moduleItems.sortWith(Comparator { item1, item2 -> item1.name.compareTo(item2.name) })
            }
            // Items with a non-empty instances list keep their name and only get a template id,
            // e.g. instanceId "" and moduleId "M1" give moduleTemplateId "M1". Other items take
            // name, moduleId and template id from the module table.
            if (listType == 3 || listType == 2) {
                for (moduleItem in moduleItems) {
                    if (moduleItem.instances != null && moduleItem.instances?.isEmpty() != true) {
                        moduleItem.moduleTemplateId = if (moduleItem.instanceId == "") moduleItem.moduleId else moduleItem.instanceId
                        continue
                    }

                    val instanceId = if (moduleItem.instanceId == "") moduleItem.moduleId else moduleItem.instanceId // Get references for the central modules by instance Id
                    // Items whose module is not found in the database are left as they came in.
                    val module = db.moduleDao().getModule(instanceId) ?: continue

                    moduleItem.name = module.name ?: "" // Take the name from the database
                    moduleItem.moduleId = module.isoId
                    moduleItem.moduleTemplateId = module.moduleTemplateIsoId
                }
            }

            interfaceItemLiveData.postValue(moduleItems)
        }
    }

    /**
     * Items are processed in order and an item with no records adds nothing, not even its header.
     * Example in the global view: A with two records and B with none give ["A", a1, a2].
     */
    fun getRecordList(items: List<ModuleItem>) {
        viewModelScope.launch(Dispatchers.IO) {
            val recordsList = ArrayList<Any>()
            var records: List<Record>
            for (item in items) {
                records = getRecordListForAnItem(item)
                if (records.isNotEmpty()) {
                    if (listType == 3)
                        recordsList.add(item.name)

                    recordsList.addAll(records)
                }
            }
            itemsLiveData.postValue(recordsList)
        }
    }

    /**
     * Queries the database directly on the calling thread, so callers must already be off the main
     * thread, as getRecordList is.
     */
    internal fun getRecordListForAnItem(moduleItem: ModuleItem): List<Record> {
        val systemMapId = moduleItem.systemMapId
        // Get all the module_definition ids for that module template.
        val db = AppDatabase.getAppDatabase(getApplication())

        val definitionFilters = db.moduleDefinitionDao().getDefinitionForFilters(moduleItem.moduleTemplateId)

        // Stays null when the template has no filter definitions, so the DAOs receive null rather
        // than an empty list. Definitions with isoIds "d1" and null give ["d1"].
        var modDefIdsForFilters: MutableList<String>? = null
        if (definitionFilters.isNotEmpty()) {
            modDefIdsForFilters = ArrayList()
            for (definition in definitionFilters) {
                val isoId = definition.isoId
                if (isoId != null) {
                    modDefIdsForFilters.add(isoId)
                }
            }
        }

        // Type 4 reads sub-module records through getSubModules. Every other type reads top-level
        // records for the item's system map; an item without one (an interface folder in the
        // global view) has none, where "" would match every record.
        var recs: MutableList<Record> = if (listType == 4) ArrayList(getSubModules(moduleItem, modDefIdsForFilters)) else ArrayList(db.recordDao().getRecordsWithRecValues(getApplication(), systemMapId.ifEmpty { null }, modDefIdsForFilters, moduleItem.instances))

        // If is central, we want to get records from other tables as well
        if (moduleItem.isCentral)
            // Central modules also pull sub-records by system map id; a null instances list
            // becomes an empty one here.
            recs.addAll(db.subRecord().loadSubRecordsBySysMapId(systemMapId, moduleItem.instances.orEmpty()))

        if (recs.isNotEmpty() ) {
            // Each record gets its dependents resolved in the user's language before it is shown;
            // userLanguageId is null if no loader has set it yet.
            for (record in recs)
                RecordDetailsUtil.checkDependents(db, record, userLanguageId)

            // Records keep DAO order unless the template defines filter columns; sortRecords
            // reorders recs in place.
            if (definitionFilters.isNotEmpty())
                sortRecords(recs, definitionFilters)
        }

        return recs
    }

    /**
     * Returns an empty list when subModuleDetails is null. Otherwise it finds the module instance
     * by definition id and the item's moduleId, falling back to the reference definition id, and
     * writes the results back into subModuleDetails and title.
     */
    private fun getSubModules(moduleItem: ModuleItem, modDefIdsForFilters: List<String>?): List<Record> {
        val db = AppDatabase.getAppDatabase(getApplication())

        var subRec: List<Record> = ArrayList()
        if (subModuleDetails != null) {
            var moduleInstanceId: String? = db.subModulesDao().getSubmoduleFromModule(subModuleDetails!!.moduleDefinitionId, moduleItem.moduleId)
            if (moduleInstanceId == null) // Fall back to selecting it by ref module def Id
                moduleInstanceId = db.subModulesDao().getSubmoduleFromModuleByRefModDefId(subModuleDetails!!.moduleDefinitionId)

            // Select from the question without filtering
            if (subModuleDetails!!.questionId != null && subModuleDetails!!.isChild == 0) {
                // An instance id already held on subModuleDetails overrides the looked-up one for
                // question-bound lists.
                if (subModuleDetails!!.moduleInstanceId != null)
                    moduleInstanceId = subModuleDetails!!.moduleInstanceId
                subRec = db.subRecord().getAllForAQuestion(subModuleDetails!!.parentRecordId, subModuleDetails!!.questionId, moduleInstanceId)
            } else
                subRec = db.subRecord().getSubRecordsWithRecValues(getApplication(), subModuleDetails!!.parentRecordId, moduleInstanceId, subModuleDetails!!.moduleDefinitionId, modDefIdsForFilters)

            val module = if (moduleInstanceId == null) null else db.moduleDao().getModule(moduleInstanceId)
            if (module != null) {
                subModuleDetails!!.moduleTemplateId = module.moduleTemplateIsoId
                // The current title is kept when the module has no name.
                title = if (module.name != null) module.name!! else title
            }

            // Written even when null, so a failed lookup clears any instance id set earlier.
            subModuleDetails!!.moduleInstanceId = moduleInstanceId
            subModuleDetails!!.parentModuleInstanceId = moduleItem.moduleId

            val permissions = db.fieldPermissionsDao().getPermissionForModuleDef(subModuleDetails!!.moduleDefinitionId, subModuleDetails!!.parentRecordId)
            if (permissions != null)
                subModuleDetails!!.isHasView = permissions.hasView
        }

        return subRec
    }

    /**
     * Lists failed records from every module without section headers and shows them under the
     * global view title.
     */
    fun getFailedRecordsFromDB() {
        viewModelScope.launch(Dispatchers.IO) {
            getTermsFromScreen()
            val db = AppDatabase.getAppDatabase(getApplication())
            userLanguageId = AppDatabaseUser.getAppDatabase(getApplication()).userDao().getUserLanguageId()
            val recordsList: MutableList<Any> = ArrayList()
            val records = db.recordDao().loadFailedRecords()
            recordsList.addAll(records)

            for (record in recordsList)
                // Every element is a Record here, since the list is filled only from
                // loadFailedRecords.
                RecordDetailsUtil.checkDependents(db, record as Record, userLanguageId)

            title = getString("global_view", R.string.global_view)

            itemsLiveData.postValue(recordsList)
        }
    }

    /**
     * Sorts the passed list in place with Collections.sort, so at runtime it must be mutable, as
     * the ArrayList from getRecordListForAnItem is. Ordering uses the filter definitions and the
     * user's stored date format.
     */
    private fun sortRecords(records: List<Record>, moduleDefinitionsForFilers: List<IdValueModel>?) {
        val dateFormat = AppDatabaseUser.getAppDatabase(getApplication()).settingsDao().getDateFormat()

        if (moduleDefinitionsForFilers != null && moduleDefinitionsForFilers.isNotEmpty())
            Collections.sort(records, RecordListComparator(moduleDefinitionsForFilers, dateFormat))
    }

    /**
     * A null record does nothing; nothing is posted after deleting, so refreshing the list is left
     * to the caller.
     */
    fun deleteARecord(record: Record?) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getAppDatabase(getApplication())
            if (record != null)
                RecordDetailsUtil.deleteARecord(db, record.id)

        }
    }

    /**
     * Looks in the records table first and then in sub-records, and posts the record with its list
     * position, or the position with null when neither table has the id.
     */
    fun updateRecord(position: Int, recordId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getAppDatabase(getApplication())
            var record: Record? = db.recordDao().getRecord(recordId)

            if (record == null)
                record = db.subRecord().getSubRecord(recordId)
            if (record != null) {
                if(subModuleDetails != null)
                    // In a sub-module view the record is first linked to the current question id.
                    updateQuestionIdRecord(recordId)

                RecordDetailsUtil.checkDependents(db, record, userLanguageId)
                updateRecord.postValue(androidx.core.util.Pair(position, record))
            } else
                updateRecord.postValue(androidx.core.util.Pair(position, null))
        }
    }

    /**
     * Does nothing unless a sub-module view with a question id is open.
     */
    private fun updateQuestionIdRecord(recordId: Int) {
        if (subModuleDetails?.questionId != null)
            AppDatabase.getAppDatabase(getApplication()).subRecord().updateQuestionId(subModuleDetails?.questionId, recordId)
    }

    fun getNewRecord(): Record? {
        // Reads the current LiveData value, which postValue sets asynchronously, so this returns
        // null until the posted items have been applied.
        val moduleItem = if(interfaceItemLiveData.value == null || interfaceItemLiveData.value!!.isEmpty()) null else interfaceItemLiveData.value!![0]
        if (moduleItem != null) {
            val newRecord = Record(moduleItem.systemMapId)

            // In a sub-module view the ids come from subModuleDetails as filled by getSubModules;
            // otherwise from the first interface item.
            if (subModuleDetails != null) {
                newRecord.moduleInstanceIsoId = subModuleDetails!!.moduleInstanceId
                newRecord.moduleTemplateIsoId = subModuleDetails!!.moduleTemplateId
            }
            if (subModuleDetails == null) {
                newRecord.moduleInstanceIsoId = moduleItem.moduleId
                newRecord.moduleTemplateIsoId = moduleItem.moduleTemplateId
            }

            return newRecord
        }

        return null
    }

    fun getAddPermission(moduleInstanceIsoId: String?): Boolean {
        return RecordDetailsUtil.getAddPermissions(AppDatabase.getAppDatabase(getApplication()), moduleInstanceIsoId)
    }

    /**
     * True only when exactly one interface item is loaded and it is central; several items always
     * give false.
     */
    fun isCentral(): Boolean {
        val interfaceItems = interfaceItemLiveData.value
        return if (interfaceItems != null && interfaceItems.size == 1) interfaceItems[0].isCentral else false
    }

    /**
     * True when no sub-module view is open, or when it is not tied to a question.
     */
    fun childHasSelectiveSync(): Boolean = subModuleDetails == null || subModuleDetails!!.questionId == null
    fun isFilterChecklist(systemMapId: String?): Boolean {
        val interfaceItems = interfaceItemLiveData.value
        if (interfaceItems != null)
            // Returns false when items are not loaded or when no item has the given system map id.
            return interfaceItems.firstOrNull { it.systemMapId == systemMapId }?.isFilterChecklist ?: return false

        return false
    }
}
