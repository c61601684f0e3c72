package com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.listeners.OnGroupClickListener

abstract class GroupViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var listener: OnGroupClickListener? = null

    init {
        // The whole row is the group toggle. Clicks do nothing until a listener is set.
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // bindingAdapterPosition is RecyclerView.NO_POSITION if the row is clicked while its item
        // is being removed or rebound; such clicks are ignored.
        if (listener != null && bindingAdapterPosition != RecyclerView.NO_POSITION) {
            listener!!.onGroupClick(bindingAdapterPosition)
        }
    }

    fun setOnGroupClickListener(listener: OnGroupClickListener?) {
        this.listener = listener
    }

    fun collapse() {}
    fun expand() {}
}
