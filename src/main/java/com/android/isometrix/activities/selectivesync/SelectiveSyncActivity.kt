/*
 * Runs a sync for chosen records only. onCreate copies the intent extras into
 * SelectiveSyncViewModel and loads the user, and the arriving user opens the progress screen. The
 * progress fragment's "2" then starts the settings request, and the statusSync values that follow
 * decide the result. Either the activity finishes with a result code for the caller, or it shows
 * the result screen, from which the failed-records action either opens another screen or returns
 * the conflicts. The back button is ignored while requests run.
 */
package com.android.isometrix.activities.selectivesync

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.isometrix.R
import com.android.isometrix.activities.records.SelectiveSyncHelper
import com.android.isometrix.activities.sync.FirstScreenFragment
import com.android.isometrix.activities.sync.SecondScreenFragment
import com.android.isometrix.activities.sync.SyncFrViewModel
import com.android.isometrix.activities.sync.observeProgress
import com.android.isometrix.activities.sync.openLoginAfterExpiredSession
import com.android.isometrix.activities.views.FragmentUtil
import com.android.isometrix.activities.views.SessionExpireDialogFragment
import com.android.isometrix.core.request.GetSettings

/**
 * Uploads the records chosen in the records list or the record screen and fetches their fresh
 * state back. Extras: "selectedRecIds", "mismatchedAction", "fromSubRecord", "isCentral".
 * Results (SelectiveSyncHelper): slot full, deleted records ("deletedIds"), conflicts
 * ("failedIds", with "conflicts" when the user chose to view them), or RESULT_OK.
 */
class SelectiveSyncActivity : AppCompatActivity() {

    /**
     * Both are activity-scoped, so they survive rotation. syncFrViewModel carries the fragments'
     * signals (fragmentNo, openFailedRecordsScreen).
     */
    private val selectiveSyncViewModel: SelectiveSyncViewModel by viewModels()
    private val syncFrViewModel: SyncFrViewModel by viewModels()
    /**
     * Read once from the intent and handed to startSync when the sync begins.
     */
    private var isCentral = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sync)
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("selectedRecIds") as ArrayList<Int>?)?.let {
            selectiveSyncViewModel.selectedRecordsIds = it
        }
        selectiveSyncViewModel.mismatchedAction = intent.getStringExtra("mismatchedAction")
        selectiveSyncViewModel.isFromSubRecord = intent.getBooleanExtra("fromSubRecord", false)
        isCentral = intent.getBooleanExtra("isCentral", false)
        setObservers()
        // Starts the chain: the user it loads triggers the observer that opens the progress
        // screen.
        selectiveSyncViewModel.getUserAndTerms()
    }

    private fun setObservers() {
        selectiveSyncViewModel.userLiveData.observe(this) { user ->
            user ?: return@observe
            // Marked active, and back is blocked, before the progress screen exists, so back is
            // already ignored while it opens.
            selectiveSyncViewModel.isSyncActive = true
            selectiveSyncViewModel.isBlockBackButton = true
            val fragment = SecondScreenFragment()
            fragment.arguments = Bundle().apply {
                putString("sync", selectiveSyncViewModel.getStringForView("synchronising"))
            }
            openFragment(fragment)
        }
        syncFrViewModel.fragmentNo.observe(this) {
            // The settings request checks the concurrent-user slot before anything is sent.
            if (it == "2") GetSettings().executeRequest(selectiveSyncViewModel)
        }
        syncFrViewModel.openFailedRecordsScreen.observe(this) { intent ->
            intent ?: return@observe
            // With an explicit target the other screen opens and this activity stays. Otherwise
            // the same intent returns to the caller carrying the conflicting ids.
            if (intent.component != null) {
                startActivity(intent)
            } else {
                intent.putExtra("failedIds", selectiveSyncViewModel.rvMismatchedRecords)
                setResult(SelectiveSyncHelper.FAILED_RECORD_RESULT, intent)
                finish()
            }
        }
        selectiveSyncViewModel.statusSync.observe(this) {
            // Values ignored here leave the current screen unchanged.
            when (it) {
                "startSync" -> selectiveSyncViewModel.startSync(isCentral)
                "showSyncPopup" -> finishWith(SelectiveSyncHelper.SLOT_FULL_RESULT, null)
                "ok" -> onSyncCompleted()
                "failed" -> openResultScreen(Bundle().apply {
                    // Flags read by the result screen to decide which failure it shows.
                    putBoolean("failed", selectiveSyncViewModel.isErrorOnRecords)
                    // Any failed request counts: a count of 1 already gives true.
                    putBoolean("failedRequests", selectiveSyncViewModel.getNoOfFailedRequestsInt() > 0)
                })
                "expired" -> SessionExpireDialogFragment(selectiveSyncViewModel).show(supportFragmentManager, "sessionExpired")
                "ssoLogin" -> openLoginAfterExpiredSession()
            }
        }
        // Ties the progress bar and step label on the progress screen to this view model.
        observeProgress(selectiveSyncViewModel)
    }

    private fun onSyncCompleted() {
        val deletedRecords = selectiveSyncViewModel.deletedRecords
        val mismatchedRecords = selectiveSyncViewModel.rvMismatchedRecords
        // The order matters: when both deleted records and conflicts exist, only the deleted ids
        // go back.
        when {
            deletedRecords != null ->
                finishWith(SelectiveSyncHelper.DELETED_RECORDS_RESULT, Intent().putExtra("deletedIds", deletedRecords))
            // Conflicts on other records than the one selected are shown first; "view conflicts"
            // then hands them back.
            mismatchedRecords != null && selectiveSyncViewModel.multipleFailedRecords() ->
                openResultScreen(Bundle().apply { putBoolean("rvMismatched", true) })
            // Conflicts only on the selected records go straight back to the caller without a
            // result screen.
            mismatchedRecords != null ->
                finishWith(SelectiveSyncHelper.FAILED_RECORD_RESULT, Intent().putExtra("failedIds", mismatchedRecords))
            else -> finishWith(RESULT_OK, null)
        }
    }

    private fun openResultScreen(arguments: Bundle) {
        // The result screen is the end of the run, so back works again.
        selectiveSyncViewModel.isBlockBackButton = false
        // False marks the result screen as the selective sync's; the general sync passes true.
        arguments.putBoolean("generalSync", false)
        val fragment = FirstScreenFragment()
        fragment.arguments = arguments
        openFragment(fragment)
    }

    private fun finishWith(resultCode: Int, data: Intent?) {
        // Unblocked before finishing so the flag is not left set on the view model.
        selectiveSyncViewModel.isBlockBackButton = false
        setResult(resultCode, data)
        finish()
    }

    private fun openFragment(fragment: Fragment) {
        FragmentUtil.openFragment(supportFragmentManager, fragment, com.metrix.software.solutions.R.id.fragment, false)
    }

    override fun onBackPressed() {
        // Otherwise leaves with the result set so far, RESULT_CANCELED if none was set.
        if (selectiveSyncViewModel.isBlockBackButton) return
        finish()
    }
}
