/*
 * Turns the Intent returned by a picker, camera or signature screen into a File on the device.
 * getFileFromResult first asks CameraUtil for a path from the content cursor. If that fails, it
 * takes a display name from getFileName and lets PathUtil turn the URI into a path. For Google
 * Photos content URIs, isFileFromCloud re-encodes the image as JPEG into a file from
 * CameraUtil.createImageFile, and the result is then read from CameraUtil.mCurrentPhotoPath. That
 * shared field is also the answer whenever the intent is null, carries a "signature" extra, or has
 * no data.
 */
package com.android.isometrix.core.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import com.android.isometrix.activities.records.customviews.image.CameraUtil
import com.android.isometrix.activities.records.customviews.image.PathUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object CustomFileFromResult {

    /**
     * Returns null only when no branch produced a path; otherwise it wraps the path without
     * checking that the file exists.
     */
    fun getFileFromResult(context: Context, intent: Intent?, contentResolver: ContentResolver): File? {
        var filePath: String? = null
        var isSignature = false
        if (intent != null) {
            isSignature = intent.hasExtra("signature")
            if (!isSignature && intent.data != null) {
                // When get file from Document (for file with mime type image)
                filePath = CameraUtil.getPathFromCursor(contentResolver, intent)

                if (filePath == null) {
                    val uri = intent.data
                    uri?.let {
                        // The cursor from this query is handed to getFileName, which reads the
                        // display name from its first row.
                        val fileName = getFileName(it, contentResolver.query(uri, null, null, null, null))
                        filePath = if (fileName != null) {
                            // When get file from Other resources like photos , google drive etc.
                            PathUtil.getFilePathFromUri(context, uri, fileName)
                        } else {
                            null
                        }

                        // The cloud check runs even when PathUtil already gave a path, and a
                        // successful copy overrides that path.
                        val url = uri.toString()
                        // check file is from the cloud
                        if (isFileFromCloud(context, contentResolver, uri, url)) {
                            filePath = CameraUtil.mCurrentPhotoPath
                        }

                    }
                }
            }
        }
        // A signature result always uses mCurrentPhotoPath, even when the intent also carries
        // data.
        if (intent == null || isSignature || intent.data == null) {
            filePath = CameraUtil.mCurrentPhotoPath

        }

        if (filePath == null)
            return null
        else {
            return File(filePath)
        }
    }

    /**
     * Prefers the DISPLAY_NAME column for content URIs, then falls back to the last path segment,
     * so a path of "/external/images/IMG_1.jpg" gives "IMG_1.jpg"; returns null if the URI has no
     * path.
     */
    private fun getFileName(uri: Uri, cursor: Cursor?): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            cursor.use { cursor1 ->
                if (cursor1 != null && cursor1.moveToFirst()) {
                    var index = cursor1.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    result = cursor1.getString(index)
                }
            }
        }
        if (result == null) {
            result = uri.path
            if (result != null) {
                val cut = result!!.lastIndexOf('/')
                if (cut != -1) {
                    result = result!!.substring(cut + 1)
                }
            }
        }
        return result
    }


    /// Check if file is from the cloud (Google Photos) and copy it into a new image file
    private fun isFileFromCloud(context: Context, contentResolver: ContentResolver, uri: Uri, url: String): Boolean {
        // Any other URI returns false at once; an IOException while reading or writing also
        // returns false, leaving the caller's earlier path in place.
        if (url.startsWith("content://com.google.android.apps.photos.content")) {
            try {
                val parcelFileDescriptor = contentResolver.openInputStream(uri)
                parcelFileDescriptor?.let {
                    // If decoding fails the bitmap is null and the content is not copied.
                    val bitmap = BitmapFactory.decodeStream(parcelFileDescriptor) ?: return false
                    val os = ByteArrayOutputStream()
                    // The image is re-encoded at full JPEG quality whatever its source format was,
                    // so the copy may differ in size from the original.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                    // move to app folder
                    val file = CameraUtil.createImageFile(context)
                    val fo = FileOutputStream(file)
                    fo.write(os.toByteArray())
                    fo.close()
                    // True tells the caller to switch to mCurrentPhotoPath for the copied image.
                    return true
                }
            } catch (e: IOException) {
            }
        }
        return false
    }
}
