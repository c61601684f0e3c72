/*
 * Builds a save-changes prompt that cannot be cancelled, with yes, no and cancel buttons, and
 * reports the choice through RecordViewModel.saveResult. The builder is its own click listener, so
 * onClick can only fire after addDetails has created and shown the dialog.
 */
package com.android.isometrix.activities.records.recordview

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.android.isometrix.R

class AlertDialogForRecord(context: Context, private val recordViewModel: RecordViewModel) :
    AlertDialog.Builder(context), DialogInterface.OnClickListener {

    fun addDetails() {
        // Each label is fetched from the view model by a key, with a string resource id passed
        // alongside it.
        val yesText = recordViewModel.getString("yes", R.string.yes)
        val noText = recordViewModel.getString("no", R.string.no)
        val cancelText = recordViewModel.getString("cancel", R.string.cancel)
        val text = recordViewModel.getString("save_changes", R.string.save_changes)

        setMessage(text)
        // the dialog can't be dismissed by touching outside it or pressing back
        setCancelable(false)
        setPositiveButton(yesText, this)
        setNegativeButton(noText, this)
        setNeutralButton(cancelText, this)

        val alertDialog = create()
        alertDialog.show()
    }

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // Cancel only dismisses the dialog and leaves saveResult unchanged; No sets "back" and Yes
        // sets "backSave".
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            dialogInterface.dismiss()
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            recordViewModel.saveResult.value = "back"
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            recordViewModel.saveResult.value = "backSave"
        }
    }
}
