/*
 * Binds a list of error requests to one-line text rows that show each error message, and reports
 * row taps to an ErrorClickHandler. Each holder sets up its row view once in init and registers
 * itself as the click listener. onClick then looks up the item by the holder's current adapter
 * position.
 */
package com.android.isometrix.activities.error

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.core.models.ErrorRequest

class ErrorsListAdapter(
    private val errorRequestsItems: List<ErrorRequest?>,
    private val clickHandler: ErrorClickHandler
) : RecyclerView.Adapter<ErrorsListAdapter.ErrorsAdapterHolder?>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorsAdapterHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_text_view, parent, false)
        return ErrorsAdapterHolder(view)
    }

    override fun onBindViewHolder(holder: ErrorsAdapterHolder, position: Int) {
        val er = errorRequestsItems[position]
        val errorTextView = holder.itemView.findViewById<CustomTextView>(R.id.recordNameTextView)
        errorTextView.text = er?.errorDMessage
    }

    override fun getItemCount(): Int {
        return errorRequestsItems.size
    }

    /**
     * Implemented by ErrorListActivity, which opens the details screen for the error it receives.
     */
    interface ErrorClickHandler {
        fun onItemClickListener(errorRequest: ErrorRequest?)
    }

    inner class ErrorsAdapterHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        init {
            val recordNameTextView = itemView.findViewById<CustomTextView>(R.id.recordNameTextView)
            // The single-line setting and the padding are applied once per holder, not on each
            // bind, because holders are reused across positions.
            recordNameTextView.setLines(1)
            recordNameTextView.setPadding(30, 40, 20, 40)
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition can be NO_POSITION (-1) while the holder is detached or being
            // removed, so such clicks are ignored before the list is indexed.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            val er = errorRequestsItems[bindingAdapterPosition]
            // The item may be null; what to do with it is left to the handler.
            clickHandler.onItemClickListener(er)
        }
    }
}
