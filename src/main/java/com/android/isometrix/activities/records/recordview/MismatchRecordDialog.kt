/*
 * Shows an alert for a record whose webDataVersion is set and passes the user's choice to a
 * MismatchedRecordListener as an action string plus the record id. A non-empty webDataVersion is
 * treated as a version conflict and an empty one as a deletion on the web. onCreateDialog picks
 * the message and buttons from that test, and onClick repeats the same test to map the pressed
 * button to an action. The message comes from the view model's string lookup and has its [USER]
 * and [DATETIME] placeholders filled from the record.
 */
package com.android.isometrix.activities.records.recordview

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.android.isometrix.R
import com.android.isometrix.activities.records.MismatchedRecordListener
import com.android.isometrix.activities.viewmodel.BasicViewModel
import com.android.isometrix.core.models.Record

/**
 * Represents a dialog that lets the user resolve a record whose version differs from
 * the web version or that was deleted on the web. The defaults give the no-argument constructor
 * the system recreates it with (after a turn); such a copy has nothing to show and closes.
 */
class MismatchRecordDialog(
    private val viewModel: BasicViewModel? = null,
    private val record: Record? = null,
    private val mismatchedRecordListener: MismatchedRecordListener? = null,
    private val hasAddPermission: Boolean = false
) : DialogFragment(), DialogInterface.OnClickListener {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(requireContext())
        val viewModel = viewModel ?: return builder.create().also { dismiss() }
        var canceText: String? = viewModel.getString("cancel", R.string.cancel)
        // A null record or a null webDataVersion falls to the else branch, which dismisses and
        // returns a bare dialog.
        return if (record?.webDataVersion != null) {
            var negativeActionText: String?
            var positiveActionText: String? = null
            val message: String
            // A non-empty value means the web holds a different version; an empty one means the
            // record was deleted on the web.
            if (record.webDataVersion != null && record.webDataVersion!!.isNotEmpty()) {
                message = viewModel.getString(
                    "row_version_mismatch_alert",
                    R.string.row_version_mismatch_alert
                )
                // Overwriting the web is offered only when the record has local edits; otherwise
                // the choices are overwriting the mobile copy or cancelling.
                if (record.hasEdit) {
                    positiveActionText = viewModel.getString(
                        "overwrite_the_web",
                        R.string.overwrite_the_web
                    )
                }
                negativeActionText = viewModel.getString(
                    "overwrite_the_mobile",
                    R.string.overwrite_the_mobile
                )
            } else {
                message = viewModel.getString(
                    "record_deleted_alert",
                    R.string.record_deleted_alert
                )
                negativeActionText = viewModel.getString(
                    "delete_the_mobile",
                    R.string.delete_the_mobile
                )
                // Without add permission, the deleted-record case offers only deleting the mobile
                // copy or cancelling.
                if (hasAddPermission) {
                    positiveActionText = viewModel.getString("add_as_new", R.string.add_as_new)
                }
            }
            builder.setMessage(
                addDetailsToMessage(message)
            )
                .setNegativeButton(negativeActionText, this)
                .setNeutralButton(canceText, this)
            // The positive button is added only when one of the branches above gave it text, so
            // the dialog shows either two or three buttons.
            if (positiveActionText != null) {
                builder.setPositiveButton(positiveActionText, this)
            }
            builder.create() // Create the AlertDialog object and return it
        } else {
            dismiss()
            builder.create()
        }
    }

    /**
     * The neutral Cancel button matches no branch, so the listener is not called; the AlertDialog
     * closes itself on any button click.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                var action: String
                record?.let {
                    action = if (it.webDataVersion != null && it.webDataVersion!!.isNotEmpty()) {
                        "overwriteWeb"
                    } else {
                        "addNew"
                    }
                    mismatchedRecordListener?.onMismatchedActionClick(action, it.id)
                }
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                var action: String
                record?.let {
                    /**
                     * This is the inverse of the positive branch's test: an empty version means
                     * the web deleted the record, so the negative button deletes the local copy.
                     */
                    action = if (it.webDataVersion != null && it.webDataVersion!!.isEmpty()) {
                        "delete"
                    } else {
                        "overwriteMobile"
                    }
                    mismatchedRecordListener?.onMismatchedActionClick(action, it.id)
                }
            }
        }
    }

    /**
     * A null userModified or dateModified leaves its placeholder unchanged in the returned text.
     */
    private fun addDetailsToMessage(message: String): String {
        var myMessage: String = record?.userModified?.let { message.replace("[USER]", it) } ?: message
        record?.dateModified?.let {
            var date = it
            /**
             * When a dot appears after the first character, everything from the last dot on is cut
             * and every 'T' becomes a space, e.g. "dayT12:30:00.000" becomes "day 12:30:00";
             * without such a dot the value is used as it is.
             */
            if (it.lastIndexOf(".") > 0) {
                date = it.substring(0, it.lastIndexOf("."))
                date = date.replace("T", " ")
            }
            myMessage = myMessage.replace("[DATETIME]", date)
        }
        return myMessage
    }
}
