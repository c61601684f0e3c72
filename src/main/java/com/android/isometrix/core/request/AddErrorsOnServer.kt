/*
 * Uploads locally logged failed requests to the server in one batch, then clears the log.
 * initExecute first asks Firebase Messaging for the device token and keeps it in deviceToken. It
 * then calls execute whether or not the token arrived. execute reads every row of the error table,
 * turns each row into a JSON object and posts the array from the view model's scope. The table is
 * emptied only when that post returns a response.
 */
package com.android.isometrix.core.request

import android.database.sqlite.SQLiteBlobTooBigException
import androidx.lifecycle.viewModelScope
import com.android.isometrix.activities.sync.SyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.ErrorRequest
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

//This is to add errors to server

class AddErrorsOnServer {

    /**
     * Set only by a successful token fetch; otherwise it keeps its initial value, and device_id
     * carries that value.
     */
    private var deviceToken = ""

    fun initExecute(viewModel: SyncViewModel, apiService: ApiInterface, screenSize: String?) {
        // The listener reads the error table, which Room refuses on the main thread (the default).
        FirebaseMessaging.getInstance()
            .token.addOnCompleteListener(Dispatchers.IO.asExecutor()) { task ->
            if (!task.isSuccessful) {
                // A failed token fetch still uploads the errors, just without a newly fetched
                // token.
                execute(viewModel,apiService,screenSize)
                return@addOnCompleteListener
            }

            deviceToken = task.result
            execute(viewModel,apiService,screenSize)
        }
    }

    private fun execute(
        viewModel: SyncViewModel,
        apiService: ApiInterface,
        screenSize: String?
    ) {
        val db = AppDatabase.getAppDatabase(viewModel.getApplication())
        var errorDRequests: List<ErrorRequest> = ArrayList()
        // A closed database or a row too large for the cursor window is swallowed and leaves the
        // list empty, so nothing is sent.
        try {
            errorDRequests = db.errorRequestDao().getAll()
        } catch (e: IllegalStateException) {
        } catch (e: SQLiteBlobTooBigException) {
        }
        if (errorDRequests.isNotEmpty()) {
             val requests = JSONArray()
            for (r in errorDRequests) {
                val obj = JSONObject()
                // If a put throws, the object keeps only the fields set before it and is still
                // added to the array.
                try {
                    obj.put("request_url", r.requestURL)
                    // The string template turns a null message into the text "null", so the key is
                    // always present.
                    obj.put("response","${ r.errorDMessage}")
                    obj.put("parameters", r.requestParams)
                    obj.put("app_version", r.appVersion)
                    obj.put("os_version", r.osVersion)
                    // Every object carries the same caller-supplied screen size.
                    obj.put("screen_size", screenSize)
                    obj.put("device_id", deviceToken)
                } catch (e: JSONException) {

                }
                requests.put(obj)
            }
            // Runs on the IO dispatcher inside viewModelScope, so the upload is cancelled if the
            // view model is cleared.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                try {
                    val requestBody = ApiClient.getRequestBody(requests.toString())
                    val response = apiService.sendErrorsToServer(requestBody)
                    // Rows are deleted only after the reply is decoded; any exception leaves them
                    // in place for a later run.
                    if (response != null) {
                        db.errorRequestDao().deleteAll()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
