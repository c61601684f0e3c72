/*
 * Room DAO for trigger actions kept in two tables: Action rows are read and deleted by triggerId,
 * and ActionCheckList rows are read by triggerId or globalTriggerId. Both insert methods replace
 * any row whose primary key already exists.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.android.isometrix.core.models.Action
import com.android.isometrix.core.models.triggerschecklist.ActionCheckList

@Dao
interface ActionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(actions: List<Action>)

    /**
     * Clears only the Action table; ActionCheckList rows for the same trigger stay.
     */
    @Query("DELETE FROM Action WHERE triggerId = :triggerId ")
    fun deleteActions(triggerId: String)

    @Query("SELECT * FROM Action WHERE triggerId = :triggerId ")
    fun getActionsForMD(triggerId: String): List<Action>

    /**
     * Checklist actions come back sorted by their order column, which is quoted because order is
     * an SQL keyword; the global-trigger read below has no ORDER BY, so its row order is not
     * fixed.
     */
    @Query("SELECT * FROM ActionCheckList WHERE triggerId = :triggerId ORDER BY `order`")
    fun getActionsForTriggers(triggerId: String): List<ActionCheckList>

    @Query("SELECT * FROM ActionCheckList WHERE globalTriggerId = :globalTriggerId")
    fun getActionsForGlobalTriggers(globalTriggerId: String): List<ActionCheckList>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertActionsForCheckList(actions: List<ActionCheckList>)
}
