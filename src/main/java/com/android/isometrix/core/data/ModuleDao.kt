/*
 * Room access to Module rows: bulk insert and update, lookups by definition, template or reference
 * id, and deletion of stale hidden modules by sync count.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.android.isometrix.core.models.Module

@Dao
interface ModuleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(modules: List<Module>)

    @Query("Select * from Module where moduleDefinitionId = :moduleId")
    fun getModule(moduleId: String?): Module

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAll(modules: List<Module>)

    /**
     * Only rows hidden from mobile (isVisibleInMobile 0) with a different syncCount are deleted;
     * visible rows stay whatever their syncCount.
     */
    @Query("Delete from Module where isVisibleInMobile = 0 AND syncCount != :syncCount")
    fun deleteModules(syncCount: Int)

    /**
     * Grouping by moduleDefinitionId yields one isoId per definition, taken from whichever row of
     * that group SQLite picks.
     */
    @Query("Select isoId from Module where isVisibleInMobile > 0 group by moduleDefinitionId Order by [order]")
    fun getSyncedModule(): List<String>

    @RawQuery
    fun getIsoIds(query: SupportSQLiteQuery):List<String>

    @Query("Select count(*) from Module")
    fun getCount(): Int

    /**
     * When several rows match, the viewName with the lowest [order] comes first and is the one
     * returned.
     */
    @Query("Select viewName from Module where moduleDefinitionId = :moduleId and isVisibleInMobile in (0, 1) Order by [order]")
    fun getModuleName(moduleId: String?): String

    /**
     * Rows whose moduleDefinitionId equals their own moduleId are left out.
     */
    @Query("Select distinct * from Module where  moduleTemplateId in (:ids) AND isVisibleInMobile in (0, 1) AND moduleDefinitionId != moduleId Order by [order]")
    fun getModuleById(ids: Set<String>): List<Module>

    @Query("Select isoId from Module where referenceModuleId in (:ids)")
    fun getSubModuleById(ids: List<String>): List<String>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertModulesForDS(modules: List<Module>)

    /**
     * Returns one module per moduleTemplateId among those whose dataSourceId is a stored
     * DataSource, sorted by viewName.
     */
    @Query("Select * from Module where dataSourceId IN (select isoId from DataSource) Group by moduleTemplateId Order by viewName")
    fun getModulesForDataSource(): List<Module>
}
