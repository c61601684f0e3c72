/*
 * The logged-in user is the row with isLoggedDevice = 1. The getters read that row whole, as
 * LiveData, or one column at a time.
 */
package com.android.isometrix.core.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.android.isometrix.core.models.User

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: User)

    /**
     * The nullable return gives null when no user is logged in on the device.
     */
    @Query("Select * from user where isLoggedDevice = 1 Limit 1")
    fun getUserLogin(): User?

    @Query("Select * from user where isLoggedDevice = 1 Limit 1")
    fun getUserLiveData(): LiveData<User?>

    /**
     * There is no LIMIT, but a single-value return reads only the first row.
     */
    @Query("Select serverId from user where isLoggedDevice = 1")
    fun getUserServerId(): String

    @Query("Select languageId from user where isLoggedDevice = 1")
    fun getUserLanguageId(): String

    @Query("Select url from user where isLoggedDevice = 1")
    fun getUserUrl(): String

    @Query("Select id from user where isLoggedDevice = 1")
    fun getUserId1(): Int

    /**
     * The SiteManager column is read as a Boolean, so any non-zero value makes the user a super
     * user.
     */
    @Query("Select SiteManager from user where isLoggedDevice = 1 Limit 1")
    fun isSuperUser(): Boolean

    /**
     * The id alone does not pick a row; url must match too.
     */
    @Query("Select * from user where id = :userId AND url = :url Limit 1")
    fun loadUserById(userId: String, url: String): User

    @Query("Select authToken from user where isLoggedDevice = 1 Limit 1")
    fun getToken(): String

    @Update
    fun updateUser(user: User)

}
