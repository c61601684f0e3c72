/*
 * Finds the IDs of list items that match a source filter by building raw SQL text and running it
 * through Room DAOs as SimpleSQLiteQuery objects. Every path starts the same way:
 * getMatchTypeForQuery turns the filter's match name into an SQL operator, and getValueForQuery
 * turns a value into a quoted literal. Those pieces are then joined into a query. Queries on
 * SourceFilterRecordValue return moduleRecordIsoId values. Queries on DataSourceItem return isoIds
 * and, for grouped sources, also child or group IDs.
 */
package com.android.isometrix.activities.records.customviews.listutil

import androidx.sqlite.db.SimpleSQLiteQuery
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.DataSourceItem
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.models.SourceFilter
import java.util.Locale

object FilterValuesUtil {

    /**
     * Uses the filter's own fixed value and returns whatever moduleRecordIsoId rows match, in DAO
     * order, duplicates included.
     */
    fun getValuesForSourceFilterValue(appDatabase: AppDatabase, sourceFilter: SourceFilter): List<String> {
        val ids: List<String>
        val matchType = getMatchTypeForQuery(sourceFilter.matchType)

        val columnValue = getValueForQuery(sourceFilter.value, matchType)
        ids = appDatabase.sourceFilterRecValueDao().getSourceIds(getRecordValueForList(sourceFilter.uniqueId, getColumnName(sourceFilter.valueFilterType), columnValue, matchType))

        return ids
    }

    /**
     * Runs one query per record value and unions the results. If recordValues is null or empty, it
     * returns every item ID stored for the filter. The exception is when valueDefinitionId names a
     * stored module definition: then the set stays empty.
     */
    fun getValuesForValueDefinitionId(appDatabase: AppDatabase, sourceFilter: SourceFilter, recordValues: List<RecordValue>?): HashSet<String> {
        val ids: HashSet<String> = HashSet()
        val matchType = getMatchTypeForQuery(sourceFilter.matchType)
        val column = getColumnName(sourceFilter.valueFilterType)
        val uniqueId = sourceFilter.uniqueId

        if (recordValues != null && !recordValues.isEmpty()) {
            for (recordValue in recordValues) {
                val values = getValueForQuery(ValuesUtils.getValueByType(sourceFilter.valueFilterType, recordValue), matchType)
                // A HashSet is used so that an ID matched by several record values appears only
                // once.
                ids.addAll(appDatabase.sourceFilterRecValueDao().getSourceIds(getRecordValueForList(uniqueId, column, values, matchType)))
            }
        }
        // no record values: take every item of the filter unless the value definition is a module definition
        else if (appDatabase.moduleDefinitionDao().findModuleDefDB(sourceFilter.valueDefinitionId) == null) {
            ids.addAll(appDatabase.sourceFilterRecValueDao().getItemIdsForFilter(uniqueId))
        }

        return ids
    }

    /**
     * Works like getValuesForValueDefinitionId, but the values come from data source items, and
     * there is no fallback when the list is empty.
     */
    fun getValuesForDataSourceItems(viewModel: ListViewModel, dataSourceItems: List<DataSourceItem>, sourceFilter: SourceFilter): HashSet<String> {
        val appDatabase = AppDatabase.getAppDatabase(viewModel.getApplication())
        val ids: HashSet<String> = HashSet()
        val matchType = getMatchTypeForQuery(sourceFilter.matchType)
        val column = getColumnName(sourceFilter.valueFilterType)
        val uniqueId = sourceFilter.uniqueId

        for(dataSourceItemValue in dataSourceItems){
            val values = getValueForQuery(ValuesUtils.getItemValueByType(sourceFilter.valueFilterType, dataSourceItemValue), matchType)
            ids.addAll(appDatabase.sourceFilterRecValueDao().getSourceIds(getRecordValueForList(uniqueId, column, values, matchType)))
        }
        return ids
    }

    /**
     * The whole columnValue is lowercased, quotes and wildcards included, so it matches the
     * lower() applied to the column. For example, the column text, the match " LIKE " and the
     * value '%O''Neil%' give "lower(text) LIKE '%o''neil%'".
     */
    private fun getRecordValueForList(uniqueID: String?, columnName: String?, columnValue: String?, matchType: String?): SimpleSQLiteQuery {
        val query = "SELECT moduleRecordIsoId FROM SourceFilterRecordValue WHERE " +
                "sourceFilterId ='$uniqueID' " +
                "AND lower($columnName)$matchType${columnValue?.toLowerCase(Locale.ROOT)};"
        return SimpleSQLiteQuery(query)
    }

    /**
     * A non-grouped source returns the matched isoIds directly. A grouped source fetches whole
     * rows ordered by level and then widens the result. The result is a list, so an ID can appear
     * more than once.
     */
    fun getItemsForSourceFilterValue(listViewModel: ListViewModel, sourceFilter: SourceFilter, value: String?): List<String> {
        val appDatabase = AppDatabase.getAppDatabase(listViewModel.getApplication())
        val matchType = getMatchTypeForQuery(sourceFilter.matchType)
        val columnValue = getValueForQuery(value, matchType).toLowerCase(Locale.ROOT)
        val columnName = if (sourceFilter.valueFilterType == "TEXT") "text" else "isoId"
        val ids  = mutableListOf<String>()
        if(!listViewModel.isGroupedDataSource) {
            return appDatabase.dataSourceItem().getSourceIds(getFromDataSourceItemsList(listViewModel, "isoId", columnName, columnValue, matchType))
        } else {
            val allLevelItems = appDatabase.dataSourceItem().getSourceItems(getFromDataSourceItemsList(listViewModel, "*", columnName, columnValue, matchType))
            ids.addAll(allLevelItems.map { item -> item.isoId }) // matched item IDs
            // none() is also true when nothing matched, so loadGroupedChildren is then called with
            // an empty ID list.
            if(allLevelItems.none { item -> item.level > 1 }){
                // only top-level items matched, so add their grouped children
                ids.addAll(appDatabase.dataSourceItem().loadGroupedChildren(
                    listViewModel.moduleDefinition?.sourceId,
                    ids,
                    listViewModel.isApplySecurity
                ))
            } else if(listViewModel.isGroupingSourceFilterActive && !ids.isEmpty()){
                // grouping filter active: also add the group IDs of the matched items
                ids.addAll(allLevelItems.map { item -> item.groupId }) // get level group IDs
            }
        }
        return ids
    }

    private fun getFromDataSourceItemsList(listViewModel: ListViewModel, selectString: String, columnName: String?, columnValue: String, matchType: String?): SimpleSQLiteQuery {
        val applySecurity = if (listViewModel.isApplySecurity) 1 else 0
        // The OR on groupSourceItemId is only added for grouped sources matched by isoId. It sits
        // inside the parentheses, so the sourceId and applySecurity conditions still apply to it.
        // Its value is already lowercased by the caller.
        val groupFilterValue = if(!listViewModel.isGroupedDataSource || columnName != "isoId") "" else
             " OR groupSourceItemId $matchType$columnValue"
        val query = "SELECT $selectString " +
                "FROM DataSourceItem " +
                "WHERE sourceId = '${listViewModel.moduleDefinition?.sourceId}' " +
                "AND applySecurity = $applySecurity " +
                "AND (lower($columnName)$matchType$columnValue$groupFilterValue) " +
                "ORDER BY level"
        return SimpleSQLiteQuery(query)
    }

    private fun getColumnName(filterType: String?): String {
        return if (filterType == "TEXT") "text" else "value"
    }

    /**
     * For example, O'Neil with " LIKE " becomes '%O''Neil%', and with " = " it becomes 'O''Neil'.
     * " NOT LIKE " also contains LIKE, so it gets the % wrapping too.
     */
    fun getValueForQuery(initialValues: String?, matchType: String): String {
        // quotes are doubled so the value stays inside the SQL string literal
        val escapedValues = initialValues?.replace("'", "''")
        return "'" + (if (matchType.contains("LIKE")) "%$escapedValues%" else escapedValues) + "'"
    }

    /**
     * An unknown or null match name falls back to " LIKE ". The spaces around each operator let it
     * be joined straight between a column and a literal.
     */
    fun getMatchTypeForQuery(matchType: String?): String {
        return when (matchType) {
            "contains" -> " LIKE "
            "not_contain" -> " NOT LIKE "
            "equal_to" -> " = "
            "not_equal_to" -> " != "
            else -> " LIKE "
        }
    }
}
