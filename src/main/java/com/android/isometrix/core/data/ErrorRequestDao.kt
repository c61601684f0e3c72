/*
 * Stores ErrorRequest rows: insertError overwrites a row with the same key, getError reads one by
 * moduleInstanceId, and deleteAll empties the table.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.ErrorRequest

@Dao
interface ErrorRequestDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertError(errorRequest: ErrorRequest)

    @Query("Select * from ErrorRequest where moduleInstanceId = :id limit 1")
    fun getError(id: Int): ErrorRequest

    @Query("Select * from ErrorRequest")
    fun getAll(): List<ErrorRequest>

    @Query("Delete From ErrorRequest")
    fun deleteAll()

}
