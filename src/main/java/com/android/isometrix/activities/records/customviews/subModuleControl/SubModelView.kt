/*
 * A ConstraintLayout row that stands for one sub-module on a record screen: it shows the
 * sub-module name, how many sub-records exist under the parent record, and a warning icon when any
 * of them is mismatched or has failed dependents. Callers set disableViews and the question id
 * through setValuesForView before setNameToSubModule runs. setNameToSubModule then looks up the
 * instance id, the count and the write permission on the IO dispatcher, and fills the views on the
 * main thread through initComponents. updateNoForChecklist reruns the count later. noText,
 * hasRvMismatched and disableViews are written on the IO dispatcher and read on the main thread.
 */
package com.android.isometrix.activities.records.customviews.subModuleControl

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope

import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.action.SubModuleAction
import com.android.isometrix.activities.records.recordview.CustomViewUtil
import com.android.isometrix.activities.records.recordview.RecordViewModel
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Module
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.util.RecordDetailsUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubModelView : ConstraintLayout {
    /**
     * Set by noOfDependents. updateWarning reads it to show or hide the warning icon.
     */
    internal var hasRvMismatched = false
    internal var moduleInstanceId: String? = null
    private var questionId: String? = null
    /**
     * Text for the number view. It stays "0" when the parent record id is not positive.
     */
    internal var noText = "0"
    /**
     * True means read-only, which keeps the add icon hidden. It starts true, so the permission
     * check runs only after setValuesForView(false, ...).
     */
    internal var disableViews = true


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // Inflates the row layout into this view. Every findViewById below depends on the ids in
        // sub_rec_view_item.
        View.inflate(context, R.layout.sub_rec_view_item, this)
    }

    fun setValuesForView(disableViews: Boolean, questionId: String?) {
        this.disableViews = disableViews
        this.questionId = questionId
    }

    fun setNameToSubModule(recordViewModel: RecordViewModel, moduleDefinition: ModuleDefinition) {
        recordViewModel.viewModelScope.launch(Dispatchers.IO) {
            val database = AppDatabase.getAppDatabase(recordViewModel.application)
            // The instance id comes from the definition's isoId and the parent module instance.
            // Both the count and the permission lookup below use it.
            moduleInstanceId = database!!.subModulesDao()
                .getSubmoduleFromModule(moduleDefinition.isoId, recordViewModel.moduleInstanceId)
            val parentRecId = recordViewModel.recordId
            // A parent record id of zero or less skips the count, so noText keeps its previous
            // value.
            if (parentRecId > 0){
                noText = noOfDependents(recordViewModel)
            }
            // Only a row that is editable at this point is checked against stored permissions,
            // which may make it read-only. A row that is already disabled stays disabled.
            if (!disableViews) {
                disableViews =
                    checkPermissions(database, moduleInstanceId, moduleDefinition.isoId, parentRecId)
            }
            // If the instance id is null or no module row is found, initComponents never runs and
            // the row keeps its inflated defaults.
            moduleInstanceId?.let { instanceId ->
                database.moduleDao().getModule(instanceId)?.let { moduleResult ->
                    withContext(Dispatchers.Main) {
                        initComponents(moduleResult, recordViewModel, moduleDefinition)
                    }
                }
            }
        }
    }

    internal fun initComponents(moduleResult: Module, viewModel: RecordViewModel, moduleDefinition: ModuleDefinition) {
        findViewById<CustomTextView>(R.id.numberTextView).text = noText
        UIUtils.addContentDescription(
            findViewById<CustomTextView>(R.id.numberTextView),
            moduleDefinition.name,
            "SubmoduleNumber"
        )

        UIUtils.addContentDescription(
            findViewById<CustomTextView>(R.id.customTextView),
            moduleDefinition.name,
            "Submodule"
        )

        UIUtils.addContentDescription(
            findViewById<AppCompatImageView>(R.id.openSubRecImageView),
            "add${moduleDefinition.name}",
            "Submodule"
        )

        // A required sub-module shows its name through setRedHint. Any other sub-module shows it
        // as plain text.
        if (moduleDefinition.isRequired) {
            moduleResult.name?.let { moduleName ->
                CustomViewUtil.setRedHint(
                    findViewById(R.id.customTextView),
                    moduleName,
                    false
                )
            }
        } else {
            findViewById<CustomTextView>(R.id.customTextView).setCustomText(moduleResult.name)
        }

        updateWarning(viewModel)

        // Copies the read-only flag onto the module object, which both posted actions carry.
        moduleResult.availableOffline = disableViews

        if (!disableViews) {
            findViewById<AppCompatImageView>(R.id.openSubRecImageView).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.openSubRecImageView).setOnClickListener {
                // The add icon posts action code 0, while a tap on the whole row posts code 7.
                viewModel.subModuleAction.postValue(SubModuleAction(moduleResult, 0, moduleDefinition.isoId, questionId))
            }
        }

        this.setOnClickListener {
            viewModel.subModuleAction.postValue(SubModuleAction(moduleResult, 7, moduleDefinition.isoId, questionId))
        }
    }

    /**
     * When hasRvMismatched is false, the click listener is also cleared, so an earlier warning
     * state leaves no dialog behind.
     */
    internal fun updateWarning(viewModel: RecordViewModel){
        if (hasRvMismatched) {
            findViewById<AppCompatImageView>(R.id.warningImageView).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.warningImageView).setOnClickListener {
                DialogUtils.createAlertDialog(
                    context,
                    viewModel.getString("children_failed_sync", R.string.children_failed_sync),
                    viewModel.getOkString()
                )
            }
        }else{
            findViewById<AppCompatImageView>(R.id.warningImageView).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.warningImageView).setOnClickListener(null)
        }
    }

    /**
     * Returns true when the row must be read-only. A field permission for the definition and
     * parent record takes precedence, and its hasSave decides. Without one, the instance
     * permission's hasAdd decides. If neither record exists, the method returns false, so the row
     * stays editable. For example, with no field permission and hasAdd = true, it returns false.
     */
    internal fun checkPermissions(db: AppDatabase, moduleInstId: String?, moduleDefId: String?, parentRecId: Int): Boolean {
        val fieldPermissions =
            db.fieldPermissionsDao().getPermissionForModuleDef(moduleDefId, parentRecId)
        val hasWriteAccess: Boolean = if (fieldPermissions != null) {
            fieldPermissions.hasSave
        } else {
            val permissions =
                    db.permissionsDao().loadPermissionForInstance(moduleInstId) ?: return false
            permissions.hasAdd
        }
        return !hasWriteAccess
    }

    /**
     * Runs database queries, so both callers invoke it on the IO dispatcher. The scan stops at the
     * first record that is mismatched itself or has failed dependents. For example, with three
     * records where the second is mismatched, it returns "3", sets the flag to true, and never
     * checks the third record.
     */
    internal fun noOfDependents(viewModel: RecordViewModel): String {
        val recordForms =
            AppDatabase.getAppDatabase(viewModel.application)!!.subRecord()
                .getSubRecordsForADefinition(
                    viewModel.recordId,
                    moduleInstanceId
                )
        // The flag is reset before the scan so that a resolved mismatch clears the warning.
        hasRvMismatched = false
        for (record in recordForms) {
            if (record.isRVMismatched){
                hasRvMismatched = true
                break
            }else{
                if (RecordDetailsUtil.hasFailedDependents(AppDatabase.getAppDatabase(viewModel.application)!!, record.id)){
                    hasRvMismatched = true
                    break
                }
            }
        }
        return recordForms.size.toString() + ""
    }

    fun updateNoForChecklist(recordViewModel: RecordViewModel){
        recordViewModel.viewModelScope.launch(Dispatchers.IO) {
            // The old flag is captured before noOfDependents overwrites it, so the warning is
            // redrawn only when its state changes.
            val oldStatus = hasRvMismatched
            val recordFormSize: String = noOfDependents(recordViewModel)
            withContext(Dispatchers.Main) {
                // The new count is compared with the text on screen, and the view and noText are
                // rewritten only when they differ.
                if (recordFormSize != findViewById<CustomTextView>(R.id.numberTextView).text.toString()) {
                    findViewById<CustomTextView>(R.id.numberTextView).text = recordFormSize
                    noText = recordFormSize
                }
                if (oldStatus != hasRvMismatched){
                    updateWarning(recordViewModel)
                }
            }
        }
    }
}
