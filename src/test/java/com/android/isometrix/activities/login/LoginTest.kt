/*
 * Drives LoginActivity through its site-code, site-URL and SSO paths against the test server and
 * checks where each path ends. Small helpers wrap the repeated steps. enterSite types and submits
 * a site, and switchToSiteUrl picks the picker's second entry and confirms the mode-change dialog.
 * dialogMessage reads the latest dialog only while it is showing, and invalidCredentials asks the
 * screen's view model for the expected error text. Successful logins are checked through the next
 * started intent and the user row and terms stored in the databases. Failures are checked through
 * the dialog text and the absence of any started screen.
 */
package com.android.isometrix.activities.login

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.android.isometrix.AppTest
import com.android.isometrix.R
import com.android.isometrix.activities.sync.SyncActivity
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Logging in from the launcher against the stand-in server. */
class LoginTest : AppTest() {

    /**
     * setup() runs create, start and resume, so the screen is laid out before any typing.
     */
    private fun launch(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun dialogMessage(): String? {
        // Returns null both when no dialog was ever shown and when the latest one was dismissed,
        // so an old dialog never matches.
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return null
        return if (dialog.isShowing) dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() else null
    }

    private fun LoginActivity.enterSite(code: String) {
        type(R.id.siteCodeEditText, code)
        click(R.id.proceedButton)
    }

    private fun LoginActivity.switchToSiteUrl() {
        click(R.id.showPickerButton)
        // Index 1 is the picker's second entry, which this helper takes to be the site-URL mode.
        view<NumberPicker>(R.id.chooseSitePicker).value = 1
        click(R.id.doneTextView)
        // Switching the mode asks first.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The text is resolved through the activity's own LoginViewModel, with key invalid_credentials
     * and R.string.invalid_user as the second argument. This way the expected message is read from
     * the code rather than hard-coded.
     */
    private fun LoginActivity.invalidCredentials() =
        ViewModelProvider(this)[LoginViewModel::class.java].getString("invalid_credentials", R.string.invalid_user)

    @Test
    fun launcherShowsTheSiteCodeStep() {
        val activity = launch()
        assertTrue(activity.isShown(R.id.siteCodeEditText))
        assertTrue(activity.isShown(R.id.proceedButton))
        activity.click(R.id.showPickerButton)
        assertTrue(activity.isShown(R.id.chooseSitePicker))
    }

    @Test
    fun siteCodeAndPasswordLoginOpensTheSyncScreen() {
        val activity = launch()
        activity.enterSite("demo")
        // The demo site has both forms and SSO login, so the chooser comes first.
        waitFor("login type step") { activity.isShown(R.id.isometrixButton) }
        activity.click(R.id.isometrixButton)
        waitFor("login step") { activity.isShown(R.id.loginButton) }
        activity.type(R.id.usernameEditText, "jane.doe")
        activity.type(R.id.passwordEditText, "demo1234")
        activity.click(R.id.loginButton)

        waitFor("next screen") { shadowOf(activity).peekNextStartedActivity() != null }
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(SyncActivity::class.java.name, next.component?.className)
        onIo {
            // A successful login must leave a user row; !! turns a missing row into a test
            // failure.
            val user = AppDatabaseUser.getAppDatabase(app).userDao().getUserLogin()!!
            assertEquals("jane.doe@demo.example", user.email)
            assertEquals(server.siteUrl("demo") + "/api/", user.url)
            // The interface terms land in the user's own database.
            assertNotNull(AppDatabase.getAppDatabase(app).languageTermDao().getTermNameEx("ok"))
        }
    }

    @Test
    fun siteUrlModeLogsInWithFormsOnly() {
        // The controller is kept so the same activity can be recreated later in the test.
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        controller.get().switchToSiteUrl()
        controller.get().enterSite(server.siteUrl("forms"))
        waitFor("login step") { controller.get().isShown(R.id.loginButton) }
        // Turning the device keeps the login step.
        val activity = controller.recreate().get()
        // Recreating posts work to the main looper. Idling lets the restored screen apply its
        // state before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isShown(R.id.loginButton))
        activity.type(R.id.usernameEditText, "admin")
        activity.type(R.id.passwordEditText, "admin1234")
        activity.click(R.id.loginButton)
        waitFor("next screen") { shadowOf(activity).peekNextStartedActivity() != null }
        onIo { assertTrue(AppDatabaseUser.getAppDatabase(app).userDao().isSuperUser()) }
    }

    @Test
    fun errorsShowTheirMessages() {
        val activity = launch()
        // An empty code is rejected without waiting, so its message is asserted at once.
        activity.enterSite("")
        assertEquals(app.getString(R.string.valid_url), dialogMessage())

        activity.enterSite("nosuchsite")
        // An unknown code needs a server round trip, so its message is awaited.
        waitFor("unknown site message") { dialogMessage() == app.getString(R.string.enter_valid_domain_code) }

        activity.enterSite("forms")
        waitFor("login step") { activity.isShown(R.id.loginButton) }
        // Empty username and password bring up the invalid-credentials message at once. It is the
        // same text a wrong password produces below.
        activity.click(R.id.loginButton)
        assertEquals(activity.invalidCredentials(), dialogMessage())
        activity.type(R.id.usernameEditText, "jane.doe")
        activity.type(R.id.passwordEditText, "wrong")
        activity.click(R.id.loginButton)
        waitFor("wrong password message") { dialogMessage() == activity.invalidCredentials() }
        // None of the failed attempts started another screen.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun malformedSiteUrlIsRefused() {
        val activity = launch()
        activity.switchToSiteUrl()
        // A value containing a space is refused at once, with the same message as an empty site
        // code.
        activity.enterSite("127.0.0.1 demo")
        assertEquals(app.getString(R.string.valid_url), dialogMessage())
    }

    @Test
    fun ssoLoadsTheSitePageAndHandsTheAppLinkToACustomTab() {
        val activity = launch()
        activity.enterSite("demo")
        waitFor("login type step") { activity.isShown(R.id.ssoButton) }
        activity.click(R.id.ssoButton)
        waitFor("SSO page") {
            // The WebView may not exist until the SSO step is shown, hence the null-safe lookup.
            activity.findViewById<WebView>(R.id.webview)?.let { shadowOf(it).lastLoadedUrl } != null
        }
        val webView = activity.view<WebView>(R.id.webview)
        assertEquals(server.siteUrl("demo") + "/mobileloginandroid.aspx", shadowOf(webView).lastLoadedUrl)

        val appLink = server.siteUrl("demo") + "/isometrixandroid/signed-in"
        // The WebViewClient returns true for the app link, so the WebView does not load it.
        // Instead a VIEW intent for that link is started.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, appLink))
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(Uri.parse(appLink), tab.data)
    }
}
