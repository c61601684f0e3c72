/*
 * Drives the app screen by screen under Robolectric and prints the visible text of each screen.
 * Each step types into fields or clicks, then waits through waitFor until a condition holds, so
 * the work started by the last click can finish before the next screen is read. The run stops
 * quietly wherever a property it needs is missing. After login it branches: it goes straight to
 * the modules home, or passes through the sync screen first. show and printTexts walk the view
 * tree, including any dialog shown on top.
 */
package com.android.isometrix

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.isometrix.activities.login.LoginActivity
import com.android.isometrix.activities.modules.ModulesActivity
import com.android.isometrix.activities.sync.SyncActivity
import com.android.isometrix.core.request.ApiClient
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start under Robolectric, its host here: opens the launcher activity (LoginActivity)
 * against the stand-in server and prints what each screen shows. Run by the README's start
 * command, not by `mvn test`. System properties: `server` (the stand-in's directory URL; without
 * it an in-process stand-in is used), and `site`, `user`, `password` to go on through login, the
 * first sync and the modules home.
 */
class AppStart : AppTest() {

    @Test
    fun start() {
        // BASE_URL is set before any activity is built, so every call made by the screens goes to
        // the given server.
        System.getProperty("server")?.let { ApiClient.BASE_URL = it }
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and shown before any typing.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        show(login)
        // Without a site, the run ends after printing the first screen.
        val site = System.getProperty("site") ?: return
        login.type(R.id.siteCodeEditText, site)
        login.click(R.id.proceedButton)
        // The wait ends when loginButton appears, when isometrixButton appears, or when a dialog
        // shows up.
        waitFor("the login step") { login.isShown(R.id.loginButton) || login.isShown(R.id.isometrixButton) || dialog() != null }
        // When isometrixButton is shown, it is pressed before the credentials are typed.
        if (login.isShown(R.id.isometrixButton)) {
            show(login)
            login.click(R.id.isometrixButton)
        }
        show(login)
        val user = System.getProperty("user") ?: return
        login.type(R.id.usernameEditText, user)
        // A missing password is typed as empty text, so the login step still runs.
        login.type(R.id.passwordEditText, System.getProperty("password") ?: "")
        login.click(R.id.loginButton)
        // peekNextStartedActivity checks for the intent without taking it, so the next line can
        // still take it with nextStartedActivity.
        waitFor("the next screen") { shadowOf(login).peekNextStartedActivity() != null || dialog() != null }
        // If no activity was started, login stayed on its screen; the run prints that screen, with
        // any dialog, and stops.
        val next = shadowOf(login).nextStartedActivity ?: return show(login)
        // A login that goes straight to ModulesActivity skips the sync.
        if (next.component?.className == ModulesActivity::class.java.name) return open(next)

        // The intent started by login is passed on, so SyncActivity receives its extras.
        val sync = Robolectric.buildActivity(SyncActivity::class.java, next).setup().get()
        waitFor("the sync screen") { sync.isShown(R.id.syncImageView) }
        show(sync)
        sync.click(R.id.syncImageView)
        // The sync gets a wider wait limit, 120, than the other steps. The wait ends on either the
        // completed text or the dismiss layout.
        waitFor("the end of the sync", 120) { sync.isShown(R.id.syncCompletedTextView) || sync.isShown(R.id.dismissConstraintLayout) }
        show(sync)
        if (sync.isShown(R.id.syncCompletedTextView)) {
            // Clicking the completed text starts the next activity, which is opened only if one
            // was actually started.
            sync.click(R.id.syncCompletedTextView)
            shadowOf(sync).nextStartedActivity?.let { open(it) }
        }
    }

    private fun open(intent: Intent) {
        val modules = Robolectric.buildActivity(ModulesActivity::class.java, intent).setup().get()
        // The home counts as loaded once its list has at least one child view.
        waitFor("the modules home") { modules.findViewById<ViewGroup>(R.id.modulesRecyclerView).childCount > 0 }
        show(modules)
    }

    /**
     * Only the latest dialog counts, and only while it is showing; a dismissed dialog gives null.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Prints the screen's shown texts, top to bottom, and a dialog on top of it. */
    private fun show(activity: Activity) {
        println("\n== ${activity.javaClass.simpleName}")
        printTexts(activity.window.decorView)
        dialog()?.let { println("-- dialog"); printTexts(it.window!!.decorView) }
    }

    private fun printTexts(view: View) {
        // A view that is not shown is skipped, together with everything below it.
        if (!view.isShown) return
        if (view is TextView) {
            // Blank text falls back to the hint in brackets: an empty field whose hint is Username
            // prints "[Username]". A view with neither text nor hint prints nothing.
            val text = view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" }
            // getResourceEntryName throws for a view without an id, and runCatching turns that
            // into an empty prefix.
            val name = runCatching { view.resources.getResourceEntryName(view.id) + ": " }.getOrDefault("")
            text?.let { println("  $name$it") }
        }
        // The walk is depth-first in child order, so all the texts of a group print before those
        // of its next sibling.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
