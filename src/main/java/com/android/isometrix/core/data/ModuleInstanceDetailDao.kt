/*
 * Stores module instance details, deletes those from other sync counts, and resolves a source id.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.ModuleInstanceDetail

@Dao
interface ModuleInstanceDetailDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(moduleInstanceDetail: List<ModuleInstanceDetail>)

    @Query("Delete from moduleinstancedetail where syncCount != :syncCount")
    fun deleteFromDB(syncCount: Int)

    /**
     * Picks the smallest sourceId by text among details of instances whose moduleDefinitionId is
     * moduleTempId. Only sourceIds that are non-security items in non-security sources of
     * DataSource moduleId's group qualify.
     */
    @Query("Select sourceId from moduleinstancedetail where moduleId IN (select isoId from ModuleInstance where moduleDefinitionId = :moduleTempId) AND sourceId in (Select isoId from datasourceitem where dataSourceIsoId In (Select isoId from datasource where groupIsoId IN (Select groupIsoId from DataSource where isoId = :moduleId) AND isSecurity=0) AND isSecurity = 0) order by sourceId Limit 1")
    fun getSourceId(moduleId:String?, moduleTempId:String?): String

}
