/*
 * Fetches server settings on a background IO coroutine, saves them under the logged-in user and
 * then decides which sync status to post. executeRequest sends a body that flags the caller as
 * mobile and stores the returned settings. When the API version check passes, it first confirms
 * the login session with isLoginSessionSuccessful. It then either asks startSyncRequest for a sync
 * slot or goes straight to "startSync". Each outcome is posted to statusSync as "startSync",
 * "failed" or "showSyncPopup".
 */
package com.android.isometrix.core.request

import androidx.lifecycle.viewModelScope
import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.Settings
import com.android.isometrix.core.response.StartSyncResponse
import com.android.isometrix.core.util.Constants.isVersionAbove
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GetSettings {
    fun executeRequest(syncViewModel: ParentSyncViewModel) {
        val requestBody = JsonObject()
        val url : String = syncViewModel.getUrl()
        requestBody.addProperty("is_mobile",true)
        syncViewModel.viewModelScope.launch(Dispatchers.IO){
            val apiService = ApiClient.getApiServiceForUserUrl(syncViewModel.getApplication(), url)
            try {
                // A null settings response ends the coroutine without posting any status, unlike
                // an exception, which posts "startSync".
                val settings: Settings = apiService.getSettings(ApiClient.getRequestBody(requestBody.toString())) ?: return@launch
                syncViewModel.concurrentUserEnabled = settings.concurrentUserEnabled
                val loggedInUser = syncViewModel.userLiveData.value
                if(loggedInUser != null) {
                    // Ties the stored row to the current user's database id; with no user loaded,
                    // the userId stays as received.
                    settings.userId = loggedInUser.dbId
                }
                AppDatabaseUser.getAppDatabase(syncViewModel.getApplication()).settingsDao().insertSettings(settings)
                val apiVersion = settings.apiVersion ?: ""
                // Versions are compared numerically, part by part: "8" and "10" both pass.
                // An empty or missing version never passes.
                if (apiVersion.isVersionAbove(7)) {
                    // A failed session check posts "failed" and skips the slot request entirely.
                    val loginSuccessful = isLoginSessionSuccessful(apiService)
                    if (!loginSuccessful) {
                        syncViewModel.statusSync.postValue("failed")
                        return@launch
                    }
                }
                // Only exactly 1 triggers the slot request; any other value, such as 0, lets sync
                // start at once.
                if (settings.concurrentUserEnabled == 1) {
                    startSyncRequest(syncViewModel, apiService)
                } else {
                    syncViewModel.statusSync.postValue("startSync")
                }
            }catch (e:Exception){
                // Covers network, parsing and database errors, plus any throw from
                // startSyncRequest, and lets sync start anyway.
                syncViewModel.statusSync.postValue("startSync")
            }
        }
    }

    private suspend fun startSyncRequest(
        syncViewModel:ParentSyncViewModel,
        apiService: ApiInterface
    ) {
        val requestBody = ApiClient.getRequestBody(syncViewModel.getDeviceIdRequestBody())
        val startSync: StartSyncResponse? = apiService.startSync(requestBody)
        // A null response is treated the same as a granted slot.
        if (startSync == null) {
            syncViewModel.statusSync.postValue("startSync")
        } else {
            if (startSync.slotStatus) {
                syncViewModel.statusSync.postValue("startSync")
            } else {
                syncViewModel.statusSync.postValue("showSyncPopup")
            }
        }
    }

    private suspend fun isLoginSessionSuccessful(apiService : ApiInterface): Boolean {
        return try {
            val loginSessionResponse = apiService.loginSession()
            // Only status 200 counts as success; for example, 204 or 401 returns false, and so
            // does any thrown exception.
            loginSessionResponse.code() == 200
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
