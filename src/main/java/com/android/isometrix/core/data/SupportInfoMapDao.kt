/*
 * Stores support info maps of questions, reads them per question, and deletes them per question.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.SupportInfoMap

@Dao
interface SupportInfoMapDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(supportInfoMaps: List<SupportInfoMap>)

    @Query("Select * from SupportInfoMap where questionId = :questionId")
    fun getSIFromQuestion(questionId: String): List<SupportInfoMap>

    @Query("Delete from supportInfoMap where questionId = :questionId")
    fun deleteSupportInfoMap(questionId: String)

}
