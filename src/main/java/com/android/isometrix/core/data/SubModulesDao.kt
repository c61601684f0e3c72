/*
 * Stores sub-module definitions and resolves reference definition ids and template ids.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.SubModuleDefinitions

@Dao
interface SubModulesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(subModuleDefinitions: List<SubModuleDefinitions>)

    @Query("Select refModuleDefId from SubModuleDefinitions where moduleInstanceId = :moduleInstanceId AND moduleTemplateId = :referenceModuleId Limit 1")
    fun getReferenceModuleDefinitionId(moduleInstanceId: String?, referenceModuleId: String?): String

    /**
     * moduleTemplateId must equal referenceModuleId, so a match returns referenceModuleId itself;
     * the call acts as an existence check for the pair.
     */
    @Query("Select moduleTemplateId from SubModuleDefinitions where refModuleDefId = :refModuleDefinitionId AND moduleTemplateId = :referenceModuleId limit 1")
    fun getSubmoduleFromModule(refModuleDefinitionId: String?, referenceModuleId: String?): String

    /**
     * Rows with moduleTemplateId 0 are skipped.
     */
    @Query("Select moduleTemplateId from SubModuleDefinitions where refModuleDefId = :referenceModuleDefinitionId AND moduleTemplateId != 0 limit 1")
    fun getSubmoduleFromModuleByRefModDefId(referenceModuleDefinitionId: String?): String

}
