/*
 * Loads a section from the app database whenever sectionId is assigned and posts it as a one-shot
 * event. On request, it then computes question info for every question in that section's groups
 * and posts it keyed by question id. getModulesDefinitionForView reads the section's last posted
 * value, so it must run after the section load has delivered; otherwise it posts nothing.
 * Sub-record counts are queried directly.
 */
package com.android.isometrix.activities.records.customviews.checklist.multiplequestions

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.android.isometrix.activities.records.customviews.checklist.models.QuestionInfo
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.Section
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SectionViewModel(application: Application) : AndroidViewModel(application) {

    val sectionLiveData = SingleLiveEvent<Section?>()
    val questionsInfoLiveData = SingleLiveEvent<HashMap<String, QuestionInfo>>()

    var sectionId: String? = null
        set(value) {
            field = value
            // Each assignment starts a new IO load, and assigning null posts null rather than
            // keeping the previous section.
            viewModelScope.launch(Dispatchers.IO) {
                val sectionData = if (value == null) {
                    null
                } else {
                    AppDatabase.getAppDatabase(getApplication()).sectionsDao().loadSectionById(getApplication(), value)
                }
                sectionLiveData.postValue(sectionData)
            }
        }


    /**
     * Obtain all data related to the section, subsequently all questions and their info.
     */
    fun getModulesDefinitionForView(activityViewModule: CheckListViewModel) {
        viewModelScope.launch(Dispatchers.IO) {
            activityViewModule.setFormatType(AppDatabaseUser.getAppDatabase(getApplication()).settingsDao().getDateFormat())
            val questions = activityViewModule.questionsLiveData.value
            // Reads the event's last posted value; if the section load has not finished yet,
            // section is null and no info map is posted.
            val section = sectionLiveData.value
            if (section != null) {
                val appDatabase = AppDatabase.getAppDatabase(getApplication())
                val instanceIds = HashMap<String, QuestionInfo>()
                val supportInfoList = appDatabase.supportInfoDao().loadSupportInfoByChecklist(activityViewModule.checkListModel?.isoId)
                section.group?.forEach { selection ->
                    selection.questions?.forEachIndexed { index, question ->
                        questions?.run {
                            // Position is the question's index in the checklist-wide list, matched
                            // by isoId, or -1 if absent; only when that list is null does it fall
                            // back to the index within its group, for example 2 for the third
                            // question.
                            question.position = indexOfFirst { it.isoId == question.isoId }
                        } ?: run {
                            question.position = index
                        }
                        val info = activityViewModule.getInfoForQuestion(
                            appDatabase,
                            question,
                            supportInfoItems = supportInfoList
                        )
                        // A repeated isoId overwrites the earlier entry.
                        instanceIds[question.isoId] = info
                    }
                }
                questionsInfoLiveData.postValue(instanceIds)
            }
        }
    }

    /**
     * Runs the query on the calling thread without switching dispatcher.
     */
    fun getNoOfSubRecords(subModuleInstanceId: String?, recordId: Int, questionId: String?): Int {
        val subRecord = AppDatabase.getAppDatabase(getApplication()).subRecord()
        return subRecord.getNoOfSubRecordForAQuestion(recordId, questionId, subModuleInstanceId)
    }
}
