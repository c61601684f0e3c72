/*
 * A RecyclerView holder that finds the row's view_foreground ConstraintLayout once, at creation,
 * for subclasses and adapters to reuse.
 */
package com.android.isometrix.activities.views

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R

open class ViewForegroundHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var viewForeground: ConstraintLayout = itemView.findViewById(R.id.view_foreground)
}
