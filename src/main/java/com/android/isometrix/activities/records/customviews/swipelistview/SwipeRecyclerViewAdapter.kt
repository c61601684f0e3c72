/*
 * Shows a list of data source items as one-line text rows in a RecyclerView. Each row view is
 * inflated once per holder. On binding, the row text is chosen from the item and also set as the
 * row's content description.
 */
package com.android.isometrix.activities.records.customviews.swipelistview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.listutil.DataSourceUtil
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.activities.views.ViewForegroundHolder
import com.android.isometrix.core.models.DataSourceItem

class SwipeRecyclerViewAdapter(
    private val items: List<DataSourceItem>,
    private val isGroupedDataSource: Boolean, val displayMin: String?
) : RecyclerView.Adapter<SwipeRecyclerViewAdapter.SwipeListHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwipeListHolder {
        // Passing false for attachToRoot leaves the RecyclerView to attach the row itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_text_view, parent, false)
        return SwipeListHolder(itemView)
    }

    override fun onBindViewHolder(holder: SwipeListHolder, position: Int) {
        val item = items[position]
        val text: String?
        if (!isGroupedDataSource) {
            val fullText = item.fullText
            // For ungrouped sources, an item without full text shows its plain text; otherwise
            // fullText, text and displayMin go to DataSourceUtil.getDisplayText.
            text = if (fullText == null || fullText.isEmpty()) {
                item.text
            } else {
                DataSourceUtil.getDisplayText(item.fullText, item.text, displayMin)
            }
        } else {
            // Grouped sources always show the plain text and ignore fullText and displayMin.
            text = item.text
        }
        holder.textView.text = text
        UIUtils.addContentDescription(holder.textView, text, "Item")
    }

    override fun getItemCount(): Int = items.size

    inner class SwipeListHolder(itemView: View) : ViewForegroundHolder(itemView) {
        /**
         * The view is looked up once, when the holder is created, so rebinding a recycled row does
         * not search the view tree again.
         */
        var textView: TextView = itemView.findViewById(com.metrix.software.solutions.R.id.recordNameTextView)
    }
}
