/*
 * Room data-access methods for the DataSource table, plus two lookups that read the ModuleInstance
 * and ModuleDefinition tables. Each query runs as written, and the sort flag is always addressed
 * by source id together with the isSecurity flag.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.DataSource

@Dao
interface DataSourceDao {

    @Query("Select distinct isoId from ModuleInstance where moduleDefinitionId = :moduleInstanceId AND parentId = ''")
    fun getDataSourcesForModuleInstance(moduleInstanceId: String): List<DataSource>

    /**
     * REPLACE deletes any stored source with the same key and writes the new one, so inserting the
     * set again refreshes it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(dataSources: Set<DataSource>)

    /**
     * Both id and isSecurity must match, so the same source id under the other security flag keeps
     * its own sort direction.
     */
    @Query("Update DataSource set sortAsc =:sortAsc where isoId = :sourceId AND isSecurity = :isApplySecurity")
    fun updateSortColumn(sortAsc: Boolean, sourceId: String, isApplySecurity: Boolean)

    /**
     * The nullable return gives null when no row matches, which lets callers tell a missing
     * setting from false.
     */
    @Query("Select sortAsc from DataSource where isoId = :sourceId  AND isSecurity = :isApplySecurity limit 1")
    fun getSortAsc(sourceId: String?, isApplySecurity: Boolean): Boolean?

    @Query("Update DataSource set lastSync = :lastSync where isoId in (:dataSourceIds)  AND isSecurity = :isApplySecurity")
    fun updateLastSync(dataSourceIds: List<String>, isApplySecurity: Boolean, lastSync: Long)

    /**
     * [order] is bracketed because ORDER is an SQL keyword. Only visible definitions that have a
     * data source and no diagram or file template qualify.
     */
    @Query(
        "Select distinct isoId from ModuleDefinition where dataSouceId != '' AND diagramTemplateId = '' AND fileModuleTemplateId = '' AND  isVisibleInMobile = 1 order by [order]"
    )
    fun getModulesIds(): List<String>
}
