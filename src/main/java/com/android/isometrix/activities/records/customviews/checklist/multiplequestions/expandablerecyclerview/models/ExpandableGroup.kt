/*
 * Pairs a checklist group with its item list and a per-item shown flag, which the flattened list
 * reads to count and walk the group's child rows.
 */
package com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models

import com.android.isometrix.core.models.GroupSelection

/**
 * A checklist group and its items, with a shown flag per item (items hidden by triggers keep their
 * index but take no row).
 */
class ExpandableGroup<T>(val group: GroupSelection, val items: List<T>?) {
    // Every item is shown until the adapter applies the trigger state.
    private var shownItems = BooleanArray(items?.size ?: 0) { true }

    /**
     * A null item list counts as zero items, so the group then has no child rows.
     */
    val itemCount: Int
        get() = items?.size ?: 0

    /** Number of child rows the group shows when expanded. */
    val visibleItemCount: Int
        get() = shownItems.count { it }

    fun isShown(index: Int): Boolean = shownItems[index]

    /**
     * The caller's array is stored as given, not copied. Its length should match items, because
     * isShown indexes it by item index.
     */
    fun updateShownItems(shown: BooleanArray) {
        shownItems = shown
    }
}
