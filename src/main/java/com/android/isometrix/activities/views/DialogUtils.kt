/*
 * Shows alerts and toasts. The dialog helpers do nothing when the context is null.
 */
package com.android.isometrix.activities.views

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

object DialogUtils {
    /**
     * The dialog cannot be cancelled, so the user must pick a button. One listener serves both
     * buttons and can tell them apart by the button id it receives.
     */
    fun setAlertOnScreen(context : Context?, text : String?, yes : String?, no : String?, clickListener : DialogInterface.OnClickListener?) {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setMessage(text)
            builder.setCancelable(false)
            builder.setPositiveButton(yes, clickListener)
            builder.setNegativeButton(no, clickListener)
            val alert = builder.create()
            alert.show()
        }
    }

    fun createAlertDialog(context: Context?, message : String?, okText : String?) {
        context?.let {
            val dialogBuilder = AlertDialog.Builder(it)
            dialogBuilder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(okText, null)
            val alert = dialogBuilder.create()
            alert.show()
        }
    }

    fun makeToast(context : Context?, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
