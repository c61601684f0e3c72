/*
 * Stores and reads levels in tbl_levels through Room, with no filtering on read.
 */
package com.android.isometrix.core.data.datasourcefilters

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.datasourcefilters.Level

@Dao
interface LevelDao {

    /**
     * Rows with a matching primary key are overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(levels: List<Level>)

    @Query("SELECT * FROM tbl_levels")
    fun getLevels(): List<Level>
}
