/*
 * Resolves a source filter into the ids of views whose chosen field satisfies it.
 * getIdsForUserList loads every view, collects comparison values from the filter and calls addIDs
 * once per value. addIDs reads the field named by the filter control from each view and appends
 * the view's isoId when the match type holds. All calls append to one list, and that list is
 * returned.
 */
package com.android.isometrix.activities.records.customviews.listutil

import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.SourceFilter
import com.android.isometrix.core.models.datasourcefilters.ViewDS

object ViewDataSourceHandler {

    fun getIdsForUserList(listViewModel: ListViewModel, sourceFilter: SourceFilter): List<String> {
        val sourceItemsIds = mutableListOf<String>()
        // When no views are stored, the filter is never read and an empty list is returned.
        val recordData = AppDatabase.getAppDatabase(listViewModel.getApplication()).viewDao().getAll()

        if (recordData.isNotEmpty()) {
            // A null valueDefinitionId is treated like an empty one, so the filter's own value is
            // used next.
            val valueDefinitionId = sourceFilter.valueDefinitionId ?: ""
            if (valueDefinitionId.isNotEmpty()) {
                val recordValues = listViewModel.recordValueForLists[valueDefinitionId]
                // A definition id with no record values adds nothing and does not fall back to the
                // other value sources.
                if (!recordValues.isNullOrEmpty()) {
                    for (recordValue in recordValues) {
                        val value: String? = ValuesUtils.getValueByType(sourceFilter.valueFilterType, recordValue)
                        // A view matching several values is added once per value.
                        addIDs(recordData, sourceFilter, value, sourceItemsIds)
                    }
                }

            } else {
                sourceFilter.value?.let {
                    addIDs(recordData, sourceFilter, sourceFilter.value, sourceItemsIds)
                } ?: run {
                    // With no single value, each value stored for the filter's uniqueId is
                    // compared in turn.
                    val sourceFilterRecordValues = AppDatabase.getAppDatabase(listViewModel.getApplication()).sourceFilterRecValueDao().getRecordValues(sourceFilter.uniqueId)
                    for (sourceFilterRecordValue in sourceFilterRecordValues) {
                        val value = ValuesUtils.getValuesFromFilterValuesByType(sourceFilterRecordValue, sourceFilter.valueFilterType)
                        addIDs(recordData, sourceFilter, value, sourceItemsIds)
                    }
                }
            }
        }

        return sourceItemsIds
    }

    private fun addIDs(
        recordData: List<ViewDS>,
        recordFilter: SourceFilter,
        value: String?,
        newIsoIDs: MutableList<String>
    ) {
        for (it in recordData) {
            // Views map Usergroup to their user group and display to their name. Any other control
            // yields an empty string, so nothing matches.
            val dataSourceValue = when (recordFilter.control) {
                "Usergroup" -> {
                    it.userGroup
                }
                "User_Created" -> {
                    it.userCreated
                }
                "User_Modified" -> {
                    it.userModified
                }
                "Date_Created" -> {
                    it.dateCreated
                }
                "Date_Modified" -> {
                    it.dateModified
                }
                "User" -> {
                    it.user
                }
                "Level" -> {
                    it.level
                }
                "display"-> {
                    it.name
                }
                else -> {
                    ""
                }
            }
            // Views whose field is null or empty are never added, whatever the match type.
            if (!dataSourceValue.isNullOrEmpty() && ValuesUtils.isCondition(dataSourceValue, value, recordFilter.matchType)) {
                newIsoIDs.add(it.isoId)
            }
        }

    }

}
