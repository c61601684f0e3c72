/*
 * Resolves a source filter into the ids of the data source items that satisfy it, for the list
 * data source selected on the ListViewModel. getIdsForDataSourceItems dispatches on that data
 * source id. User groups are handled here, while the other sources go to their own handler
 * objects. For user groups, every group is loaded from the database and a set of comparison values
 * is gathered from the filter. addIDs then compares each value against one field of every group
 * and appends the ids that match to one shared list.
 */
package com.android.isometrix.activities.records.customviews.listutil

import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.SourceFilter
import com.android.isometrix.core.models.datasourcefilters.UserGroup

/**
 * Handler class to process the source filters for generating the list data source items.
 * the functions return the data source items ids which are satisfied with the filter or condition
 */
class SourceFilterForRequests(private val listViewModel: ListViewModel) {

    companion object {
        /**
         * helper function
         * @return true if the data source is a custom data source else false
         */
        fun isDataSourceCustom(dataSourceId: String?): Boolean {
            // A null id or any id not listed here gives false.
            return when (dataSourceId) {
                ValuesUtils.VIEW_LIST, ValuesUtils.USER_GROUP_LIST, ValuesUtils.USER_LIST -> true
                ValuesUtils.Instance_LIST, ValuesUtils.LANGUAGE_LIST, ValuesUtils.LEVEL_LIST -> true
                else -> false
            }
        }
    }

    /**
     * it will check which source data and will call the proper function to handle it
     * @param sourceFilter contains the filter info for the data source
     */
    fun getIdsForDataSourceItems(sourceFilter: SourceFilter): List<String> {
        val sourceItemsIds = mutableListOf<String>()
        // A null data source id skips the dispatch and returns the empty list. Any id without a
        // branch, LANGUAGE_LIST included, also returns the empty list even though
        // isDataSourceCustom counts it as custom.
        listViewModel.getDataSourceIsoId()?.let {
            when (it) {
                ValuesUtils.VIEW_LIST -> sourceItemsIds.addAll(ViewDataSourceHandler.getIdsForUserList(listViewModel, sourceFilter))
                ValuesUtils.USER_GROUP_LIST -> sourceItemsIds.addAll(getIdsForUserGroupListList(sourceFilter))
                ValuesUtils.LEVEL_LIST -> sourceItemsIds.addAll(LevelDataSourceHandler.getIdsForUserList(listViewModel, sourceFilter))
                ValuesUtils.USER_LIST -> sourceItemsIds.addAll(UserDataSourceHandler.getIdsForUserList(listViewModel, sourceFilter))
                ValuesUtils.Instance_LIST -> sourceItemsIds.addAll(InstanceDataSourceHandler.getIdsForUserList(listViewModel, sourceFilter))
                else -> {}
            }
        }
        return sourceItemsIds
    }

    /**
     * function to process the data source User_Group
     *
     * @param sourceFilter contains the filter info for the data source
     */
    private fun getIdsForUserGroupListList(sourceFilter: SourceFilter): List<String> {
        val sourceItemsIds = mutableListOf<String>()
        // All user groups are loaded first. When none are stored, the empty list is returned
        // without reading any filter values.
        val recordData = AppDatabase.getAppDatabase(listViewModel.getApplication()).userGroupDao().allUserGroups
        if (recordData.isNotEmpty()) {
            // Comparison values come from exactly one source, in this order: record values keyed
            // by a non-empty valueDefinitionId, else the filter's single value, else the values
            // stored for the filter's uniqueId. A non-empty valueDefinitionId with no record
            // values adds nothing and does not fall back, because the let block yields Unit, not
            // null.
            sourceFilter.valueDefinitionId?.takeIf { it.isNotEmpty() }?.let { valueDefinitionId ->
                val recordValues = listViewModel.recordValueForLists[valueDefinitionId]
                if (!recordValues.isNullOrEmpty()) {
                    for (recordValue in recordValues) {
                        val value: String? = ValuesUtils.getValueByType(sourceFilter.valueFilterType, recordValue)
                        // Each value is compared separately, so a group matching two values is
                        // added twice. The list is not de-duplicated.
                        addIDs(recordData, sourceFilter, value, sourceItemsIds)
                    }
                }
            } ?: sourceFilter.value?.let {
                addIDs(recordData, sourceFilter, sourceFilter.value, sourceItemsIds)
            } ?: run {
                // we have more than one filter values, so iterating through them
                val sourceFilterRecordValues = AppDatabase.getAppDatabase(listViewModel.getApplication())
                        .sourceFilterRecValueDao()
                        .getRecordValues(sourceFilter.uniqueId)
                for (sourceFilterRecordValue in sourceFilterRecordValues) {
                    val value = ValuesUtils.getValuesFromFilterValuesByType(sourceFilterRecordValue, sourceFilter.valueFilterType)
                    addIDs(recordData, sourceFilter, value, sourceItemsIds)
                }
            }
        }
        return sourceItemsIds
    }

    /**
     * helper method
     */
    private fun addIDs(recordData: List<UserGroup>, sourceFilter: SourceFilter, value: String?, sourceItemsIds: MutableList<String>) {
        for (it in recordData) {
            // Picks the group field named by the filter control. An unknown control gives an empty
            // string, which is then skipped and never matches.
            val dataSourceValue = when (sourceFilter.control) {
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
                "View" -> {
                    it.view
                }
                "Level" -> {
                    it.level
                }
                "[description]" -> {
                    // The description and display controls read only the first transaction. A
                    // group without transactions gets an empty string.
                    if (!it.transactions.isNullOrEmpty()) {
                        it.transactions!![0].description
                    } else {
                        ""
                    }
                }
                "display" -> {
                    if (!it.transactions.isNullOrEmpty()) {
                        it.transactions!![0].name
                    } else {
                        ""
                    }
                }
                else -> {
                    ""
                }
            }
            // Null or empty fields are skipped before matching, so with not_equal_to a group whose
            // field is empty is still excluded. Example: control User, matchType equal_to and
            // value x add the group only when its user is exactly x.
            if (!dataSourceValue.isNullOrEmpty() && ValuesUtils.isCondition(dataSourceValue, value, sourceFilter.matchType)) {
                sourceItemsIds.add(it.isoId)
            }
        }

    }

}
