/*
 * Room queries for stored checklist answers, keyed by a numeric record id and a question id;
 * inserts overwrite rows whose key already exists.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.android.isometrix.core.models.CheckListValue

@Dao
interface CheckListValueDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(checkListValues: List<CheckListValue>)
    /**
     * Several answers to one question come back sorted by saveAnswerKey.
     */
    @Query("SELECT * FROM CheckListValue WHERE recordId = :recordId AND questionId =:questionId order by saveAnswerKey ASC")
    fun getValues(recordId: Int, questionId: String): List<CheckListValue>
    @Query("select * from CheckListValue where recordId = :recordId order by questionId")
    fun selectCheckListValueForRecord(recordId : Int): List<CheckListValue>
    /**
     * Moves every row held under the placeholder recordId -1 to the given id in one statement, so
     * values from more than one pending record would all end up under that single id.
     */
    @Query("update CheckListValue set recordId = :recordId where recordId = -1")
    fun updateIsoId(recordId: Int)
    @Query("DELETE from CheckListValue where recordId = :recordId")
    fun deleteChecklistValuesByRecord (recordId: Int)
}
