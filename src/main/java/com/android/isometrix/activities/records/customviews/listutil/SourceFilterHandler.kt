/*
 * Resolves a list's source filters into the data source items to show.
 * getDataSourceItemsForFilters is the entry point: it keeps only non-template filters when any
 * exist, has findFilters turn each filter into a set of item ids and join the sets by their
 * operators, then loads the matching items in chunks and arranges them by parent. Security filters
 * on level or view controls are matched by queries on the LevelView table, and other filters
 * through record values, FilterValuesUtil and, for custom data sources, SourceFilterForRequests.
 * Record values come from listViewModel.recordValueForLists or else from the parent record chain,
 * and SQL text is built with single quotes doubled.
 */
package com.android.isometrix.activities.records.customviews.listutil

import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.DataSourceItem
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.models.SourceFilter
import kotlinx.coroutines.Job

/**
 * Keeps no state beyond the database handle; inputs come from listViewModel, and
 * filteredGroupedItems is written back to it.
 */
class SourceFilterHandler(val listViewModel: ListViewModel) {

    private val appDatabase = AppDatabase.getAppDatabase(listViewModel.getApplication())

    // Combines the ids matched by each filter: "and" filters intersect, "or" filters are merged.
    private fun findFilters(sourceFilters: List<SourceFilter>): List<String> {
        // mainIDs collects the final union; tempIds holds the running intersection of an "and"
        // chain until a later non-"and" filter or the last filter flushes it. Example: A (no
        // operator) then B ("and"): index 0 adds nothing, index 1 leaves tempIds as A∩B, and since
        // matchCount reaches size, A∩B goes into mainIDs.
        val mainIDs = HashSet<String>()
        var tempIds = HashSet<String>()
        val size = sourceFilters.size
        var andOperation = false
        var matchCount = 0
        // Computed once before the loop so every level filter is limited by the same view ids;
        // null means no viewId restriction.
        var levelViewId: Set<String>? = getViewIdsForLevel(sourceFilters)

        for ((index, filter) in sourceFilters.withIndex()) {
            val currentIds = HashSet<String>()
            val control = filter.control?.lowercase()
            if ((filter.type != null && filter.type == "security") || control == "level" || control == "view") {
                // An all-levels view ends the loop early and returns every item id, ignoring the
                // remaining filters.
                if (listViewModel.isAllLevelView()) return listViewModel.getItemsIds()
                if (filter.matchType == "is_filled") {
                    currentIds.addAll(listViewModel.getItemsIds())
                } else {
                    currentIds.addAll(getItemsByLevelView(filter, levelViewId))
                }
            } else {
                currentIds.addAll(getSourceFiltersFromRecordValues(filter))
            }
            // For custom data sources, the request-based ids are added to the ids found above,
            // whatever the filter type.
            if (SourceFilterForRequests.isDataSourceCustom(listViewModel.getDataSourceIsoId())) {
                val filterForRequests = SourceFilterForRequests(listViewModel)
                currentIds.addAll(filterForRequests.getIdsForDataSourceItems(filter))
            }
            // At index 0 the ids go straight into mainIDs when the filter's operator is "or", when
            // it is the only filter, or when the next filter is "or"; otherwise they wait in
            // tempIds.
            if (index == 0) {
                when {
                    filter.filterOperator == "and" -> andOperation = true
                    filter.filterOperator == "or" || size == 1 -> mainIDs.addAll(
                        currentIds
                    )

                    sourceFilters.getOrNull(index + 1)?.filterOperator == "or" -> mainIDs.addAll(
                        currentIds
                    )
                }
                tempIds = currentIds
            } else {
                // Trace for A("or"), B("and"), C("or"): index 0 adds A, index 1 makes tempIds A∩B,
                // and index 2 flushes A∩B and adds C, giving A ∪ C.
                if (filter.filterOperator == "and") {
                    tempIds.retainAll(currentIds)
                    andOperation = true
                } else {
                    // A non-"and" filter closes any open "and" chain, so the chain's intersection
                    // is flushed before this filter's ids are handled.
                    if (andOperation) {
                        mainIDs.addAll(tempIds)
                        andOperation = false
                    }

                    // Ids of a filter followed by "and" are held back, because they start the next
                    // chain in tempIds.
                    if (index < size - 1) {
                        if (!sourceFilters[index + 1].filterOperator.equals("and")) {
                            mainIDs.addAll(currentIds)
                        }
                    } else {
                        mainIDs.addAll(currentIds)
                    }
                    tempIds = currentIds
                }
            }
            matchCount++
            if (andOperation && matchCount == size) {
                mainIDs.addAll(tempIds)
            }
        }
        // The order of the returned ids follows HashSet iteration, not filter order.
        return mainIDs.toMutableList()
    }

    /**
     * Returns view ids only when there are at least two security level/view filters and the first
     * security filter is joined to the filters after it with "and"; null means no viewId
     * restriction.
     */
    private fun getViewIdsForLevel(sourceFilters: List<SourceFilter>): Set<String>? {
        val levelViews = sourceFilters.filter { filter ->
            filter.type == "security" && filter.control?.lowercase()
                .let { it == "level" || it == "view" }
        }
        if (levelViews.size <= 1) return null
        var securityCount = 0
        var valuesDefCount = 0
        val viewIds = HashSet<String>()
        for (filter in sourceFilters) {
            if (filter.type == "security") {
                if (filter.control?.lowercase() == "view") {
                    val recordValues = getRecordValuesForFilter(filter.valueDefinitionId, null)
                    // Null record values become empty strings in the set.
                    if (recordValues != null) viewIds.addAll(recordValues.map { it.value ?: "" })
                }
                securityCount++
            }
            // From the first security filter on, any filter not first in the list whose operator
            // is not "and" cancels the restriction.
            if (securityCount == 1 && valuesDefCount > 0 && filter.filterOperator != "and") {
                return null
            }
            // Only filters up to the second security filter are examined; that filter's view
            // values are already added.
            if (securityCount > 1) break
            valuesDefCount++
        }

        return viewIds
    }

    /**
     * Walks up the sub-record chain, appending each ancestor's values after the child's, until
     * getParentRecordId returns 0 or less. Example: record 7 with parent 3, which has no parent,
     * yields the values of 7 then 3. The list returned by getAll is extended in place.
     */
    private fun getRecordValuesFromRecordParent(parentId: Int): ArrayList<RecordValue> {
        val list = appDatabase.recordValueDao().getAll(parentId)
        val parentParentId = appDatabase.subRecord().getParentRecordId(parentId)
        if (parentParentId > 0) {
            list.addAll(getRecordValuesFromRecordParent(parentParentId))
        }
        return list as ArrayList<RecordValue>
    }

    fun getDataSourceItemsForFilters(sourceFilters: List<SourceFilter>): List<DataSourceItem> {
        if (sourceFilters.isNotEmpty()) {
            // Filters with templateFilter == 0 take precedence; template filters are used only
            // when there is no other filter.
            val filtersAvail = sourceFilters.any { it.templateFilter == 0 }
            val filteredFilters = if (filtersAvail) {
                sourceFilters.filter { it.templateFilter == 0 }
            } else sourceFilters

            val filteredItemIds = findFilters(filteredFilters)
            var itemModelList: MutableList<DataSourceItem> = ArrayList()

            listViewModel.getDataSourceIsoId()?.let {
                // Ids are passed in groups of 500, so each DAO call gets a bounded id list;
                // results are appended in chunk order.
                filteredItemIds.chunked(500).forEach { chunkedIds ->
                    itemModelList.addAll(
                        appDatabase.dataSourceItem().getDataSourceItemsFromIDs(chunkedIds,
                            it, listViewModel.isApplySecurity, listViewModel.sortAsc))
                }

                if (listViewModel.isGroupingSourceFilterActive) {
                    // With grouping active, only items whose groupId is itself among the matched
                    // ids are kept.
                    itemModelList = itemModelList.filter { filteredItemIds.contains(it.groupId) } as MutableList<DataSourceItem>
                }
            }
            // When no ids matched, the empty list is returned without the grouping and
            // process-flow steps.
            if (filteredItemIds.isNotEmpty()) {
                // Keys are parent iso ids, with "" for items without a parent; mutableMapOf keeps
                // insertion order.
                val groupedItems: MutableMap<String, MutableList<DataSourceItem>> = mutableMapOf()
                itemModelList.forEach { childItem ->
                    val parentId = childItem.parentDataSourceItemIsoId ?: ""
                    groupedItems.getOrPut(parentId) { mutableListOf() }.add(childItem)
                }

                when {
                    // Only the first group's first item is checked: if it is not at level 1, the
                    // list is replaced by getGroupedParents for the parent keys, and each parent's
                    // matched child ids are stored in filteredGroupedItems.
                    listViewModel.isGroupedDataSource && groupedItems.entries.firstOrNull()?.let { it.value[0].level != 1 } == true -> {
                        itemModelList = listViewModel.getGroupedParents(groupedItems.keys).toMutableList()

                        listViewModel.filteredGroupedItems = groupedItems.mapValues { (_, value) -> ArrayList(value.map { it.isoId }) } as HashMap<String, ArrayList<String>>
                    }
                    // With more than one parent group, nested matches are collapsed to their
                    // top-most matched items.
                    groupedItems.size > 1 -> {
                        itemModelList = getItemsByParent(groupedItems as HashMap<String, MutableList<DataSourceItem>>)
                    }
                }
                // Runs last, on whichever list the grouping step produced; a null result becomes
                // an empty list.
                itemModelList = listViewModel.getItemsIfProcessFlowForFilters(appDatabase, itemModelList, filteredItemIds).orEmpty().toMutableList()
            }
            return itemModelList

        }
        return java.util.ArrayList()
    }

    /**
     * Uses the items with no parent as roots if there are any, otherwise the first entry in the
     * map's iteration order. getGroupedItems then removes every group below the roots, so only the
     * roots and groups whose parent is not reached from them remain. Example: {"": [P], "P": [C],
     * "C": [D], "X": [Y]} gives [P, Y].
     */
    private fun getItemsByParent(groupedMap: HashMap<String, MutableList<DataSourceItem>>): MutableList<DataSourceItem> {
        val itemModelList = ArrayList<DataSourceItem>()
        var parentLevelItems: List<DataSourceItem>? = null

        if (groupedMap.containsKey("")) {
            parentLevelItems = groupedMap.get("") ?: emptyList()
        } else {
            val entry = groupedMap.iterator().next()
            parentLevelItems = entry.value
        }

        getGroupedItems(groupedMap, parentLevelItems)

        groupedMap.values.forEach { itemModelList.addAll(it) }

        return itemModelList
    }

    /**
     * Depth-first: each item that is itself a parent key has its children processed before its
     * group is removed. Mutates the map passed in.
     */
    private fun getGroupedItems(groupedItems: HashMap<String, MutableList<DataSourceItem>>, itemsByParent: List<DataSourceItem>) {
        itemsByParent.forEach { item ->
            if (groupedItems.containsKey(item.isoId)) {
                val subItems = groupedItems[item.isoId] ?: emptyList()
                getGroupedItems(groupedItems, subItems)
                groupedItems.remove(item.isoId)
            }
        }
    }

    private fun getItemsByLevelView(
        sourceFilter: SourceFilter,
        viewIds: Set<String>?
    ): List<String> {
        val itemsIds: ArrayList<String> = ArrayList()
        val viewItemsIds: List<String> = listViewModel.getItemsIds()
        val recordValues = getRecordValuesForFilter(sourceFilter.valueDefinitionId, null)
        var othersLevelView = 0
        // Only the first item id is looked at: the loop breaks after one pass, or at once if the
        // view model's job is cancelled, leaving othersLevelView at 0.
        for (dsIds in viewItemsIds) {
            if (listViewModel.viewModelScope.coroutineContext[Job]?.isCancelled == true) break
            othersLevelView = appDatabase.levelViewDao().getAllLevelsForDS(dsIds)
            break
        }
        if (recordValues != null) {
            itemsIds.addAll(
                getDataSourceIdsForLevelViews(sourceFilter, viewItemsIds, recordValues, viewIds)
            )
        }
        // When getAllLevelsForDS gives 0 for the first item and nothing matched, the filter does
        // not narrow the list and all item ids are returned.
        if (othersLevelView == 0 && itemsIds.isEmpty()) itemsIds.addAll(viewItemsIds)
        return itemsIds
    }

    private fun getDataSourceIdsForLevelViews(
        sourceFilter: SourceFilter,
        itemsIds: List<String>,
        recordValues: List<RecordValue>,
        viewIds: Set<String>?
    ): List<String> {
        val ids = ArrayList<String>()
        val control = sourceFilter.control?.lowercase()
        // Level filters match on levelId and are also limited by viewIds; view filters match on
        // viewId alone.
        val levelViewColumn = if (control == "level") "levelId" else "viewId"
        val viewIdList =
            if (levelViewColumn == "levelId" && viewIds != null) getQueryForViewIdList(viewIds) else null

        // contains_ancestor ignores matchType and matches each record value's item together with
        // its ancestors.
        if (sourceFilter.matchType == "contains_ancestor") {
            val levelViewIds = getItemsByContainsAncestor(sourceFilter, levelViewColumn)
            ids.addAll(levelViewIds)
        } else {
            val matchType = getMatchTypeForQuery(sourceFilter.matchType ?: "")
            // One query per record value, with results unioned, so an item matching any value is
            // kept; ids may hold duplicates.
            recordValues.forEach {
                val idDSArray = appDatabase.levelViewDao().getSourceIds(
                    getLevelViewQueryForList("dataSourceItemId", levelViewColumn, it.value, matchType, viewIdList)
                )
                ids.addAll(idDSArray)
            }
            // The grouped parents of matched items are added so that those parents also pass the
            // final narrowing.
            if (listViewModel.isGroupingSourceFilterActive && ids.isNotEmpty()) {
                val groupedParentIds = appDatabase.dataSourceItem().loadGroupedParents(listViewModel.getDataSourceIsoId(), ids)
                ids.addAll(groupedParentIds)
            }
        }

        // A narrowed copy: the caller's list stays whole for its all-items fallback.
        return itemsIds.filter { ids.contains(it) }
    }

    /**
     * Only not_equal_to and not_contain negate; every other match type becomes a substring LIKE.
     */
    private fun getMatchTypeForQuery(matchType: String): String {
        return when (matchType) {
            "not_equal_to", "not_contain" -> " NOT LIKE "
            else -> " LIKE "
        }
    }

    /**
     * Builds, for example, SELECT dataSourceItemId FROM LevelView WHERE viewId LIKE '%a''b%' for
     * the value a'b, plus any view id clause. The % on both sides makes it a substring match, and
     * SQLite's LIKE ignores ASCII case by default.
     */
    private fun getLevelViewQueryForList(
        columnSelect: String,
        columnName: String,
        columnValue: String?,
        matchType: String,
        queryForLevelView: String?
    ): SimpleSQLiteQuery {
        // Single quotes are doubled so the value stays inside the SQL string literal
        var levelQuery =
            "SELECT $columnSelect FROM LevelView WHERE $columnName$matchType'%${columnValue?.replace("'", "''")}%'"
        levelQuery =
            if (queryForLevelView != null) levelQuery + queryForLevelView else levelQuery
        return SimpleSQLiteQuery(levelQuery)
    }

    /**
     * Runs one substring LIKE query per id (the item and each ancestor) and unions the LevelView
     * item ids.
     */
    private fun getLevelViewForContainsAncestor(
        columnName: String, ids: ArrayList<String>
    ): java.util.HashSet<String> {
        val foundedIds = java.util.HashSet<String>()
        ids.forEach {
            val idDSArray = appDatabase.levelViewDao().getSourceIds(
                getLevelViewQueryForList("dataSourceItemId", columnName, it, " LIKE ", null)
            )
            foundedIds.addAll(idDSArray)
        }
        return foundedIds
    }

    /**
     * Tries the filter's sources in order: contains_ancestor on a value definition, other
     * value-definition filters, a literal value, then a scan of the list's items. A filter with an
     * empty uniqueId skips all of these.
     */
    private fun getSourceFiltersFromRecordValues(sourceFilter: SourceFilter): HashSet<String> {
        val foundedIds = java.util.HashSet<String>()
        if (sourceFilter.uniqueId.isNotEmpty()) {
            if (sourceFilter.matchType == "contains_ancestor" && !sourceFilter.valueDefinitionId.isNullOrEmpty()) {
                // Returns directly, so an empty ancestor match never reaches the
                // filterItemsBySourceId fallback.
                return getItemsByContainsAncestor(sourceFilter, null)
            } else if (!sourceFilter.valueDefinitionId.isNullOrEmpty()) {
                val recordValues = getRecordValuesForFilter(sourceFilter.valueDefinitionId, sourceFilter.matchType)
                val sourceList = FilterValuesUtil.getValuesForValueDefinitionId(
                    appDatabase, sourceFilter, recordValues
                )
                foundedIds.addAll(sourceList)
            } else if (sourceFilter.value != null) {
                // Lowercases the value on the filter object itself, so the change stays for later
                // uses of the same SourceFilter.
                sourceFilter.value = sourceFilter.value?.lowercase()
                val idDSArray =
                    FilterValuesUtil.getValuesForSourceFilterValue(appDatabase, sourceFilter)
                foundedIds.addAll(idDSArray)
            } else {
                val operation = FilterValuesUtil.getValuesForDataSourceItems(
                    listViewModel, listViewModel.getItems(), sourceFilter
                )
                foundedIds.addAll(operation)
            }
        }
        // Any empty result, including one caused by an empty uniqueId, falls back to matching a
        // single value.
        if (foundedIds.isEmpty()) {
            val items = filterItemsBySourceId(sourceFilter)
            foundedIds.addAll(items)
        }

        return foundedIds
    }

    /**
     * For each record value, collects its item id and all ancestor ids, then finds records
     * (columnName null) or LevelView items (columnName set) linked to any of them. Record values
     * with a null value are skipped.
     */
    private fun getItemsByContainsAncestor(sourceFilter: SourceFilter, columnName: String?): java.util.HashSet<String> {
        val recordValues = getRecordValuesForFilter(sourceFilter.valueDefinitionId, null)
        val sourceIds = java.util.HashSet<String>()

        recordValues?.forEach {
            val ids = java.util.ArrayList<String>()
            val valueId = it.value ?: return@forEach
            findAllParent(valueId, ids)
            if (columnName == null) {
                val recordIds =
                    appDatabase.sourceFilterRecValueDao()
                        .getSourceIds(getRecordValueForContainsAncestor(sourceFilter.uniqueId, ids))
                sourceIds.addAll(recordIds)
            } else {
                sourceIds.addAll(getLevelViewForContainsAncestor(columnName, ids))
            }
        }
        return sourceIds
    }

    /**
     * Adds the id first, then recurses on the parent found by a lowercased lookup, stopping at a
     * null or empty parent id. Example: C with parent B with parent A gives [C, B, A].
     */
    private fun findAllParent(itemId: String, ids: ArrayList<String>) {
        ids.add(itemId)
        val parentId = appDatabase.dataSourceItem().loadParentId(itemId.lowercase())
        if (parentId != null && parentId.isNotEmpty()) {
            findAllParent(parentId, ids)
        }
    }

    /**
     * Example: id f1 and ids [A, B] give SELECT moduleRecordIsoId FROM SourceFilterRecordValue
     * WHERE sourceFilterId ='f1' AND lower(value) IN ( 'a', 'b');
     */
    private fun getRecordValueForContainsAncestor(id: String, ids: ArrayList<String>): SimpleSQLiteQuery {
        val lastValue = ids.size - 1
        // The values are compared with lower(value), so the ids are lowercased too. An empty ids
        // list leaves the IN list unclosed; findAllParent always adds at least one id.
        var query = "SELECT moduleRecordIsoId FROM SourceFilterRecordValue WHERE sourceFilterId ='${id.replace("'", "''")}' AND lower(value) IN ("
        ids.forEachIndexed { index, s ->
            val value = if (index == lastValue) "')" else "',"
            query += " '${s.lowercase().replace("'", "''")}$value"
        }
        query += ";"
        return SimpleSQLiteQuery(query)
    }

    /**
     * Without a value definition, uses valueText for TEXT filters when it is set and value
     * otherwise, returning nothing if value is null; with one, uses only the first record value,
     * converted by ValuesUtils.getValueByType.
     */
    private fun filterItemsBySourceId(sourceFilter: SourceFilter): List<String> {
        val recordValue: String?
        if (sourceFilter.valueDefinitionId.isNullOrEmpty()) {
            recordValue = if (sourceFilter.value != null) {
                val value = sourceFilter.value
                if (sourceFilter.valueFilterType == "TEXT" && sourceFilter.valueText != null) {
                    sourceFilter.valueText
                } else value
            } else return java.util.ArrayList()

            return FilterValuesUtil.getItemsForSourceFilterValue(listViewModel, sourceFilter, recordValue)
        } else {
            val recordValues =
                getRecordValuesForFilter(sourceFilter.valueDefinitionId, sourceFilter.matchType)
            val firstValue = recordValues?.firstOrNull()
            if (firstValue != null) {
                val value = ValuesUtils.getValueByType(sourceFilter.valueFilterType, firstValue)
                return FilterValuesUtil.getItemsForSourceFilterValue(
                    listViewModel, sourceFilter, value
                )
            }
            return java.util.ArrayList()
        }
    }

    /**
     * Looks up the cached values first; only when none are cached and a parent record exists are
     * the parent chain's values loaded and narrowed to this definition. Returns null when neither
     * applies.
     */
    private fun getRecordValuesForFilter(valueDefId: String?, matchType: String?): List<RecordValue>? {
        var recordValueList = listViewModel.recordValueForLists[valueDefId]
        if (recordValueList == null && listViewModel.parentRecordId > 0) {
            recordValueList = getRecordValuesFromRecordParent(listViewModel.parentRecordId)
            val recordValue = recordValueList.filter { it.moduleDefinitionId == valueDefId }
            recordValueList = ArrayList(recordValue)
        }
        // A not_equal_to filter with no values gets one blank placeholder so its query still runs;
        // if the list came from recordValueForLists, the placeholder goes into that cached list.
        if (recordValueList != null && recordValueList.isEmpty() && matchType == "not_equal_to") {
            recordValueList.add(RecordValue("", "", ""))
        }
        return recordValueList
    }

    /**
     * Example: {v1, v2} becomes " AND viewId in ('v1','v2') ", appended after the LIKE condition.
     */
    private fun getQueryForViewIdList(viewIds: Set<String>): String {
        val lastIndex = viewIds.size - 1
        var query = " AND viewId in ("
        viewIds.forEachIndexed { index, id ->
            query = "$query'${id.replace("'", "''")}'"
            if (index < lastIndex) query = "${query},"
        }
        query = "$query) "
        return query
    }
}
