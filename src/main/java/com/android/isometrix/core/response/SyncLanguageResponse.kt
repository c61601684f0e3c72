/*
 * Gson model for a language sync, holding the language, its id and its translated terms.
 */
package com.android.isometrix.core.response

import com.android.isometrix.core.models.LanguageTerm
import java.util.Locale

class SyncLanguageResponse {
    var language: String? = null
    var languageId: String? = null
        get() = field?.toLowerCase(Locale.ROOT)
        private set
    var terms: List<LanguageTerm>? = null
        private set
}
