/*
 * Builds the JSON body for uploading one record or subrecord, together with the files that must
 * travel beside it. getJsonRecord serializes the record with Gson, strips local-only fields, and
 * gathers its field values and checklist answers from the DAOs into two arrays. addFilesToRecord
 * expands attachments into one array entry per file. Without the newer API flag, files are inlined
 * as base64. With it, each file gets a generated id and is returned so getMultipartFiles can send
 * it as a multipart part matched by that id.
 */
package com.android.isometrix.core.util

import com.android.isometrix.activities.records.customviews.image.ImageFileUtil
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CheckListValue
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.models.SubRecord
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.MultipartBody
import java.util.Locale

object RecordJsonUtil {

    /**
     * Sent as checklist_status_id when a record has checklist values but an empty status id.
     */
    private const val checklist_status_in_progress = "7faad14d-9389-4d9d-b6e0-1c3aa4b87a27"

    /**
     * For a submodule, record must be a SubRecord instance because it is serialized and cast as
     * one. A record with no isoId is new and carries its mobile_mapping_id; one that already has
     * an isoId drops date_created instead.
     */
    fun getJsonRecord(appDatabase: AppDatabase, record: Record, isSubmodule: Boolean, isApiVersion6: Boolean): Pair<JsonObject, List<CustomFile>> {
        val gson = Gson()
        val jsonRecord: JsonObject
        val files = mutableListOf<CustomFile>()
        if (!isSubmodule) {
            val parent = record
            jsonRecord = gson.toJsonTree(parent, Record::class.java).asJsonObject
        } else {
            jsonRecord = gson.toJsonTree(record, SubRecord::class.java).asJsonObject
        }
        jsonRecord.remove("is_succesful")
        jsonRecord.remove("has_delete")
        jsonRecord.remove("has_edit")
        jsonRecord.remove("date_modified")
        jsonRecord.remove("server_data_version")
        if (record.isoId == null) {
            jsonRecord.addProperty("mobile_mapping_id", record.mobileMappingId)
        } else {
            jsonRecord.remove("date_created")
        }

        /*
         * If is submodule: remove parent_module_instance_record_id
         */
        if (isSubmodule) {
            jsonRecord.remove("parent_module_instance_record_id")
            if ((record as SubRecord).parentQuestionIsoId.isNullOrEmpty()) jsonRecord.remove("parent_question_iso_id")
        }
        val moduleDefinitions: List<ModuleDefinition> = appDatabase.moduleDefinitionDao().getDefinitionForATemplateSync(record.moduleTemplateIsoId)
        val mDefinitions = ArrayList<ModuleDefinition>()
        for (definition in moduleDefinitions) {
            // System definitions are skipped unless they are also marked isSystemOther; all
            // non-system ones are kept.
            if (!definition.isSystem || definition.isSystem && definition.isSystemOther) mDefinitions.add(definition)
        }
        var recordValues: List<RecordValue>
        var checkList: List<CheckListValue>

        val recValuesJsonArray = JsonArray()
        var recordValJSON: JsonObject
        // Lower-cased value of the last checklist ("cld") field; when present, the checklist status is sent
        var checklistValue: String? = null
        for (md in mDefinitions)  {
            recordValues = appDatabase.recordValueDao().loadRecordValues(md.isoId, record.id)
            // Map fields are never sent.
            if (md.controlType == "map") continue
            var filesAdded = false
            for (rv in recordValues) {
                recordValJSON = gson.toJsonTree(rv, RecordValue::class.java).asJsonObject
                // Non-URL link and image fields are replaced by their stored files. The files are
                // loaded once per definition, however many values it has, and each file becomes
                // its own copy of the value JSON. URL values fall through and are sent like plain
                // values.
                if ((md.controlType == "lnk" || md.controlType == "img") && !isUrl(rv.value)) {
                    if (filesAdded) continue
                    filesAdded = true
                    val customFiles: List<CustomFile> = appDatabase.customFileDao().loadRecordFiles(md.isoId, record.id)
                    if (customFiles.isNotEmpty()) {
                        addFilesToRecord(customFiles, recordValJSON, recValuesJsonArray, isApiVersion6)
                        if (isApiVersion6) files.addAll(customFiles)
                    }
                } else if (!rv.value.isNullOrEmpty()) {
                    // The flag is only sent when it is true.
                    if (!rv.isImageControl) recordValJSON.remove("is_image_control")
                    recValuesJsonArray.add(recordValJSON)
                    // The last non-empty checklist field wins; below, only whether one exists is
                    // used.
                    if (md.controlType == "cld") {
                        checklistValue = rv.value?.lowercase(Locale.ROOT)
                    }
                }
            }
        }
        jsonRecord.add("module_instance_record_values", recValuesJsonArray)
        checkList = appDatabase.checkListValueDao().selectCheckListValueForRecord(record.id)
        val checkListArray = JsonArray()
        if (checkList.isNotEmpty()) {
            var jsonChecklist: JsonObject
            for (item in checkList) {
                if (item.value != null) {
                    jsonChecklist = gson.toJsonTree(item, CheckListValue::class.java).asJsonObject
                    checkListArray.add(jsonChecklist)
                }
            }
        }
        if (checklistValue != null && record.checklistStatusId != null) {
            // A null status id sends nothing, an empty one sends the constant, and any other value
            // is sent as is.
            if (record.checklistStatusId!!.isEmpty()) jsonRecord.addProperty("checklist_status_id", checklist_status_in_progress) else jsonRecord.addProperty("checklist_status_id", record.checklistStatusId)
        }
        val questionFiles: List<CustomFile> = appDatabase.customFileDao().loadQuestionsFilesForRec(record.id)
        if (questionFiles.isNotEmpty()) {
            // Question files go into the checklist array, each built on an empty object rather
            // than on a record value.
            addFilesToRecord(questionFiles, JsonObject(), checkListArray, isApiVersion6)
            if (isApiVersion6) files.addAll(questionFiles)
        }
        jsonRecord.add("module_instance_checklist_values", checkListArray)
        return Pair(jsonRecord, files)
    }

    private fun isUrl(value: String?): Boolean {
        // Null counts as not a URL; either scheme prefix anywhere in the value matches.
        return value != null && value.contains("https://") || value?.contains("http://") == true
    }

    /**
     * Files marked as URLs are skipped, and a file with a fileId is sent as metadata only.
     * Otherwise, older APIs inline the base64 content, and a file whose content comes back null is
     * left out. The newer API gets a fresh id, stored on both the JSON and the CustomFile so the
     * multipart upload can be matched. An OutOfMemoryError while building one entry skips that
     * file and continues.
     */
    private fun addFilesToRecord(customFiles: List<CustomFile>, recordValuesJson: JsonObject, recordValuesArray: JsonArray, isApiVersion6: Boolean) {
        val gson = Gson()
        for (file in customFiles) {
            try {
                // Deep copy, so each file gets its own entry instead of every file changing the
                // same object.
                val valueJson: JsonObject = recordValuesJson.deepCopy()
                if (!file.isUrl) {
                    if (file.questionId != null) {
                        valueJson.addProperty("question_id", file.questionId)
                        valueJson.addProperty("module_definition_id", file.moduleDefinitionId)
                    }
                    val fileJson: JsonObject = gson.toJsonTree(file, CustomFile::class.java).asJsonObject
                    if (file.fileId != null) {
                        valueJson.add("file", fileJson)
                        recordValuesArray.add(valueJson)
                    } else if (!isApiVersion6) {
                        val base64: String? = file.getBase64(file.filePath)
                        if (base64 != null) {
                            fileJson.addProperty("filebase64", base64)
                            valueJson.add("file", fileJson)
                            recordValuesArray.add(valueJson)
                        }
                    } else {
                        val recordFileValueUniqueID: String = DeviceDetailsUtil.getUUID()
                        fileJson.addProperty("recordFileValueUniqueID", recordFileValueUniqueID)
                        file.recordFileValueUniqueID = recordFileValueUniqueID
                        valueJson.add("file", fileJson)
                        recordValuesArray.add(valueJson)
                    }
                }
            } catch (e: OutOfMemoryError) {
                continue
            }
        }
    }

    /**
     * Gson needs the TypeToken to keep the SubRecord element type of the list.
     */
    fun getRecordsAdded(addRecordsRequestBody: JsonArray): List<SubRecord> {
        val gson = Gson()
        return gson.fromJson(addRecordsRequestBody.toString(), object : TypeToken<List<SubRecord>>() {}.type)
    }

    fun getMultipartFiles(customFiles: List<CustomFile>): ArrayList<MultipartBody.Part> {
        val multipartBodyParts: ArrayList<MultipartBody.Part>
        if (customFiles.isEmpty()) {
            multipartBodyParts = ArrayList()
        } else {
            multipartBodyParts = ArrayList()
            val gson = Gson()
            for (file in customFiles) {
                val fileJson: JsonObject = gson.toJsonTree(file, CustomFile::class.java).asJsonObject
                // A file for which no part can be built is skipped; a missing unique id is sent as
                // an empty string.
                val multipartBodyPart: MultipartBody.Part = ImageFileUtil.getMultipartForImage(
                    file.filePath, fileJson.toString(),
                    file.recordFileValueUniqueID ?: ""
                ) ?: continue
                multipartBodyParts.add(multipartBodyPart)
            }
        }
        return multipartBodyParts
    }
}
