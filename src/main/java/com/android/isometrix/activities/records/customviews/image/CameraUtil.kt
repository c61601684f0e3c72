/*
 * Helpers for picking, capturing, loading and describing image and document files. The permission
 * check should succeed before a caller launches the intent from getTakePicIntent, pickImage or
 * getIntentForOpenDoc. getTakePicIntent calls createImageFile, which records the new file's
 * absolute path in mCurrentPhotoPath. That path is shared state and is overwritten on each call.
 * getBitmap and changeBitmapOrientation turn a stored path into a downscaled bitmap with its EXIF
 * rotation applied, and createFile builds the CustomFile record for a chosen file.
 */
package com.android.isometrix.activities.records.customviews.image

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.android.isometrix.core.models.CustomFile
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

object CameraUtil {

    const val REQUEST_CAMERA = 2
    const val REQUEST_STORAGE = 3
    const val IMAGE_REQUEST_CODE = 11
    /**
     * Path of the last file made by createImageFile; null until the first call, and replaced on
     * every later call.
     */
    var mCurrentPhotoPath: String? = null

    /**
     * Returns true when both WRITE_EXTERNAL_STORAGE and CAMERA are granted, or on API levels below
     * M, where runtime checks do not exist. Otherwise it asks for both permissions under
     * REQUEST_CAMERA and returns false, and the answer arrives later in the activity's permission
     * callback.
     */
    fun checkAndRequestPickImagePermissions(context: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val readExternalStoragePermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val permissionCamera = context.checkSelfPermission(Manifest.permission.CAMERA)

            return if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED
                || permissionCamera != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                    REQUEST_CAMERA
                )
                false
            } else
                true
        }
        return true
    }

    fun pickImage(context: Context): Intent {
        var pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        if (pickPhoto.resolveActivity(context.packageManager) != null) {
            pickPhoto = Intent(Intent.ACTION_GET_CONTENT)
            pickPhoto.type = "image/*"
        }
        return pickPhoto
    }

    @JvmStatic
    fun getTakePicIntent(context: Context): Intent {
        // The capture intent is always returned. EXTRA_OUTPUT is only attached when a camera
        // activity exists and the file could be created. If createImageFile throws, the
        // IOException is swallowed and the intent has no output target.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile(context)
            } catch (ex: IOException) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                var photoURI: Uri? = null
                // Above API M the file is exposed through a content URI, which needs a
                // FileProvider registered under this authority; below that a raw file URI is used.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    photoURI = FileProvider.getUriForFile(
                        context,
                        "com.android.isometrix.provider",
                        photoFile
                    )
                } else {
                    photoURI = Uri.fromFile(photoFile)
                }

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            }
        }
        return takePictureIntent
    }

    /**
     * The name comes from the current time as yyyyMMdd_HHmmss, with a PNG_ prefix. createTempFile
     * inserts random characters before ".png", so two calls in the same second still get distinct
     * files. If getExternalFilesDir returns null, createTempFile falls back to the system temp
     * directory.
     */
    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "PNG_" + timeStamp + "_"
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".png",  /* suffix */
            storageDir /* directory */
        )

        // Save a file: path for use with intent
        mCurrentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Reads the legacy "_data" column of the returned URI's first row. Returns null when the
     * intent has no data, the query gives no cursor, or an IllegalStateException is caught. The
     * cursor is closed on both the success and the caught-exception paths.
     */
    fun getPathFromCursor(contentResolver: ContentResolver, intent: Intent): String? {
        // when using the gallery.
        val selectedImageURI = intent.data ?: return null
        val cursor = contentResolver.query(selectedImageURI, null, null, null, null) ?: return null

        try {
            // Getting path from cursor.
            cursor.moveToFirst()
            val path = cursor.getString(cursor.getColumnIndex("_data"))
            cursor.close()
            return path
        } catch (illegalStateException: IllegalStateException) {
            cursor.close()
        }

        return null
    }

    /**
     * Writes the bitmap as PNG, where the quality value 100 is ignored because PNG is lossless,
     * replacing any existing content. Any failure is silently swallowed, so the caller gets no
     * signal.
     */
    fun saveBitmapToFile(bitmap: Bitmap, imageFile: File?) {
        try {
            val stream: FileOutputStream =
                FileOutputStream(imageFile) // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: Exception) {
        }
    }

    /**
     * Only the 90, 180 and 270 EXIF orientations rotate the image; flips and unknown values map to
     * 0 and return the input unchanged. For example, a 400x300 bitmap tagged ROTATE_90 comes back
     * as a new 300x400 bitmap. If reading EXIF or rotating throws, the original is returned.
     */
    fun changeBitmapOrientation(path: String, original: Bitmap?): Bitmap? {
        var out = original
        try {
            val ei = ExifInterface((path))
            val orientation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            val angle: Int = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }

            if (angle != 0 && original != null) {
                val matrix = Matrix()
                matrix.postRotate(angle.toFloat())
                return Bitmap.createBitmap(
                    original, 0, 0, original.width,
                    original.height, matrix, true
                )
            }
            if (angle != 0) {
                out = null
            }
        } catch (e: Exception) {
        }
        return out
    }

    fun getBitmap(path: String): Bitmap? {
        // The bitmap is scaled down according to the max width/height.
        val opts = BitmapFactory.Options()
        // The first decode only fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, opts)

        val outWidth = opts.outWidth
        val outHeight = opts.outHeight

        val widthRatio = 150
        val heightRatio = 150
        // For a 4000x3000 image, min(26, 20) gives 20, and the decoder rounds that down to the
        // power of two 16. Images smaller than 150 px on a side, or an unreadable file where the
        // dimensions are -1, give 0, which max raises to 1 so the image is decoded at full size.
        val maxRatio = Math.max(1, Math.min(outWidth / widthRatio, outHeight / heightRatio))

        // Reset the option to default.
        opts.inJustDecodeBounds = false // Now really perform the scaling for decoding.

        opts.inSampleSize = maxRatio
        opts.inPurgeable = true

        return BitmapFactory.decodeFile(path, opts) ?: null
    }

    /**
     * Opens the system document picker for any MIME type. It is limited to openable items stored
     * on the device.
     */
    fun getIntentForOpenDoc(): Intent {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)

        return intent
    }

    @JvmStatic
    fun createFile(
        moduleDefID: String?,
        fileName: String, path: String?, questionId: String?, size: Int): CustomFile {
        val file = CustomFile()
        // Splits on every dot: "report.final.pdf" gives name "report" and type "pdf". A name with
        // no dot, such as "notes", gives "notes" for both.
        val fileNames = fileName.split("\\.".toRegex()).toTypedArray()
        val name = fileNames[0]
        val type = fileNames[fileNames.size - 1]
        file.fileSize = size
        file.fileName = name
        file.fileType = type
        file.filePath = path
        // Stamps the record with the creation time in epoch milliseconds.
        file.setDate(System.currentTimeMillis())
        file.moduleDefinitionId = moduleDefID
        questionId?.let {
            file.questionId = it
        }
        return file
    }
}
