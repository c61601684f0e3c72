/*
 * Prepares records for display and cleans up after deletes and row-version mismatches, all through
 * AppDatabase DAOs. addNameToRecord picks a record's name, caption and description from its
 * values. A multilingual value is packed as a JSON object keyed by language id, plus a neutral "n"
 * key. checkDependents resolves such JSON to one language and flags the record from the state of
 * its whole subrecord tree. The delete and update methods walk the parent-to-child subrecord links
 * recursively, so each call reaches every descendant, not just direct children.
 */
package com.android.isometrix.core.util

import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.RecordValue
import com.google.gson.Gson
import com.google.gson.JsonObject

object RecordDetailsUtil {

    /**
     * Resolves multilingual JSON in caption, description and name, then sets two flags from the
     * descendants. Both flags are only ever set to true here and never cleared, so a record keeps
     * a true value it already had.
     */
    fun checkDependents(appDatabase: AppDatabase, record: Record, userLngId: String?) {
        var newTxt = record.caption
        // A value counts as JSON only if it contains an opening brace followed by a quote; plain
        // text is left untouched.
        if (newTxt != null && newTxt.contains("{\"")) {
            newTxt = getTextForRecord(newTxt, userLngId)
            record.caption = newTxt
        }
        newTxt = record.description
        if (newTxt != null && newTxt.contains("{\"")) {
            newTxt = getTextForRecord(newTxt, userLngId)
            record.description = newTxt
        }
        newTxt = record.name
        if (newTxt != null && newTxt.contains("{\"")) {
            newTxt = getTextForRecord(newTxt, userLngId)
            record.name = newTxt
        }

        if (hasFailedDependents(appDatabase, record.id)) {
            record.hasRVDependents = true
        }
        // A record is marked dirty only when it was synced successfully and is itself unchanged,
        // but some descendant at any depth has changed.
        if (record.successful && !record.hasChanged && hasDescendetsDirty(appDatabase, record.id)) {
            record.isDirty = true
        }
    }

    /**
     * Depth-first: each child is checked, then its whole subtree, before the next child, and the
     * first changed subrecord ends the search.
     */
    private fun hasDescendetsDirty(appDatabase: AppDatabase, parentId: Int): Boolean {
        val subRecords = appDatabase.subRecord().getAllForARecords(parentId)
        if (subRecords.isEmpty()) {
            return false
        }
        for (subRecord in subRecords) {
            if (subRecord.hasChanged) {
                return true
            }
            if (hasDescendetsDirty(appDatabase, subRecord.id)) {
                return true
            }
        }
        return false
    }

    /**
     * Same depth-first walk as hasDescendetsDirty, but it looks for any descendant whose
     * isRVMismatched flag is set.
     */
    fun hasFailedDependents(appDatabase: AppDatabase, parentId: Int): Boolean {
        val subRecords = appDatabase.subRecord().getAllForARecords(parentId)
        if (subRecords.isEmpty()) {
            return false
        }
        for (subRecord in subRecords) {
            if (subRecord.isRVMismatched) {
                return true
            }
            if (hasFailedDependents(appDatabase, subRecord.id)) {
                return true
            }
        }
        return false
    }

    /**
     * The first module definition names the record when it is the mobile result column. Otherwise,
     * or when its value is empty, the name falls back to "#" plus the record number, or the id
     * when the number is below 1; for example, recordNumber 0 and id 57 give "#57".
     */
    fun addNameToRecord(appDatabase: AppDatabase, record: Record, recordValues: List<RecordValue>, timeFormat: String? = null) {
        val recordId = record.id
        val moduleDefinitions = appDatabase.moduleDefinitionDao().getDefinitionForARecord(record.moduleTemplateIsoId)
        var shortDefinition: String?
        if (moduleDefinitions.isNotEmpty()) {
            val definition = moduleDefinitions[0]
            if (definition.isMobileResultColumn) {
                shortDefinition = getValueForModuleDefinition(definition.isoId, recordValues)
                if (shortDefinition.isNullOrEmpty()) {
                    shortDefinition = "#" + getRecordNo(record.recordNumber, recordId)
                } else if (definition.controlType == "cal") {
                    shortDefinition = DateFormatUtil.dateByTimeFormat(shortDefinition, timeFormat)
                }
                // Drops the used definition so it cannot also become the caption; when the first
                // definition is not a result column it stays in the list and may supply the
                // caption.
                moduleDefinitions.removeAt(0)
            } else {
                shortDefinition = "#" + getRecordNo(record.recordNumber, recordId)
            }
            record.name = shortDefinition
        } else {
            record.name = "#" + getRecordNo(record.recordNumber, recordId)
        }
        if (moduleDefinitions.size > 0) {
            // The first non-empty remaining value becomes the caption, the second the description
            var caption: String? = null
            // Both are cleared first so that values from an earlier run cannot survive when fewer
            // non-empty values exist now.
            record.description = null
            record.caption = null
            for (definition in moduleDefinitions) {
                var value = getValueForModuleDefinition(definition.isoId, recordValues)
                if (!value.isNullOrEmpty()) {
                    if (definition.controlType == "cal") {
                        value = DateFormatUtil.dateByTimeFormat(value, timeFormat)
                    }
                    if (caption == null) {
                        caption = value
                        record.caption = value
                    } else {
                        record.description = value
                        break
                    }
                }
            }
        }
    }

    /**
     * Returns the entry for the user's language, else the neutral "n" entry, else the text
     * unchanged; Gson throws on text that is not valid JSON.
     */
    private fun getTextForRecord(txt: String, userLngId: String?): String {
        var newTxt = txt
        val definitionText = Gson().fromJson(txt, JsonObject::class.java)
        if (definitionText != null) {
            if (definitionText.has(userLngId)) {
                newTxt = definitionText.get(userLngId).asString
            } else if (definitionText.has("n")) {
                newTxt = definitionText.get("n").asString
            }
        }
        return newTxt
    }

    /**
     * Collects the record's values for one definition. A value with no language id, or whose text
     * differs from its value, is taken as neutral text and ends the scan. The rest are stored per
     * language, and a repeated language id overwrites the earlier one. Example: en "Pump"/"Pump"
     * followed by a null-language "Pomp" gives {"en":"Pump","n":"Pomp"}, while only the
     * null-language value gives plain "Pomp".
     */
    private fun getValueForModuleDefinition(moduleDefId: String?, recordValues: List<RecordValue>): String? {
        val textObject = JsonObject()
        var neutralText: String? = null
        for (value in recordValues) {
            if (moduleDefId == value.moduleDefinitionId) {
                if (value.languageId == null || value.text != value.value) {
                    neutralText = value.text
                    break

                } else {
                    textObject.addProperty(value.languageId, value.text)
                }
            }
        }
        var newTxt: String? = null
        if (textObject.size() > 0) {
            if (neutralText != null) {
                textObject.addProperty("n", neutralText)
            }
            newTxt = textObject.toString()
        } else {
            newTxt = neutralText
        }
        return newTxt
    }

    private fun getRecordNo(recNo: Int, recordId: Int): Int {
        return if (recNo < 1) recordId else recNo
    }

    /**
     * deleteRecord returns the number of rows removed; when none matched, the id is treated as a
     * subrecord and deleted there. Details and every dependent are then removed through the
     * unfiltered dependent lookup.
     */
    fun deleteARecord(appDatabase: AppDatabase, recordId: Int) {
        val res: Int = appDatabase.recordDao().deleteRecord(recordId)
        if (res < 1) {
            appDatabase.subRecord().deleteSubRecord(recordId)
        }
        removeDependents(appDatabase, recordId, false)
    }

    /**
     * Dependent ids are read before deleteRecordsDetails runs, since that call also clears
     * subrecord rows for this id. The successful flag chooses between the two dependent queries
     * and is passed unchanged down the recursion.
     */
    fun removeDependents(appDatabase: AppDatabase, parentId: Int, successful: Boolean) {
        val dependents: List<Int>
        dependents = if (successful) {
            appDatabase.subRecord().getDependentsIds(parentId)
        } else {
            appDatabase.subRecord().getAllDependentsIds(parentId)
        }
        deleteRecordsDetails(appDatabase, parentId)
        if (dependents.isNotEmpty()) {
            for (i in dependents) {
                removeDependents(appDatabase, i, successful)
            }
        }
    }

    /**
     * Clears everything stored against one record id across the value, checklist, file, subrecord
     * and field-permission tables; the record row itself is not touched here.
     */
    fun deleteRecordsDetails(appDatabase: AppDatabase, recordId: Int) {
        appDatabase.recordValueDao().emptyTable(recordId)
        appDatabase.checkListValueDao().deleteChecklistValuesByRecord(recordId)
        appDatabase.customFileDao().deleteFiles(recordId)
        appDatabase.subRecord().deleteAll(recordId)
        appDatabase.fieldPermissionsDao().deletePermissionForRecord(recordId)
    }

    /**
     * Recursively resets every descendant subrecord to an unsynced, changed state flagged with a
     * row-version mismatch error. With isoId null, getJsonRecord treats each one as new and sends
     * its mobile_mapping_id. recordNumber 0 makes naming fall back to "#" plus the id. Children
     * are processed depth-first before this level's list is written back in one batch update.
     */
    fun updateDeletedRVRecord(appDatabase: AppDatabase, recordId: Int, userDeleted: String?, dateDeleted: String?) {
        appDatabase.recordValueDao().updateIsoId(recordId)
        appDatabase.checkListValueDao().updateIsoId(recordId)
        appDatabase.customFileDao().updateIsoId(recordId)
        val dependents = appDatabase.subRecord().getAllForARecords(recordId)
        if (dependents.isNotEmpty()) {
            for (record in dependents) {
                record.isoId = null
                record.parentRecordIsoId = null
                record.dataVersion = null
                record.webDataVersion = ""
                record.successful = false
                record.recordNumber = 0
                record.hasChanged = true
                record.errorDescription = "mobile_userinterface_row_version_mismatch"
                record.userModified = userDeleted
                record.dateModified = dateDeleted
                updateDeletedRVRecord(appDatabase, record.id, userDeleted, dateDeleted)
            }
            appDatabase.subRecord().updateSubRecords(dependents)
        }
    }

    /**
     * Add is allowed only if this module and each ancestor found through getParentModuleIsoId
     * allow it; the walk stops at the first refusal or when no parent exists.
     */
    fun getAddPermissions(appDatabase: AppDatabase, moduleInstanceId: String?): Boolean {
        var addPermission = getAddPermissionForAModule(appDatabase, moduleInstanceId)
        if (addPermission) {
            val parentModuleId: String? = appDatabase.subRecord().getParentModuleIsoId(moduleInstanceId)
            if (parentModuleId != null) {
                addPermission = getAddPermissions(appDatabase, parentModuleId)
            }
        }
        return addPermission
    }

    fun getAddPermissionForAModule(appDatabase: AppDatabase, moduleInstanceId: String?): Boolean {
        val permissions = appDatabase.permissionsDao().loadPermissionForInstance(moduleInstanceId)
        // A module without a stored permission row counts as allowed.
        return permissions?.hasAdd ?: true
    }
}
