/*
 * Maps flat adapter positions to group headers and children and back again by walking the groups
 * in order. A hidden group takes no rows, a collapsed group takes only its header, and an expanded
 * group also takes one row per shown item. Every lookup recomputes the walk from the current
 * shown, expanded and item flags, so changing those flags changes the mapping at once without any
 * rebuild.
 */
package com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models

import com.android.isometrix.core.models.Question

/**
 * The groups of a section flattened into adapter rows: each shown group gives a header row and,
 * while expanded, one row per shown child.
 *
 * A child's "real position" counts every item of the earlier groups plus its index in its own
 * group, so it stays the same whatever is hidden or collapsed; it is what a question row hands to
 * the activity before another screen opens, and what routes the result back.
 */
class ExpandableList(
    val groups: List<ExpandableGroup<Question>>,
    var shown: BooleanArray
) {
    // Groups start expanded: only a header tap collapses them.
    val expandedGroupIndexes = BooleanArray(groups.size) { true }

    /** Number of rows of the flattened list. */
    val visibleItemCount: Int
        get() = groups.indices.sumOf { rowsOfGroup(it) }

    /**
     * Hidden group gives 0 rows and a collapsed one gives 1. An expanded group with 4 items, 1 of
     * them hidden, gives 1 + 3 = 4.
     */
    private fun rowsOfGroup(groupIndex: Int): Int {
        if (!shown[groupIndex]) return 0
        return 1 + if (expandedGroupIndexes[groupIndex]) groups[groupIndex].visibleItemCount else 0
    }

    /**
     * Sums the rows of every earlier group. Given -1, as from indexOf on a group not in the list,
     * it returns -1.
     */
    private fun flatIndexOfGroup(groupIndex: Int): Int {
        if (groupIndex < 0) return -1
        return (0 until groupIndex).sumOf { rowsOfGroup(it) }
    }

    /** Flat position of the header of the group of [listPosition]. */
    fun getFlattenedGroupIndex(listPosition: ExpandableListPosition): Int = flatIndexOfGroup(listPosition.groupPos)

    /** Flat position of the header of [group], -1 when it is not in the list. */
    fun getFlattenedGroupIndex(group: ExpandableGroup<*>?): Int = flatIndexOfGroup(groups.indexOf(group))

    /** Walks the displayed rows in order and returns the first one [predicate] accepts. */
    private inline fun firstDisplayedRow(predicate: (ExpandableListPosition) -> Boolean): ExpandableListPosition? {
        // Counts only the rows that are emitted, so each row's flatListPos matches its adapter
        // position.
        var flatPos = 0
        for (g in groups.indices) {
            if (!shown[g]) continue
            val header = ExpandableListPosition(ExpandableListPosition.GROUP, g, -1, flatPos++)
            if (predicate(header)) return header
            if (!expandedGroupIndexes[g]) continue
            val group = groups[g]
            // Iterates all items and skips the hidden ones, so a child keeps its item index as
            // childPos.
            for (c in 0 until group.itemCount) {
                if (!group.isShown(c)) continue
                val child = ExpandableListPosition(ExpandableListPosition.CHILD, g, c, flatPos++)
                if (predicate(child)) return child
            }
        }
        return null
    }

    /** The row at [flatPos], null when there is none. */
    fun getUnflattenedPosition(flatPos: Int): ExpandableListPosition? =
        firstDisplayedRow { it.flatListPos == flatPos }

    /** The first displayed child whose item [checker] accepts; null when it is not displayed. */
    fun getUnflattenedPositionOfQuestion(checker: ItemVisibilityChecker): ExpandableListPosition? =
        firstDisplayedRow {
            // Only child rows are tested, and the first match in display order wins.
            it.type == ExpandableListPosition.CHILD && checker.isVisible(groups[it.groupPos].items?.get(it.childPos))
        }

    /** The displayed child with real position [realPos]; null when it is hidden or collapsed. */
    fun getUnflattenedPositionOfRealPosition(realPos: Int): ExpandableListPosition? =
        firstDisplayedRow { it.type == ExpandableListPosition.CHILD && getRealPositionOfElement(it) == realPos }

    /**
     * Sums the full item counts of earlier groups, hidden items included. With groups of 3 and 5
     * items, child 2 of group 1 gives 3 + 2 = 5.
     */
    fun getRealPositionOfElement(listPosition: ExpandableListPosition): Int =
        (0 until listPosition.groupPos).sumOf { groups[it].itemCount } + listPosition.childPos

    /**
     * No bounds check: a position from this list always has a valid groupPos.
     */
    fun getExpandableGroup(listPosition: ExpandableListPosition): ExpandableGroup<Question> = groups[listPosition.groupPos]
}
