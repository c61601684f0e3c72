/*
 * Room DAO for trigger conditions kept in two tables, Condition and ConditionCheckList, each
 * linked to its trigger through a trigger_id column. Reads come back sorted by the order column,
 * and inserts replace rows whose key already exists.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.android.isometrix.core.models.Condition
import com.android.isometrix.core.models.triggerschecklist.ConditionCheckList

@Dao
interface ConditionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(conditions: List<Condition>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConditionChecklist(conditions: List<ConditionCheckList>)

    /**
     * Clears only Condition; ConditionCheckList rows for the same trigger stay.
     */
    @Query("DELETE FROM Condition WHERE trigger_id = :triggerId ")
    fun deleteConditions(triggerId: String)

    @Query("SELECT * FROM Condition WHERE trigger_id = :triggerId ORDER BY `order`")
    fun getConditionsForTrigger(triggerId: String): List<Condition>

    /**
     * Same as getConditionsForTrigger, narrowed to one module definition.
     */
    @Query("SELECT * FROM Condition WHERE trigger_id = :triggerId AND moduleDefinitionId = :moduleDefId ORDER BY `order`")
    fun getConditionsForMD(triggerId: String, moduleDefId: String): List<Condition>

    @Query("SELECT * FROM ConditionCheckList WHERE trigger_id = :triggerId ORDER BY `order`")
    fun getConditionsForTriggerCld(triggerId: String): List<ConditionCheckList>

}
