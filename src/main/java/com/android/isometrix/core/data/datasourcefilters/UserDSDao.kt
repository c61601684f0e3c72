/*
 * Room access to tbl_user: batch insert, filtered list, row count and raw queries built by the
 * caller.
 */
package com.android.isometrix.core.data.datasourcefilters

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.android.isometrix.core.models.datasourcefilters.UserForDS

@Dao
interface UserDSDao {

    /**
     * IGNORE keeps the stored row and drops any incoming user whose key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(users: List<UserForDS>)

    @Query("SELECT * FROM tbl_user WHERE should_remove = 0")
    fun getAll(): List<UserForDS>

    /**
     * Counts every row, including those with should_remove set, unlike getAll.
     */
    @Query("SELECT COUNT(*) FROM tbl_user")
    fun getCount(): Int

    /**
     * The caller's query must return a single text column, and each row becomes one string.
     */
    @RawQuery
    fun getIsoIds(query: SupportSQLiteQuery): List<String>
}
