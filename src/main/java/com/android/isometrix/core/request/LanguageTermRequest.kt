/*
 * Downloads language terms on a background IO scope. A non-empty result is stored in the database
 * and refreshes the search terms. The caller's callback then runs whether the download succeeded,
 * came back empty or failed.
 */
package com.android.isometrix.core.request

import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.data.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LanguageTermRequest {
    /**
     * This private scope is never cancelled, so each request runs to completion regardless of the
     * caller's lifecycle.
     */
    private var coroutineScope = CoroutineScope(Dispatchers.IO)

    fun languageTermsRequest(r: Runnable,apiService: ApiInterface,appDatabase: AppDatabase) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val languageTerms = apiService.getTermsForMobileInterface()
                if (languageTerms != null && !languageTerms.isEmpty()) {
                    appDatabase.languageTermDao().insertAll(languageTerms)
                    UIUtils.updateSearchTerm(languageTerms)
                }
                // The callback runs on an IO thread, so work that needs the UI thread must switch
                // there itself.
                r.run()
            } catch (e: Exception) {
                r.run()
            }
        }
    }

}
