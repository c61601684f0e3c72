/*
 * Shows a record's attached files in a list, lets the user add files through a chooser or delete
 * unsaved ones, and returns the file list to the caller. On create, the intent extras are read and
 * the view model loads files on the IO dispatcher. Its filesForUILiveData observer then builds the
 * toolbar, the list and the adapter. A file picked in the chooser comes back through imageLauncher
 * and is added both to the view model's customFiles and to the adapter. Leaving the screen puts
 * customFiles and moduleDefinitionId in the result, unless a full-size image is open, in which
 * case only that view is closed.
 */
package com.android.isometrix.activities.records.customviews.image

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.isometrix.R
import com.android.isometrix.activities.BaseActivity
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.FragmentUtil
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.util.CustomFileFromResult
import java.io.File
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_image.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements the adapter's click listener, so taps on any row, including its delete button, arrive
 * in onListItemClick.
 */
class ImageActivity : BaseActivity(), FilesUploadAdapter.ImageClickListener {
    /**
     * Stays null until an adapter is built; imageLauncher checks for null to choose between
     * creating an adapter and appending to the existing one.
     */
    private var filesUploadAdapter: FilesUploadAdapter? = null
    private val imageViewModel: ImageViewModel by viewModels()

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * the activity result API requires; the chooser dialog starts its intents through it.
     */
    private var imageLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // These are set only inside the run block, so if no file can be resolved from the
            // result, path stays null and the error dialog below is shown.
            var path: String? = null
            var bitmap: Bitmap? = null
            var name = ""
            CustomFileFromResult.getFileFromResult(this, result.data, contentResolver)?.run {
                path = getPath()
                bitmap = CameraUtil.getBitmap(this.path)
                name = this.name
                // Size in whole kilobytes, rounded down by integer division: a 2,560-byte file
                // gives 2.
                imageViewModel.size = (this.length() / 1024).toString().toInt()
                // A copy goes to the gallery only when the view model's isSavePhotoToDevice flag
                // is true.
                saveImageToCamera(this)
            }
            path?.run {
                val file = imageViewModel.getNewFile(name, this)
                imageViewModel.addCustomFile(file)
                // Orientation is corrected from the file at the path before the bitmap is shown.
                val bitmapToOpen = CameraUtil.changeBitmapOrientation(this, bitmap)
                // The first picked file creates the adapter with one-item bitmap and file lists; later
                // picks append through updateAdapter so the existing list is kept.
                when (filesUploadAdapter) {
                    null -> {
                        val imageBitmaps = ArrayList<Bitmap?>()
                        imageBitmaps.add(bitmapToOpen)
                        filesUploadAdapter = FilesUploadAdapter(
                            imageBitmaps, mutableListOf(file), this@ImageActivity,
                            false
                        )
                        fileRecyclerView.adapter = filesUploadAdapter
                    }
                    else -> filesUploadAdapter?.updateAdapter(
                        file,
                        bitmapToOpen
                    )
                }
            } ?: DialogUtils.createAlertDialog(
                this@ImageActivity,
                imageViewModel.getString("unexpected_error", R.string.something_wrong),
                imageViewModel.getString("ok", R.string.ok)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        // The progress bar stays visible until the first LiveData emission hides it.
        progressBar.visibility = View.VISIBLE
        getLocalFiles()
        setObservers()
    }

    private fun getLocalFiles() {
        // Kept in the view model because onFinish returns it to the caller.
        imageViewModel.moduleDefinitionId = intent.getStringExtra("moduleDefinitionId")
        // Defaults to -1 when the caller sent no record id.
        val recordId = intent.getIntExtra("recordId", -1)
        if (intent.hasExtra("qId")) {
            imageViewModel.questionId = intent.getStringExtra("qId")
        }
        // Loading runs off the main thread; results come back only through filesForUILiveData.
        lifecycleScope.launch(Dispatchers.IO) {
            val selectedFiles = when {
                // Files the caller already holds are passed to the view model together with the
                // record id.
                intent.hasExtra("files") -> intent.getParcelableArrayListExtra<CustomFile>("files")
                else -> null
            }
            imageViewModel.getFilesForUI(recordId, selectedFiles)
        }
    }

    private fun setObservers() {
        imageViewModel.filesForUILiveData.observe(this) {
            progressBar.visibility = View.GONE
            addCustomToolbar(
                imageViewModel.getString("upload_file", R.string.upload_file),
                false
            )
            backButton.visibility = View.VISIBLE
            backButton.setOnClickListener { onFinish() }
            imageViewModel.clearLanguages()
            initRV()

            // When the "disable" extra is true, the add button is hidden and the adapter is built
            // in disabled mode.
            val isDisabled = intent.getBooleanExtra("disable", false)
            when (isDisabled) {
                false -> {
                    addImageView.setOnClickListener { startPickImageIntent() }
                }

                else -> addImageView.visibility = View.GONE
            }
            // A null or empty map gives an empty adapter, but only if customFiles is still empty,
            // so files already added are not cleared; a non-empty map rebuilds the adapter from
            // that map.
            when (it) {
                null -> when (imageViewModel.customFiles.isEmpty()) {
                    true -> {
                        filesUploadAdapter = FilesUploadAdapter(
                            ArrayList(), ArrayList(),
                            this@ImageActivity, isDisabled
                        )
                        fileRecyclerView.adapter = filesUploadAdapter
                    }
                    else -> {}
                }
                else -> when (it.isEmpty()) {
                    true -> {
                        if (imageViewModel.customFiles.isEmpty()) {
                            filesUploadAdapter = FilesUploadAdapter(
                                ArrayList(), ArrayList(),
                                this@ImageActivity, isDisabled
                            )
                            fileRecyclerView.adapter = filesUploadAdapter
                        }
                    }
                    else -> addFile(it, isDisabled)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The chooser opens only for request code 2 with the first two results granted; any other
        // outcome, including an empty result array, shows an access-denied toast.
        when {
            grantResults.isNotEmpty() -> when {
                grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && requestCode == 2 -> {
                    startPickImageIntent()
                }
                else -> {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                    DialogUtils.makeToast(
                        this@ImageActivity,
                        imageViewModel.getString("access_denied", R.string.access_denied)
                    )
                }
            }
            else -> {
                DialogUtils.makeToast(
                    this@ImageActivity,
                    imageViewModel.getString("access_denied", R.string.access_denied)
                )
            }
        }
    }

    /**
     * The gallery copy runs on the IO dispatcher and is not awaited, so the picked file is listed
     * before the copy completes.
     */
    private fun saveImageToCamera(image: File) {
        when (imageViewModel.isSavePhotoToDevice) {
            true ->
                lifecycleScope.launch(Dispatchers.IO) {
                    val fileName = image.name
                    PathUtil.saveBitmapToGallery(this@ImageActivity, image, fileName)
                }
            else -> {}
        }
    }

    override fun onBackPressed() {
        onFinish()
    }

    /**
     * A set selectedPath means a full-size image is open; back then closes only that view and
     * clears the path. Otherwise the file list is returned as the result and the activity
     * finishes.
     */
    private fun onFinish() {
        when {
            imageViewModel.selectedPath != null -> {
                super.onBackPressed()
                imageViewModel.selectedPath = null
            }
            else -> {
                val intent = Intent()
                // The list is cast to Serializable so the caller can read it back from the result
                // intent.
                intent.putExtra("files", imageViewModel.customFiles as Serializable)
                intent.putExtra("moduleDefinitionId", imageViewModel.moduleDefinitionId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onListItemClick(imagePath: String?, viewId: Int, position: Int, isImage: Boolean) {
        when (viewId) {
            // The delete button id comes from the R class of another package, so it must match the
            // id used in the row layout.
            com.metrix.software.solutions.R.id.deleteImageButton -> deleteFileListener(position)
            else -> when {
                isImage -> {
                    imageViewModel.selectedPath = imagePath
                    FragmentUtil.openFullImgFragment(
                        supportFragmentManager,
                        imagePath
                    )
                }
                else -> imagePath?.run { FileOpen.openFile(this@ImageActivity, this) }
            }
        }
    }

    /**
     * Only files with a null fileId are removed, from the view model, the adapter and the local
     * database in that order; files that have a fileId are left as they are.
     */
    private fun deleteFileListener(position: Int) {
        val file = filesUploadAdapter?.getFile(position)
        // When the adapter is null, file is also null, so this branch still runs with a null file.
        when (file?.fileId) {
            null -> {
                imageViewModel.removeCustomFile(file)
                filesUploadAdapter?.deleteItem(position)
                lifecycleScope.launch(Dispatchers.IO) {
                    file?.let { AppDatabase.getAppDatabase(applicationContext).customFileDao().delete(it) }
                }
            }
            else -> {}
        }
    }

    /**
     * The keys and values views of the same unchanged HashMap iterate in matching order, so bitmap
     * i always belongs to file i, although that order is not insertion order.
     */
    private fun addFile(customFilesHashMap: HashMap<CustomFile, Bitmap?>, isDisabled: Boolean) {
        val imageBitmaps = ArrayList(customFilesHashMap.values)
        val imagePaths = ArrayList(customFilesHashMap.keys)
        filesUploadAdapter = FilesUploadAdapter(
            imageBitmaps, imagePaths,
            this@ImageActivity, isDisabled
        )
        fileRecyclerView.adapter = filesUploadAdapter
    }

    private fun initRV() {
        val manager = LinearLayoutManager(this)
        fileRecyclerView.layoutManager = manager
        fileRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    /**
     * Returns early when the permissions are missing; after they are granted with request code 2,
     * onRequestPermissionsResult opens the chooser again.
     */
    private fun startPickImageIntent() {
        if (!CameraUtil.checkAndRequestPickImagePermissions(this)) return
        openDialog(true)
    }

    private fun openDialog(hasFile: Boolean) {
        // Chooser options are gallery, camera, an optional document picker and signature capture,
        // in that order; whatever is chosen returns through imageLauncher.
        val intents = ArrayList<Intent>()
        intents.add(CameraUtil.pickImage(this))
        intents.add(CameraUtil.getTakePicIntent(this))
        if (hasFile) {
            intents.add(CameraUtil.getIntentForOpenDoc())
        }
        intents.add(Intent(this, SignatureActivity::class.java))

        CustomDialogUtil.openDialog(
            this,
            imageLauncher,
            intents,
            imageViewModel.activitiesTitles,
            imageViewModel.fileSelectionTerm
        )
    }
}
