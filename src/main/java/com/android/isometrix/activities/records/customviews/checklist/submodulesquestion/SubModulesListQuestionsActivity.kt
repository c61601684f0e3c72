/*
 * Shows a checklist question's sub-modules as a list and lets the user open either a sub-module's
 * record list or a new record for one. initViews copies the intent extras into the view model and
 * starts the load, and the view model's LiveData then builds the adapter. Both click handlers
 * store the tapped position in the view model before launching, so each result callback refreshes
 * that same row. On back, the adapter's totals go back to the caller in the "no" and "isMandatory"
 * extras.
 */
package com.android.isometrix.activities.records.customviews.checklist.submodulesquestion

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.BaseActivity
import com.android.isometrix.activities.records.customviews.action.SubModuleAction
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.Module
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubModulesListQuestionsActivity : BaseActivity(), SubModuleAdapter.SubRecListAdapterOnClickHandler {

    private val subModuleListViewModel by viewModels<SubModuleListViewModel>()

    private var adapter: SubModuleAdapter? = null

    /**
     * When the record screen returns OK, the last tapped row is updated with -1 as its count, and
     * then the sub-record result is requested by id. A missing "subRecId" extra gives 0.
     */
    private val addRecordLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.let {
                    val subRecId = it.getIntExtra("subRecId", 0)
                    adapter?.updateViewForRec(subModuleListViewModel.currentPosition, -1)
                    subModuleListViewModel.getSubRecordsResult(subRecId)
                }
            }
        }

    /**
     * When the sub-module list returns OK, the count under "no" is written into the last tapped
     * row. A missing extra gives 0.
     */
    private val openSubModuleListLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.let {
                    val no = it.getIntExtra("no", 0)
                    adapter?.updateViewForRec(subModuleListViewModel.currentPosition, no)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_list)
        initViews()
    }

    private fun initViews() {
        addCustomToolbar(getString(R.string.app_name), false)

        with(subModuleListViewModel) {
            // A missing "recordId" gives -1. The ids are set before getSubModules starts the load.
            recordId = intent.getIntExtra("recordId", -1)
            questionId = intent.getStringExtra("questionId")
            setSystemMapId(intent.getStringExtra("systemMapId"))
            getSubModules(intent.getStringExtra("moduleInstanceId"))

            // Each non-null emission replaces both the layout manager and the adapter, so row
            // updates made to the earlier adapter are lost. The title is still applied when the
            // list is null.
            modulesForSubRecList.observe(this@SubModulesListQuestionsActivity) { modules ->
                modules?.let {
                    findViewById<RecyclerView>(R.id.itemsRecyclerView).layoutManager =
                        LinearLayoutManager(this@SubModulesListQuestionsActivity)
                    adapter = SubModuleAdapter(
                        it, noOfRecPerSubModule, mandatorySubModule, this@SubModulesListQuestionsActivity
                    )
                    findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter = adapter
                }

                isometrixTitle?.let {
                    findViewById<Toolbar>(R.id.toolbar1).findViewById<CustomTextView>(R.id.titleTextView).text = it
                }
            }
        }
    }

    override fun onListItemClickListener(module: Module?, position: Int) {
        // The intent is built on the IO dispatcher. For a null module, a null isoId is passed and
        // availableOffline falls back to false.
        lifecycleScope.launch(Dispatchers.IO) {
            subModuleListViewModel.apply {
                // This must be set before the launch, because openSubModuleListLauncher's callback
                // reads it to find the row to update.
                currentPosition = position

                val intent = getIntentForSubModuleList(
                    getSubModuleAction(getReferenceModuleDefinitionId(module?.isoId), module),
                    module?.availableOffline ?: false,
                    0
                )

                openSubModuleListLauncher.launch(intent)
            }
        }
    }

    /**
     * @return SubModuleAction object used to build the sub module list intent
     */
    private fun getSubModuleAction(referenceModuleDefinitionId: String?, moduleResult: Module?): SubModuleAction {
        val action = SubModuleAction()
        action.moduleDefinitionId = referenceModuleDefinitionId
        action.questionId = subModuleListViewModel.questionId
        action.moduleResult = moduleResult
        return action
    }

    override fun onOpenButtonClickListener(module: Module?, position: Int) {
        // This value is read from the activity's own intent on each click. The view model receives
        // it only through setSystemMapId.
        val systemMapId = intent.getStringExtra("systemMapId")
        subModuleListViewModel.currentPosition = position
        val intent = UIUtils.createRecordIntent(this, systemMapId, module?.isoId, module?.moduleTemplateIsoId, module?.name,false)
        // The parent links are added only when the view model holds a moduleInstanceId. questionId
        // is attached in every case.
        subModuleListViewModel.moduleInstanceId?.let {
            intent.putExtra("referenceModuleInstanceId", it)
            intent.putExtra("parentId", subModuleListViewModel.recordId)
        }
        intent.putExtra("questionId", subModuleListViewModel.questionId)
        addRecordLauncher.launch(intent)
    }

    override fun onBackPressed() {
        closeScreen()
    }

    private fun closeScreen() {
        val intent = Intent()
        // If no adapter exists yet, or getNoOfAllItems returns null, "no" and "isMandatory" are
        // missing or null in the result. The result code is RESULT_OK in every case.
        adapter?.let {
            val pair = it.getNoOfAllItems()
            intent.putExtra("no", pair?.first)
            intent.putExtra("isMandatory", pair?.second)
        }
        intent.putExtra("moduleDefinitionId", "list")
        setResult(RESULT_OK, intent)
        finish()
    }
}
