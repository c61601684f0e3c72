/*
 * Tests a child row's item, which is passed as Any? to the predicate.
 */
package com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models

/**
 * Predicate used to find a displayed child row by its item.
 */
interface ItemVisibilityChecker {
    fun isVisible(item: Any?): Boolean
}
