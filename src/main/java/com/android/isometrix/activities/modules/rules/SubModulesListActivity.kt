/*
 * Lets the user tick the sub-modules of a rule and opens child levels by starting another copy of
 * itself. The list loads on an IO coroutine through the view model. The observer builds an adapter
 * over the view model's filtersSubModules list, so ticks change that list directly. Opening a row
 * passes the current selection to the child screen, and when the child closes its selection
 * replaces this screen's in place. Leaving by either back route returns the selection and
 * instanceId with RESULT_OK, which carries it up to the parent.
 */
package com.android.isometrix.activities.modules.rules

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.core.models.SubModule

import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubModulesListActivity : PreferenceActivity(), SubModulesAdapter.CheckListSubMListener {

   private val subModuleListViewModel: SubModuleListViewModel by viewModels()

    /**
     * Gets the selected ids back from a child submodule list
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()){ result ->
        if (result.resultCode == RESULT_OK) {
            // The child's ids replace the contents of the adapter's list, not the list itself, so
            // the view model's filtersSubModules, being the same object, changes too.
            // notifyDataSetChanged then rebinds every checkbox from it. For example, ids [a] here
            // and [a, b] from the child become [a, b].
            val selectedIds = result.data?.getStringArrayListExtra("itemsId")
            if(selectedIds != null) {
                val subModulesAdapter =
                    findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter as SubModulesAdapter?
                subModulesAdapter?.selectedIds?.let { ids ->
                    ids.clear()
                    ids.addAll(selectedIds)
                }
                subModulesAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_list)

        addCustomToolbar(getString(R.string.app_name), false)

        findViewById<ImageButton>(R.id.backButton).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.backButton).setOnClickListener {
            backButtonListener()
        }

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        // The view model is made here on the main thread before the lookup reaches it from IO;
        // made from both at once there would be two, and the list would never show.
        setObservers()

        getDataForViews()
    }

    private fun getDataForViews() {

        lifecycleScope.launch(Dispatchers.IO) {
            // On child screens pInstanceId holds the opened row's moduleInstanceId, put there by
            // onItemClick.
            val instanceId = intent.getStringExtra("instanceId")
            val pInstanceId = intent.getStringExtra("pInstanceId")
            val ruleId = intent.getStringExtra("ruleId")
            var selectedModulesIds: ArrayList<String>? = null
            if (intent.hasExtra("itemsId"))
                selectedModulesIds = intent.getStringArrayListExtra("itemsId")
            val rfc = RulesFileController.getInstance(this@SubModulesListActivity, instanceId)
            subModuleListViewModel.getSubModulesForRule(rfc,
                ruleId,
                pInstanceId,
                instanceId,
                selectedModulesIds)
        }
    }

    /**
     * Set observers for loaded data
     */
    private fun setObservers() {
        // The progress bar is hidden on every emission, even a null list. A null list leaves the
        // recycler without an adapter, and the title changes only when titleScreen is set.
        subModuleListViewModel.submodulesLiveData.observe(this@SubModulesListActivity) { subModulesList ->
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            if (subModulesList != null) {
                findViewById<RecyclerView>(R.id.itemsRecyclerView).layoutManager =
                    LinearLayoutManager(this@SubModulesListActivity)

                findViewById<RecyclerView>(R.id.itemsRecyclerView).addItemDecoration(
                    DividerItemDecoration(
                        this@SubModulesListActivity,
                        LinearLayoutManager.VERTICAL
                    )
                )
                val adapter = SubModulesAdapter(
                    subModulesList,
                    subModuleListViewModel.filtersSubModules,
                    this@SubModulesListActivity
                )
                findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter = adapter
            }
            val screenTitle = subModuleListViewModel.titleScreen
            if (screenTitle != null) {
                findViewById<Toolbar>(R.id.toolbar1)
                    .findViewById<CustomTextView>(R.id.titleTextView).text = screenTitle
            }

        }
    }

    private fun backButtonListener() {
        val subModulesAdapter =
            findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter as SubModulesAdapter?
        val intent = Intent()
        // If no list has loaded, the adapter is null and itemsId is sent as null. The parent's
        // result handler skips a null list, so its selection stays unchanged.
        intent.putStringArrayListExtra("itemsId", subModulesAdapter?.selectedIds)
        intent.putExtra("instanceId", getIntent().getStringExtra("instanceId"))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onItemClick(
        subModule: SubModule,
        itemIds: ArrayList<String>,
        isItemChecked: Boolean
    ) {
        // The child is this same activity with the same instanceId and ruleId, and the clicked row
        // becomes its parent.
        val intent = Intent(this, SubModulesListActivity::class.java)
        intent.putExtra("itemsId", itemIds as Serializable)
        intent.putExtra("instanceId", getIntent().getStringExtra("instanceId"))
        intent.putExtra("pInstanceId", subModule.moduleInstanceId)
        intent.putExtra("ruleId", getIntent().getStringExtra("ruleId"))
        resultLauncher.launch(intent)
    }

    /**
     * System back takes the same path as the toolbar button, so it also finishes with RESULT_OK
     * and the current selection instead of cancelling.
     */
    override fun onBackPressed() {
        backButtonListener()
    }
}
