/*
 * Adapts expandable question groups to a RecyclerView, where group rows show a title and child
 * rows host a QuestionView built from the QuestionInfo keyed by each question's isoId. The
 * four-argument updateAdapter stores that map and hands the groups and visibility flags to the
 * base adapter. The two-argument overload reapplies visibility only when some flag differs from
 * the current state. The updateItem methods find one question, by its isoId or by the real
 * position it was bound with, and notify that row so it is rebound with fresh data such as an
 * activity result.
 */
package com.android.isometrix.activities.records.customviews.checklist.multiplequestions

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.checklist.QuestionView
import com.android.isometrix.activities.records.customviews.checklist.models.QuestionInfo
import com.android.isometrix.activities.records.customviews.checklist.models.ResultData
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.ExpandableGroup
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.ExpandableListPosition
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.ItemVisibilityChecker
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.viewholders.ChildViewHolder
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.viewholders.GroupViewHolder
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.Question

class GroupsQuestionsAdapter(private val activityViewModel: CheckListViewModel) :
    ExpandableRecyclerViewAdapter<GroupsQuestionsAdapter.GroupSelectionViewHolder, GroupsQuestionsAdapter.QuestionViewHolder>() {
    /**
     * Maps a question isoId to its QuestionInfo. Rows whose question has no entry are never
     * initialised, and activity results for them are dropped.
     */
    private var questionsInfo: HashMap<String, QuestionInfo>?=null

    fun updateAdapter(
        groups: List<ExpandableGroup<Question>>,
        questionsInfo: HashMap<String, QuestionInfo>?,
        shown:Array<BooleanArray>,
        groupsShown:BooleanArray?,

    ) {
        this.questionsInfo=questionsInfo
        super.updateAdapter(groups,shown,groupsShown)
    }

    /**
     * Both arrays need an entry for each group index: groupsShown holds one flag per group, and
     * shown holds one flag per child of that group. The scan stops at the first difference, and
     * super.updateAdapter runs only then, so an unchanged set of flags triggers no rebuild.
     */
    override fun updateAdapter(shown:Array<BooleanArray>, groupsShown:BooleanArray) {
        var isChanged = false

        for (i in expandableList.groups.indices)
        {
            if (isChanged)break
            if (expandableList.shown[i] != groupsShown[i])
                isChanged=true
            else
            {
                val item =(expandableList.groups[i] as ExpandableGroup<*>)
                val childeCount =item.itemCount
                if (childeCount>0)
                {
                    for (j in 0 until childeCount)
                    {
                        if (shown[i] == null || shown[i][j] != (expandableList.groups[i] as ExpandableGroup<*>).isShown(j))
                        {
                            isChanged=true
                            break
                        }
                    }
                }
            }
        }
        if (isChanged) {
            super.updateAdapter(shown,groupsShown)
        }
    }

    fun updateItem(questionId: String) {
        // Scans for the question whose isoId matches. Every item is cast to Question, so the
        // groups must hold only questions. When nothing matches, no row is notified.
        val questionPosition = expandableList.getUnflattenedPositionOfQuestion(object : ItemVisibilityChecker {
            override fun isVisible(item: Any?): Boolean {
                return (item as Question).isoId == questionId
            }
        })
        if (questionPosition != null) {
            notifyItemChanged(questionPosition.flatListPos)
        }
    }

    /**
     * realPosition is the value onBindChildViewHolder passed to QuestionView.init, so a result for
     * that question is routed back to the same QuestionInfo entry.
     */
    fun updateItem(realPosition: Int, requestCode: Int, resultCode: Int, data: Intent?) {
        val flatPosition: ExpandableListPosition? = expandableList.getUnflattenedPositionOfRealPosition(realPosition)
        if (flatPosition != null) {
            val question =
                expandableList.getExpandableGroup(flatPosition).items?.get(flatPosition.childPos)
            if (question != null) {
                val questionId = question.isoId
                if (questionsInfo!= null && questionsInfo!!.containsKey(questionId)) {
                    val questionInfo = questionsInfo!![questionId]
                    // A missing Intent is replaced by an empty one, so ResultData always carries
                    // data. The row is then rebound so the QuestionView can apply the result.
                    questionInfo?.resultData = ResultData(requestCode, resultCode, data ?: Intent())

                    notifyItemChanged(flatPosition.flatListPos)
                }
            }
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GroupSelectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.group_question_header, parent, false)
        return GroupSelectionViewHolder(v)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.group_question, parent, false)
        return QuestionViewHolder(v)
    }

    override fun onBindGroupViewHolder(
        holder: GroupSelectionViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>?
    ) {
        val title = group?.group?.name
        holder.groupTitleTextView.text = title
        // Sets the accessibility description from the group title through UIUtils.
        UIUtils.addContentDescription(holder.groupTitleTextView, "group $title", "Header")
    }

    override fun onBindChildViewHolder(
        holder: QuestionViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>?,
        childIndex: Int
    ) {
        if (group?.items == null) return
        val question = group.items[childIndex] as Question?
        if (question == null) return

        val questionInfo =questionsInfo?.get(question.isoId)
        val groupPosition: ExpandableListPosition? = expandableList.getUnflattenedPosition(flatPosition)
        // Falls back to 0 when the flat position cannot be unflattened.
        val realPosition: Int = if (groupPosition != null) expandableList.getRealPositionOfElement(groupPosition) else 0

        // Without a QuestionInfo for this question, the holder is left unchanged.
        if (questionInfo != null) {
            holder.questionView.init(
                holder.questionLayout,
                questionInfo,
                realPosition
            )
        }
    }

    /**
     * Clears the built question views and resets the flag that records them, so the next init on
     * this holder builds them anew.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is QuestionViewHolder) {
            holder.questionView.areQuestionViewsAdded = false
            holder.questionView.removeAllViews()
        }
    }

    inner class GroupSelectionViewHolder(itemView: View) :
        GroupViewHolder(itemView) {
        var groupTitleTextView: TextView = itemView.findViewById(R.id.groupTitleTextView)
    }

    inner class QuestionViewHolder(itemView: View) : ChildViewHolder(itemView) {
        /**
         * The group_question layout must have a ConstraintLayout root, or this cast throws.
         */
        var questionLayout: ConstraintLayout = itemView as ConstraintLayout
        /**
         * Each holder gets its own QuestionView, and all of them share the adapter's
         * CheckListViewModel.
         */
        var questionView: QuestionView = QuestionView(activityViewModel)
    }
}
