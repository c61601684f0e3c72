/*
 * Writes FieldPermission rows, then reads or deletes them by module template together with the
 * excludeFromPrint value passed in as recordId.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.FieldPermissions

@Dao
interface FieldPermissionsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(fieldPermissions: List<FieldPermissions>)

    /**
     * Only definitions whose template id also exists in ModuleTemplate count. The nullable result
     * is null when nothing matches and the first row read when several do.
     */
    @Query("Select * from FieldPermission Where moduleDefinitionId in (Select isoId from ModuleDefinition where moduleTemplateId = :moduleDefId AND moduleTemplateId in (select isoId from ModuleTemplate)) AND excludeFromPrint = :recordId")
    fun getPermissionForModuleDef(moduleDefId: String?, recordId: Int): FieldPermissions?

    @Query("Delete From FieldPermission Where excludeFromPrint = :recordId AND moduleDefinitionId in (select isoId from ModuleDefinition where moduleTemplateId in (select isoId from ModuleTemplate))")
    fun deletePermissionForRecord(recordId: Int)
}
