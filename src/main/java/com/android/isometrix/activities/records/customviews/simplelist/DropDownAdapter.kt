/*
 * Shows a searchable list of data source items in a RecyclerView, each row with a name and an
 * optional open or info button. The constructor list is shown through filteredList, which the
 * filter from getFilter replaces before it refreshes the whole list. Row clicks look up
 * filteredList at the row's bound position and report the item to mClickHandler. Two fields drive
 * how each row is painted: selectedItemId and parentHasChildSelected. onClick and
 * setParentHasChildSelected change these fields, and the next bind picks up the change.
 * isGroupedDataSource must be set before binding for the info button to appear.
 */
package com.android.isometrix.activities.records.customviews.simplelist

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.DataSourceItem

class DropDownAdapter(dataSourceItems: List<DataSourceItem>, private var selectedItemId: String?, private val mClickHandler: DropDownAdapterOnClickHandler, private var parentHasChildSelected: String?): RecyclerView.Adapter<DropDownAdapter.DropDownViewHolder>(),
    Filterable {

    /**
     * The full list. Each search runs against this list and not filteredList, so making a query
     * shorter can bring back rows that were hidden.
     */
    private val dataSourceItems: List<DataSourceItem> = dataSourceItems
    var isGroupedDataSource = false
    /**
     * Starts as the same list, so every item shows until a filter publishes results.
     */
    private var filteredList: List<DataSourceItem> = dataSourceItems

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DropDownViewHolder {
        val context = parent.context
        val layoutIdForListItem = R.layout.custom_ddl_view
        val inflater = LayoutInflater.from(context)

        val view: View = inflater.inflate(layoutIdForListItem, parent, false)

        return DropDownViewHolder(view)
    }

    override fun onBindViewHolder(holder: DropDownViewHolder, position: Int) {
        val item = filteredList[position]

        // Verify if any selected parent on the list
        val hasSelectedParentInsideGroupedList = isGroupedDataSource && item.level > 1 && item.parentDataSourceItemIsoId == selectedItemId

        item.text?.let {
            UIUtils.addContentDescription(holder.itemName, it, "Item")
            holder.itemName.setCustomText(it)
        }
        val openView = holder.openView

        // The flag is a string, and only an exact "y" counts as having children.
        val hasChildrenItems = item.hasChildrenItems == "y"

        // A child row in a grouped list whose parent is the selected item gets an info icon
        // instead of the open action, and its click passes nulls to the handler.
        if(hasSelectedParentInsideGroupedList) {
            openView.visibility = View.VISIBLE
            openView.setBackgroundResource(R.drawable.ic_baseline_info_24)
            openView.setOnClickListener {
                mClickHandler.onOpenButtonClickListener(null, null)
            }
        } else if (hasChildrenItems) {
            openView.visibility = View.VISIBLE

            openView.setOnClickListener {
                mClickHandler.onOpenButtonClickListener(item.isoId, item.sourceIsoId)
            }

            UIUtils.addContentDescription(openView, "open${item.text}", "Item")
        } else {
            openView.visibility = View.GONE
        }

        // Change selected parent background color
        if(parentHasChildSelected != null && item.isoId == parentHasChildSelected) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.trans_grey))
        } else {
            // The parent highlight above takes precedence over this one. For example, with
            // selectedItemId "A", a row whose isoId is "A" turns light blue, while every other row
            // stays transparent.
            holder.itemView.setBackgroundColor(if (selectedItemId != null && selectedItemId == item.isoId) ContextCompat.getColor(holder.itemView.context, R.color.light_blue) else Color.TRANSPARENT)
        }

        // Only an explicit false disables the row and greys its text; any other value leaves the
        // row enabled and blue.
        if (item.hasAccess == false) {
            holder.itemView.isEnabled = false
            holder.itemName.setTextColor(ContextCompat.getColor(holder.itemName.context, R.color.grey))
        } else {
            holder.itemView.isEnabled = true
            holder.itemName.setTextColor(ContextCompat.getColor(holder.itemName.context, R.color.blue))
        }
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // The query and each item's text are both lowercased, so matching ignores case and
                // finds substrings; for example, "AB" matches "Cabin".
                val searchString = charSequence.toString().lowercase()

                // The result is built in a local list here, on the filter's worker thread; the
                // adapter's filteredList is only replaced in publishResults, just before notifying.
                val results = if (searchString.isEmpty()) {
                    dataSourceItems
                } else {
                    val filteredList: MutableList<DataSourceItem> = ArrayList()

                    for (item in dataSourceItems) {
                        // Items with null text drop out of any non-empty search.
                        if (item.text != null) {
                            if (item.text!!.lowercase().contains(searchString)) {
                                filteredList.add(item)
                            }
                        }
                    }

                    filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = results

                return filterResults
            }

            @Suppress("unchecked_cast")
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // performFiltering always stores a List of DataSourceItem in values, which is what
                // this cast relies on.
                filteredList = filterResults.values as List<DataSourceItem>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Declared inner so the click handler can read filteredList and the selection fields.
     */
    inner class DropDownViewHolder(view: View): RecyclerView.ViewHolder(view), View.OnClickListener {

        var itemName: CustomTextView
        var openView: Button

        init {
            itemName = view.findViewById<View>(com.metrix.software.solutions.R.id.customTextView) as CustomTextView
            openView = view.findViewById<View>(com.metrix.software.solutions.R.id.openListButton) as Button

            itemName.setPadding(15, 0, 10, 0)
            openView.setPadding(10, 10, 10, 10)

            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            val adapterPosition = bindingAdapterPosition
            // The holder has no position while its item is being removed or the layout is pending,
            // so the click is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = filteredList[adapterPosition]

            // Clicking the selected row a second time clears the selection and the parent
            // highlight and reports nulls. Any other click reports the item's values and leaves
            // selectedItemId unchanged.
            if (selectedItemId != null && selectedItemId == item.isoId) {
                selectedItemId = null
                notifyItemChanged(adapterPosition)
                parentHasChildSelected = null
                mClickHandler.onListItemClickListener(null, null, null)
            } else {
                notifyItemChanged(adapterPosition)
                mClickHandler.onListItemClickListener(item.fullText, item.text, item.isoId)
            }
        }
    }

    interface DropDownAdapterOnClickHandler {
        fun onListItemClickListener(fullText: String?, text: String?, dataSourceItemId: String?)
        fun onOpenButtonClickListener(dataSourceItemId: String?, sourceId: String?)
    }

    /**
     * Moves the highlight to the given parent and clears the row selection. Every row is then
     * rebound so that old backgrounds are repainted.
     */
    fun setParentHasChildSelected(parentHasChildSelected: String?) {
        this.parentHasChildSelected = parentHasChildSelected
        this.selectedItemId = null
        notifyDataSetChanged()
    }
}
