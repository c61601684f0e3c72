/*
 * Stores settings rows and reads values for the logged-in user.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.Settings

@Dao
interface SettingsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSettings(settings: Settings)

    /**
     * Both the login flag and the user id must match.
     */
    @Query("Select * from settings where isLoggedIn=1 AND userId = :userId")
    fun getSettingsByUserId(userId: Int): Settings

    /**
     * The single-value getters take the first row with isLoggedIn = 1, so when several rows are
     * logged in, the first one read wins.
     */
    @Query("Select dateFormat from settings where isLoggedIn = 1 limit 1")
    fun getDateFormat(): String

    @Query("Select apiVersion from settings where isLoggedIn = 1 limit 1")
    fun getApiVersion(): String

    @Query("Select savePhotosToDevice from settings where isLoggedIn = 1  limit 1")
    fun savePhotoToDevice(): Boolean
}
