/*
 * Narrows the swipe directions per row so that only deletable record rows can be swiped; every
 * other row reports no direction. A row qualifies only if its holder has a swipe foreground, the
 * list is the records adapter, and that adapter allows deleting at the row's position.
 */
package com.android.isometrix.activities.records.recordslist

import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.activities.views.SwipeItemTouchHelper
import com.android.isometrix.activities.views.ViewForegroundHolder

/**
 * The records list's swipe-to-delete: module-name headers and the "no matching records" row are not
 * records and are never swiped, nor are records the user may not delete.
 */
class RecordItemTouchHelper(
    dragDirs: Int,
    swipeDirs: Int,
    listener: RecyclerItemTouchHelperListener
) : SwipeItemTouchHelper(dragDirs, swipeDirs, listener) {

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Only record rows carry a swipeable foreground; headers and the empty row do not.
        if (viewHolder !is ViewForegroundHolder) return 0
        // Attached to any other adapter, no row can be swiped.
        val adapter = recyclerView.adapter as? RecordListAdapter ?: return 0
        val position = viewHolder.bindingAdapterPosition
        // A row that is being removed or rebound has no position and is not swiped. Delete rights
        // are checked per position, so rows in the same list can differ.
        if (position == RecyclerView.NO_POSITION || !adapter.hasDelete(position)) return 0
        return super.getSwipeDirs(recyclerView, viewHolder)
    }
}
