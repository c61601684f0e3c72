/*
 * Helpers for hierarchical data source items and the text shown for them. updateDataSources walks
 * a parent-to-children map depth-first, setting each item's level and its hasChildrenItems flag.
 * Level settings may be a number, "Max" or missing. getLevel turns them into an int, and
 * getDisplayText uses them to trim a "->" separated path from the front.
 */
package com.android.isometrix.activities.records.customviews.listutil

import com.android.isometrix.core.models.Control
import com.android.isometrix.core.models.DataSourceItem
import java.util.TreeSet

object DataSourceUtil {

    /**
     * Returns true when any item in parentList has access or has an accessible descendant. For
     * example, parent P with a single child C whose hasAccess is true: C gets "n", P gets "y", and
     * the call returns true. Items get level+1, so passing 0 gives top items level 1.
     */
    fun updateDataSources(itemsWithP: Map<String?, List<DataSourceItem>>, level:Int, parentList: List<DataSourceItem>): Boolean {
        var accessFound = false
        var lastParentId: String? = null
        for (item in parentList) {
            item.level = level+1
            val childItems = itemsWithP[item.isoId]
            if (childItems.isNullOrEmpty())
                item.hasChildrenItems = "n"
            else {
                val foundAccess = updateDataSources(itemsWithP, level+1, childItems)
                // Children that exist but give no access still leave the parent marked "n".
                item.hasChildrenItems = if (foundAccess) "y" else "n"
            }
            if (!accessFound && (item.hasAccess == true || item.hasChildrenItems == "y")) {
                accessFound = true
            }
            if (lastParentId == null) {
                lastParentId = item.isoId
            }
        }
        return accessFound
    }

    /**
     * Controls that share a moduleDefIsoId collapse to the first one added. The result is sorted
     * by that id.
     */
    fun removeDuplicates(list: List<Control>): ArrayList<Control> {
        val uniqueControl =
            TreeSet<Control>(Comparator { control1, control2 ->
                if (control1.moduleDefIsoId == null) {
                    1
                } else
                    control1.moduleDefIsoId!!.compareTo(control2.moduleDefIsoId ?: "")
            })
        uniqueControl.addAll(list)
        return ArrayList(uniqueControl)
    }

    /**
     * "Max", null or a non-numeric value all give maxLevel. For example, "3" gives 3.
     */
    fun getLevel(maxLevel: Int, value: String?): Int {
        return if (value == "Max" || value == null) {
            maxLevel
        } else
            try {
                value.toInt()
            } catch (e: NumberFormatException) {
                maxLevel
            }
    }

    /**
     * A null displayMin keeps fullText. "Max" switches to text. Any other value trims fullText by
     * level.
     */
    fun getDisplayText(fullText: String?, text: String?, displayMin: String?): String? {
        var displayText = fullText
        if (displayMin != null) {
            if (displayMin == "Max") {
                displayText = text
            } else {
                displayText =
                    displayTextByLevel(fullText, displayMin)
            }
        }
        return displayText
    }

    private fun displayTextByLevel(selectedValue: String?, minLevelText: String?): String? {
        var displayLevel = selectedValue
        if (minLevelText != null) {
            if (selectedValue != null) {
                // -1 is passed so that a non-numeric level makes skipCount negative, which leaves
                // the value unchanged.
                val level: Int = getLevel(-1, minLevelText)
                // The level is 1-based, so level 2 skips one segment. For example, "A->B->C" gives
                // "B->C".
                val skipCount = level - 1
                if (skipCount > 0) {
                    val treeValues = selectedValue.split("->".toRegex())
                        .toTypedArray()
                    var start = skipCount
                    val builder = StringBuilder()
                    val len = treeValues.size
                    if (start < len) {
                        do {
                            builder.append(treeValues[start++])
                            if (start != len) {
                                builder.append("->")
                            }
                        } while (start < len)
                    }
                    displayLevel = builder.toString()
                    // If every segment would be skipped, for example level 5 on "A->B", the full
                    // value is kept.
                    if (displayLevel.length == 0) {
                        displayLevel = selectedValue
                    }
                }
            }
        }
        return displayLevel
    }
}
