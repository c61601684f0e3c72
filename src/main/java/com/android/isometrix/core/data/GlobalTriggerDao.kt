/*
 * Saves global triggers and reads those attached to one checklist.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.triggerschecklist.GlobalTrigger

@Dao
interface GlobalTriggerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGlobalTriggers(triggers: List<GlobalTrigger>)

    /**
     * Walks three tables: TriggerDefinition rows for the checklist give triggerIds,
     * ChecklistTrigger maps those to globalTriggerId, and the matching GlobalTrigger rows come
     * back ordered by syncCount.
     */
    @Query("Select * from GlobalTrigger where isoId in (Select globalTriggerId from ChecklistTrigger where triggerId in (Select triggerId from TriggerDefinition " +
            "where dataSouceInstanceId = :checkListId)) Order by syncCount")
    fun getTriggersForCheckList(checkListId: String?): List<GlobalTrigger>

}
