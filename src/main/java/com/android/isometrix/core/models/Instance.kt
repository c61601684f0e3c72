/*
 * Extends SubModule with an instance's controls, rules, sub-modules and system map details as Gson
 * reads them. Code outside the class cannot replace the lists, and rules is the only list this
 * class edits.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class Instance : SubModule() {
    @SerializedName("controls")
    var controls: List<Control>? = null
        private set

    @SerializedName("module_template_iso_id")
    var moduleTemplateId: String? = null
        private set

    @SerializedName("rules")
    var rules: MutableList<Rule>? = null
        private set

    @SerializedName("sub_modules")
    var subModules: List<SubModule>? = null
        private set

    @SerializedName("system_map_id")
    var systemMapId: String? = null

    @SerializedName("system_map_name")
    var systemName = ""

    /**
     * Removes the first rule whose ruleId equals the given id and does nothing when rules is null.
     * The break ends the loop right after the removal, so iteration never goes on over the changed
     * list.
     */
    fun removeRule(ruleId: String) {
        if (rules != null) {
            for (rule in rules!!) {
                if (rule.ruleId.equals(ruleId)) {
                    rules?.remove(rule)
                    break
                }
            }
        }
    }
}
