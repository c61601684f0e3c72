/*
 * Builds RecordValue objects for the record view from several sources: the current device
 * location, stored URL values, attached files, plain text and switch states. Location, URL and
 * file lookups read through the AppDatabase DAOs for the given context, while the text and switch
 * builders need no database. Each builder except the switch one attaches the definition's isoId
 * and translatable flag to its value. The object also holds request codes and event-name
 * constants.
 */
package com.android.isometrix.activities.records.recordview

import android.content.Context
import android.os.Build

import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.RecordValue

object RecordViewUtil {
    const val REQUEST_CODE = 32
    const val IMAGE_REQUEST_CODE = 23

    const val REQUEST_CODE_CHECKLIST = 78
    const val FILTER_CHECKLIST = "isFilterChecklist"

    const val REQUEST_SUBMODULE_LIST = 39

    const val changeEvent = "change"
    const val focusEvent = "focus"

    const val moduleDefinitionIdString = "moduleDefinitionId"

    /**
     * Create the record value needed for the Location input types.
     * The geometry value is requested in format: POINT(<latitude> <longitude>)
     */
    fun getRecordValuesForLocation(
        context: Context, moduleTemplateId: String?,
        recordId: Int
    ): List<RecordValue>? {

        val location = CoreLocation.userLocation

        // A missing location gives null rather than an empty list, so a caller can tell "no fix"
        // apart from "no matching definitions".
        return if (location == null) {
            null
        } else {


            val moduleDefinitions =
                AppDatabase.getAppDatabase(context).moduleDefinitionDao()
                    .getDefinitionForALocation(moduleTemplateId)

            val recordValues = mutableListOf<RecordValue>()

            // The definition name selects which location field is used; definitions with any other
            // name add nothing.
            for (definition in moduleDefinitions) {
                val value: String? = when (definition.name) {
                    "altitude" -> location.altitude.toInt().toString()
                    "horizontalAccuracy" -> location.accuracy.toInt().toString()
                    "verticalAccuracy" ->
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                            null
                        else
                            location.verticalAccuracyMeters.toInt().toString()
                    "coordinate" -> "POINT(" + location.latitude + " " + location.longitude + ")"
                    else -> null
                }

                // Altitude and accuracies are truncated by toInt, so an accuracy of 4.7 is stored
                // as "4".
                if (value != null) recordValues.add(
                    getRecordValueFromLocation(
                        value,
                        recordId, definition
                    )
                )
            }

            recordValues
        }
    }

    private fun getRecordValueFromLocation(
        value: String, idRecord: Int,
        moduleDefinition: ModuleDefinition
    ): RecordValue {
        // The location value goes in the first argument, and the definition name fills the next
        // two.
        val recordValue = RecordValue(
            value, moduleDefinition.name, moduleDefinition.name,
            idRecord
        )
        recordValue.addModuleDefinitionDetails(
            moduleDefinition.isoId,
            moduleDefinition.isTranslatable
        )

        return recordValue
    }


    fun getRecordValuesForURL(
        context: Context, isoId: String,
        recordId: Int
    ): List<RecordValue> {
        // Loads the stored values matching both the definition isoId and the record id.
        return AppDatabase.getAppDatabase(context).recordValueDao()
            .loadRecordsForURL(isoId, recordId)
    }

    fun checkIfRecValueExistForFile(
        context: Context,
        moduleDefinition: ModuleDefinition,
        idRecord: Int
    ): RecordValue? {

        val count = AppDatabase.getAppDatabase(context).customFileDao()
            .recordFilesCount(moduleDefinition.isoId, idRecord)
        // A record value is returned only when at least one file exists.
        return if (count > 0) {
            // The value carries the definition name rather than any file content; the count only
            // decides whether a value exists at all.
            val recordValue =
                RecordValue(
                    moduleDefinition.name, moduleDefinition.name,
                    moduleDefinition.name, idRecord
                )
            recordValue.addModuleDefinitionDetails(
                moduleDefinition.isoId,
                moduleDefinition.isTranslatable
            )
            recordValue
        } else {
            null
        }
    }

    fun getRecordValueFromTextView(
        textFromView: String?, recordId: Int,
        moduleDefinition: ModuleDefinition
    ): RecordValue {
        // Null text falls back to the definition name, and the same string fills all three text
        // arguments of the value.
        val value = textFromView
            ?: moduleDefinition.name
        val recordValue =
            RecordValue(value, value, value, recordId)
        recordValue.addModuleDefinitionDetails(
            moduleDefinition.isoId,
            moduleDefinition.isTranslatable
        )

        return recordValue
    }

    /**
     * Builds the record value for a Switch (boolean) type moduleDefinition widgetType.
     * value==1 is equivalent for Enabled
     * value==0 is equivalent for Disabled
     * factor==1 is equivalent for Enabled
     * factor==0 is equivalent for Disabled
     */
    fun getRecordValueFromSwitch(isChecked: Boolean, moduleDefId: String?): RecordValue {
        // Only moduleDefinitionId is set here; no isoId or translatable flag is attached, unlike
        // the other builders.
        val recordValue = RecordValue()
        recordValue.moduleDefinitionId = moduleDefId
        val enabled = if (isChecked) "1" else "0" // Either "1' or '0' as a value from switch
        recordValue.value = enabled
        // The same flag also gives text "T"/"F" and fullText "TRUE"/"FALSE", so all four fields
        // always agree.
        recordValue.text = if (isChecked) "T" else "F"
        recordValue.fullText = if (isChecked) "TRUE" else "FALSE"
        recordValue.factor = if (isChecked) "1" else "0"
        return recordValue
    }
}
