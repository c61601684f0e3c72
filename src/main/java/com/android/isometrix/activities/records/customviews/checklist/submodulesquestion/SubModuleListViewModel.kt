/*
 * Loads the sub-modules linked to one question and builds the parallel lists the adapter needs:
 * modules, record counts and mandatory flags. questionId and the base-class recordId must be set
 * before getSubModules runs. getSubModules works on the IO dispatcher, clears and refills both
 * lists, then posts the module list once. getReferenceModuleDefinitionId depends on the
 * moduleInstanceId stored by getSubModules, and it queries the database on the calling thread.
 */
package com.android.isometrix.activities.records.customviews.checklist.submodulesquestion

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.activities.views.CustomControllersViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.Module
import com.android.isometrix.core.models.SubModuleMap
import com.android.isometrix.core.models.SubRecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubModuleListViewModel(application: Application) :
    CustomControllersViewModel(application) {
    val modulesForSubRecList: SingleLiveEvent<List<Module>> = SingleLiveEvent()
    var questionId: String? = null
    val noOfRecPerSubModule: MutableList<Int> = ArrayList()
    val mandatorySubModule: MutableList<Boolean> = ArrayList()
    var isometrixTitle: String? = null
    /**
     * Position of the sub-module currently being worked on, kept here so it outlives the screen.
     */
    var currentPosition = 0

    fun getSubModules(instanceId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            moduleInstanceId = instanceId
            val appDatabase: AppDatabase =
                AppDatabase.getAppDatabase(getApplication())
            setFormatType(AppDatabaseUser.getAppDatabase(getApplication()).settingsDao()
                .getDateFormat())
            isometrixTitle = appDatabase.languageTermDao().getTermNameEx("isometrix")

            val subModules: List<SubModuleMap> =
                appDatabase.subModuleMapDao().getAllForAQuestion(questionId)
            val moduleList = ArrayList<Module>()
            // The counts and mandatory flags are cleared first so that a repeated load does not
            // append to earlier results.
            this@SubModuleListViewModel.noOfRecPerSubModule.clear()
            this@SubModuleListViewModel.mandatorySubModule.clear()
            subModules.forEach { subModule ->
                appDatabase.moduleDao().getModule(subModule.moduleInstanceId)?.let {
                    this@SubModuleListViewModel.noOfRecPerSubModule.add(
                        appDatabase.subRecord().getNoOfSubRecordForAQuestion(
                            recordId,
                            questionId,
                            it.isoId
                        )
                    )
                    // Set true only when a permission row exists and its hasSave is false; a
                    // missing permission row yields false.
                    it.availableOffline =
                        appDatabase.fieldPermissionsDao()
                            .getPermissionForModuleDef(subModule.isoId, recordId)?.hasSave == false

                    this@SubModuleListViewModel.mandatorySubModule.add(subModule.mandatory)

                    moduleList.add(it)
                }
            }
            // Posted only after both side lists are filled, so observers see complete data when
            // the event arrives.
            modulesForSubRecList.postValue(moduleList)
        }
    }

    /**
     * Attaches a sub-record to the current record and question. It does nothing if no sub-record
     * has that id.
     */
    fun getSubRecordsResult(subRecordId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val subRecord: SubRecord? =
                AppDatabase.getAppDatabase(getApplication()).subRecord().getSubRecord(subRecordId)
            subRecord?.let {
                subRecord.parentRecordId = recordId
                subRecord.parentQuestionIsoId = questionId
                AppDatabase.getAppDatabase(getApplication()).subRecord().updateSubRecord(it)
            }
        }
    }

    fun getReferenceModuleDefinitionId(instanceId: String?): String? {
        return AppDatabase.getAppDatabase(getApplication()).subModulesDao()
            .getReferenceModuleDefinitionId(instanceId, moduleInstanceId)
    }
}
