package com.android.isometrix.activities.views

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.android.isometrix.R
import com.android.isometrix.activities.sync.ParentSyncViewModel

/**
 * The view model is passed through the constructor, so it is not restored when the system
 * recreates the fragment (after a turn, through the no-argument constructor): that copy closes.
 */
class SessionExpireDialogFragment(private val syncViewModel: ParentSyncViewModel? = null) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val syncViewModel = syncViewModel ?: return super.onCreateDialog(savedInstanceState).also { dismiss() }
        // Each string is looked up by key with a bundled resource as the second argument.
        val clearSync = syncViewModel.getString("session_expired_clear_browse", R.string.session_expired_clear_browse)
        val ok = syncViewModel.getString("ok", R.string.ok)
        val cancel = syncViewModel.getString("cancel", R.string.cancel)

        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(clearSync)
            .setPositiveButton(
                ok
            ) { _, _ ->
                syncViewModel.statusSync.postValue("ssoLogin")
                dismiss()
            }
            .setNegativeButton(
                cancel
            ) { _, _ ->
                dismiss()
            }

        return builder.create()
    }
}
