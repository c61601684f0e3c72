/*
 * Room queries over tbl_user_group: batch insert, lookup by id, the full table and a name pattern
 * search.
 */
package com.android.isometrix.core.data.datasourcefilters

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.datasourcefilters.UserGroup

@Dao
interface UserGroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(users: List<UserGroup>)

    @Query("SELECT * FROM tbl_user_group WHERE id = :id")
    fun getUserGroups(id: String): List<UserGroup>

    @get:Query("SELECT * FROM tbl_user_group")
    val allUserGroups: List<UserGroup>

    /**
     * The name goes straight into LIKE, so the caller adds wildcards, e.g. "%admin%". Without
     * them, SQLite matches whole names, ignoring case for ASCII.
     */
    @Query("SELECT * FROM tbl_user_group WHERE user_group_name LIKE :name")
    fun getAllUserGroups(name: String): List<UserGroup>
}
