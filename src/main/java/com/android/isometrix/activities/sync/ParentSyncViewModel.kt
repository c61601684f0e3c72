/*
 * Shared base view model for sync screens: it loads the logged-in user, runs network and database
 * work in viewModelScope coroutines and keeps sync state that the screens observe. executeRequest
 * and executeRequestAsync wrap a request block, report its exceptions to Crashlytics, run an
 * optional error callback and pass the throwable to saveErrorForRxRequests, which stores an
 * ErrorRequest row and bumps a failure counter. getUrl reads the user posted by getUserAndTerms,
 * so requests that run before that value arrives get an empty URL. updateUser closes a sync
 * through executeEndRequest. resetObjects cancels running child coroutines and clears the flags
 * and the file map.
 */
package com.android.isometrix.activities.sync

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.android.isometrix.activities.viewmodel.BasicViewModel
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.activities.views.InternetConnectionUtil
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.ErrorRequest
import com.android.isometrix.core.models.User
import com.android.isometrix.core.models.triggerschecklist.ActionCheckList
import com.android.isometrix.core.request.ApiClient
import com.android.isometrix.core.util.Constants.isVersionAbove
import com.android.isometrix.core.util.DeviceDetailsUtil
import com.android.isometrix.core.util.PrefUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

open class ParentSyncViewModel(application: Application) : BasicViewModel(application) {
    var userLiveData: SingleLiveEvent<User> = SingleLiveEvent()
    var incrementProgressBar = SingleLiveEvent<Int>()
    var textForDownloadTV = SingleLiveEvent<String>()
    /**
     * Holds 0 to 3 from incrementNoOfFailedRequests, or -2 after a 403; a later increment from -2
     * yields -1.
     */
    var noOfFailedRequests = SingleLiveEvent<Int>()
    val statusSync = SingleLiveEvent<String>()

    var filesHashMap: HashMap<String, CustomFile> = HashMap()

    var isSyncActive = false
    var isBlockBackButton = false
    var isErrorOnRecords = false
    /**
     * Any nonzero value makes executeEndRequest call endSync before running its block.
     */
    var concurrentUserEnabled = 0
    var internetStatus = -1

    /**
     * Stays null until addFailedRecord first runs; resetObjects leaves it as it is.
     */
    var rvMismatchedRecords: ArrayList<Int>? = null

    fun getUserAndTerms() {
        viewModelScope.launch(Dispatchers.IO) {
            val user = AppDatabaseUser.getAppDatabase(getApplication()).userDao().getUserLogin()
            getTermsFromScreen()

            // UIUtils.searchTerm is overwritten only when this is non-null, so an earlier term
            // otherwise survives.
            var filter = getStringForView("search")

            if (filter != null) {
                UIUtils.searchTerm = filter
            }

            userLiveData.postValue(user)
        }
    }

    fun saveError(requestUrl: String?, message: String?, params: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val version = DeviceDetailsUtil.getAppVersion(getApplication())
            val error = ErrorRequest(version, message, requestUrl, params)
            AppDatabase.getAppDatabase(getApplication()).errorRequestDao().insertError(error)
        }
    }

    /**
     * Offline failures are only counted and not stored. HTTP failures are stored with the
     * response's own URL, falling back to getUrl. Any exception thrown while handling an HTTP
     * failure is swallowed, so that failure is neither saved nor counted.
     */
    fun saveErrorForRxRequests(params: String, throwable: Throwable) {
        throwable.printStackTrace()

        if (InternetConnectionUtil.isNetworkConnected(getApplication())) {
            if (throwable is HttpException) {
                try {
                    val response = throwable.response()
                    val urlRequest = response?.raw()?.request?.url?.toString()

                    saveErrorFromRequest(urlRequest ?: getUrl(), params, response)

                } catch (e: Exception) {
                    // ignored
                }
            } else {
                incrementNoOfFailedRequests()
                // A null message becomes the text "null" here, because String? plus "" gives
                // "null".
                val message = throwable.message + ""
                saveError(getUrl(), message, params)
            }

        } else {
            incrementNoOfFailedRequests()
        }
    }

    /**
     * A null response is neither saved nor counted.
     */
    private fun saveErrorFromRequest(url: String?, params: String?, response: Response<*>?) {
        if (response != null) {
            val errorBody = try {
                // The error body can be read only once; if reading it throws IOException, the HTTP
                // status message is stored instead.
                response.errorBody()?.string()
            } catch (e: IOException) {
                response.message()
            }
            saveError(url, errorBody, params)

            // A 403 sets the counter straight to -2 and posts "expired" instead of incrementing.
            if (response.code() == 403) {
                noOfFailedRequests.postValue(-2)
                statusSync.postValue("expired")
            } else {
                incrementNoOfFailedRequests()
            }
        }
    }

    fun clearCoroutineScope() {
        // Only the children are cancelled, so viewModelScope can still launch new work afterwards.
        viewModelScope.coroutineContext.cancelChildren()
    }

    fun incrementNoOfFailedRequests() {
        // The read-modify-write runs on the main thread, so concurrent callers never step on each
        // other's update. A null value counts as 0, and the count stops at 3: 2 becomes 3, and 3
        // stays 3.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            var noOfRequests: Int = if (noOfFailedRequests.value == null) 0 else noOfFailedRequests.value!!

            if (noOfRequests < 3) {
                noOfRequests += 1
                noOfFailedRequests.value = noOfRequests
            }
        }
    }

    fun updateUser(user: User) {
        // lastSync is stored in seconds; the database update runs on the caller's thread before
        // the end request is launched.
        user.lastSync = System.currentTimeMillis() / 1000
        AppDatabaseUser.getAppDatabase(getApplication()).userDao().updateUser(user)
        isBlockBackButton = false

        executeEndRequest {
            statusSync.postValue("ok")
        }
    }

    fun getUrl(): String {
        return if (userLiveData.value == null) {
            ""
        } else {
            userLiveData.value!!.url
        }
    }

    fun addFailedRecord(failedRecord: Int) {
        if (rvMismatchedRecords == null) {
            rvMismatchedRecords = ArrayList()
        }

        rvMismatchedRecords?.add(failedRecord)
    }

    fun getNoOfFailedRequestsInt(): Int {
        return if (noOfFailedRequests.value == null) 0 else noOfFailedRequests.value!!
    }

    fun addFile(id: String, customFile: CustomFile) {
        filesHashMap[id] = customFile
    }

    fun resetObjects() {
        // noOfFailedRequests and rvMismatchedRecords are not reset here.
        clearCoroutineScope()
        isSyncActive = false
        isBlockBackButton = false
        isErrorOnRecords = false
        filesHashMap.clear()
    }

    fun getApiVersion(): String? {
        return AppDatabaseUser.getAppDatabase(getApplication()).settingsDao().getApiVersion()
    }

    fun executeRequest(block: suspend () -> Unit, errorBlock: suspend () -> Unit, params: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // errorBlock runs before the failure is logged and counted.
                errorBlock()

                saveErrorForRxRequests(params, e)
            }
        }
    }

    fun executeRequestAsync(params: String, block: suspend () -> Unit, errorBlock: (suspend () -> Unit)? = null): Deferred<Unit> {
        return viewModelScope.async(Dispatchers.IO) {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                if (errorBlock != null) {
                    errorBlock()
                }

                saveErrorForRxRequests(params, e)
            }

            // Reached after success and after a handled failure, but not after cancellation, so
            // each finished request posts -1 once.
            incrementProgressBar.postValue(-1)
        }
    }

    fun executeEndRequest(block: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // block runs whether endSync succeeds or throws, so updateUser posts "ok" in both
            // cases.
            if (concurrentUserEnabled != 0) {
                try {
                    val apiClient = ApiClient.getApiServiceForUserUrl(getApplication(), getUrl())
                    apiClient.endSync(ApiClient.getRequestBody(getDeviceIdRequestBody()))
                    block()
                } catch (e: Exception) {
                    block()
                }
            } else {
                block()
            }
        }
    }

    fun executeBlockAsync(block: suspend () -> Unit): Deferred<Unit> {
        return viewModelScope.async(Dispatchers.IO) {
            // Exceptions from block are swallowed, so awaiting this Deferred does not throw them.
            try {
                block()
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    fun getDeviceIdRequestBody(): String {
        // Produces a JSON object with the single key deviceId, the body that executeEndRequest
        // sends to endSync.
        val jsonObject = JsonObject()
        jsonObject.addProperty("deviceId", PrefUtils.getDeviceID(getApplication()))
        return jsonObject.toString()
    }

    fun insertTriggerActions(appDatabase: AppDatabase, triggerActions: List<ActionCheckList>) {
        // Large lists are inserted in chunks of 30000; for example 65000 actions become three
        // inserts of 30000, 30000 and 5000.
        if (triggerActions.size > 30000) {
            val splittedLists = triggerActions.chunked(30000)
            for (list in splittedLists) {
                appDatabase.actionDao().insertActionsForCheckList(list)
            }
        } else {
            appDatabase.actionDao().insertActionsForCheckList(triggerActions)
        }
    }

    /**
     * Compares by number, so "10" is above 8 and yields true; a null version yields false.
     */
    fun isFilterChecklistActiveOnServer() = getApiVersion()?.isVersionAbove(8) ?: false

    /**
     * Returns true only for an HttpException with status 404; every other throwable gives false.
     */
    fun isCallNotFound(throwable: Throwable): Boolean {
        return throwable is HttpException && throwable.code() == 404
    }
}
