/*
 * Drives a record's file-field screen with Robolectric: a gallery pick, a camera capture and a
 * document import are fed back as activity results, and the tests check the rows, thumbnails,
 * viewers and the file types that are saved. The picture helper writes real PNG bytes to external
 * storage and registers a cursor, so the gallery URI resolves to that file's path. attach runs a
 * whole choose, answer and back cycle for one document, so a later test can reopen a list that
 * already holds a file. The FileProvider cache is cleared before every test, ahead of any URI
 * being built. Because images are decoded natively, only real pictures get a thumbnail.
 */
package com.android.isometrix.activities.records.customviews.image

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.android.isometrix.R
import com.android.isometrix.activities.records.recordview.RecordActivity
import com.android.isometrix.activities.records.recordview.RecordScreens
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CustomFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Files and photos of a record's file field. Real image decoding (native graphics), so a file that
 * is not a picture gives no bitmap, as on a device.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageActivityTest : RecordScreens() {

    // Each test here has its own storage root, while FileProvider keeps the roots it first read
    // for the whole process (as on a device, where they never change): start from fresh ones.
    @Before
    fun freshProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** What a gallery app answers for a picked picture: a URI whose row gives its file under "_data". */
    private fun picture(name: String): Intent {
        // The DCIM folder may not exist yet on a fresh storage root, so mkdirs has to run before
        // the file is written.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name)
        file.parentFile!!.mkdirs()
        // Real PNG bytes are written so that native decoding produces a bitmap and the row can
        // show a thumbnail.
        file.writeBytes(PNG)
        // Any URI would do here, as long as the same one is registered with setCursor and also
        // returned in the result intent.
        val uri = Uri.parse("content://com.example.gallery/images/41")
        // The cursor has one row: only "_data" resolves, to index 0, and getString returns the
        // file's absolute path for any index; every other column gives -1. close is overridden so
        // that the screen can close the cursor after reading it.
        shadowOf(app.contentResolver).setCursor(uri, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndex(columnName: String) = if (columnName == "_data") 0 else -1
            override fun getString(columnIndex: Int) = file.absolutePath
            override fun close() {}
        })
        // Like a gallery app, the result carries only the data URI and no extras.
        return Intent().setData(uri)
    }

    /**
     * Returns the name label of each row in list order. The asserts show that names are shown
     * without their extension, so "forklift.png" is listed as "forklift".
     */
    private fun names(screen: ImageActivity) = rows(screen.view(R.id.fileRecyclerView)).map { it.findViewById<TextView>(R.id.fileNameTextView).text.toString() }

    /**
     * Returns the resource id that the row's image drawable was built from. Once a loaded picture
     * replaces the placeholder, this id no longer equals the placeholder's id.
     */
    private fun thumbnail(screen: ImageActivity, name: String): Int =
        shadowOf(row(screen.view(R.id.fileRecyclerView), name).findViewById<ImageView>(R.id.fileImageView).drawable).createdFromResId

    /**
     * Imports one text document whose content is its own name, then goes back to the record. After
     * this, the record's field holds the file when the list is opened again.
     */
    private fun attach(record: RecordActivity, name: String) {
        val files = files(record, PHOTOS)
        choose(files, DOCUMENT)
        answer(files, Activity.RESULT_OK, document(name, name.toByteArray()))
        // Back is what hands the list to the record; the last test shows that the result intent
        // carries the files under "files".
        files.onBackPressed()
        backTo(record, files)
    }

    /**
     * The gallery, camera and document picks are made in this order, which sets both the row order
     * and the order of file types saved for the record.
     */
    @Test
    fun galleryCameraAndDocumentPicksAreListedWithThumbnailsAndKeptWithTheRecord() {
        // A camera app on the device, which writes the photo through the app's FileProvider.
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        // The camera activity is registered with an ACTION_IMAGE_CAPTURE filter in the DEFAULT
        // category. Without it, no activity would resolve the capture intent.
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // The provider is created from the manifest's provider info, fetched with GET_META_DATA
        // because its path configuration lives in meta-data. Without it, openOutputStream on the
        // capture URI could not reach a file.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(app.packageManager.resolveContentProvider("com.android.isometrix.provider", PackageManager.GET_META_DATA)!!)
        val record = newRecord()
        type(record, TITLE, "Fork damaged on a pallet")
        val files = files(record, PHOTOS)
        choose(files, GALLERY)
        answer(files, Activity.RESULT_OK, picture("forklift.png"))
        choose(files, CAMERA)
        // The camera app is never run: the test reads the EXTRA_OUTPUT URI from the started intent
        // and plays the camera by writing the photo itself.
        val output = shadowOf(files).peekNextStartedActivityForResult().intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.android.isometrix.provider", output.authority)
        app.contentResolver.openOutputStream(output)!!.use { it.write(PNG) }
        // A capture app answers RESULT_OK with no data, so the screen must take the photo from the
        // output URI it chose.
        answer(files, Activity.RESULT_OK, null)
        choose(files, DOCUMENT)
        answer(files, Activity.RESULT_OK, document("statement.pdf", "%PDF-1.4".toByteArray()))
        // Destructuring needs at least three rows; they come back in pick order: gallery, camera,
        // document.
        val (gallery, photo, statement) = names(files)
        assertEquals("forklift", gallery)
        // Only the "PNG_" prefix of the generated photo name is checked; the rest of the name
        // varies.
        assertTrue(photo.startsWith("PNG_"))
        assertEquals("statement", statement)
        // Glide puts the pictures' thumbnails over the placeholder; the document keeps it.
        waitFor("the thumbnails") { thumbnail(files, gallery) != R.drawable.ic_menu_slideshow && thumbnail(files, photo) != R.drawable.ic_menu_slideshow }
        // The PDF bytes are not an image, so decoding fails and the placeholder stays.
        assertEquals(R.drawable.ic_menu_slideshow, thumbnail(files, statement))
        files.onBackPressed()
        backTo(record, files)
        // Saving finishes the record screen, and its result intent carries the new record's id
        // under "id"; -1 means it was missing.
        save(record)
        waitFor("the record saved") { record.isFinishing }
        val id = shadowOf(record).resultIntent.getIntExtra("id", -1)
        onIo {
            // The camera photo is stored as "png" just like the gallery picture, and the document
            // as "pdf".
            assertEquals(listOf("png", "png", "pdf"),
                AppDatabase.getAppDatabase(app).customFileDao().loadFilesForController(PHOTOS, id).map { it.fileType })
        }
    }

    @Test
    fun aPictureOpensFullSizeAndADocumentInAViewer() {
        // A picture row opens a full-size fragment inside this same activity, while a document row
        // starts an external ACTION_VIEW activity.
        val record = newRecord()
        val files = files(record, PHOTOS)
        choose(files, GALLERY)
        answer(files, Activity.RESULT_OK, picture("forklift.png"))
        choose(files, DOCUMENT)
        answer(files, Activity.RESULT_OK, document("site-plan.txt", "Gate 3".toByteArray()))
        row(files.view(R.id.fileRecyclerView), "forklift").performClick()
        // Idling lets the fragment transaction commit before findFragmentById is called.
        idle()
        val full = files.supportFragmentManager.findFragmentById(R.id.fragment) as FullImageFragment
        // The full image loads asynchronously, so the test waits until the ImageView has a
        // drawable.
        waitFor("the full picture") { full.requireView().findViewById<ImageView>(R.id.imageView).drawable != null }
        // Back closes the picture, not the screen.
        files.onBackPressed()
        idle()
        // The fragment is gone and the activity is still running, so back popped only the
        // fragment.
        assertNull(files.supportFragmentManager.findFragmentById(R.id.fragment))
        assertFalse(files.isFinishing)
        row(files.view(R.id.fileRecyclerView), "site-plan").performClick()
        // nextStartedActivity takes the viewer intent off the queue of started activities.
        val viewer = shadowOf(files).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // The MIME type follows the ".txt" extension, and the URI goes through the app's own
        // provider authority.
        assertEquals("text/plain", viewer.type)
        assertEquals("com.android.isometrix.provider", viewer.data!!.authority)
        // The read grant lets the viewer app open the content URI, since the app's private file is
        // otherwise closed to it.
        assertTrue(viewer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun reopenedListHandsBackEachFileOnceAndADeletedOneIsDropped() {
        // The record first gets one file through attach, then the list is reopened from the
        // record, and the test checks that "first" appears only once.
        val record = newRecord()
        attach(record, "first.txt")
        val files = files(record, PHOTOS)
        assertEquals(listOf("first"), names(files))
        choose(files, DOCUMENT)
        answer(files, Activity.RESULT_OK, document("second.txt", "2".toByteArray()))
        choose(files, DOCUMENT)
        answer(files, Activity.RESULT_OK, document("third.txt", "3".toByteArray()))
        assertEquals(listOf("first", "second", "third"), names(files))
        // The delete button sits inside the row; idling lets the adapter apply the removal before
        // the names are read again.
        row(files.view(R.id.fileRecyclerView), "second").findViewById<View>(R.id.deleteImageButton).performClick()
        idle()
        assertEquals(listOf("first", "third"), names(files))
        files.onBackPressed()
        // The returned CustomFile names carry no extension either, and the deleted "second" is
        // absent.
        assertEquals(listOf("first", "third"),
            shadowOf(files).resultIntent.getParcelableArrayListExtra<CustomFile>("files")!!.map { it.fileName })
    }

    @Test
    fun withoutCameraAndStoragePermissionTheChooserWaitsForThem() {
        // The field is opened by a plain click, so the add button meets the permissions as
        // Robolectric starts them, not granted.
        val record = newRecord()
        record.field(PHOTOS).performClick()
        idle()
        val files = next(record, ImageActivity::class.java)
        waitFor("the files") { !files.isShown(R.id.progressBar) }
        files.click(R.id.addImageView)
        // The request the screen made is read back, and its code must be
        // CameraUtil.REQUEST_CAMERA.
        val request = shadowOf(files).lastRequestedPermission
        assertEquals(CameraUtil.REQUEST_CAMERA, request.requestCode)
        // The answer array holds one DENIED result per requested permission, the same length the
        // system would send.
        val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        // Calling onRequestPermissionsResult directly stands in for the user's answer in the
        // system dialog.
        files.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        assertEquals("Access denied", ShadowToast.getTextOfLatestToast())
        // The permissions are granted on the application first, so that any later permission check
        // agrees with the GRANTED answer that follows.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        files.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Once permission is granted, the chooser lists exactly these five items in this order.
        assertEquals(listOf("Gallery", "Camera", "Import file", "Add signature", "Cancel"),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() })
    }

    /**
     * PNG is shared by picture and by the camera step, and is decoded once when the class loads.
     */
    companion object {
        // A 4 x 4 picture (the stand-in's forklift-damage.png).
        val PNG: ByteArray = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM4YaMBRwzEcQDxwxLBXOwG1wAAAABJRU5ErkJggg==", Base64.DEFAULT)
    }
}
