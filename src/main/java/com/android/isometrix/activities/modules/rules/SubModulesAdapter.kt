/*
 * Shows sub-modules as checkbox rows and keeps the caller's selectedIds list in step with the
 * ticks. Ticking adds a row's moduleInstanceId to that list and unticking removes it. Binding
 * reads the same list back to set each checkbox. The open button hands the listener the
 * sub-module, that same list object and the tick state.
 */
package com.android.isometrix.activities.modules.rules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton

import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R
import com.android.isometrix.core.models.SubModule

class SubModulesAdapter(val subModules: List<SubModule>,
                        var selectedIds: ArrayList<String>,
                        private val listener: CheckListSubMListener) : RecyclerView.Adapter<SubModulesAdapter.CheckListSimpleViewHolder>() {

    /**
     * Listeners are attached once per holder and look up the row through bindingAdapterPosition at
     * click time, so a recycled holder acts on the row it now shows. NO_POSITION means the row is
     * being removed or not yet laid out, so the click is ignored.
     */
    inner class CheckListSimpleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<ImageButton>(R.id.openItemButton).setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onItemClick(subModules[bindingAdapterPosition],
                    selectedIds,
                    itemView.findViewById<CheckBox>(R.id.itemCheckbox).isChecked)
            }
            itemView.findViewById<CheckBox>(R.id.itemCheckbox).setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val instanceId = subModules[bindingAdapterPosition].moduleInstanceId
                if(itemView.findViewById<CheckBox>(R.id.itemCheckbox).isChecked) {
                    // A null instance id is never stored, and the contains check keeps a duplicate
                    // out when a row is ticked again.
                    if (!selectedIds.contains(instanceId) && instanceId != null)
                        selectedIds.add(instanceId)
                }else{
                    selectedIds.remove(instanceId)
                }
            }
        }
    }

    interface CheckListSubMListener{
        fun onItemClick(subModule: SubModule, itemIds: ArrayList<String>, isItemChecked: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckListSimpleViewHolder {
        val rowItemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_checkbox, parent, false)
        return CheckListSimpleViewHolder(rowItemView)
    }

    override fun onBindViewHolder(holder: CheckListSimpleViewHolder, position: Int) {
        val subModule = subModules[position]
        holder.itemView.findViewById<CheckBox>(R.id.itemCheckbox).text = subModule.name
        holder.itemView.findViewById<CheckBox>(R.id.itemCheckbox).isChecked = selectedIds.contains(subModule.moduleInstanceId)
        // Both branches set visibility because a recycled row would otherwise keep the open button
        // state of its previous item.
        if (subModule.hasChildren) {
            holder.itemView.findViewById<ImageButton>(R.id.openItemButton).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageButton>(R.id.openItemButton).visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return subModules.size
    }
}
