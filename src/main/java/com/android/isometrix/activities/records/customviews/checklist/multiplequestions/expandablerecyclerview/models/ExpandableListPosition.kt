/*
 * Describes one flat row: whether it is a header or a child, its group, its item index and its
 * adapter position.
 */
package com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models

/**
 * One row of the flattened list: a group header ([GROUP], childPos -1) or a child ([CHILD]).
 * childPos is the child's index in the group's items, not its index among the shown children.
 * type doubles as the adapter's view type.
 */
class ExpandableListPosition(
    val type: Int,
    val groupPos: Int,
    val childPos: Int,
    val flatListPos: Int
) {
    /**
     * onCreateViewHolder treats any view type other than GROUP as a child.
     */
    companion object {
        const val CHILD = 1
        const val GROUP = 2
    }
}
