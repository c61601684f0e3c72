/*
 * Drives the support screen reached from the home screen's feedback entry and checks what it shows
 * and what it starts. Each test goes through openSupport, which waits until the language row is
 * shown before anything is read. Rows are read with text, and alert messages are read from the
 * latest dialog with message. The first test checks the device details, the dial and email intents
 * and the log link. The second clears the phone setting on the test server before openSupport
 * runs.
 */
package com.android.isometrix.activities.modules

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.error.ErrorListActivity
import com.android.isometrix.core.util.DeviceDetailsUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The support screen opened from the home screen's drawer. */
class SupportTest : HomeTest() {

    @Test
    fun supportShowsTheDeviceAndReachesTheHelpdesk() {
        val support = openSupport()
        // Each detail row ends with a newline and its value, so endsWith checks the value whatever
        // label text comes before it.
        assertTrue(text(support, R.id.osVersionTextView).endsWith("\nAndroid ${Build.VERSION.RELEASE}"))
        assertTrue(text(support, R.id.appVersionTextView).endsWith("\nv" + DeviceDetailsUtil.getAppVersion(app)))
        assertTrue(text(support, R.id.screenSizeTextView).endsWith("px"))
        assertTrue(text(support, R.id.apiTextView).endsWith("\nv9"))
        assertTrue(text(support, R.id.languageTextView).endsWith("\nEnglish"))
        support.click(R.id.languageTextView)
        // Tapping the language row opens an alert rather than a screen, so its message is what
        // gets checked.
        assertEquals("Change language", message())

        support.click(R.id.phoneTextView)
        // nextStartedActivity removes the intent it returns, so each later read sees only what was
        // started after it.
        val dial = shadowOf(support).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.fromParts("tel", "+44 20 7946 0000", null), dial.data)

        support.click(R.id.emailTextView)
        // The started intent carries the send intent under EXTRA_INTENT; !! fails the test if it
        // is absent.
        val email = shadowOf(support).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals("message/rfc822", email.type)
        assertArrayEquals(arrayOf("support@demo.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))

        // The log entry opens the error log, empty after a clean sync.
        support.click(R.id.logTextButton)
        // started(support) takes the intent the log button started. Idling the main looper lets
        // the screen load before its adapter is read, and a null adapter means nothing was listed.
        val log = open(ErrorListActivity::class.java, started(support))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(log.view<RecyclerView>(R.id.itemsRecyclerView).adapter)
    }

    @Test
    fun withoutASupportNumberTheDialerStaysClosed() {
        server.changeSetting("supportPhoneNo", null)
        val support = openSupport()
        support.click(R.id.phoneTextView)
        assertEquals(app.getString(R.string.no_pho_no), message())
        // The dialog is the only outcome, and null here proves no dialer intent was started.
        assertNull(shadowOf(support).nextStartedActivity)
    }

    private fun openSupport(): SupportActivity {
        val home = openHome()
        home.click(R.id.feedbackTextView)
        val support = open(SupportActivity::class.java, started(home))
        // The language row appearing marks the details as loaded; reading rows before that would
        // race the screen.
        waitFor("support details") { support.isShown(R.id.languageTextView) }
        return support
    }

    private fun text(support: SupportActivity, id: Int) = support.view<TextView>(id).text.toString()

    /**
     * The cast requires the latest dialog to be an AppCompat AlertDialog, and !! fails if it has
     * no platform message view.
     */
    private fun message() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
}
