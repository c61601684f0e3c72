/*
 * Shows data source items as checkbox rows in a RecyclerView and tracks which ids are checked.
 * Each bind reads the shared sourceItemIds list to set the checkbox. Checkbox clicks add or remove
 * ids there and in selectedParentsIds, whose ids get a grey row highlight. The open button hands
 * the current item, the id list and the check state to the CheckListListener, or reports a grouped
 * child click instead. The text filter swaps mFilteredList, which every position lookup and the
 * item count read, so adapter positions always index the filtered list.
 */
package com.android.isometrix.activities.records.customviews.swipelistview

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.DataSourceItem

class CheckListSimpleAdapter(
    private val listener: CheckListListener,
    val dataSourceItems: List<DataSourceItem>,
    selectedItemsFromThisParentIds: ArrayList<String>?,
    val isGroupedDataSource: Boolean
) : RecyclerView.Adapter<CheckListSimpleAdapter.CheckListSimpleViewHolder>(), Filterable {

    /**
     * Ids checked across the whole list, filled by clicks and by addDataItemIds; onItemClick
     * receives this same list object rather than a copy.
     */
    var sourceItemIds = ArrayList<String>()
    /**
     * In this initializer the name resolves to the constructor parameter, so this holds the
     * caller's list itself, possibly null; every add and remove on it below uses a safe call and
     * does nothing when it is null.
     */
    var selectedParentsIds = selectedItemsFromThisParentIds

    // ids of the checked items shown by this adapter
    private val selectedItemsFromThisParentIds = ArrayList<String>()

    // Filter related variable
    private var mFilteredList = dataSourceItems

    inner class CheckListSimpleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<ImageButton>(R.id.openItemButton).setOnClickListener {
                // The holder may be detached or awaiting a rebind, in which case there is no valid
                // index into mFilteredList.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = mFilteredList[bindingAdapterPosition]
                // Grouped items above level 1 only report the click; they are not handed to
                // onItemClick like other items.
                if (isGroupedDataSource && item.level > 1) {
                    listener.onGroupedChildClick()
                } else {
                    listener.onItemClick(
                        item, sourceItemIds,
                        view.findViewById<CheckBox>(R.id.itemCheckbox).isChecked
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckListSimpleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.row_checkbox,
            parent,
            false
        )
        return CheckListSimpleViewHolder(view)
    }

    override fun onBindViewHolder(holder: CheckListSimpleViewHolder, position: Int) {
        val item = mFilteredList[position]
        val idItem = item.isoId
        // A grouped child counts only while its group id is itself checked: a level 2 item whose
        // groupId is in sourceItemIds gives true, and the same item with its group unchecked gives
        // false.
        val isGroupedChild = isGroupedDataSource && item.level > 1 && sourceItemIds.contains(item.groupId)
        // A null hasAccess counts as access granted; only an explicit false disables the row.
        val isParentItemWithNoAccess = !(item.hasAccess ?: true)

        // create checkbox
        holder.itemView.findViewById<CheckBox>(R.id.itemCheckbox).text = item.text
        UIUtils.addContentDescription(holder.itemView.findViewById(R.id.itemCheckbox), item.text, "Item")

        // Both branches set the state because a recycled holder keeps the previous row's check.
        if (sourceItemIds.contains(idItem)) {
            holder.itemView.findViewById<CheckBox>(R.id.itemCheckbox).isChecked = true
            // remember the item as checked at this level
            if (!selectedItemsFromThisParentIds.contains(idItem)) {
                selectedItemsFromThisParentIds.add(idItem)
            }
        } else {
            holder.itemView.findViewById<CheckBox>(R.id.itemCheckbox).isChecked = false
        }

        // set listener
        holder.itemView.findViewById<CheckBox>(R.id.itemCheckbox).setOnClickListener {
            // if is checked we add it
            val openButtonVisibility: Int
            // The listener is replaced on every bind, so it acts on the item captured here;
            // isChecked already holds the new state when the click listener runs.
            if (holder.itemView.findViewById<CheckBox>(R.id.itemCheckbox).isChecked) {
                if (!sourceItemIds.contains(idItem)) {
                    sourceItemIds.add(idItem)
                }
                // The parent is marked only when this id first enters the level list.
                if (!selectedItemsFromThisParentIds.contains(idItem)) {
                    selectedItemsFromThisParentIds.add(idItem)

                    // mark the parent as containing a selected item
                    item.parentDataSourceItemIsoId?.let {
                        selectedParentsIds?.add(it)
                    }
                }
                openButtonVisibility = View.GONE
            } else {
                // we remove it in case it exists
                sourceItemIds.remove(idItem)
                selectedItemsFromThisParentIds.remove(idItem)
                // ArrayList.remove drops a single occurrence, so a parent added for two checked
                // children stays listed after one is unchecked.
                selectedParentsIds?.remove(item.parentDataSourceItemIsoId)
                openButtonVisibility = View.VISIBLE
            }
            // Only the open button changes on click; the row highlight is recomputed on the next
            // bind.
            if (isGroupedChild) {
                // grouped child shows the button only while unchecked
                holder.itemView.findViewById<ImageButton>(R.id.openItemButton).visibility =
                    openButtonVisibility
            }
        }

        // if item has children and is not selected then we should show button
        val hasChildren = item.hasChildrenItems == "y" || (isGroupedChild && !sourceItemIds.contains(item.isoId))
        // if is grouped child we should just show information icon
        if (isGroupedChild) {
            holder.itemView.findViewById<ImageButton>(R.id.openItemButton).setBackgroundResource(R.drawable.ic_baseline_info_24)
        }
        // The button shows for rows flagged "y" and for grouped children that are unchecked, e.g.
        // a grouped child whose own id is not in sourceItemIds shows the info icon until it is
        // checked.
        if (hasChildren) {
            holder.itemView.findViewById<ImageButton>(R.id.openItemButton).visibility = View.VISIBLE
            UIUtils.addContentDescription(
                holder.itemView.findViewById(R.id.openItemButton),
                "open" + item.text,
                "Item"
            )
        } else {
            holder.itemView.findViewById<ImageButton>(R.id.openItemButton).visibility = View.GONE
        }
        // setCheckBoxDesign runs after the highlight step and sets the checkbox drawable again for
        // rows with access.
        addItemSelectionColors(holder, idItem, isParentItemWithNoAccess)
        setCheckBoxDesign(
            holder.itemView.findViewById(R.id.itemCheckbox),
            isParentItemWithNoAccess
        )
    }

    // highlight items on top of their parents in case it contains selected children
    private fun addItemSelectionColors(
        holder: CheckListSimpleViewHolder,
        idItem: String?,
        isParentItemWithNoAccess: Boolean
    ) {
        var background = R.drawable.background_default_checkbox
        // A null selectedParentsIds counts as no match, giving the transparent background and
        // default drawable.
        if (selectedParentsIds?.contains(idItem) == true) {
            holder.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.trans_grey
                )
            )
            background = R.drawable.background_checkbox
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
        // Rows without access get their crossed drawable from setCheckBoxDesign instead.
        if (!isParentItemWithNoAccess) {
            holder.itemView.findViewById<CheckBox>(R.id.itemCheckbox)
                .setButtonDrawable(background)
        }
    }

    private fun setCheckBoxDesign(checkBoxName: CheckBox, isParentItemWithNoAccess: Boolean) {
        // Enabled state and colour are set in both branches because holders are recycled between
        // rows with and without access.
        if (isParentItemWithNoAccess) {
            checkBoxName.isEnabled = false
            checkBoxName.setTextColor(ContextCompat.getColor(checkBoxName.context, R.color.grey))
            checkBoxName.setButtonDrawable(R.drawable.unchecked_crossed)
        } else {
            checkBoxName.isEnabled = true
            checkBoxName.setButtonDrawable(R.drawable.background_default_checkbox)
            checkBoxName.setTextColor(ContextCompat.getColor(checkBoxName.context, R.color.blue))
        }
    }

    override fun getItemCount(): Int {
        return mFilteredList.size
    }

    /**
     * Merges ids into the checked set without duplicates; rows reflect them only when next bound.
     */
    fun addDataItemIds(ids: ArrayList<String>) {
        ids.forEach {
            if (!sourceItemIds.contains(it)) {
                sourceItemIds.add(it)
            }
        }
    }

    // Filter part
    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on a background thread. mFilteredList is assigned only in
             * publishResults.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // E.g. query "Ab" becomes "ab" and keeps an item with text "Cab"; items with null
                // text never match a non-empty query.
                val charString = charSequence.toString()
                // Both the item text and the query are lowercased, so matching ignores
                // case.
                val filteredList = if (charString.isEmpty()) {
                    // An empty query restores the full unfiltered list.
                    dataSourceItems
                } else {
                    dataSourceItems.filter {
                        it.text?.lowercase()?.contains(charString.lowercase()) == true
                    }

                }

                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // The cast holds because performFiltering always stores a List<DataSourceItem> in
                // values.
                mFilteredList = filterResults.values as List<DataSourceItem>

                // The whole set is refreshed since filtering can add, drop or reorder any rows.
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Implemented by the host screen; onItemClick receives the live sourceItemIds list.
     */
    interface CheckListListener {
        fun onItemClick(
            item: DataSourceItem,
            sourceItemIds: ArrayList<String>,
            isItemChecked: Boolean
        )

        fun onGroupedChildClick()
    }
}
