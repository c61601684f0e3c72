/*
 * Loads data source items from AppDatabase for a list screen and narrows them by process flow
 * level settings and item access. getObjectsFromIntent and addModuleDef or addModuleForQuestions
 * must run first, because they fill the shared state that every query reads. That state includes
 * moduleDefinition, which supplies sourceId, grouping and security, along with the ancestor id,
 * processId and the grouped filter map. getItems picks a grouped or hierarchical query, and when
 * processId is set it passes the result through getItemsIfProcessFlow. That step reloads the
 * process flow definition and ends in getItemByAccess, which rewrites hasChildrenItems and
 * hasAccess on the returned items in place.
 */
package com.android.isometrix.activities.records.customviews.listutil

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.DataSourceItem
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.ProcessFlowDefinition
import com.android.isometrix.core.models.Question
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.models.SourceFilter

open class ListViewModel(application: Application) : AndroidViewModel(application) {

    var dataSourceItemsLiveData: SingleLiveEvent<List<DataSourceItem>?> = SingleLiveEvent()
    var moduleDefinition: ModuleDefinition? = null
    /**
     * Replaced only when the intent carries "recValuesForLists"; otherwise it keeps its previous
     * or empty value.
     */
    var recordValueForLists: HashMap<String, ArrayList<RecordValue>> = HashMap()
    var processFlowDefinition: ProcessFlowDefinition? = null
    var isFirstTime: Boolean = false
    var sortAsc: Boolean = true
    var processId: String? = null
    var moduleInstanceId: String? = null
    /**
     * Stays -1 when the intent has no "parentRecordId" extra.
     */
    var parentRecordId: Int = -1
    var dataItemId: String? = null
    var infoForGroupedDataSource: String? = null
    var okTerm: String? = null
    var titleTerm: String? = null
    /**
     * When null, getGroupedDataSourceItems uses the unfiltered grouped query; when set, only the
     * list stored under the current ancestor id is passed on.
     */
    var filteredGroupedItems: HashMap<String, ArrayList<String>>? = null

    fun getItems(): List<DataSourceItem> {

        val appDatabase: AppDatabase = AppDatabase.getAppDatabase(getApplication())
        // On the first load the ancestor id passed to the queries is an empty string, so
        // dataItemId from the intent is not used then.
        val id: String? = if(isFirstTime) "" else  dataItemId

        val data = if(isGroupedDataSource) {
             getGroupedDataSourceItems(appDatabase, id)

        } else {
            appDatabase.dataSourceItem().loadDataSourceWithAncestorId(moduleDefinition?.sourceId,
                    id, isApplySecurity)
        }

        // getItemsIfProcessFlow never returns null, so the elvis falls back to the unprocessed
        // data only when processId is null.
        return processId?.let { getItemsIfProcessFlow(appDatabase, data) } ?: data

    }

    private fun getGroupedDataSourceItems(appDatabase: AppDatabase, id: String?): List<DataSourceItem> {

        if(filteredGroupedItems == null) {
            return appDatabase.dataSourceItem().loadGroupedDataSource(
                moduleDefinition?.sourceId, id, isApplySecurity, sortAsc
            )
        }

        // Filtered lookup is keyed by the current ancestor id; a missing key passes an empty
        // filter list, which matches no items.
        val filteredItems = filteredGroupedItems!![id].orEmpty()
        return appDatabase.dataSourceItem().loadFilteredGroupedDataSource(
            moduleDefinition?.sourceId, id, isApplySecurity, filteredItems, sortAsc
        )
    }

    /**
     * Mutates the given items: hasChildrenItems keeps "y" only while displayMax allows a deeper
     * level. For example, an item at level 2 keeps children if getLevel(3, displayMax) returns 3,
     * and loses them if it returns 2. Items with access are always kept but marked without access
     * when outside the select range; items without access stay only as navigation nodes that still
     * have children.
     */
    private fun getItemByAccess(dataSourceItems: List<DataSourceItem>): List<DataSourceItem> {

        val items = ArrayList<DataSourceItem>()
        for (item in dataSourceItems) {
            var hasChild = false
            if(item.hasChildrenItems == "y") {
                val level = DataSourceUtil.getLevel(item.level + 1, processFlowDefinition?.displayMax)
                if (level > item.level) {
                    hasChild = true
                }
            }
            item.hasChildrenItems = if (hasChild) "y" else "n"

            if (item.hasAccess == true) {
                val isSelected = checkSelectedMinMax(item.level, hasChild)
                item.hasAccess = !isSelected
                items.add(item)
            } else {
                if(hasChild) items.add(item)
            }
        }
        return items
    }

    /**
     * Returns true when the item must not be selectable. When selectMin is "Max", any item with
     * children is unselectable. Otherwise the level must lie in level1..level2; for example, with
     * level1 = 2 and level2 = 3, an item at level 4 returns true.
     */
    private fun checkSelectedMinMax(itemLevel: Int, hasChildrenItems: Boolean): Boolean
    {
        if(processFlowDefinition?.selectMin == "Max" && hasChildrenItems) return true

        val level1 = DataSourceUtil.getLevel(1, processFlowDefinition?.selectMin)
        val level2 = DataSourceUtil.getLevel(itemLevel + 1, processFlowDefinition?.selectMax)

        return !(itemLevel in (level1)..level2)
    }

    private fun getItemsIfProcessFlow(appDatabase: AppDatabase, dataSourceItems: List<DataSourceItem>) : List<DataSourceItem> {

        // Reloaded on every call, so a changed processId or module definition takes effect here.
        getProcessFlowDefinitionFromDB()

        processFlowDefinition ?: return dataSourceItems // if processId has value but no saved Process Flows

        var items: List<DataSourceItem> = dataSourceItems

        // A null displayMin skips the level logic and applies only the access rules at the end.
        processFlowDefinition?.displayMin?.let {
            if (it.isEmpty()) {
                return getItemByAccess(items)
            }
            if(processFlowDefinition?.displayMin == "Max") {
                return getItemByAccess(getItemsForDisplayMinMax(appDatabase, items))
            }

            val level = DataSourceUtil.getLevel(1, processFlowDefinition?.displayMin)

            // An empty list is treated as starting at level 1. If displayMin is deeper than the
            // first item, items are loaded by level across the whole source instead of under the
            // ancestor. For example, with a minimum of 3 and items at level 1, level 3 items
            // replace them.
            val firstChild = if (items.isEmpty()) 1 else items[0].level
            if (level > firstChild) {

                items = appDatabase.dataSourceItem().loadDataSourceItemByLevel(moduleDefinition?.sourceId, level, isApplySecurity, sortAsc)
            }

        }

        return getItemByAccess(items)
    }

    // Replaces every item that has children with its deepest descendants
    private fun getItemsForDisplayMinMax(appDatabase: AppDatabase, dataSourceItems: List<DataSourceItem>): List<DataSourceItem> {

        // One query per item, recursing until an item has no stored descendants; that item is then
        // kept as a leaf.
        val items = ArrayList<DataSourceItem>()
        for (item in dataSourceItems) {
            val itemByAncestorId = appDatabase.dataSourceItem().loadDataSourceWithAncestorId(
                moduleDefinition?.sourceId, item.isoId, isApplySecurity)

            if(itemByAncestorId.isEmpty())
                items.add(item)
            else
                items.addAll(getItemsForDisplayMinMax(appDatabase, itemByAncestorId))
        }
        return items
    }

    /**
     * A null processId clears processFlowDefinition.
     */
    private fun getProcessFlowDefinitionFromDB() {
        processFlowDefinition = processId?.let {
            val item = AppDatabase.getAppDatabase(getApplication()).processFlowDao().getProcessFlow(
                moduleDefinition?.moduleTemplateIsoId, it, moduleDefinition?.isoId)
            item
        }
    }

    fun getSourceFilterForModuleDef(moduleDefId: String): List<SourceFilter> {

        // A module instance looks up filters under the definition id concatenated with the
        // instance id.
        return if(moduleInstanceId != null) {
            AppDatabase.getAppDatabase(getApplication()).sourceFilerDao().getSourceFilterForController(moduleDefId+moduleInstanceId)
        } else {
            AppDatabase.getAppDatabase(getApplication()).sourceFilerDao().getSourceFilterForModuleDefinition(moduleDefId)
        }
    }

    fun addModuleDef(idModuleDefinition: String?) {

        // A null id clears moduleDefinition, and the flag properties below then read false.
        moduleDefinition = idModuleDefinition?.let {
            AppDatabase.getAppDatabase(getApplication()).moduleDefinitionDao().getModuleDef(it)
        }
    }

    fun isAllLevelView(): Boolean {
        return AppDatabase.getAppDatabase(getApplication()).dataSourceItem().isAllLevelView(moduleDefinition?.sourceId, isApplySecurity)
    }

    /**
     * Returns ids over the whole source, not just under the current ancestor.
     */
    fun getItemsIds(): List<String> {
        return if(isGroupedDataSource) {
            AppDatabase.getAppDatabase(getApplication()).dataSourceItem().loadGroupedDataSourceIds(moduleDefinition?.sourceId, isApplySecurity)

        } else {
            AppDatabase.getAppDatabase(getApplication()).dataSourceItem().loadDataSourceIds(moduleDefinition?.sourceId, isApplySecurity)

        }
    }

    fun initTitleTerm() {
        titleTerm = AppDatabase.getAppDatabase(getApplication()).languageTermDao().getTermNameEx("isometrix")
    }

    val isGroupedDataSource: Boolean
        get() = moduleDefinition?.isGroupedDataSource == true

    val isApplySecurity: Boolean
        get() = moduleDefinition?.applySecurity ?: false

    val isGroupingSourceFilterActive: Boolean
        get() = moduleDefinition?.groupingSourceFilterActive == true

    fun getGroupedParents(parentIds: Set<String>): List<DataSourceItem> {

        return AppDatabase.getAppDatabase(getApplication()).dataSourceItem().loadGroupedDSParents(
            moduleDefinition?.sourceId, isApplySecurity, parentIds, sortAsc)

    }
    /**
     * Missing string extras become null and a missing "isFirstTime" becomes false. The two maps
     * are overwritten only when present, and the unchecked casts throw if an extra holds another
     * type.
     */
    fun getObjectsFromIntent(intent: Intent) {
        isFirstTime = intent.getBooleanExtra("isFirstTime", false)
        dataItemId = intent.getStringExtra("dataItemId")
        moduleInstanceId = intent.getStringExtra("moduleId")
        parentRecordId = intent.getIntExtra("parentRecordId", -1)
        processId = intent.getStringExtra("processId")

        if (intent.hasExtra("recValuesForLists")) {
            recordValueForLists = intent.getSerializableExtra("recValuesForLists") as HashMap<String, ArrayList<RecordValue>>
        }
        if(intent.hasExtra("filteredItems")) {
            filteredGroupedItems = intent.getSerializableExtra("filteredItems") as HashMap<String, ArrayList<String>>
        }
    }

    /**
     * Builds a minimal ModuleDefinition only when none was loaded. The grouped flag comes from the
     * question and falls back to the support info table when the question is not found.
     */
    fun addModuleForQuestions(moduleDefinitionId: String?, sourceItemId: String?) {
        val appDatabase: AppDatabase = AppDatabase.getAppDatabase(getApplication())
        if(moduleDefinition == null) {
            moduleDefinition = ModuleDefinition().apply {
                if(moduleDefinitionId != null) {
                    isoId = moduleDefinitionId
                    val question: Question? = appDatabase.questionDao().loadQuestionById(moduleDefinitionId)
                    isGroupedDataSource = question?.isGroupedDataSource ?: appDatabase.supportInfoDao().hasGroupedDataSource(moduleDefinitionId)
                }
                sourceId = sourceItemId
            }
        }

        if(isGroupedDataSource) {
            infoForGroupedDataSource = appDatabase.languageTermDao().getTermNameEx("inherited_selection")
            okTerm = appDatabase.languageTermDao().getTermNameEx("ok")
            // Sorting defaults to ascending when no sort setting is stored.
            sortAsc = appDatabase.dataSourceDao().getSortAsc(moduleDefinition?.sourceId, isApplySecurity) ?: true
        }
    }

    fun getDataSourceIsoId(): String? {
        return moduleDefinition?.sourceId
    }

    /**
     * Returns the input unchanged when there is no definition or displayMin is null. A non-empty
     * displayMin keeps only items exactly at levelMin. An empty displayMin together with an empty
     * displayMax applies only the access rules.
     */
    fun getItemsIfProcessFlowForFilters(appDatabase: AppDatabase, items: List<DataSourceItem>, itemIds: List<String>?) : List<DataSourceItem>? {
        getProcessFlowDefinitionFromDB()

        processFlowDefinition ?: return items // if processId has value but no saved Process Flows

        val displayMin = processFlowDefinition?.displayMin ?: return items

        val levelMin = DataSourceUtil.getLevel(1, displayMin)

        val filteredItems: MutableList<DataSourceItem> = if(displayMin.isNotEmpty())
            items.filter { it.level == levelMin }.toMutableList()
        else {
            if(processFlowDefinition?.displayMax?.isEmpty() == true)
                return getItemByAccess(items)

            items.toMutableList()
        }

        val levelMax = DataSourceUtil.getLevel(100, processFlowDefinition?.displayMax)

        val itemsToShow = ArrayList<DataSourceItem>()

        // When any items sit exactly at levelMin, they are the result after the access rules.
        if(filteredItems.isNotEmpty() && filteredItems[0].level == levelMin) {
            itemsToShow.addAll(filteredItems)
            return getItemByAccess(filteredItems)

        } else {
            // Otherwise the children of itemIds are loaded. A null itemIds falls back to
            // filteredItems, and an empty child list yields an empty result.
            val deeperItems = itemIds?.let { appDatabase.dataSourceItem().loadDataSourceItemByParents(moduleDefinition?.sourceId, it, isApplySecurity, sortAsc) }

            return if (deeperItems != null) {
                if (deeperItems.isEmpty()) itemsToShow
                else {
                    // Only the first loaded item's level is checked, so the list is taken to share
                    // one level.
                    if ((levelMin..levelMax).contains(deeperItems[0].level)) {
                        getItemByAccess(deeperItems)
                    } else {
                        // Fills itemsToShow in place with descendants found by walking down from
                        // the loaded items.
                        collectItemsWithinLevels(appDatabase, deeperItems, itemsToShow, levelMin, levelMax)
                        getItemByAccess(itemsToShow)
                    }
                }
            } else {
                getItemByAccess(filteredItems)
            }
        }
    }

    /**
     * Walks down from each item until it reaches levelMin, issuing one query per parent. For
     * example, with a range of 3..4, a level 1 item with children loads its level 2 children, and
     * their level 3 children are collected.
     */
    private fun collectItemsWithinLevels(
        appDatabase: AppDatabase,
        dataSourceItems: List<DataSourceItem>,
        finalList: MutableList<DataSourceItem>,
        levelMin: Int,
        levelMax: Int
    ) {

        for (item in dataSourceItems) {

            // Items past the maximum are skipped; items within the range are collected as they are.
            if(item.level > levelMax) continue
            if(item.level >= levelMin) {
                finalList.add(item)
                continue
            }

            if(item.hasChildrenItems == "y") {
                val deeperItems = appDatabase.dataSourceItem().loadDataSourceWithAncestorId(moduleDefinition?.sourceId, item.isoId, isApplySecurity)
                collectItemsWithinLevels(appDatabase, deeperItems, finalList, levelMin, levelMax)
            } else {
                // Leaves above the minimum level are collected too; items with children are
                // replaced by their collected descendants.
                finalList.add(item)
            }
        }
    }
}
