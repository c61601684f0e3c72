/*
 * Downloads checklists for module instances from the user's server and stores them in the local
 * database with their sections, groups, questions, support info and triggers, then runs follow-up
 * downloads for triggers and sub-modules. fetchChecklistFromServer builds one JSON body per
 * instance, sends the requests concurrently and hands each response to saveChecklists. While
 * saving, ids of checklists that have server-side triggers go into two sets, and sub-module
 * instance ids go into modulesRequest.instancesIds. getChecklistGlobalTriggers later uses these
 * together with subModuleIds, which callers fill through addInstanceId, addSubModulesIds and
 * filterSubModulesIds. saveChecklists must therefore run before getChecklistGlobalTriggers.
 */
package com.android.isometrix.core.request

import com.android.isometrix.R
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CheckListModel
import com.android.isometrix.core.models.InterfaceItem
import com.android.isometrix.core.models.Module
import com.android.isometrix.core.models.QuestionObjects
import com.android.isometrix.core.models.Section
import com.android.isometrix.core.models.SupportInfoForCL
import com.android.isometrix.core.models.triggerschecklist.TriggersObject
import com.android.isometrix.core.util.Constants.isVersionAbove
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import org.json.JSONArray
import org.json.JSONObject

class FetchChecklist(private val modulesRequest: ModulesRequest) {
    /**
     * Isoids of checklists whose global triggers getChecklistGlobalTriggers fetches later;
     * saveChecklists adds to this only when isVersionFive is true.
     */
    private val idsForGlobalTriggers = HashSet<String>()
    /**
     * Isoids of checklists whose normal triggers are fetched later; a checklist that is not put
     * here has its inline triggers collected directly in saveChecklists.
     */
    private val idsForNormalTriggers = HashSet<String>()
    /**
     * Module instance ids for the follow-up fetch in getChecklistGlobalTriggers; the adders in
     * this class store null values, so those requests go by module_instance_iso_id rather than
     * record ids.
     */
    var subModuleIds = HashMap<String, List<String>?>()

    /**
     * Keys are module instance ids; a null value means fetch by instance, and a list means fetch
     * those record ids. An instance whose body comes back null is skipped, and the method returns
     * only after every request has been awaited.
     */
    suspend fun fetchChecklistFromServer(
        fetchChecklistDetails: HashMap<String, List<String>?>,
        changedItems: List<InterfaceItem>?,
    ) {
        val syncViewModel = modulesRequest.syncViewModel
        val userLastSync = modulesRequest.lastUserSync
        val appDatabase = modulesRequest.appDatabase
        val deferreds = mutableListOf<Deferred<Unit>>()
        val apiServiceForUserUrl = ApiClient.getApiServiceForUserUrl(
            syncViewModel.getApplication(),
            syncViewModel.getUrl()
        )
        fetchChecklistDetails.forEach { (instanceID, recordIds) ->
            val checklistBody =
                getChecklistBody(recordIds, instanceID, userLastSync, changedItems)
                    ?: return@forEach

            // Each instance's response is saved inside its own request lambda, so saving happens
            // as responses arrive rather than after the awaitAll below; a null response saves
            // nothing.
            val deferred = syncViewModel.executeRequestAsync(checklistBody, {
                val checkListModels =
                    apiServiceForUserUrl.fetchChecklists(ApiClient.getRequestBody(checklistBody))
                if (checkListModels != null)
                    saveChecklists(appDatabase, checkListModels)
            })

            deferreds.add(deferred)
        }

        deferreds.awaitAll()
    }

    /**
     * Rows from all models are gathered first, then old checklists are deleted, then each table is
     * bulk inserted. Old questions, groups and sections are deleted earlier, inside
     * getAllQuestions, so those deletes also come before the inserts below.
     */
    suspend fun saveChecklists(
        appDatabase: AppDatabase,
        checkListModels: List<CheckListModel>
    ) {
        val userLastSync = modulesRequest.lastUserSync
        val sections = mutableListOf<Section>()
        val supportInfoForChecklist = mutableListOf<SupportInfoForCL>()
        // apiVersion is compared by number; a null version counts as newer, so both flags are true
        // when it is unknown.
        val isVersionFour = modulesRequest.apiVersion?.isVersionAbove(4) ?: true
        // This flag is true when apiVersion is above 5; like the flag above, null yields true.
        val isVersionFive = modulesRequest.apiVersion?.isVersionAbove(5) ?: true
        val questionObjects = QuestionObjects()
        val triggersObject = TriggersObject()

        checkListModels.forEach { checkListModel ->
            val instanceId = checkListModel.moduleInstanceId ?: ""
            val clSupportInfo = checkListModel.supportInfo

            // Every support-info entry with a non-empty source id registers its data source with
            // modulesRequest.
            clSupportInfo?.forEach { cl ->
                if (cl.sourceId != null && cl.sourceId?.isNotEmpty()!!)
                    modulesRequest.addDataSourceForRequest(
                        cl.sourceId ?: "",
                        false,
                        instanceId,
                        cl.isGroupedDataSource
                    )
            }

            if (clSupportInfo != null)
                supportInfoForChecklist.addAll(clSupportInfo)

            val clSections = checkListModel.sections

            if (clSections.isNotEmpty()) {
                getAllQuestions(
                    questionObjects,
                    appDatabase,
                    clSections,
                    instanceId,
                    userLastSync
                )
                sections.addAll(clSections)
            }

            // These trigger ids are only recorded here and fetched in getChecklistGlobalTriggers.
            if (isVersionFive && checkListModel.hasGlobalTriggers) {
                idsForGlobalTriggers.add(checkListModel.isoId)
            }

            // The else branch runs when isVersionFive is false or the checklist has no
            // normal-trigger flag; its inline triggers are then collected, plus conditions and
            // actions when isVersionFour is true.
            if (isVersionFive && checkListModel.hasNormalTriggers) {
                idsForNormalTriggers.add(checkListModel.isoId)
            } else {
                val triggers = checkListModel.triggers
                if (triggers != null && triggers.isNotEmpty()) {
                    triggersObject.triggers.addAll(triggers)
                    if (isVersionFour) {
                        addTriggersObjForVersion5(appDatabase, triggersObject, checkListModel)
                    }
                }
            }
        }

        // 1. Delete old checklists before inserting
        if (userLastSync > 0L && checkListModels.isNotEmpty()) {
            // On a first sync (userLastSync 0) nothing is deleted; later syncs remove existing
            // checklist rows and their support info by isoId before the same ids are inserted
            // again.
            deleteChecklists(appDatabase, checkListModels.map { it.isoId })
        }

        // 2. Insert Checklist and questions
        val appSubModuleMapDao = appDatabase.subModuleMapDao()
        appSubModuleMapDao.insertAll(questionObjects.subModuleMap)

        val appSupportInfoMapDao = appDatabase.supportInfoMapDao()
        appSupportInfoMapDao.insertAll(questionObjects.supportInfoMap)

        val appQuestionDao = appDatabase.questionDao()
        appQuestionDao.insertAll(questionObjects.questions)

        val appSupportInfoDao = appDatabase.supportInfoDao()
        appSupportInfoDao.insertAll(supportInfoForChecklist)

        val appCheckListDao = appDatabase.checklistDao()
        appCheckListDao.insertAll(checkListModels)

        val appSectionDao = appDatabase.sectionsDao()
        appSectionDao.insertAll(sections)

        val appGroupSelectionDao = appDatabase.groupSelectionDao()
        appGroupSelectionDao.insertAll(questionObjects.allGroups)

        // Conditions and actions that addTriggersObjForVersion5 did not flush stay in
        // triggersObject and are handed over together with the triggers here.
        if (triggersObject.triggers.isNotEmpty()) {
            SaveChecklistTriggers(triggersObject).saveTriggersCheckList(
                modulesRequest.syncViewModel,
                appDatabase,
                isVersionFour
            )
        }
    }

    /**
     * Appends the checklist's non-null conditions and actions to the shared TriggersObject. When
     * either list exceeds 15000 entries it is written to the database at once and cleared; for
     * example, 14990 held plus 20 new gives 15010, which are written and the list emptied.
     */
    private fun addTriggersObjForVersion5(
        appDatabase: AppDatabase,
        triggerObject: TriggersObject,
        checkListModel: CheckListModel
    ) {
        val conditionChecklists = checkListModel.conditions
        if (conditionChecklists != null) {
            triggerObject.conditions.addAll(conditionChecklists.filterNotNull())
        }

        if (triggerObject.conditions.size > 15000) {
            appDatabase.conditionDao().insertConditionChecklist(triggerObject.conditions)
            triggerObject.conditions.clear()
        }

        val actionChecklists = checkListModel.actions
        if (actionChecklists != null) {
            triggerObject.actions.addAll(actionChecklists.filterNotNull())
        }

        if (triggerObject.actions.size > 15000) {
            appDatabase.actionDao().insertActionsForCheckList(triggerObject.actions)
            triggerObject.actions.clear()
        }

    }

    /**
     * Walks sections, then groups, then questions, and stamps each question with its section's
     * isoId. Questions, groups, support-info maps and sub-module maps are collected into
     * questionObjects for the later bulk insert.
     */
    private fun getAllQuestions(
        questionObjects: QuestionObjects,
        appDatabase: AppDatabase,
        clSections: MutableList<Section>,
        instanceId: String,
        userLastSync: Long
    ) {
        clSections.forEach { clSection ->
            val clGroups = clSection.group
            if (clGroups != null) {
                clGroups.forEach { clGroup ->
                    val questions = clGroup.questions
                    if (questions != null) {
                        questions.forEach { question ->
                            question.sectionId = clSection.isoId

                            val supportInfoMap = question.supportInfoMap
                            if (supportInfoMap != null)
                                questionObjects.supportInfoMap.addAll(supportInfoMap)

                            val subModuleMap = question.subModuleMaps
                            if (subModuleMap != null) {
                                subModuleMap.forEach { subsystem ->
                                    val instancesIds = subsystem.moduleInstanceId
                                    if (instancesIds != null) {
                                        // Ids collected here are later passed to
                                        // downloadOneSetOfModules by getChecklistGlobalTriggers.
                                        modulesRequest.instancesIds.add(instancesIds)
                                    }
                                }
                                questionObjects.subModuleMap.addAll(subModuleMap)
                            }

                            val questionSourceId = question.sourceId
                            if (questionSourceId != null && questionSourceId.isNotEmpty()) {
                                modulesRequest.addDataSourceForRequest(
                                    questionSourceId,
                                    false,
                                    instanceId,
                                    question.isGroupedDataSource
                                )
                            }

                            // On a re-sync, old map rows keyed by the question's isoId are removed
                            // before saveChecklists inserts the fresh ones.
                            if (userLastSync > 0L) {
                                appDatabase.subModuleMapDao().deleteSupportMap(question.isoId)
                                appDatabase.supportInfoMapDao()
                                    .deleteSupportInfoMap(question.isoId)
                            }
                        }

                        questionObjects.questions.addAll(questions)
                        if (userLastSync > 0L) {//Delete old questions
                            // Old questions are deleted per group isoId; this still comes before
                            // saveChecklists inserts the collected questions.
                            appDatabase.questionDao().deleteQuestions(clGroup.isoId)
                        }
                    }
                }

                questionObjects.allGroups.addAll(clGroups)
                if (userLastSync > 1L) {
                    // Delete old groups
                    appDatabase.groupSelectionDao().deleteGroupSelections(clSection.isoId)
                }
            }
        }

        if (userLastSync > 1L) {
            // Delete old sections
            appDatabase.sectionsDao().deleteSections(clSections[0].checklistItemId)
        }
    }

    /**
     * Returns at once when no trigger ids or sub-module ids were gathered. Sub-module checklists
     * are fetched first, because saving them can add trigger ids and instance ids that the later
     * steps read.
     */
    suspend fun getChecklistGlobalTriggers(modules: List<Module>) {
        if (idsForGlobalTriggers.isEmpty() && idsForNormalTriggers.isEmpty() && subModuleIds.isEmpty()) {
            return
        }

        val syncViewModel = modulesRequest.syncViewModel
        syncViewModel.textForDownloadTV.postValue(
            syncViewModel.getString(
                "download_checklists",
                R.string.download_checklists
            )
        )
        // For example, 3 global, 2 normal and 4 sub-module ids raise the progress by 9.
        syncViewModel.incrementProgressBar.postValue(idsForGlobalTriggers.size + idsForNormalTriggers.size + subModuleIds.size)

        val apiServiceForUserUrl = ApiClient.getApiServiceForUserUrl(
            syncViewModel.getApplication(),
            syncViewModel.getUrl()
        )


        if (subModuleIds.isNotEmpty()) {
            // With null changedItems no item can match, so last_sync_date is sent whenever the
            // user has synced before.
            fetchChecklistFromServer(subModuleIds, null)

            if (modulesRequest.instancesIds.isNotEmpty()) {
                modulesRequest.downloadOneSetOfModules(modules, modulesRequest.instancesIds)
            }
        }

        if (idsForGlobalTriggers.isNotEmpty()) {
            GetGlobalTriggers(syncViewModel, modulesRequest.appDatabase).getGlobalTriggersForChecklists(
                apiServiceForUserUrl,
                idsForGlobalTriggers
            )
        }

        if (idsForNormalTriggers.isNotEmpty()) {
            GetNormalTriggers(syncViewModel, modulesRequest.appDatabase).getNormalTriggersForChecklists(
                apiServiceForUserUrl,
                idsForNormalTriggers
            )
        }
    }

    /**
     * Builds a one-element JSON array as the request body, or returns null to skip the request
     * when the record id list is empty. For example, ids a and b with userLastSync 5000 and no
     * matching item give [{"last_sync_date":5000,"sync_recordid_list":["a","b"]}].
     */
    private fun getChecklistBody(
        recordIds: List<String>?,
        instanceId: String,
        userLastSync: Long,
        changedItems: List<InterfaceItem>?
    ): String? {
        val jsonArray = JSONArray()
        val jsonObject = JSONObject()

        if (recordIds != null) {
            if (userLastSync != 0L) {
                // A changed item matched by systemMapId drops last_sync_date, so the server sends
                // a full fetch, and its local checklists are deleted first; this deletion happens
                // even when recordIds is empty.
                val interfaceItem = changedItems?.find { it.systemMapId == instanceId }
                if (interfaceItem == null) {
                    jsonObject.put("last_sync_date", userLastSync)
                } else deleteChecklistForInterfaceItem(interfaceItem)
            }

            // Fetch checklist items with sync_recordid_list
            if (recordIds.isEmpty()) {
                return null
            }
            jsonObject.put("sync_recordid_list", JSONArray(recordIds))
        } else {
            // Fetch checklist items with module_instance_iso_id
            jsonObject.put("module_instance_iso_id", instanceId)
            // Here changed items are matched by instanceId and only leave out last_sync_date;
            // nothing is deleted in this branch.
            if (userLastSync != 0L) {
                val changedInterfaceItem = changedItems?.find { it.instanceId == instanceId }
                if (changedInterfaceItem == null)
                    jsonObject.put("last_sync_date", userLastSync)
            }
        }

        jsonArray.put(jsonObject)
        return jsonArray.toString()
    }

    /**
     * Deletes in batches of 50 ids; for example, 120 ids run as 50, 50 and 20, and 50 or fewer go
     * in one call.
     */
    private fun deleteChecklists(appDatabase: AppDatabase, checklistsIds: List<String>) {
        if (checklistsIds.size > 50) {
            checklistsIds.chunked(50).forEach {
                appDatabase.checklistDao().deleteCheckLists(it)
                appDatabase.supportInfoDao().deleteSupportInfoForChecklist(it)
            }
        } else {
            appDatabase.checklistDao().deleteCheckLists(checklistsIds)
            appDatabase.supportInfoDao().deleteSupportInfoForChecklist(checklistsIds)
        }
    }

    /**
     * Deletes by the item's own instanceId when it is non-empty, otherwise by each id in its
     * instances list; a null list deletes nothing.
     */
    private fun deleteChecklistForInterfaceItem(interfaceItem: InterfaceItem) {
        val appDatabase = AppDatabase.getAppDatabase(modulesRequest.syncViewModel.getApplication())
        if (interfaceItem.instanceId.isNotEmpty())
            appDatabase.checklistDao().deleteModuleCheckLists(interfaceItem.instanceId)
        else {
            interfaceItem.instances?.forEach {
                appDatabase.checklistDao().deleteModuleCheckLists(it)
            }
        }
    }

    /**
     * Marks the instance for a fetch by module instance; adding it again just stores null again,
     * so duplicates collapse.
     */
    fun addInstanceId(instanceId: String) {
        subModuleIds[instanceId] = null
    }

    fun addSubModulesIds(moduleIdsForChk: List<String>) {
        moduleIdsForChk.forEach {
            subModuleIds[it] = null
        }
    }

    /**
     * Removes from subModuleIds every instance listed by a central interface item that filters
     * checklists; for example, keys A, B and C with one such item listing B leave A and C.
     */
    fun filterSubModulesIds(interfaceItems: List<InterfaceItem>) {
        val uniqueChecklistInstanceIds = mutableSetOf<String>()

        // Collect instance ids of central interface items that filter checklists
        interfaceItems
            .filter { it.isCentral && it.filterChecklist }
            .forEach { centralItem ->
                centralItem.instances?.forEach { checklistInstanceId ->
                    uniqueChecklistInstanceIds.add(checklistInstanceId)
                }
            }
        subModuleIds = subModuleIds.filterKeys { instanceId ->
            !uniqueChecklistInstanceIds.contains(instanceId)
        } as HashMap<String, List<String>?>
    }
}
