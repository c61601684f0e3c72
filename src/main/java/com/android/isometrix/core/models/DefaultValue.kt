/*
 * Holds a field's default value for a module definition. When a date default type was received,
 * checkIfIsDate rewrites the value through DateFormatUtil into the given format. Each call feeds
 * the already rewritten value back in.
 */
package com.android.isometrix.core.models

import com.android.isometrix.core.util.DateFormatUtil
import com.google.gson.annotations.SerializedName

class DefaultValue {
    var value: String? = null
    @SerializedName("moduleDefinitionId")
    var moduleDefinitionId: String? = null
    private var dateDefaultTypeId: String? = null

    fun checkIfIsDate(formatType: String?) {
        dateDefaultTypeId?.let {
            if (it.isNotEmpty()) {
                value = value?.let { currentValue ->
                    DateFormatUtil.returnDate(
                        currentValue,
                        dateDefaultTypeId,
                        formatType
                    )
                }
            }
        }
    }
}
