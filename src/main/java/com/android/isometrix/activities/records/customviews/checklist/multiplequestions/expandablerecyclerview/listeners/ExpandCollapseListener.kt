package com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.listeners

/**
 * Told by [com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.ExpandCollapseController]
 * after a group changes state, so the rows of its shown children can be inserted or removed.
 */
interface ExpandCollapseListener {
    /**
     * @param positionStart flat position of the group's first child row (its header + 1)
     * @param itemCount number of shown children of the group
     */
    fun onGroupExpanded(positionStart: Int, itemCount: Int)

    /**
     * @param positionStart flat position of the group's first child row (its header + 1)
     * @param itemCount number of shown children of the group
     */
    fun onGroupCollapsed(positionStart: Int, itemCount: Int)
}
