/*
 * Selects the isoIds of stored levels whose field, chosen by the filter's control, satisfies the
 * filter's match. It follows the same value-source order as the module handler. Record values
 * under valueDefinitionId come first, then the filter's fixed value, then the filter record values
 * stored for the filter. Each value is compared against every level and matches are appended to
 * one shared list, so a level matching several values is listed several times.
 */
package com.android.isometrix.activities.records.customviews.listutil

import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.SourceFilter
import com.android.isometrix.core.models.datasourcefilters.Level

object LevelDataSourceHandler {

    fun getIdsForUserList(listViewModel: ListViewModel, sourceFilter: SourceFilter): List<String> {
        val allIds = mutableListOf<String>()

        val levels = AppDatabase.getAppDatabase(listViewModel.getApplication()).levelDao().getLevels()

        if (levels.isNotEmpty()) {
            val valueDefinitionId = sourceFilter.valueDefinitionId ?: ""
                // If valueDefinitionId is set but the view model has no record values for it,
                // nothing is added and the other value sources are not tried.
                if (valueDefinitionId.isNotEmpty()) {
                    val recValues = listViewModel.recordValueForLists[valueDefinitionId]
                    if (recValues != null && recValues.isNotEmpty()) {
                        for (recordValue in recValues) {
                            val value = ValuesUtils.getValueByType(sourceFilter.valueFilterType, recordValue)
                            addIDs(levels, sourceFilter, value, allIds)
                        }
                    }
                } else if (sourceFilter.value != null) {
                    addIDs(levels, sourceFilter, sourceFilter.value, allIds)
                } else {
                    val filterValues = AppDatabase.getAppDatabase(listViewModel.getApplication()).sourceFilterRecValueDao().getRecordValues(sourceFilter.uniqueId)
                    for (filterValue in filterValues) {
                        val value = ValuesUtils.getValuesFromFilterValuesByType(filterValue, sourceFilter.valueFilterType)
                        addIDs(levels, sourceFilter, value, allIds)
                    }
                }
        }
        return allIds
    }

    private fun addIDs(levels: List<Level>?, sourceFilter: SourceFilter, value: String?, newTempIds: MutableList<String>) {
        // The !! relies on getIdsForUserList passing the non-empty list it has just loaded.
        for (level in levels!!) {
            // The control name is matched exactly as written, case included, with no normalising
            // step. A control outside these fourteen names gives an empty string, which the checks
            // below skip, so such a filter matches no level.
            val controlValue: String? = when (sourceFilter.control) {
                "Usergroup" -> level.userGroup
                "level_basemap_type" -> level.levelBasemapType
                "level_centre_point" -> level.levelCentrePoint
                "level_default_zoom_level" -> level.levelDefaultZoomLevel
                "Date_Created" -> level.dateCreated
                "level_custom_url" -> level.levelCustomUrl
                "User" -> level.user
                "View" -> level.view
                "name" -> level.name
                "Date_Modified" -> level.dateModified
                "User_Created" -> level.userCreated
                "ancid" -> level.parentId
                "User_Modified" -> level.userModified
                "hierarchy" -> level.hierarchy
                else -> ""
            }
            if (controlValue != null) {
                if(controlValue.isNotEmpty()) {
                    if (ValuesUtils.isCondition(controlValue, value, sourceFilter.matchType)) {
                        newTempIds.add(level.isoId)
                    }
                }
            }
        }
    }
}
