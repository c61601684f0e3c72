/*
 * Tracks the visibility and value state that checklist triggers produce for each question. It
 * holds integer visibility flags for questions, files and sections, and sets of support-info
 * strings and submodule ids keyed by question id. It also keeps the first value an action yields,
 * keyed by a question and module pair. The addController and actionForSubModuleMaps calls remove
 * an entry from the opposite set before adding it to the target set, so the latest call decides
 * its state. Callers read the public maps directly, or query them through isNotShowByTrigger and
 * isMandatorySubModuleVisible.
 */
package com.android.isometrix.activities.records.customviews.checklist

import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.QuestionModuleId
import com.android.isometrix.core.models.triggerschecklist.ActionCheckList
import com.android.isometrix.core.models.triggerschecklist.Value

class TriggerValues {
    /**
     * When no module definition id is given, setValueForControl uses the question id for both
     * parts of the key.
     */
    val valuesForTriggers = HashMap<QuestionModuleId, Value?>()  // module definition's values for trigger
    val hiddenControls = HashMap<String, HashSet<String>>() // hidden controls list
    /**
     * This map is private, so it changes only through addControllerInVisibleList and
     * addControllerInHiddenList, and is read through isNotShowByTrigger.
     */
    private val visibleControls = HashMap<String, HashSet<String>>() // visible controls list
    val filesVisibility = HashMap<String, Int>() // files visibility list
    /**
     * This is a var, so callers can replace the whole map as well as update single entries.
     */
    var showHideQuestion = HashMap<String, Int>() // question visibility list
    val hiddenSubmodule = HashMap<String, MutableSet<String>>()  // hidden submodule list
    val showHideSections = HashMap<String, Int>() // section visibility list
    val visibleSubmodules = HashMap<String, MutableSet<String>>()
    val hiddenGroupIds = HashMap<String, Int>()

    fun setShowHideForQuestion(questionId: String, showHideQ: Int) {
        showHideQuestion[questionId] = showHideQ
    }

    fun setShowHideForFile(questionId: String, showHideQ: Int) {
        filesVisibility[questionId] = showHideQ
    }

    private fun addValueForTrigger(questionId: String, moduleDefId: String, value: Value?) {
        valuesForTriggers[QuestionModuleId(questionId, moduleDefId)] = value
    }

    /**
     * Creates the set on the first hide for a question. Unlike addControllerInHiddenList, it
     * leaves visibleControls unchanged, so one string can end up in both maps.
     */
    fun hideControlForQuestion(questionId: String, supportInfo: String) {
        val hiddenList = hiddenControls[questionId]
        if (hiddenList != null) hiddenList.add(supportInfo) else hiddenControls[questionId] =
            hashSetOf(supportInfo)
    }

    private fun showControlForQuestion(questionId: String, supportInfo: String) {
        val visibleList = visibleControls[questionId]
        visibleList?.add(supportInfo)
        if (visibleList == null) visibleControls[questionId] = hashSetOf(supportInfo)
    }

    private fun addSubModuleInList(
        hideORShow: HashMap<String, MutableSet<String>>,
        questionId: String,
        subModuleId: String?
    ) {
        var hiddenSubmodulesIds = hideORShow[questionId]
        // A null subModuleId still stores an empty set for the question, and that makes
        // isMandatorySubModuleVisible stop falling back to isVisible.
        if (hiddenSubmodulesIds == null) hiddenSubmodulesIds = hashSetOf()
        if (subModuleId != null) hiddenSubmodulesIds.add(subModuleId)
        hideORShow[questionId] = hiddenSubmodulesIds
    }

    private fun removeSubModuleId(
        hideORShow: HashMap<String, MutableSet<String>>,
        questionId: String,
        subModuleId: String?
    ) {
        // An unknown question id does nothing. Sets emptied by removal stay in the map.
        if (hideORShow.containsKey(questionId))
            hideORShow[questionId]?.remove(subModuleId)
    }

    /**
     * Returns false when the id is in the question's hidden set. Returns true when a set exists
     * without it, even if isVisible is false. Falls back to isVisible only when no set exists. For
     * example, hiding "s1" for "q" and then asking about "s2" with isVisible false gives true.
     */
    fun isMandatorySubModuleVisible(
        questionId: String?,
        subModuleId: String?,
        isVisible: Boolean
    ): Boolean {
        val hiddenSubmodulesIds = hiddenSubmodule[questionId]
        if (hiddenSubmodulesIds != null) {
            hiddenSubmodulesIds.forEach { modId ->
                if (modId == subModuleId) return false
            }
        } else {
            return isVisible
        }
        return true
    }

    fun setShowHideForSection(sectionId: String, showHideQ: Int) {
        showHideSections[sectionId] = showHideQ
    }

    /**
     * Returns true when the question has no visible set or the set lacks supportInfo. It does not
     * consult hiddenControls.
     */
    fun isNotShowByTrigger(questionId: String, supportInfo: String): Boolean {
        val visiblesList = visibleControls[questionId]
        return visiblesList?.contains(supportInfo)?.not() ?: true
    }

    fun addControllerInVisibleList(questionId: String, supportInfo: String) {
        showControlForQuestion(questionId, supportInfo)
        val hiddenList = hiddenControls[questionId]
        hiddenList?.remove(supportInfo)
    }

    fun addControllerInHiddenList(questionId: String, supportInfo: String) {
        hideControlForQuestion(questionId, supportInfo)
        val visibleList = visibleControls[questionId]
        visibleList?.remove(supportInfo)
    }

    /**
     * Any type other than "show" or "hide", including null, leaves both maps unchanged.
     */
    fun actionForSubModuleMaps(questionId: String, type: String?, submoduleId: String?) {
        if (type == "show") {
            removeSubModuleId(hiddenSubmodule, questionId, submoduleId)
            addSubModuleInList(visibleSubmodules, questionId, submoduleId)
        } else if (type == "hide") {
            removeSubModuleId(visibleSubmodules, questionId, submoduleId)
            addSubModuleInList(hiddenSubmodule, questionId, submoduleId)
        }
    }


    fun setValueForControl(
        actionCheckList: ActionCheckList,
        questionId: String,
        moduleDefId: String?
    ) {
        val valuesList = actionCheckList.setValueForDB()
        // Only the first element is kept, and an empty list stores a default Value(), so the
        // stored value is never null here.
        val value = if (valuesList.isNotEmpty()) valuesList[0] else Value()
        if (moduleDefId != null) addValueForTrigger(
            questionId,
            moduleDefId,
            value
        ) else addValueForTrigger(
            questionId,
            questionId,
            value
        )
    }
}
