/*
 * Finds the isoId values of rows in a user data table that match a source filter, for use in list
 * filtering. getIdsForUserList decides which value or values to match: values recorded against the
 * filter's value definition, the filter's own literal value, or values stored for the filter in
 * the database. For each value, addIds builds and runs one raw SELECT. The results are
 * concatenated with no de-duplication.
 */
package com.android.isometrix.activities.records.customviews.listutil

import androidx.sqlite.db.SimpleSQLiteQuery
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.SourceFilter
import java.util.Locale

abstract class DataSourceHandler() {

    /**
     * Returns an empty list when count is 0, and also when no branch yields a value to match on.
     */
    fun getIdsForUserList(
        listViewModel: ListViewModel,
        tableName:String,
        count: Int,
        sourceFilter: SourceFilter
    ): List<String> {
        var values: String?
        if (count != 0) {
            val db = AppDatabase.getAppDatabase(listViewModel.getApplication())
            val filterDefId = sourceFilter.valueDefinitionId ?: ""
            // A blank definition id is treated the same as a missing one.
            if (filterDefId.isNotEmpty()) {
                val specificRecordValues =
                    listViewModel.recordValueForLists[filterDefId]
                if (!specificRecordValues.isNullOrEmpty()) {
                    val ids = ArrayList<String>()
                    // Each recorded value is converted according to the filter type and queried
                    // separately. For example, two recorded values give two queries whose ids are
                    // appended in order.
                    for (recordValue in specificRecordValues) {
                        ids.addAll(addIds(
                            db,
                            tableName,
                            sourceFilter,
                            ValuesUtils.getValueByType(sourceFilter.valueFilterType, recordValue)
                        ))
                    }
                    return ids
                } else {
                    // Falls back to the literal value only when the definition id is not a known
                    // module definition. Otherwise the result is empty.
                    if (db.moduleDefinitionDao().findModuleDefDB(sourceFilter.valueDefinitionId) == null && sourceFilter.value != null) {
                        return addIds(db, tableName, sourceFilter, sourceFilter.value)
                    }
                }
            } else {
                // A literal value takes precedence over any values stored for the filter.
                if (sourceFilter.value != null) {
                    return addIds(db, tableName, sourceFilter, sourceFilter.value)
                }
                val filterRecValues = db.sourceFilterRecValueDao().getRecordValues(sourceFilter.uniqueId)
                val ids = ArrayList<String>()
                for (recValue in filterRecValues) {
                    values = ValuesUtils.getValuesFromFilterValuesByType(recValue, sourceFilter.valueFilterType)
                    ids.addAll(addIds(db, tableName, sourceFilter, values))
                }
                return ids
            }
            return emptyList()
        }
        return emptyList()
    }

    private fun addIds(
        db: AppDatabase,
        tableName:String,
        itemFilter: SourceFilter,
        value: String?
    ): List<String> {
        // The column is looked up as the id column when valueFilterType is "id", ignoring case. An
        // empty name means no usable column, so nothing is queried.
        val columnName = UserDataSourceHandler.getColumnName(itemFilter.control, itemFilter.valueFilterType?.lowercase(Locale.ROOT) == "id")
        if (columnName.isEmpty()) {
            return emptyList()
        }
        val matchType = FilterValuesUtil.getMatchTypeForQuery(itemFilter.matchType)
        val itemValue =
            FilterValuesUtil.getValueForQuery(if (itemFilter.control != "name") value else value?.replace("\\s".toRegex(), ""), matchType)
        // Rows whose column is null or empty are always excluded before matchType is applied.
        val sql =
            "SELECT isoId " + "FROM " + tableName + " " +
                    "WHERE " + columnName + " IS NOT NULL AND " + columnName + " != '' " +
                    "AND " + columnName + " " + matchType + " " + itemValue
        val query = SimpleSQLiteQuery(sql)
        return db.userDSDao().getIsoIds(query)
    }

    abstract fun getColumnName(sourceFilterControl: String?, isIdValue: Boolean): String
}
