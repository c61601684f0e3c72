/*
 * Builds the intents that open checklist capture, a single record or a records list for a
 * sub-module, filling extras from state the hosting screen sets: moduleInstanceId, systemMapId and
 * recordId, which starts at -88. The SingleLiveEvent fields carry controller actions to the
 * screen. getIntentForSubModule chooses between a record intent and getIntentForSubModuleList by
 * the sub-module's record count and pairs the intent with an integer. addFiles tags files with a
 * record id before storing them.
 */
package com.android.isometrix.activities.views

import android.app.Activity.RESULT_CANCELED
import android.app.Application
import android.content.Intent
import com.android.isometrix.activities.records.customviews.action.ChecklistControllerListenerData
import com.android.isometrix.activities.records.customviews.action.DropDownAction
import com.android.isometrix.activities.records.customviews.action.FileAction
import com.android.isometrix.activities.records.customviews.action.ModuleItem
import com.android.isometrix.activities.records.customviews.action.SubModuleAction
import com.android.isometrix.activities.records.customviews.action.SubModuleDetails
import com.android.isometrix.activities.records.customviews.swipelistview.CaptureCheckListActivity
import com.android.isometrix.activities.records.recordslist.RecordsListActivity
import com.android.isometrix.activities.viewmodel.BasicViewModel
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CustomFile
import kotlin.Pair

open class CustomControllersViewModel(application: Application) : BasicViewModel(application) {
    open var processFlowId: String? = null
    @JvmField
    var moduleInstanceId: String? = null
    internal var systemMapId: String? = null

    internal var formatType: String? = null
    var userLanguageId: String? = null
        get() = field
        set(value) {
            field = value
        }

    var checklistControllerListenerLiveData: SingleLiveEvent<ChecklistControllerListenerData> = SingleLiveEvent()
    val subModuleAction = SingleLiveEvent<SubModuleAction>()
    val dropDownAction = SingleLiveEvent<DropDownAction>()
    val filesActions = SingleLiveEvent<FileAction>()
    @JvmField
    var recordId = -88

    fun getCheckListBoxIntent(moduleInstanceId: String?, checklistData: ChecklistControllerListenerData, parentId: Int): Intent {
        val intent = Intent(getApplication(), CaptureCheckListActivity::class.java)
        intent.putExtra("isFirstTime", true)
        intent.putExtra("moduleId", moduleInstanceId)
        intent.putExtra("moduleDefinitionIsoId", checklistData.modDefIsoId)
        intent.putExtra("parentRecordId", parentId)

        // Only the first key is used: items {"a" -> [x, y]} gives dataItemId "a" and
        // sourcesItemsId [x, y]. A null or empty map adds neither extra.
        val items = checklistData.items
        if (!items.isNullOrEmpty()) {
            val e = items.keys
            val key = e.toTypedArray()[0]
            intent.putStringArrayListExtra("sourcesItemsId", items[key])
            intent.putExtra("dataItemId", key)
        }
        return intent
    }

    fun getIntentForSubModule(subModuleAction: SubModuleAction, disableViews: Boolean, isChild: Int, isFilterChecklist: Boolean): Pair<Intent?, Int> {
        val questionItem: String? = subModuleAction.questionId
        // With no records a single record intent is built; a missing module result, or one
        // available offline, returns no intent with RESULT_CANCELED.
        return if (subModuleAction.countRec == 0) {
            val moduleResult = subModuleAction.moduleResult;

            if (moduleResult == null || moduleResult.availableOffline) {
                return Pair(null, RESULT_CANCELED)
            }

            val recordIntent = UIUtils.createRecordIntent(getApplication(), systemMapId, moduleResult.isoId, moduleResult.moduleTemplateIsoId, moduleResult.name, isFilterChecklist)

            // Parent extras are added only when this screen has a module instance id.
            if (moduleInstanceId != null) {
                recordIntent.putExtra("referenceModuleInstanceId", moduleInstanceId)
                recordIntent.putExtra("parentId", recordId)
                recordIntent.putExtra("disableViews", disableViews)
            }

            if (questionItem != null) {
                recordIntent.putExtra("questionId", questionItem)
            }

            if (subModuleAction.moduleDefinitionId != null) {
                recordIntent.putExtra("moduleDefinitionId", subModuleAction.moduleDefinitionId)
            }

            // The pair's second value is 54 for the record intent and 39 for the list intent.
            Pair(recordIntent, 54)

        } else {
            val intent = getIntentForSubModuleList(subModuleAction, disableViews, isChild)
            intent.putExtra("isFilterChecklist", isFilterChecklist)
            Pair(intent, 39)
        }
    }

    fun getIntentForSubModuleList(subModuleAction: SubModuleAction, disableViews: Boolean, isChild: Int): Intent {
        val intent = Intent(getApplication(), RecordsListActivity::class.java)
        // When moduleResult is null the intent comes back with no extras.
        subModuleAction.moduleResult?.let {
            val defaultValue = ""
            // Missing ids become empty strings; the question fields are set only when the action
            // carries a question id.
            val details = SubModuleDetails(subModuleAction.moduleDefinitionId
                    ?: defaultValue, recordId)
            if (subModuleAction.questionId != null) {
                details.isChild = isChild
                details.questionId = subModuleAction.questionId
                details.moduleInstanceId = it.isoId
            }

            val treeItem = ModuleItem(instanceId = defaultValue, moduleId = it.parentId ?: defaultValue, systemMapId = systemMapId ?: "")
            treeItem.name = it.name ?: defaultValue
            val interfaceItems = arrayListOf(treeItem)

            intent.putExtra("listType", 4)
            // Views are disabled when the caller asks or when the module is available offline.
            intent.putExtra("disable", disableViews || it.availableOffline)
            intent.putExtra("interfaceItems", interfaceItems)
            intent.putExtra("subModuleDetails", details)
        }
        return intent
    }

    fun getSystemMapId(): String? = systemMapId

    fun setSystemMapId(systemMapId: String?) {
        this.systemMapId = systemMapId
    }

    fun getFormatType(): String? = formatType

    fun setFormatType(formatType: String?) {
        // A null format becomes yyyy-MM-dd, so getFormatType returns null only before any set
        // call.
        this.formatType = formatType ?: "yyyy-MM-dd"
    }

    fun addFiles(files: List<CustomFile>, recordId: Int) {
        // Each file is changed in place to carry the record id before insertAll writes the whole
        // list.
        for (f in files) {
            f.recordId = recordId
        }
        AppDatabase.getAppDatabase(getApplication()).customFileDao().insertAll(files)
    }

}
