/*
 * Drives the signature screen, opened from a record's file-field chooser. sign builds a four-point
 * finger stroke on the pad, and signatureScreen returns the file list and the signature screen
 * once its buttons are bound. One test checks that a saved stroke becomes a single "PNG_" row
 * backed by a file that starts with the PNG signature. The other checks that saving an untouched
 * or cleared pad keeps the screen open, and that cancelling adds nothing.
 */
package com.android.isometrix.activities.records.customviews.image

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.android.isometrix.R
import com.android.isometrix.activities.records.recordview.RecordScreens
import com.github.gcacace.signaturepad.views.SignaturePad
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A signature drawn on the pad, attached to a record's file field as a PNG (real PNG encoding). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignatureActivityTest : RecordScreens() {

    private fun sign(pad: View) {
        // All events share one down time and are 20 ms apart, at 0, 20, 40 and 60. The first
        // point, (20, 40), is ACTION_DOWN, the last, (180, 110), is ACTION_UP, and the two between
        // are ACTION_MOVE.
        val time = SystemClock.uptimeMillis()
        val points = listOf(20f to 40f, 60f to 90f, 120f to 50f, 180f to 110f)
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Each obtained event is recycled right after it is dispatched.
            MotionEvent.obtain(time, time + i * 20L, action, x, y, 0).let { pad.dispatchTouchEvent(it); it.recycle() }
        }
    }

    private fun signatureScreen(): Pair<ImageActivity, SignatureActivity> {
        val files = files(newRecord(), PHOTOS)
        choose(files, SIGNATURE)
        val screen = next(files, SignatureActivity::class.java)
        // The save button reading "Save" shows that the screen's layout is bound and ready to be
        // clicked.
        waitFor("the pad's buttons") { screen.view<TextView>(R.id.saveButton).text.toString() == "Save" }
        return files to screen
    }

    @Test
    fun drawnSignatureIsSavedAsAPngAndListed() {
        val (files, screen) = signatureScreen()
        sign(screen.view<SignaturePad>(R.id.signaturePad))
        screen.click(R.id.saveButton)
        backTo(files, screen)
        val name = rows(files.view(R.id.fileRecyclerView)).single().findViewById<TextView>(R.id.fileNameTextView).text.toString()
        assertTrue(name.startsWith("PNG_"))
        // CameraUtil.mCurrentPhotoPath holds the path of the file written last; its name must be
        // the row's name plus ".png".
        val png = File(CameraUtil.mCurrentPhotoPath!!)
        assertEquals("$name.png", png.name)
        assertEquals("\u0089PNG", String(png.readBytes().copyOf(4), Charsets.ISO_8859_1))
    }

    @Test
    fun anEmptyOrClearedPadSavesNothing() {
        val (files, screen) = signatureScreen()
        // With nothing drawn, save keeps the screen open.
        screen.click(R.id.saveButton)
        assertFalse(screen.isFinishing)
        sign(screen.view<SignaturePad>(R.id.signaturePad))
        // secondButton clears the stroke that was just drawn, so the second save also finds an
        // empty pad.
        screen.click(R.id.secondButton)
        screen.click(R.id.saveButton)
        assertFalse(screen.isFinishing)
        screen.click(R.id.cancelButton)
        // Cancel finishes the screen with RESULT_CANCELED, and the list stays empty.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        backTo(files, screen)
        assertTrue(rows(files.view(R.id.fileRecyclerView)).isEmpty())
    }
}
