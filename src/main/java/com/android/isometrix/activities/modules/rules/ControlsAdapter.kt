/*
 * Shows one checkbox row per control and keeps the caller's controlsId list in step with the
 * ticks. The list is shared by reference, so the caller sees every change without a callback.
 * Binding sets each checkbox from membership in that list, and the listener set once per holder
 * adds or removes the control's moduleDefIsoId when the user toggles it.
 */
package com.android.isometrix.activities.modules.rules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R
import com.android.isometrix.core.models.Control

import java.util.ArrayList

class ControlsAdapter(private val controls: List<Control>, val controlsId: ArrayList<String>) : RecyclerView.Adapter<ControlsAdapter.ControlViewHolder>() {



    inner class ControlViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkBox: CheckBox = itemView.findViewById(R.id.itemCheckbox)

        init {
            // The listener stays attached across rebinds, so the isChecked assignment in
            // onBindViewHolder also fires it; it only re-adds or re-removes the id that decided
            // the state, so the list does not change.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
                val control = controls[bindingAdapterPosition]
                val moduleDefIsoId = control.moduleDefIsoId

                if (isChecked) {
                    // The contains check keeps the list free of duplicates, and a null id is never
                    // added.
                    if (!controlsId.contains(moduleDefIsoId)) {
                        moduleDefIsoId?.let { controlsId.add(it) }
                    }
                } else {
                    controlsId.remove(moduleDefIsoId)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ControlViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_field, parent, false)
        return ControlViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ControlViewHolder, position: Int) {
        val control = controls[position]
        holder.itemView.findViewById<CheckBox>(R.id.itemCheckbox).text = control.controlLabel
        val moduleDefIsoId = control.moduleDefIsoId
        // The id is ticked only if it is in controlsId, so "a" in ["a"] is checked and any id in
        // an empty list is unchecked.
        val isFiler = isFiler(moduleDefIsoId) ?: false
        holder.itemView.findViewById<CheckBox>(R.id.itemCheckbox).isChecked = isFiler
    }

    override fun getItemCount(): Int {
        return controls.size
    }

    private fun isFiler(moduleDefIsoId: String?) : Boolean?{
        if(controlsId.isNotEmpty()){
            return controlsId.contains(moduleDefIsoId)
        }else{
            return false
        }
    }
}
