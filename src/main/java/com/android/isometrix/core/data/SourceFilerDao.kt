/*
 * Stores source filters and reads their ids or selected columns per module definition.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.SourceFilter

@Dao
interface SourceFilerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(sourceFilters: List<SourceFilter>)

    /**
     * LIMIT 1 caps the list at one id. The definition must be visible on mobile and have a diagram
     * template.
     */
    @Query("Select distinct isoId from SourceFilter where moduleDefinitionId = :parentModuleDefId AND moduleDefinitionId in (select isoId from ModuleDefinition where isVisibleInMobile > 0 AND diagramTemplateId != '') limit 1")
    fun getSourceFilterIds(parentModuleDefId: String): List<String>

    /**
     * Only the listed columns are read. sourceFilterType is compared with the text '4', for
     * filters whose definition targets the given template id.
     */
    @Query("Select distinct name, dataSouceId, remodName, usereQuipId, alias, usereQuipName, jobTitle, locationName, sourceFilterId from SourceFilter where moduleDefinitionId in (Select isoId from ModuleDefinition where targetModuleTemplateId = :parentModuleDefId) AND sourceFilterType = '4' ")
    fun getSourceFilterForController(parentModuleDefId: String): List<SourceFilter>

    /**
     * Types 0 to 3 belong to the definition itself and are sorted by [order].
     */
    @Query("Select distinct name, dataSouceId, remodName, usereQuipId, alias, usereQuipName, jobTitle, locationName, sourceFilterId  from SourceFilter where moduleDefinitionId = :parentModuleDefId AND sourceFilterType in (0,1,2,3) order by [order]")
    fun getSourceFilterForModuleDefinition(parentModuleDefId: String): List<SourceFilter>

    @Query("Delete from SourceFilter where moduleDefinitionId = :parentModuleDefId")
    fun deleteFromDB(parentModuleDefId: String)

}
