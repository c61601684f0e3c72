package com.android.isometrix.activities.records.customviews.simplelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R
import com.android.isometrix.activities.BaseActivity
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.DataSourceItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * generic activity for showing available options that exist for the specified iso
 * keeps track of nested options. Can either return the selection that is the most nested
 * or return options
 */
class DropDownActivity : BaseActivity(), DropDownAdapter.DropDownAdapterOnClickHandler {

    private val dropDownListViewModel: DropDownListViewModel by viewModels()

    // returns the selection of a nested list, or clears the selection if nothing was chosen there
    private var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            // A nested list that returns OK without a dataSourceId has cleared its choice, so this
            // level drops its own selection instead of finishing.
            val dataSourceId = data?.getStringExtra("dataSourceId")
            if(dataSourceId != null) {
                // A nested choice is passed straight up, so the whole chain of lists closes and
                // the caller gets the innermost item.
                sendResultToActivity(data?.getStringExtra("name"), data?.getStringExtra("text"), dataSourceId)
            } else{
                unselectItem()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_list)
        initViews()
        setObservers()
        getDataForView()
    }

    /**
     * sets a custom tool bar to replace the existing actionbar
     * gets and stores the view model properties from the activity's intent
     */
    protected fun initViews() {
        addCustomToolbar(getString(R.string.app_name), false)
        findViewById<ImageButton>(R.id.backButton).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.backButton).setOnClickListener { onBackPressedListener() }
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // The view model is filled from the intent before the selection and filter fields below
        // are read.
        dropDownListViewModel.getObjectsFromIntent(intent)
        dropDownListViewModel.apply {
            parentHasChildSelected = intent.getStringExtra("parentSelected")
            selectedItemId = intent.getStringExtra("selectedId")
            isFilterChecklistOn = intent.getBooleanExtra("isFilterChecklist", false)
        }
        // systemMapId and isSubmodule are only read when the checklist filter is on; otherwise
        // they keep their defaults.
        if(dropDownListViewModel.isFilterChecklistOn){
            dropDownListViewModel.apply{
                systemMapId = intent.getStringExtra("systemMapId")
                isSubmodule = intent.getBooleanExtra("isSubmodule", false)
            }
        }
    }

    /**
     * call adapter set-up when items are changed
     */
    private fun setObservers() {
        dropDownListViewModel.dataSourceItemsLiveData.observe(this) { items ->
            setAdapterToRecyclerView(items.orEmpty())
        }
    }

    /**
     * get the items for the system, discipline, area etc
     */
    private fun getDataForView() {
        // The first list loads by the "dataItemId" the view model took from the intent, while a
        // nested list loads by the "sourceId" passed in from the list that opened it.
        val dsId: String? = if (!dropDownListViewModel.isFirstTime) intent.getStringExtra("sourceId") else dropDownListViewModel.dataItemId
        dropDownListViewModel.isCheckList = intent.getBooleanExtra("isCL", false)
        // Without a moduleDefinitionId no items are requested, so the progress bar stays visible.
        intent.getStringExtra("moduleDefinitionId")?.let {
            dropDownListViewModel.getItemsForModuleDefinition(dsId, it)
        }
    }

    /**
     * sets the items to be displayed in recycler view
     */
    private fun setAdapterToRecyclerView(dataSourceItems: List<DataSourceItem>) {
        dropDownListViewModel.titleTerm?.let {
            findViewById<Toolbar>(R.id.toolbar1).findViewById<CustomTextView>(R.id.titleTextView).text = it
        }
        // The progress bar is hidden only once items arrive, and a new adapter is built for each
        // emission.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<RecyclerView>(R.id.itemsRecyclerView).layoutManager = LinearLayoutManager(this)
        val selectedPos = dropDownListViewModel.getSelectedPosForAdapter()
        val adapter = DropDownAdapter(
                dataSourceItems,
                dropDownListViewModel.selectedItemId,
                this,
                dropDownListViewModel.parentHasChildSelected
        )
        adapter.isGroupedDataSource = dropDownListViewModel.moduleDefinition?.isGroupedDataSource ?: false
        findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter = adapter
        // Position 0 is already visible, so only a later selection is scrolled to, with a 25 px
        // offset from the top.
        val moveToPos = selectedPos > 0
        if (moveToPos) {
            val layoutManager = findViewById<RecyclerView>(R.id.itemsRecyclerView).layoutManager
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(selectedPos, 25)
        }
    }

    /**
     * handle selection list items
     * @param fullText full text variable
     * @param text normal text variable
     * @param dataSourceItemId id of item to be returned
     */
    override fun onListItemClickListener(fullText: String?, text: String?, dataSourceItemId: String?) {
        if (dataSourceItemId == null) {
            dropDownListViewModel.noItemSelected()
        } else if (!dropDownListViewModel.isCheckList) {
            //if not a check list, return item
            sendResultToActivity(if(dropDownListViewModel.moduleDefinition?.isGroupedDataSource == true) text else fullText, text, dataSourceItemId)
        } else {
            //check if item has questions
            checkIfDSHasQuestions(dataSourceItemId, fullText, text)
        }
    }

    /**
     * check if item has questions so it can be returned
     * @param id id of item to check
     */
    private fun checkIfDSHasQuestions(id: String, fullText: String?, text: String?) {
        // The question lookup runs on the IO dispatcher; the result or the empty-checklist dialog
        // is shown back on Main.
        lifecycleScope.launch(Dispatchers.IO ){
            val hasQuestions = dropDownListViewModel.hasQuestions(id)
            withContext(Dispatchers.Main){
                // A checklist item is only returned when it has questions; otherwise the user
                // stays on the list and sees a dialog.
                if(hasQuestions){
                    sendResultToActivity(fullText, text, id)
                } else {
                    DialogUtils.createAlertDialog(this@DropDownActivity, dropDownListViewModel.emptyChecklistTerm ?: getString(R.string.checklist_is_empty), dropDownListViewModel.okTerm)
                }
            }
        }
    }

    /**
     * handle the open button click
     * @param dataSourceItemId id that is selected and which the subordinate list will use to set filter
     * @param sourceId id that will be used to set the filter of the next list
     */
    override fun onOpenButtonClickListener(dataSourceItemId: String?, sourceId: String?) {
        // With neither id there is nothing to filter the next list by, so an info dialog is shown
        // instead of opening it.
        if (dataSourceItemId == null && sourceId == null) {
            DialogUtils.createAlertDialog(this, dropDownListViewModel.infoForGroupedDataSource ?: getString(R.string.inherited_selection), dropDownListViewModel.okTerm ?: getString(R.string.ok))
        } else {
            openDropDownActivity(dataSourceItemId, sourceId)
        }
    }

    /**
     * open activity for specified iso
     * @param dataItemId id that is selected and which the subordinate list will use to set filter
     * @param sourceId id that will be used to set the filter of the next list
     */
    private fun openDropDownActivity(dataItemId: String?, sourceId: String?) {
        val intent = Intent(this, DropDownActivity::class.java).apply {
            putExtra("moduleDefinitionId", dropDownListViewModel.moduleDefinition?.isoId)
            putExtra("moduleId", dropDownListViewModel.moduleInstanceId)
            putExtra("dataItemId", dataItemId)
            putExtra("selectedId", dropDownListViewModel.selectedItemId)
            putExtra("sourceId", sourceId)
            putExtra("processId", dropDownListViewModel.processId)
            putExtra("isCL", dropDownListViewModel.isCheckList)
            putExtra("parentRecordId", dropDownListViewModel.parentRecordId)
            putExtra("recValuesForLists", dropDownListViewModel.recordValueForLists)
            // Filtered grouped items are only passed on when present, so the child does not
            // receive an explicit null extra.
            if (dropDownListViewModel.filteredGroupedItems != null) {
                putExtra("filteredItems", dropDownListViewModel.filteredGroupedItems)
            }
            // Checklist filter settings are forwarded only for checklists, matching initViews,
            // which reads them only when the filter flag is set.
            if(dropDownListViewModel.isCheckList) {
                putExtra("isFilterChecklist", dropDownListViewModel.isFilterChecklistOn)
                putExtra("systemMapId", dropDownListViewModel.systemMapId)
                putExtra("isSubmodule", dropDownListViewModel.isSubmodule)
            }
        }
        resultLauncher.launch(intent)
    }

    /**
     * set check box for item to be not selected
     */
    private fun unselectItem() {
        // -1 marks no selected position.
        dropDownListViewModel.selectedPos = -1
        dropDownListViewModel.noItemSelected()
        (findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter as DropDownAdapter?)?.setParentHasChildSelected(null)
    }

    /**
     * sends the activity/item selection to the activity that called it
     */
    fun sendResultToActivity(fullText: String?, text: String?, dataSourceItemId: String?) {
        // The keyboard is hidden first because the search view may still have focus when the
        // activity finishes.
        UIUtils.hideSoftKeyboard(currentFocus)
        val intent = Intent().apply {
            putExtra("name", fullText)
            putExtra("dataSourceId", dataSourceItemId)
            putExtra("text", text)
            // The model's iso id is preferred; the incoming extra covers the case where the
            // definition was never loaded.
            putExtra("moduleDefinitionId", dropDownListViewModel.moduleDefinition?.isoId ?: getIntent().getStringExtra("moduleDefinitionId"))
            putExtra("parentSelected", dropDownListViewModel.parentHasChildSelected)
            if (dropDownListViewModel.isCheckList) {
                // "isCL" is only put for checklists, so callers reading it with a false default
                // see the same value either way.
                putExtra("isCL", dropDownListViewModel.isCheckList)
            }
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * add search to the tool bar
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.search_menu, menu)
        val recyclerView = findViewById<RecyclerView>(R.id.itemsRecyclerView)
        UIUtils.addSearchView(menu, recyclerView,supportActionBar)
        return true
    }

    /**
     * handle on back pressed functionality
     * depending on navigation, close or return selection
     */
    override fun onBackPressed() {
        onBackPressedListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Running work in the view model's scope is cancelled when this activity is destroyed,
        // except for a configuration change, where the view model survives.
        if (!isChangingConfigurations) {
            dropDownListViewModel.viewModelScope.cancel()
        }
    }

    private fun onBackPressedListener(){
        // "noIt" is the selection id for the no-item entry; backing out with it selected returns
        // an OK result with a null dataSourceId, which the caller treats as a cleared selection
        // instead of a cancel.
        if (dropDownListViewModel.selectedItemId != null && dropDownListViewModel.selectedItemId == "noIt") {
            //if user has used no item, clear selection
            sendResultToActivity(null, null, null)
        } else {
            // Even on cancel the module definition id goes back, falling back to the incoming
            // extra when the model has none.
            val intent = Intent().apply {
                putExtra("moduleDefinitionId", dropDownListViewModel.moduleDefinition?.isoId ?: getIntent().getStringExtra("moduleDefinitionId"))
            }
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }
}
