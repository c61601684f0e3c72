/*
 * Stores checklist support info, reads it per checklist, deletes it for several checklists, and
 * reads its grouped-source flag.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.SupportInfoForCL

@Dao
interface SupportInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(supportInfoList: List<SupportInfoForCL>)

    @Query("Select * from supportInfo where checklistId = :checklistId")
    fun loadSupportInfoByChecklist(checklistId: String?): List<SupportInfoForCL>

    @Query("Delete from supportInfo where checklistId in (:ids)")
    fun deleteSupportInfoForChecklist(ids: List<String>)

    /**
     * The stored column is read as a Boolean, so any non-zero value is true.
     */
    @Query("Select isGroupedDataSource from supportInfo where isoId = :supportInfoId")
    fun hasGroupedDataSource(supportInfoId: String):Boolean
}
