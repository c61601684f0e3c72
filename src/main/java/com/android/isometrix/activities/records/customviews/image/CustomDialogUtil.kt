/*
 * Shows a list dialog with a bold centred title whose rows are the labels in activitiesInfo.
 * Tapping a row launches the matching Intent through the given ActivityResultLauncher, so the
 * result returns to whoever registered the launcher. The last label always acts as a dismiss row,
 * so the labels are expected to be one entry per intent plus a trailing close entry.
 */
package com.android.isometrix.activities.records.customviews.image

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import com.android.isometrix.R
import com.android.isometrix.activities.views.UIUtils

object CustomDialogUtil {

    fun openDialog(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        intents: List<Intent>,
        activitiesInfo: List<String>,
        title: String
    ) {

        val builder = AlertDialog.Builder(context)

        val tv = TextView(context)
        tv.text = title
        tv.contentDescription = "fileSelectionTextView"
        tv.gravity = Gravity.CENTER
        tv.textSize = 16F
        tv.setTextColor(Color.BLACK)
        // Padding values are raw pixels, not dp.
        tv.setPadding(0, 45, 0, 30)
        tv.setTypeface(ResourcesCompat.getFont(context, R.font.texta_bold), Typeface.BOLD)
        builder.setCustomTitle(tv)

        // With intents [camera, gallery] and three labels, taps on rows 0 and 1 launch those
        // intents and a tap on row 2 only dismisses. A row index with no matching intent does
        // nothing.
        builder.setAdapter(buildAdapter(context, activitiesInfo)) { dialog, which ->
            if (which == activitiesInfo.size - 1) {
                dialog.dismiss()
            } else {
                if (which < intents.size) {
                    val intent = intents[which]
                    launcher.launch(intent)
                }
            }
        }
        builder.show()
    }

    private fun buildAdapter(context: Context, activitiesInfo: List<String>): ArrayAdapter<String> {
        // Rows reuse the text view from the superclass but set the text and accessibility
        // description again on each bind.
        return object : ArrayAdapter<String>(context, R.layout.dialog_text_view, R.id.itemNameTextView, activitiesInfo) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val itemView: View = super.getView(position, convertView, parent)
                val iTextView = itemView.findViewById<TextView>(R.id.itemNameTextView)
                val text = activitiesInfo[position]
                iTextView.text = text
                UIUtils.addContentDescription(iTextView, text, "TextView")
                return itemView
            }
        }
    }
}
