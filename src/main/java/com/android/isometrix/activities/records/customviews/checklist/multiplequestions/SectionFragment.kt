/*
 * Shows one checklist section as expandable groups of questions in a RecyclerView and decides
 * which groups and questions are visible from the activity's trigger values. The section id from
 * the arguments goes into a fragment-scoped SectionViewModel. When the section loads, the fragment
 * asks for module definitions. When the question info arrives, initViews builds the visibility
 * arrays and hands them to GroupsQuestionsAdapter. The activity-scoped CheckListViewModel is
 * shared with the adapter and holds trigger values, the pending question position and results
 * returned from other screens. showHideQuestions re-applies visibility after triggers change, and
 * getQuestionsInfo checks that mandatory answers are complete.
 */
package com.android.isometrix.activities.records.customviews.checklist.multiplequestions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.checklist.models.QuestionInfo
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.ExpandableGroup
import com.android.isometrix.core.models.Question
import com.android.isometrix.core.models.Section

class SectionFragment : Fragment() {
    /**
     * Stays null until onViewCreated, so calls made earlier through adapter?. do nothing.
     */
    private var adapter: GroupsQuestionsAdapter? = null

    /**
     * Scoped to the host activity, so every fragment of the checklist sees the same trigger values
     * and results.
     */
    private val activityViewModel: CheckListViewModel by activityViewModels()
    private val sectionViewModel: SectionViewModel by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.section_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the argument is missing; it is still stored and the observers are still
        // registered.
        val sectionId = arguments?.getString("sectionId")
        sectionViewModel.sectionId = sectionId
        // Registered before the adapter exists. LiveData delivers values only once the view
        // lifecycle is at least STARTED, which comes after onViewCreated returns, so adapter is
        // set by the time the callbacks run.
        setObservers()

        requireView().findViewById<RecyclerView>(R.id.recordsRecyclerView).layoutManager =
            LinearLayoutManager(context)

        adapter = GroupsQuestionsAdapter(activityViewModel)
        requireView().findViewById<RecyclerView>(R.id.recordsRecyclerView).adapter = adapter

        val animator = requireView().findViewById<RecyclerView>(R.id.recordsRecyclerView).itemAnimator
        // Turning off change animations means rows rebound by change notifications are redrawn in
        // place instead of cross-fading.
        if (animator is DefaultItemAnimator) animator.supportsChangeAnimations = false
    }


    private fun setObservers() {
        // This single check also guards the result observer below. Observers bound to
        // viewLifecycleOwner are removed when the view is destroyed, so a recreated view registers
        // them again.
        if (!sectionViewModel.sectionLiveData.hasObservers()) {
            sectionViewModel.sectionLiveData.observe(viewLifecycleOwner) { section ->
                if (section != null) sectionViewModel.getModulesDefinitionForView(activityViewModel)
            }

            activityViewModel.resultFromAnotherScreen.observe(viewLifecycleOwner) { result ->
                if (result != null) {
                    val requestCode = result.first
                    val resultData = result.second
                    // The target row comes from questionPosition, stored in the activity view
                    // model before the other screen was opened. It must still match the
                    // adapter's layout when the result arrives. Results without data (the
                    // camera's) are forwarded too.
                    val position = activityViewModel.questionPosition
                    adapter?.updateItem(position, requestCode, resultData.resultCode, resultData.data)
                    // Clearing the value stops the same result from being applied again, because
                    // LiveData replays its last value to new observers. The null that is posted is
                    // ignored by the check above.
                    activityViewModel.resultFromAnotherScreen.postValue(null)
                }
            }
        }

        if (!sectionViewModel.questionsInfoLiveData.hasObservers()) {
            // If the section has not loaded yet, the emitted info is dropped and nothing is shown
            // until questionsInfoLiveData emits again.
            sectionViewModel.questionsInfoLiveData.observe(viewLifecycleOwner) { data ->
                sectionViewModel.sectionLiveData.value?.let { initViews(it, data) }
            }
        }

    }


    private fun initViews(section: Section, questionsInfo: HashMap<String, QuestionInfo>) {
        val triggerValues = activityViewModel.triggerValues
        val groups = mutableListOf<ExpandableGroup<Question>>()
        // Groups whose question list is null are skipped, so an index into groups can differ from
        // its index in section.group.
        section.group?.forEach { group ->
            group.questions?.let { groups.add(ExpandableGroup(group, it)) }
        }
        // One row per group and one flag per question. For example, groups holding 3 and 1
        // questions give arrays of size 3 and 1. A flag is true when getShowHideForItem returns 1
        // for that question.
        val checkedState = Array(groups.size) {
            BooleanArray(groups[it].itemCount)
        }
        val groupsState = BooleanArray(groups.size) {
            groups.map { it.group.isoId }[it].let { activityViewModel.getShowHideForItem(triggerValues.hiddenGroupIds, it) == 1 }
        }
        for (i in groups.indices) {
            for (j in 0 until groups[i].itemCount) {
                // When items is null, a null isoId is passed to getShowHideForItem.
                val question = groups[i].items?.get(j)
                checkedState[i][j] =
                    activityViewModel.getShowHideForItem(triggerValues.showHideQuestion, question?.isoId) == 1
            }
        }

        adapter?.updateAdapter(groups, questionsInfo, checkedState, groupsState)
    }

    /**
     * Rebuilds the same visibility arrays as initViews, but from the adapter's current groups. It
     * does nothing if the adapter or its groups are null.
     */
    fun showHideQuestions() {
        val triggerValues = activityViewModel.triggerValues
        adapter?.groups?.let { groups ->
            val checkedState = Array(groups.size) { BooleanArray(groups[it].itemCount) }
            val groupsState = BooleanArray(groups.size) {
                groups.map { it.group.isoId }[it].let { activityViewModel.getShowHideForItem(triggerValues.hiddenGroupIds, it) == 1 }
            }
            for (i in groups.indices) {
                for (j in 0 until groups[i].itemCount) {
                    val question = groups[i].items?.get(j)
                    checkedState[i][j] =
                        activityViewModel.getShowHideForItem(triggerValues.showHideQuestion, question?.isoId) == 1
                }
            }
            // Collects the ids of questions that have a hidden-control, file-visibility or
            // hidden-submodule entry, plus those referenced by valuesForTriggers. Map keys are
            // unique, so each id is added at most once.
            val questionsToUpdate = mutableListOf<String>()
            sectionViewModel.questionsInfoLiveData.value?.let { qInfo ->
                qInfo.forEach { (questionId, _) ->
                    if (triggerValues.hiddenControls[questionId] != null) questionsToUpdate.add(questionId)
                    else if (triggerValues.filesVisibility.containsKey(questionId)) questionsToUpdate.add(questionId)
                    else if (triggerValues.hiddenSubmodule.containsKey(questionId)) questionsToUpdate.add(questionId)
                }
            }
            triggerValues.valuesForTriggers.forEach { (k, _) ->
                val questionId = k.questionId
                if (!questionsToUpdate.contains(questionId) && questionId != null)
                    questionsToUpdate.add(questionId)
            }
            // Rows are refreshed one by one first, and then the whole visibility state is
            // replaced.
            questionsToUpdate.forEach { questionId -> adapter?.updateItem(questionId) }
            adapter?.updateAdapter(checkedState, groupsState)
        }
    }

    /**
     * Returns false when a visible question in a visible group fails isMandatoryDone, or when one
     * of its visible mandatory sub-modules has zero sub-records. Both checks are skipped when
     * noMandatory is true. It also returns false if the question info has not loaded yet.
     */
    fun getQuestionsInfo(noMandatory: Boolean): Boolean {
        // if mandatory question is not answered or mandatory module is not completed return false
        sectionViewModel.questionsInfoLiveData.value?.let { questionsInfo ->
            val groupsState = activityViewModel.triggerValues.hiddenGroupIds
            // forEach is inline, so the return false statements inside the lambda leave
            // getQuestionsInfo itself, not just the current iteration.
            questionsInfo.forEach { (_, qInfo) ->
                if (activityViewModel.getShowHideForItem(
                        groupsState,
                        qInfo.question?.checklistGroupId
                    ) == 1 &&
                    activityViewModel.getShowHideForItem(
                        activityViewModel.triggerValues.showHideQuestion,
                        qInfo.question?.isoId
                    ) == 1 &&
                    !qInfo.isMandatoryDone(
                        activityViewModel.getShowHideForItem(
                            activityViewModel.triggerValues.filesVisibility,
                            qInfo.question?.isoId
                        ) == 1,
                        activityViewModel.getFilesForQuestion(qInfo.getQuestionId())
                    )
                    && !noMandatory
                ) return false
                // Sub-module checks run only for questions that are visible themselves and whose
                // checklist group is visible (getShowHideForItem == 1). Hidden questions are never
                // required.
                if (activityViewModel.getShowHideForItem(
                        groupsState,
                        qInfo.question?.checklistGroupId
                    ) == 1 &&
                    activityViewModel.getShowHideForItem(
                        activityViewModel.triggerValues.showHideQuestion,
                        qInfo.question?.isoId
                    ) == 1 &&
                    qInfo.subModuleMaps.isNotEmpty()
                ) {
                    val questionId = qInfo.question?.isoId
                    // Visibility of each sub-module comes from the trigger values and its own
                    // visible flag. The record count is looked up per sub-module instance, record
                    // and question.
                    qInfo.subModuleMaps.forEach { subModule ->
                        val subModuleIsVisible =
                            activityViewModel.triggerValues.isMandatorySubModuleVisible(
                                questionId,
                                subModule.moduleInstanceId,
                                subModule.visible
                            )
                        if (subModuleIsVisible && subModule.mandatory && !noMandatory
                            && sectionViewModel.getNoOfSubRecords(
                                subModule.moduleInstanceId,
                                activityViewModel.recordId,
                                questionId
                            ) == 0
                        ) return false
                    }
                }
            }
        } ?: return false
        // Also reached when the question map is empty.
        return true
    }

}
