/*
 * Shows records in a RecyclerView in sections, where the source list mixes String section headers
 * with the Record items that follow them. A Filter rebuilds filteredList from records by filter
 * type and lowercase search text, and keeps each header only when at least one of its records
 * stays. Every bind, click and removal indexes filteredList, so positions always refer to the
 * filtered view. Selection mode collects record ids in a set. The listener hears about clicks and
 * gets onTitleChanged when the record count or the selection may have changed.
 */
package com.android.isometrix.activities.records.recordslist

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.records.MismatchedRecordListener
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.ViewForegroundHolder
import com.android.isometrix.core.models.Record
import java.util.Locale

class RecordListAdapter(allItems: List<Any>, private val listener: RecordItemListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Holds ids of selected records, not positions, so selections survive re-filtering and item
     * moves.
     */
    private val selectedRecords = HashSet<Int>()
    /**
     * Source list. A String starts a section, and the Records after it belong to that section
     * until the next String.
     */
    private var records: MutableList<Any> = ArrayList(allItems)
    private var filteredList: MutableList<Any> = ArrayList(records)
    private var filterText = ""
    private var removeFromDevice: String? = null
    private var noMatchingRecords: String? = null
    private var isSelectedOn = false
    /**
     * Number of Record items in filteredList. Headers are not counted.
     */
    private var recordsCount = 0
    private var filterType = "allRec"

    init {
        // At this point filteredList is a copy of records, so the count equals the number of
        // non-String items.
        initRecordsSize()
    }

    fun isSelectedOn(): Boolean {
        return isSelectedOn
    }

    fun setSelectedOn(selectedOn: Boolean) {
        this.isSelectedOn = selectedOn
        // Turning selection on starts from an empty set, while turning it off keeps the ids.
        if (selectedOn) selectedRecords.clear()
        notifyDataSetChanged()
    }

    fun getRecordsCount(): Int {
        return recordsCount
    }

    fun getFilterType(): String {
        return filterType
    }

    fun setFilterType(filterType: String) {
        this.filterType = filterType
        // Re-runs the filter with the current text so the new type takes effect.
        filter.filter(filterText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            ItemType.RECORD_NAME -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_header_module, parent, false)
                viewHolder = HeaderViewHolder(view)
            }
            // Reuses the header layout. EmptyListViewHolder restyles it as a centred message.
            ItemType.EMPTY_LIST -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_header_module, parent, false)
                viewHolder = EmptyListViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_record_s, parent, false)
                viewHolder = RecordViewHolder(view)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only headers and records are bound here. The empty-list row gets its text once, when its
        // holder is created.
        if (holder is HeaderViewHolder) {
            holder.itemView.findViewById<CustomTextView>(R.id.headerTextView)!!
                .setText(filteredList[position] as String?)
        } else if (holder is RecordViewHolder) {
            createRecordView(holder, position)
        }
    }

    private fun createRecordView(recordViewHolder: RecordViewHolder, position: Int) {
        val record: Record = filteredList[position] as Record
        val itemView: View = recordViewHolder.itemView
        // Views are recycled, so each field is set in both branches. Otherwise text from an
        // earlier record would stay visible.
        if (record.caption != null) itemView.findViewById<CustomTextView>(R.id.captionTextView)!!
            .setCustomText(record.caption)
        else itemView.findViewById<CustomTextView>(R.id.captionTextView)!!.setText("")
        if (record.description != null) itemView.findViewById<CustomTextView>(R.id.descriptionTextView)!!
            .setCustomText(record.description)
        else itemView.findViewById<CustomTextView>(R.id.descriptionTextView)!!.setText("")
        if (isSelectedOn) {
            itemView.findViewById<AppCompatCheckBox>(R.id.selectRecordCheckBox)!!.setVisibility(View.VISIBLE)
            // Only successful records can be selected. The checked state is read from
            // selectedRecords on every bind.
            itemView.findViewById<AppCompatCheckBox>(R.id.selectRecordCheckBox)!!.setEnabled(record.successful)
            itemView.findViewById<AppCompatCheckBox>(R.id.selectRecordCheckBox)!!.setChecked(
                !selectedRecords.isEmpty() && selectedRecords.contains(
                    record.id
                )
            )
        } else {
            itemView.findViewById<AppCompatCheckBox>(R.id.selectRecordCheckBox)!!
                .setVisibility(View.GONE)
        }
        // Failed and mismatched shows failed_r, failed otherwise shows delete, and dirty or
        // changed shows sync. All other records hide the icon.
        if (!record.successful) {
            if (record.isRVMismatched) {
                val warningIcon: AppCompatImageView =
                    itemView.findViewById(R.id.syncWarningImageView)
                setImageForRecordState(warningIcon, R.drawable.failed_r)
            } else {
                val warningIcon: AppCompatImageView =
                    itemView.findViewById(R.id.syncWarningImageView)
                setImageForRecordState(warningIcon, R.drawable.delete)
            }
        } else if (record.isDirty || record.hasChanged) {
            val warningIcon: AppCompatImageView = itemView.findViewById(R.id.syncWarningImageView)
            setImageForRecordState(warningIcon, R.drawable.sync)
        } else itemView.findViewById<AppCompatImageView>(R.id.syncWarningImageView)!!
            .setVisibility(View.GONE)
        val itemNameTV: CustomTextView = itemView.findViewById(R.id.recordNameTextView)
        setTextColor(record, itemNameTV)
        itemView.findViewById<CustomTextView>(R.id.recordNameTextView)!!
            .setContentDescription("recordName" + record.id)
        itemView.findViewById<AppCompatCheckBox>(R.id.selectRecordCheckBox)!!
            .setContentDescription("selectRecordCheckBox" + record.id)
        itemView.findViewById<CustomTextView>(R.id.captionTextView)!!
            .setContentDescription("recordCaption" + record.id)
        itemView.findViewById<CustomTextView>(R.id.descriptionTextView)!!
            .setContentDescription("recordDescription" + record.id)
        itemView.findViewById<AppCompatImageView>(R.id.syncWarningImageView)!!
            .setContentDescription("recordWarningIcon" + record.id)
    }

    override fun getItemViewType(position: Int): Int {
        // When filteredList is empty, getItemCount reports one row, and it is given the empty-list
        // type.
        return if (filteredList.isEmpty()) ItemType.EMPTY_LIST else if (filteredList[position] is String) ItemType.RECORD_NAME else ItemType.RECORD_LIST
    }

    // A single "no matching records" row is shown when the filter hides every record
    override fun getItemCount(): Int {
        // When records is empty too, the count is 0 and no message is shown.
        return if (!filteredList.isEmpty() || records.isEmpty()) filteredList.size else 1
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // The text is stored lowercase, and recordContainText compares lowercased fields
                // against it.
                filterText = charSequence.toString().lowercase(Locale.ROOT)
                // With no text and the "allRec" type, the full list is shown as is, including
                // headers of empty sections. The list and its record count are replaced in
                // publishResults, on the main thread.
                val newList: MutableList<Any>
                if (filterText.isEmpty() && filterType == "allRec") {
                    newList = ArrayList(records)
                } else {
                    newList = filteredItems
                }
                val results: FilterResults = FilterResults()
                results.values = newList
                return results
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                @Suppress("UNCHECKED_CAST")
                filteredList = filterResults.values as MutableList<Any>
                // The count is recomputed from the published list, so every path that re-filters
                // also updates it.
                recordsCount = filteredList.count { it is Record }
                if (listener != null) listener.onTitleChanged()
                notifyDataSetChanged()
            }
        }
    }

    private val filteredItems: MutableList<Any>
        private get() {
            // Headers are inserted late, at the index they would have had. For example, with
            // records [H1, r1, r2, H2, r3] and only r2 matching, the list is [r2] when H2 arrives.
            // H1 is then inserted at 0, giving [H1, r2], and H2 is dropped because r3 fails.
            val filteredNewItems: MutableList<Any> = ArrayList()
            var currentHeaderPosition = -1
            var headerUsed = false
            var currentHeader: String? = null
            // Records that come before any header are kept without a header, because
            // currentHeaderPosition is still -1.
            for (item in records) {
                if (item is String) {
                    // A section header is inserted only once one of its records matched
                    if (currentHeaderPosition > -1 && headerUsed && currentHeader != null) {
                        filteredNewItems.add(currentHeaderPosition, currentHeader)
                    }
                    currentHeaderPosition = filteredNewItems.size
                    currentHeader = item
                    headerUsed = false
                } else {
                    val record: Record = item as Record
                    // A record stays only if it passes the type rule and, when text is given, the
                    // text search.
                    if (isFilterType(record)) {
                        if (filterText.isEmpty()) {
                            filteredNewItems.add(record)
                            headerUsed = true
                        } else {
                            if (recordContainText(record, filterText)) {
                                filteredNewItems.add(record)
                                headerUsed = true
                            }
                        }
                    }
                }
            }
            // The loop only inserts a header when the next header arrives, so the last section's
            // header is handled here.
            if (currentHeaderPosition > -1 && headerUsed && currentHeader != null) {
                filteredNewItems.add(currentHeaderPosition, currentHeader)
            }
            return filteredNewItems
        }

    private fun initRecordsSize() {
        recordsCount = filteredList.size
        for (item in records) {
            if (item is String) --recordsCount
        }
    }

    /**
     * Name, caption and description are checked in that order. Null caption or description counts
     * as no match.
     */
    private fun recordContainText(record: Record, filterText: String): Boolean {
        val recordName: String = record.name + ""
        if (recordName.lowercase(Locale.ROOT).contains(filterText)) {
            return true
        } else {
            val caption: String? = record.caption
            if (caption != null && caption.lowercase(Locale.ROOT).contains(filterText)) return true
            val description: String? = record.description
            return description != null && description.lowercase(Locale.ROOT).contains(filterText)
        }
    }

    private fun setImageForRecordState(recordStatusIV: AppCompatImageView, imageRes: Int) {
        recordStatusIV.visibility = View.VISIBLE
        recordStatusIV.setImageResource(imageRes)
    }

    /**
     * The record is removed first. The header at position - 1 keeps its index, so it is removed
     * next when its section became empty in filteredList. That happens when the record was last in
     * the list, or when another header follows it. Position 0 skips both checks.
     */
    fun removeItem(position: Int, record: Any?) {
        if (position > 0 && position == filteredList.size - 1 && filteredList[position - 1] is String) {
            removeRecord(position, record)
            removeHeader(position - 1, filteredList[position - 1])
        } else if (position > 0 && filteredList[position - 1] is String && filteredList[position + 1] is String) {
            removeRecord(position, record)
            removeHeader(position - 1, filteredList[position - 1])
        } else removeRecord(position, record)
        if (listener != null) listener.onTitleChanged()
    }

    private fun removeRecord(recordPos: Int, record: Any?) {
        // Removes the first element of the source list that equals record.
        records.remove(record)
        filteredList.removeAt(recordPos)
        // The count is lowered directly rather than by re-filtering.
        --recordsCount
        notifyItemRemoved(recordPos)
    }

    private fun removeHeader(headerPos: Int, header: Any?) {
        // The header is always removed from filteredList. In records it is removed only when it is
        // the last item or another header follows it.
        val headerIndex = records.indexOf(header)
        // The header leaves the source list only when its section has no records left
        if (records.size <= headerIndex + 1 || records[headerIndex + 1] is String) records.remove(
            header
        )
        filteredList.removeAt(headerPos)
        notifyItemRemoved(headerPos)
    }

    /**
     * A position of POSITION.ADDED_RECORD appends the record to the end of records, which places
     * it in the last section. A null record removes the item at position. Otherwise the record
     * replaces the one at position only when isRecordUpdated reports a change.
     */
    fun refreshItems(recordsListViewModel: RecordsViewModel?, record: Record?, position: Int) {
        if (position == POSITION.ADDED_RECORD) {
            if (record != null) records.add(record)
            // onTitleChanged runs here before the filter publishes. recordsCount is only updated
            // later, in publishResults.
            if (listener != null) listener.onTitleChanged()
            filter.filter(this.filterText)
        } else if (filteredList.size > position) {
            // The cast assumes position points at a Record, not a header.
            val existingRecord: Record? = filteredList[position] as Record?
            if (record == null) {
                removeItem(position, existingRecord)
                return
            }
            if (existingRecord != null && record.isRecordUpdated(existingRecord)) {
                filteredList[position] = record
                // The source list is matched by id, so the replacement lands in the right section.
                val itemsListIterator = records.listIterator()
                while (itemsListIterator.hasNext()) {
                    val currentItem = itemsListIterator.next()
                    if (currentItem is Record
                        && currentItem.id == record.id
                    ) {
                        itemsListIterator.set(record)
                        break
                    }
                }
                // When no filter is active, filteredList already holds the new record. Otherwise
                // the filter runs again, because the changed record may no longer match.
                if (filterType == "allRec" && this.filterText.isEmpty()) notifyDataSetChanged() else filter.filter(
                    this.filterText
                )
            }
        }
    }

    fun getItem(position: Int): Record? {
        // Throws if position holds a header.
        return filteredList[position] as Record
    }

    fun hasDelete(position: Int): Boolean {
        // Out-of-range positions report no delete.
        if (position >= filteredList.size) return false
        val record = filteredList[position] as Record
        return record.hasDelete
    }

    /**
     * Both texts are read only when holders are created. They must be set before the list first
     * creates its rows.
     */
    fun addTerms(deleteRecTerm: String?, noMatchingRecords: String?) {
        removeFromDevice = deleteRecTerm
        this.noMatchingRecords = noMatchingRecords
    }

    val selectedSize: Int
        get() = selectedRecords.size

    fun getSelectedRecords(): HashSet<Int> {
        // Returns the live set, so changes made by the caller affect the adapter.
        return selectedRecords
    }

    fun selectAllRecords(selectAll: Boolean) {
        // Adds the successful records currently shown without clearing first. Ids chosen earlier
        // under another filter stay selected.
        if (selectAll) for (item in filteredList) {
            if (item is Record) {
                val record = item
                if (record.successful) selectedRecords.add(record.id)
            }
        } else {
            selectedRecords.clear()
        }
        notifyDataSetChanged()
    }

    private fun isFilterType(record: Record): Boolean {
        // modifiedRec needs changes on a successful record. unmodifiedRec needs no changes.
        // failedRec needs a failed record or one with RV dependents. Any other type rejects every
        // record.
        if (filterType == "allRec") return true
        val hasChanges = record.hasChanged || record.isDirty
        return (filterType == "modifiedRec" && hasChanges && record.successful) ||
                (filterType == "unmodifiedRec" && !hasChanges) || (filterType == "failedRec" && (!record.successful || record.hasRVDependents))
    }

    fun setNewData(allItems: List<Any>) {
        // Both lists are replaced first. The filter then runs again with the stored type and text,
        // and that also updates recordsCount.
        records = ArrayList(allItems)
        filteredList = ArrayList(records)
        filter.filter(filterText)
    }

    inner class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class EmptyListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<CustomTextView>(R.id.headerTextView)!!
                .setBackgroundResource(R.color.white)
            itemView.findViewById<CustomTextView>(R.id.headerTextView)!!
                .setGravity(Gravity.CENTER)
            itemView.findViewById<CustomTextView>(R.id.headerTextView)!!
                .setText(noMatchingRecords)
        }
    }

    inner class RecordViewHolder(view: View) : ViewForegroundHolder(
        view
    ), View.OnClickListener, View.OnLongClickListener,
        CompoundButton.OnCheckedChangeListener {
        override fun onClick(view: View) {
            if (listener == null) return
            // Positions that are -1 are skipped, because the holder is no longer bound.
            if (bindingAdapterPosition > -1) {
                val position = bindingAdapterPosition
                val record: Record? = filteredList[position] as Record?
                if (view.id == com.metrix.software.solutions.R.id.syncWarningImageView && record?.webDataVersion != null) {
                    listener.onFailedRecordClick(record, position)
                } else if (isSelectedOn) {
                    // In selection mode a click toggles the id of a successful record. Failed
                    // records ignore the click.
                    if (record!!.successful) {
                        if (selectedRecords.contains(record.id)) selectedRecords.remove(record.id) else selectedRecords.add(
                            record.id
                        )
                        notifyItemChanged(position)
                        listener.onTitleChanged()
                    }
                } else listener.onRecordItemClick(record, position)
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (listener != null && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                val record: Record? = filteredList[bindingAdapterPosition] as Record?
                listener.onLongItemClick(record, bindingAdapterPosition)
            }
            // Returning false leaves the long press unconsumed.
            return false
        }

        /**
         * The set is updated from the checkbox. Checkbox changes do not call notifyItemChanged or
         * onTitleChanged here.
         */
        override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val record: Record? = filteredList[position] as Record?
            if (isChecked) {
                if (record != null)
                    selectedRecords.add(record.id)
            } else {
                if (record != null)
                    selectedRecords.remove(record.id)
            }
        }

        init {
            // The delete label comes from addTerms. It is only set when the layout contains
            // deleteTextView.
            if (removeFromDevice != null) {
                val deleteTextView: CustomTextView? = view.findViewById(R.id.deleteTextView)
                if (deleteTextView != null) deleteTextView.setText(removeFromDevice)
            }

            view.setOnClickListener(this)
            view.setClickable(true)
            view.setOnLongClickListener(this)
            // The warning icon has its own click listener, and onClick tells it apart by view id.
            view.findViewById<AppCompatImageView>(R.id.syncWarningImageView)!!
                .setOnClickListener(this)
            view.findViewById<AppCompatCheckBox>(R.id.selectRecordCheckBox)!!
                .setOnCheckedChangeListener(this)
        }
    }

    interface RecordItemListener : MismatchedRecordListener {
        fun onRecordItemClick(record: Record?, position: Int)
        override fun onFailedRecordClick(record: Record?, position: Int)
        fun onLongItemClick(record: Record?, position: Int)
        fun onTitleChanged()
    }

    private fun setTextColor(record: Record, itemNameTV: CustomTextView) {
        var colorRes = 0
        // hasRVDependents takes precedence and shows orange. Failed records that are not
        // mismatched are pink, and everything else, including failed mismatched records, is blue.
        if (record.hasRVDependents) colorRes = R.color.orange
        else if (!record.successful && !record.isRVMismatched) colorRes =
            R.color.some_pink else colorRes = R.color.blue
        itemNameTV.setTextColor(
            ContextCompat.getColor(
                itemNameTV.context,
                colorRes
            )
        )
        if (colorRes == R.color.orange) {
            itemNameTV.setClickable(true)
            itemNameTV.setTextWithImageSpan(
                record.name ?: ""
            )
            // A tap on an orange name reports a null record with the RV_MISMATCHED_CLICKED
            // sentinel instead of a list position.
            itemNameTV.setOnClickListener {
                if (listener != null) listener.onFailedRecordClick(
                    null,
                    POSITION.RV_MISMATCHED_CLICKED
                )
            }
        } else {
            if (record.name == null) itemNameTV.setText("") else itemNameTV.setCustomText(record.name)
            // The listener and clickability are reset because the view may have been orange in an
            // earlier bind.
            itemNameTV.setOnClickListener(null)
            itemNameTV.setClickable(false)
        }
    }

    private object ItemType {
        const val RECORD_NAME = 2
        const val RECORD_LIST = 3
        const val EMPTY_LIST = 1
    }

    private object POSITION {
        /**
         * These are negative sentinels, so they never collide with a real adapter position.
         */
        const val ADDED_RECORD = -2
        const val RV_MISMATCHED_CLICKED = -3
    }
}
