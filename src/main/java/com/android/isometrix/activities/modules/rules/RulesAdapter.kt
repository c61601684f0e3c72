package com.android.isometrix.activities.modules.rules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.ViewForegroundHolder
import com.android.isometrix.core.models.Rule

/**
 * The list is changed in place by removeRule and addRule, so any caller holding the same list sees
 * those changes.
 */
class RulesAdapter(
    private var rules: MutableList<Rule>,
    private val listener: RulesAdapter.ItemListener,
    private val deleteTerm: String,
) : RecyclerView.Adapter<RulesAdapter.RuleViewHolder>() {

    // Function to handle item clicks
    interface ItemListener {
        fun onItemClick(rule: Rule)
    }

    // Function to create a new RuleViewHolder instance
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_text_view, parent, false)

        return RuleViewHolder(itemView)
    }

    // Function to bind data to the RuleViewHolder instance at the given position
    override fun onBindViewHolder(holder: RuleViewHolder, position: Int) {
        holder.itemView.findViewById<CustomTextView>(R.id.recordNameTextView)
            .text = rules[position].ruleName
    }

    // Function to return the number of items in the rules list
    override fun getItemCount(): Int {
        return rules.size
    }

    // Function to get a rule at the given position
    fun getRule(position: Int): Rule {
        // Throws when position is outside 0 until rules.size.
        return rules[position]
    }

    // Function to remove a rule at the given position
    fun removeRule(position: Int) {
        // The removal and the notification must use the same position, or the RecyclerView's view
        // of the list drifts from the data.
        rules.removeAt(position)
        notifyItemRemoved(position)
    }

    // Function to add a rule at the given position
    fun addRule(rule: Rule?, position: Int) {
        // A null rule is ignored and nothing is inserted or notified. position must be within
        // 0..rules.size.
        rule?.let {
            rules.add(position, it)
            notifyItemInserted(position)
        }
    }


    // ViewHolder class for rules in the recycler view
    inner class RuleViewHolder(itemView: View) : ViewForegroundHolder(itemView),
        View.OnClickListener {

        // Initialize the ViewHolder with the item view and setup the onClickListener
        init {
            // The delete label is set once per holder because deleteTerm is fixed for the
            // adapter's lifetime.
            val deleteTextView =
                itemView.findViewById<CustomTextView>(R.id.deleteTextView)
            deleteTextView.text = deleteTerm
            itemView.setOnClickListener(this)
        }

        // Handle the onClick event for the item
        override fun onClick(v: View) {
            // Get the clicked rule
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val rule = rules[position]
            // Pass the clicked rule to the listener's onItemClick method
            listener.onItemClick(rule)
        }
    }
}
