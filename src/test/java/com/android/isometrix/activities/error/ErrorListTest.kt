/*
 * Checks that a request failing during the first sync is stored in the error table and shown in
 * the error list and details screens. openFailedRequest makes the server fail one sync endpoint
 * and syncs as the given user. It then follows the sync screen's view-errors link to the list, and
 * from there to the details of the only row. Both tests compare those details with the single
 * stored row. For the ordinary user the URL is shown and the parameters are hidden; for the admin
 * user the parameters are shown as well.
 */
package com.android.isometrix.activities.error

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.modules.HomeTest
import com.android.isometrix.core.data.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The error log: requests that failed during a sync, listed and shown one by one. */
class ErrorListTest : HomeTest() {

    @Test
    fun errorsSavedDuringSyncAreListedWithTheirDetails() {
        val details = openFailedRequest("jane.doe", "demo1234")
        // single() fails the test unless exactly one error row was saved, which ties the one
        // injected failure to one stored request.
        val saved = onIo { AppDatabase.getAppDatabase(app).errorRequestDao().getAll().single() }
        assertEquals(saved.requestURL, details.view<TextView>(R.id.requestUrlTextView).text.toString())
        assertFalse(details.isShown(R.id.requestParamsTextView))
    }

    @Test
    fun superUserAlsoSeesTheParameters() {
        val details = openFailedRequest("admin", "admin1234")
        val saved = onIo { AppDatabase.getAppDatabase(app).errorRequestDao().getAll().single() }
        assertTrue(details.isShown(R.id.paramsTextView))
        assertEquals(saved.requestParams, details.view<TextView>(R.id.requestParamsTextView).text.toString())
    }

    /** Syncs with one failing request, opens the errors from the sync result and the first error's details. */
    private fun openFailedRequest(user: String, password: String): ErrorDetailsActivity {
        // Set before the sync starts, so the failure happens during it.
        server.failNext("diff-sync/fetch-records-diff-by-system-map")
        val sync = syncAs(user, password)
        sync.click(R.id.viewErrorsTextView)
        val list = open(ErrorListActivity::class.java, started(sync))
        val rows = list.view<RecyclerView>(R.id.itemsRecyclerView)
        // Rows bind after the screen opens. Waiting for exactly one child also confirms that no
        // other error was listed.
        waitFor("error rows") { rows.childCount == 1 }
        // The row title carries the message the server sent for the injected failure.
        assertEquals("{\"message\":\"Injected failure\"}",
            rows.getChildAt(0).findViewById<TextView>(R.id.recordNameTextView).text.toString())
        rows.getChildAt(0).performClick()
        val details = open(ErrorDetailsActivity::class.java, started(list))
        // The details screen fills its text after opening, so the test waits for a non-empty
        // message before comparing.
        waitFor("error details") { details.view<TextView>(R.id.messageErrorTextView).text.isNotEmpty() }
        assertEquals("{\"message\":\"Injected failure\"}", details.view<TextView>(R.id.messageErrorTextView).text.toString())
        return details
    }
}
