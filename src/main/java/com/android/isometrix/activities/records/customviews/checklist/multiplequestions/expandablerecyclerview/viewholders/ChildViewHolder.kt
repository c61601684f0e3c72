/*
 * Open RecyclerView.ViewHolder subclass with no members of its own; subclasses supply all row
 * behaviour.
 */
package com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class ChildViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
}
