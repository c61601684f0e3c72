/*
 * Room DAO for files attached to records, stored as CustomFile rows in the RecordFile table and
 * looked up by numeric record id, question id or isoId. Lists come back sorted by autoId. Files
 * saved before their record has an id sit under recordId -1 until updateIsoId moves them.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.android.isometrix.core.models.CustomFile

@Dao
interface CustomFileDao {
    @Query("SELECT * FROM RecordFile WHERE recordId = :recordId ORDER BY autoId")
    fun loadRecordFiles(moduleDefinitionId: String, recordId: Int): List<CustomFile>

    @Query("SELECT * FROM RecordFile WHERE questionId = :questionId AND recordId = :recordId  " +
            "ORDER BY autoId")
    fun loadQuestionsFiles(questionId: String, recordId: Int): List<CustomFile>

    @Query("SELECT * FROM RecordFile WHERE (recordId = :recordId) ORDER BY autoId")
    fun loadQuestionsFilesForRec( recordId: Int): List<CustomFile>

    /**
     * Picks a file with sectionId isoWhiteboard; LIMIT 1 returns one such file, or null when there
     * is none.
     */
    @Query("SELECT * FROM RecordFile WHERE recordId = :recordId AND sectionId = 'isoWhiteboard' LIMIT 1")
    fun loadSecFileForController(moduleDefinitionId: String, recordId: Int): CustomFile?

    @Query("SELECT * FROM RecordFile WHERE recordId = :recordId AND questionId = 'ctrlFile'" +
            " AND moduleDefinitionId IN (SELECT moduleDefinitionId FROM ModuleDetailView WHERE moduleId = :moduleDefinitionId AND isController = 0)" +
            " ORDER BY autoId")
    /**
     * The moduleDefinitionId argument is compared with ModuleDetailView.moduleId, selecting
     * ctrlFile files whose own moduleDefinitionId belongs to a non-controller definition of that
     * module.
     */
    fun loadFilesForController(moduleDefinitionId: String?, recordId: Int): MutableList<CustomFile>

    @Query("SELECT COUNT(*) FROM RecordFile WHERE recordId = :recordId")
    fun recordFilesCount(moduleDefinitionId: String, recordId: Int): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(customFiles: List<CustomFile>)

    @Query("DELETE FROM RecordFile WHERE recordId = :recordId")
    fun deleteFiles(recordId: Int)

    @Query("update RecordFile SET recordId =:recordId WHERE recordId = -1")
    fun updateIsoId(recordId: Int)

    @Delete
    fun delete(customFile: CustomFile)

    /**
     * Parameters bind by name, so their order need not match the SET list; an isoId with no row
     * updates nothing.
     */
    @Query("UPDATE RecordFile SET fileType =:fileType , filePath =:filePath, fileName =:fileNAme WHERE isoId =:isoId")
    fun updateFileName(fileNAme: String?, filePath: String?, fileType: String?, isoId: String?)
}
