/*
 * Fetches data source items from a diff-sync endpoint and writes changed items, level views and
 * deletions to the local database. getDataSourceItemsFromServer starts one IO coroutine per source
 * JSON string, each running getDataSourceItems, and waits for them all. Each finished source adds
 * its id to one of two shared lists, split by its apply_security flag. updateDataSourceLastSync
 * reads those lists, so it belongs after the fetch completes. On a follow-up sync, parents missing
 * from the response are loaded from the database so they are stored with their children.
 */
package com.android.isometrix.core.request

import android.content.Context

import com.android.isometrix.activities.records.customviews.listutil.DataSourceUtil
import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.DataSourceItem
import com.android.isometrix.core.models.LevelView
import com.android.isometrix.core.util.Constants.isVersionAbove

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DataSourceItemRequest(
    context: Context,
    private val viewModel: ParentSyncViewModel?
) {
    private val appDatabase = AppDatabase.getAppDatabase(context)
    private val apiVersion =
        AppDatabaseUser.getAppDatabase(context).settingsDao().getApiVersion()
    /**
     * Ids of sources processed with apply_security true; consumed by updateDataSourceLastSync.
     */
    private val idsForApplySecurity = mutableListOf<String>()
    private val idsForApplySecurityFalse = mutableListOf<String>()

    suspend fun getDataSourceItemsFromServer(
        apiService: ApiInterface,
        coroutineScope: CoroutineScope,
        dataSourceIds: List<String>
    ) {
        val requests = ArrayList<Deferred<Unit>>()
        for(sourceItem in dataSourceIds){
            // The failure count is read again before each source, so failures from jobs already
            // running can stop later sources from being queued; with no view model the count is
            // zero.
            val noOfFailedRequestInt = viewModel?.getNoOfFailedRequestsInt() ?: 0
            // A malformed string throws JSONException here, outside any catch in this method.
            val jsonObject = JSONObject(sourceItem)
            if (noOfFailedRequestInt < 3) {
                requests.add(
                    coroutineScope.async(Dispatchers.IO) {
                        getDataSourceItems(apiService, jsonObject)
                    }
                )
            } else {
                // Too many failed requests: stop queuing further sources
                break
            }
        }
        requests.awaitAll()
    }

    suspend fun getDataSourceItems(
        apiService: ApiInterface,
        sourceJson: JSONObject
    ) {
        val isGroupedDataSource = if (sourceJson.has("isGroupedDataSource"))
            sourceJson["isGroupedDataSource"] as Boolean? ?: false
        else
            false
        // Removed so the flag is not sent in the request body.
        sourceJson.remove("isGroupedDataSource")
        val sourceItems = JSONArray()
        // Sources use the "-v2" endpoint only when apiVersion is above 1, compared by number. A
        // null apiVersion keeps the plain path, and so does the later view-dictionary branch,
        // because it checks appendPath.
        val appendPath = if(apiVersion != null && apiVersion.isVersionAbove(1)) "-v2" else ""
        val path = if(isGroupedDataSource) "diff-sync/get-grouped-source-items-diff" else  "diff-sync/get-source-items-diff$appendPath"
        var applySecurity = false
        // If apply_security is missing or not a boolean, getBoolean throws, the source is never
        // added, and the request body is just "[]" with applySecurity left false.
        try {
            applySecurity = sourceJson.getBoolean("apply_security")
            sourceItems.put(sourceJson)
        } catch (e:JSONException) {
        }
        try {
            val sourceItemsString = sourceItems.toString()
            val requestBody = ApiClient.getRequestBody(sourceItemsString)
            // A null response ends this source with no progress update, error record or id
            // recorded.
            val response = apiService.getDataSourceItems2(
                path,
                requestBody
            ) ?: return

            // Only the first response entry is used; an empty response throws and lands in the
            // catch below.
            val item = response[0]
            val sourceId = item.sourceId
            val levelViewsList = mutableListOf<LevelView>()

            var items: List<DataSourceItem>? = null
            if (!item.changed.isNullOrEmpty()) {
                item.changed.forEach { changedItem ->
                    changedItem.sourceIsoId = sourceId
                    changedItem.applySecurity = applySecurity

                    // Without a view model the item still gets its source id and flag, but its
                    // level views are neither collected nor cleared.
                    viewModel ?: return@forEach

                    // The v2 endpoint with a view dictionary builds level views from it; otherwise
                    // the item's embedded views are tagged with its isoId.
                    if (appendPath.isNotEmpty() && changedItem.viewDictionary != null) {
                        val list = changedItem.addLevelViews()
                        if (list != null) {
                            levelViewsList.addAll(list)
                        }
                    } else {
                        changedItem.levelViews?.let { changedItemLevelViews ->
                            saveLevelViews(changedItemLevelViews, changedItem.isoId)
                            levelViewsList.addAll(changedItemLevelViews)
                        }
                    }
                    // Views are already copied into levelViewsList, which is inserted separately
                    // after the items.
                    changedItem.setLevelViewsToNull()
                }

                // Items whose parent id is "" are read as the top-level list below; a null parent
                // id forms its own null key and is not in that list.
                val mGroupBy = item.changed.groupBy {
                    it.parentDataSourceItemIsoId
                }
                val mGroupByParentsFirstList = mGroupBy.toMutableMap()
                // The presence of last_sync_date marks a follow-up sync, where some parents may
                // not be in the response.
                val lastSync = sourceJson.has("last_sync_date")
                if (lastSync) {
                    val ids: List<String> = item.changed.map {
                        it.isoId
                    }
                    getParentsForSecondSync(
                        mGroupByParentsFirstList,
                        ids
                    )
                }
                items = mGroupByParentsFirstList[""]
                DataSourceUtil.updateDataSources(mGroupByParentsFirstList ,0, items ?: emptyList())

                val tempList = arrayListOf<DataSourceItem>()
                // Flattens every group, including parents added from the database, so those rows
                // are written again.
                mGroupByParentsFirstList.values.forEach { tempList.addAll(it) }

                appDatabase.dataSourceItem().insertAll(tempList)
            }

            if (item.deleted.isNotEmpty()) {
                val deletedItemIds = arrayListOf<String>()
                for (e in item.deleted) {
                    deletedItemIds.add(e.isoId)
                }
                // Deletion is scoped to this source and security flag.
                appDatabase.dataSourceItem().deleteItems(deletedItemIds, sourceId, applySecurity)
            }

            viewModel?.incrementProgressBar?.postValue(-1)

            if (levelViewsList.isNotEmpty()) {
                insertLevelViews(levelViewsList)
            }

            // Reached only when nothing above threw, so a failed source is not recorded for the
            // last-sync update.
            if (applySecurity) {
                idsForApplySecurity.add(sourceId)
            } else {
                idsForApplySecurityFalse.add(sourceId)
            }

            // Grouped sources also store the response's sort direction.
            if (isGroupedDataSource) {
                appDatabase.dataSourceDao().updateSortColumn(
                    item.sortAsc, sourceId, applySecurity
                )
            }

        } catch (e: Exception) {
            // The stored request body lets the failed source be identified.
            viewModel?.saveErrorForRxRequests(sourceItems.toString(), e)
        }

    }

    // Large lists are inserted in chunks
    private fun insertLevelViews(levelViewsList: MutableList<LevelView>) {
        // A list of 130000 views is split into inserts of 60000, 60000 and 10000; exactly 60000
        // takes the chunked path as one chunk.
        val maxVariableLimit = 60000
        if (maxVariableLimit > levelViewsList.size) {
            appDatabase.levelViewDao().insertAll(levelViewsList)
        } else {
            val chunks = levelViewsList.chunked(maxVariableLimit)
            for (chunk in chunks) {
                appDatabase.levelViewDao().insertAll(chunk)
            }
        }
    }

    private fun saveLevelViews(changedItemLevelViews: MutableList<LevelView>, isoId: String) {
        changedItemLevelViews.forEach {
            // Links each view to the item that owns it.
            it.dataSourceItemId=isoId
        }
    }

    /**
     * One update per security flag; the lists are never cleared here, so a second call stamps the
     * same ids again.
     */
    fun updateDataSourceLastSync(appDatabase: AppDatabase, lastSync: Long) {
        if (idsForApplySecurityFalse.isNotEmpty()) {
            appDatabase.run {
                dataSourceDao().updateLastSync(idsForApplySecurityFalse, false, lastSync)
            }
        }
        if (idsForApplySecurity.isNotEmpty()) {
            appDatabase.run {
                dataSourceDao().updateLastSync(idsForApplySecurity, true, lastSync)
            }
        }
    }

    // Walks up the parent chain, adding each parent loaded from the database to its group
    private fun getParentsListFromDB(itemsGroupedByParents: MutableMap<String?, List<DataSourceItem>>, newItemsListChanged: List<DataSourceItem>): List<DataSourceItem> {
        // Only the first item is checked because all items in a group share the same parent id.
        val firstItem = newItemsListChanged.getOrNull(0)
        if (firstItem?.parentDataSourceItemIsoId.isNullOrEmpty()) {
            return newItemsListChanged
        } else {
            val parentItem = appDatabase.dataSourceItem().loadDataSourceItemByIdAndSec(
                firstItem?.parentDataSourceItemIsoId,
                firstItem?.sourceIsoId,
                firstItem?.applySecurity ?: false
            ) ?: return newItemsListChanged
            // The parent joins its own parent's group; the set drops repeats by equality.
            // Recursion ends at a top-level parent or when the database lacks the parent.
            val removedList = itemsGroupedByParents[parentItem.parentDataSourceItemIsoId]?.toMutableSet()
                ?: mutableSetOf()
            removedList.add(parentItem)
            itemsGroupedByParents[parentItem.parentDataSourceItemIsoId] = removedList.toList()
            if (parentItem.parentDataSourceItemIsoId.isNullOrEmpty()) {
                return removedList.toList()
            } else {
                return getParentsListFromDB(itemsGroupedByParents, arrayListOf(parentItem))
            }
        }
    }

    private fun getParentsForSecondSync(itemsGroupedByParents: MutableMap<String?, List<DataSourceItem>>, changedItems: List<String>) {

        // Keeps groups whose parent is not itself in the response. Example: A (parent ""), B
        // (parent A), C (parent X) leaves only X's group to walk.
        val newItemsList = itemsGroupedByParents.filter {
            !it.key.isNullOrBlank() && changedItems.contains(it.key.toString()).not()
        }
        if(newItemsList.isEmpty()) return

        for (newItemList in newItemsList) {
            // Iterates a filtered copy, so adding groups to itemsGroupedByParents during the walk
            // is allowed; the returned list is not used.
            getParentsListFromDB(itemsGroupedByParents, newItemList.value)
        }
    }
}
