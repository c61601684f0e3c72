/*
 * Room access to Record rows: insert and update, lookups by local id or isoId, and selections by
 * sync state. Records reach a system map through DataSource rows that share a groupIsoId, with
 * isSecurity 0 in these lookups. getRecordsWithRecValues pairs a record query with RecordValueDao
 * and issues one value query per record. loadFailedRecords and deleteAllFailedRecords use the same
 * predicate, so changing one without the other would delete rows that were never loaded.
 */
package com.android.isometrix.core.data

import android.content.Context
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.android.isometrix.core.models.Record

@Dao
interface RecordDao {

    /**
     * With no conflict strategy, Room aborts the insert and throws when the key already exists.
     */
    @Insert
    fun insertRecord(record: Record)

    @Update
    fun updateRecord(record: Record)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateRecords(record: List<Record>)

    @Query("Select * from Record where id = :recordId Limit 1")
    fun getRecord(recordId: Int): Record

    /**
     * Reads the same column as getChecklistStatusId below.
     */
    @Query("Select  systemRecordIsoId from Record where id = :id")
    fun getRecordIsoId(id: Int): String

    @Query("Select systemRecordIsoId from record where id = :id Limit 1")
    fun getChecklistStatusId(id: Int): String

    @Query("Select * from record where isoId = :isoId")
    fun getRecordWithIsoId(isoId: String?): Record

    /**
     * Returns the number of deleted rows, which is 0 when the id is absent.
     */
    @Query("Delete from record where id = :id")
    fun deleteRecord(id: Int): Int

    /**
     * Returns unsent records (syncStatus 0) whose system map belongs to the given checklist in
     * checklistsystemmap.
     */
    @Query("Select isoId from record where syncStatus = 0 AND systemMapId in (Select isoId from checklistsystemmap where checklistId = :systemMapId)")
    fun getRecordIsoIds(systemMapId: String): MutableList<String>

    @Query("Select * from record where syncStatus = 0 AND id in (:recordIds)")
    fun getAllSelectedRecords(recordIds: List<Int>): MutableList<Record>

    /**
     * This is narrower than loadFailedRecords: edited records that still have syncStatus 0 are not
     * included.
     */
    @Query("Select * from record where syncStatus != 0")
    fun getAllUpdated(): List<Record>

    @Query("Select * from record where isoId in (:isoIds)")
    fun loadRecordsByIsoIds(isoIds: List<String>): List<Record>

    /**
     * The id names a DataSource. Records match when their modTempId is a non-security source in
     * that source's group, and they come back sorted by name without regard to case.
     */
    @Query("Select id from record where modTempId in (Select isoId from dataSource where groupIsoId in (Select groupIsoId from DataSource where isoId = :systemMapId) AND isSecurity = 0) order by name Collate nocase")
    fun loadRecordIdsBySystemMap(systemMapId: String?): List<Int>

    @Query("Select * from record where modTempId in (Select isoId from dataSource where groupIsoId in (Select groupIsoId from DataSource where isoId = :systemMapId) AND isSecurity = 0) order by name Collate nocase")
    fun loadRecordsBySysMapId(systemMapId: String?): List<Record>

    fun getRecordsWithRecValues(
        context: Context, systemMapId: String?,
        modDefIds: List<String>?, instancesIds: List<String>?
    ): List<Record> {
        // A null or empty instancesIds selects every record of the system map. Otherwise only
        // records whose systemRecordIsoId is listed are selected; for example, ["a"] routes to
        // loadRecordsForCentralModules.
        val records = if (instancesIds.isNullOrEmpty()) loadRecordsBySysMapId(systemMapId)
        else loadRecordsForCentralModules(systemMapId, instancesIds)

        // Without definition ids, recordValues is not set on the records here.
        if (!modDefIds.isNullOrEmpty()) {
            records.map {
                it.recordValues =
                    AppDatabase.getAppDatabase(context).recordValueDao()
                        .loadRecordValues(modDefIds, it.id)
            }
        }
        return records
    }

    @Query("Select * from record where modTempId in (Select isoId from dataSource where groupIsoId in (Select groupIsoId from DataSource where isoId = :systemMapId) AND isSecurity = 0) AND systemRecordIsoId in (:instancesIds) order by name Collate nocase")
    fun loadRecordsForCentralModules(systemMapId: String?, instancesIds: List<String>): List<Record>

    @RawQuery
    fun updateRecord(query: SupportSQLiteQuery): Int

    /**
     * The isEdited argument is written to the isDirty column, and the number of changed rows is
     * returned.
     */
    @Query("Update record set isDirty = :isEdited Where id = :id")
    fun updateRecordWhenIsDirty(isEdited: Boolean, id: Int): Int

    /**
     * systemRecordIsoId doubles as the checklist status id that getChecklistStatusId reads.
     */
    @Query("Update record set systemRecordIsoId = :checklistStatusId Where id = :id")
    fun updateCheckListStatus(checklistStatusId: String?, id: Int):Int

    /**
     * Returns the first edited, not-deleted record that SQLite reads.
     */
    @Query("Select * from record where isEdited = 1 AND isDeleted = 0")
    fun checkForEditedRecords():Record

    @Delete
    fun delete(record: Record):Int

    @Query("Select * from record where syncStatus = :isoId limit 1")
    fun getRecordForDeleted(isoId:String?):Record

    @Query("Select id from record where isoId = :isoId Limit 1")
    fun getRecordId(isoId: String?):Int

    @Query("Select * from record where isEdited=1 OR syncStatus!=0")
    fun loadFailedRecords():List<Record>

    @Query("Delete from record Where isEdited=1 OR syncStatus != 0")
    fun deleteAllFailedRecords()

}
