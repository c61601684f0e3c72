/*
 * Saves one Permissions row, replacing any row with the same key, and reads a row back by
 * moduleInstanceId.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.Permissions

@Dao
interface PermissionsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPermissions(permissions: Permissions)

    @Query("Select * from Permissions Where moduleInstanceId = :moduleInstanceId")
    fun loadPermissionForInstance(moduleInstanceId: String?): Permissions
}
