/*
 * Loads the rule-setup data on a background dispatcher. It fills an ordered table of operator
 * labels, reads the saved rules JSON and picks the instance whose id matches. It then prepares the
 * rule being edited, either an existing one by id or a new one, and writes it to the "forServer"
 * file. Controls whose module definition id is in controlIds are kept, indexed in controlHashMap,
 * and start data source fetches when they have a source id. Call setControlIds before
 * createControlsFromServer, because rule filters and controls are both checked against that list.
 */
package com.android.isometrix.activities.modules.rules

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.action.DropDownAction
import com.android.isometrix.activities.records.customviews.listutil.DataSourceUtil
import com.android.isometrix.activities.viewmodel.BasicViewModel
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.models.Control
import com.android.isometrix.core.models.DataDefaultTypes
import com.android.isometrix.core.models.Filter
import com.android.isometrix.core.models.Rule
import com.android.isometrix.core.request.DataSourceItemRequest
import com.android.isometrix.core.response.RulesResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class SetUpRulesViewModel(application: Application) : BasicViewModel(application) {

    /**
     * Filters taken out of an existing rule, keyed by module definition id; only ids found in
     * controlIds are kept, and a later filter with the same id replaces an earlier one.
     */
    val filters = HashMap<String?, Filter>()
    val controlsLiveData = SingleLiveEvent<List<Control>>()
    val dropDownAction = SingleLiveEvent<DropDownAction>()
    /**
     * Controls kept by the load, keyed by moduleDefIsoId; getControl reads from this map.
     */
    var controlHashMap: HashMap<String, Control>? = HashMap()
    /**
     * Module definition ids that decide which controls and rule filters are used; it stays empty
     * until setControlIds is called.
     */
    private var controlIds: List<String?> = ArrayList()
    /**
     * Maps a data default type id to its name with spaces removed.
     */
    private val dataDefaultTypes = HashMap<String, String?>()
    /**
     * Operator key to display label; LinkedHashMap keeps insertion order, so a reverse lookup
     * returns the first key added for a label.
     */
    private val allOperators: HashMap<String, String?> = LinkedHashMap()

    fun createControlsFromServer(
        fieldsController: FieldsController, name: String?, ruleId: String?,
        instanceID: String?, systemMapID: String?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            getTermsFromScreen()
            addStartsOperators(allOperators, true)
            addMathOperators(allOperators)
            allOperators["checked"] = getString("checked", R.string.checked)
            allOperators["unchecked"] = getString("unchecked", R.string.unchecked)

            // The calendar case of getOperators looks up these keys by data default type name; a
            // name with no matching key gets a null label.
            addDateTerms()
            val context = getApplication<Application>()
            val jsonFile = RulesFileController.readFromFile(context, RulesFileController.rulesName)
            // Stays null unless the matching instance is found
            var controlsAll: ArrayList<Control>? = null
            val data = Gson().fromJson(jsonFile, RulesResponse::class.java)

            if (data != null) {
                var controls = listOf<Control>()
                var rules = listOf<Rule>()
                // If no instance has this id, controls and rules stay empty and controlsAll stays
                // null, so observers receive null.
                val instance = data.instances?.find { it.moduleInstanceId == instanceID }
                if (instance != null) {
                    controls = instance.controls ?: listOf()
                    controlsAll = ArrayList()
                    rules = instance.rules ?: listOf()
                }
                // With a rule id, the existing rule is changed in place and its filters move into
                // filters; if no rule matches, rule is null.
                val rule = if (ruleId != null) {
                    getExistedRuleForServer(rules, name, ruleId)
                } else {
                    Rule().apply {
                        ruleName = name
                        moduleInstanceId = instanceID
                        systemMapId = systemMapID
                    }
                }

                val json = GsonBuilder().create().toJson(rule, Rule::class.java)
                RulesFileController.writeToFile(json, context, "forServer")
                val controlsList = DataSourceUtil.removeDuplicates(controls)
                var dataSourceRequest: DataSourceItemRequest? = null
                // Duplicates were already removed by DataSourceUtil; only controls whose
                // moduleDefIsoId is in controlIds are kept.
                controlsList.forEach { control ->
                    if (controlIds.contains(control.moduleDefIsoId)) {
                        controlsAll?.add(control)
                        control.moduleDefIsoId?.let { controlHashMap?.put(it, control) }
                        // One DataSourceItemRequest is created on first need and shared by every
                        // control with a source id, but each such control starts its own
                        // coroutine, so fetches can overlap and may finish after controlsLiveData
                        // is posted.
                        if (!control.sourceId.isNullOrEmpty()) {
                            (dataSourceRequest
                                ?: DataSourceItemRequest(context, null).also {
                                    dataSourceRequest = it
                                }).let {
                                viewModelScope.launch(Dispatchers.IO) {
                                    fieldsController.getDataSourceItems(
                                        context,
                                        it,
                                        getJsonObjectsForDataSource(control.sourceId)
                                    )
                                }
                            }
                        }
                    }
                }
                val dataDefaultTypes = data.dataDefaultTypes
                // Fills the map that getDataType, getDataTypeId and the calendar case of
                // getOperators read.
                setDataDefaultTypes(dataDefaultTypes)
            }

            // The value is null when the file does not parse to a response or no instance matched.
            controlsLiveData.postValue(controlsAll)
        }
    }

    /**
     * Reverse lookup by name, returning null when nothing matches; with duplicate names, which id
     * comes back depends on HashMap order.
     */
    fun getDataTypeId(value: String): String? {
        dataDefaultTypes.forEach {
            if (it.value == value) {
                return it.key
            }
        }
        return null
    }

    fun getDataType(id: String?): String? {
        return dataDefaultTypes[id]
    }

    /**
     * Entries without an id are skipped and existing entries are kept; for example name "Due Date"
     * with id "7" is stored as "7" to "DueDate".
     */
    private fun setDataDefaultTypes(dataDefaultTypesValue: List<DataDefaultTypes>?) {
        dataDefaultTypesValue?.forEach { dataDefaultTypes ->
            val name = dataDefaultTypes.name?.replace(" ", "")
            dataDefaultTypes.id?.let { id -> this.dataDefaultTypes[id] = name }
        }
    }

    /**
     * Request body for a data source fetch: the source id, with apply_security set to false.
     */
    internal fun getJsonObjectsForDataSource(sourceId: String?): JSONObject {
        return JSONObject().apply {
            try {
                put("sourceid", sourceId)
                put("apply_security", false)
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * Every rule is checked, so the last rule with a matching id wins. The match is changed in
     * place: it is renamed, gets empty sub-modules and row "1", and its filters move into filters
     * after the controlIds check.
     */
    private fun getExistedRuleForServer(
        rules: List<Rule>?,
        moduleName: String?,
        ruleId: String
    ): Rule? {
        var rule: Rule? = null
        rules?.forEach { ruleValue ->
            if (ruleValue.ruleId == ruleId) {
                ruleValue.ruleName = moduleName
                ruleValue.subModules = ArrayList()
                ruleValue.filters.forEach {
                    if (controlIds.contains(it.moduleDefinitionIsoId)) {
                        filters[(it.moduleDefinitionIsoId)] = it
                    }
                }
                ruleValue.row = "1"
                ruleValue.filters = arrayListOf()
                rule = ruleValue
            }
        }
        return rule
    }

    /**
     * When equal is true, equal_to and not_equal_to go in first so they lead an ordered map; the
     * not_contain key takes its label from the does_not_contain term.
     */
    private fun addStartsOperators(operators: HashMap<String, String?>, equal: Boolean) {
        if (equal) {
            operators["equal_to"] = getString("equal_to", R.string.equal_to)
            operators["not_equal_to"] = getString("not_equal_to", R.string.not_equal_to)
        }
        operators["start_with"] = getString("start_with", R.string.start_with)
        operators["ends_with"] = getString("ends_with", R.string.ends_with)
        operators["contains"] = getString("contains", R.string.contains)
        operators["not_contain"] = getString("does_not_contain", R.string.does_not_contain)
    }

    private fun addMathOperators(operators: HashMap<String, String?>) {
        operators["between"] = getString("between", R.string.between)
        operators["less_than"] = getString("less_than", R.string.less_than)
        operators["less_than_and_equal"] =
            getString("less_than_and_equal", R.string.less_than_and_equal)
        operators["greater_than"] = getString("greater_than", R.string.greater_than)
        operators["greater_than_and_equal"] =
            getString("greater_than_and_equal", R.string.greater_than_and_equal)
    }

    private fun addDateTerms() {
        allOperators["todays_date"] = getString("today_date", R.string.todays_date)
        allOperators["last_thirty_days"] = getString("last_thirty_days", R.string.last_thirty_days)
        allOperators["next_thirty_days"] = getString("next_thirty_days", R.string.next_thirty_days)
        allOperators["date_range"] = getString("date_range", R.string.date_range)
        allOperators["last_seven_days"] = getString("last_seven_days", R.string.last_seven_days)
        allOperators["next_seven_days"] = getString("next_seven_days", R.string.next_seven_days)
        allOperators["specific_date"] = getString("specific_date", R.string.specific_date)
    }

    /**
     * Builds a new ordered map for a control type, and any type not listed gets an empty map. For
     * calendar, each data default type name becomes a key labelled from allOperators, following
     * HashMap order.
     */
    fun getOperators(type: String?): HashMap<String, String?> {
        val operators = LinkedHashMap<String, String?>()
        when (type) {
            "submodulecontrol", "image_upload", "link" -> addStartsOperators(operators, false)
            "dropdown", "map", "label", "checklist_dropdown", "checkbox list", "textbox_nvarchar" -> addStartsOperators(
                operators,
                true
            )
            "time" -> operators["between"] = getString("between", R.string.between)
            "textbox_decimal" -> {
                addStartsOperators(operators, true)
                addMathOperators(operators)
            }
            "checkbox" -> operators["equal_to"] = getString("equal_to", R.string.equal_to)
            "calendar" -> {
                dataDefaultTypes.values.forEach {
                    if (it != null) {
                        operators[it] = allOperators[it]
                    }
                }
            }
        }
        return operators
    }

    fun getControl(id: String?) = controlHashMap?.get(id)

    /**
     * Null is stored as an empty list, which then keeps no controls or filters.
     */
    fun setControlIds(controlIds: List<String?>?) {
        this.controlIds = controlIds ?: ArrayList()
    }

    /**
     * Reverse of getOperatorName: returns the first key whose label equals value, or an empty
     * string if none does.
     */
    fun getOperatorKey(value: String): String {
        allOperators.forEach {
            if (value == it.value) {
                return it.key
            }
        }
        return ""
    }

    fun getOperatorName(operator: String): String? {
        // An empty operator is shown with the equal_to label.
        return if (operator.isEmpty()) {
            getString("equal_to", R.string.equal_to)
        } else allOperators[operator]
    }
}
