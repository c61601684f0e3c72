/*
 * Selects the isoIds of stored modules whose property, chosen by the filter's control, satisfies
 * the filter's match against one or more values. The values come from the first source that
 * applies. That is the view model's record values under valueDefinitionId, then the filter's fixed
 * value, then the filter record values stored for the filter. Each value is checked against every
 * module by addIDs, which appends to one shared list.
 */
package com.android.isometrix.activities.records.customviews.listutil

import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Module
import com.android.isometrix.core.models.SourceFilter

object InstanceDataSourceHandler {

    fun getIdsForUserList(listViewModel: ListViewModel, sourceFilter: SourceFilter): List<String> {
        val allIDs: MutableList<String> = mutableListOf()

        val modules = AppDatabase.getAppDatabase(listViewModel.getApplication()).moduleDao().getModulesForDataSource()

        // With no modules stored, an empty list is returned without reading any values.
        if (modules.isNotEmpty()) {
            val valueDefinitionId = sourceFilter.valueDefinitionId ?: ""
                // A non-empty valueDefinitionId with no record values yields an empty list. It
                // does not fall through to the fixed or stored filter values.
                if (valueDefinitionId.isNotEmpty()) {
                    val recValues = listViewModel.recordValueForLists[valueDefinitionId]
                    if (recValues != null && recValues.isNotEmpty()) {
                        for (recordValue in recValues) {
                            val value = ValuesUtils.getValueByType(sourceFilter.valueFilterType, recordValue)
                            addIDs(modules, sourceFilter, value, allIDs)
                        }
                    }
                } else if (sourceFilter.value != null) {
                    addIDs(modules, sourceFilter, sourceFilter.value, allIDs)
                } else {
                    val filterValues = AppDatabase.getAppDatabase(listViewModel.getApplication()).sourceFilterRecValueDao().getRecordValues(sourceFilter.uniqueId)
                    for (filterValue in filterValues) {
                        val value = ValuesUtils.getValuesFromFilterValuesByType(filterValue, sourceFilter.valueFilterType)
                        addIDs(modules, sourceFilter, value, allIDs)
                    }
                }
        }
        return allIDs
    }


    /**
     * getControlType normalises the control name before the when. An unrecognised type maps to an
     * empty string, and empty or null properties are skipped, so such modules never match. A
     * module is added once for each value it matches.
     */
    private fun addIDs(modules: List<Module>, sourceFilter: SourceFilter?, value: String?, newIsoIDs: MutableList<String>) {
        val sourceType = ValuesUtils.getControlType(sourceFilter?.control);

        for (module in modules) {

            val controlValue: String? = when (sourceType) {
                "interfacecolour" -> module.interfaceColor
                "iconcode" -> module.iconCode
                "name" -> module.name
                else -> ""
            }

            if (controlValue != null) {
                if(controlValue.isNotEmpty()) {
                    if (ValuesUtils.isCondition(controlValue, value, sourceFilter?.matchType)) {
                        newIsoIDs.add(module.isoId)
                    }
                }
            }
        }
    }
}
