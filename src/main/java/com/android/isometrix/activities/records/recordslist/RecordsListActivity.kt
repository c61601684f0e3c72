/*
 * Shows a scrollable list of records, either the items passed in the launch intent or the records
 * that failed to sync, and lets the user open, add, delete, filter, search, select and sync them.
 * Loading is driven by RecordsViewModel: getRecordsFromDB asks it for data, the
 * interfaceItemLiveData observer turns interface items into records and sets up selective sync,
 * and the itemsLiveData observer builds or refreshes RecordListAdapter. The activity and the
 * adapter share state through the view model (clickedPosition, listType, isSelectiveSyncON,
 * isFilteredByFailed, subModuleDetails). Record and sync screens are opened through two result
 * launchers whose results either reload the list, update one row, or pass the result up to the
 * caller and finish.
 */
package com.android.isometrix.activities.records.recordslist

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.records.SelectiveSyncHelper
import com.android.isometrix.activities.records.customviews.action.ModuleItem
import com.android.isometrix.activities.records.customviews.action.SubModuleDetails
import com.android.isometrix.activities.records.recordview.MismatchRecordDialog
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.SwipeItemTouchHelper
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as click handler for toolbar and bottom buttons, as the adapter's row callback target and
 * as the swipe callback target, so every user action on the list arrives through one of these
 * interfaces.
 */
class RecordsListActivity : AppCompatActivity(), View.OnClickListener,
    RecordListAdapter.RecordItemListener, SwipeItemTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * Held by the viewModels delegate, so the view model and its LiveData outlive configuration
     * changes, while the views and the adapter here are rebuilt.
     */
    private val recordListViewModel: RecordsViewModel by viewModels()
    /**
     * Cached lazily by checkAdapter; until the first item list arrives it can point at the empty
     * placeholder adapter set in initRecyclerView.
     */
    private var recordAdapter: RecordListAdapter? = null
    /**
     * Tells the real adapter apart from that placeholder: while false, addRecordAdapter builds a
     * new adapter even if recordAdapter is already non-null.
     */
    private var isRecordAdapterBuilt = false

    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * which the Activity Result API requires.
     */
    private val resultLauncherForRecordScreen =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data

            if (resultCode == SelectiveSyncHelper.DELETED_RECORDS_RESULT && data != null) {

                // If the deleted ids include this list's parent record, the activity finishes with
                // that result; otherwise the list reloads.
                checkIfRecordIsDeleted(data.getIntegerArrayListExtra("deletedIds"))

            } else if (resultCode == SelectiveSyncHelper.FAILED_RECORD_RESULT && data != null) {
                onFailedRecords(data)
            } else if (resultCode == RESULT_OK) {
                // A missing intent or missing "id" extra both fall back to -1, so the row update
                // below is skipped and only the adapter is cached.
                val recordId = data?.getIntExtra("id", -1) ?: -1
                checkAdapter()
                if (recordId > 0)
                    // Uses the position stored by openRecordScreen before launching, so the row
                    // that was opened is the one refreshed.
                    recordListViewModel.updateRecord(recordListViewModel.clickedPosition, recordId)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_list1)
        initViews()
    }

    /**
     * Reads launch extras into the view model first, because setObservers and getRecordsFromDB
     * depend on listType, subModuleDetails and the disable flag.
     */
    private fun initViews() {
        intent.let {
            // Defaults to 2 when the caller gives no "listType".
            recordListViewModel.listType = it.getIntExtra("listType", 2)
            // 4: list of sub records of a parent record
            if (recordListViewModel.listType == 4) {
                recordListViewModel.subModuleDetails =
                    it.getParcelableExtra<SubModuleDetails>("subModuleDetails")
            } else if (it.getBooleanExtra("failed", false)) {
                // The "failed" flag is consumed here and carried by isFilteredByFailed instead,
                // which addRecordAdapter clears after checking the failed filter once.
                it.removeExtra("failed")
                recordListViewModel.isFilteredByFailed = true
            }
        }

        // Shown until addRecordAdapter receives the first item list.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        findViewById<View>(R.id.toolbar).findViewById<AppCompatImageButton>(R.id.backButton)
            .setOnClickListener(this)
        findViewById<View>(R.id.toolbar).findViewById<AppCompatImageButton>(R.id.backButton)
            .contentDescription = "backButton"
        // Sets the font on the search field's text view, found by its id in the activity layout.
        findViewById<TextView>(R.id.search_src_text).typeface =
            ResourcesCompat.getFont(this, R.font.texta_regular)
        val isDisableAddRecords = intent.getBooleanExtra("disable", false)
        recordListViewModel.isDisableAddRecords = isDisableAddRecords
        initRecyclerView()

        setObservers()
        // Must run after setObservers so the LiveData the request fills already has observers
        // attached.
        getRecordsFromDB()
    }

    /**
     * Runs after each non-null interface item list, so visibility and listeners are reapplied on
     * every reload.
     */
    private fun initSelectiveSync() {
        val childHasSelectiveSync = recordListViewModel.childHasSelectiveSync()

        // The select checkbox and the bottom dismiss and sync buttons are wired only when
        // selective sync is on and the child records support it.
        if (recordListViewModel.isSelectiveSyncON && childHasSelectiveSync) {
            findViewById<View>(R.id.toolbar).findViewById<AppCompatCheckBox>(R.id.selectRecordsCheckBox)
                .visibility = View.VISIBLE
            findViewById<View>(R.id.toolbar).findViewById<AppCompatCheckBox>(R.id.selectRecordsCheckBox)
                .setOnCheckedChangeListener { _, isChecked ->
                    updateViewsOnSelect(isChecked)
                }
            findViewById<CustomTextView>(R.id.dismissButton).setOnClickListener(this)
            findViewById<AppCompatButton>(R.id.syncButton).setOnClickListener(this)
            findViewById<View>(R.id.toolbar).findViewById<AppCompatCheckBox>(R.id.selectRecordsCheckBox).text =
                recordListViewModel.getString("select", R.string.select)
            findViewById<AppCompatButton>(R.id.syncButton).text =
                recordListViewModel.getString("sync", R.string.sync)
            findViewById<CustomTextView>(R.id.dismissButton).text =
                recordListViewModel.getString("dismiss", R.string.dismiss)

        } else if (!childHasSelectiveSync)
            // Switches selective sync off when the children don't support it, which also makes
            // onFailedRecordClick ignore failed-row taps.
            recordListViewModel.isSelectiveSyncON = false

        // The filter button depends only on the children supporting selective sync, not on whether
        // it is switched on.
        if (childHasSelectiveSync) {
            findViewById<AppCompatImageButton>(R.id.filterButton).visibility = View.VISIBLE
            findViewById<AppCompatImageButton>(R.id.filterButton).setOnClickListener(this)
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recordRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recordRecyclerView)
            .addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // A placeholder adapter with no items and no listener, so the list has an adapter before
        // any data arrives.
        findViewById<RecyclerView>(R.id.recordRecyclerView).adapter = RecordListAdapter(mutableListOf(), null)
        findViewById<RecyclerView>(R.id.recordRecyclerView).itemAnimator = DefaultItemAnimator()

        // Only left swipes are enabled and no drag directions; swipes reach onSwiped through this
        // activity.
        val itemTouchHelperCallback = RecordItemTouchHelper(0, ItemTouchHelper.LEFT, this)
        ItemTouchHelper(itemTouchHelperCallback)
            .attachToRecyclerView(findViewById<RecyclerView>(R.id.recordRecyclerView))
    }

    private fun setObservers() {

        // Each filter change applies the filter to the adapter and then toggles the filter panel
        // through openCloseFiler.
        recordListViewModel.filterType.observe(this) { filterType ->
            if (filterType != null) {
                checkAdapter()

                recordAdapter?.setFilterType(filterType)
                openCloseFiler()

            }
        }

        recordListViewModel.updateRecord.observe(this) { record ->
            if (record != null) {
                /**
                 * The pair's first value is the list position, -1 when absent; the second is the
                 * record data passed to refreshItems.
                 */
                val clickedPosition = record.first ?: -1
                checkAdapter()

                recordAdapter?.refreshItems(
                    recordListViewModel,
                    record.second,
                    clickedPosition
                )
            }
        }

        recordListViewModel.interfaceItemLiveData.observe(this) { list ->
            if (list != null) {
                // Converting interface items to records is expected to fill itemsLiveData, which
                // the observer below turns into the adapter.
                recordListViewModel.getRecordList(list)
                initSelectiveSync()
            }
        }

        recordListViewModel.itemsLiveData.observe(this) { items ->
            if (items != null)
                addRecordAdapter(items)
        }
    }

    /**
     * Called once, when the real adapter is first built, because the search listener captures that
     * adapter's filter.
     */
    private fun initFilter() {
        findViewById<View>(R.id.filterView).findViewById<RadioGroup>(R.id.recordRadioGroup)
            .setOnCheckedChangeListener(FilterRadioGroupListener(recordListViewModel))

        findViewById<SearchView>(R.id.recordSearchView).queryHint = UIUtils.searchTerm

        findViewById<SearchView>(R.id.recordSearchView)
            .setOnQueryTextListener(SearchQueryListener(recordAdapter?.filter))

        // Toggling select-all selects or clears every record in the adapter and updates the
        // selected count in the title.
        findViewById<AppCompatCheckBox>(R.id.selectAllCheckBox).setOnCheckedChangeListener { _, isChecked ->
            checkAdapter()

            recordAdapter?.selectAllRecords(isChecked)

            setTitleToActionBar()
        }
        findViewById<View>(R.id.filterView).findViewById<RadioGroup>(R.id.recordRadioGroup)
            .findViewById<AppCompatRadioButton>(R.id.allRecordsRadioButton).text =
            recordListViewModel.getString("filter_all_records", R.string.all_records)
        findViewById<View>(R.id.filterView).findViewById<RadioGroup>(R.id.recordRadioGroup)
            .findViewById<AppCompatRadioButton>(R.id.modifiedRecRadioButton).text =
            recordListViewModel.getString("filter_modified_records", R.string.modified_records)
        findViewById<View>(R.id.filterView).findViewById<RadioGroup>(R.id.recordRadioGroup)
            .findViewById<AppCompatRadioButton>(R.id.unmodifiedRecRadioButton).text =
            recordListViewModel.getString("filter_unmodified_records", R.string.unmodified_records)
        findViewById<View>(R.id.filterView).findViewById<RadioGroup>(R.id.recordRadioGroup)
            .findViewById<AppCompatRadioButton>(R.id.failedRecRadioButton).text =
            recordListViewModel.getString("filter_failed_records", R.string.failed_records)
        findViewById<AppCompatCheckBox>(R.id.selectAllCheckBox).text =
            recordListViewModel.getString("select_all", R.string.select_all)

    }

    /**
     * Choosing the source by list type: failed-sync lists are read from storage, every other type
     * starts from the interface items passed by the caller.
     */
    private fun getRecordsFromDB() {
        // 5: list of records that failed to sync
        if (recordListViewModel.listType == 5)
            recordListViewModel.getFailedRecordsFromDB()
        else
            recordListViewModel.getInterfaceItems(
                (intent.getParcelableArrayListExtra<ModuleItem>("interfaceItems") as ArrayList<ModuleItem>)
                    .toMutableList()
            )
    }


    /**
     * Entering selection mode hides the add button and shows the dismiss/sync bar; leaving it
     * restores the add button unless adding is disabled.
     */
    private fun updateViewsOnSelect(isChecked: Boolean) {
        checkAdapter()

        recordAdapter?.setSelectedOn(isChecked)

        if (isChecked) {
            findViewById<View>(R.id.toolbar).findViewById<AppCompatCheckBox>(R.id.selectRecordsCheckBox).text =
                recordListViewModel.getString("selected", R.string.selected)
            findViewById<AppCompatImageView>(R.id.addRecordImageView).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.buttonsLayout).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.toolbar).findViewById<AppCompatCheckBox>(R.id.selectRecordsCheckBox).text =
                recordListViewModel.getString("select", R.string.select)
            dismissBottomLayout()
        }
        setTitleToActionBar()
    }

    /**
     * Fills recordAdapter from the RecyclerView when it is still null, which before the first data
     * load returns the placeholder adapter.
     */
    private fun checkAdapter() {
        if (recordAdapter == null)
            recordAdapter = findViewById<RecyclerView>(R.id.recordRecyclerView).adapter as RecordListAdapter?
    }

    /**
     * The filter panel being visible means this call closes it; the icon then shows the plain
     * filter only when the "allRec" filter is active, otherwise the active-filter icon. Opening
     * the panel shows the pressed icon.
     */
    private fun openCloseFiler() {

        val isClosed = findViewById<View>(R.id.filterView).visibility == View.VISIBLE
        var image = if (isClosed) R.drawable.active_filter else R.drawable.filter_press
        if (isClosed)
            if (recordAdapter?.getFilterType() == "allRec")
                image = R.drawable.filter
            else
                image = R.drawable.active_filter

        findViewById<AppCompatImageButton>(R.id.filterButton).setImageResource(image)
        findViewById<View>(R.id.filterView).visibility =
            if (isClosed) View.GONE else View.VISIBLE
    }

    /**
     * Unchecking select-all runs its listener, so selectAllRecords(false) clears any selection
     * when the bottom bar is dismissed.
     */
    private fun dismissBottomLayout() {
        findViewById<ConstraintLayout>(R.id.buttonsLayout).visibility = View.GONE
        if (!recordListViewModel.isDisableAddRecords)
            findViewById<AppCompatImageView>(R.id.addRecordImageView).visibility = View.VISIBLE
        findViewById<AppCompatCheckBox>(R.id.selectAllCheckBox).isChecked = false
    }

    /**
     * Receives every emitted item list: the first time it builds the real adapter and wires
     * filtering and the add button, later times it only swaps the data.
     */
    private fun addRecordAdapter(allItems: List<Any>) {

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        // For sub-record lists whose details say they have no view, the adapter gets a null
        // listener, so row taps and long presses don't reach this activity.
        val listener: RecordListAdapter.RecordItemListener? =
            if (recordListViewModel.subModuleDetails == null || recordListViewModel.subModuleDetails?.isHasView == true)
                this else null

        if (recordAdapter != null && isRecordAdapterBuilt) {
            recordAdapter?.let {
                it.setNewData(allItems)
            }
        } else {
            isRecordAdapterBuilt = true
            recordAdapter = RecordListAdapter(allItems, listener)
            // Supplies localized texts for the delete label and the empty-result message before
            // the adapter is attached.
            recordAdapter?.addTerms(
                recordListViewModel.getStringForView("delete_from_device"),
                recordListViewModel.getString("noMatchingRecords", R.string.noMatchingRecords)
            )

            // Must follow the adapter's creation, since initFilter reads recordAdapter?.filter for
            // the search listener.
            initFilter()
            findViewById<RecyclerView>(R.id.recordRecyclerView).adapter = recordAdapter

            if (!recordListViewModel.isDisableAddRecords) {
                findViewById<AppCompatImageView>(R.id.addRecordImageView).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.addRecordImageView).setOnClickListener(this)
            }
        }

        // Checking the failed radio button triggers the filter listener, which filters the list to
        // failed records; the flag is then cleared so later reloads keep the user's choice.
        if (recordListViewModel.isFilteredByFailed) {
            findViewById<View>(R.id.filterView).findViewById<RadioGroup>(R.id.recordRadioGroup)
                .findViewById<AppCompatRadioButton>(R.id.failedRecRadioButton).isChecked = true
            recordListViewModel.isFilteredByFailed = false
        }

        // Only when the select checkbox is in the toolbar and the title is over 20 characters is
        // the title constrained to end before that checkbox.
        if (recordListViewModel.isSelectiveSyncON && recordListViewModel.title.length > 20) {
            setConstraintsForLongTitle()
        }
        setTitleToActionBar()

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.filterButton -> openCloseFiler()
            // Unchecking the toolbar select box runs its listener, which leaves selection mode
            // through updateViewsOnSelect(false).
            R.id.dismissButton -> findViewById<View>(R.id.toolbar)
                .findViewById<AppCompatCheckBox>(R.id.selectRecordsCheckBox).isChecked = false
            R.id.syncButton -> {
                checkAdapter()
                recordAdapter?.let {
                    // Sends the selected record ids with no mismatch action; an empty selection is
                    // ignored by openSelectiveSyncScreen.
                    openSelectiveSyncScreen(
                        null,
                        ArrayList(recordAdapter?.getSelectedRecords() ?: mutableSetOf())
                    )

                }
            }
            // -2 marks a new record
            R.id.addRecordImageView -> openRecordScreen(recordListViewModel.getNewRecord(), -2)
            R.id.backButton -> onBackButtonListener()
        }
    }

    override fun onRecordItemClick(record: Record?, position: Int) = openRecordScreen(
        record, position
    )

    /**
     * Confirms deletion with a yes/no dialog; only the positive button removes the record.
     */
    override fun onLongItemClick(record: Record?, position: Int) {


        val listener = DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE)
                deleteRecordFromList(record, position)
        }

        val delete_confirmation =
            recordListViewModel.getString("yes", R.string.yes)
        val no =
            recordListViewModel.getString("no", R.string.no)
        var message =
            recordListViewModel.getString(
                "delete_record_from_device_sync",
                R.string.delete_record_from_device_sync
            )
        // A record without an ISO id has never been synced, so the message is cut after its first
        // question mark, dropping the sync part of the text.
        if (record?.isoId == null)
            message = message.substring(0, message.indexOf("?") + 1)

        DialogUtils.setAlertOnScreen(this, message, delete_confirmation, no, listener)
    }


    override fun onFailedRecordClick(record: Record?, position: Int) {
        // -3 marks an item whose children failed to sync
        if (position == -3) {
            val okString = recordListViewModel.getOkString()
            val concurrentsString =
                recordListViewModel.getString("children_failed_sync", R.string.children_failed_sync)
            DialogUtils.createAlertDialog(this, concurrentsString, okString)

            return
        }
        // Taps on failed rows do nothing further while selective sync is off.
        if (!recordListViewModel.isSelectiveSyncON) {
            return
        }

        // Stored so that onMismatchedActionClick can find the same row later.
        recordListViewModel.clickedPosition = position

        lifecycleScope.launch(Dispatchers.IO) {

            // A record without a web data version needs the add permission looked up off the main
            // thread; otherwise permission is taken as granted.
            val hasAddPermission = if (record?.webDataVersion.isNullOrEmpty()) {
                recordListViewModel.getAddPermission(record?.moduleInstanceIsoId)
            } else true

            // The dialog is shown back on the main thread because fragment transactions must run
            // there.
            withContext(Dispatchers.Main) {
                MismatchRecordDialog(
                    recordListViewModel,
                    record,
                    this@RecordsListActivity,
                    hasAddPermission
                ).show(
                    supportFragmentManager,
                    "error"
                )
            }
        }
    }

    /**
     * Starts the sync screen only for a non-empty id list; the flag tells the helper whether these
     * are sub-records (list type 4), and "isCentral" comes from the view model.
     */
    private fun openSelectiveSyncScreen(
        mismatchedAction: String?,
        ids: ArrayList<Int>
    ) {

        if (ids.isNotEmpty()) {

            val intent =
                SelectiveSyncHelper.getSelectiveSyncIntent(
                    this,
                    ids,
                    mismatchedAction,
                    recordListViewModel.listType == 4
                )
            intent.putExtra("isCentral", recordListViewModel.isCentral())
            resultLauncherForSyncScreen.launch(intent)

        }
    }

    /**
     * Declared after its use in openSelectiveSyncScreen, but as a property it is still registered
     * during construction, before any click can call launch.
     */
    private val resultLauncherForSyncScreen =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            // SLOT_FULL_RESULT from the sync screen means the concurrent sync limit was hit; it
            // only shows a popup and reloads nothing.
            if (resultCode == SelectiveSyncHelper.SLOT_FULL_RESULT) {
                setSyncLimitPopUp()
            } else {
                val data = result.data
                if (resultCode == SelectiveSyncHelper.DELETED_RECORDS_RESULT && data != null) {
                    checkIfRecordIsDeleted(data.getIntegerArrayListExtra("deletedIds"))
                } else if (resultCode == SelectiveSyncHelper.FAILED_RECORD_RESULT && data != null) {
                    onFailedRecords(data)
                } else if (resultCode == RESULT_OK) {
                    // A plain success clears selection mode and reloads the list from its source.
                    onSelectiveSyncResult()
                }
            }
        }


    /**
     * Converts 35 dp to pixels with rounding, e.g. density 2.0 gives 35 * 2.0 + 0.5 = 70.5,
     * truncated to 70 px, then ends the title at the select checkbox's start so the two don't
     * overlap.
     */
    private fun setConstraintsForLongTitle() {
        val scale = resources.displayMetrics.density

        findViewById<View>(R.id.toolbar).findViewById<CustomTextView>(R.id.titleTextView)
            .setPadding((35 * scale + 0.5f).toInt(), 0, 0, 0)
        findViewById<View>(R.id.toolbar).findViewById<CustomTextView>(R.id.titleTextView).gravity = Gravity.END
        val set = ConstraintSet()
        set.clone(findViewById<View>(R.id.toolbar).findViewById<ConstraintLayout>(R.id.actionBarConstraintLayout))
        set.connect(
            findViewById<View>(R.id.toolbar).findViewById<CustomTextView>(R.id.titleTextView).id,
            ConstraintSet.END,
            findViewById<View>(R.id.toolbar).findViewById<AppCompatCheckBox>(R.id.selectRecordsCheckBox).id,
            ConstraintSet.START
        )
        set.applyTo(findViewById<View>(R.id.toolbar).findViewById<ConstraintLayout>(R.id.actionBarConstraintLayout))
    }

    override fun onTitleChanged() {
        setTitleToActionBar()
    }

    /**
     * Swiped rows are deleted only when the record allows deletion.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {

        recordAdapter?.getItem(position)?.let {

            if (it.hasDelete) deleteRecordFromList(it, position)
        }
    }

    /**
     * Deletes through the view model first, then removes the row from the adapter at the same
     * position.
     */
    private fun deleteRecordFromList(record: Record?, position: Int) {
        recordListViewModel.deleteARecord(record)
        recordAdapter?.removeItem(position, record)

    }

    /**
     * Builds a two-line title: the parent title, then the count of shown records, or of selected
     * ones in selection mode. E.g. title "Audits", 1 record, no selection gives "Audits\n1 record
     * "; 3 selected gives "Audits\n3 records selected".
     */
    private fun setTitleToActionBar() {

        // trimIndent drops the blank first and last lines and the indentation, leaving the title
        // followed by one line break.
        val parentTitle =
            """
            ${recordListViewModel.title}

            """.trimIndent()
        var selectedText = ""
        // With no adapter yet the count is 0, which picks the plural "records" word.
        val recordsCount = if (recordAdapter == null) {
            0
        } else {

            if (recordAdapter?.isSelectedOn() == true) {
                selectedText =
                    recordListViewModel.getString("selected", R.string.selected).lowercase()
                recordAdapter?.selectedSize ?: 0

            } else recordAdapter?.getRecordsCount() ?: 0
        }

        val recordsText = if (recordsCount == 1) {
            recordListViewModel.getString("record", R.string.record).lowercase()
        } else {
            recordListViewModel.getString("records", R.string.records).lowercase()
        }

        val title = "$parentTitle$recordsCount $recordsText $selectedText"
        findViewById<View>(R.id.toolbar).findViewById<CustomTextView>(R.id.titleTextView).text = title
    }

    /**
     * A "delete" action removes the row stored in clickedPosition by onFailedRecordClick; any
     * other action sends just this record to the sync screen together with the action.
     */
    override fun onMismatchedActionClick(action: String?, recordId: Int) {
        val idsList = ArrayList<Int>()
        idsList.add(recordId)
        if (action == "delete") {
            // DELETE RECORD
            checkAdapter()
            recordAdapter?.getItem(recordListViewModel.clickedPosition)?.run {
                deleteRecordFromList(this, recordListViewModel.clickedPosition)
            }
        } else openSelectiveSyncScreen(action, idsList)
    }

    /**
     * For sub-record lists, a failed id that is not among the current selection makes this
     * activity pass the failure up to its caller and finish; otherwise the list is cleared,
     * switched to the failed filter and reloaded.
     */
    private fun onFailedRecords(data: Intent) {

        val failedRecords = data.getIntegerArrayListExtra("failedIds")
        checkAdapter()
        if (recordListViewModel.listType == 4 && failedRecords != null) {
            val currentRecords = recordAdapter?.getSelectedRecords()
            // When the adapter has no selection set, the loop is skipped and the list is reloaded
            // as if all failed ids matched.
            currentRecords?.let {
                for (id in failedRecords) {
                    if (!it.contains(id)) {
                        setResult(SelectiveSyncHelper.FAILED_RECORD_RESULT, data)
                        finish()
                        return
                    }
                }

            }

            // Clearing the data before reloading means the progress bar is shown over an empty
            // list until the new items arrive.
            recordAdapter?.setNewData(mutableListOf())
            recordListViewModel.isFilteredByFailed = true
            onSelectiveSyncResult()

        } else {
            recordListViewModel.isFilteredByFailed = true
            recordAdapter?.setNewData(mutableListOf())
            onSelectiveSyncResult()
        }
    }

    /**
     * A null list does nothing. If the deleted ids include this sub-list's parent record, the ids
     * are forwarded to the caller and the activity closes; otherwise the list reloads.
     */
    private fun checkIfRecordIsDeleted(intArrayListExtra: java.util.ArrayList<Int>?) {
        intArrayListExtra?.let {
            if (recordListViewModel.subModuleDetails != null &&
                intArrayListExtra.contains(recordListViewModel.subModuleDetails?.parentRecordId)
            ) {
                val intent = Intent()
                intent.putExtra("deletedIds", intArrayListExtra)
                setResult(SelectiveSyncHelper.DELETED_RECORDS_RESULT, intent)
                finish()
                return
            }
            onSelectiveSyncResult()
        }
    }

    /**
     * Unchecking the select box leaves selection mode through its listener before the reload
     * starts.
     */
    private fun onSelectiveSyncResult() {
        findViewById<View>(R.id.toolbar).findViewById<AppCompatCheckBox>(R.id.selectRecordsCheckBox)
            .isChecked = false
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        getRecordsFromDB()
    }

    override fun onBackPressed() {
        onBackButtonListener()
    }

    /**
     * Top-level lists just go back. Sub-record lists return RESULT_OK with the shown count only
     * when it differs from the size of the last emitted item list, e.g. 4 shown against 5 emitted
     * returns "no" = 4; otherwise the activity finishes without setting a result.
     */
    private fun onBackButtonListener() {
        if (recordListViewModel.subModuleDetails == null)
            super.onBackPressed()
        else {
            val intent = Intent()
            val oldCount = recordAdapter?.getRecordsCount()
            val totalCount = recordListViewModel.itemsLiveData.value?.size
            if (totalCount != null && oldCount != totalCount) {
                intent.putExtra("no", oldCount)
                intent.putExtra(
                    "moduleDefinitionId",
                    recordListViewModel.subModuleDetails?.moduleDefinitionId
                )
                setResult(RESULT_OK, intent)
            }
            finish()
        }
    }

    /**
     * A null record opens nothing. The position is saved before launching so the result handler
     * can refresh that row.
     */
    private fun openRecordScreen(record: Record?, position: Int) {

        record?.run {
            recordListViewModel.clickedPosition = position
            val systemMapId = this.systemMapId
            val moduleInstanceId = this.moduleInstanceIsoId
            val moduleTemplateIsoId = this.moduleTemplateIsoId

            val intent = UIUtils.createRecordIntent(
                this@RecordsListActivity,
                systemMapId,
                moduleInstanceId,
                moduleTemplateIsoId,
                null,
                recordListViewModel.isFilterChecklist(systemMapId)
            )

            intent.putExtra("recordId", this.id)
            /**
             * Sub-record screens also receive the parent's module instance, the parent record id
             * and, when present, the question id.
             */
            if (recordListViewModel.subModuleDetails != null) {
                intent.putExtra(
                    "referenceModuleInstanceId",
                    recordListViewModel.subModuleDetails?.parentModuleInstanceId
                )
                intent.putExtra(
                    "parentId",
                    recordListViewModel.subModuleDetails?.parentRecordId
                )
                recordListViewModel.subModuleDetails?.questionId?.let {
                    intent.putExtra("questionId", it)
                }
            }
            this.let {
                resultLauncherForRecordScreen.launch(intent)

            }

        }


    }

    /**
     * Shown when the sync screen reports that the concurrent sync limit was reached.
     */
    private fun setSyncLimitPopUp() {
        DialogUtils.createAlertDialog(
            this,
            recordListViewModel.getConcurrentSyncString(),
            recordListViewModel.getOkString()
        )
    }
}
