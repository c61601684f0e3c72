/*
 * Stores values chosen in source filters and reads item ids or whole rows per filter.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.android.isometrix.core.models.SourceFilterRecordValue

@Dao
interface SourceFilterRecValueDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(recordValueList: List<SourceFilterRecordValue>)

    /**
     * DISTINCT drops repeated item ids within the filter.
     */
    @Query("Select distinct itemId from sourceFilterRecordValue where sourceFilterId = :sourceFilterId")
    fun getItemIdsForFilter(sourceFilterId: String): List<String>

    /**
     * The caller's SQL must return one text column.
     */
    @RawQuery
    fun getSourceIds(query: SupportSQLiteQuery): List<String>

    @Query("Select * from sourceFilterRecordValue where sourceFilterId = :sourceFilterId")
    fun getRecordValues(sourceFilterId: String): List<SourceFilterRecordValue>

}
