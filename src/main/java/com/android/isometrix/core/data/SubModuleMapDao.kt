/*
 * Stores the sub-module maps of questions, reads them per question, and deletes them per question.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.SubModuleMap

@Dao
interface SubModuleMapDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(subModuleMaps: List<SubModuleMap>)

    @Query("Select * from SubModuleMap where questionId = :questionId")
    fun getAllForAQuestion(questionId: String?): List<SubModuleMap>

    @Query("Delete from SubModuleMap where questionId = :questionId")
    fun deleteSupportMap(questionId: String)
}
