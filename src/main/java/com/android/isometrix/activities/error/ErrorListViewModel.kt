/*
 * Loads error data for both error screens on the IO dispatcher and hands it over through
 * errorsLiveData. getErrors posts every stored error. getTermsAndErrorObject posts a one-element
 * list, but first fills the label terms and the super-user flag, so observers can read them once
 * the list arrives. Labels live in a map keyed by term name.
 */
package com.android.isometrix.activities.error

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.ErrorRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ErrorListViewModel(application: Application) : AndroidViewModel(application) {

    var isSuperUser: Boolean = false
    val errorsLiveData = SingleLiveEvent<List<ErrorRequest>>()
    var textViewsTerms: HashMap<String, String?> = HashMap()

    fun getErrors(errorDefault: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getAppDatabase(getApplication())
            // The error title falls back to the caller's string when no term is stored. The detail
            // labels below have no fallback and stay null in that case.
            textViewsTerms["error"] = db.languageTermDao().getTermNameEx("error") ?: errorDefault
            errorsLiveData.postValue(db.errorRequestDao().getAll())
        }
    }

    fun getTermsAndErrorObject(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getAppDatabase(getApplication())
            val errorRequest = db.errorRequestDao().getError(id)
            this@ErrorListViewModel.textViewsTerms["request"] = db.languageTermDao().getTermNameEx("request")
            this@ErrorListViewModel.textViewsTerms["error_message"] = db.languageTermDao().getTermNameEx("error_message")
            this@ErrorListViewModel.textViewsTerms["request_parameters"] = db.languageTermDao().getTermNameEx("request_parameters")
            // The super-user flag comes from the separate user database, not from AppDatabase.
            this@ErrorListViewModel.isSuperUser = AppDatabaseUser.getAppDatabase(getApplication()).userDao().isSuperUser()
            errorsLiveData.postValue(listOf(errorRequest))
        }
    }
}
