/*
 * Downloads data-source reference data from the user's server and stores it in the local database.
 * Languages are loaded first; only when that call returns a list are levels, users, user groups,
 * views and module instances requested. Each helper runs in its own executeIOThread block, and a
 * null result skips only that helper's table.
 */
package com.android.isometrix.core.request

import com.android.isometrix.activities.sync.SyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.google.gson.JsonObject

class GetObjectsFroDataSource(syncViewModel: SyncViewModel) : BaseRequest(syncViewModel) {
    // Languages are loaded first; the other data source objects are fetched only when that succeeds.
    fun makeRequestForDSObjects() {
        syncViewModel.executeIOThread {
            val apiService = ApiClient.getApiServiceForUserUrl(syncViewModel.application)
            val appDatabase = AppDatabase.getAppDatabase(syncViewModel.application)
            apiService.languages()?.let {
                appDatabase.languageDao().insertAll(it)
                insertLevel(apiService, appDatabase)
                insertUsers(apiService, appDatabase)
                getUserGroups(apiService, appDatabase)
                getViewDao(apiService, appDatabase)
                getInstances(apiService, appDatabase)
            }
        }
    }


    private fun insertLevel(apiService: ApiInterface, appDatabase: AppDatabase) {
        syncViewModel.executeIOThread {
            apiService.levels()?.let {
                appDatabase.levelDao().insertAll(it)

            }
        }
    }

    private fun insertUsers(apiInterface: ApiInterface, appDatabase: AppDatabase) {
        syncViewModel.executeIOThread {
            apiInterface.users()?.let {
                // Each user runs getValuesFromUserJson before the batch insert, so the stored rows
                // hold whatever that call sets.
                it.forEach { userDS ->
                    userDS.getValuesFromUserJson()
                }
                appDatabase.userDSDao().insertAll(it)
            }
        }
    }

    private fun getUserGroups(apiInterface: ApiInterface, appDatabase: AppDatabase) {
        syncViewModel.executeIOThread {
            apiInterface.userGroups()?.let {
                appDatabase.userGroupDao().insertAll(it)
            }
        }
    }

    private fun getViewDao(apiInterface: ApiInterface, appDatabase: AppDatabase) {
        syncViewModel.executeIOThread {
            apiInterface.lViews()?.let {
                appDatabase.viewDao().insertAll(it)
            }
        }
    }

    private fun getInstances(apiInterface: ApiInterface, appDatabase: AppDatabase) {
        // The request asks for every module instance, not only those flagged for offline use.
        val jsonObject = JsonObject().apply {
            addProperty("only_available_offline", false)
        }
        // The count is read before the block is queued, so every instance in this batch gets the
        // value from when getInstances was called, even if the view model's count changes before
        // the request finishes.
        val syncCount = syncViewModel.syncCount
        syncViewModel.executeIOThread {
            val requestBody = ApiClient.getRequestBody(jsonObject.toString())
            val moduleInstance = apiInterface.getModulesInstance(requestBody)
            moduleInstance?.let {
                it.forEach {
                    it.syncCount = syncCount
                }
                appDatabase.moduleDao().insertModulesForDS(it)
            }
        }

    }
}
