/*
 * Loads the data source items for a module definition on the IO dispatcher and posts them to
 * dataSourceItemsLiveData. When the module has source filters and isFirstTime is set, items come
 * from SourceFilterHandler. Otherwise they come from getItems, and the ancestors of the selected
 * ids are gathered into selectedParentsIds. An ancestor counts only if it is the nearest one
 * present in the loaded list, found through parent lookups in the database, while grouped sources
 * use a single grouped-parent query.
 */
package com.android.isometrix.activities.records.customviews.swipelistview

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.android.isometrix.activities.records.customviews.listutil.ListViewModel
import com.android.isometrix.activities.records.customviews.listutil.SourceFilterHandler
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.DataSourceItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckListViewModel(application: Application) : ListViewModel(application) {

    var selectedDataSourceIds: ArrayList<String>? = ArrayList()

    var selectedParentsIds: ArrayList<String>? = ArrayList()

    fun getDataSourceItemsFromDB(idModuleDefinition: String?, sourceId: String?) {
        // Database work runs off the main thread, so results are delivered with postValue rather
        // than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            addModuleDef(idModuleDefinition)
            addModuleForQuestions(idModuleDefinition, sourceId)
            initTitleTerm()
            val sourceFilters = idModuleDefinition?.let { getSourceFilterForModuleDef(it) }
            // This path skips findParentsForSelectedItems, so selectedParentsIds keeps whatever it
            // held before.
            if (!sourceFilters.isNullOrEmpty() && isFirstTime){
                val sourceFilterHandler = SourceFilterHandler(this@CheckListViewModel)
                val dataSourceItems: List<DataSourceItem> = sourceFilterHandler.getDataSourceItemsForFilters(sourceFilters)
                dataSourceItemsLiveData.postValue(dataSourceItems)
            } else {
                val items = getDSItemsFromDB()
                dataSourceItemsLiveData.postValue(items)
            }
        }
    }

    private fun getDSItemsFromDB(): MutableList<DataSourceItem> {
        val items = getItems().toMutableList()
        findParentsForSelectedItems(items)
        return items
    }

    /**
     * Finds the parents of the selected items and keeps them in selectedParentsIds.
     */
    fun findParentsForSelectedItems(dataSourceItems: MutableList<DataSourceItem>) {
        // With no selection the parent list is left as it was, not cleared.
        if (selectedDataSourceIds == null)
            return

        val appDB = AppDatabase.getAppDatabase(getApplication())
        selectedParentsIds?.clear()
        if (moduleDefinition?.isGroupedDataSource == true) {
            // Grouped sources take parents from one query on sourceId and the selected ids instead
            // of walking up the tree; the result is then replaced by a filtered copy, so a list
            // object obtained earlier does not see the filtered values.
            selectedParentsIds?.addAll(appDB.dataSourceItem()
                .loadGroupedParents(moduleDefinition?.sourceId, selectedDataSourceIds!!))
            // keep only non-empty ids
            selectedParentsIds = selectedParentsIds?.filter { it.isNotEmpty() } as ArrayList<String>
            return
        }

        // Each selected id starts the walk from its direct parent; two selections sharing an
        // ancestor add that ancestor twice.
        selectedDataSourceIds!!.forEach {
            val parentId = appDB.dataSourceItem().loadParentId(it)
            parentId?.let { id ->
                findParent(id, dataSourceItems)
            }
        }
    }

    /**
     * Walks up from the given parent id until an ancestor present in activeItems is found and
     * adds its id to selectedParentsIds.
     */
    private fun findParent(
        id: String,
        activeItems: MutableList<DataSourceItem>
    ) {
        val appDB = AppDatabase.getAppDatabase(getApplication())
        val parentItem = appDB.dataSourceItem().loadDataSourceItem(id)
        parentItem?.let { parent ->
            // first we try to find item in activeItems, if it is not there we should continue
            // recursive looking for that parent. If it is, then we take id and update
            // selectedParentsIds
            var isParentVisible = false
            // Example: selected C has parent B, absent from activeItems, whose parent A is
            // present; the walk from B finds no match, loads A and adds A's id.
            parent.isoId?.let { idItem ->
                run parentFound@{
                    activeItems.forEach {
                        if (idItem == it.isoId) {
                            isParentVisible = true
                            selectedParentsIds?.add(idItem)
                            // Leaves the forEach at the first match, since one visible ancestor is
                            // enough.
                            return@parentFound

                        }
                    }
                }

                // The walk ends at the first visible ancestor, or when a parent lookup returns
                // null.
                if (!isParentVisible) {
                    appDB.dataSourceItem().loadParentId(parent.isoId)?.let {
                        findParent(it, activeItems)
                    }
                }
            }
        }
    }

}
