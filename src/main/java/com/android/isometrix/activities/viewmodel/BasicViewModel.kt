/*
 * Holds an optional map of translated interface terms read from the local database and resolves
 * display strings from it, falling back to Android string resources when no map is loaded or a
 * term has no translation. getTermsFromScreen must run before lookups can return translations, and
 * clearLanguages drops the map so later lookups use resources again.
 */
package com.android.isometrix.activities.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.android.isometrix.R
import com.android.isometrix.core.data.AppDatabase
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BasicViewModel(application: Application) : AndroidViewModel(application) {
    private var languageTerms: HashMap<String, String?>? = null

    /** Property form of getApplication(), as the sync requests and record helpers read it. */
    val application: Application
        @JvmName("application") get() = getApplication()

    fun getTermsFromScreen() {
        val c = getApplication<Application>()
        val dao = AppDatabase.getAppDatabase(c).languageTermDao()
        val terms = dao.getUserTerms()
        // With no stored terms the map stays null, so every lookup falls back to resources; a
        // repeated term keeps its last translation.
        if (terms.isNotEmpty()) {
            languageTerms = HashMap()
            for (term in terms) {
                languageTerms?.put(term.term, term.translation)
            }
        }
    }

    fun getString(term: String, stringId: Int): String {
        // The term "ok" reads key "mobile_userinterface_ok"; a stored null translation also falls
        // back to the resource.
        val s = languageTerms?.get("mobile_userinterface_$term") ?: getApplication<Application>().getString(stringId)
        return s ?: ""
    }

    fun getStringForView(term: String) = languageTerms?.get("mobile_userinterface_$term")

    fun clearLanguages() {
        if (languageTerms != null) {
            languageTerms = null
        }
    }

    fun executeIOThread(block: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                block.invoke()
            } catch (e: Exception) {
            }
        }
    }

    fun getConcurrentSyncString(): String {
        return languageTerms?.get("mobile_interface_concurrent_slot_full_popup") ?: getApplication<Application>().getString(R.string.concurrent_slot_full_popup)
    }

    fun getOkString(): String = getString("ok", R.string.ok)

}
