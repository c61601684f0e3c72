/*
 * Builds one level of a sub-module tree from an instance that is already loaded. Sub-modules under
 * parentInstanceID are listed, and those that are parents of other sub-modules get flagged. The
 * ids to show as selected are gathered into filtersSubModules. The list is posted through
 * submodulesLiveData, and the screen title is read from the language term database on the calling
 * thread.
 */
package com.android.isometrix.activities.modules.rules

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Instance
import com.android.isometrix.core.models.SubModule

class SubModuleListViewModel(application: Application) : AndroidViewModel(application) {

    var titleScreen: String? = null
    var submodulesLiveData = SingleLiveEvent<List<SubModule>>()
    /**
     * Module instance ids of sub-modules already chosen; each call adds to it and this class never
     * clears it.
     */
    val filtersSubModules = ArrayList<String>()

    fun getSubModulesForRule(
        instance: Instance?, ruleId: String?, parentInstanceID: String?,
        instanceID: String?, idsFromIntent: ArrayList<String>?
    ) {
        val rules = instance?.rules
        // Example: with sub-modules A (parent P) and B (parent A) and parentInstanceID P, the list
        // is [A], and A is flagged because A is one of the parent ids.
        var parentIds: ArrayList<String?> = arrayListOf()

        val subModules = ArrayList<SubModule>()
        instance?.subModules?.forEach { submodule ->
            parentIds.add(submodule.parentModuleInstanceId)
            if (submodule.parentModuleInstanceId == parentInstanceID) {
                subModules.add(submodule)
            }
        }
        if (ruleId != null) {
            // Only the rule's sub-modules whose parent is instanceID are added as selected ids.
            val subModulesRaw = rules?.find { rule -> rule.ruleId == ruleId }?.subModules
            subModulesRaw?.forEach { subModule ->
                if (subModule.parentModuleInstanceId == instanceID) {
                    subModule.moduleInstanceId?.let {
                        filtersSubModules.add(it)
                    }
                }
            }
        }

        subModules.forEach { subModule ->
            if (parentIds.contains(subModule.moduleInstanceId)) {
                subModule.hasChildren = true
            }
        }
        idsFromIntent?.let {
            filtersSubModules.addAll(it)
        }
        titleScreen =
            AppDatabase.getAppDatabase(getApplication()).languageTermDao().getTermNameEx("isometrix")

        submodulesLiveData.postValue(subModules)
    }
}
