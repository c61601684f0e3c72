/*
 * Shows the filter rules of one instance and lets the user open, add or swipe-delete them.
 * getRules reads localized labels and the rule list on the IO dispatcher, then hands them to
 * addRulesOnScreen on the main thread, which fills the RecyclerView and shows the add button.
 * instanceID and somethingWrongMsg are written in that background coroutine and read later by
 * startRulesIntent and onSwiped. Taps and the add button both open SelectFieldsActivity, and
 * swipes delete through RuleViewModel.
 */
package com.android.isometrix.activities.modules.rules

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.SwipeItemTouchHelper
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Rule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RuleActivity : PreferenceActivity(), RulesAdapter.ItemListener, SwipeItemTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * Taken from the "instanceId" extra inside getRules' coroutine, so it stays null until that
     * coroutine runs; it is forwarded unchanged to SelectFieldsActivity.
     */
    private var instanceID: String? = null
    private val ruleViewModel: RuleViewModel by viewModels()
    /**
     * Assigned in getRules before the adapter is attached, and rows can only be swiped once the
     * adapter exists, so onSwiped reads it after assignment.
     */
    lateinit var somethingWrongMsg: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_list)
        addCustomToolbar("", true)
        RulesFileController.setNetworkChangeListener(this, findViewById<ImageView>(R.id.networkImageView))
        // Stays visible until addRulesOnScreen hides it once loading ends.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        getRules()
    }

    private fun getRules() {
        lifecycleScope.launch(Dispatchers.IO) {
            instanceID = intent.getStringExtra("instanceId")
            val appDatabase = AppDatabase.getAppDatabase(this@RuleActivity)
            val filterPath = appDatabase.languageTermDao().getTermNameEx("filter_rules")
            val addRulePath = appDatabase.languageTermDao().getTermNameEx("new_rules")
            // Each term lookup can return null, in which case the bundled string resource is used
            // instead.
            val deleteItemText = appDatabase.languageTermDao().getTermNameEx("delete") ?: getString(
                R.string.delete_item)
            somethingWrongMsg = appDatabase.languageTermDao().getTermNameEx("unexpected_error") ?: getString(
                R.string.something_wrong)

            // When getInstance returns null, filterList is null; the list is then left empty, but
            // the add button still appears.
            val filterController = RulesFileController.getInstance(this@RuleActivity, instanceID)
            val filterList = filterController?.rules
            val title = filterPath ?: getString(R.string.filter_rule)
            val newRuleTxt = addRulePath ?: getString(R.string.new_rule)
            // Views may only be touched on the main thread, so binding switches dispatchers here.
            withContext(Dispatchers.Main) {
                addRulesOnScreen(filterList, title, newRuleTxt, deleteItemText)
            }
        }

    }

    fun addRulesOnScreen(rules: List<Rule>?, title: String, newRule: String, deleteItemText: String) {
        val context = this
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<CustomTextView>(R.id.titleTextView).setTitle(intent.getStringExtra("name"), title)
        rules?.let {
            findViewById<RecyclerView>(R.id.itemsRecyclerView).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.itemsRecyclerView)
                    .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            val adapter = RulesAdapter(rules as MutableList<Rule>, this, deleteItemText)
            findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter = adapter

            // A drag-direction mask of 0 disables dragging, and only left swipes reach onSwiped.
            val itemTouchHelperCallback: ItemTouchHelper.SimpleCallback = SwipeItemTouchHelper(
                    0,
                    ItemTouchHelper.LEFT, this)
            ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(findViewById(R.id.itemsRecyclerView))
        }
        // Runs even when rules is null, so a new rule can be added without a loaded list.
        addRulesView(newRule)
    }

    private fun addRulesView(newRuleText: String) {
        findViewById<AppCompatImageView>(R.id.addRecordImageView).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.addRecordImageView)
            .setOnClickListener {
                // A new rule passes the localized label as its name and no rule id.
                startRulesIntent(newRuleText)
            }

    }

    override fun onItemClick(rule: Rule) {
        // An existing rule passes its own name and id, so the next screen receives a non-null
        // ruleId.
        startRulesIntent(rule.ruleName, rule.ruleId)

    }

    private fun startRulesIntent(name: String?, ruleId: String? = null) {
        val nextScreenIntent = Intent(this, SelectFieldsActivity::class.java)
        nextScreenIntent.putExtra("instanceId", instanceID)
        nextScreenIntent.putExtra("ruleId", ruleId)
        nextScreenIntent.putExtra("name", name)
        startActivity(nextScreenIntent)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar's up arrow act like the back button.
        onBackPressed()
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        // The nullable cast returns null when no adapter has been attached yet, and then the swipe
        // does nothing.
        val rulesAdapter = findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter as RulesAdapter?
        rulesAdapter?.let { adapter ->
            adapter.getRule(position)?.let { rule ->
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                adapter.removeRule(position)
                lifecycleScope.launch(Dispatchers.IO) {
                    // Swipe delete is optimistic: the row is removed from the adapter first, and a
                    // failed request restores it at the same position with an error dialog. The
                    // request returns true when the server deleted the rule.
                    val isDeleted = ruleViewModel.deleteRuleRequest(rule)
                    withContext(Dispatchers.Main) {
                        // Hidden for both outcomes, and the row is left removed when the deletion
                        // succeeds.
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        if (!isDeleted) {
                            adapter.addRule(rule, position)
                            DialogUtils.createAlertDialog(
                                this@RuleActivity,
                                somethingWrongMsg,
                                getString(R.string.ok)
                            )
                        }
                    }
                }
            }
        }

    }
}
