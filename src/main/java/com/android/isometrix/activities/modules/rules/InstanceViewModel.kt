/*
 * Fetches the rules payload off the main thread, saves it to the rules file and posts its
 * instances to observers. The localized terms for the screen title and the failure message are
 * read from the local database first, so they are set before any result is posted. A null response
 * or any exception posts null, so observers always receive a result.
 */
package com.android.isometrix.activities.modules.rules

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Instance
import com.android.isometrix.core.request.ApiClient
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InstanceViewModel(application: Application): AndroidViewModel(application) {

    val instanceLiveData = SingleLiveEvent<List<Instance>>()

    var canNotDisplayRule: String? = null
    var selectInstance: String? = null

    fun getInstancesFromServer() {
        viewModelScope.launch(Dispatchers.IO) {

            try {

                val appDatabase = AppDatabase.getAppDatabase(getApplication())
                // These terms are read before the network call, so the activity can use them as
                // soon as the list arrives.
                canNotDisplayRule = appDatabase.languageTermDao().getTermNameEx("failure_rules")
                selectInstance = appDatabase.languageTermDao().getTermNameEx("select_instance")

                val apiService = ApiClient.getApiServiceForUserUrl(getApplication(), null)
                val data = apiService.getRules()

                if (data == null) instanceLiveData.postValue(null)
                else {

                    // Write the rules to the rules file and drop the server file
                    val mJsonString = Gson().toJson(data)
                    RulesFileController.writeToFile(mJsonString, getApplication(),
                        RulesFileController.rulesName)
                    RulesFileController.deleteServerFile(getApplication())
                    instanceLiveData.postValue(data.instances)
                }
            } catch (e: Exception){

                // Any failure, including a database or file write error, ends in null. Terms
                // loaded before the failure stay set.
                instanceLiveData.postValue(null)
            }
        }
    }
}
