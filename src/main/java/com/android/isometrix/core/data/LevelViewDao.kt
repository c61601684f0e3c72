/*
 * Stores level views and resolves level settings for a data source.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.android.isometrix.core.models.LevelView

@Dao
interface LevelViewDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(levelViews: List<LevelView>)

    /**
     * Follows linklevelmobile from the level id to its level view and reads allLevelsForDS from
     * the first match.
     */
    @Query("Select allLevelsForDS from LevelView where levelViewId in (Select levelviewid from linklevelmobile where levelId = :dataSourceIsoId) Limit 1")
    fun getAllLevelsForDS(dataSourceIsoId: String): Int

    @RawQuery
    fun getSourceIds(query:SupportSQLiteQuery): List<String>

}
