/*
 * Stores process flow definitions and reads sub-module and phase rows of a module instance.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.ProcessFlowDefinition

/**
 * The type column separates 'Sub-Module' rows from 'Phase' rows in the same table.
 */
@Dao
interface ProcessFlowDao {

    /**
     * Room returns the new row id of each inserted element, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(processFlowDefinitionList: List<ProcessFlowDefinition>) : LongArray


    //Get Sub Modules
    @Query("SELECT * FROM ProcessFlowDefinition WHERE moduleInstanceId = :moduleInstanceId AND type = 'Sub-Module' AND process = :processID ORDER BY phaseName")
    fun getAllForARecord(moduleInstanceId: String?, processID: String?): List<ProcessFlowDefinition>

    // Get Phases
    @Query("Select * from ProcessFlowDefinition where moduleInstanceId = :moduleInstanceId AND type= 'Phase' AND phaseNo <> :phaseNo ORDER BY phaseNo")
    fun getAllForANewRecord(moduleInstanceId: String?, phaseNo: Int): List<ProcessFlowDefinition>

    /**
     * Selects the Phase row that links a process to a module definition. If several rows match,
     * the first one read is returned.
     */
    @Query("Select * from ProcessFlowDefinition where moduleInstanceId = :moduleInstanceId AND type= 'Phase' AND process = :processID AND linkedModDefinitionId = :moduleDefID")
    fun getProcessFlow(moduleInstanceId: String?, processID: String, moduleDefID: String?): ProcessFlowDefinition
}
