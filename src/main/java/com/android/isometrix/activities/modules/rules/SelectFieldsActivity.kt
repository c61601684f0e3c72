/*
 * Lets the user choose fields (controls) for a rule and hands the chosen ids to
 * SetUpRulesActivity. onCreate calls getControls, which reads the controls file for the given
 * instance on the IO dispatcher, removes duplicate controls and, if a ruleId extra is present,
 * collects that rule's filter ids into controlsId. Only then does it switch to the main thread and
 * call setViews, which builds the labels and the list. controlsId is filled by the loader, handed
 * to ControlsAdapter, and replaced on save by the adapter's own list.
 */
package com.android.isometrix.activities.modules.rules

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.listutil.DataSourceUtil
import com.android.isometrix.activities.viewmodel.BasicViewModel
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.Control
import com.android.isometrix.core.models.Rule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectFieldsActivity : PreferenceActivity(), View.OnClickListener {

    /**
     * Set from the controls file during loading and sent on save; it stays null when no file is
     * found.
     */
    private var systemMapId: String? = null
    /**
     * Starts empty, so a new rule opens with no ids; holds existing filter ids when editing a
     * rule.
     */
    private var controlsId: ArrayList<String> = ArrayList()
    private val basicViewModel: BasicViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_fields)
        // initViews is not called here, so the title and buttons are only set up once loading
        // finishes.
        getControls()
    }

    /**
     * Each label is looked up by key through basicViewModel.getString with a resource fallback;
     * getTermsFromScreen has already run in getControls before this is reached.
     */
    private fun initViews() {
        addCustomToolbar("", true)
        val name = intent.getStringExtra("name")

        RulesFileController.setNetworkChangeListener(
            this, findViewById(R.id.networkImageView)
        )

        val rulesTxt = basicViewModel.getString(
            "select_rule_field",
            R.string.select_f_rule
        )

        findViewById<CustomTextView>(R.id.titleTextView)
            .setTitle(name, rulesTxt)

        findViewById<EditText>(R.id.nameTextView).setText(name)

        val backTxt = basicViewModel.getString(
            "back",
            R.string.back
        )
        // The back label is capped at 12 characters and the save label at 20.
        UIUtils.setTextWithLimit(findViewById(R.id.cancelButton), backTxt, 12)

        val saveTxt = basicViewModel.getString(
            "save_fetch_data",
            R.string.save_fetch_data
        )
        UIUtils.setTextWithLimit(findViewById(R.id.saveButton), saveTxt, 20)
        findViewById<Button>(R.id.cancelButton).setOnClickListener(this)
        findViewById<Button>(R.id.saveButton).setOnClickListener(this)

    }

    private fun getControls() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            basicViewModel.getTermsFromScreen()
            val instanceId = intent.getStringExtra("instanceId")
            val ruleId = intent.getStringExtra("ruleId")

            val controlsFile =
                RulesFileController.getInstance(this@SelectFieldsActivity, instanceId)
            var systemControls: List<Control>? = null
            // Defaults to an empty list, so with no controls file no rule matches and controlsId
            // stays empty.
            var rules: List<Rule>? = ArrayList()
            if (controlsFile != null) {
                systemControls = controlsFile.controls
                rules = controlsFile.rules
                systemMapId = controlsFile.systemMapId
            }

            if (systemControls != null) {
                // Duplicates are removed before the list is built, so each control appears once.
                systemControls = DataSourceUtil.removeDuplicates(systemControls)
            }

            // Without a ruleId extra, no filter ids are collected.
            if (ruleId != null) {
                rules?.let { getControlsForExistedRule(it, ruleId) }
            }

            // Views may only be touched on the main thread, so setViews is posted there after the
            // IO work ends.
            withContext(Dispatchers.Main) {
                setViews(systemControls)
            }
        }
    }

    fun setViews(systemControls: List<Control>?) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        initViews()
        // When there are no controls, no adapter is set, and saveControllers treats this as no
        // selected fields if Save is pressed.
        if (systemControls != null) {
            findViewById<RecyclerView>(R.id.fieldsRecyclerView).layoutManager =
                LinearLayoutManager(this@SelectFieldsActivity)
            findViewById<RecyclerView>(R.id.fieldsRecyclerView).addItemDecoration(
                DividerItemDecoration(
                    this@SelectFieldsActivity,
                    DividerItemDecoration.VERTICAL
                )
            )
            findViewById<RecyclerView>(R.id.fieldsRecyclerView).adapter =
                ControlsAdapter(systemControls, controlsId)
        }
    }

    /**
     * Checks every rule whose ruleId matches, not just the first, and adds each non-null
     * moduleDefinitionIsoId once. For example, filters with ids A, A, B give controlsId [A, B].
     * This runs on the IO thread before the adapter receives the list.
     */
    private fun getControlsForExistedRule(rules: List<Rule>, ruleId: String) {
        for (rule in rules) {
            if (rule.ruleId == ruleId) {
                for (filter in rule.filters) {
                    if (!controlsId.contains(filter.moduleDefinitionIsoId)) {
                        filter.moduleDefinitionIsoId?.let { controlsId.add(it) }
                    }
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Back closes this screen without passing anything on.
            com.metrix.software.solutions.R.id.cancelButton -> finish()
            com.metrix.software.solutions.R.id.saveButton -> saveControllers()
        }
    }

    private fun saveControllers() {
        val intent = Intent(this, SetUpRulesActivity::class.java)
        val recyclerView = findViewById<RecyclerView>(R.id.fieldsRecyclerView)
        val controlsAdapter = recyclerView.adapter as? ControlsAdapter
        // If no adapter was set because there were no controls, the cast gives null and the list
        // becomes empty, so the alert below is shown.
        controlsId = controlsAdapter?.controlsId ?: ArrayList()

        // With no field chosen, an alert is shown and nothing is started.
        if (controlsId.isEmpty()) {
            DialogUtils.createAlertDialog(
                this,
                basicViewModel.getString("select_field", R.string.select_field),
                basicViewModel.getOkString()
            )
            return
        }

        // instanceId and ruleId are passed on unchanged; ruleId is null when no rule was given.
        intent.putExtra("instanceId", this.intent.getStringExtra("instanceId"))
        intent.putExtra("ruleId", this.intent.getStringExtra("ruleId"))
        intent.putExtra("systemMapId", systemMapId)
        // This sends the name as it now reads in the field, which started out as the plain name in
        // initViews.
        intent.putExtra("name", findViewById<EditText>(R.id.nameTextView).text.toString())
        intent.putStringArrayListExtra("controlIds", controlsId)
        // This screen is not finished, so going back from the next screen returns here.
        this@SelectFieldsActivity.startActivity(intent)
    }
}
