/*
 * Stores record field values, each tied to a record by its local moduleRecordId and by
 * moduleRecordIsoId, and reads them per record and per definition. updateIsoId copies a record's
 * isoId into all of its values.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.RecordValue

@Dao
interface RecordValueDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(recordList: List<RecordValue>)

    @Query("Select * from recordvalue where moduleRecordIsoId = :recordIsoId")
    fun getRecordValuesByIsoId(recordIsoId: String?): List<RecordValue>

    @Query("Select * from recordvalue where moduleRecordId in (:recordIds) AND moduleDefinitionIsoId = :moduleDefinitionIsoId")
    fun loadValuesForChecklist(moduleDefinitionIsoId: String?, recordIds: List<Int>): List<String>

    @Query("Select * from recordValue where moduleRecordId = :moduleRecordId")
    fun getAll(moduleRecordId: Int): MutableList<RecordValue>

    /**
     * Deletes only the values of one record, not the whole table.
     */
    @Query("Delete  from recordvalue where moduleRecordId =:recordId")
    fun emptyTable(recordId: Int)

    @Query("Select * from recordvalue where moduleRecordId = :moduleRecordId AND moduleDefinitionIsoId = :moduleDefinitionIsoId")
    fun loadRecordValues(
        moduleDefinitionIsoId: String, moduleRecordId: Int
    ): List<RecordValue>

    /**
     * This overload loads several definitions at once; RecordDao and SubRecordDao use it to attach
     * values to records.
     */
    @Query("Select * from recordvalue where moduleRecordId = :moduleRecordId AND moduleDefinitionIsoId in (:moduleDefinitionIsoId)")
    fun loadRecordValues(
        moduleDefinitionIsoId: List<String>, moduleRecordId: Int
    ): MutableList<RecordValue>

    /**
     * Values with an empty name are skipped.
     */
    @Query("Select * from recordvalue where moduleRecordId = :moduleRecordId AND moduleDefinitionIsoId = :moduleDefinitionIsoId AND name != ''")
    fun loadRecordsForURL(
        moduleDefinitionIsoId: String?, moduleRecordId: Int
    ): List<RecordValue>


    /**
     * This is the multi-definition form of loadRecordsForURL.
     */
    @Query("Select * from recordvalue where moduleDefinitionIsoId in (:moduleDefinitionIds) AND moduleRecordId = :recordId AND name != ''")
    fun getSystemRecordValues(recordId: Int, moduleDefinitionIds: List<String>): List<RecordValue>

    /**
     * The scalar subquery yields NULL when no record has that id, in which case every matching
     * value gets a NULL moduleRecordIsoId.
     */
    @Query("Update recordvalue set moduleRecordIsoId = (Select isoId from record where id = :recordId) where moduleRecordId = :recordId")
    fun updateIsoId(recordId: Int)
}
