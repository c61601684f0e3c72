/*
 * Sends the caller-built Authorization header straight to the validate-user endpoint and returns
 * the User decoded from the reply, with no caching or local lookup.
 */
package com.android.isometrix.core.repositories

import com.android.isometrix.core.data.UserDao
import com.android.isometrix.core.models.User
import com.android.isometrix.core.request.ApiInterface
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserRepository @Inject constructor(
    private val userDao: UserDao,
    private val apiService: ApiInterface
) {
    suspend fun login(header : String): User {
        return apiService.validateUser(header)
    }
}
