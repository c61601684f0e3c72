/*
 * Backs the instance list with one text row per instance showing its systemName, and supports
 * searching it. It keeps the full list it was given and a filtered view that starts out equal to
 * it. Binding, item count and click lookups all read the filtered view. The filter keeps instances
 * whose systemName contains the search text, ignoring case, then publishes the new view and
 * redraws every row.
 */
package com.android.isometrix.activities.modules.rules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.core.models.Instance
import java.util.Locale

class InstanceAdapter(private val instances: List<Instance>,
                      private val listener: InstanceItemListener): RecyclerView.Adapter<InstanceAdapter.InstanceViewHolder>(), Filterable{

    /**
     * Positions in the recycler refer to this list, not to instances, once a filter has been
     * applied.
     */
    private var mFilteredList: List<Instance> = instances

    interface InstanceItemListener{
        fun onInstanceItemClick(instance: Instance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstanceViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val holderView = layoutInflater.inflate(R.layout.row_text_view, parent, false)
        return InstanceViewHolder(holderView)
    }

    override fun onBindViewHolder(holder: InstanceViewHolder, position: Int) {

        val instance = mFilteredList[position]
        val nameTextView = holder.itemView.findViewById(R.id.recordNameTextView) as CustomTextView
        nameTextView.text = instance.systemName
    }

    override fun getItemCount(): Int = mFilteredList.size

    override fun getFilter(): Filter {

        return object: Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {

                // Both sides are lowercased with Locale.ROOT, so "Ab" matches "LAB 1" because "lab
                // 1" contains "ab".
                val searchTerm: String = charSequence.toString().lowercase(Locale.ROOT)
                // An empty search term restores the full list.
                val filtered: List<Instance> = if (searchTerm.isEmpty()) instances else {

                    val filteredList: ArrayList<Instance> = ArrayList()

                    for(inst in instances){

                        val field = "${inst.systemName}"
                        if (field.lowercase(Locale.ROOT).contains(searchTerm)) filteredList.add(inst)
                    }

                    filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                mFilteredList = filterResults.values as List<Instance>
                // Every row is redrawn, since the filtered list may differ in any position.
                notifyDataSetChanged()
            }
        }
    }

    inner class InstanceViewHolder(holderView: View): RecyclerView.ViewHolder(holderView), View.OnClickListener{

        override fun onClick(view: View) {

            // A holder whose position is pending after a data change has no valid index, so the
            // tap is ignored.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            val instance = mFilteredList[bindingAdapterPosition]
            listener.onInstanceItemClick(instance)
        }

        /**
         * The whole row is clickable, not just the text view.
         */
        init { itemView.setOnClickListener(this) }
    }
}
