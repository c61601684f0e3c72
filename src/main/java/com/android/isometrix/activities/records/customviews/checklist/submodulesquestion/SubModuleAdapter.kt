/*
 * Shows a list of sub-modules, each with its sub-record count, and flags mandatory sub-modules
 * that have no sub-records yet. Three parallel lists share one index: modules, noOfSubrecords and
 * mandatorySubModule, so the count and mandatory lists must be at least as long as modules. Row
 * taps and open-button taps go to the click handler with the module and its position.
 * updateViewForRec changes a count and redraws that row, and getNoOfAllItems sums all counts and
 * reports whether any mandatory entry is still empty.
 */
package com.android.isometrix.activities.records.customviews.checklist.submodulesquestion

import android.content.Context
import android.content.res.ColorStateList
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R
import com.android.isometrix.activities.records.recordview.CustomViewUtil
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.core.models.Module

class SubModuleAdapter(
    private val modules: List<Module>,
    private val noOfSubrecords: MutableList<Int>,
    private val mandatorySubModule: List<Boolean>,
    private val mClickHandler: SubRecListAdapterOnClickHandler
) : RecyclerView.Adapter<SubModuleAdapter.SubModuleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubModuleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.sub_rec_view_item, parent, false)
        return SubModuleViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubModuleViewHolder, position: Int) {
        val module = modules[position]

        val noOfSubRecordValue = noOfSubrecords[position]
        val mandatoryModule = mandatorySubModule[position]
        // A row is blank only when its sub-module is mandatory and has no sub-records; this one
        // flag drives both the red hint and the red button tint.
        val isModuleBlank = mandatoryModule && noOfSubRecordValue < 1
        if (isModuleBlank) {
            module.name?.let { CustomViewUtil.setRedHint(holder.itemName, it, false) }
        } else {
            holder.itemName.setCustomText(module.name)
        }

        holder.countTextView.text = noOfSubRecordValue.toString()
        // The open button is shown and tinted only for modules not marked availableOffline;
        // otherwise it is removed from the layout.
        if (!module.availableOffline) {
            holder.openSubViewListButton.visibility = View.VISIBLE
            holder.openSubViewListButton.setOnClickListener {
                mClickHandler.onOpenButtonClickListener(module, position)
            }
            ViewCompat.setBackgroundTintList(
                holder.openSubViewListButton as View,
                getColorForAddButton(holder.openSubViewListButton.context, isModuleBlank)
            )
        } else {
            holder.openSubViewListButton.visibility = View.GONE
        }
    }

    /**
     * The parameter receives isModuleBlank, not the plain mandatory flag, so a mandatory module
     * that already has records gets the green tint.
     */
    private fun getColorForAddButton(context: Context, mandatoryModule: Boolean): ColorStateList? {
        return if (mandatoryModule) {
            ContextCompat.getColorStateList(context, R.color.ruby)
        } else {
            ContextCompat.getColorStateList(context, R.color.acacia_green)
        }
    }

    override fun getItemCount(): Int {
        return modules.size
    }

    /**
     * A negative count means "add one to the stored value": stored 2 with count -1 becomes 3. Any
     * count of zero or more replaces the stored value, so 5 becomes 5.
     */
    fun updateViewForRec(position: Int, count: Int) {
        val size = if (count < 0) noOfSubrecords[position] + 1 else count
        noOfSubrecords[position] = size
        notifyItemChanged(position)
    }

    /**
     * Returns the total of all counts and whether any mandatory entry has zero. For example,
     * counts [2, 0] with mandatory [false, true] give (2, true).
     */
    fun getNoOfAllItems(): Pair<Int, Boolean> {
        var noOfAllItems = 0
        var validate = false
        var position = 0
        for (i in noOfSubrecords) {
            noOfAllItems += i
            // The position counter is advanced by hand so the same index reads the matching
            // mandatory flag.
            if (mandatorySubModule[position] && i == 0) {
                validate = true
            }
            position++
        }
        return Pair(noOfAllItems, validate)
    }

    inner class SubModuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val itemName: CustomTextView = itemView
            .findViewById(com.metrix.software.solutions.R.id.customTextView)
        val countTextView: TextView =
            itemView.findViewById(com.metrix.software.solutions.R.id.numberTextView)
        val openSubViewListButton: AppCompatImageView =
            itemView.findViewById(com.metrix.software.solutions.R.id.openSubRecImageView)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Looks up the module by the holder's current adapter position, so the lookup follows
         * later moves within the list.
         */
        override fun onClick(view: View) {
            val position = bindingAdapterPosition
            mClickHandler.onListItemClickListener(modules[position], position)
        }
    }

    interface SubRecListAdapterOnClickHandler {
        fun onListItemClickListener(module: Module?, position: Int)
        fun onOpenButtonClickListener(module: Module?, position: Int)
    }
}
