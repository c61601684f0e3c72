/*
 * Splits a map's values into consecutive lists of at most maxSize each, in the map's iteration
 * order.
 */
package com.android.isometrix.core.util

object SplitHashMapUtil {

    fun <T> splitSourceFilters(original: HashMap<String, T>, maxSize: Int): MutableList<MutableList<T>> {
        val listOfLists: MutableList<MutableList<T>> = mutableListOf()
        var currentList: MutableList<T> = mutableListOf()
        var countersForN = 0
        var countersForTotal = 0
        for ((_, value) in original) {
            if (countersForN < maxSize) {
                currentList.add(value)
                countersForN++
                countersForTotal++
                if (countersForN == maxSize || countersForTotal == original.size) {
                    listOfLists.add(currentList)
                    currentList = mutableListOf()
                    countersForN=0
                }
            }
        }
        return listOfLists
    }

}
