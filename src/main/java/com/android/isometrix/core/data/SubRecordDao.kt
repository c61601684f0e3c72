/*
 * SubRecord rows are child records tied to a parent Record through parentRecordId (the local id)
 * and parentRecordIsoId, and to a module instance and a question. Methods insert and update them,
 * list or count them per question or parent, re-parent them, and select failed or chosen rows for
 * sync. getSubRecordsWithRecValues returns them as List<Record>, which compiles only because
 * SubRecord is a subtype of Record, and fills recordValues through RecordValueDao. getAllUpdated
 * and deleteAllFailedSubRecords share one predicate.
 */
package com.android.isometrix.core.data

import android.content.Context
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.SubRecord

@Dao
interface SubRecordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(subRecords: List<SubRecord>)

    /**
     * Unlike insertAll, a key clash here aborts the insert and throws.
     */
    @Insert
    fun insertSubRecord(subRecord: SubRecord)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateSubRecords(record: List<SubRecord>)

    /**
     * Column updates like this one leave the row's other fields untouched.
     */
    @Query("Update subrecord set questionId = :questionId Where id = :id")
    fun updateQuestionId(questionId: String?, id: Int)

    @Update
    fun updateSubRecord(record: SubRecord)

    @Query("Update subrecord set systemSubRecordIsoId =:checklistStatusId Where id = :id")
    fun updateChecklistStatus(checklistStatusId: String?, id: Int)

    @Query("Select systemSubRecordIsoId from subrecord Where id = :id Limit 1")
    fun getChecklistStatusId(id: Int): String

    /**
     * Uses the same filter as getNoOfSubRecordForAQuestion, which returns the count instead of the
     * rows.
     */
    @Query("Select * from subrecord Where moduleInstanceId = :moduleId AND questionId = :questionId AND parentRecordId = :parentRecId")
    fun getAllForAQuestion(
        parentRecId: Int,
        questionId: String?,
        moduleId: String?,
    ): List<Record>

    /**
     * Covers every module instance and question under the parent record.
     */
    @Query("Select * from subrecord Where parentRecordId = :parentRecId")
    fun getAllForARecords(parentRecId: Int): List<SubRecord>

    @Query("Delete from subrecord Where parentRecordId = :parentRecId")
    fun deleteAll(parentRecId: Int)

    @Query("Delete from subrecord Where id = :id")
    fun deleteSubRecord(id: Int)

    /**
     * An empty list deletes nothing.
     */
    @Query("Delete from subrecord Where id in (:ids)")
    fun deleteSubRecords(ids: List<Int>)

    @Query("Select count(*) from subrecord Where moduleInstanceId = :moduleId AND questionId = :questionId AND parentRecordId = :parentRecordId")
    fun getNoOfSubRecordForAQuestion(
        parentRecordId: Int,
        questionId: String?,
        moduleId: String?,
    ): Int

    @Query("Select * from subrecord Where parentRecordId = :parentRecId AND moduleInstanceId = :referenceModuleInstanceId")
    fun getSubRecordsForADefinition(parentRecId: Int, referenceModuleInstanceId: String?): List<SubRecord>

    @Query("Select id from subrecord Where parentRecordId = :parentRecId AND moduleInstanceId = :referenceModuleInstanceId")
    fun getSubRecordsIds(parentRecId: Int, referenceModuleInstanceId: String?): List<Int>

    /**
     * Returns the status id of the first sub record read for the module instance.
     */
    @Query("Select systemSubRecordIsoId from subrecord where moduleInstanceId = :moduleInstanceId limit 1")
    fun getParentModuleIsoId(moduleInstanceId: String?): String

    /**
     * Values are attached only when modDefIds is non-empty. For example, three sub records and two
     * definition ids cost 1 + 3 queries, each loading values for both ids.
     */
    fun getSubRecordsWithRecValues(
        context: Context, parentRecId: Int, moduleIsoId: String?,
        moduleDefinitionId: String?, modDefIds: List<String>?
    ): List<Record> {
        val subRecords = getSubRecordsForADefinition(parentRecId, moduleIsoId)

        if (!modDefIds.isNullOrEmpty()) {
            subRecords.map {
                it.recordValues =
                    AppDatabase.getAppDatabase(context).recordValueDao()
                        .loadRecordValues(modDefIds, it.id)
            }
        }
        return subRecords
    }

    /**
     * Uses the same predicate as deleteAllFailedSubRecords, so the rows returned here are the rows
     * that call deletes.
     */
    @Query("Select * from subrecord where isEdited=1 OR syncStatus!=0")
    fun getAllUpdated(): List<SubRecord>

    @Query("Delete from subrecord Where isEdited=1 OR syncStatus != 0")
    fun deleteAllFailedSubRecords()

    @Query("Select * from subrecord where syncStatus = 0 AND id in (:selectedRecordsIds)")
    fun getAllSelectedRecords(selectedRecordsIds: List<Int>): List<SubRecord>

    /**
     * The Int parentId is compared with parentRecordIsoID, and only sub records whose question has
     * moduleTemplateId 100 count.
     */
    @Query("Select id from subrecord Where parentRecordIsoID = :parentId AND questionId in (Select isoId from question where moduleTemplateId = 100)")
    fun getDependentsIds(parentId: Int): List<Int>

    /**
     * Matches either parent column, so one id finds children linked by local id or through the iso
     * id column.
     */
    @Query("Select id from subrecord Where parentRecordId = :parentId Or parentRecordIsoID = :parentId")
    fun getAllDependentsIds(parentId: Int): List<Int>

    @Query("Update subrecord set isEdited = :isEdited Where id = :id")
    fun updateRecordWhenIsDirty(isEdited: Boolean, id: Int)

    /**
     * Moves every listed sub record under another parent record.
     */
    @Query("Update subrecord set parentRecordId = :parentRecId Where id in (:ids)")
    fun updateParentRecordId(parentRecId: Int, ids: List<Int>)

    /**
     * Returns unsent sub records whose systemMapId belongs to the checklist's ChecklistItem rows.
     */
    @Query("Select isoId from subrecord where syncStatus=0 AND systemMapId in (Select isoId from ChecklistItem where checklistId = :systemMapId)")
    fun getSubRecordIsoIds(systemMapId: String): List<String>

    @Query("Select isoId from subrecord where id = :id")
    fun getSubRecordIsoId(id: Int): String

    @Query("Select id from subrecord where isoId = :isoId")
    fun getSubRecordId(isoId: String?): Int

    @Query("Select isoId from subrecord where id in (:ids)")
    fun getIsoIds(ids: List<Int>): List<String>

    /**
     * Links sub records to a system map through SubModuleDefinitions and the ModuleTemplate rows
     * grouped under the map.
     */
    @Query("Select * from subrecord where moduleInstanceId in (Select moduleInstanceId From SubModuleDefinitions where moduleTemplateId in (Select isoId from ModuleTemplate where groupId = :systemMapId))")
    fun getSubRecordsBySystemMap(systemMapId: String): List<SubRecord>

    @Query("Select * from subrecord where id = :id Limit 1")
    fun getSubRecord(id: Int): SubRecord

    @Query("Select parentRecordId from subrecord where id = :id limit 1")
    fun getParentRecordId(id: Int): Int

    /**
     * Matches the text argument against isoId.
     */
    @Query("Select * from subrecord where isoId = :isoId limit 1")
    fun getSubRecordForDelete(isoId: String?): SubRecord

    /**
     * Sets parentRecordIsoId on the sub record whose own id equals parentId.
     */
    @Query("Update subrecord set parentRecordIsoId = :parentIsoId Where id = :parentId")
    fun updateParentIsoId(parentIsoId: String?, parentId: Int)

    /**
     * Restricts to sub records of the system map's sub-modules whose parent record has modTempId
     * equal to the map id, isSecurity 0 and a listed systemRecordIsoId.
     */
    @Query("Select * from subrecord where moduleInstanceId in (Select moduleInstanceId From SubModuleDefinitions where moduleTemplateId in (Select isoId from ModuleTemplate where groupId = :systemMapId)) AND parentRecordId in (Select id from record where modTempId = :systemMapId AND isSecurity = 0 AND systemRecordIsoId in (:instancesIds) order by name collate nocase)")
    fun loadSubRecordsBySysMapId(systemMapId: String, instancesIds: List<String>): List<Record>

    @Query("Select * from subrecord where isoId in (:isoIds)")
    fun loadSubRecordsByIsoIds(isoIds: List<String>) : List<SubRecord>

    @Query("Select * from subrecord where isoId = :isoId Limit 1")
    fun getSubRecordWithIsoId(isoId: String?): SubRecord
}
