/*
 * Gathers the files to show for an image field and hands them to the UI as a map from each file to
 * its decoded bitmap, with null for URL entries or files without a local path. getFilesForUI reads
 * the save-to-device setting and screen terms, merges the passed local files with files stored for
 * the record, decodes local images, adds URL entries from the record's values and posts the map
 * through filesForUILiveData. customFiles tracks files the screen adds or removes.
 */
package com.android.isometrix.activities.records.customviews.image

import android.app.Application
import android.graphics.Bitmap

import com.android.isometrix.R
import com.android.isometrix.activities.viewmodel.BasicViewModel
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.RecordValue

import java.io.File

class ImageViewModel(application: Application) : BasicViewModel(application) {
    /**
     * Single-delivery event; the posted map is null when neither local files nor URL values were
     * found.
     */
    val filesForUILiveData = SingleLiveEvent<HashMap<CustomFile, Bitmap?>?>()
    val customFiles = ArrayList<CustomFile>()
    var moduleDefinitionId: String? = null
    var questionId: String? = null
    val activitiesTitles: MutableList<String> = ArrayList()
    var isSavePhotoToDevice = false
    var selectedPath: String? = null
    var size = 0
    var fileSelectionTerm = ""

    fun getFilesForUI(recordId: Int, localFiles: List<CustomFile>?) {
        val appDatabase = AppDatabase.getAppDatabase(getApplication())
        val appDatabaseUser = AppDatabaseUser.getAppDatabase(getApplication())
        isSavePhotoToDevice = appDatabaseUser.settingsDao().savePhotoToDevice()
        getTermsFromScreen()
        addTitles()

        var files: List<CustomFile>? = null
        var map: HashMap<CustomFile, Bitmap?>? = null
        // Local merging runs only while customFiles is empty; once files are held, a call yields
        // just the URL entries.
        if (customFiles.isEmpty()) {
            localFiles?.run {
                customFiles.addAll(localFiles)
                // Unsaved records (id below 1) show the passed files directly; saved ones wait for
                // the database merge below.
                files = if (recordId < 1) {
                    localFiles
                } else {
                    null
                }
            }

            if (recordId != -1) {
                var recordFiles: MutableList<CustomFile>? = null
                // Stored files are loaded by module and record only when no question is set.
                if (questionId == null) {
                    recordFiles = appDatabase.customFileDao().loadFilesForController(moduleDefinitionId, recordId)
                }

                if (customFiles.isNotEmpty()) {
                    recordFiles = recordFiles ?: ArrayList()
                    // customFiles already holds the passed local files here, so they are appended
                    // after the stored ones: 2 stored plus 1 local gives 3 entries.
                    recordFiles.addAll(customFiles)
                }

                if (recordFiles != null && recordFiles.isNotEmpty()) {
                    files = recordFiles
                }
            }

            if (files != null) {
                map = HashMap()
                for (cFile in files!!) {
                    // Only files with a local path are decoded; URL files and pathless ones get a
                    // null bitmap for the UI to handle.
                    if (null != cFile.filePath && !cFile.isUrl) {
                        val imgFile = File(cFile.filePath!!)
                        val myBitmap = CameraUtil.getBitmap(imgFile.absolutePath)
                        map[cFile] = myBitmap
                    } else {
                        map[cFile] = null
                    }
                }
            }

        }

        val recordValues = appDatabase.recordValueDao().loadRecordsForURL(moduleDefinitionId, recordId)
        if (recordValues.isNotEmpty()) {
            if (map == null) {
                map = HashMap()
            }
            // URL values are added even when local merging was skipped, each as a CustomFile
            // flagged isUrl with the value as both name and path.
            map.putAll(getFilesForUrls(recordValues))
        }
        filesForUILiveData.postValue(map)
    }

    private fun addTitles() {
        // Appended in a fixed order on each call: gallery, camera, import, signature, cancel.
        activitiesTitles.add(getString("gallery", R.string.gallery))
        activitiesTitles.add(getString("error_camera", R.string.camera))
        activitiesTitles.add(getString("import_file", R.string.import_file))
        activitiesTitles.add(getString("error_add_signature", R.string.add_sig))
        activitiesTitles.add(getString("cancel", R.string.cancel))
        fileSelectionTerm = getString("file_selection", R.string.file_selection)
    }

    private fun getFilesForUrls(recordValuesUrl: List<RecordValue>): HashMap<CustomFile, Bitmap?> {
        val list = HashMap<CustomFile, Bitmap?>()
        for (recordValue in recordValuesUrl) {
            list[getUrlCustomFile(recordValue.value)] = null
        }
        return list
    }

    private fun getUrlCustomFile(url: String?): CustomFile {
        val urlFile = CustomFile()

        urlFile.isUrl = true
        urlFile.fileName = url
        urlFile.filePath = url
        return urlFile
    }

    fun getNewFile(name: String, path: String?): CustomFile {
        return CameraUtil.createFile(moduleDefinitionId, name, path, questionId, size)
    }

    fun addCustomFile(customFile: CustomFile) {
        customFiles.add(customFile)
    }

    fun removeCustomFile(customFile: CustomFile?) {
        customFiles.remove(customFile)
    }
}
