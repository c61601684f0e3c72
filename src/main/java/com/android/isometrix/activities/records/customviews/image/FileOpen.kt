package com.android.isometrix.activities.records.customviews.image

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileOpen {

    fun openFile(context: Context, filePath: String) {

        // The check matches the scheme anywhere in the string, not only at the start.
        if (filePath.contains("https://") || filePath.contains("http://")) {
            val webIntent: Intent = Intent().apply {
                action = Intent.ACTION_VIEW
                val uri = Uri.parse(filePath)
                data = uri
            }
            context.startActivity(webIntent)
        } else {
            val file = File(filePath)
            // Throws if the authority has no matching FileProvider or the file lies outside its
            // configured paths.
            val photoUri: Uri = FileProvider.getUriForFile(
                context,
                "com.android.isometrix.provider", file
            )

            val fileName = file.toString()
            val newIntent = Intent(Intent.ACTION_VIEW)

            // Checks run in order and the first match wins. Because they match substrings,
            // "a.docx" hits ".doc" and "b.xlsx" hits ".xls", so the x variants share the older
            // MIME types.
            if (fileName.contains(".doc") || fileName.contains(".docx")) {
                // Word document
                newIntent.setDataAndType(photoUri, "application/msword")
            } else if (fileName.contains(".pdf")) {
                // PDF file
                newIntent.setDataAndType(photoUri, "application/pdf")
            } else if (fileName.contains(".ppt") || fileName.contains(".pptx")) {
                // Powerpoint file
                newIntent.setDataAndType(photoUri, "application/vnd.ms-powerpoint")
            } else if (fileName.contains(".xls") || fileName.contains(".xlsx")) {
                // Excel file
                newIntent.setDataAndType(photoUri, "application/vnd.ms-excel")
            } else if (fileName.contains(".zip") || fileName.contains(".rar")) {
                // ZIP or RAR archive
                newIntent.setDataAndType(
                    photoUri,
                    if (fileName.contains(".zip")) "application/zip" else "application/x-rar-compressed"
                )
            } else if (fileName.contains(".txt")) {
                // Text file
                newIntent.setDataAndType(photoUri, "text/plain")
            } else {
                newIntent.setDataAndType(photoUri, "*/*")
            }

            // NEW_TASK lets a non-Activity context start the viewer. The read grant lets the
            // receiving app open the content URI.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                // When no app can handle the type, the request is dropped without feedback.
                context.startActivity(newIntent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
