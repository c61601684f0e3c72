/*
 * Tracks which checklist section is current and steps forward or backward through the sections of
 * checkListModel, skipping sections whose show/hide trigger value marks them hidden. Both stepping
 * methods start from currentSectionNo and treat a section as shown only when getShowHideForItem
 * returns 1. They write the result back only when savePosition is true, so a caller can preview
 * the target before committing to it.
 */
package com.android.isometrix.activities.records.customviews.checklist.multiplequestions

import android.app.Application
import com.android.isometrix.activities.records.customviews.checklist.DefaultCheckListViewModel
import com.android.isometrix.core.models.Section

class CheckListViewModel(application: Application) :
    DefaultCheckListViewModel(application) {
    /**
     * Index of the section on screen. It can reach sections.size after stepping past the last
     * section, or -1 after stepping back before the first.
     */
    var currentSectionNo = 0
    var questionPosition: Int = -1

    fun getSections(): List<Section>? {
        return checkListModel?.sections
    }

    /**
     * Returns the next shown section index, or an index past the last one when none remains. For
     * example, with four sections, current 0, section 1 hidden and section 2 shown, the walk
     * checks 1 then 2 and returns 2. If sections 1 to 3 are all hidden, it returns 4.
     */
    fun setNextPosition(savePosition: Boolean): Int {
        var position = currentSectionNo
        val sections = getSections()
        sections?.let { sectionsList ->
            val size = sectionsList.size
            // At or beyond the last section there is nothing ahead to check, so the result is one
            // past the current index.
            if (currentSectionNo >= size - 1) {
                if (savePosition) {
                    currentSectionNo++
                }
                return position + 1
            }

            var iso = sectionsList[currentSectionNo].isoId
            val showHide = triggerValues.showHideSections

            if (position < size - 1) {
                var lastNotHidden = position
                var index = position
                while (true) {
                    val next = index + 1
                    if (sectionsList[index].isoId == iso) {
                        iso = sectionsList[next].isoId
                        if (getShowHideForItem(showHide, iso) == 1) {
                            position = next
                            break
                        }
                        // when the last section is hidden as well, move past the end
                        lastNotHidden = if (next == size - 1) next + 1 else next
                    }
                    if (next >= size - 1) {
                        position = lastNotHidden
                        break
                    }
                    index = next
                }
            }

            if (savePosition) currentSectionNo = position
        }
        return position
    }


    /**
     * Returns the nearest earlier shown section, or -1 when current is 0 or every earlier section
     * is hidden. For example, with current 3, section 2 hidden and section 1 shown, it tries 2
     * then 1 and returns 1. A null list or an out-of-range current index leaves the result at
     * currentSectionNo.
     */
    fun setBackQuestionPosition(savePosition: Boolean): Int {
        var position = currentSectionNo
        getSections()?.let { sectionsList ->
            val size = sectionsList.size
            if (size > currentSectionNo) {
                var iso = sectionsList[currentSectionNo].isoId;
                if (currentSectionNo > 0) {
                    val showHide = triggerValues.showHideSections

                    var i = currentSectionNo
                    while (i >= 1) {
                        if (sectionsList[i].isoId == iso) {
                            position = i - 1
                            iso = sectionsList[position].isoId
                            if (getShowHideForItem(showHide, iso) == 1) {
                                break
                            } else {
                                if (position == 0) position = -1
                            }
                        }
                        i--
                    }
                } else position = -1
            }
        }

        if (savePosition) currentSectionNo = position
        return position
    }
}
