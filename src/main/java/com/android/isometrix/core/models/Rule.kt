/*
 * Describes a rule for Gson serialization: identity and scope fields, plus mutable lists of users,
 * filters, sub-modules and translations that callers extend through the add methods. The lists
 * start empty, so the add methods never hit null when the no-arg constructor runs.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class Rule() {

    @SerializedName("rule_id")
    var ruleId: String = ""

    @SerializedName("rule_name")
    var ruleName: String? = null

    @SerializedName("row")
    var row: String = "1"

    /**
     * rv is a val fixed at "", so Kotlin code can never change it.
     */
    @SerializedName("rv")
    val rv: String = ""

    @SerializedName("system_map_id")
    var systemMapId: String? = null

    @SerializedName("language_id")
    var languageId: String = "a50a7f35-56f8-451e-82d9-946bd9adedb4"

    @SerializedName("created_by")
    var createdBy: String? = null

    @SerializedName("module_template_iso_id")
    var moduleTemplateId: String? = null

    @SerializedName("module_instance_iso_id")
    var moduleInstanceId: String? = null

    @SerializedName("all_users")
    var allUsers: Boolean = false

    @SerializedName("all_data")
    var allData: Boolean = false

    @SerializedName("users")
    var users: MutableList<UserFilter> = mutableListOf()

    @SerializedName("filters")
    var filters: MutableList<Filter> = mutableListOf()

    @SerializedName("sub_modules")
    var subModules: MutableList<SubModule> = mutableListOf()

    @SerializedName("translation")
    var translations: MutableList<Translation> = mutableListOf()

    fun addSubModules(subModule: SubModule) {
        subModules.add(subModule)
    }

    fun addUser(userFilter: UserFilter) {
        users.add(userFilter)
    }

    fun addTranslation(translation: Translation) {
        translations.add(translation)
    }

    /**
     * Forces every translation's row to "1" and its name to ruleName. Call it after translations
     * are added, because later additions are left untouched. An empty list does nothing.
     */
    fun setRowTranslation(ruleName: String?) {
        translations.forEach {
            it.row = "1"
            it.setName(ruleName)
        }
    }
}
