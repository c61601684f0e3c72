/*
 * Loads, on the IO dispatcher, the data one question page shows. It reads the date format setting
 * and the checklist's support info from the two databases. It then asks the shared
 * CheckListViewModel to build a QuestionInfo for the requested question and posts the result to a
 * single-shot event.
 */
package com.android.isometrix.activities.records.customviews.checklist.singlequestion

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.android.isometrix.activities.records.customviews.checklist.models.QuestionInfo
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuestionFViewModel (application: Application) : AndroidViewModel(application) {

    val questionInfoLiveData: SingleLiveEvent<QuestionInfo?> = SingleLiveEvent()

    fun getModulesDefinitionForView(activityViewModule: CheckListViewModel, questionId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getAppDatabase(getApplication<Application>())
            val dbUser = AppDatabaseUser.getAppDatabase(getApplication<Application>())
            val formatType = dbUser.settingsDao().getDateFormat()
            // The format type is stored on the shared model before the question info is built.
            activityViewModule.setFormatType(formatType)
            val question = activityViewModule.getQuestionById(questionId)
            val checklistSupportInfo = db.supportInfoDao().loadSupportInfoByChecklist(activityViewModule.checkListModel?.isoId)
            // An unknown question gives null, which is still posted; the fragment's observer skips
            // null.
            val model = (if (question != null) activityViewModule.getInfoForQuestion(db, question, checklistSupportInfo) else null)
            // postValue is used because this coroutine runs off the main thread.
            questionInfoLiveData.postValue(model)
        }
    }
}
