package com.android.isometrix.activities.records.customviews.simplelist

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.android.isometrix.activities.records.customviews.listutil.ListViewModel
import com.android.isometrix.activities.records.customviews.listutil.SourceFilterHandler
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.DataSourceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DropDownListViewModel(application: Application) :
        ListViewModel(application) {

    var isCheckList = false
    var isFilterChecklistOn = false
    var isSubmodule = false
    var systemMapId: String? = null
    var selectedItemId: String? = null
    var selectedPos = -1
    var parentHasChildSelected: String? = null //The id of the group the current item of this list belongs to
    var emptyChecklistTerm: String? = null


    /**
     * Get items to be displayed in the view.
     */
    private fun getDataSourceItemsFromDB() {
        val dataSourceItems = getItems()
        //See if this dropdown has a selected item
        if ((selectedItemId != null) && (selectedItemId != "noIt")) {
            checkFroParentIfItemIsSelected(dataSourceItems)
        }

        if (isCheckList) {
            dataSourceItemsLiveData.postValue(filterChecklistItems(dataSourceItems))
        } else {
            dataSourceItemsLiveData.postValue(dataSourceItems)

        }
    }

    private fun filterChecklistItems(dataSourceItems: List<DataSourceItem>): List<DataSourceItem> {
        val daoDb = AppDatabase.getAppDatabase(getApplication())
        emptyChecklistTerm = daoDb.languageTermDao().getTermNameEx("checklist_is_empty")
        okTerm = AppDatabase.getAppDatabase(getApplication()).languageTermDao().getTermNameEx("ok")
        val itemsFiltered = dataSourceItems.filter { it.isActive }
        // Items marked "y" with no active children are changed to "n" in place, so later child
        // checks and the view skip them.
        checkActiveChildren(daoDb, dataSourceItems)
        // The checklist filter runs on the full list, not on the active-only list, and is skipped
        // when no item is active, which returns the empty active list.
        return if (isFilterChecklistOn && itemsFiltered.isNotEmpty()) {
            filterItemsByChecklists(daoDb, dataSourceItems)
        } else {
            itemsFiltered
        }
    }

    fun getItemsForModuleDefinition(sourceId: String?, moduleDefinitionId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            //add the module definition to the view model
            addModuleDef(moduleDefinitionId)
            //Add the question module definition to the view model if it is a question
            addModuleForQuestions(moduleDefinitionId, sourceId)

            initTitleTerm()
            // For checklists the source id is replaced with the one stored for this module
            // instance before items are loaded.
            if (isCheckList) getSourceFromModuleDetail()

            val sourceFilters = getSourceFilterForModuleDef(moduleDefinitionId)

            // Source filters are applied only on the first load; later loads read the items
            // directly.
            if (sourceFilters.isNotEmpty() && isFirstTime) {
                val helper = SourceFilterHandler(this@DropDownListViewModel)
                var result = helper.getDataSourceItemsForFilters(sourceFilters)
                if (isCheckList) result = filterChecklistItems(result)
                //See if this dropdown has a selected item
                if ((selectedItemId != null) && (selectedItemId != "noIt")) {
                    checkFroParentIfItemIsSelected(result)
                }
                dataSourceItemsLiveData.postValue(result)
            } else {
                getDataSourceItemsFromDB()
            }
        }
    }

    private fun checkFroParentIfItemIsSelected(dataSourceItems: List<DataSourceItem>) {
        for (dsi in dataSourceItems) {
            if (selectedItemId == dsi.isoId) {
                // indexOf gives the first equal element, which may differ from the looped item if
                // the list holds duplicates.
                selectedPos = dataSourceItems.indexOf(dsi)
                break
            }
        }

        //if the selected item Id is not in the list set the current position
        if (selectedPos < 0 && parentHasChildSelected == null) {
            //Check if we have groups
            if (moduleDefinition?.isGroupedDataSource == true)
                findGroupForChild(dataSourceItems)
            else selectedItemId?.let { itemId ->
                //get this areas parent
                val parentId = AppDatabase.getAppDatabase(getApplication()).dataSourceItem().loadParentId(itemId)
                if (parentId != null) findParent(parentId, dataSourceItems)
            }
        }

    }

    /**
     * This functions get the group the given item belongs to for the position of the group to be set as selected when the view is
     * initialized. If we have an item that is selected, we must find it's group or parent if not grouped
     * @param dataSourceItems - The items for which we check to see which one is selected
     */
    private fun findGroupForChild(dataSourceItems: List<DataSourceItem>) {
        val dao = AppDatabase.getAppDatabase(getApplication()).dataSourceItem()

        // Any item in the list whose id is a grouped parent of the selected item becomes the
        // selected group; the first match in list order wins.
        val parentIds = dao.loadGroupedParents(selectedItemId)
        // get the id of the parent
        var index = 0
        for (item in dataSourceItems) {
            if (parentIds.contains(item.isoId)) {
                parentHasChildSelected = item.isoId
                selectedPos = index
                break
            }
            index++
        }
    }

    /**
     * This function get the somewhere up the hierarchy of the parent item that the child item belongs to by getting the parent of each
     * item recursively until first parentId is found in the list of items
     * @param parentId - The parent item that we check if it's showing as a group or in the flat list
     * @param dataSourceItems - The items for which we check to see which one is selected
     */
    private fun findParent(parentId: String, dataSourceItems: List<DataSourceItem>) {

        val dao = AppDatabase.getAppDatabase(getApplication()).dataSourceItem()
        val dbItem = dao.loadDataSourceItem(parentId)

        // Recursion stops at an item with no parent, so a top-level ancestor is never marked even
        // when it is in the list.
        if (dbItem?.parentDataSourceItemIsoId != null) {
            
            val id = dbItem.isoId
            dataSourceItems.forEach { item ->
                if (id == item.isoId) {
                    parentHasChildSelected = id
                    return
                }
            }

            if (parentHasChildSelected == null) {
                // Climbs one level and repeats until an ancestor is in the list or the chain ends.
                val id2 = dao.loadParentId(dbItem.isoId) ?: return
                findParent(id2, dataSourceItems)
            }
        }
    }

    fun getSelectedPosForAdapter(): Int {
        // When a parent group holds the selection, no row is highlighted and selectedPos is reset
        // to -1 for later calls too.
        return if (parentHasChildSelected != null) {
            selectedPos = -1
            selectedPos
        } else selectedPos
    }

    /**
     * Marks that nothing is selected in this list: the selected id is set to the default
     * value and the parent group of a selected child is cleared.
     */
    fun noItemSelected() {
        // "noIt" is the value the selection checks treat as no selection, so the parent search is
        // skipped afterwards.
        selectedItemId = "noIt"
        parentHasChildSelected = null
    }

    private fun getSourceFromModuleDetail() {
        moduleDefinition?.sourceId = AppDatabase.getAppDatabase(getApplication()).moduleInstanceDetailDao()
                .getSourceId(moduleInstanceId, moduleDefinition?.moduleTemplateIsoId)
    }

    /**
     * Check if the areas identified by the given dataSourceItemId has questions (in checklists)
     * @param dataSourceItemId - Id of the dataSourceItem to check for checlklist questions
     * @return boolean
     */
    fun hasQuestions(dataSourceItemId: String?): Boolean {
        val daoDb = AppDatabase.getAppDatabase(getApplication())

        // With no module instance the checklist id is null and the section lookup receives null.
        val checklistId = moduleInstanceId?.let { daoDb.checklistDao().getId(it, dataSourceItemId) }
        // Get the sectionIds that exist in the checklist associated with the areasItemId
        val sectionIds = daoDb.sectionsDao().loadSectionsIds(checklistId)
        sectionIds.forEach { sectionId ->
            //  Get the group selection IDs that exist in the current section
            val groupSelectionIds = daoDb.groupSelectionDao().loadGroupsIds(sectionId)
            //  Get the questions for each group selection
            groupSelectionIds.forEach { groupSelectionId: String? ->

                // - Get all questions for an specific group
                val questions = daoDb.questionDao().loadQuestionByGroupId(groupSelectionId)

                // Returns on the first group with questions, so the scan stops early.
                if (questions.isNotEmpty()) return true
            }
        }

        return false
    }

    private fun checkActiveChildren(daoDb: AppDatabase, dataSourceItems: List<DataSourceItem>) {
        val applySecurity = isApplySecurity
        for (item in dataSourceItems) {
            if (item.hasChildrenItems == "y") {
                val activeChildren = daoDb.dataSourceItem().loadActiveChildren(item.isoId, getDataSourceIsoId(), applySecurity)
                if (activeChildren.isEmpty()) item.hasChildrenItems = "n"
            }
        }
    }

    private fun filterItemsByChecklists(daoDb: AppDatabase, dataSourceItems: List<DataSourceItem>): List<DataSourceItem> {
        val recFilter = filterByRecords(daoDb)
        // No record values means no checklist can pass the record filter, so the result is empty
        // rather than the full list.
        if (recFilter.isEmpty()) return emptyList()
        val sourceIdsForChecklist = mutableListOf<String>()
        //we don't want to pass more that 150 ids to get the checklists
        if (dataSourceItems.size < 150) {
            val freshIds = daoDb.checklistDao().getSourceItemsIdsWithChecklists(moduleInstanceId, dataSourceItems.map { it.isoId })
            sourceIdsForChecklist.addAll(freshIds)
        } else {
            dataSourceItems.chunked(150).forEach {
                val piece = daoDb.checklistDao().getSourceItemsIdsWithChecklists(moduleInstanceId, it.map { it.isoId })
                sourceIdsForChecklist.addAll(piece)
            }
        }
        // Keeps only items that both have a checklist and appear in the record values, so for
        // example ids {a,b,c} with record values {b,c,d} leave {b,c}.
        sourceIdsForChecklist.retainAll(recFilter)

        val filteredList = dataSourceItems.filter { sourceIdsForChecklist.contains(it.isoId) }.toMutableList()

        val listWithoutChecklistChildren = dataSourceItems.filter { !sourceIdsForChecklist.contains(it.isoId) }
        val list = listWithoutChecklistChildren.filter { it.hasChildrenItems == "y" }

        // Uses the level of the first item as the top level, so dataSourceItems must not be empty
        // here; only children found at that level are added, and deeper matches just report true
        // to their caller.
        checkChecklistsForChildren(daoDb, filteredList, list, dataSourceItems[0].level, recFilter)
        // Items with checklists are shown in text order, while parents added by
        // checkChecklistsForChildren are sorted in with them.
        if (filteredList.size > 1) filteredList.sortBy { it.text }
        return filteredList
    }

    private fun filterByRecords(daoDb: AppDatabase): List<String> {
        // Top-level modules read records by system map; submodules read sub-records under the
        // parent record.
        val recordIds = if (!isSubmodule) daoDb.recordDao().loadRecordIdsBySystemMap(systemMapId)
        else daoDb.subRecord().getSubRecordsIds(parentRecordId, moduleInstanceId)
        if (recordIds.isEmpty()) return emptyList()
        return daoDb.recordValueDao().loadValuesForChecklist(moduleDefinition?.isoId, recordIds)
    }

    private fun checkChecklistsForChildren(daoDb: AppDatabase, itemsWithChecklists: MutableList<DataSourceItem>,
                                           itemsWithoutChecklists: List<DataSourceItem>, initialLevel: Int, filteredList: List<String>): Boolean {
        val applySecurity = moduleDefinition?.applySecurity ?: false
        for (item in itemsWithoutChecklists) {
            val children = daoDb.dataSourceItem().loadActiveChildren(item.isoId, getDataSourceIsoId(), applySecurity)
            val hasChecklistChildren = daoDb.checklistDao().getSourceItemsIdsWithChecklists(moduleInstanceId, children.map { it.isoId }).filter {
                filteredList.contains(it)
            }
            // When direct children match, every one is already in filteredList by the filter
            // above, so this is true; otherwise the search goes one level down through children
            // that themselves have children.
            val hasChecklists = if (hasChecklistChildren.isNotEmpty()) filteredList.containsAll(hasChecklistChildren)
            else checkChecklistsForChildren(daoDb, itemsWithChecklists,
                    children.filter { it.hasChildrenItems == "y" }, initialLevel, filteredList)
            if (hasChecklists) {
                if (item.level == initialLevel) itemsWithChecklists.add(item)
                else return true
            }
        }
        return false
    }
}
