package com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview

import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.listeners.ExpandCollapseListener
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.ExpandableGroup
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.ExpandableList
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.ExpandableListPosition

/**
 * Handles expand/collapse toggling and state for the [ExpandableGroup]s in an
 * [ExpandableList].
 */
class ExpandCollapseController(
    private val expandableList: ExpandableList,
    private val listener: ExpandCollapseListener?
) {
    /**
     * Expands the given [ExpandableGroup] and notifies the listener with the
     * range of its visible items.
     */
    private fun expandGroup(listPosition: ExpandableListPosition) {
        // State is updated before the listener is called, so the listener reads the new expanded
        // flag.
        expandableList.expandedGroupIndexes[listPosition.groupPos] = true
        // The +1 skips the group's own header row. For example, a header at flat index 3 reports a
        // range starting at 4, sized by the group's visibleItemCount.
        listener?.onGroupExpanded(
            expandableList.getFlattenedGroupIndex(listPosition) + 1, // Only notify on Child changes
            expandableList.groups[listPosition.groupPos].visibleItemCount)
    }

    /**
     * Collapses the given [ExpandableGroup] and notifies the listener with the
     * range of its visible items.
     */
    private fun collapseGroup(listPosition: ExpandableListPosition) {
        expandableList.expandedGroupIndexes[listPosition.groupPos] = false
        listener?.onGroupCollapsed(
            expandableList.getFlattenedGroupIndex(listPosition) + 1, // Only notify on Child changes
            expandableList.groups[listPosition.groupPos].visibleItemCount)
    }

    fun isGroupExpanded(group: ExpandableGroup<*>?): Boolean {
        // The group must be in the list, since indexOf gives -1 for a missing or null group.
        val groupPos = expandableList.groups.indexOf(group)
        return expandableList.expandedGroupIndexes[groupPos]
    }

    /**
     * Checks if a given [ExpandableGroup] is expanded.
     *
     * @param flatPos The flattened position of an underlying [ExpandableGroup] item
     * @return True, if the underlying [ExpandableGroup] item is expanded
     */
    fun isGroupExpanded(flatPos: Int): Boolean {
        val lp = expandableList.getUnflattenedPosition(flatPos)
        // A flat position that maps to no group counts as collapsed.
        return if (lp != null) {
            expandableList.expandedGroupIndexes[lp.groupPos]
        } else {
            false
        }
    }

    /**
     * Toggles an [ExpandableGroup]. Expands if collapsed, collapses if expanded.
     *
     * @param group The ExpandableGroup to toggle
     * @return True, if the ExpandableGroup is not expanded after toggling
     */
    fun toggleGroup(group: ExpandableGroup<*>?): Boolean {
        // Converts the group to a flat position and back to get the ExpandableListPosition the
        // expand and collapse calls need.
        val flatPos = expandableList.getFlattenedGroupIndex(group)
        val lp = expandableList.getUnflattenedPosition(flatPos)
        var isExpanded = false
        if (lp != null) {
            val groupIndex = lp.groupPos
            isExpanded = expandableList.expandedGroupIndexes[groupIndex]

            if (isExpanded) {
                collapseGroup(lp)
            } else {
                expandGroup(lp)
            }
        }

        // Returns the state before toggling. It is also false when the position resolves to
        // nothing, in which case nothing changes.
        return isExpanded
    }

    /**
     * Toggles a [ExpandableGroup]. Expands if collapsed, collapses if expanded.
     *
     * @param flatPos The flattened position of an underlying [ExpandableGroup]
     * @return True if the item was expanded before toggling, false if it was collapsed.
     */
    fun toggleGroup(flatPos: Int): Boolean {
        val lp = expandableList.getUnflattenedPosition(flatPos)
        var isExpanded = false
        if (lp != null) {
            val groupIndex = lp.groupPos
            isExpanded = expandableList.expandedGroupIndexes[groupIndex]

            if (isExpanded) {
                collapseGroup(lp)
            } else {
                expandGroup(lp)
            }
        }

        return isExpanded
    }
}
