/*
 * Describes an attachment that is sent and received as JSON, stored as a Room row, passed between
 * Android components as a Parcelable, and written to or read from app-private storage. Incoming
 * files go through checkFileName, which splits the extension off fileName into fileType.
 * saveFilesInDB then builds a file name from those fields and writes the bytes from a response
 * body or from filebase64. Outgoing content comes from getBase64, which reads from a path.
 * filePath is shared state: saveFilesInDB sets it, a failed write clears it, and it is carried
 * across the parcel.
 */
package com.android.isometrix.core.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.android.isometrix.activities.records.customviews.image.ImageFileUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import okhttp3.ResponseBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Entity
class CustomFile() : Parcelable {
    var questionId: String? = null

    @SerializedName("fileid")
    var fileId: String? = null

    @SerializedName("filename")
    var fileName: String? = null

    @SerializedName("filetype")
    var fileType: String? = null

    @SerializedName("filesize")
    var fileSize: Int = 0

    var lastModified: String? = null
    var moduleDefinitionId: String? = null

    @Transient
    @Expose(serialize = false, deserialize = false)
    var recordFileValueUniqueID: String? = null

    /**
     * Excluded from JSON like recordFileValueUniqueID; it holds the absolute path chosen by
     * saveFilesInDB, or null after a failed write.
     */
    @Transient
    @Expose(serialize = false, deserialize = false)
    var filePath: String? = null

    //Set date in UTC with format dd/MM/yyyy hh:mm:ss aa
    fun setDate(milisec: Long) {
        // Uses a 12-hour clock with an am/pm marker in the device locale, while the clock itself
        // is fixed to UTC; for example, 0 ms gives 01/01/1970 12:00:00 AM in an English locale.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        val date = Date()
        date.time = milisec
        lastModified = simpleDateFormat.format(date)
    }

    @SerializedName("filebase64")
    var filebase64: String? = null

    /**
     * Returns the content at path as single-line Base64, since NO_WRAP adds no line breaks. It
     * first tries ImageFileUtil.compressImage on the path and reads the raw file only when that
     * yields null. Out-of-memory, I/O and null-pointer failures all end in null, so callers must
     * treat null as no content.
     */
    fun getBase64(path: String?): String? {
        try {
            var bytes = ImageFileUtil.compressImage(path, null)

            if (bytes == null) {
                val inputStream: InputStream = FileInputStream(path)
                // Copies the file in 8 KB chunks; bytesRead is the count actually filled, so the
                // last partial chunk is written without stale bytes from the previous read.
                val buffer = ByteArray(8192)
                var bytesRead: Int
                val output = ByteArrayOutputStream()

                while ((inputStream.read(buffer).also { bytesRead = it }) != -1) {
                    output.write(buffer, 0, bytesRead)
                }

                bytes = output.toByteArray()
                inputStream.close()
                output.close()
            }

            return Base64.encodeToString(bytes, Base64.NO_WRAP)

        } catch (e: OutOfMemoryError) {
        } catch (e: IOException) {
        } catch (e: NullPointerException) {
        }

        return null
    }

    @Transient
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey
    @SerializedName("id")
    var id: Int = 0

    var recordId: Int = 0
    var isUrl: Boolean = false
    var isSecondaryFile: Boolean = false

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later value. Fields not written there, such as id, recordId, isUrl,
     * isSecondaryFile and filebase64, come back at their defaults.
     */
    private constructor(parcel: Parcel) : this() {
        fileName = parcel.readString()
        fileType = parcel.readString()
        fileSize = parcel.readInt()
        lastModified = parcel.readString()
        moduleDefinitionId = parcel.readString()
        filePath = parcel.readString()
        questionId = parcel.readString()
        fileId = parcel.readString()
    }

    /**
     * Only a dot after the first character counts, so ".env" stays whole. Example: fileName
     * "photo.jpg" with a null fileType becomes fileName "photo" and fileType "jpg".
     */
    fun checkFileName() {
        fileName?.let { fName ->
            val fileWithExtensionSeparator = fName.lastIndexOf(".")

            if (fileWithExtensionSeparator > 0) {
                val secString = fName.substring(fileWithExtensionSeparator + 1)

                // An existing type is replaced by the extension only when the extension is an
                // image type; otherwise the existing type is kept.
                if (fileType.isNullOrEmpty() || ImageFileUtil.isImageFile(secString)) {
                    fileType = secString
                }

                fileName = fName.subSequence(0, fileWithExtensionSeparator).toString()
            }
        }

        // Strips a MIME prefix: "image/png" becomes "png" and any other "a/b" becomes "b"; a bare
        // extension passes through unchanged.
        fileType?.let {
            if (it.contains("image")) {
                fileType = it.replace("image/", "")
            } else if (it.contains("/")) {
                fileType = it.substring(it.indexOf("/") + 1)
            }
        }
    }

    /**
     * Needs fileName, fileId and fileType set, plus either a body or filebase64; it calls
     * checkFileName itself. The stored name joins these fields: "photo" + "42" + ".jpg" gives
     * "photo42.jpg", or "sec_photo42.jpg" for a secondary file, and a null part appears as the
     * text "null". An existing file is not rewritten, but filePath still points at it.
     */
    fun saveFilesInDB(context: Context, body: ResponseBody?) {
        checkFileName()

        val extension: String = "" + fileName + fileId + "." + fileType

        val output = if (isSecondaryFile) {
            "sec_$extension"
        } else {
            extension
        }

        val file = File(context.filesDir.absolutePath + "/" + output)

        // If the built name resolves outside filesDir, for example through "../", the method
        // returns before writing anything or touching filePath.
        if (!isInsideDirectory(context.filesDir, file)) {
            return
        }

        filePath = file.absolutePath

        if (!file.exists()) {
            try {
                // Response body bytes take precedence; filebase64 is decoded only when there is no
                // body.
                var byteArray = body?.bytes() ?: Base64.decode(filebase64, Base64.DEFAULT)

                if (ImageFileUtil.isImageFile(fileType ?: ""))
                    ImageFileUtil.compressImage(null, byteArray)?.let { byteArray = it }

                val fileOutputStream = FileOutputStream(file, false)
                fileOutputStream.write(byteArray)
                fileOutputStream.flush()
                fileOutputStream.close()

            } catch (e: IOException) {
                // A partly written file is removed and filePath cleared, so filePath does not
                // point at a truncated file.
                file.delete()
                filePath = null
            } catch (e: OutOfMemoryError) {
                file.delete()
                filePath = null
            }

        }
    }

    private fun isInsideDirectory(baseDir: File, file: File): Boolean {
        return try {
            val basePath = baseDir.canonicalPath
            // Appending the separator stops a sibling such as "files2" from matching the prefix
            // "files".
            file.canonicalPath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * This write order is the contract with the private Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(fileType)
        parcel.writeInt(fileSize)
        parcel.writeString(lastModified)
        parcel.writeString(moduleDefinitionId)
        parcel.writeString(filePath)
        parcel.writeString(questionId)
        parcel.writeString(fileId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomFile> {
        override fun createFromParcel(parcel: Parcel): CustomFile {
            return CustomFile(parcel)
        }

        override fun newArray(size: Int): Array<CustomFile?> {
            return arrayOfNulls(size)
        }
    }
}
