/*
 * Pairs a term with its translation, which starts empty but may be null.
 */
package com.android.isometrix.core.models

class LanguageTerm {
    var term = ""
    var translation: String? = ""
}
