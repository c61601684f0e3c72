/*
 * Shows one checklist question entry that either stands for a single sub-module or, when no
 * sub-module map is given, for all records, with an icon, a label and a badge counting
 * sub-records. For a sub-module, the constructor starts a database lookup on the IO dispatcher
 * that gathers the module, its sub-record count, a reference definition id and a permission flag,
 * then returns to the main thread to render. setViewOnScreen sets the tag, icon and label, calls
 * setCountNo and installs a click listener that posts a SubModuleAction to the view model.
 * countRec is the shared state: setCountRec and addCountForRecords write it, while setCountNo, the
 * click listener and areSubmodulesAdded read it.
 */
package com.android.isometrix.activities.records.customviews.checklist

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.viewModelScope
import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.action.SubModuleAction
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Module
import com.android.isometrix.core.models.SubModuleMap
import kotlinx.android.synthetic.main.submodule_question_layout.view.recCountTextView
import kotlinx.android.synthetic.main.submodule_question_layout.view.subrecordTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("ViewConstructor")
class CustomSubModuleView : ConstraintLayout {
    /**
     * Null marks the all-records entry, and setCountNo tints the label only when this is non-null.
     */
    private var subModuleMap: SubModuleMap? = null
    /**
     * Sent as moduleDefinitionId on click; it is filled by the IO lookup and falls back to the
     * module's isoId.
     */
    private var referenceModuleDefinitionId: String? = null
    /**
     * The click listener reads this when the click happens, so the action carries the latest count
     * rather than the count at setup.
     */
    private var countRec = 0
    private var questionId: String? = null
    private var position = 0
    private var isMandatory = false

    @SuppressLint("SetTextI18n")
    constructor(
        context: Context, checkListViewModel: DefaultCheckListViewModel,
        subModule: SubModuleMap?, questionId: String?, position: Int,
        questionPos: Int, isMandatory: Boolean
    ) : super(context) {
        inflate(context, R.layout.submodule_question_layout, this)
        id = generateViewId()
        subModuleMap = subModule
        this.questionId = questionId
        this.position = position
        this.isMandatory = isMandatory
        // With no sub-module the view gets the tag "list", a null module and no database lookup,
        // so its click action carries a null moduleResult.
        if (subModule == null) {
            setViewOnScreen(
                checkListViewModel, checkListViewModel.getString(
                    "records", R.string.records
                ), "E9AD", "list", null
            )
            // For example, questionPos 3 gives "allRecords3Button".
            contentDescription = "allRecords" + questionPos + "Button"
        } else {
            addSubModuleForQuestion(checkListViewModel, questionPos)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @SuppressLint("SetTextI18n")
    private fun addSubModuleForQuestion(
        checkListViewModel: DefaultCheckListViewModel,
        position: Int
    ) {
        val recordId = checkListViewModel.recordId
        // The queries run in the view model's scope, so the work follows the view model's
        // lifetime, not the view's.
        checkListViewModel.viewModelScope.launch(Dispatchers.IO) {
            val d = AppDatabase.getAppDatabase(context)
            val module: Module? = d.moduleDao().getModule(subModuleMap?.moduleInstanceId)
            var count = 0
            if (module != null) {
                count = d.subRecord()
                    .getNoOfSubRecordForAQuestion(
                        recordId, questionId, module.isoId
                    )
                referenceModuleDefinitionId = d.subModulesDao().getReferenceModuleDefinitionId(
                    module.isoId, checkListViewModel.moduleInstanceId
                )
                if (referenceModuleDefinitionId == null)
                    referenceModuleDefinitionId = module.isoId
                val subModulePermissions = d.fieldPermissionsDao().getPermissionForModuleDef(
                    subModuleMap?.isoId, recordId
                )
                // Offline only when a permission exists and it doesn't allow saving
                module.availableOffline = subModulePermissions != null && !subModulePermissions.hasSave
            }
            // Fields that the UI reads and the view itself are written only on the main thread.
            withContext(Dispatchers.Main) {
                // If no module is found, count stays 0 and nothing is rendered, so the view is
                // left without a label or a click listener.
                countRec = count
                module?.let {
                    // The sub-module's own label wins; the module name is used only when that
                    // label is null.
                    val moduleLabel = if (subModuleMap?.label != null) {
                        subModuleMap?.label
                    } else {
                        it.name
                    }
                    setViewOnScreen(
                        checkListViewModel, moduleLabel, it.iconCode,
                        referenceModuleDefinitionId, it
                    )
                    // For position 3 the suffix passed is "3Button".
                    UIUtils.addContentDescription(this@CustomSubModuleView, moduleLabel, "$position" + "Button")
                }
            }
        }
    }

    internal fun setViewOnScreen(
        checkListViewModel: DefaultCheckListViewModel, name: String?, code: String?, tag: String?,
        moduleResult: Module?
    ) {
        // The tag holds "list" for the all-records entry and otherwise the reference module
        // definition id.
        this.tag = tag
        CheckListViewUtil.addStringCodeImg(this, context.assets, code, name)
        setCountNo()
        setOnClickListener {
            checkListViewModel.subModuleAction.postValue(
                SubModuleAction(
                    moduleResult = moduleResult, countRec = countRec, questionId = questionId,
                    position = position, moduleDefinitionId = referenceModuleDefinitionId
                )
            )
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun setCountNo() {
        val color: Int
        // A count of 2 shows a visible "2" badge and picks green; 0 hides the badge and picks
        // ruby.
        if (countRec != 0) {
            if (recCountTextView.visibility != View.VISIBLE) recCountTextView.visibility =
                View.VISIBLE
            recCountTextView.text = countRec.toString() + ""
            color = R.color.acacia_green
        } else {
            recCountTextView.text = ""
            recCountTextView.visibility = View.GONE
            color = R.color.ruby
        }
        // The all-records entry is tinted through setMandatoryForList instead.
        if (isMandatory && subModuleMap != null) {
            ViewCompat.setBackgroundTintList(subrecordTextView, ContextCompat.getColorStateList(context, color))
        }
    }

    fun setCountRec(countRec: Int) {
        this.countRec = countRec
        setCountNo()
    }

    fun addCountForRecords(
        checkListViewModel: DefaultCheckListViewModel, subModuleMaps: List<SubModuleMap>,
        questionId: String?
    ) {
        // Sums the sub-record counts of every map for this question. For example, counts 2 and 0,
        // where the second map is mandatory, give a badge of 2 with a ruby tint.
        checkListViewModel.viewModelScope.launch(Dispatchers.IO) {
            val d = AppDatabase.getAppDatabase(
                context
            )
            val recordId = checkListViewModel.recordId
            // This local shadows the field, so the field set in the constructor is not changed.
            var isMandatory = false
            var total = 0
            for (subModuleMap in subModuleMaps) {
                val moduleInstanceId = subModuleMap.moduleInstanceId
                // Unlike the constructor path, the third argument here is the map's
                // moduleInstanceId and not a module isoId.
                val countRecForQues = d.subRecord().getNoOfSubRecordForAQuestion(
                    recordId, questionId, moduleInstanceId
                )
                if (subModuleMap.mandatory && countRecForQues == 0) {
                    isMandatory = true
                }
                // The total is summed locally and written to countRec on the main thread, so each
                // call replaces the previous total.
                total += countRecForQues
            }
            withContext(Dispatchers.Main) {
                countRec = total
                setCountNo()
                // Runs after setCountNo, so this tint replaces any tint setCountNo applied.
                setMandatoryForList(isMandatory)
            }
        }
    }

    fun setMandatoryForList(mandatory: Boolean) {
        val color: Int = if (mandatory) R.color.ruby else R.color.acacia_green
        ViewCompat.setBackgroundTintList(subrecordTextView, ContextCompat.getColorStateList(context, color))
    }

    /**
     * True when the shown count differs from the given number. For example, countRec 3 against 3
     * gives false.
     */
    fun areSubmodulesAdded(noOfSubRecords: Int): Boolean {
        return countRec != noOfSubRecords
    }
}
