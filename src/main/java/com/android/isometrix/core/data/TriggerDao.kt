/*
 * Stores module triggers and checklist triggers, reads them per module or checklist ordered by
 * syncCount, and deletes stale module triggers.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.Trigger
import com.android.isometrix.core.models.triggerschecklist.TriggerChecklist

@Dao
interface TriggerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCheckListTriggers(triggers: List<TriggerChecklist>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(triggers: List<Trigger>)

    /**
     * Definitions are found by modDefTemplateId, and their template must exist in ModuleTemplate.
     * Triggers with an empty moduleDefinitionTempId are excluded.
     */
    @Query("Select * from Trigger where moduleDefinitionID in (Select isoId from ModuleDefinition where modDefTemplateId = :moduleId AND moduleTemplateId in (select isoId from ModuleTemplate)) AND moduleDefinitionTempId != '' Order by syncCount")
    fun getTriggersForModule(moduleId: String?): List<Trigger>

    /**
     * Only checklist triggers flagged isVisibleContactWorker are returned.
     */
    @Query("Select * from checklisttrigger where isVisibleContactWorker = 1 AND triggerId in (Select triggerId from TriggerDefinition where dataSouceInstanceId = :checkListId) Order by syncCount")
    fun getTriggersForCheckList(checkListId: String?): List<TriggerChecklist>

    /**
     * Stale rows are removed only within this module's definitions, so other modules' triggers
     * survive.
     */
    @Query("Delete from Trigger where syncCount != :syncCount AND moduleDefinitionID in (Select isoId from ModuleDefinition where modDefTemplateId = :moduleId)")
    fun deleteTriggers(syncCount: Int, moduleId: String)
}
