package com.android.isometrix.core.models

import com.android.isometrix.core.util.DateFormatUtil
import com.google.gson.annotations.SerializedName

/**
 * One default answer for a question; text defaults to empty string, value to null.
 */
class QuestionDefault {

    /**
     * The default text that will be used as search text when the group selection/checklist dialog is displayed
     */
    @SerializedName("text")
    var text: String? = ""

    /**
     * The default value. This field is only used for Question control types
     */
    var value: String? = null

    /**
     * True when text is null or empty, or merely repeats value, e.g. text "5" and value "5".
     */
    fun hasNoText(): Boolean = value == text || text.isNullOrEmpty()

    /**
     * Date defaults
     */
    var dateDefaultTypeId: String? = null

    /**
     * Rewrites text through DateFormatUtil only when a date default type is set, then copies it
     * into value so both match.
     */
    fun checkIfIsDate(timeFormat: String?) {
        if (dateDefaultTypeId == null || dateDefaultTypeId!!.isEmpty()) return
        val currentText = text
        if (currentText != null) {
            text = DateFormatUtil.returnDate(currentText, dateDefaultTypeId, timeFormat)
            value = text
        }
    }
}
