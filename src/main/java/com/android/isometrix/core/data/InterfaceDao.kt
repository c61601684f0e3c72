/*
 * Stores the user's interfaces and reads the shown ones in [order], one by id, or the startup one.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.android.isometrix.core.models.Interface

@Dao
interface InterfaceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(interfaces: List<Interface>)

    @Query("Select * from Interface where show = 1 Order by [order]")
    fun getUserInterfaces(): List<Interface>

    @Query("Select * from Interface where isoId = :interfaceId Limit 1")
    fun getInterfaceById(interfaceId: String): Interface

    @Query("Select * from Interface where startupInterface = 1 Limit 1")
    fun getMainInterfaceForUser(): Interface

    /**
     * Removes every interface whose syncCount differs from the argument, so rows inserted with
     * that value beforehand are the only ones kept.
     */
    @Query("Delete from Interface where syncCount != :syncCount")
    fun deleteInterfaces(syncCount: Int)

    @Update
    fun updateInterfaces(interfaces: List<Interface>)

}
