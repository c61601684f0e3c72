/*
 * Builds intents that open the records list screen and hands them to the UI through single-shot
 * live events. getIntentForGlobalView assembles the intent on the IO dispatcher and posts it to
 * openFailedRecordsScreen; when listType is 3, it first reads the main interface from the
 * database. sendErrorActivityIntent sends an intent built by the caller through the same event, so
 * one observer handles both paths.
 */
package com.android.isometrix.activities.sync

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.android.isometrix.activities.records.customviews.action.ModuleItem
import com.android.isometrix.activities.records.recordslist.RecordsListActivity
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.InternetStateModel
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SyncFrViewModel(application: Application) : AndroidViewModel(application) {

    val fragmentNo = SingleLiveEvent<String>()
    val openFailedRecordsScreen = SingleLiveEvent<Intent>()
    val internetStatus = SingleLiveEvent<InternetStateModel>()
    var isFromMenu: Boolean = false

    fun getIntentForGlobalView(listType: Int) {
        // Runs on the IO dispatcher because of the database read; postValue hands the finished
        // intent to main-thread observers.
        viewModelScope.launch(Dispatchers.IO) {
            val intent = Intent(getApplication(), RecordsListActivity::class.java)
            intent.putExtra("listType", listType)
            intent.putExtra("disable", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The failed-records list also gets the non-central modules of the main interface
            if (listType == 3) {
                intent.putExtra("failed", true)
                val mainInterface = AppDatabase.getAppDatabase(getApplication()).
                interfaceDao().getMainInterfaceForUser()
                // Stays empty when no main interface exists, so the extra is still attached as an
                // empty list.
                val interfaceList = ArrayList<ModuleItem>()

                if (mainInterface != null) {
                    mainInterface.interfaceItems?.forEach {
                        if (!it.isCentral) interfaceList.add(ModuleItem(it))
                    }
                }
                intent.putExtra("interfaceItems", interfaceList as Serializable)
            }
            openFailedRecordsScreen.postValue(intent)
        }
    }

    fun sendErrorActivityIntent(intent: Intent) {
        // Assignment replaces any flags the caller had set rather than adding to them.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        openFailedRecordsScreen.postValue(intent)
    }

}
