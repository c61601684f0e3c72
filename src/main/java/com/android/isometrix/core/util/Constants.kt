package com.android.isometrix.core.util

import androidx.core.text.HtmlCompat

object Constants {
    const val mobileInterface = "mobile_userinterface_"
    const val mobileLogin = "mobile_login_"
    const val showSyncPopup = "showSyncPopup"

    const val startSync = "startSync"
    /**
     * Compared against a date default type id in DateFormatUtil.returnDate to select today's date.
     */
    const val TODAYS_DATE = "4059dcb7-3f06-4b4f-9d69-1490b28e7eb7"
    const val SPECIFIC_DATE = "61ceb15f-1c35-4474-8665-6a3b6f82aa77"

    /**
     * Converts HTML to plain text; when the conversion yields nothing, the original string is
     * returned unchanged.
     */
    fun String.getHTMLText(): String {
        val text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        return if (text.isEmpty()) this
        else text
    }

    /** Static form of the extension above, for callers that pass the text as the argument. */
    @JvmName("getHTMLTextStatic")
    fun getHTMLText(text: String) = text.getHTMLText()

    /**
     * Compares an API version with a major version by number, part by part: "10" and "7.1" are
     * above 7, while "7" is not. A part that is not a number counts as 0.
     */
    fun String.isVersionAbove(version: Int): Boolean {
        val parts = trim().split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
        return parts[0] > version || (parts[0] == version && parts.drop(1).any { it > 0 })
    }
}
