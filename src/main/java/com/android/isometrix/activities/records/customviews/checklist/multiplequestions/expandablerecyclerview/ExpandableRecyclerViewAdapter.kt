/*
 * Feeds a RecyclerView from an ExpandableList, turning each flat adapter position back into a
 * group header or question row before creating or binding a holder. Subclasses supply the actual
 * holders and binding. Header taps go to an ExpandCollapseController built over the current list
 * with this adapter as its listener. The controller then reports the changed range back through
 * onGroupExpanded or onGroupCollapsed, which notify the inserted or removed rows. updateAdapter
 * swaps in new data and shown flags and refreshes every row.
 */
package com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.listeners.ExpandCollapseListener
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.listeners.OnGroupClickListener
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.ExpandableGroup
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.ExpandableList
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.ExpandableListPosition
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.viewholders.ChildViewHolder
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.viewholders.GroupViewHolder
import com.android.isometrix.core.models.Question

/**
 * Shows the groups of a section as header rows followed by their shown questions. Groups and
 * questions hidden by triggers take no row; a header tap collapses or expands its group.
 */
abstract class ExpandableRecyclerViewAdapter<GVH : GroupViewHolder, CVH : ChildViewHolder> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExpandCollapseListener, OnGroupClickListener {

    // Empty until the first updateAdapter, so the adapter can be attached before the data loads.
    protected var expandableList = ExpandableList(emptyList(), BooleanArray(0))
        /**
         * Only the two updateAdapter overloads replace the list, so the controller and the list
         * can be kept in step.
         */
        private set
    /**
     * Holds the list it was built with, so it must be rebuilt whenever expandableList is replaced.
     */
    private var expandCollapseController = ExpandCollapseController(expandableList, this)

    val groups: List<ExpandableGroup<Question>>
        get() = expandableList.groups

    /**
     * Replaces the groups. shown[i] holds the shown flags of the items of group i; a null
     * groupsShown shows every group.
     */
    fun updateAdapter(groups: List<ExpandableGroup<Question>>, shown: Array<BooleanArray>, groupsShown: BooleanArray?) {
        // A null groupsShown becomes all true; with three groups that is [true, true, true]. A new
        // list also starts with every group expanded, so collapse state from before is lost.
        expandableList = ExpandableList(groups, groupsShown ?: BooleanArray(groups.size) { true })
        // Rebuilt after the list so that header taps act on the new rows rather than the old ones.
        expandCollapseController = ExpandCollapseController(expandableList, this)
        // shown needs at least one entry per group, indexed like groups, or this throws.
        groups.forEachIndexed { i, group -> group.updateShownItems(shown[i]) }
        // Trigger changes can hide or show rows anywhere in the list, so every row is refreshed at
        // once.
        notifyDataSetChanged()
    }

    /** Applies new shown flags to the current groups; expanded state is kept. */
    open fun updateAdapter(shown: Array<BooleanArray>, groupsShown: BooleanArray) {
        // The flags are replaced on the same list object, so expandedGroupIndexes and the
        // controller stay as they were.
        expandableList.shown = groupsShown
        expandableList.groups.forEachIndexed { i, group -> group.updateShownItems(shown[i]) }
        notifyDataSetChanged()
    }

    abstract fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GVH

    abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): CVH

    abstract fun onBindGroupViewHolder(holder: GVH, flatPosition: Int, group: ExpandableGroup<*>?)

    /** childIndex is the question's index in group.items. */
    abstract fun onBindChildViewHolder(holder: CVH, flatPosition: Int, group: ExpandableGroup<*>?, childIndex: Int)

    /**
     * Counts only the rows actually displayed: shown headers plus the shown children of expanded
     * groups.
     */
    override fun getItemCount(): Int = expandableList.visibleItemCount

    /**
     * The row's type, GROUP or CHILD, serves directly as the view type that onCreateViewHolder
     * switches on.
     */
    override fun getItemViewType(position: Int): Int = expandableList.getUnflattenedPosition(position)!!.type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ExpandableListPosition.GROUP) {
            // Only header holders get the click listener, so only header taps reach onGroupClick.
            onCreateGroupViewHolder(parent, viewType).also { it.setOnGroupClickListener(this) }
        } else {
            onCreateChildViewHolder(parent, viewType)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Resolved by walking the displayed rows from the top; a position with no row is skipped
        // without binding.
        val listPosition = expandableList.getUnflattenedPosition(position) ?: return
        val group = expandableList.getExpandableGroup(listPosition)
        if (listPosition.type == ExpandableListPosition.GROUP) {
            onBindGroupViewHolder(holder as GVH, position, group)
        } else {
            // childPos is the question's index in group.items, not its rank among the shown rows.
            // With items 0 and 2 shown, the second child row gets 2.
            onBindChildViewHolder(holder as CVH, position, group, listPosition.childPos)
        }
    }

    override fun onGroupClick(flatPos: Int) {
        // The controller reports the outcome back through onGroupExpanded or onGroupCollapsed
        // below.
        expandCollapseController.toggleGroup(flatPos)
    }

    override fun onGroupExpanded(positionStart: Int, itemCount: Int) {
        notifyItemRangeInserted(positionStart, itemCount)
    }

    override fun onGroupCollapsed(positionStart: Int, itemCount: Int) {
        notifyItemRangeRemoved(positionStart, itemCount)
    }
}
