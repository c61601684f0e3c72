package com.android.isometrix.activities.records.customviews.swipelistview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.BaseActivity
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.DataSourceItem
import kotlinx.android.synthetic.main.activity_record_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen that lists data source items as a checklist and lets the user drill into an item by
 * opening another copy of itself; selected item ids travel down in the launch intent and come back
 * up in the result intent, both under the "sourcesItemsId" key.
 */
class CaptureCheckListActivity : BaseActivity(),
    CheckListSimpleAdapter.CheckListListener {
    /**
     * Registered in the init block so the launcher exists before the activity reaches the started
     * state, which registerForActivityResult requires.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>
    private val checkListViewModel: CheckListViewModel  by viewModels()

    init {
        // Receives the result of a child copy of this screen, launched from onItemClick and
        // finished through backButtonListener.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK
            ) {
                // If the child sent no "sourcesItemsId" list, data is null and the current
                // selection stays unchanged.
                val data = result.data?.getStringArrayListExtra("sourcesItemsId")
                data?.let {
                    // Runs off the main thread; the adapter is only changed inside the
                    // withContext(Dispatchers.Main) block further down.
                    lifecycleScope.launch (Dispatchers.IO){


                        // Parent ids are cleared first so that the recomputation below starts only
                        // from the new selection and no earlier parents remain.
                        checkListViewModel.selectedParentsIds?.clear()
                        checkListViewModel.selectedDataSourceIds = it
                        val adapter =
                            findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter as CheckListSimpleAdapter?
                        adapter?.dataSourceItems?.let {
                                nonNullMatchingSourceItems->
                            checkListViewModel.findParentsForSelectedItems(nonNullMatchingSourceItems.toMutableList())
                        }
                        // RecyclerView adapter state must change on the main thread, so the new
                        // ids, the recomputed parents and the full refresh are applied here.
                        withContext(Dispatchers.Main) {
                            adapter?.sourceItemIds = it
                            adapter?.selectedParentsIds = checkListViewModel.selectedParentsIds
                            adapter?.notifyDataSetChanged()
                        }

                    }

                }

            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_list)
        addCustomToolbar(getString(R.string.app_name), false)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener { this.backButtonListener() }
        itemsRecyclerView.layoutManager = LinearLayoutManager(this)
        itemsRecyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )
        getDataForViews()
        setObserver()
    }

    private fun setObserver() {
        // Every emission builds a new adapter, so the selected parents and selected ids held by
        // the view model are passed in again each time rather than kept in the old adapter.
        checkListViewModel.dataSourceItemsLiveData.observe(this) { items ->
            checkListViewModel.titleTerm?.let {
                findViewById<Toolbar>(R.id.toolbar1)?.findViewById<CustomTextView>(R.id.titleTextView)
                    ?.setText(it)
            }
            progressBar.visibility = View.GONE
            val adapter = CheckListSimpleAdapter(
                this,
                items.orEmpty(),
                checkListViewModel.selectedParentsIds,
                checkListViewModel.moduleDefinition?.isGroupedDataSource ?: false
            )
            // Applies the ids taken from the launch intent, or from a child's result, to the fresh
            // adapter.
            checkListViewModel.selectedDataSourceIds?.let { adapter.addDataItemIds(it) }
            itemsRecyclerView.adapter = adapter
        }
    }

    private fun getDataForViews() {
        progressBar.visibility = View.VISIBLE
        // Called before isFirstTime and dataItemId are read below.
        checkListViewModel.getObjectsFromIntent(intent)
        // On the first screen the view model's dataItemId is the source; a child screen uses the
        // "sourceId" extra put by onItemClick.
        val srcId = if (!checkListViewModel.isFirstTime) {
            intent.getStringExtra("sourceId")
        } else {
            checkListViewModel.dataItemId
        }
        checkListViewModel.selectedDataSourceIds = intent.getStringArrayListExtra("sourcesItemsId")
        checkListViewModel.getDataSourceItemsFromDB (
                intent.getStringExtra("moduleDefinitionIsoId"),
                srcId
            )
    }

    /**
     * Both the system back action and the toolbar back button return the selection through the
     * same path.
     */
    override fun onBackPressed() {
        backButtonListener()
    }

    /**
     * Always finishes with RESULT_OK. If no adapter was set yet, the result intent is empty and
     * the caller's null check on "sourcesItemsId" skips the update.
     */
    private fun backButtonListener() {
        val resultIntent = Intent()
        val adapter = itemsRecyclerView.adapter as CheckListSimpleAdapter?
        adapter?.let {
            resultIntent.putStringArrayListExtra("sourcesItemsId", it.sourceItemIds)
            // The first screen returns the module definition id, and a child screen returns its
            // selected parent ids to the screen that launched it.
            if (checkListViewModel.isFirstTime) {
                resultIntent.putExtra(
                    "moduleDefinitionId",
                    checkListViewModel.moduleDefinition?.isoId
                )
            } else resultIntent.putExtra("parentIds", it.selectedParentsIds)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.search_menu, menu)
        val recyclerView = itemsRecyclerView
        // Attaches a search view to the menu for filtering the recycler view's items.
        UIUtils.addSearchView(menu, recyclerView, supportActionBar)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model's coroutines are cancelled when this activity is destroyed for good.
        if (!isChangingConfigurations) checkListViewModel.viewModelScope.cancel()

    }

    /**
     * Opens a nested copy of this screen for the tapped item and forwards the current view model
     * state. The child reads the same extra keys in getDataForViews, and its result comes back to
     * the resultLauncher callback.
     */
    override fun onItemClick(
        item: DataSourceItem,
        sourceItemIds: ArrayList<String>,
        isItemChecked: Boolean
    ) {
        val intent = Intent(this, CaptureCheckListActivity::class.java)
        intent.putExtra("dataItemId", item.isoId)
        intent.putExtra("sourceId", item.sourceIsoId)
        intent.putExtra(
            "moduleDefinitionIsoId",
            checkListViewModel.moduleDefinition?.isoId
        )
        intent.putExtra("moduleId", checkListViewModel.moduleInstanceId)
        intent.putExtra("parentRecordId", checkListViewModel.parentRecordId)
        intent.putStringArrayListExtra("sourcesItemsId", sourceItemIds)
        // processId is added only when it is non-null.
        checkListViewModel.processId?.also {
            intent.putExtra("processId", it)
        }
        intent.putExtra("recValuesForLists", checkListViewModel.recordValueForLists)
        checkListViewModel.filteredGroupedItems?.let { intent.putExtra("filteredItems", it) }
        resultLauncher.launch(intent)
    }

    /**
     * Shows an alert dialog. When the view model has no text of its own, it falls back to the
     * inherited selection string and the OK string.
     */
    override fun onGroupedChildClick() {
        DialogUtils.createAlertDialog(
            this,
            checkListViewModel.infoForGroupedDataSource ?: getString(R.string.inherited_selection),
            checkListViewModel.okTerm ?: getString(R.string.ok)
        )
    }
}
