package com.android.isometrix.core.request

import android.app.Application
import android.database.sqlite.SQLiteConstraintException

import com.android.isometrix.R
import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.util.Constants.isVersionAbove
import com.android.isometrix.core.util.SplitHashMapUtil
import com.google.gson.JsonObject

import java.io.File

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

import org.json.JSONArray

class GetFilesFromServer(
        private val syncViewModule: ParentSyncViewModel,
        apiVersion: String?
) {
    private var isNewFilesRequest = apiVersion != null && apiVersion.isVersionAbove(5)

    suspend fun getFiles(url: String, filesHashMap: HashMap<String, CustomFile>) {
        syncViewModule.apply {
            incrementProgressBar.postValue(filesHashMap.size)
            textForDownloadTV.postValue(getString("download_files", R.string.download_files))

            for (filters in SplitHashMapUtil.splitSourceFilters(filesHashMap, 50)) {
                ApiClient.reinitializeRetrofit()

                val apiService = ApiClient.getClient(getApplication<Application>(), url).create(ApiInterface::class.java)

                if (getNoOfFailedRequestsInt() >= 3) {
                    clearCoroutineScope()
                    break
                }

                fileRequests(apiService, filters)
            }
        }
    }

    private suspend fun fileRequests(apiService: ApiInterface, filesList: List<CustomFile>) {
        val coroutines: MutableList<Deferred<*>> = mutableListOf()

        for (file in filesList) {
            val fileId = file.fileId
            if (file.filePath != null && File(file.filePath!!).exists()) syncViewModule.incrementProgressBar.postValue(-1)   // The file already exists locally, not going to download it again
            else {
                val body = getBodyRequestForFile(fileId, isNewFilesRequest)

                val coroutine = syncViewModule.executeRequestAsync(body, {
                    if (isNewFilesRequest) getMultiPartFiles(apiService, file, body)
                    else getFilesForRecord(apiService, file, body)
                })

                coroutines.add(coroutine)
            }
        }

        coroutines.awaitAll()
    }

    private fun getBodyRequestForFile(fileId: String?, isNewRequest: Boolean): String {
        return if (isNewRequest) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("fileId", fileId)
            jsonObject.toString()
        } else {
            var jsonArray = JSONArray()
            jsonArray.put(fileId)
            jsonArray.toString()
        }
    }

    private suspend fun getFilesForRecord(apiService: ApiInterface, customFile: CustomFile, requestBody: String) {
        val isFileNameNull = customFile.fileName == null

        if (syncViewModule.getNoOfFailedRequestsInt() > 3) {
            syncViewModule.clearCoroutineScope()
            return
        }

        val retroRequestBody = ApiClient.getRequestBody(requestBody)

        apiService.getFiles(retroRequestBody)?.forEach { file ->
            file.saveFilesInDB(syncViewModule.getApplication<Application>(), null)

            if (isFileNameNull) {
                try {
                    AppDatabase.getAppDatabase(syncViewModule.getApplication<Application>()).customFileDao().updateFileName(file.fileName, file.filePath, file.fileType, customFile.fileId)
                } catch (sqlConstraintException: SQLiteConstraintException) {
                }
            }
        }
    }


    private suspend fun getMultiPartFiles(apiService: ApiInterface, customFile: CustomFile, requestBody: String) {
        if (syncViewModule.getNoOfFailedRequestsInt() > 3) {
            syncViewModule.clearCoroutineScope()
            return
        }

        val retroRequestBody = ApiClient.getRequestBody(requestBody)

        apiService.newFileRequest(retroRequestBody)?.let {
            customFile.saveFilesInDB(syncViewModule.getApplication<Application>(), it)
        }
    }
}
