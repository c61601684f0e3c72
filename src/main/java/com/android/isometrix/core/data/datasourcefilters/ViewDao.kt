/*
 * Stores views in tbl_view and reads them back one row per ds_id.
 */
package com.android.isometrix.core.data.datasourcefilters

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.datasourcefilters.ViewDS

@Dao
interface ViewDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(viewDS: List<ViewDS>)

    /**
     * With SELECT * and GROUP BY, SQLite takes the other columns from one arbitrary row of each
     * ds_id group.
     */
    @Query("SELECT * FROM tbl_view Group By ds_id")
    fun getAll(): List<ViewDS>
}
