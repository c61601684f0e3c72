/*
 * Shows the data source items picked for one record field as a swipeable list, with a summary
 * label and a tap-to-expand toggle. The constructor inflates the layout and then runs init. When
 * starting items are given, it first loads them from the local database on an IO coroutine and
 * runs init afterwards on the main thread. Swiping an item away or calling updateList changes
 * moduleInstanceValues and dataSourcesItemsIds together, notifies the FieldChangeListener, and
 * refreshes the adapter and label through notifyAdapter. The adapter is built over
 * moduleInstanceValues, which is only ever mutated in place.
 */
package com.android.isometrix.activities.records.customviews.swipelistview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.action.ChecklistControllerListenerData
import com.android.isometrix.activities.records.customviews.listutil.DataSourceUtil
import com.android.isometrix.activities.records.recordview.CustomViewUtil
import com.android.isometrix.activities.records.recordview.FieldChangeListener
import com.android.isometrix.activities.views.CustomControllersViewModel
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.SwipeItemTouchHelper
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.DataSourceItem
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.RecordValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewWithSwipeList :
    LinearLayout,
    SwipeItemTouchHelper.RecyclerItemTouchHelperListener {
    /**
     * Null until init runs; notifyAdapter uses a safe call, so refreshes before then only update
     * the label.
     */
    private var swipeListAdapter: SwipeRecyclerViewAdapter? = null
    /**
     * Selected items in display order; swipe positions from the RecyclerView index into this list.
     */
    val moduleInstanceValues: ArrayList<DataSourceItem> = ArrayList()
    /**
     * IDs of the selected items, sent as the picker filter when the list button is tapped;
     * updateList replaces this list with the caller's list.
     */
    internal var dataSourcesItemsIds: ArrayList<String> = ArrayList()
    private var disableViews = false
    var moduleDefinition: ModuleDefinition? = null
    private var selectedText: String? = null
    private var recordChangeListener: FieldChangeListener? = null
    private var displayMin: String? = null
    /**
     * Passed unchanged in the open-list request so the receiver can tell which control asked.
     */
    private var position: Int = 0

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context?,
        moduleDefinition: ModuleDefinition?,
        recordChangesViewModel: CustomControllersViewModel,
        moduleInstanceValues: ArrayList<DataSourceItem>,
        displayMin: String?,
        disableViews: Boolean
    ) : super(context) {
        this.moduleDefinition = moduleDefinition
        this.disableViews = disableViews
        selectedText =
            recordChangesViewModel.getString("selected", R.string.selected)
        this.displayMin = displayMin
        inflate(getContext(), R.layout.swipe_list_view_layout, this)
        // With starting values, init is deferred until the database lookups finish, so the views
        // stay unwired until then.
        if (moduleInstanceValues.isNotEmpty()) { // If data initialized by an existing record
            getDataSourceItems(moduleInstanceValues, recordChangesViewModel)
        } else {
            init(recordChangesViewModel)
        }
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    private fun getDataSourceItems(
        dataSourceInitValues: ArrayList<DataSourceItem>,
        recordChangesViewModel: CustomControllersViewModel
    ) {
        // Each starting item is looked up by isoId; items the database does not return are skipped
        // in both lists. For example, 3 starting items with one missing give 2 entries and the
        // label "2 " plus the selected text.
        recordChangesViewModel.viewModelScope.launch(Dispatchers.IO) {
            dataSourceInitValues.forEach {
                (context.let { AppDatabase.getAppDatabase(it).dataSourceItem() }).loadDataSourceItem(it.isoId)?.let { item ->
                    moduleInstanceValues.add(item)
                    dataSourcesItemsIds.add(item.isoId)
                }
            }
            // init touches views, so it must run on the main thread after loading.
            withContext(Dispatchers.Main) {
                init(recordChangesViewModel)
            }
        }
    }

    /**
     * Expects the layout to be inflated already. Each call adds another divider decoration and,
     * when enabled, another touch helper, so it is meant to run once per view.
     */
    internal fun init(recordChangesViewModel: CustomControllersViewModel) {
        setNameView()
        UIUtils.addContentDescription(
            this.findViewById(
                R.id.customTextView
            ), moduleDefinition?.name, "CheckboxList"
        )
        UIUtils.addContentDescription(
            this.findViewById(R.id.openListButton), "open" + moduleDefinition?.name,
            "CheckboxList"
        )

        findViewById<RecyclerView>(R.id.swipeRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.swipeRecyclerView).isNestedScrollingEnabled = false

        // The grouped flag falls back to false when there is no module definition.
        swipeListAdapter = SwipeRecyclerViewAdapter(
            moduleInstanceValues,
            moduleDefinition?.isGroupedDataSource ?: false, displayMin
        )

        findViewById<RecyclerView>(R.id.swipeRecyclerView).layoutManager = LinearLayoutManager(getContext())
        findViewById<RecyclerView>(R.id.swipeRecyclerView).addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        findViewById<RecyclerView>(R.id.swipeRecyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.swipeRecyclerView).adapter = swipeListAdapter

        // Disabled views keep the expand toggle but get no swipe-to-remove and no open-list
        // action.
        if (!disableViews) {
            // No drag directions; only a left swipe is reported to onSwiped.
            val itemTouchHelperCallback = SwipeItemTouchHelper(0, ItemTouchHelper.LEFT, this)
            ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(
                findViewById<RecyclerView>(
                    R.id.swipeRecyclerView
                )
            )

            this.findViewById<Button>(R.id.openListButton).setOnClickListener {
                val initDataSourceFilters = HashMap<String, ArrayList<String>>()
                // The filter map holds the current selection under the source ID and stays empty
                // when the definition has no sourceId.
                moduleDefinition?.sourceId?.let { dataSourceId -> initDataSourceFilters[dataSourceId] = dataSourcesItemsIds }
                // postValue hands the request to LiveData observers on the main thread.
                recordChangesViewModel.checklistControllerListenerLiveData.postValue(
                    ChecklistControllerListenerData(
                        moduleDefinition?.isoId, initDataSourceFilters, position
                    )
                )
            }
        }

        // expand list recycler view
        val expand: View = this.findViewById(R.id.selectedItems)
        expand.setOnClickListener {
            // Taps do nothing while nothing is selected; otherwise they toggle the list between
            // GONE and VISIBLE.
            if (moduleInstanceValues.isNotEmpty()) { //so user cannot expand empty lists
                if (findViewById<RecyclerView>(R.id.swipeRecyclerView).visibility == GONE) {
                    findViewById<RecyclerView>(R.id.swipeRecyclerView).visibility = VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.swipeRecyclerView).visibility = GONE
                }
            }
        }
    }

    /**
     * Sets the label from the selection count. 0 clears it and shows a red hint for required
     * fields. 1 shows the item's text, raw for grouped sources and otherwise built from fullText,
     * text and displayMin. 2 or more show the count, so 4 items read "4 " plus the selected text.
     */
    private fun setNameView() {
        try {
            when (moduleInstanceValues.size) {
                0 -> {
                    if (moduleDefinition != null && moduleDefinition!!.isRequired)
                        with(CustomViewUtil) {
                            findViewById<CustomTextView>(R.id.customTextView).setRedHint("")
                        }
                    findViewById<CustomTextView>(R.id.customTextView).text = ""
                }

                1 -> {
                    var myText: String?
                    val item = moduleInstanceValues[0]
                    if (moduleDefinition?.isGroupedDataSource == true)
                        myText = item.text
                    else
                        myText =
                            DataSourceUtil.getDisplayText(
                                item.fullText, item.text,
                                displayMin
                            )
                    findViewById<CustomTextView>(R.id.customTextView).setCustomText(myText)

                }

                else -> {
                    val myText: String = moduleInstanceValues.size.toString() + " " +
                            selectedText
                    findViewById<CustomTextView>(R.id.customTextView).text = myText

                }

            }
        } catch (e: NullPointerException) {
        }
    }

    private fun clearData() {
        // Only items are cleared; updateList replaces the ID list right after calling this.
        moduleInstanceValues.clear()
    }

    private fun addModuleInstanceValue(moduleInstanceValue: DataSourceItem?) {
        // Null lookups are dropped, so after updateList there can be fewer items than IDs.
        moduleInstanceValue?.let { moduleInstanceValues.add(it) }
    }

    /**
     * Refreshes both the list rows and the summary label, which depends on the item count.
     */
    internal fun notifyAdapter() {
        swipeListAdapter?.notifyDataSetChanged()
        setNameView()
    }

    /**
     * The position argument, not the view holder, selects the removed item. It then reports a
     * change, sends the remaining selection as RecordValues and redraws.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int, position: Int) {
        // The ID is read before removeAt, because the item at this index is gone afterwards.
        dataSourcesItemsIds.remove(moduleInstanceValues[position].isoId)
        moduleInstanceValues.removeAt(position)
        moduleDefinition?.isoId?.let { moduleId ->
            recordChangeListener?.onRecordChangedListener(
                true,
                moduleId
            )
        }
        onCheckBoxListChangedListener()
        notifyAdapter()
    }

    /**
     * Reloads only when the incoming IDs differ from the current ones. ArrayList equality compares
     * elements in order, so [a, b] against [b, a] counts as a change. Database reads run on IO,
     * and list mutation and callbacks run on Main.
     */
    fun updateList(
        coroutineScope: CoroutineScope,
        sourcesItemsIds: java.util.ArrayList<String>,
        isQuestion: Boolean
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            val loadedItems = ArrayList<DataSourceItem?>()
            // Compared on the IO thread, before any mutation happens on Main.
            val weHaveChange: Boolean = dataSourcesItemsIds != sourcesItemsIds
            if (weHaveChange) {
                sourcesItemsIds.forEach {
                    loadedItems.add(
                        AppDatabase.getAppDatabase(context).dataSourceItem().loadDataSourceItem(it)
                    )
                }
            }
            withContext(Dispatchers.Main) {
                if (weHaveChange) {
                    clearData()
                    // The caller's list object is kept, so later swipes remove IDs from that same
                    // list.
                    dataSourcesItemsIds = sourcesItemsIds
                    loadedItems.forEach { addModuleInstanceValue(it) }
                    // Without a listener the data and views still update silently. isQuestion
                    // chooses between sending the full checkbox list and a plain record-changed
                    // signal.
                    if (recordChangeListener != null) {
                        if (isQuestion)
                            onCheckBoxListChangedListener()
                        else
                            moduleDefinition?.isoId?.let { moduleId ->
                                recordChangeListener?.onRecordChangedListener(
                                    true,
                                    moduleId
                                )
                            }
                    }
                    notifyAdapter()
                }
            }
        }
    }

    fun setRecordChangeListener(recordChangeListener: FieldChangeListener?) {
        this.recordChangeListener = recordChangeListener
    }

    /**
     * Converts every current item into a RecordValue built from fullText, text and isoId, and
     * sends the list only when the definition has an isoId.
     */
    internal fun onCheckBoxListChangedListener() {
        val list = mutableListOf<RecordValue>()
        moduleInstanceValues.forEach { item ->
            list.add(
                RecordValue(
                    item.fullText,
                    item.text, item.isoId
                )
            )
        }
        moduleDefinition?.isoId?.let { moduleId ->
            recordChangeListener?.onCheckboxListListener(
                list,
                moduleId
            )
        }
    }

    /**
     * Maps each selected item to a RecordValue built from isoId, fullText, text and the record id,
     * then tags it with the definition id and translatable flag. The result is empty when nothing
     * is selected.
     */
    fun getRecordValueList(
        recordId: Int,
        definitionId: String?,
        definitionIsTranslatable: Boolean
    ) =
        moduleInstanceValues.map { item ->

            RecordValue(
                item.isoId,
                item.fullText, item.text,
                recordId
            ).apply {
                moduleDefinitionId = definitionId
                isTranslatable = definitionIsTranslatable
            }
        }
}
