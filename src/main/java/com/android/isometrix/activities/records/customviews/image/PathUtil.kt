/*
 * Copies files between content URIs, app-private storage and the shared Pictures folder.
 * getFilePathFromUri caches a URI's content under the app's files directory by name and returns
 * that path, while saveBitmapToGallery copies a file into Pictures/IsoMetrix and asks the media
 * scanner to index it; both skip copying when the target name already exists.
 */
package com.android.isometrix.activities.records.customviews.image

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import kotlin.jvm.JvmStatic

object PathUtil {
    fun getFilePathFromUri(context: Context, uri: Uri, fileName: String): String? {
        val file = File(context.filesDir.toString() + "/" + fileName)
        val destinationFilename = file.absolutePath
        // An existing file with the same name is reused as is, so a different URI under a reused
        // name returns the earlier content.
        if (!file.exists()) {
            try {
                val inputStream = context.contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    val buf = ByteArray(1024)
                    var bytesRead: Int
                    // Both streams are closed on every path; if an IOException happens partway,
                    // the partial output file is deleted so it is not reused on the next call.
                    inputStream.use {
                        FileOutputStream(file).use { out ->
                            while (inputStream.read(buf).also { bytesRead = it } != -1) {
                                out.write(buf, 0, bytesRead)
                            }
                        }
                    }
                    return destinationFilename
                }
            } catch (e: IOException) {
                // the content could not be read or copied
                file.delete()
                return null
            }
        }
        return destinationFilename
    }

    @JvmStatic
    fun saveBitmapToGallery(context: Context, src: File, name: String) {
        val path =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
        val file = File("$path/IsoMetrix")
        file.mkdirs()
        val file2 = File(file, name)
        // Existing names are left untouched; a failed copy is ignored and the scan below still
        // runs.
        if (!file2.exists()) {
            try {
                FileInputStream(src).use { `in` ->
                    FileOutputStream(file2).use { out ->
                        val buf = ByteArray(1024)
                        var len: Int
                        while (`in`.read(buf).also { len = it } > 0) {
                            out.write(buf, 0, len)
                        }
                    }
                }
            } catch (e: IOException) {
            }
            // Scanning makes the new picture visible to gallery apps; the completion callback does
            // nothing.
            MediaScannerConnection.scanFile(context, arrayOf(file2.toString()), null) { path, uri -> }
        }
    }
}
