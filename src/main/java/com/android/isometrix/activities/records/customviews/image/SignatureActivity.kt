/*
 * Lets the user draw a signature, saves it as an image file and reports back to the caller. The
 * pad's listener tracks whether anything has been drawn in isImage. The save button reads that
 * flag before writing. The buttons get their listeners and translated labels only after the view
 * model has loaded its terms off the main thread. Cancel finishes with no result set, while a
 * successful save returns RESULT_OK with a "signature" flag.
 */
package com.android.isometrix.activities.records.customviews.image

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.android.isometrix.R
import com.android.isometrix.activities.viewmodel.BasicViewModel
import com.android.isometrix.activities.views.UIUtils
import com.github.gcacace.signaturepad.views.SignaturePad
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignatureActivity: AppCompatActivity(), View.OnClickListener {

    private val basicViewModel: BasicViewModel by viewModels()

    /**
     * True once a stroke starts and false again after the pad is cleared, so saveImg can ignore
     * taps on an empty pad.
     */
    private var isImage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature)

        initView()
    }

    private fun initView() {

        val signPad =findViewById<SignaturePad>(R.id.signaturePad)
        signPad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {
                isImage = true
            }

            override fun onSigned() {
            }

            override fun onClear() {
                isImage = false
            }

        })

        // Terms load on the IO dispatcher, and all view work happens back on Main. Until this
        // block runs, none of the three buttons has a click listener.
        lifecycleScope.launch (Dispatchers.IO) {
            basicViewModel.getTermsFromScreen()
            withContext(Dispatchers.Main) {
                findViewById<Button>(R.id.saveButton).setOnClickListener(this@SignatureActivity)
                findViewById<Button>(R.id.cancelButton).setOnClickListener(this@SignatureActivity)

                // The second button is made visible here and acts as the clear button.
                findViewById<Button>(R.id.secondButton).visibility = View.VISIBLE
                findViewById<Button>(R.id.secondButton).setOnClickListener(this@SignatureActivity)

                UIUtils.setTextWithLimit(findViewById<Button>(R.id.saveButton), basicViewModel.getStringForView("save"), 15)
                UIUtils.setTextWithLimit(findViewById<Button>(R.id.cancelButton), basicViewModel.getStringForView("cancel"), 15)
                UIUtils.addTranslatedText(findViewById<Button>(R.id.secondButton), basicViewModel.getString("clear", R.string.clear))

                findViewById<Button>(R.id.saveButton).contentDescription = "saveSignatureButton"
                findViewById<Button>(R.id.cancelButton).contentDescription = "cancelButton"
                findViewById<Button>(R.id.secondButton).contentDescription = "clearSignatureButton"

                // Runs last because the labels above are read from the loaded terms.
                basicViewModel.clearLanguages()
            }
        }

    }

    override fun onClick(view: View) {
        when (view.id) {
            com.metrix.software.solutions.R.id.saveButton -> saveImg()
            com.metrix.software.solutions.R.id.cancelButton -> finish()
            com.metrix.software.solutions.R.id.secondButton -> {
                // Clearing the pad fires onClear, which resets isImage to false.
                findViewById<SignaturePad>(R.id.signaturePad).clear()
            }
        }
    }

    private fun saveImg() {
        // With nothing drawn, the tap does nothing and the activity stays open.
        if (isImage) {
            val bitmap = findViewById<SignaturePad>(R.id.signaturePad).signatureBitmap
            var imageFile: File?
            try {
                imageFile = CameraUtil.createImageFile(this)
                CameraUtil.saveBitmapToFile(bitmap, imageFile)
            } catch (_: IOException) {
            }

            // Only a boolean flag is returned, not the file path.
            setResult(RESULT_OK, Intent().putExtra("signature", true))
            finish()
        }
    }
}
