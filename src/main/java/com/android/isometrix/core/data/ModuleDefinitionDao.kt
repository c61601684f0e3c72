/*
 * Reads ModuleDefinition rows for a template under different filters: plain record fields,
 * location fields, sync, grouped data sources and filters. Also reads single definitions and
 * deletes a template's definitions.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.IdValueModel
import com.android.isometrix.core.models.ModuleDefinition

@Dao
interface ModuleDefinitionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(moduleDefinitions: List<ModuleDefinition>)


    /**
     * isVisibleInMobile > 0 together with isVisibleInMobile in (0,1) passes only the value 1: a
     * value of 2 fails the second test and 0 fails the first. The other tests keep definitions
     * with no location, diagram or relationship, no browser flag, and not ignored by the system
     * manager.
     */
    @Query("Select * from ModuleDefinition where moduleTemplateId = :moduleTemplateId AND locationId = '' AND isVisibleInMobile > 0 AND isVisibleDesigner > 0 AND diagramTemplateId = '' AND relationshipDefId = '' AND isBrowser=0 and isVisibleInMobile in (0,1) AND isIgnoredSystemManager = 0 Order by [order] ASC")
    fun getDefinitionForARecord(moduleTemplateId: String?): MutableList<ModuleDefinition>

    /**
     * Location definitions are those with a non-empty locationId, visible on mobile and without a
     * diagram.
     */
    @Query("select * from ModuleDefinition where moduleTemplateId = :moduleTemplateId AND locationId != '' AND isVisibleInMobile > 0  AND diagramTemplateId = '' order by [order]")
    fun getDefinitionForALocation(moduleTemplateId: String?):List<ModuleDefinition>

    @Query("select * from ModuleDefinition where moduleTemplateId = :moduleTemplateId AND isVisibleInMobile in (0, 1) AND diagramTemplateId = '' order by [order]")
    fun getDefinitionForATemplateSync(moduleTemplateId: String?): List<ModuleDefinition>

    /**
     * This query has no visibility or diagram filter, unlike getDefinitionForALocation.
     */
    @Query("select * from ModuleDefinition where moduleTemplateId = :moduleTemplateId AND locationId != ''")
    fun getDefinitionForATemplate(moduleTemplateId: String?): MutableList<ModuleDefinition>

    /**
     * Keeps visible definitions that have both a data source and a diagram template. A definition
     * qualifies when it has no parent, or when its own source or its parent's source is among the
     * DataSource rows picked by applySecurity.
     */
    @Query("Select distinct dataSouceId from ModuleDefinition where moduleTemplateId =:moduleTemplateId AND dataSouceId != '' AND isVisibleInMobile = 1 AND diagramTemplateId != '' AND (parentId = '' OR dataSouceId in (select isoId from DataSource where isSecurity = :applySecurity group by groupIsoId AND isVisibleInMobile > 0) OR (parentId != '' AND parentId IN (Select isoId from ModuleDefinition where dataSouceId in (select isoId from DataSource where isSecurity = :applySecurity group by groupIsoId AND isVisibleInMobile > 0)))) order by [order]")
    fun getDefinitionForGroupedDataSources(moduleTemplateId: String?, applySecurity: Boolean): List<String>

    /**
     * LIMIT 1 means the list holds at most one id.
     */
    @Query("select templateFormId from moduleDefinition where moduleTemplateId = :moduleTemplateId limit 1")
    fun getSystemIds(moduleTemplateId: String?): List<String>

    @Query("select * from ModuleDefinition where isoId = :isoId Limit 1")
    fun getModuleDef(isoId: String): ModuleDefinition

    /**
     * The aliases map defaultValue to name and isoId to value in IdValueModel. The argument serves
     * as a ModuleTemplate groupId and also as a DataSource groupIsoId. List sources must belong to
     * the group of the first DataSource filed under it, with isSecurity 0.
     */
    @Query("select defaultValue as name, isoId as value from ModuleDefinition where moduleTemplateId in (select isoId from ModuleTemplate where groupId = :moduleTemplateId) AND listDataSourceId != '' AND moduleTemplateId IN (select isoId from ModuleTemplate) AND listDataSourceId in (select isoId from DataSource where groupIsoId in (select isoId from DataSource where groupIsoId = :moduleTemplateId limit 1) AND isSecurity=0) AND relationshipDefId = '' AND isVisibleInMobile > 0 AND viewInGrid = 1 order by [order]")
    fun getDefinitionForFilters(moduleTemplateId: String?): List<IdValueModel>

    /**
     * Returns the parentId of the definition.
     */
    @Query("Select parentId from ModuleDefinition where isoId = :valueDefinitionId Limit 1")
    fun findModuleDefDB(valueDefinitionId: String?): String

    @Query("Delete from ModuleDefinition where moduleTemplateId = :templateId")
    fun deleteModuleDefinition(templateId: String)
}
