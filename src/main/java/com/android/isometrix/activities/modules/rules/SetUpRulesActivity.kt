/*
 * Lets the user set up a rule's filter conditions, one row per control, and then moves on to the
 * sub-module step. On create it asks SetUpRulesViewModel to build the controls from the intent
 * extras; when controlsLiveData emits, each control gets an inflated row whose operator picker and
 * value inputs come from FieldsController. Rows and value views are found by tag: a row is tagged
 * with the module definition id plus "v" and its value view with the bare id, so the three result
 * launchers, refreshViews and saveFields all depend on that scheme. Saving turns each row into a
 * Filter, writes the filters into the rule stored in the "forServer" file and opens
 * SubModulesActivity.
 */
package com.android.isometrix.activities.modules.rules

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.simplelist.CustomDropDownView
import com.android.isometrix.activities.records.customviews.simplelist.DropDownActivity
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.MainLinearLayout
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.Control
import com.android.isometrix.core.models.Filter
import com.android.isometrix.core.models.Rule
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.metrix.software.solutions.R as SolutionsR

import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the click listener for the back and next buttons, which onClick routes by view id.
 */
class SetUpRulesActivity : PreferenceActivity(), View.OnClickListener {

    /**
     * Shared by the view model's control creation, setViews and refreshViews, so rows built at
     * start and rows rebuilt after an operator change come from the same instance.
     */
    private val fieldsController = FieldsController()
    /**
     * Scoped to this activity through viewModels(); it holds the controls, the earlier filters
     * keyed by module definition id and the lookups between operator names and keys.
     */
    private val setUpRulesViewModel: SetUpRulesViewModel by viewModels()

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. It receives the item picked in DropDownActivity and adds it to
     * the drop-down tagged with the returned module definition id inside that id's "v" row; a
     * result without an id is ignored.
     */
    private val dropDownLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                val id: String? = data?.getStringExtra("moduleDefinitionId")
                if (id != null) {
                    val rootLayout: MainLinearLayout = findViewById(R.id.viewBaseLayout)
                    val view: LinearLayout? = rootLayout.findViewWithTag("${id}v")

                    val dataSourceId = data.getStringExtra("dataSourceId")
                    val ddlView: CustomDropDownView =
                        view!!.findViewWithTag(id)

                    ddlView.addData(
                        data.getStringExtra("name"),
                        data.getStringExtra("text"), dataSourceId
                    )
                }
            }
        }

    /**
     * Handles the choice from the OperatorListActivity opened by addOperator. The old operator's
     * key is read from the label before the label is overwritten, because the checks below compare
     * the old and new keys.
     */
    private val operatorLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                val id: String? = data?.getStringExtra("id")

                val rootLayout: MainLinearLayout = findViewById(R.id.viewBaseLayout)
                val view: LinearLayout = rootLayout.findViewWithTag("${id}v")
                val customTextView: CustomTextView =
                    view.findViewById(SolutionsR.id.customTextView)
                val oldOp = customTextView.text.toString()
                val oldOpId: String = setUpRulesViewModel.getOperatorKey(oldOp)

                val op = data?.getStringExtra("operator")
                customTextView.setCustomText(op)

                // Picking the same operator again only rewrites the label and leaves the value
                // inputs untouched.
                if (oldOp != op) {
                    val control: Control? = setUpRulesViewModel.getControl(id)
                    if (control != null) {
                        val operator = op?.let { setUpRulesViewModel.getOperatorKey(it) }
                        // A calendar control has its value inputs rebuilt on every operator
                        // change, seeded with a fresh Filter that holds only the new operator key
                        // and the id, and with no instance id.
                        if (control.controlType == "calendar") {
                            val filter = Filter()
                            filter.operator = operator
                            filter.moduleDefinitionIsoId = id
                            refreshViews(
                                view,
                                control,
                                id,
                                operator,
                                filter,
                                null
                            )
                        } else {
                            // rebuild the value inputs only when switching to or from a range/contains operator
                            if (oldOpId == "between" || oldOpId.contains("ontain") || operator?.contains("between") == true || operator?.contains(
                                    "ontain"
                                ) == true
                            ) {
                                // Example: moving away from the key "between", or to any key
                                // containing "ontain", rebuilds the inputs with the intent's
                                // instance id; switching between two keys that match neither test
                                // only changes the label.
                                val instanceID = intent.getStringExtra("instanceId")
                                refreshViews(
                                    view,
                                    control,
                                    id,
                                    operator,
                                    null,
                                    instanceID
                                )
                            }
                        }
                    }
                }
            }
        }

    /**
     * Receives the checked or unchecked choice from the OperatorListActivity opened by
     * addCheckBoxView and shows it on the label of the view tagged with the id inside its "v" row;
     * no rebuild follows.
     */
    private val checkboxRequestLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                val id: String? = data?.getStringExtra("id")

                val rootLayout: MainLinearLayout = findViewById(R.id.viewBaseLayout)
                val view: LinearLayout = rootLayout.findViewWithTag("${id}v")

                val view1: View = view.findViewWithTag(id)
                val chkTextView: CustomTextView =
                    view1.findViewById(SolutionsR.id.customTextView)

                val op = data?.getStringExtra("operator")
                chkTextView.setCustomText(op)
            }
        }

    /**
     * Control loading starts before the observers are attached; LiveData still hands the latest
     * value to an observer once it is active, so an early result is not lost.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_view)
        addCustomToolbar("", true)
        getControlsFromFile()
        setObserver()
    }

    /**
     * Runs on each controlsLiveData emission, after the progress bar is hidden. It sets the title,
     * the back and next captions from the view model's strings, the button listeners and the
     * network indicator that RulesFileController updates.
     */
    private fun initViews() {
        val titleTextView = findViewById<View>(SolutionsR.id.titleTextView) as CustomTextView
        val title = intent.getStringExtra("name")
        RulesFileController.setNetworkChangeListener(
            this,
            findViewById<View>(R.id.networkImageView) as ImageView
        )
        titleTextView.setTitle(
            title,
            setUpRulesViewModel.getString("setup_rules", R.string.setup_rules)
        )
        (findViewById<View>(R.id.cancelButton) as Button).text =
            setUpRulesViewModel.getString("back", R.string.back)
        (findViewById<View>(R.id.saveButton) as Button).text =
            setUpRulesViewModel.getString("next", R.string.next)
        findViewById<View>(R.id.cancelButton).setOnClickListener(this)
        findViewById<View>(R.id.saveButton).setOnClickListener(this)
    }

    /**
     * A null control list still hides the progress bar and initialises the screen, but adds no
     * rows.
     */
    private fun setObserver() {
        val controlList = setUpRulesViewModel.controlsLiveData
        controlList.observe(this) { controls ->
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            initViews()
            if (controls != null) {
                setViews(controls)
            }
        }

        // Drop-down value views ask for a picker through the view model's dropDownAction; UIUtils
        // fills the extras and the answer comes back through dropDownLauncher.
        setUpRulesViewModel.dropDownAction.observe(this, { action ->
            if (action != null) {
                val intent = Intent(this, DropDownActivity::class.java)
                UIUtils.addExtraForDropDown(intent, action)
                dropDownLauncher.launch(intent)
            }
        })
    }

    /**
     * Collects the rule context from the intent and starts control creation. The result arrives
     * later through controlsLiveData, so the progress bar stays visible until the observer in
     * setObserver hides it.
     */
    private fun getControlsFromFile() {
        val intent = intent
        val instanceId = intent.getStringExtra("instanceId")
        val systemMapId = intent.getStringExtra("systemMapId")
        val ruleId = intent.getStringExtra("ruleId")
        val title = intent.getStringExtra("name")
        val ids = intent.getStringArrayListExtra("controlIds")
        // Without a controlIds extra, the view model's id list is left unset.
        if (ids != null) {
            setUpRulesViewModel.setControlIds(ids as List<String?>?)
        }
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        setUpRulesViewModel.createControlsFromServer(
            fieldsController, title, ruleId,
            instanceId, systemMapId
        )
    }

    /**
     * Builds one row per control in list order; each row shows "label(name)", an operator picker
     * and value inputs.
     */
    private fun setViews(data: List<Control>) {
        var operator: String?
        val instanceId = intent.getStringExtra("instanceId")
        val rootLayout: MainLinearLayout = findViewById(R.id.viewBaseLayout)
        for (control in data) {
            val md_id = control.moduleDefIsoId
            val fieldLayout = LayoutInflater.from(this)
                .inflate(R.layout.rule_field_layout, rootLayout, false) as LinearLayout
            val textView = fieldLayout.findViewById<View>(R.id.item_label) as CustomTextView
            val label = control.controlLabel + "(" + control.controlName + ")"
            textView.setCustomText(label)
            val operators = setUpRulesViewModel.getOperators(control.controlType)
            operator = null
            val oldFilter: Filter? =
                setUpRulesViewModel.filters[md_id]

            // The operator is chosen so that the last match wins: a lone available operator is
            // preselected, but a saved filter overrides it. A calendar control with a saved filter
            // takes its operator from the filter's data type through getDataType and writes it
            // back into that filter; other controls reuse the filter's stored operator.
            if (operators.size == 1) {
                operator = operators.values.iterator().next()
            }
            if (oldFilter != null && control.controlType == "calendar") {
                operator = setUpRulesViewModel.getDataType(oldFilter.dataFilerType)
                oldFilter.operator = operator
            } else if (oldFilter != null) {
                operator = oldFilter.operator
            }

            // each field row is tagged with its module definition id plus "v"
            fieldLayout.tag = md_id + "v"
            // The operator set here decides which value inputs FieldsController adds next.
            val v = fieldLayout.findViewById<View>(R.id.operator_view)
            addOperator(v, md_id, operators, operator)
            fieldsController.addViews(
                this,
                fieldLayout, control, oldFilter, setUpRulesViewModel, instanceId, operator
            )
            rootLayout.addView(fieldLayout)
        }
    }

    /**
     * Replaces a row's value inputs after an operator change. The view tagged with the bare id
     * and, if present, the separator tagged "line" plus the id are removed, and FieldsController
     * then appends new inputs for the given operator and filter.
     */
    private fun refreshViews(
        layout: LinearLayout,
        control: Control,
        md_id: String?,
        operator: String?,
        oldFilter: Filter?,
        instanceId: String?
    ) {
        val row1 = layout.findViewWithTag<View>(md_id)
        val row2 = layout.findViewWithTag<View>("line$md_id")
        if (row2 != null) layout.removeView(row2)
        layout.removeView(row1)
        fieldsController.addViews(
            this,
            layout, control, oldFilter, setUpRulesViewModel, instanceId, operator
        )
    }

    /**
     * Sets up one row's operator picker. The full operators map and the id go to
     * OperatorListActivity as extras, and the id comes back in the result so operatorLauncher can
     * find the row; a preselected operator is shown by its name.
     */
    private fun addOperator(
        view: View,
        moduleDefId: String?,
        operators: HashMap<String, String?>,
        operator: String?
    ) {
        val operatorTV = view.findViewById<TextView>(SolutionsR.id.customTextView)
        operatorTV.hint =
            setUpRulesViewModel.getString("select_operator", R.string.select_operator)
        view.setOnClickListener {
            val intent = Intent(this, OperatorListActivity::class.java)
            intent.putExtra("id", moduleDefId)
            intent.putExtra("op", operators as Serializable?)
            operatorLauncher.launch(intent)
        }
        if (operator != null) {
            operatorTV.text = getOperatorName(operator)
        }
    }

    fun getOperatorName(operator: String): String? {
        return setUpRulesViewModel.getOperatorName(operator)
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            SolutionsR.id.cancelButton -> finish()
            SolutionsR.id.saveButton -> saveFields()
        }
    }

    /**
     * Builds one Filter per control. It stops at the first incomplete row, shows an alert and
     * saves nothing.
     */
    private fun saveFields() {
        val rootLayout = findViewById<View>(SolutionsR.id.viewBaseLayout) as LinearLayout
        val filters = ArrayList<Filter>()
        val controls = setUpRulesViewModel.controlHashMap
        if (controls != null) {
            for ((key, control) in controls) {
                val rowLayout = rootLayout.findViewWithTag<LinearLayout>(key + "v")
                val textView = rowLayout.findViewById<TextView>(SolutionsR.id.customTextView)
                // The operator label's display text is mapped back to its key below; an empty
                // label means no operator was picked.
                val dateFilter = textView.text.toString()
                if (dateFilter.isEmpty()) {
                    DialogUtils.createAlertDialog(
                        this,
                        setUpRulesViewModel.getString("complete_fields", R.string.complete_fields),
                        setUpRulesViewModel.getOkString()
                    )
                    return
                }
                val rowView = rowLayout.findViewWithTag<View>(key)
                val op = setUpRulesViewModel.getOperatorKey(dateFilter)
                // SaveFieldsController reads this row's value view; a null result is treated as
                // incomplete input.
                var filter = SaveFieldsController.saveFilter(rowView, op, control.controlType)
                if (filter == null) {
                    DialogUtils.createAlertDialog(
                        this,
                        setUpRulesViewModel.getString("complete_fields", R.string.complete_fields),
                        setUpRulesViewModel.getOkString()
                    )
                    return
                }
                val oldFilter =
                    setUpRulesViewModel.filters[key]
                // An earlier filter is updated in place, so its other fields are kept: only the
                // two values change and row becomes "1". A new filter gets the control type id and
                // the module definition id instead.
                if (oldFilter != null) {
                    oldFilter.filterValue2 = filter.filterValue2
                    oldFilter.filterValue1 = filter.filterValue1
                    oldFilter.row = "1"
                    filter = oldFilter
                } else {
                    filter.controlTypeId = control.controlTypeId
                    filter.moduleDefinitionIsoId = key
                }
                // Calendar filters also carry a data type id derived from the operator key.
                if (control.controlType == "calendar") {
                    filter.dataFilerType = setUpRulesViewModel.getDataTypeId(op)
                }
                filter.operator = op
                filter.controlName = control.controlName
                filters.add(filter)
            }
        }


        // The stored rule is read, its filter list is replaced as a whole and the rule is written
        // back on the IO dispatcher; if the file does not parse to a Rule, nothing is written. The
        // coroutine is not awaited, so SubModulesActivity starts while it runs.
        lifecycleScope.launch(Dispatchers.IO) {
            val x = RulesFileController.readFromFile(this@SetUpRulesActivity, "forServer")
            val rule = Gson().fromJson(x, Rule::class.java)
            if (rule != null) {
                rule.filters = filters
                val gsonString = GsonBuilder().create().toJson(rule, Rule::class.java)
                RulesFileController.writeToFile(gsonString, this@SetUpRulesActivity, "forServer")
            }
        }

        // Only instanceId, ruleId and name are forwarded; systemMapId and controlIds are not.
        val intent = Intent(this, SubModulesActivity::class.java)
        val old_intent = getIntent()
        intent.putExtra("instanceId", old_intent.getStringExtra("instanceId"))
        intent.putExtra("ruleId", old_intent.getStringExtra("ruleId"))
        intent.putExtra("name", old_intent.getStringExtra("name"))
        startActivity(intent)
    }

    /**
     * Builds the value view for a checkbox control and tags it with the id so
     * checkboxRequestLauncher and refreshViews can find it. A stored "1" shows the checked label,
     * any other non-null value shows unchecked, and null shows the hint. A tap reuses
     * OperatorListActivity as a two-item chooser.
     */
    fun addCheckBoxView(moduleDefId: String?, value: String?): View {
        val checkboxView = LayoutInflater.from(this).inflate(R.layout.custom_ddl_view, null, false)
        val customTextView =
            checkboxView.findViewById<View>(SolutionsR.id.customTextView) as CustomTextView
        val checked = setUpRulesViewModel.getString("checked", R.string.checked)
        val unchecked = setUpRulesViewModel.getString("unchecked", R.string.unchecked)

        if (value == null) {
            customTextView.hint =
                setUpRulesViewModel.getString("enter_value", R.string.enter_value)
        } else {
            customTextView.setCustomText(if ("1" == value) checked else unchecked)
        }
        checkboxView.tag = moduleDefId
        // A LinkedHashMap keeps checked listed before unchecked.
        val map: LinkedHashMap<String?, String?> = LinkedHashMap()
        map["checked"] = checked
        map["unchecked"] = unchecked
        checkboxView.setOnClickListener {
            val intent = Intent(
                this, OperatorListActivity::class.java
            )
            intent.putExtra("id", moduleDefId)
            intent.putExtra("op", map as Serializable?)
            checkboxRequestLauncher.launch(intent)
        }
        return checkboxView
    }
}
