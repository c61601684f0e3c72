/*
 * Shows interface items as module rows and narrows them by a name search. The constructor list
 * stays whole, while filteredList starts equal to it and is what counting, binding and click
 * handling read, so an adapter position always refers to the current filtered list. Row taps, taps
 * on the add-record area and long presses are passed to ModuleItemListener. The permissions map,
 * keyed by instanceId, decides whether a row's add-record area shows and whether a tap is reported
 * as disabled.
 */
package com.android.isometrix.activities.modules

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.InterfaceItem
import com.android.isometrix.core.models.Permissions

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class InterfaceItemAdapter(private val listener: ModuleItemListener, private val interfaceItems: List<InterfaceItem>,
                           private val permissionsHashMap: HashMap<String, Permissions>) :
    RecyclerView.Adapter<InterfaceItemAdapter.InterfaceItemViewHolder>(), Filterable {
    private var filteredList: List<InterfaceItem> = listOf()
    /**
     * Read only when a view holder is created, so a value set after rows exist shows only on
     * holders created later.
     */
    var addRecordTerm:String? = null
    init{
        filteredList = interfaceItems
    }
    interface ModuleItemListener {
        fun onItemClick(interfaceItem: InterfaceItem, isDisable: Boolean)
        fun onAddRecordClickListener(interfaceItem: InterfaceItem)
        fun onLongPressClick(interfaceItem: InterfaceItem)
    }
    inner class InterfaceItemViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener,
        View.OnLongClickListener {
        init {
            view.setOnClickListener(this)
            // The add-record area gets the same listener as the row, and onClick tells the two
            // apart by view id.
            itemView.findViewById<ConstraintLayout>(R.id.addRecordLayout).setOnClickListener(this)
            view.setOnLongClickListener(this)
            addRecordTerm?.let{itemView.findViewById<CustomTextView>(R.id.addRecTextView).text=it}
        }
        override fun onClick(view: View) {
            // A holder whose item was removed or is mid-update has no position, so the click is
            // ignored rather than reading a stale index.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            val interfaceItem = filteredList[bindingAdapterPosition]
            if(view.id== com.metrix.software.solutions.R.id.addRecordLayout){
                listener.onAddRecordClickListener(interfaceItem)
            }else {
                val isDisable = if (interfaceItem.instanceId.isNotEmpty())
                    // isDisable is true only when the item has an instanceId and a permissions
                    // entry whose hasAdd is false, and a missing entry counts as enabled.
                    permissionsHashMap[interfaceItem.instanceId]?.let { !it.hasAdd } ?: false else false
                listener.onItemClick(interfaceItem, isDisable)
            }
        }
        override fun onLongClick(view: View): Boolean {
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return false
            val interfaceItem = filteredList[bindingAdapterPosition]
            // Items with an empty instanceId never get the long-press callback.
            if (interfaceItem.instanceId.isNotEmpty()) {
                listener.onLongPressClick(interfaceItem)
            }
            // Returns false, so the long press is not marked as handled.
            return false
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterfaceItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_modules, parent, false)
        return InterfaceItemViewHolder(itemView)
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: InterfaceItemViewHolder, position: Int) {
        val interfaceItem = filteredList[position]
        val view = holder.itemView
        val color = if (!interfaceItem.interfaceColor.isNullOrEmpty()) {
            Color.parseColor(interfaceItem.interfaceColor)
        } else {
            // The fallback colour follows the row's position in the filtered list, so an item can
            // change colour after a search reorders the rows.
            getColor(view.findViewById<AppCompatTextView>(R.id.moduleImageView).context, position)
        }
        // The icon font is loaded from assets on every bind.
        val typeface = Typeface.createFromAsset(
            view.findViewById<AppCompatTextView>(R.id.moduleImageView).context.assets, "icomoon.ttf"
        )
        view.findViewById<AppCompatTextView>(R.id.moduleImageView).typeface = typeface

        var iconCodeString = "e93d"

        if (interfaceItem.iconCode.isNullOrEmpty()) {
            // The icon code is read as a hexadecimal code point, so "e900" becomes 59648 and the
            // single character U+E900. An empty, null or non-hex code falls back to the default
            // code.
            iconCodeString = String(Character.toChars(iconCodeString.toInt(16)))
        } else {
            try {
                iconCodeString =
                    String(Character.toChars(interfaceItem.iconCode!!.toInt(16)))
            }catch (numberFormatException: NumberFormatException){
                iconCodeString = String(Character.toChars(iconCodeString.toInt(16)))
            }
        }

        view.findViewById<CustomTextView>(R.id.moduleNameTextView).setCustomText(interfaceItem.name)
        view.findViewById<AppCompatTextView>(R.id.moduleImageView).text = iconCodeString
        view.findViewById<ConstraintLayout>(R.id.moduleConstraintLayout).setBackgroundColor(color)

        val cl = view.findViewById<ConstraintLayout>(R.id.moduleConstraintLayout)
        UIUtils.addContentDescription(view = cl, moduleName = interfaceItem.name, moduleType = "Module")

        // With no permissions entry, or a null hasAdd, adding counts as allowed.
        val permissions = permissionsHashMap[interfaceItem.instanceId]?.hasAdd?:true

        if (interfaceItem.instanceId!= "" && permissions) {
            view.findViewById<ConstraintLayout>(R.id.addRecordLayout).visibility = View.VISIBLE
            view.findViewById<CustomTextView>(R.id.addRecTextView).setTextColor(color)
            view.findViewById<CustomTextView>(R.id.addTextView).setTextColor(color)
            val ii = view.findViewById<CustomTextView>(R.id.addTextView)
            UIUtils.addContentDescription(view = ii, moduleName = interfaceItem.name, moduleType = "AddRecordIcon")
            val rec = view.findViewById<CustomTextView>(R.id.addRecTextView)
            UIUtils.addContentDescription(view = rec, moduleName = interfaceItem.name, moduleType = "AddRecord")
        } else {
            // INVISIBLE rather than GONE keeps the add-record area's space, so rows with and
            // without it keep the same layout.
            view.findViewById<ConstraintLayout>(R.id.addRecordLayout).visibility = View.INVISIBLE
        }
    }
    override fun getItemCount(): Int {
        return filteredList.size
    }
    private fun getColor(context: Context, position: Int): Int {
        // Positions 0 to 5 each get their own palette colour, and any later position reuses blue.
        val value = when (position) {
            0 -> R.color.sunlight_yellow
            1 -> R.color.acacia_green
            2 -> R.color.ruby
            3 -> R.color.tangerine
            4 -> R.color.blue
            5 -> R.color.bright_plum
            else -> R.color.blue
        }
        return ContextCompat.getColor(context, value)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // Matching ignores case by lowercasing both sides with Locale.ROOT, so results do
                // not depend on the device language.
                val charSearch = charSequence.toString().lowercase(Locale.ROOT)
                val newList: List<InterfaceItem>
                if (charSearch.isEmpty()) {
                    // An empty query restores the full list.
                    newList = interfaceItems
                } else {
                    val resultList: MutableList<InterfaceItem> = ArrayList()
                    // Each search runs against the full list rather than the current filtered
                    // list, so a shorter query can bring back items. Items with a null name never
                    // match.
                    for (interfaceItem in interfaceItems) {
                        if (interfaceItem.name?.lowercase(Locale.ROOT)?.contains(charSearch) == true) {
                            resultList.add(interfaceItem)
                        }
                    }
                    newList = resultList
                }
                val filterResults = FilterResults()
                filterResults.values = newList
                return filterResults
            }
            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Filter delivers results here on the UI thread, and the whole list is redrawn
                // because the positions of the new list have no link to the old ones.
                filteredList = filterResults.values as MutableList<InterfaceItem>
                notifyDataSetChanged()
            }
        }
    }
}
