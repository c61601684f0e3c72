package com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.listeners

/**
 * Receives taps on a group header row.
 */
interface OnGroupClickListener {
    /**
     * @param flatPos adapter position of the header; RecyclerView.NO_POSITION while the row is
     * being removed or rebound
     */
    fun onGroupClick(flatPos: Int)
}
