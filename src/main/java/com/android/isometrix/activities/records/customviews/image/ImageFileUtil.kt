/*
 * Shrinks an image from a file path or raw bytes into JPEG bytes capped near 1280 pixels per side,
 * and also loads a photo into a view through Glide, checks extension strings and wraps a file as a
 * multipart part. compressImage first reads only the bounds, derives target dimensions, asks
 * calculateInSampleSize for a subsampling factor, decodes at that factor, redraws onto a bitmap of
 * the exact target size, applies EXIF rotation for file input and encodes at quality 85.
 */
package com.android.isometrix.activities.records.customviews.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.exifinterface.media.ExifInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import kotlin.math.roundToInt

import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object ImageFileUtil {
    /**
     * Matched exactly and case-sensitively by isImageFile, so a type must be passed lowercase and
     * without a leading dot.
     */
    private val imageExtensions = arrayOf("jpg", "png", "gif","jpeg")
    private const val maxWidth = 1280.0f
    private const val maxHeight = 1280.0f

    fun addPhotoToGlide(fragment: FullImageFragment, imageView: AppCompatImageView, path: String) {
        val uri = Uri.fromFile(File(path))
        Glide.with(fragment)
                .load(uri)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView as ImageView)
    }

    @Throws(OutOfMemoryError::class)
    fun compressImage(imagePath: String?, dataFromServer: ByteArray?): ByteArray? {
        val options = BitmapFactory.Options()
        // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled in.
        options.inJustDecodeBounds = true
        if (imagePath != null) {
            BitmapFactory.decodeFile(imagePath, options)
        } else if (dataFromServer != null) {
            BitmapFactory.decodeByteArray(dataFromServer, 0, dataFromServer.size, options)
        }

        // A width below 1 means the bounds pass decoded nothing, from bad input or no input at
        // all, so null is returned.
        if (options.outWidth < 1) {
            return null
        }

        var actualHeight = options.outHeight
        var actualWidth = options.outWidth
        val imgRatio: Float = actualWidth / actualHeight.toFloat()

        // Keeps the aspect ratio by pinning the longer side to 1280: 4000x3000 has ratio 1.33, so
        // height becomes 1280/4000*3000 = 960 and width 1280; 3000x4000 gives 960x1280; an
        // oversized square becomes 1280x1280.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < 1) {
                actualWidth = (maxHeight / actualHeight * actualWidth).toInt()
                actualHeight = maxHeight.toInt()
            } else if (imgRatio > 1) {
                actualHeight = (maxWidth / actualWidth * actualHeight).toInt()
                actualWidth = maxWidth.toInt()
            } else {
                actualHeight = maxHeight.toInt()
                actualWidth = maxWidth.toInt()
            }
        }

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)

        options.inJustDecodeBounds = false
        options.inDither = false
        options.inPurgeable = true
        options.inInputShareable = true
        options.inTempStorage = ByteArray(16 * 1024)


        var bmp: Bitmap? = null
        try {
            bmp = if (imagePath != null) {
                BitmapFactory.decodeFile(imagePath, options)
            } else {
                BitmapFactory.decodeByteArray(dataFromServer, 0, dataFromServer?.size
                        ?: 0, options)
            }
        } catch (exception: OutOfMemoryError) {
            return null
        }

        var scaledBitmap: Bitmap? = null
        try {
            // Target-size bitmap; the sampled decode is only an integer fraction of the original
            // (4000x3000 at factor 3 is about 1333x1000), so it is redrawn to 1280x960 here.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
        } catch (exception: OutOfMemoryError) {
        }

        if (scaledBitmap == null) {
            return null
        }


        // After the full decode, outWidth and outHeight hold the sampled bitmap's size, so these
        // ratios scale it onto the target, e.g. 1280/1333 ≈ 0.96.
        val ratioX = actualWidth / options.outWidth.toFloat()
        val ratioY = actualHeight / options.outHeight.toFloat()
        val middleX = actualWidth / 2.0f
        val middleY = actualHeight / 2.0f

        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

        val canvas = Canvas(scaledBitmap)
        canvas.setMatrix(scaleMatrix)
        if (bmp != null) {
            // The bitmap is drawn centred on the target's midpoint and the matrix scales around
            // that same point, so it fills the target exactly; the filter flag smooths the
            // downscale.
            canvas.drawBitmap(bmp, middleX - bmp.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))
        }

        bmp?.recycle()

        if (imagePath != null) {
            try {
                val exif = ExifInterface(imagePath)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                val matrix = Matrix()
                // EXIF orientation codes 3, 6 and 8 map to 180, 90 and 270 degree turns; any other
                // value, including the 0 default for a missing tag, leaves the matrix at identity.
                when (orientation) {
                    3 -> {
                        matrix.postRotate(180f)
                    }

                    6 -> {
                        matrix.postRotate(90f)
                    }
                    8 -> {
                        matrix.postRotate(270f)
                    }
                }

                // With an identity matrix this is an unrotated copy; an IOException while reading
                // EXIF skips this step and keeps the unrotated bitmap.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap!!, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
            } catch (e: IOException) {

            }

        }

        val out = ByteArrayOutputStream()
        if (scaledBitmap != null) {
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
        }
        val toByteArray = out.toByteArray()

        try {
            out.close()
            scaledBitmap?.recycle()
        } catch (e: IOException) {

        }

        return toByteArray
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val heightRatio = (height.toFloat() / reqHeight.toFloat()).roundToInt()
            val widthRatio = (width.toFloat() / reqWidth.toFloat()).roundToInt()
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }

        val totalPixels = width.toFloat() * height
        val totalReqPixelsCap = reqWidth * reqHeight * 2.0f

        // Raises the factor until the decoded pixel count is at most twice the target's; for
        // 4000x3000 to 1280x960 both ratios round to 3, and 12,000,000/9 ≈ 1.33M is under the
        // 2.46M cap, so 3 is returned.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++
        }

        return inSampleSize
    }

    fun isImageFile(fileType: String): Boolean {
        return fileType in imageExtensions
    }

    fun getMultipartForImage(imagePath: String?, fileJson: String, uniqueId: String): MultipartBody.Part? {
        var builtPart: MultipartBody.Part? = null
        if (imagePath != null){
            val file = File(imagePath)
            if (file.exists()) {
                val reqFile = file.asRequestBody("image/*".toMediaTypeOrNull())
                // fileJson becomes the form field name and uniqueId the file name reported to the
                // server.
                val header = "form-data; name=\"" + fileJson + "\"; filename=\"" + uniqueId + "\""
                // addUnsafeNonAscii lets the header value carry non-ASCII characters, which
                // OkHttp's plain add would reject.
                val headers = Headers.Builder().addUnsafeNonAscii("Content-Disposition", header).build()
                builtPart = MultipartBody.Part.create(headers, reqFile)
            }
        }

        return builtPart
    }
}
